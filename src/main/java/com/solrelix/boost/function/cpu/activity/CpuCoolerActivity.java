/*
 * Hosts the CPU cooler screen; createFragment gives the host a new CpuCoolerFragment each time.
 */
package com.solrelix.boost.function.cpu.activity;

import com.solrelix.boost.activity.base.BaseFragment;
import com.solrelix.boost.activity.base.FragmentHostActivity;

/**
 * The CPU cooler.
 */
public class CpuCoolerActivity extends FragmentHostActivity {

    @Override
    protected BaseFragment createFragment() {
        return new CpuCoolerFragment();
    }
}
