/*
 * Scales itself to 95% on both axes while pressed and back to full size on release, following each
 * press-state change.
 */
package com.solrelix.boost.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shrinks a little while it is pressed.
 */
public class ZoomLinearLayout extends LinearLayout {

    public ZoomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed ? 0.95f : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }
}
