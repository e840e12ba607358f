package com.solrelix.boost.function.clean.bean;

/**
 * A file that can be cleaned, such as an installer APK or what an app left behind, by its size.
 */
public class JunkItem {

    private final long junkSize;

    public JunkItem(long junkSize) {
        this.junkSize = junkSize;
    }

    public long getJunkSize() {
        return junkSize;
    }
}
