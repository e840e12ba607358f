package com.solrelix.boost.function.boost.bean;

import java.util.List;

/**
 * One titled group of an expandable list and the children it holds; the type tells the list
 * which kind of child view the group's rows use, 0 unless a group says otherwise.
 */
public abstract class GroupData<T> {

    private final List<T> mChildren;
    private String mTitle;

    public GroupData(List<T> children) {
        mChildren = children;
    }

    public int getType() {
        return 0;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<T> getChildren() {
        return mChildren;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public T getChild(int position) {
        return mChildren.get(position);
    }
}
