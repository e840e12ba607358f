/*
 * Shows one of three images for a group's selection state, choosing it by the state's ordinal.
 */
package com.solrelix.boost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A check box with three states: none, some or all of a group selected.
 */
public class GroupSelectBox extends ImageView {

    public enum SelectState {
        NONE_SELECTED, MULT_SELECTED, ALL_SELECTED
    }

    /**
     * Indexed by SelectState ordinal, so its order must match the enum: none, some, all.
     */
    private final int[] images = new int[3];
    private SelectState state = SelectState.NONE_SELECTED;

    public GroupSelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageSource(int none, int mult, int all) {
        images[0] = none;
        images[1] = mult;
        images[2] = all;
        // Reapplies the current state, so the new images show at once.
        setState(state);
    }

    public void setState(SelectState state) {
        this.state = state;
        setImageResource(images[state.ordinal()]);
    }
}
