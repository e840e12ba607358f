package com.solrelix.boost.function.boost.event;

/**
 * Whether the home screen's list tab shows its badge.
 */
public class BoostEvent {

    private final boolean showBadge;

    public BoostEvent(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public boolean isShowBadge() {
        return showBadge;
    }
}
