package com.solrelix.boost.home.ab.config;

import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;

/**
 * The statistics of the home screen's tabs.
 */
public class BoostFeatureConfig {

    public static void uploadSpeedNumber(String number) {
        upload("speed_number", number);
    }

    public static void uploadSpeedTabShow(String state) {
        upload("speed_tab_show", state);
    }

    public static void uploadCleanTabShow() {
        upload("clean_tab_show", "");
    }

    public static void uploadOtherTabShow() {
        upload("other_tab_show", "");
    }

    /**
     * Reports the value of the feature that a finished clean was run under.
     */
    public static void setValue(String value) {
        upload("feature_value", value);
    }

    /**
     * Reports that a function was entered, by its entrance.
     */
    public static void markEntrance(String entrance) {
        upload("function_entrance", entrance);
    }

    private static void upload(String operation, String entrance) {
        StatisticsEvent2 event = new StatisticsEvent2();
        event.operation = operation;
        event.entrance = entrance;
        StatisticsReporter.report(event);
    }

    /**
     * Whether the boost-done screen plays the accessibility cache animation instead of the text
     * card; no configuration here turns it on.
     */
    public static boolean useAccessibilityCache() {
        return false;
    }
}
