package com.solrelix.boost.home.tab.fragment;

import com.solrelix.boost.R;

/**
 * The page under the list tab, the last one: the tools.
 */
public class NewsFragment extends HomeTabFragment {

    @Override
    protected int getTitleRes() {
        return R.string.home_tab_other;
    }
}
