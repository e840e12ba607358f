package com.solrelix.boost.model.app;

import java.io.Serializable;

/**
 * A running app as the boost and CPU screens list it: its package, label, main process id,
 * memory in KB and whether the user keeps it on the boost whitelist.
 */
public class RunningAppInfo implements Serializable {

    public String packageName;
    public String appName;
    public int pid;
    public long memorySize;
    public boolean isWhitelisted;
}
