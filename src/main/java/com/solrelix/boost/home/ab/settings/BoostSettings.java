package com.solrelix.boost.home.ab.settings;

import com.solrelix.boost.core.ServiceLocator;

/**
 * The boost settings kept in the app's preferences.
 */
public class BoostSettings {

    private static final String KEY_CUSTOM_NUMBER = "boost_custom_number";

    /**
     * Whether a number is set to show on the speed tab instead of the counted one.
     */
    public static boolean isCustomNumber() {
        return getCustomNumber() > 0;
    }

    public static int getCustomNumber() {
        return ServiceLocator.getInstance().getPreferences().getInt(KEY_CUSTOM_NUMBER, 0);
    }

    private static final String KEY_MAX_APP_COUNT = "boost_max_app_count";

    private static boolean sFirstVisit;

    /**
     * Whether the boost list is capped at getMaxAppCount apps.
     */
    public static boolean isEnabled() {
        return getMaxAppCount() > 0;
    }

    public static int getMaxAppCount() {
        return ServiceLocator.getInstance().getPreferences().getInt(KEY_MAX_APP_COUNT, 0);
    }

    /**
     * Set while a boost result is on screen, cleared when it closes.
     */
    public static boolean isFirstVisit() {
        return sFirstVisit;
    }

    public static void setFirstVisit(boolean firstVisit) {
        sFirstVisit = firstVisit;
    }

    public static void reset() {
        sFirstVisit = false;
    }
}
