package com.solrelix.boost.function.boost.event;

/**
 * A boost has finished; the accessibility boost may still wait for its permission.
 */
public class BoostDoneEvent {

    private final boolean waitingForPermission;

    public BoostDoneEvent(boolean waitingForPermission) {
        this.waitingForPermission = waitingForPermission;
    }

    public boolean isWaitingForPermission() {
        return waitingForPermission;
    }
}
