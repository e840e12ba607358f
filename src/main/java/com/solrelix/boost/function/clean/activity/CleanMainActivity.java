/*
 * Hosts the junk clean screen; the fragment host fills it with a new CleanMainFragment.
 */
package com.solrelix.boost.function.clean.activity;

import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.activity.base.FragmentHostActivity;

/**
 * The junk clean screen.
 */
public class CleanMainActivity extends FragmentHostActivity {

    @Override
    protected BaseFragment createFragment() {
        return new CleanMainFragment();
    }
}
