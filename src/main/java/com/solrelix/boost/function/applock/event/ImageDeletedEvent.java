/*
 * Carries one picture path; AppLockImageActivity drops that path from its grid.
 */
package com.solrelix.boost.function.applock.event;

public class ImageDeletedEvent {

    private final String mPath;

    public ImageDeletedEvent(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
