package com.solrelix.boost.event.common;

/**
 * An entrance asks for the ad of its slot order.
 */
public class AdEntranceEvent {

    private final int entrance;
    private final int order;

    public AdEntranceEvent(int entrance, int order) {
        this.entrance = entrance;
        this.order = order;
    }

    public int getEntrance() {
        return entrance;
    }

    public int getOrder() {
        return order;
    }
}
