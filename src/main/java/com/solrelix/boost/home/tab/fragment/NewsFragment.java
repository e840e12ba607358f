/*
 * Tools tab page, titled with the other-tab string, with four buttons in this order: CPU cooler,
 * Wi-Fi check, feedback and pictures.
 */
package com.solrelix.boost.home.tab.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.solrelix.boost.R;
import com.solrelix.boost.function.applock.activity.AppLockImageActivity;
import com.solrelix.boost.function.cpu.activity.CpuCoolerLauncher;
import com.solrelix.boost.function.feedback.GoogleStyleFeedbackActivity;
import com.solrelix.boost.function.wifichecker.WifiCheckerActivity;

/**
 * The page under the list tab, the last one: the tools.
 */
public class NewsFragment extends HomeTabFragment {

    @Override
    protected int getTitleRes() {
        return R.string.home_tab_other;
    }

    @Override
    protected void addEntrances(ViewGroup page) {
        // The CPU cooler is opened through its launcher's start method rather than an activity
        // class, so this entry uses the listener form of addEntrance.
        addEntrance(page, R.string.home_entrance_cpu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CpuCoolerLauncher.start(getActivity());
            }
        });
        // Opens the Wi-Fi check with no entrance extra, unlike WifiConnectReceiver, which marks
        // its launch as the Outer entrance.
        addEntrance(page, R.string.home_entrance_wifi, WifiCheckerActivity.class);
        addEntrance(page, R.string.home_entrance_feedback, GoogleStyleFeedbackActivity.class);
        addEntrance(page, R.string.home_entrance_pictures, AppLockImageActivity.class);
    }
}
