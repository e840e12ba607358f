package com.solrelix.boost.function.boost.bean;

import com.solrelix.boost.model.app.RunningAppInfo;

import java.util.List;

/**
 * The boost list's group of running apps.
 */
public class AppGroupData extends GroupData<RunningAppInfo> {

    public AppGroupData(List<RunningAppInfo> apps) {
        super(apps);
    }

    @Override
    public int getType() {
        return 1;
    }
}
