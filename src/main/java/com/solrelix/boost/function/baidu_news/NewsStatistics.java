/*
 * Sends one statistics event through StatisticsReporter, setting only its operation string here.
 */
package com.solrelix.boost.function.baidu_news;

import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;

public class NewsStatistics {

    public static void upload(String operation) {
        StatisticsEvent2 event = new StatisticsEvent2();
        event.operation = operation;
        StatisticsReporter.report(event);
    }
}
