package com.solrelix.boost.eventbus.event;

/**
 * Posted once the app's start-up in BCleanApplication.onCreate is done.
 */
public class InitFinishedEvent {
}
