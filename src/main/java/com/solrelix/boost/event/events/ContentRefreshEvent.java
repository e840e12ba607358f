package com.solrelix.boost.event.events;

import com.solrelix.boost.model.app.RunningAppInfo;

import java.util.List;

/**
 * The apps that a boost has just stopped.
 */
public class ContentRefreshEvent {

    private final List<RunningAppInfo> apps;

    public ContentRefreshEvent(List<RunningAppInfo> apps) {
        this.apps = apps;
    }

    public List<RunningAppInfo> getApps() {
        return apps;
    }
}
