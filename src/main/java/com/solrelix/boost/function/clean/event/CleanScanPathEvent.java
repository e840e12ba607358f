package com.solrelix.boost.function.clean.event;

/**
 * The path a scan part is looking at, shown under the clean button.
 */
public enum CleanScanPathEvent {
    SDCard, SysCache;

    private volatile String path = "";

    public String getPath() {
        return path;
    }

    public CleanScanPathEvent setPath(String path) {
        this.path = path;
        return this;
    }
}
