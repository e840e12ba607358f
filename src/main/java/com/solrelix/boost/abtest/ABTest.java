package com.solrelix.boost.abtest;

import com.solrelix.boost.application.BCleanApplication;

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
}
