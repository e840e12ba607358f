package com.solrelix.boost.function.home_clean;

/**
 * What the last quick clean freed: megabytes, or entries for the privacy clean.
 */
public class HomeCleanData {

    private static long sCleanedSize;

    public static long getCleanedSize() {
        return sCleanedSize;
    }

    static void setCleanedSize(long cleanedSize) {
        sCleanedSize = cleanedSize;
    }
}
