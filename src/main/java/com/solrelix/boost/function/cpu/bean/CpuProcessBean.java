package com.solrelix.boost.function.cpu.bean;

/**
 * A running app's process as the CPU check sees it: package, pid and memory in KB.
 */
public class CpuProcessBean {

    private String packageName;
    private int pid;
    private int memory;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getMemory() {
        return memory;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }
}
