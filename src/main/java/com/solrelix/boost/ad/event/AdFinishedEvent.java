package com.solrelix.boost.ad.event;

/**
 * The ad that a screen asked for with its own context is over: it was closed, or it could not be
 * loaded.
 */
public class AdFinishedEvent {

    private final int entrance;

    public AdFinishedEvent(int entrance) {
        this.entrance = entrance;
    }

    public int getEntrance() {
        return entrance;
    }
}
