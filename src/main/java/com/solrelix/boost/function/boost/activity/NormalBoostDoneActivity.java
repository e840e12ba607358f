/*
 * Hosts a BoostDoneFragment built with this activity and raises the FUNCTION_DONE counter as it
 * does; RootBoostingActivity reuses it unchanged.
 */
package com.solrelix.boost.function.boost.activity;

import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.activity.base.FragmentHostActivity;
import com.solrelix.boost.function.boost.fragment.BoostDoneFragment;
import com.w.f.main.function.sharedpreference.CounterBiz;
import com.w.f.main.function.sharedpreference.CounterPreferences;

/**
 * The boost's result: stops the stored apps and shows what was freed.
 */
public class NormalBoostDoneActivity extends FragmentHostActivity {

    @Override
    protected BaseFragment createFragment() {
        // Raised each time the fragment is created, not when the boost itself ends.
        CounterPreferences.increase(CounterBiz.FUNCTION_DONE);
        return new BoostDoneFragment(this);
    }
}
