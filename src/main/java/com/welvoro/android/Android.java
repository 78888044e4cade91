/*
 * Static helpers for Android apps: screen size and orientation, string resources, app version,
 * connectivity, storage state, soft keyboard, toasts, scaling values between orientations, and
 * vibration. The class is also an Activity so it can relay toasts. toast and toastLong first try
 * Toast.makeText. If that throws, they start this Activity with the message and length in extras,
 * and onCreate shows the toast from its own context and then finishes. The getRatio methods take a
 * Dimension such as getScreenSize builds and an orientation such as getScreenOrientation returns.
 */
package com.welvoro.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Android utility class.
 */
@SuppressLint("Registered")
public class Android extends Activity {

    /**
     * Same values as Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT, so results of
     * getScreenOrientation compare directly with them.
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 2;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

    /**
     * Return codes of getExternalStorageState.
     */
    public static final int STORAGE_STATE_UNAVAILABLE = 0;
    public static final int STORAGE_STATE_READ_WRITE = 2;
    public static final int STORAGE_STATE_READ = 1;

    /**
     * Lengths in milliseconds for vibrate; the one-argument vibrate uses VIBRATE_VERY_SHORT.
     */
    public static final int VIBRATE_SHORT = 25;
    public static final int VIBRATE_MEDIUM = 100;
    public static final int VIBRATE_LONG = 250;
    public static final int VIBRATE_VERY_SHORT = 15;

    /**
     * Extra keys that the toast fallback writes into its Intent and onCreate reads back.
     */
    public static final String BUNDLE_KEY_TOAST_MESSAGE = "com.welvoro.android.toastMessage";
    public static final String BUNDLE_KEY_TOAST_LENGTH = "com.welvoro.android.toastLength";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing length extra reads as 0, which is Toast.LENGTH_SHORT, so only an explicit
        // LENGTH_LONG gives a long toast.
        int toastLength = getIntent().getExtras().getInt(BUNDLE_KEY_TOAST_LENGTH);
        String toastMessage = getIntent().getExtras().getString(BUNDLE_KEY_TOAST_MESSAGE);

        if (toastLength == Toast.LENGTH_LONG)
            Android.toastLong(this, toastMessage);
        else
            Android.toast(this, toastMessage);

