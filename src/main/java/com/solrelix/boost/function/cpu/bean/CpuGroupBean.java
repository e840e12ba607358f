package com.solrelix.boost.function.cpu.bean;

import com.solrelix.boost.function.boost.bean.GroupData;

import java.util.List;

/**
 * The CPU cooler's card: a title and its rows.
 */
public class CpuGroupBean extends GroupData<CpuItemBean> {

    public CpuGroupBean(List<CpuItemBean> items) {
        super(items);
    }
}
