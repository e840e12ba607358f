/*
 * Hosts an AccessibilityBoostFragment: FragmentHostActivity takes the fragment from
 * createFragment, which returns a new one each time it is asked.
 */
package com.solrelix.boost.function.boost.activity;

import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.activity.base.FragmentHostActivity;
import com.solrelix.boost.function.boost.fragment.AccessibilityBoostFragment;

/**
 * The boost through the accessibility service.
 */
public class AccessibilityBoostAidActivity extends FragmentHostActivity {

    @Override
    protected BaseFragment createFragment() {
        return new AccessibilityBoostFragment();
    }
}
