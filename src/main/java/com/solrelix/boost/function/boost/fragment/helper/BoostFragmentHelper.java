package com.solrelix.boost.function.boost.fragment.helper;

import com.solrelix.boost.function.boost.accessibility.AccessibilityBoostManager;

/**
 * Sets up the boost that a screen may start, from the boost settings.
 */
public class BoostFragmentHelper {

    public void apply(int boostMode) {
        AccessibilityBoostManager.mode = boostMode;
    }
}
