package com.solrelix.boost.permission;

import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;

public class PermissionStatistics {

    public static void uploadDenied() {
        upload("permission_denied", "");
    }

    /**
     * Reports that all the permissions of the given count are granted.
     */
    public static void uploadGranted(int count) {
        upload("permission_granted", String.valueOf(count));
    }

    public static void uploadCautionClick() {
        upload("permission_caution_click", "");
    }

    private static void upload(String operation, String entrance) {
        StatisticsEvent2 event = new StatisticsEvent2();
        event.operation = operation;
        event.entrance = entrance;
        StatisticsReporter.report(event);
    }
}
