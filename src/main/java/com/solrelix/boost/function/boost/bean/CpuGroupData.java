package com.solrelix.boost.function.boost.bean;

import java.util.List;

/**
 * The boost list's CPU row, above the apps.
 */
public class CpuGroupData extends GroupData<CpuIssueData> {

    public CpuGroupData(List<CpuIssueData> issues) {
        super(issues);
    }
}
