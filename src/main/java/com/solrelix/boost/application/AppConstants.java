package com.solrelix.boost.application;

public class AppConstants {

    public static final String PACKAGE_NAME = "com.sdspeed.cleaner";
}
