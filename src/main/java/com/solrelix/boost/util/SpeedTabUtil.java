package com.solrelix.boost.util;

import com.solrelix.boost.function.newsfeed.NewsFeedManager;

public class SpeedTabUtil {

    /**
     * The news tab shows only where the news feed is available.
     */
    public static boolean isNewsTabHidden() {
        return !NewsFeedManager.getInstance().isAvailable();
    }
}
