/*
 * Stand-in for the bottom navigation bar library's text badge (shrunk name e): white text on a
 * red round background. See BottomNavigationBar.
 */
package com.ashokvarma.bottomnavigation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class e extends BadgeItem {

    private CharSequence text = "";

    public void a(CharSequence text) {
        this.text = text;
        refresh();
    }

    @Override
    void bind(TextView view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(100);
        drawable.setColor(Color.RED);
        view.setBackground(drawable);
        view.setTextColor(Color.WHITE);
        view.setTextSize(10);
        view.setPadding(8, 0, 8, 0);
        view.setText(text);
    }
}
