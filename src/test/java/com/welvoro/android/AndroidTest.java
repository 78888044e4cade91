/*
 * Robolectric tests of the Android helper class: screen size and orientation, scaling by ratio,
 * storage state, toasts from off the main thread, version and string lookups, vibration, the soft
 * keyboard and connectivity. Each test reads its results through Robolectric shadows of system
 * services and activities.
 */
package com.welvoro.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welvoro.android.stickdraw.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenAndOrientation() {
        assertEquals(Android.SCREEN_ORIENTATION_PORTRAIT, Android.getScreenOrientation(app));
        Dimension size = Android.getScreenSize(app);
        // The app's screen is asserted as 320 by 470, while a null context falls back to 350 by
        // 480.
        assertEquals(320, size.width);
        assertEquals(470, size.height);
        assertEquals(350, Android.getScreenWidth(null));
        assertEquals(480, Android.getScreenHeight(null));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Android.setScreenOrientation(activity, Android.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Android.setScreenOrientation(activity, Android.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // A value of 0, which is not the portrait constant, is asserted to request landscape.
        Android.setScreenOrientation(activity, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void ratios() {
        Dimension original = new Dimension(480, 800);
        // Scaling 300 against the 480 by 800 original gives 300 × 800 / 480 = 500 along the longer
        // side and 300 × 480 / 800 = 180 along the shorter; orientation decides which one getRatio
        // returns, and the width and height variants swap with it.
        assertEquals(500, Android.getRatio(300, original, Android.SCREEN_ORIENTATION_PORTRAIT));
        assertEquals(180, Android.getRatio(300, original, Android.SCREEN_ORIENTATION_LANDSCAPE));
        assertEquals(180, Android.getWidthRatio(300, original, Android.SCREEN_ORIENTATION_PORTRAIT));
        assertEquals(500, Android.getWidthRatio(300, original, Android.SCREEN_ORIENTATION_LANDSCAPE));
        assertEquals(500, Android.getHeightRatio(300, original, Android.SCREEN_ORIENTATION_PORTRAIT));
    }

    @Test
    public void storageState() {
        // Mounted maps to read-write, mounted read-only maps to read, and shared maps to
        // unavailable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Android.STORAGE_STATE_READ_WRITE, Android.getExternalStorageState());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertEquals(Android.STORAGE_STATE_READ, Android.getExternalStorageState());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
        assertEquals(Android.STORAGE_STATE_UNAVAILABLE, Android.getExternalStorageState());
    }

    @Test
    public void toastsAndFallsBackToActivityOffTheLooper() throws Exception {
        Android.toast(app, "here");
        assertEquals("here", ShadowToast.getTextOfLatestToast());

        // A plain thread has no Looper, so Android.toast is expected to start Android as an
        // activity with FLAG_ACTIVITY_NEW_TASK instead of showing a toast directly.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                Android.toast(app, "short");
                Android.toastLong(app, new RuntimeException("long"));
            }
        });
        thread.start();
        // Joining makes both start requests visible before they are read.
        thread.join();

        // the most recent first
        Intent toastLong = shadowOf(app).getNextStartedActivity();
        assertEquals(Android.class.getName(), toastLong.getComponent().getClassName());
        assertTrue((toastLong.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Launching the started intent shows a LENGTH_LONG toast with the exception's message, and
        // the activity then finishes itself.
        Activity shown = Robolectric.buildActivity(Android.class, toastLong).setup().get();
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertTrue(shown.isFinishing());

        // The earlier request, the short toast, is read second.
        Robolectric.buildActivity(Android.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void versionAndStrings() {
        assertEquals("1.0", Android.getSoftwareVersionName(app));
        assertEquals("OK", Android.getGlobalString(android.R.string.ok));
        assertArrayEquals(new String[] { "Feedback", "Unknown" },
                Android.getArrayString(app, R.string.feedback, R.string.unknown));
        // With no ids, an empty array comes back.
        assertEquals(0, Android.getArrayString(app).length);
    }

    @Test
    public void vibrateKeyboardAndOnline() {
        Android.vibrate(app);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // A vibrate call without a duration uses VIBRATE_VERY_SHORT.
        assertEquals(Android.VIBRATE_VERY_SHORT, shadowOf(vibrator).getMilliseconds());
        Android.vibrate(app, Android.VIBRATE_LONG);
        assertEquals(Android.VIBRATE_LONG, shadowOf(vibrator).getMilliseconds());

        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view is accepted for both the show and the hide call.
        Android.showSoftKeyboard(app, null);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        Android.hideSoftKeyboard(app, null);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        assertTrue(Android.isOnline(app));
        // Removing the active network makes isOnline false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Android.isOnline(app));
    }
}
