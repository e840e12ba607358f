package com.solrelix.boost.timer;

import android.app.AlarmManager;
import android.os.SystemClock;

import com.solrelix.boost.application.BCleanApplication;

/**
 * Runs tasks at a given time while the app runs.
 */
public class TaskScheduler {

    private static final TaskScheduler sInstance = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return sInstance;
    }

    /**
     * @param type the clock of triggerAtMillis, as AlarmManager's types: RTC or RTC_WAKEUP for
     *             the wall clock, ELAPSED_REALTIME(_WAKEUP) for the time since boot
     */
    public void schedule(ScheduledTask task, int type, long triggerAtMillis) {
        boolean wallClock = type == AlarmManager.RTC_WAKEUP || type == AlarmManager.RTC;
        long now = wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
        BCleanApplication.postDelayed(task, Math.max(0, triggerAtMillis - now));
    }
}
