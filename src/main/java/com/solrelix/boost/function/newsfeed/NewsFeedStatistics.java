package com.solrelix.boost.function.newsfeed;

import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;

public class NewsFeedStatistics {

    /**
     * Reports that the feed was opened from the given entrance.
     */
    public static void upload(int entrance) {
        StatisticsEvent2 event = new StatisticsEvent2();
        event.operation = "news_feed_open";
        event.entrance = String.valueOf(entrance);
        StatisticsReporter.report(event);
    }
}
