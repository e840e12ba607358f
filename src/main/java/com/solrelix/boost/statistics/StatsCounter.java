package com.solrelix.boost.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the steps a page goes through and reports them together.
 */
public class StatsCounter {

    private final List<Integer> mSteps = new ArrayList<>();

    public void begin(int step) {
        mSteps.clear();
        mSteps.add(step);
    }

    public void record(int step) {
        mSteps.add(step);
    }

    public void commit() {
        StatisticsReporter.report("page_steps", mSteps);
    }
}
