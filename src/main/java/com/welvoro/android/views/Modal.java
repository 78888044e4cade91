/*
 * Builds an AlertDialog through chained calls, then shows it with a callback. All buttons share
 * one listener that forwards the pressed button to whatever callback show stored, so buttons added
 * earlier still report to the latest callback. alert and confirm are presets that add the standard
 * OK, or Yes and No, labels.
 */
package com.welvoro.android.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * A message dialog: an alert with one button, or a confirm with a positive and a negative
 * button. Settings chain; show(callback) reports the button that was pressed.
 */
public class Modal extends AlertDialog {

    /**
     * Receives the pressed button, a DialogInterface.BUTTON_* value
     */
    public interface DialogCallback {
        void onClicked(int which);
    }

    /**
     * Receives a press of the positive button only
     */
    public interface AlertDialogCallback {
        void onClicked();
    }

    /**
     * While null, button presses are ignored by the shared listener.
     */
    private DialogCallback callback;

    private final OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(callback != null) callback.onClicked(which);
        }
    };

    protected Modal(Context context, CharSequence message) {
        super(context);
        setMessage(message);
    }

    /**
     * A message with an OK button
     */
    public static Modal alert(Context context, CharSequence message) {
        return new Modal(context, message)
                .button(BUTTON_POSITIVE, context.getString(android.R.string.ok));
    }

    /**
     * A question with Yes and No buttons
     */
    public static Modal confirm(Context context, CharSequence message) {
        return new Modal(context, message)
                .button(BUTTON_POSITIVE, context.getString(android.R.string.yes))
                .button(BUTTON_NEGATIVE, context.getString(android.R.string.no));
    }

    /**
     * Set the text of a button, DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL
     */
    public Modal button(int which, String text) {
        // Setting the same which again replaces that button's label; the listener stays the shared
        // one.
        setButton(which, text, listener);
        return this;
    }

    public Modal icon(Drawable icon) {
        setIcon(icon);
        return this;
    }

    public Modal title(String title) {
        setTitle(title);
        return this;
    }

    public void show(DialogCallback callback) {
        // Stored before show, so the first click already sees it.
        this.callback = callback;
        show();
    }

    public void show(final AlertDialogCallback callback) {
        show(new DialogCallback() {
            @Override
            public void onClicked(int which) {
                // Negative and neutral presses are dropped here.
                if(which == BUTTON_POSITIVE) callback.onClicked();
            }
        });
    }
}
