package com.solrelix.boost.function.recommendpicturead.view;

import android.content.Context;

/**
 * The media card: a preview with a play sign over it.
 */
public class MediaCardView extends NormalMediaCardView {

    public MediaCardView(Context context, int layoutMode) {
        super(context, layoutMode);
    }

    @Override
    protected int getType() {
        return 2;
    }
}
