/*
 * Delegates every adapter query to the wrapped adapter, so the list view sees its groups,
 * children, IDs, view types and views unchanged. Only observer registration also touches the
 * wrapper's own observable.
 */
package com.solrelix.boost.common.ui.floatlistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Hands an expandable adapter to the floating-group list view, passing every call and change on.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * The adapter whose data and views are shown; it is fixed at construction.
     */
    private final BaseExpandableListAdapter a;
    public WrapperExpandableListAdapter(BaseExpandableListAdapter a) { this.a = a; }
    /**
     * Registers on both the wrapper and the wrapped adapter, so a notifyDataSetChanged on either
     * one reaches the list view.
     */
    @Override public void registerDataSetObserver(DataSetObserver o) { super.registerDataSetObserver(o); a.registerDataSetObserver(o); }
    /**
     * Mirrors registration on both sides; removing from only one would leave the wrapped adapter
     * calling an observer the list view has dropped.
     */
    @Override public void unregisterDataSetObserver(DataSetObserver o) { super.unregisterDataSetObserver(o); a.unregisterDataSetObserver(o); }
    @Override public int getGroupCount() { return a.getGroupCount(); }
    @Override public int getChildrenCount(int g) { return a.getChildrenCount(g); }
    @Override public Object getGroup(int g) { return a.getGroup(g); }
    @Override public Object getChild(int g, int c) { return a.getChild(g, c); }
    @Override public long getGroupId(int g) { return a.getGroupId(g); }
    @Override public long getChildId(int g, int c) { return a.getChildId(g, c); }
    @Override public boolean hasStableIds() { return a.hasStableIds(); }
    @Override public View getGroupView(int g, boolean e, View v, ViewGroup p) { return a.getGroupView(g, e, v, p); }
    @Override public View getChildView(int g, int c, boolean l, View v, ViewGroup p) { return a.getChildView(g, c, l, v, p); }
    @Override public boolean isChildSelectable(int g, int c) { return a.isChildSelectable(g, c); }
    @Override public int getChildType(int g, int c) { return a.getChildType(g, c); }
    @Override public int getChildTypeCount() { return a.getChildTypeCount(); }
    @Override public int getGroupType(int g) { return a.getGroupType(g); }
    @Override public int getGroupTypeCount() { return a.getGroupTypeCount(); }
    /**
     * Passed through so that combined IDs match the ones the wrapped adapter would give on its
     * own.
     */
    @Override public long getCombinedChildId(long g, long c) { return a.getCombinedChildId(g, c); }
    @Override public long getCombinedGroupId(long g) { return a.getCombinedGroupId(g); }
}
