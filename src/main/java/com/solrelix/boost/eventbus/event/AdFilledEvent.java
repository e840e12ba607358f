package com.solrelix.boost.eventbus.event;

/**
 * The ad of the result page was loaded.
 */
public class AdFilledEvent {
}
