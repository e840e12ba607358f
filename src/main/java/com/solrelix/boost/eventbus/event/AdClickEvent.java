package com.solrelix.boost.eventbus.event;

/**
 * An ad was clicked.
 */
public class AdClickEvent {
}
