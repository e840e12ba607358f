package com.solrelix.boost.function.functionad.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The place on a result screen where the function's ad shows once one is loaded.
 */
public class AdSlotView extends FrameLayout {

    private final int mStyle;

    public AdSlotView(Context context, int style) {
        super(context);
        mStyle = style;
    }
}
