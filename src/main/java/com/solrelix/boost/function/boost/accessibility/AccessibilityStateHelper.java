package com.solrelix.boost.function.boost.accessibility;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.event.events.AccessibilityStateEvent;

/**
 * Follows whether the accessibility boost is on, and tells the screens when that changes.
 */
public class AccessibilityStateHelper {

    private static boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        if (sEnabled != enabled) {
            sEnabled = enabled;
            BCleanApplication.postEvent(new AccessibilityStateEvent(enabled));
        }
    }
}
