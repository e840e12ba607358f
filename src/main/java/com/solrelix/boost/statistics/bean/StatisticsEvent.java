package com.solrelix.boost.statistics.bean;

/**
 * One statistics record: the name of what happened, under the field its caller fills, and a value.
 * StatisticsReporter reports the fields that are set.
 */
public class StatisticsEvent {
    public String eventId;
    public String eventName;
    public String name;
    public String operation;
    public String operationId;
    public String eventCode;
    public String value;

    public static StatisticsEvent obtain() {
        return new StatisticsEvent();
    }

    public static StatisticsEvent create() {
        return new StatisticsEvent();
    }
}
