package com.solrelix.boost.function.menu;

import android.os.SystemClock;

/**
 * Drops a tap that follows the last accepted one within {@link #MIN_INTERVAL}.
 */
public class ClickGuard {

    private static final long MIN_INTERVAL = 500;

    private static long sLastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now >= sLastClickTime && now - sLastClickTime < MIN_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
