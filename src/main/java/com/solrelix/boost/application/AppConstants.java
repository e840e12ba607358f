package com.solrelix.boost.application;

public class AppConstants {

    public static final String PACKAGE_NAME = "com.sdspeed.cleaner";

    // The product's ids and keys with the commerce and attribution SDKs; the release build sets them.
    public static final String PRODUCT_ID = "";
    public static final String PRODUCT_KEY = "";
    public static final String ACCESS_KEY = "";
}
