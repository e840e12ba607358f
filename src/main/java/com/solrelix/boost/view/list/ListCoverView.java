package com.solrelix.boost.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solrelix.boost.function.clean.manager.CleanCoverController;

/**
 * The header above a list, which a controller animates while the list's work runs.
 */
public class ListCoverView extends FrameLayout {

    public ListCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(CleanCoverController controller) {
        controller.setCoverView(this);
    }
}
