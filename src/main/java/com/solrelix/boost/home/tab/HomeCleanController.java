package com.solrelix.boost.home.tab;

import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.common.TabAdapterDelegate;
import com.solrelix.boost.util.log.Logger;

/**
 * The clean tab's part of the home screen's lifecycle; it follows which tab shows.
 */
public class HomeCleanController extends TabAdapterDelegate {

    private static final String TAG = "HomeCleanController";

    public HomeCleanController(BaseActivity activity) {
    }

    public void onTabShow(String tab) {
        Logger.debug(TAG, "tab shown: " + tab);
    }
}
