package com.solrelix.boost.function.cpu;

import com.solrelix.boost.R;

/**
 * What a CPU check found, with the title of its card and the degrees Celsius a cool takes off.
 */
public enum CpuProblemType {
    NONE(R.string.cpu_problem_none, 0),
    HIGHTEMP(R.string.cpu_problem_high_temp, 3),
    OVERHEAT(R.string.cpu_problem_overheat, 5),
    BLOCK(R.string.cpu_problem_block, 0);

    private final int groupTitleRes;
    private final int tempDropped;

    CpuProblemType(int groupTitleRes, int tempDropped) {
        this.groupTitleRes = groupTitleRes;
        this.tempDropped = tempDropped;
    }

    public int getGroupTitleRes() {
        return groupTitleRes;
    }

    public int getTempDropped() {
        return tempDropped;
    }
}
