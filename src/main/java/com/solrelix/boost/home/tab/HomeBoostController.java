package com.solrelix.boost.home.tab;

import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.common.TabAdapterDelegate;

/**
 * The speed tab's part of the home screen's lifecycle; back is left to the screen, which closes.
 */
public class HomeBoostController extends TabAdapterDelegate {

    public HomeBoostController(BaseActivity activity, HomePresenter presenter) {
    }
}
