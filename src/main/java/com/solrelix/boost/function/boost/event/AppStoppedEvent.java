package com.solrelix.boost.function.boost.event;

/**
 * The accessibility service has force-stopped the app whose details screen is open.
 */
public class AppStoppedEvent {
}
