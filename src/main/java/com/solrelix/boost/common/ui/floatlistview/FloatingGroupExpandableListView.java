/*
 * An ExpandableListView with just the XML-inflation constructor, so layouts can declare it; it
 * adds no behaviour of its own.
 */
package com.solrelix.boost.common.ui.floatlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class FloatingGroupExpandableListView extends ExpandableListView {
    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
