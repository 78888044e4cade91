/*
 * Robolectric tests of the application class and the EULA: the licence dialog, the about dialog
 * and its feedback email, debug-only logging, and how accepting, refusing or cancelling the
 * licence affects the activity. Dialog buttons are pressed on the latest AlertDialog, and the main
 * looper is idled after each press so that work posted by the click runs before the assertions.
 */
package com.welvoro.android.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;

import com.welvoro.android.EULA;
import com.welvoro.android.R;
import com.welvoro.android.stickdraw.video.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidAppTest {

    public static class EulaActivity extends Activity implements EULA.OnEulaAgreedTo {
        /**
         * Counts how many times the EULA reported agreement to this activity.
         */
        int agreed;

        public void onEulaAgreedTo() {
            agreed++;
        }
    }

    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh activity.
     */
    private final EulaActivity activity = Robolectric.buildActivity(EulaActivity.class).setup().get();
    private final App app = AndroidApp.as(App.class);

    private static AlertDialog click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Without idling, work that the click posted to the main looper would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void showsEulaWithNameAndVersion() {
        // False means the licence was not yet accepted and a dialog is showing instead.
        assertFalse(app.showEula(activity));
        String eula = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message opens with the app name and version in place of the placeholders that the
        // raw licence text still contains.
        assertTrue(eula, eula.startsWith("End User License Agreement of Stickdraw.Video 1.0\n"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, activity.agreed);
    }

    @Test
    public void aboutDialogSendsFeedback() {
        AndroidApp.Feedback feedback = app.getFeedback();
        assertEquals("Stickdraw.Video 1.0", feedback.emailSubject);
        assertArrayEquals(new String[] { "feedback@example.com" }, feedback.recipients);
        assertNotNull(app.getIcon());

        feedback.message = "Tell us";
        // The feedback message set above appears after the version line in the about text.
        assertTrue(app.showAboutDialog(activity));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stickdraw.Video", shadowOf(about).getTitle().toString());
        assertEquals("Stickdraw.Video\nVersion 1.0\n\nTell us\n\nhttps://example.com/",
                shadowOf(about).getMessage().toString().trim());
        assertEquals("Feedback", about.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);

        // Pressing Feedback starts a chooser around an ACTION_SEND email with the feedback
        // recipients and subject.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose an app", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] { "feedback@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Stickdraw.Video 1.0", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void logsOnlyWhenDebuggable() {
        App.log("hidden %d", 1);
        assertTrue(ShadowLog.getLogsForTag(App.TAG).isEmpty());
        // Logging stayed silent until the flag is set and onCreate runs again.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app.onCreate();
        App.log("shown %d", 2);
        App.e("failed", new RuntimeException());
        // The last entry is the error from App.e, logged at ERROR level.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag(App.TAG).get(ShadowLog.getLogsForTag(App.TAG).size() - 1);
        assertEquals(Log.ERROR, last.type);
        assertTrue(ShadowLog.getLogsForTag(App.TAG).stream().anyMatch(item -> item.msg.equals("shown 2")));
    }

    @Test
    public void eulaAcceptedOnceThenAgreesAtOnce() {
        assertFalse(EULA.show(activity, "Terms"));
        assertEquals("Terms", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, activity.agreed);
        // Acceptance is stored in a private SharedPreferences file, so the second show returns
        // true and agrees at once without a dialog.
        assertTrue(activity.getSharedPreferences("com.welvoro.android.eula", Context.MODE_PRIVATE)
                .getBoolean("com.welvoro.android.eulaAccepted", false));

        assertTrue(EULA.show(activity, "Terms"));
        assertEquals(2, activity.agreed);
        // Agreeing does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eulaRefusedOrCancelledFinishes() {
        EULA.show(activity, "Terms");
        click(DialogInterface.BUTTON_NEGATIVE);
        // Refusing finishes the activity without reporting agreement.
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.agreed);

        EulaActivity other = Robolectric.buildActivity(EulaActivity.class).setup().get();
        EULA.show(other, "Terms");
        // Cancelling the dialog also finishes its activity.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());

        // readEula returns the raw text with the placeholders still in it, so readEula itself does
        // not substitute them.
        CharSequence eula = EULA.readEula(activity, R.raw.eula);
        assertTrue(eula.toString().contains("%APP_NAME% %APP_VERSION%\n"));
        assertTrue(eula.toString().endsWith(".\n"));
    }
}
