package com.welvoro.android;

import java.util.Date;

/**
 * Date utilities
 *
 */
public class DateHelper {

    /**
     * Format a duration as text
     * @return the duration text, such as "3 hours", "5 minutes"
     */
    public static String formatDate(Date value) {
        return formatDate(value.getTime());
    }

    /**
     * Treats millis as a duration and reports only the largest nonzero unit: 90061000 ms is 1d 1h
     * 1m 1s, giving "1 day".
     */
    public static String formatDate(long millis) {
        long r = millis / 1000;
        long []t = { 0, 0, 0, 0 };
        t[3] = r >= 60 ? r % 60 : r;    // seconds
        r /= 60;
        t[2] = r >= 60 ? r % 60 : r;    // minutes
        r /= 60;
        t[1] = r >= 24 ? r % 24 : r;    // hours
        r /= 24;
        t[0] = r;                       // days

        String tStr = "";
        // 100 days or more skips days and reports the next unit, e.g. 100 days 2 hours gives "2
        // hours". Under a second or negative gives "".
        if(t[0] > 0 && t[0] < 100)
            tStr = t[0] + ((t[0] > 1) ? " days" : " day") ;
        else if(t[1] > 0 && t[1] < 24)
            tStr = t[1] + ((t[1] > 1) ? " hours" : " hour");
        else if(t[2] > 0 && t[2] < 60)
            tStr = t[2] + ((t[2] > 1) ? " minutes" : " minute");
        else if(t[3] > 0 && t[3] < 60)
            tStr = t[3] + ((t[3] > 1) ? " seconds" : " second");

        return tStr;
    }

    /**
     * Formatted the timespan between two date
     *
     * @param fromValue the from value
     * @param toValue to value
     * @return 11 days ago, 5 hours ago, etc..
     */
    public static String formattedTimespan(Date fromValue, Date toValue){
        // Positive only when fromValue is later than toValue; otherwise the result is "".
        long timespan = computeTimespan(fromValue, toValue);

        long r = timespan / 1000;
        long []t = { 0, 0, 0, 0 };
        t[3] = r >= 60 ? r % 60 : r;    // seconds
        r /= 60;
        t[2] = r >= 60 ? r % 60 : r;    // minutes
        r /= 60;
        t[1] = r >= 24 ? r % 24 : r;    // hours
        r /= 24;
        t[0] = r;                       // days

        String tStr = "";
        if(t[0] > 0 && t[0] < 100)
            tStr = t[0] + ((t[0] > 1) ? " days ago" : " day ago");
        else if(t[1] > 0 && t[1] < 24)
            tStr = t[1] + ((t[1] > 1) ? " hours ago" : " hour ago");
        else if(t[2] > 0 && t[2] < 60)
            tStr = t[2] + ((t[2] > 1) ? " minutes ago" : " minute ago");
        else if(t[3] > 0 && t[3] < 60)
            tStr = t[3] + ((t[3] > 1) ? " seconds ago" : " second ago");

        return tStr;

    }

    /**
     * Compute timespan between today and then
     *
     * @param then -- if null, assumed it's today
     * @return the timespan (in milliseconds) between today and then
     */
    public static long computeTimespan(Date then){
        then = (then == null) ? Helper.today() : then;
        Date gapDate = Helper.today();

        // Argument order makes the result positive when then lies before gapDate.
        return computeTimespan(gapDate, then);
    }

    /**
     * Compute timespan between two dates
     *
     * @param then the date to subtract from
     * @param gapDate the date to subtract
     * @return then minus gapDate, in milliseconds
     */
    public static long computeTimespan(Date then, Date gapDate){
        // Either date null throws NullPointerException.
        return then.getTime() - gapDate.getTime();
    }

}
