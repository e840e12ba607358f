/*
 * Holds one group of the clean list and derives its sizes from the item rows among its children,
 * skipping sub item rows. Its selection is a stored field. updateStateByItems recomputes it from
 * the items. updateStateBySubItems first updates each item from its sub items, then does the same.
 * Callers must run one of these after changing an item's selection, as nothing else keeps the
 * field in step. The scan and progress flags are plain markers set by the clean flow.
 */
package com.solrelix.boost.function.clean.bean;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.boost.bean.GroupData;
import com.solrelix.boost.view.GroupSelectBox.SelectState;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the clean list. Its children are its items and, below each expanded item, that
 * item's sub items.
 */
public class CleanGroupBean extends GroupData<CleanChildBean> {

    private final CleanGroupType groupType;
    private SelectState selectState = SelectState.NONE_SELECTED;
    private boolean scanFinished;
    private boolean progressFinished;

    public CleanGroupBean(CleanGroupType groupType) {
        super(new ArrayList<CleanChildBean>());
        this.groupType = groupType;
    }

    public CleanGroupType getGroupType() {
        return groupType;
    }

    @Override
    public String getTitle() {
        // Resolves the title from the application's resources on each call, so it follows the
        // current locale.
        return BCleanApplication.getAppContext().getString(groupType.getTitleId());
    }

    /**
     * Keeps only item rows. The sub item rows shown below expanded items are left out, so their
     * sizes are not counted twice.
     */
    public List<CleanItemBean> getItems() {
        List<CleanItemBean> items = new ArrayList<>();
        for (CleanChildBean child : getChildren()) {
            if (child.isItem()) {
                items.add((CleanItemBean) child);
            }
        }
        return items;
    }

    public long getSize() {
        long size = 0;
        for (CleanItemBean item : getItems()) {
            size += item.getSize();
        }
        return size;
    }

    /**
     * Sums each item's checked size; for a partly selected item that counts only its checked sub
     * items.
     */
    public long getCheckedSize() {
        long size = 0;
        for (CleanItemBean item : getItems()) {
            size += item.getCheckedSize();
        }
        return size;
    }

    public SelectState getSelectState() {
        return selectState;
    }

    public void setSelectState(SelectState selectState) {
        this.selectState = selectState;
    }

    public void switchSelectState(SelectState state) {
        // Toggles from the state passed in, not the stored one: ALL_SELECTED becomes
        // NONE_SELECTED, and NONE or MULT becomes ALL_SELECTED.
        selectState = state == SelectState.ALL_SELECTED ? SelectState.NONE_SELECTED : SelectState.ALL_SELECTED;
    }

    public boolean isChecked() {
        return selectState == SelectState.ALL_SELECTED;
    }

    public void updateStateBySubItems() {
        for (CleanItemBean item : getItems()) {
            item.updateStateBySubItems();
        }
        updateStateByItems();
    }

    public void updateStateByItems() {
        int all = 0;
        int none = 0;
        List<CleanItemBean> items = getItems();
        for (CleanItemBean item : items) {
            all += item.isChecked() ? 1 : 0;
            none += item.isUnchecked() ? 1 : 0;
        }
        // Three items with one checked and two unchecked give MULT_SELECTED. In an empty group,
        // none and size are both 0, so the result is NONE_SELECTED.
        selectState = none == items.size() ? SelectState.NONE_SELECTED
                : all == items.size() ? SelectState.ALL_SELECTED : SelectState.MULT_SELECTED;
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    public void setScanFinished(boolean scanFinished) {
        this.scanFinished = scanFinished;
    }

    public boolean isProgressFinished() {
        return progressFinished;
    }

    public void setProgressFinished(boolean progressFinished) {
        this.progressFinished = progressFinished;
    }
}
