package com.solrelix.boost.activity.base;

import android.os.Bundle;

/**
 * The activity that shows a screen's fragments and moves on to the next one.
 */
public interface FragmentHost {

    void startFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments);
}
