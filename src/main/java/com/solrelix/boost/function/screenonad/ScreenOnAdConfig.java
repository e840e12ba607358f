package com.solrelix.boost.function.screenonad;

import com.solrelix.boost.core.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote config of the screen-on ad, kept in the preferences as JSON
 * ({"close_button_mode": .., "show_type": .., "click_area": ..}); each value is 1 when not stored.
 */
public class ScreenOnAdConfig {

    private final JSONObject config;

    private ScreenOnAdConfig(JSONObject config) {
        this.config = config;
    }

    public static ScreenOnAdConfig getInstance() {
        String json = ServiceLocator.getInstance().getPreferences().getString("screen_on_ad_config", "{}");
        try {
            return new ScreenOnAdConfig(new JSONObject(json));
        } catch (JSONException e) {
            return new ScreenOnAdConfig(new JSONObject());
        }
    }

    public int getCloseButtonMode() {
        return config.optInt("close_button_mode", 1);
    }

    public int getShowType() {
        return config.optInt("show_type", 1);
    }

    public int getClickArea() {
        return config.optInt("click_area", 1);
    }
}
