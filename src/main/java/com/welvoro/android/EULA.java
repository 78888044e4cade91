package com.welvoro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.welvoro.android.app.Res;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows EULA upon first launch of application.
 * Refusing the EULA finishes the activity.
 *
 */
public class EULA {
    /**
     * Stored in its own private preferences file; clearing that file makes the dialog show again.
     */
    private static final String PREFERENCE_EULA_ACCEPTED = "com.welvoro.android.eulaAccepted";
    private static final String PREFERENCES_EULA = "com.welvoro.android.eula";

    /**
     * When the user agrees to the EULA, this interface
     * is called.
     */
    public interface OnEulaAgreedTo {
        void onEulaAgreedTo();
    }

    /**
     * Displays the EULA if necessary.  This method should be called
     * from the onCreate() method of your main Activity.
     *
     * @param activity The Activity to manage the EULA.
     * @param resourceid the EULA raw text resource id.
     * @return Whether the user has accepted the eula
     */
    static boolean show(Activity activity, int resourceid) {
        return show(activity, Res.readRaw(resourceid));
    }

    /**
     * Displays the EULA if necessary.  This method should be called
     * from the onCreate() method of your main Activity.
     *
     * @param activity The Activity to manage the EULA.
     * @param eula the EULA to display
     * @return Whether the user has accepted the eula
     */
    public static boolean show(final Activity activity, CharSequence eula) {
        final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_EULA, Context.MODE_PRIVATE);
        // Returns false while the dialog is up; callers learn of acceptance only through
        // OnEulaAgreedTo.
        if (!preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("End User License Agreement (EULA)");
            // Cancelling, e.g. with Back, is treated as refusal and finishes the activity.
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Flag is saved before the callback, so the callback already sees the accepted
                    // state.
                    accept(preferences);
                    if (activity instanceof OnEulaAgreedTo) {
                        ((OnEulaAgreedTo) activity).onEulaAgreedTo();
                    }
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    refuse(activity);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    refuse(activity);
                }
            });

            builder.setMessage(eula);
            builder.create().show();

            return false;
        }else
            if (activity instanceof OnEulaAgreedTo) {
                ((OnEulaAgreedTo) activity).onEulaAgreedTo();
            }

        return true;
    }

    private static void accept(SharedPreferences preferences) {
        // commit writes synchronously on the calling thread.
        preferences.edit().putBoolean(EULA.PREFERENCE_EULA_ACCEPTED, true).commit();
    }

    private static void refuse(Activity activity) {
        activity.finish();
    }

    /**
     * Line endings are normalized to '\n', with one after the last line; an IOException while
     * reading yields "".
     */
    public static CharSequence readEula(Activity activity, int rawid) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(rawid)));
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null)
                buffer.append(line).append('\n');
            return buffer;
        } catch (IOException e) {
            return "";
        } finally {
            closeStream(in);
        }
    }

    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close.
     */
    private static void closeStream(Closeable stream) {
        // in stays null if opening the resource failed; close errors are ignored.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }
}
