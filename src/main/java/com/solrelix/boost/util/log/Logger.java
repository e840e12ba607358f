/*
 * Writes debug and info lines to logcat, both gated by the mutable LOG_ENABLED switch, which
 * callers can turn off at run time.
 */
package com.solrelix.boost.util.log;

import android.util.Log;

public class Logger {

    public static boolean DEBUG = false;

    public static boolean LOG_ENABLED = true;

    public static void debug(String tag, String msg) {
        if (LOG_ENABLED) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (LOG_ENABLED) {
            Log.i(tag, msg);
        }
    }
}
