package com.solrelix.boost.abtest;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.core.ServiceLocator;

/**
 * The user's test groups.
 */
public class ABTest {

    private static final ABTest sInstance = new ABTest();

    public static ABTest getInstance() {
        return sInstance;
    }

    /**
     * A user who updated over an older version rather than installing this one first.
     */
    public boolean isUpGradeUser() {
        return !BCleanApplication.getLaunchInfo().isNewUser();
    }

    /**
     * The user's group is kept as a number in the preferences: 0 for "a", 1 for "b" and so on.
     */
    public boolean isTestUser(String group) {
        long index = ServiceLocator.getInstance().getPreferences().getLong("abtest_user_group", 0);
        return group.equals(String.valueOf((char) ('a' + index)));
    }

    /**
     * The plan of the test the user takes part in is kept in the preferences by its name.
     */
    public boolean isTestPlan(String plan) {
        return plan.equals(ServiceLocator.getInstance().getPreferences().getString("abtest_plan", ""));
    }
}
