package com.solrelix.boost.function.clean.bean;

import com.solrelix.boost.view.GroupSelectBox.SelectState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One junk entry of a group: its title, the path shown, the paths that cleaning deletes, its size
 * and selection, and the sub items it expands to.
 */
public class CleanItemBean extends CleanChildBean {

    private final CleanGroupType groupType;
    private final String title;
    private final String path;
    private final List<String> paths;
    protected long size;
    private SelectState selectState = SelectState.NONE_SELECTED;
    private final ArrayList<CleanSubItemBean> subItems = new ArrayList<>();
    private boolean expanded;

    public CleanItemBean(CleanGroupType groupType, String title, String path, long size) {
        this(groupType, title, path, Collections.singletonList(path), size);
    }

    public CleanItemBean(CleanGroupType groupType, String title, String path, List<String> paths, long size) {
        super(path);
        this.groupType = groupType;
        this.title = title;
        this.path = path;
        this.paths = paths;
        this.size = size;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.ITEM;
    }

    public CleanGroupType getGroupType() {
        return groupType;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public List<String> getPaths() {
        return paths;
    }

    public long getSize() {
        return size;
    }

    /**
     * The size of what is selected: the whole item, or its checked sub items.
     */
    public long getCheckedSize() {
        if (isChecked() || subItems.isEmpty()) {
            return isChecked() ? size : 0;
        }
        long checked = 0;
        for (CleanSubItemBean subItem : subItems) {
            checked += subItem.isChecked() ? subItem.getSize() : 0;
        }
        return checked;
    }

    public SelectState getSelectState() {
        return selectState;
    }

    public void setSelectState(SelectState selectState) {
        this.selectState = selectState;
    }

    /**
     * All selected turns to none; none or partly selected turns to all.
     */
    public void switchSelectState(SelectState state) {
        selectState = state == SelectState.ALL_SELECTED ? SelectState.NONE_SELECTED : SelectState.ALL_SELECTED;
    }

    public boolean isChecked() {
        return selectState == SelectState.ALL_SELECTED;
    }

    public boolean isUnchecked() {
        return selectState == SelectState.NONE_SELECTED;
    }

    public void setChecked(boolean checked) {
        selectState = checked ? SelectState.ALL_SELECTED : SelectState.NONE_SELECTED;
    }

    public ArrayList<CleanSubItemBean> getSubItems() {
        return subItems;
    }

    /**
     * Drops a sub item, its path and its size.
     */
    public void removeSubItem(CleanSubItemBean subItem) {
        if (subItems.remove(subItem)) {
            paths.remove(subItem.getPath());
            size -= subItem.getSize();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Takes the state of the sub items, where there are any, and the size of the unchecked ones
     * away from the checked size.
     */
    void updateStateBySubItems() {
        if (subItems.isEmpty()) {
            return;
        }
        int checked = 0;
        for (CleanSubItemBean subItem : subItems) {
            checked += subItem.isChecked() ? 1 : 0;
        }
        selectState = checked == 0 ? SelectState.NONE_SELECTED
                : checked == subItems.size() ? SelectState.ALL_SELECTED : SelectState.MULT_SELECTED;
    }
}
