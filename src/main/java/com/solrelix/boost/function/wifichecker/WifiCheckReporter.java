package com.solrelix.boost.function.wifichecker;

import com.solrelix.boost.util.log.Logger;

/**
 * Reports the Wi-Fi check's statistics events.
 */
public class WifiCheckReporter {

    public static void report(String prefix, String operation, String entrance) {
        Logger.debug("wifi_checker", prefix + operation + " " + entrance);
    }
}
