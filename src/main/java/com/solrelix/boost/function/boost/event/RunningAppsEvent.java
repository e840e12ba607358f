package com.solrelix.boost.function.boost.event;

import com.solrelix.boost.model.app.RunningAppInfo;

import java.util.List;

/**
 * The apps that the accessibility boost is to stop.
 */
public class RunningAppsEvent {

    private final List<RunningAppInfo> apps;

    public RunningAppsEvent(List<RunningAppInfo> apps) {
        this.apps = apps;
    }

    public List<RunningAppInfo> getApps() {
        return apps;
    }
}
