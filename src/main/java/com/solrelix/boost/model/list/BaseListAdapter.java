/*
 * Base for expandable list adapters built on a list of GroupData supplied by the caller. Group
 * counts, children and items are read straight from that list, and the two view getters hand off
 * to the abstract createGroupView and createChildView. The list is held by reference, so changes
 * made through removeGroup or by the caller show up in the adapter. After changing the list
 * directly, the caller needs notifyDataSetChanged before the view redraws.
 */
package com.solrelix.boost.model.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.solrelix.boost.function.boost.bean.GroupData;

import java.util.List;

/**
 * The base of the expandable lists' adapters: groups and their children come from the given
 * list of groups, the views from createGroupView and createChildView.
 */
public abstract class BaseListAdapter<T extends GroupData<?>> extends BaseExpandableListAdapter {

    /**
     * The same list object the caller passed in; removeGroup changes it in place.
     */
    protected final List<T> groups;
    protected final Context context;

    public BaseListAdapter(List<T> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    public abstract View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    public abstract View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    public T getGroupData(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Removes the first element equal to the group; if the group is absent the list stays the
     * same, but a redraw is still triggered.
     */
    public void removeGroup(T group) {
        groups.remove(group);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count and the children come from the group object at that position, so
        // subclasses only supply views.
        return getGroupData(groupPosition).getChildCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupData(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGroupData(groupPosition).getChild(childPosition);
    }

    /**
     * Ids are just positions, so they shift when a group is removed; hasStableIds returns false to
     * match this, so the list does not keep state by id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child can be selected, so child clicks reach the list's child click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return createGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }
}
