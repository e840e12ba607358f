package com.solrelix.boost.statistics;

import android.os.SystemClock;

/**
 * One visit of a function's page: how long it lasted and how many items it counted.
 */
public class StatsSession {

    private final int mFunctionId;
    private long mStart;
    private int mCount;

    public StatsSession(int functionId) {
        mFunctionId = functionId;
    }

    public void start() {
        mStart = SystemClock.elapsedRealtime();
        mCount = 0;
    }

    public void add(int count) {
        mCount += count;
    }

    public void end() {
        StatisticsReporter.report("page_session", mFunctionId, SystemClock.elapsedRealtime() - mStart, mCount);
    }
}
