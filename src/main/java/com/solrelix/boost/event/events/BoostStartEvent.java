package com.solrelix.boost.event.events;

/**
 * A boost of the selected apps has started.
 */
public class BoostStartEvent {
}
