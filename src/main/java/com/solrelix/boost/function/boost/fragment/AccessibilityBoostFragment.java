package com.solrelix.boost.function.boost.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.core.KeyValueStore;
import com.solrelix.boost.function.boost.accessibility.AccessibilityBoostManager;
import com.solrelix.boost.function.boost.accessibility.BoostAccessibilityService;
import com.solrelix.boost.function.boost.activity.NormalBoostDoneActivity;
import com.solrelix.boost.function.boost.event.AppStoppedEvent;
import com.solrelix.boost.model.app.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The accessibility boost's screen: until the service is on, it guides the user there. Opened by
 * the boost's result screen it then hands back to it; otherwise it opens the details screen of
 * each stored app in turn, where the service force-stops it, and ends in the result screen.
 */
public class AccessibilityBoostFragment extends AccessibilityGuideFragment {

    private List<RunningAppInfo> mApps;
    private int mNext;

    @Override
    @SuppressWarnings("unchecked")
    protected void onServiceEnabled() {
        Bundle args = getArguments();
        if (args != null && args.getBoolean("extra_key_is_open_by_boost_done_page")) {
            super.onServiceEnabled();
        } else if (mApps == null) {
            mApps = (List<RunningAppInfo>) KeyValueStore.get("key_to_boost_running_apps");
            if (mApps == null) {
                mApps = new ArrayList<>();
            }
            AccessibilityBoostManager.getInstance().setBoostRequested(false);
            BoostAccessibilityService.setWorking(true);
            BCleanApplication.getEventBus().register(this);
            // The guide's text and button no longer apply while the apps are stopped.
            ViewGroup guide = (ViewGroup) getView();
            for (int i = 0; i < guide.getChildCount(); i++) {
                guide.getChildAt(i).setVisibility(View.GONE);
            }
            openNext();
        }
    }

    public void onEventMainThread(AppStoppedEvent event) {
        openNext();
    }

    private void openNext() {
        if (mNext < mApps.size()) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mApps.get(mNext++).packageName, null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } else {
            // The result screen stops the stored apps again and shows what they freed.
            BoostAccessibilityService.setWorking(false);
            BCleanApplication.getEventBus().unregister(this);
            startActivity(new Intent(getActivity(), NormalBoostDoneActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BCleanApplication.getEventBus().isRegistered(this)) {
            BCleanApplication.getEventBus().unregister(this);
            BoostAccessibilityService.setWorking(false);
        }
    }
}
