package com.solrelix.boost.home.ab.config;

import android.content.Intent;

import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;

/**
 * Reports the A/B test entrance that a screen was opened from, when its intent names one.
 */
public class AbTestIntentHandler {

    private static final String EXTRA_ENTRANCE = "ab_test_entrance";

    public static void handleIntent(Intent intent) {
        String entrance = intent == null ? null : intent.getStringExtra(EXTRA_ENTRANCE);
        if (entrance == null) {
            return;
        }
        StatisticsEvent2 event = new StatisticsEvent2();
        event.operation = "ab_test_finish";
        event.entrance = entrance;
        StatisticsReporter.report(event);
    }
}
