package com.solrelix.boost.eventbus.event;

/**
 * An app was added to or removed from the boost whitelist.
 */
public class WhitelistChangedEvent {
}
