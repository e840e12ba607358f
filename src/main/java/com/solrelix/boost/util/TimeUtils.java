/*
 * Reads the clock and formats epoch milliseconds as local date-time text.
 */
package com.solrelix.boost.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeString() {
        return formatTime(getCurrentTimeMillis());
    }

    public static String formatTime(long timeMillis) {
        // A new formatter on each call shares no state across threads; Locale.US keeps the digits
        // ASCII, and the device's time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
