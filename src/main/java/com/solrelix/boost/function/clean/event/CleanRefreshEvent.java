package com.solrelix.boost.function.clean.event;

/**
 * Posted when the ignore list has changed, so the clean screen scans again.
 */
public class CleanRefreshEvent {
}
