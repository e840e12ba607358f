package com.solrelix.boost.function.clean.bean;

import com.solrelix.boost.model.app.RunningAppInfo;

/**
 * A running app; its path is the package name. Apps holding more than 100 MB are highlighted.
 */
public class CleanMemoryBean extends CleanItemBean {

    private final RunningAppInfo runningApp;

    public CleanMemoryBean(RunningAppInfo runningApp, String appName, long size) {
        super(CleanGroupType.MEMORY, appName, runningApp.packageName, size);
        this.runningApp = runningApp;
    }

    public RunningAppInfo getRunningApp() {
        return runningApp;
    }

    public boolean isHighlighted() {
        return getSize() > 100L * 1024 * 1024;
    }
}
