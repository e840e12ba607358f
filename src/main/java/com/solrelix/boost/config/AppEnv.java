package com.solrelix.boost.config;

public class AppEnv {

    // Android's platform code in the statistics protocol.
    public static final int PLATFORM_CODE = 1;
}
