/*
 * Sends one statistics event named prefix plus operation, with the given value; for example,
 * "f000_" and "wifi_enter" give "f000_wifi_enter".
 */
package com.solrelix.boost.function.wifichecker;

import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent;

/**
 * Reports the Wi-Fi check's statistics events.
 */
public class WifiCheckReporter {

    public static void report(String prefix, String operation, String value) {
        StatisticsEvent event = StatisticsEvent.create();
        event.operation = prefix + operation;
        event.value = value;
        StatisticsReporter.report(event);
    }
}