        // The Activity exists only to show the toast, so it closes straight away.
        finish();
    }

    /**
     * Determine screen orientation
     */
    public static int getScreenOrientation(Context context) {
        // Returns a Configuration orientation value, which for portrait and landscape matches this
        // class's constants.
        return context.getApplicationContext().getResources().getConfiguration().orientation;
    }

    /**
     * Set the requested orientation: portrait for SCREEN_ORIENTATION_PORTRAIT, landscape otherwise
     */
    public static void setScreenOrientation(Activity activity, int value) {
        // Any value other than SCREEN_ORIENTATION_PORTRAIT, including 0, requests landscape.
        activity.setRequestedOrientation(value == SCREEN_ORIENTATION_PORTRAIT ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Get a string from the system resources
     */
    public static String getGlobalString(int id) {
        // Resources.getSystem() resolves only framework resources, so id must be an android.R id.
        return Resources.getSystem().getString(id);
    }

    /**
     * Get array of string from resource id
     */
    public static String[] getArrayString(Context context, int... array) {
        // One entry per id, in the same order; passing no ids gives an empty array.
        String[] content = new String[array.length];
        for(int i = 0; i < content.length; i++) {
            content[i] = context.getApplicationContext().getString(array[i]);
        }
        return content;
    }

    /**
     * Get current software version
     */
    public static String getSoftwareVersionName(Context context){
       String version = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            version = pinfo.versionName;
        }
        catch(Exception e) {
            // If the lookup fails, this returns the system's unknown-name string.
            version = Android.getGlobalString(android.R.string.unknownName);
        }

       return version;
    }

    /**
     * Detects if device is online
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, and so does a network that is not connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * getScreenSize
     */
    public static Dimension getScreenSize(Context context) {
        // Both sides come from the current display metrics, so width and height swap when the
        // device rotates.
        return new Dimension(getScreenWidth(context), getScreenHeight(context));
    }

    /**
     * Get the screen width
     */
    public static int getScreenWidth(Context context) {
        if(context == null) {
            // With no context, a fixed width is returned instead of failing; getScreenHeight does
            // the same with 480.
            return 350;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Get the screen height
     */
    public static int getScreenHeight(Context context) {
        if(context == null) {
            return 480;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Get External Storage State (STORAGE_STATE_UNAVAILABLE, STORAGE_STATE_READ_WRITE, STORAGE_STATE_READ)
     */
    public static int getExternalStorageState() {
        String sdState = Environment.getExternalStorageState();
        // Mounted maps to read-write and mounted read-only maps to read; every other state maps to
        // unavailable.
        if(Environment.MEDIA_MOUNTED.equals(sdState)){
            return STORAGE_STATE_READ_WRITE;
        }else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdState)){
            return STORAGE_STATE_READ;
        }else{
            return STORAGE_STATE_UNAVAILABLE;
        }
    }

    /**
     * Show the soft keyboard
     */
    public static void showSoftKeyboard(Context context, IBinder windowToken){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hide the soft keyboard
     */
    public static void hideSoftKeyboard(Context context, IBinder windowToken){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Make a toast
     *
     */
    public static void toast(Context context, String message){
        try {
            // Toast.makeText throws on a thread without a Looper; the catch below then relays the
            // message through this Activity.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        catch(Throwable th) {
            Intent intent = new Intent(context, Android.class);
            // NEW_TASK lets the relay start from a context that is not an Activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(BUNDLE_KEY_TOAST_LENGTH, Toast.LENGTH_SHORT);
            intent.putExtra(BUNDLE_KEY_TOAST_MESSAGE, message);

            try {
                // If the relay cannot start either, the message is dropped.
                context.startActivity(intent);
            }
            catch(Throwable t) {
                // ignored
            }
        }
    }

    public static void toast(Context context, Throwable throwable) {
        // A null throwable shows an empty toast.
        toast(context, throwable == null ? "" : throwable.getMessage());
    }

    /**
     * Make a toast long
     *
     */
    public static void toastLong(Context context, String message){
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        catch(Throwable th) {
            Intent intent = new Intent(context, Android.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(BUNDLE_KEY_TOAST_LENGTH, Toast.LENGTH_LONG);
            intent.putExtra(BUNDLE_KEY_TOAST_MESSAGE, message);
            // Unlike toast, a failure of startActivity here is not caught and reaches the caller.
            context.startActivity(intent);
        }
    }

    public static void toastLong(Context context, Throwable throwable) {
        toastLong(context, throwable != null ? throwable.getMessage() : "");
    }

    /**
     * Normalize value based on original resolution
     * to a new resolution
     */
    public static int getRatio(int value, Dimension originalRes, int orientation){
        // Portrait scales by height over width, and landscape by width over height. For example,
        // with a 480x800 Dimension and value 300, portrait gives 800*300/480 = 500 and landscape
        // gives 480*300/800 = 180. Integer division truncates the result.
        int currentRes = orientation == Configuration.ORIENTATION_PORTRAIT ?
                originalRes.height : originalRes.width;
        int newRes = orientation == Configuration.ORIENTATION_PORTRAIT ?
                originalRes.width : originalRes.height;

        return currentRes * value / newRes;
    }

    /**
     * From {@link #getRatio(int, Dimension, int)}, get width only
     * instead.
     */
    public static int getWidthRatio(int width, Dimension originalRes, int orientation){
        // This is the inverse ratio of getRatio: with the same 480x800 Dimension, width 300
        // becomes 480*300/800 = 180 in portrait and 500 in landscape.
        int currentRes = orientation == Configuration.ORIENTATION_PORTRAIT ?
                originalRes.width : originalRes.height;
        int newRes = orientation == Configuration.ORIENTATION_PORTRAIT ?
                originalRes.height : originalRes.width;

        return currentRes * width / newRes;
    }

    /**
     * From {@link #getRatio(int, Dimension, int)}, get height only
     * instead.
     */
    public static int getHeightRatio(int height, Dimension originalRes, int orientation){
        // Same ratio as getRatio, so with 480x800, height 300 gives 500 in portrait and 180 in
        // landscape.
        int currentRes = orientation == Configuration.ORIENTATION_PORTRAIT ?
                originalRes.height : originalRes.width;
        int newRes = orientation == Configuration.ORIENTATION_PORTRAIT ?
                originalRes.width : originalRes.height;

        return currentRes * height / newRes;
    }

    /**
     * Make the device vibrate for a brief period of
     * time
     */
    public static void vibrate(Context context){
        vibrate(context, VIBRATE_VERY_SHORT);
    }

    /**
     * Make the device vibrate with the given
     * time in milliseconds
     */
    public static void vibrate(Context context, int milliseconds){
        // The cast to long sends the call to the overload that does the work, rather than back
        // into this method.
        vibrate(context, (long)milliseconds);
    }

    /**
     * Make the device vibrate with the given
     * time in milliseconds
     */
    public static void vibrate(Context context, long milliseconds){
        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Any exception, such as a missing service or a SecurityException, is swallowed, so a
            // failed vibration does not reach the caller.
            v.vibrate(milliseconds);
        }catch (Exception e){}
    }



}
