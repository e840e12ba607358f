/*
 * Tells whether interval milliseconds of uptime, which stops during deep sleep, have passed since
 * construction or the last reset.
 */
package com.solrelix.boost.function.common;

import android.os.SystemClock;

public class ThrottleTimer {
    private final long interval;
    private long start;
    public ThrottleTimer(long interval) { this.interval = interval; reset(); }
    public void reset() { start = SystemClock.uptimeMillis(); }
    public boolean isTimeUp() { return SystemClock.uptimeMillis() - start >= interval; }
}
