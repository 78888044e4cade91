/*
 * Two small helpers: the current time as a new Date, and a sleep that catches
 * InterruptedException, so an interrupt returns early without an error.
 */
package com.welvoro.android;

import java.util.Date;

/**
 * General utilities
 */
public class Helper {

    /**
     * The current date and time
     */
    public static Date today() {
        return new Date();
    }

    /**
     * Sleep for the given milliseconds; an interrupt just ends the sleep early.
     */
    public static void safeSleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        }
        catch(InterruptedException e) {
            // ignored
        }
    }

}
