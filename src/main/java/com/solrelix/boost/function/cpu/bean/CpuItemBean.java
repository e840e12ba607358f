package com.solrelix.boost.function.cpu.bean;

import com.solrelix.boost.model.app.RunningAppInfo;

/**
 * A row of the CPU cooler's card: the process behind a problem, or a running app to cool.
 */
public class CpuItemBean {

    private CpuProcessBean process;
    private RunningAppInfo appInfo;

    public void setProcess(CpuProcessBean process) {
        this.process = process;
    }

    public void setAppInfo(RunningAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getPackageName() {
        return appInfo != null ? appInfo.packageName : process.getPackageName();
    }
}
