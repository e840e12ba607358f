package com.solrelix.boost.function.boost;

import com.solrelix.boost.statistics.StatisticsReporter;

/**
 * Reports how boosts ran: with or without root.
 */
public class BoostReporter {

    private static final BoostReporter sInstance = new BoostReporter();

    private Boolean mRootState;

    public static BoostReporter getInstance() {
        return sInstance;
    }

    public void setRootState(boolean rooted) {
        mRootState = rooted;
    }

    public void report(boolean rooted) {
        StatisticsReporter.report("boost_root_state", rooted);
    }

    /**
     * Reports the root state kept by the last boost, once.
     */
    public void flush() {
        if (mRootState != null) {
            report(mRootState);
            mRootState = null;
        }
    }
}
