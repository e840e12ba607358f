package com.solrelix.boost.util.config;

import android.os.Build;

/**
 * The build's switches.
 */
public class AppConfig {

    public static final boolean DEBUG = false;

    // Uses the attribution SDK's test channel.
    public static boolean isTestMode = false;

    public static final boolean AD_ENABLED = true;

    /**
     * The app ships no home-screen widget.
     */
    public static final boolean APP_WIDGET_ENABLED = false;

    /**
     * Whether the launcher can pin a widget that the app asks for.
     */
    public static boolean isAppWidgetAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
