/*
 * Stand-in for the bottom navigation bar library's shape badge (shrunk name d): a solid dot of a
 * given shape, size and colour. See BottomNavigationBar.
 */
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class d extends BadgeItem {

    private int shape;
    private int width;
    private int height;
    private int color;

    /**
     * The shape: 0 an oval, else a rectangle.
     */
    public void b(int shape) {
        this.shape = shape;
    }

    public void a(Context context, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        width = (int) (widthDp * density);
        height = (int) (heightDp * density);
    }

    public void c(int color) {
        this.color = color;
    }

    @Override
    void bind(TextView view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape == 0 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        view.setBackground(drawable);
        view.setWidth(width);
        view.setHeight(height);
    }
}
