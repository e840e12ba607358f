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

    /**
     * The page the ad takes: 2 the GAS curtain, 3 the card, otherwise the classic curtain.
     */
    public int getStyle() {
        return mStyle;
    }
}
