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
        return (int) ServiceLocator.getInstance().getPreferences().getLong(KEY_CUSTOM_NUMBER, 0);
    }
}
