package com.solrelix.boost.function.clean.event;

/**
 * Posted when a scan part has added found junk to the groups.
 */
public class CleanScanFileSizeEvent {
}
