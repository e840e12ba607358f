package com.solrelix.boost.service;

public interface ScreenLockCallback {

    void onHome();

    void onRecentApps();

    void onLock();
}
