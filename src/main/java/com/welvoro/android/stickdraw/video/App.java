/*
 * Application class for the video app. Loading the class creates the storage root, the videos
 * directory and its temp subdirectory on external storage, and each instance stores itself in the
 * static app field when it is constructed.
 */
package com.welvoro.android.stickdraw.video;

import android.os.Environment;

import com.welvoro.android.IOHelper;
import com.welvoro.android.app.AndroidApp;

import java.io.File;

public class App extends AndroidApp {

    public static final String PREFERENCE_FIRST_RUN = "com.welvoro.android.stickdraw.video.prefs.firstRun";

    public static final String NAME = "Stickdraw.Video";
    public static final String TAG = "Stickdraw.Video";

    /**
     * All three paths are fixed once, when the class loads, from the external storage directory
     * reported at that moment.
     */
    public static final File DIRECTORY_ROOT  = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath(), "stickdraw");
    public static final File DIRECTORY_TEMP  = new File(new File(DIRECTORY_ROOT, "videos"), "temp");
    public static final File DIRECTORY_VIDEOS    = new File(DIRECTORY_ROOT, "videos");

    static {
        IOHelper.safeCreateDir(DIRECTORY_ROOT);
        IOHelper.safeCreateDir(DIRECTORY_TEMP);
        IOHelper.safeCreateDir(DIRECTORY_VIDEOS);
    }

    public App(){
        super(TAG, NAME);
        // expose the instance statically
        app = this;
    }

    /**
     * Deletes the contents of the temp directory tree under the videos folder, passing false to
     * IOHelper.deleteTree unchanged.
     */
    public static void clearTempFiles(){
        IOHelper.deleteTree(DIRECTORY_TEMP, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log("*********** Starting Stickdraw.Video ***************");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        log("********** Terminating Stickdraw.Video **************");
    }
}
