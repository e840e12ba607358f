/*
 * Gates and opens the news feed: isAvailable checks the app's region, and open passes the feed's
 * address from the string resources to whichever app handles a view intent, starting from the
 * calling activity.
 */
package com.solrelix.boost.function.newsfeed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solrelix.boost.R;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.gameboost.util.LocaleUtils;

/**
 * The news feed, a Chinese-language web feed: available in China, opened in the browser.
 */
public class NewsFeedManager {

    private static final NewsFeedManager sInstance = new NewsFeedManager();

    public static NewsFeedManager getInstance() {
        return sInstance;
    }

    public boolean isAvailable() {
        // Exact, case-sensitive match on the region code.
        return "CN".equals(LocaleUtils.getRegion(BCleanApplication.getAppContext()));
    }

    public void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.news_feed_url)));
        activity.startActivity(intent);
    }
}
