package com.solrelix.boost.function.clean.event;

/**
 * An app's internal cache measured again after its settings screen.
 */
public class AppCacheCleanDoneEvent {

    public final String packageName;
    public final long size;

    public AppCacheCleanDoneEvent(String packageName, long size) {
        this.packageName = packageName;
        this.size = size;
    }
}
