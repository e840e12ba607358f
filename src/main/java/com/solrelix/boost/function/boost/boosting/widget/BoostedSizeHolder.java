package com.solrelix.boost.function.boost.boosting.widget;

import android.content.Context;

/**
 * Keeps the memory the last boost freed, in bytes.
 */
public class BoostedSizeHolder {

    private static long sSize;

    public BoostedSizeHolder(Context context) {
    }

    public void setSize(long size) {
        sSize = size;
    }

    public static long getSize() {
        return sSize;
    }
}
