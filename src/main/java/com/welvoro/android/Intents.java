/*
 * Builds an ACTION_SEND email typed message/rfc822 with recipient, subject and body extras, wraps
 * it in a chooser titled from the choose_app string, and starts it from the given context.
 */
package com.welvoro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Intent utilities
 */
public class Intents {

    /**
     * Let the user pick an email app to send the message to the recipients
     */
    public static void sendEmail(Context context, String subject, String body, String[] recipients) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, recipients);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, body);

        // The chooser is started instead of the email intent, so the user is asked for an app even
        // when only one can handle it.
        Intent chooser = Intent.createChooser(email, context.getString(R.string.choose_app));
        // NEW_TASK is required when the context is not an Activity.
        if(!(context instanceof Activity))
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

}
