/*
 * Event that carries the package name of an uninstalled app, fixed at construction.
 */
package com.solrelix.boost.broadcast.event;

/**
 * An app was uninstalled.
 */
public class AppRemovedEvent {

    private final String packageName;

    public AppRemovedEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
