/*
 * One constant per group type holds that group's checked size. CleanHelper sets each size through
 * the manager, and getTotalSize sums the sizes over all constants.
 */
package com.solrelix.boost.function.clean.event;

import com.solrelix.boost.function.clean.bean.CleanGroupType;

/**
 * The checked size of one group type, posted each time it changes.
 */
public enum CleanCheckedFileSizeEvent {
    AppCacheFileSize, SysCacheFileSize, ResidueFileSize, AdFileSize, TempFileSize, ApkFileSize,
    BigFileSize, MemoryFileSize;

    /**
     * Volatile, so a reader on another thread sees the last size set.
     */
    private volatile long size;

    /**
     * Maps by ordinal, so CleanGroupType must declare its types in the same order as these
     * constants.
     */
    public static CleanCheckedFileSizeEvent get(CleanGroupType type) {
        return values()[type.ordinal()];
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public static long getTotalSize() {
        long total = 0;
        for (CleanCheckedFileSizeEvent event : values()) {
            total += event.size;
        }
        return total;
    }
}
