/*
 * File helpers for creating a directory quietly, deleting a tree depth-first, splitting a name at
 * its last dot, and copying a stream into a file. Each method stands alone and keeps no state.
 */
package com.welvoro.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File utilities
 */
public class IOHelper {

    /**
     * Create the directory and its parents if missing; failures are ignored.
     */
    public static void safeCreateDir(File dir) {
        try {
            // Every Throwable from exists or mkdirs is caught, so a caller that needs the
            // directory must check for it afterwards.
            if(!dir.exists())
                dir.mkdirs();
        }
        catch(Throwable e) {
            // ignored
        }
    }

    /**
     * Delete everything inside the directory, and the directory itself when deleteRoot is true
     */
    public static void deleteTree(File dir, boolean deleteRoot) {
        // listFiles gives null for a plain file or an unreadable directory, so a file skips the
        // loop and is deleted as the root. Children are always deleted along with their root,
        // which empties each directory before delete is tried on it.
        File[] children = dir.listFiles();
        if(children != null) {
            for(File child : children) {
                deleteTree(child, true);
            }
        }
        if(deleteRoot)
            dir.delete();
    }

    /**
     * "12.png" gives "12"; a name without a dot is returned as it is.
     */
    public static String stripExtension(String filename) {
        // The last dot counts, so "a.tar.gz" gives "a.tar", and a leading dot as in ".nomedia"
        // gives the empty string.
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? filename : filename.substring(0, dot);
    }

    /**
     * The extension with its dot: "res/res_12.png" gives ".png"; a name without a dot gives "".
     */
    public static String getExtension(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot);
    }

    /**
     * Copy the stream into the file, then close both
     */
    public static void copyFile(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 only at end of stream, and count may be smaller than the buffer, so
            // only that many bytes are written.
            while((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        finally {
            // Both streams are closed even when read or write throws, so the caller must not use
            // in afterwards.
            out.close();
            in.close();
        }
    }

}
