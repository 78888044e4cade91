/*
 * Static shortcuts to strings, raw text, drawables, the version name and the screen size, all read
 * through AndroidApp.app. The string, raw and drawable lookups call methods on that field
 * directly, so it must already be set; the version name and screen size pass it to Android
 * instead. The orientation-aware size methods take the current width and height and return the
 * shorter or longer side.
 */
package com.welvoro.android.app;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.welvoro.android.Android;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Static access to the running application's resources, through the instance that the
 * application's constructor publishes.
 */
public class Res {

    public static String getString(int id) {
        return AndroidApp.app.getString(id);
    }

    public static String getString(int id, Object... args) {
        return AndroidApp.app.getString(id, args);
    }

    public static String getVersionName() {
        return Android.getSoftwareVersionName(AndroidApp.app);
    }

    /**
     * The whole text of a raw resource
     */
    public static String readRaw(int id) {
        InputStream in = AndroidApp.app.getResources().openRawResource(id);
        // The \\A delimiter matches only at the start of input, so next returns the whole stream
        // as one token; an empty resource has no token and gives the empty string. Closing the
        // Scanner also closes the stream.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return text;
    }

    public static Drawable getDrawable(int id) {
        return AndroidApp.app.getResources().getDrawable(id);
    }

    /**
     * Screen width now. Without a running application, Android's fallback size is used.
     */
    public static int getScreenWidth() {
        return Android.getScreenWidth(AndroidApp.app);
    }

    public static int getScreenHeight() {
        return Android.getScreenHeight(AndroidApp.app);
    }

    /**
     * Screen width in the given orientation: the shorter side in portrait, the longer otherwise
     */
    public static int getScreenWidth(int orientation) {
        // Example: a 320 by 470 screen gives width 320 in portrait and 470 in any other
        // orientation, whichever way the device is turned at the moment.
        return orientation == Configuration.ORIENTATION_PORTRAIT ?
                Math.min(getScreenWidth(), getScreenHeight()) : Math.max(getScreenWidth(), getScreenHeight());
    }

    /**
     * Screen height in the given orientation: the longer side in portrait, the shorter otherwise
     */
    public static int getScreenHeight(int orientation) {
        return orientation == Configuration.ORIENTATION_PORTRAIT ?
                Math.max(getScreenWidth(), getScreenHeight()) : Math.min(getScreenWidth(), getScreenHeight());
    }

}
