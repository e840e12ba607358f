package com.solrelix.boost.manager;

import com.solrelix.boost.core.ServiceLocator;

/**
 * Remembers when the hint to upgrade to the pro boost was last shown.
 */
public class ProUpgradeManager {

    public static void markShown() {
        ServiceLocator.getInstance().getPreferences().putLong("pro_hint_shown_time", System.currentTimeMillis());
    }
}
