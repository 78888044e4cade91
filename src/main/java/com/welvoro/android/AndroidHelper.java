/*
 * Wraps any object into a pooled Message from Message.obtain, placing it in obj so a Handler's
 * receiver can read it back.
 */
package com.welvoro.android;

import android.os.Message;

/**
 * Android message utilities
 */
public class AndroidHelper {

    /**
     * A Message carrying the object as its obj, to be sent through a Handler
     */
    public static <T> Message messageFromObject(T object) {
        Message message = Message.obtain();
        message.obj = object;
        return message;
    }

}
