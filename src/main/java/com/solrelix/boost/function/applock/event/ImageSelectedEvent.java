/*
 * Carries one picture path; AppLockImageActivity moves its grid to it.
 */
package com.solrelix.boost.function.applock.event;

public class ImageSelectedEvent {

    private final String mPath;

    public ImageSelectedEvent(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
