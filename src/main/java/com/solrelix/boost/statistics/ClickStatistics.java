package com.solrelix.boost.statistics;

/**
 * Reports the clicks on a list's entries by their type.
 */
public class ClickStatistics {

    private static final ClickStatistics sInstance = new ClickStatistics();

    public static ClickStatistics getInstance() {
        return sInstance;
    }

    public void recordClick(String type) {
        StatisticsReporter.report("click", type);
    }
}
