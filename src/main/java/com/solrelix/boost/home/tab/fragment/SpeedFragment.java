/*
 * Speed tab page, titled with the speed tab string, holding a single button that opens the running
 * boost screen.
 */
package com.solrelix.boost.home.tab.fragment;

import android.view.ViewGroup;

import com.solrelix.boost.R;
import com.solrelix.boost.function.boost.activity.BoostRunningActivity;

public class SpeedFragment extends HomeTabFragment {

    @Override
    protected int getTitleRes() {
        return R.string.home_tab_speed;
    }

    @Override
    protected void addEntrances(ViewGroup page) {
        addEntrance(page, R.string.home_entrance_boost, BoostRunningActivity.class);
    }
}
