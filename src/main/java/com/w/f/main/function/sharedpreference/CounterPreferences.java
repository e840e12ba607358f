package com.w.f.main.function.sharedpreference;

import com.solrelix.boost.core.ServiceLocator;

/**
 * How often each CounterBiz thing has happened, kept in the app's preferences.
 */
public class CounterPreferences {

    public static int getCount(String biz) {
        return ServiceLocator.getInstance().getPreferences().getInt("counter_" + biz, 0);
    }

    public static void increase(String biz) {
        ServiceLocator.getInstance().getPreferences().putInt("counter_" + biz, getCount(biz) + 1);
    }
}
