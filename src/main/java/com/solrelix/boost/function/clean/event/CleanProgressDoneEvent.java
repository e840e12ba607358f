package com.solrelix.boost.function.clean.event;

import com.solrelix.boost.function.clean.bean.CleanGroupType;

/**
 * Posted once per group type when its progress wheel has run full, after a scan or a clean.
 */
public enum CleanProgressDoneEvent {
    APP_CACHE, SYS_CACHE, RESIDUE, AD, TEMP, APK, BIG_FILE, MEMORY;

    private volatile boolean done;

    public static CleanProgressDoneEvent getEvent(CleanGroupType type) {
        return values()[type.ordinal()];
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public static boolean isAllDone() {
        for (CleanProgressDoneEvent event : values()) {
            if (!event.done) {
                return false;
            }
        }
        return true;
    }

    public static void cleanAllDone() {
        for (CleanProgressDoneEvent event : values()) {
            event.done = false;
        }
    }
}
