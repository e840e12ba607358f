/*
 * Stand-in for the bottom navigation bar library's badge, the base of the shape badge d and the
 * text badge e: a view on the item's icon that shows or hides. See BottomNavigationBar.
 */
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BadgeItem {

    private int gravity = Gravity.END;
    private boolean hidden;
    TextView view;

    public void a(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Shows the badge.
     */
    public void g() {
        a(false);
    }

    /**
     * Hides the badge.
     */
    public void h() {
        b(false);
    }

    public void a(boolean animate) {
        hidden = false;
        refresh();
    }

    public void b(boolean animate) {
        hidden = true;
        refresh();
    }

    /**
     * Whether the badge is hidden.
     */
    public boolean i() {
        return hidden;
    }

    View createView(Context context) {
        view = new TextView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity | Gravity.TOP));
        refresh();
        return view;
    }

    void refresh() {
        if (view != null) {
            bind(view);
            view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    abstract void bind(TextView view);
}
