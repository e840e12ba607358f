package com.solrelix.boost.function.functionad.event;

/**
 * Ads can be loaded now.
 */
public class AdLoadedEvent {
}
