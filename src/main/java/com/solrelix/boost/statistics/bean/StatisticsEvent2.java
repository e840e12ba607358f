package com.solrelix.boost.statistics.bean;

/**
 * A statistics record of an operation, with where it was entered from and on what. StatisticsReporter
 * reports the fields that are set.
 */
public class StatisticsEvent2 {
    public String operation;
    public String eventKey;
    public String eventCode;
    public String entry;
    public String entrance;
    public String type;
    public String objectType;
    public String position;
}
