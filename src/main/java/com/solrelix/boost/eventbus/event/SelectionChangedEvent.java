package com.solrelix.boost.eventbus.event;

/**
 * An app was added to or removed from the whitelist by the given source.
 */
public class SelectionChangedEvent {

    public final boolean whitelisted;
    public final Object source;

    public SelectionChangedEvent(boolean whitelisted, Object source) {
        this.whitelisted = whitelisted;
        this.source = source;
    }
}
