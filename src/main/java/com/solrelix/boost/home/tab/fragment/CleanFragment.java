package com.solrelix.boost.home.tab.fragment;

import com.solrelix.boost.R;

public class CleanFragment extends HomeTabFragment {

    @Override
    protected int getTitleRes() {
        return R.string.home_tab_clean;
    }
}
