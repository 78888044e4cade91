/*
 * Library-side counterpart of the application base: it holds a name and log tag and offers the
 * same static logging helpers, except that these always log, with no debuggable check.
 */
package com.welvoro.android.app;

import android.util.Log;

/**
 * Represent Android Library
 */
public class AndroidLibrary implements IAndroidPackage {
    /**
     * Read by every static helper and not assigned here, so it must be set before the first log
     * call or a NullPointerException results.
     */
    protected static AndroidLibrary lib;

    /**
     * log/i/error util
     */
    public static void log(String msg) { l(msg); }
    public static void l(String msg) { Log.i(lib.logTag, msg); }

    public static void info(String msg) { i(msg); }
    public static void i(String msg) { Log.i(lib.logTag, msg); }

    public static void warn(String msg) { w(msg); }
    public static void w(String msg){ Log.w(lib.logTag, msg); }

    public static void error(String msg) { error(msg, null); }
    public static void error(String msg, Throwable error) { e(msg, error); }
    public static void e(Throwable error) { e(null, error);}
    public static void e(String msg, Throwable error){ Log.e(lib.logTag, msg, error);  }

    private final String name;
    private final String logTag;

    public AndroidLibrary(String name, String tag){
        this.name = name;
        this.logTag = tag;
    }

    @Override
    public String getName() { return name; }

    @Override
    public String getLogTag() { return logTag; }
}
