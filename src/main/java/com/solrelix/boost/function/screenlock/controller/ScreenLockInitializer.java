package com.solrelix.boost.function.screenlock.controller;

import com.solrelix.boost.home.HomeWidgetController;

/**
 * Sets up the screen lock when the home screen opens; the screen lock needs nothing set up yet.
 */
public class ScreenLockInitializer {

    public ScreenLockInitializer(HomeWidgetController widgetController) {
    }
}
