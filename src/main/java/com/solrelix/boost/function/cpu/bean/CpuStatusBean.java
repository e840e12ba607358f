package com.solrelix.boost.function.cpu.bean;

import com.solrelix.boost.function.cpu.CpuProblemType;

import java.util.List;

/**
 * The result of a CPU check: the problem found, the temperature and the processes behind it.
 */
public class CpuStatusBean {

    private final CpuProblemType problemType;
    private final TemperatureBean temperature;
    private final List<CpuProcessBean> processes;

    public CpuStatusBean(CpuProblemType problemType, TemperatureBean temperature, List<CpuProcessBean> processes) {
        this.problemType = problemType;
        this.temperature = temperature;
        this.processes = processes;
    }

    public CpuProblemType getProblemType() {
        return problemType;
    }

    public TemperatureBean getTemperature() {
        return temperature;
    }

    public boolean hasProblem() {
        return problemType != CpuProblemType.NONE;
    }

    public boolean isLagDetected() {
        return problemType == CpuProblemType.BLOCK;
    }

    /**
     * The lagging processes for a BLOCK problem, else the running apps, the largest first.
     */
    public List<CpuProcessBean> getProcesses() {
        return processes;
    }
}
