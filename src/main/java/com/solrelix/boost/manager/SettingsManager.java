package com.solrelix.boost.manager;

import com.solrelix.boost.core.ServiceLocator;
import com.solrelix.boost.function.cpu.bean.TemperatureUnit;
import com.solrelix.boost.util.pref.PreferenceHelper;

/**
 * The user's settings, kept in the app's preferences.
 */
public class SettingsManager {

    private static final String KEY_TEMPERATURE_UNIT = "temperature_unit";
    private static final String KEY_BOOST_MODE = "boost_mode";

    private PreferenceHelper preferences() {
        return ServiceLocator.getInstance().getPreferences();
    }

    public TemperatureUnit getTemperatureUnit() {
        return TemperatureUnit.values()[(int) preferences().getLong(KEY_TEMPERATURE_UNIT, 0)];
    }

    public void setTemperatureUnit(TemperatureUnit unit) {
        preferences().putLong(KEY_TEMPERATURE_UNIT, unit.ordinal());
    }

    /**
     * The boost mode the user chose, 1 (the normal boost) unless set.
     */
    public int getBoostConfig() {
        return (int) preferences().getLong(KEY_BOOST_MODE, 1);
    }
}
