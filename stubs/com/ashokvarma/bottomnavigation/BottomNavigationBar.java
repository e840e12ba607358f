/*
 * Stand-in for the bottom navigation bar library (com.ashokvarma.bottomnavigation), which the app
 * knows only by its shrunk names: a plain working bar. a() builds one item view per added item c,
 * a tap or a(position, callListener) selects a tab and reports it to the listener a, and each
 * item shows its badge (d, e).
 */
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrelix.boost.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends FrameLayout {

    /**
     * The tab listener: a selected, b unselected, c selected again.
     */
    public interface a {
        void a(int position);

        void b(int position);

        void c(int position);
    }

    private final LinearLayout itemContainer;
    private final List<c> items = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private a listener;
    private int activeColor;
    private int inactiveColor;
    private int selected = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemContainer = new LinearLayout(context);
        itemContainer.setId(R.id.bottom_navigation_bar_item_container);
        addView(itemContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The bar's background colour.
     */
    public BottomNavigationBar e(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
        return this;
    }

    /**
     * The colour of the selected tab's icon.
     */
    public BottomNavigationBar d(int colorRes) {
        activeColor = getResources().getColor(colorRes);
        return this;
    }

    /**
     * The colour of the other tabs' icons.
     */
    public BottomNavigationBar c(int colorRes) {
        inactiveColor = getResources().getColor(colorRes);
        return this;
    }

    public BottomNavigationBar a(a listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The mode; this bar has one look, fixed items without titles.
     */
    public BottomNavigationBar a(int mode) {
        return this;
    }

    /**
     * The background style; this bar keeps a static background.
     */
    public BottomNavigationBar b(int style) {
        return this;
    }

    public BottomNavigationBar a(c item) {
        items.add(item);
        return this;
    }

    /**
     * Builds the item views and selects the first tab.
     */
    public void a() {
        itemContainer.removeAllViews();
        icons.clear();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            c item = items.get(i);
            FrameLayout container = new FrameLayout(getContext());
            container.setId(R.id.fixed_bottom_navigation_container);
            container.setContentDescription(item.title);
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    a(position, true);
                }
            });
            FrameLayout iconContainer = new FrameLayout(getContext());
            iconContainer.setId(R.id.fixed_bottom_navigation_icon_container);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconRes);
            iconContainer.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (item.badge != null) {
                iconContainer.addView(item.badge.createView(getContext()));
            }
            container.addView(iconContainer, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER));
            itemContainer.addView(container, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            icons.add(icon);
        }
        selected = -1;
        a(0, false);
    }

    /**
     * Selects the tab at position, telling the listener when callListener is set.
     */
    public void a(int position, boolean callListener) {
        int old = selected;
        selected = position;
        for (int i = 0; i < icons.size(); i++) {
            icons.get(i).setColorFilter(i == position ? activeColor : inactiveColor);
            itemContainer.getChildAt(i).setSelected(i == position);
        }
        if (!callListener || listener == null) {
            return;
        }
        if (old == position) {
            listener.c(position);
        } else {
            if (old >= 0) {
                listener.b(old);
            }
            listener.a(position);
        }
    }
}
