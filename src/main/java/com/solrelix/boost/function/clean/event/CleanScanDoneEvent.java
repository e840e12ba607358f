/*
 * Flags for the three scan parts. deliver sets a part's flag once its results are added, and
 * onScanDone goes on only when isAllDone sees all three set.
 */
package com.solrelix.boost.function.clean.event;

/**
 * Posted by each part of the scan when it ends.
 */
public enum CleanScanDoneEvent {
    SDCard, SysCache, Memory;

    private volatile boolean done;

    public void setDone(boolean done) {
        this.done = done;
    }

    public static boolean isAllDone() {
        for (CleanScanDoneEvent event : values()) {
            if (!event.done) {
                return false;
            }
        }
        return true;
    }

    /**
     * startScan resets every flag, so flags left from an earlier scan can't count.
     */
    public static void cleanAllDone() {
        for (CleanScanDoneEvent event : values()) {
            event.done = false;
        }
    }
}
