/*
 * Base Application type that holds the app's display name and log tag, gives static logging
 * helpers that print only on debuggable builds, and builds the EULA and About dialogs. onCreate
 * must run first: it reads the debuggable flag, logs a startup banner and creates the Feedback
 * record. The About dialog fills a raw template with that record and, on its positive button,
 * passes the record's subject, body and recipients to Intents.sendEmail.
 */
package com.welvoro.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import com.welvoro.android.EULA;
import com.welvoro.android.Intents;
import com.welvoro.android.R;
import com.welvoro.android.views.Modal;

/**
 * Represent Android Application
 */
public abstract class AndroidApp extends Application implements IAndroidPackage {
    /**
     * Read by every static helper and by Feedback's initializers but not assigned here, so it must
     * be set before any of them run or they throw NullPointerException.
     */
    protected static AndroidApp app;

    public static AndroidApp instance(){ return app; }
    @SuppressWarnings("unchecked")
    public static <T extends AndroidApp> T as(Class<T> clazz){ return (T) app; }

    /**
     * log/i/error util
     */
    public static void log(String msg, Object... args) { l(String.format(msg, args)); }
    /**
     * A lone string picks this non-varargs overload, so a message like "50% done" is logged as is
     * rather than passed through String.format.
     */
    public static void log(String msg) { l(msg); }
    public static void l(String msg, Object... args) { l(String.format(msg, args)); }
    /**
     * Every level funnels into the debuggable check, which stays false until onCreate sets it, so
     * messages sent earlier are dropped.
     */
    public static void l(String msg) { if(app.isDebuggable())  Log.i(app.logTag, msg); }

    public static void info(String msg) { i(msg); }
    public static void i(String msg) { if(app.isDebuggable()) Log.i(app.logTag, msg); }

    public static void warn(String msg) { w(msg); }
    public static void w(String msg) { if(app.isDebuggable()) Log.w(app.logTag, msg); }

    public static void error(String msg) { error(msg, null); }
    public static void error(String msg, Throwable error) { e(msg, error); }
    public static void e(Throwable error) { e(null, error);}
    public static void e(String msg, Throwable error) { if(app.isDebuggable()) Log.e(app.logTag, msg, error); }

    //////////////////////////////////////
    // FEEDBACK

    /**
     * feedback properties
     */
    public static class Feedback {
        public String message = "";
        /**
         * With a name of "Notes" and version "1.2", the subject is "Notes 1.2".
         */
        public String emailSubject = app.name + " " + Res.getVersionName();
        public String emailBody = "";
        public String[] recipients = { Res.getString(R.string.app_email) };
    }

    //////////////////////////////////////
    // Application

    private final String name;
    private final String logTag;
    private boolean debuggable;
    protected Feedback feedback;

    public AndroidApp(String name, String tag){
        this.name = name;
        this.logTag = tag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the FLAG_DEBUGGABLE bit of the flags mask is tested; any nonzero result means
        // debuggable.
        debuggable =  0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);

        l("********** Starting Application **********");
        l("Name       : " + name);
        l("Log Tag    : " + logTag);
        l("Debuggable : " + debuggable);
        l("Package    : " + getPackageName());

        // create feedback here
        feedback = new Feedback();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        l("************ " + name + " is terminated **********");
    }

    @Override
    public String getName() { return name; }

    @Override
    public String getLogTag() { return logTag; }

    public boolean isDebuggable(){
        return debuggable;
    }

    public Feedback getFeedback(){
        return feedback;
    }

    public Drawable getIcon(){
        Drawable drawable = null;
        try{
            PackageManager pm = getPackageManager();
            // Any failure is swallowed and null is returned, so callers must accept a missing
            // icon.
            drawable = pm.getApplicationIcon(getApplicationInfo());
        }
        catch(Throwable error){/*IGNORE*/}
        return drawable;
    }

    /**
     * Show End User's License Agreement
     *
     * @param activity Context to display EULA
     * @return true if show; false if not
     */
    public boolean showEula(Activity activity){
        String eula = Res.readRaw(R.raw.eula);
        // Every occurrence of each placeholder is replaced before the text goes to EULA.show,
        // whose result is returned unchanged.
        eula = eula.replaceAll("%APP_NAME%", name);
        eula = eula.replaceAll("%APP_VERSION%", Res.getVersionName());
        return EULA.show(activity, eula);
    }

    /**
     * Show About Dialog
     *
     * @param context Context to display the dialog
     * @return always true
     */
    public boolean showAboutDialog(final Context context){
        // The click callback uses this captured object even if the feedback field is reassigned
        // later.
        final Feedback feedback = getFeedback();
        String about = Res.readRaw(R.raw.about);
        // The template receives four values in order: name, version with a debug marker on
        // debuggable builds, feedback message, and site string.
        String message = String.format(about, new Object[] {
                name,
                Res.getVersionName() + (debuggable ? " <small>(debug)</small>" : ""),
                feedback.message,
                Res.getString(R.string.app_site)
        });

        CharSequence html = Html.fromHtml(message);
        Modal.alert(context, html)
             .button(DialogInterface.BUTTON_POSITIVE, Res.getString(R.string.feedback))
             .icon(getIcon())
             .title(name)
             .show(new Modal.AlertDialogCallback() {
                @Override
                public void onClicked() {
                    // Runs only on the positive Feedback button and reads the captured record's
                    // fields at click time.
                    Intents.sendEmail(context,
                            feedback.emailSubject,
                            feedback.emailBody,
                            feedback.recipients);
                }
            });
        return true;
    }
}
