package com.solrelix.boost.ad.lucky;

import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent;

/**
 * Reports what the user does with an ad of an entrance: its show, its click and its close.
 */
public class AdClickTracker {

    public static StatisticsEvent build(int entrance, String adType) {
        StatisticsEvent event = new StatisticsEvent();
        event.eventId = String.valueOf(entrance);
        event.value = adType;
        return event;
    }

    public static void report(StatisticsEvent event) {
        send(event, "ad_show");
    }

    public static void trackEvent(StatisticsEvent event) {
        send(event, "ad_click");
    }

    public static void uploadClose(StatisticsEvent event) {
        send(event, "ad_close");
    }

    private static void send(StatisticsEvent event, String operation) {
        event.operation = operation;
        StatisticsReporter.report(event);
    }
}
