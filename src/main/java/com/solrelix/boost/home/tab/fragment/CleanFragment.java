/*
 * Clean tab page, titled with the clean tab string, holding a single button that opens the clean
 * screen.
 */
package com.solrelix.boost.home.tab.fragment;

import android.view.ViewGroup;

import com.solrelix.boost.R;
import com.solrelix.boost.function.clean.activity.CleanMainActivity;

public class CleanFragment extends HomeTabFragment {

    @Override
    protected int getTitleRes() {
        return R.string.home_tab_clean;
    }

    @Override
    protected void addEntrances(ViewGroup page) {
        addEntrance(page, R.string.home_entrance_clean, CleanMainActivity.class);
    }
}
