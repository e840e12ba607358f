package com.solrelix.boost.config;

/**
 * Keys that the release build sets; empty here.
 */
public class BuildConfig {

    public static final String FACEBOOK_KEY = "";
}
