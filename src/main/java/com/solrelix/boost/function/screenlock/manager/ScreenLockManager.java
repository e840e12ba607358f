/*
 * Process-wide singleton, created eagerly, that holds one view controller, so every caller shares
 * its attached screen and pending view.
 */
package com.solrelix.boost.function.screenlock.manager;

/**
 * Owns the screen lock's view controller.
 */
public class ScreenLockManager {

    private static final ScreenLockManager sInstance = new ScreenLockManager();

    private final ScreenLockViewController viewController = new ScreenLockViewController();

    public static ScreenLockManager getInstance() {
        return sInstance;
    }

    public ScreenLockViewController getViewController() {
        return viewController;
    }
}
