package com.solrelix.boost.function.boost.activity;

import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.activity.base.FragmentHostActivity;
import com.solrelix.boost.function.boost.fragment.BoostRunningFragment;

/**
 * The memory boost: the list of running apps to stop.
 */
public class BoostRunningActivity extends FragmentHostActivity {

    @Override
    protected BaseFragment createFragment() {
        return BoostRunningFragment.newInstance(this);
    }
}
