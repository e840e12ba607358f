package com.solrelix.boost.function.common;

import com.solrelix.boost.statistics.StatisticsReporter;

/**
 * Reports how the user left a result screen that carries an ad.
 */
public class AdActionTracker {

    public static void trackBack(int functionId) {
        StatisticsReporter.report("ad_page_back", functionId);
    }

    public static void trackClose(int functionId) {
        StatisticsReporter.report("ad_page_close", functionId);
    }
}
