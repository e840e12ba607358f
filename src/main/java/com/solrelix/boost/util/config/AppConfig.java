package com.solrelix.boost.util.config;

/**
 * The build's switches.
 */
public class AppConfig {

    public static final boolean DEBUG = false;

    // Uses the attribution SDK's test channel.
    public static boolean isTestMode = false;

    public static final boolean AD_ENABLED = true;
}
