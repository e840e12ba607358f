/*
 * Empties the thumbnail loader's memory cache, creating that loader first if none exists yet.
 */
package com.solrelix.boost.util.imageloader;

import com.solrelix.boost.application.BCleanApplication;

public class ImageLoaderHelper {

    /**
     * Drops the thumbnails held in memory.
     */
    public static void clearMemoryCache() {
        ThumbnailLoader.getInstance(BCleanApplication.getAppContext()).cache.evictAll();
    }
}
