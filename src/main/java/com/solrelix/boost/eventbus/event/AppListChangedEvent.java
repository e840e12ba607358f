package com.solrelix.boost.eventbus.event;

/**
 * The list of installed apps changed.
 */
public class AppListChangedEvent {
}
