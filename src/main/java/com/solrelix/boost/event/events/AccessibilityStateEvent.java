package com.solrelix.boost.event.events;

/**
 * The app's accessibility service was switched on or off.
 */
public class AccessibilityStateEvent {

    private final boolean enabled;

    public AccessibilityStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
