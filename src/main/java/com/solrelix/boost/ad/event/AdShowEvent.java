package com.solrelix.boost.ad.event;

/**
 * The ad of an entrance is on screen.
 */
public class AdShowEvent {

    private final int entrance;

    public AdShowEvent(int entrance) {
        this.entrance = entrance;
    }

    public int getEntrance() {
        return entrance;
    }
}
