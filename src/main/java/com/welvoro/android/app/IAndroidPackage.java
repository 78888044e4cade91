/*
 * Shared contract for the application and library types: each supplies a name and a log tag, and
 * the interface also carries string constants used as keys.
 */
package com.welvoro.android.app;

/**
 * Represent Android Library or Android Application
 */
@SuppressWarnings("unused")
public interface IAndroidPackage {
    /**
     * All bundle keys share one namespaced prefix, with the last segment naming the value stored
     * under it.
     */
    String BUNDLE_KEY_ID        = "com.welvoro.android.bundleKey.id";
    String BUNDLE_KEY_NAME      = "com.welvoro.android.bundleKey.name";
    String BUNDLE_KEY_TYPE      = "com.welvoro.android.bundleKey.type";
    String BUNDLE_KEY_TITLE = "com.welvoro.android.bundleKey.title";

    String BUNDLE_KEY_MESSAGE = "com.welvoro.android.bundleKey.message";
    String BUNDLE_KEY_DESC      = "com.welvoro.android.bundleKey.description";
    String BUNDLE_KEY_VALUE = "com.welvoro.android.bundleKey.value";
    String BUNDLE_KEY_SOURCE = "com.welvoro.android.bundleKey.source";
    String BUNDLE_KEY_RESULT = "com.welvoro.android.bundleKey.result";
    String BUNDLE_KEY_URI = "com.welvoro.android.bundleKey.uri";
    String BUNDLE_KEY_CATEGORY = "com.welvoro.android.bundleKey.category";
    String BUNDLE_KEY_INVALIDATE = "com.welvoro.android.bundleKey.invalidate";
    String BUNDLE_KEY_MODE = "com.welvoro.android.bundleKey.mode";
    String BUNDLE_KEY_UPDATE = "com.welvoro.android.bundleKey.update";
    /**
     * These use a meta prefix instead of the bundle prefix, keeping them distinct from the extras
     * keys above.
     */
    String META_KEY_APPVERSION  = "com.welvoro.android.meta.appVersion";
    String META_KEY_APPSTORE    = "com.welvoro.android.meta.appStoreName";

    String WELVORO              = "Welvoro";
    String ANDROID              = "Android";

    /**
     * AndroidApp and AndroidLibrary both return the final values given to their constructors.
     */
    String getName();
    String getLogTag();
}
