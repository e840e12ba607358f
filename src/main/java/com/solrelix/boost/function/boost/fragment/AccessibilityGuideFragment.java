package com.solrelix.boost.function.boost.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.function.boost.accessibility.AccessibilityBoostManager;

/**
 * Asks the user to switch on the boost's accessibility service, which lets the boost stop apps
 * fully, and opens the system's accessibility settings for it. Leaving it without the service
 * ignores it for later boosts.
 */
public class AccessibilityGuideFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accessibility_guide, container, false);
        view.findViewById(R.id.accessibility_guide_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccessibilityBoostManager.getInstance().isServiceEnabled()) {
            onServiceEnabled();
        }
    }

    /**
     * The service is on: the guide hands back to the screen that opened it, which goes on with
     * the boost.
     */
    protected void onServiceEnabled() {
        finish();
    }

    @Override
    protected boolean onBackPressed() {
        AccessibilityBoostManager.getInstance().setGuideIgnored();
        return false;
    }
}
