/*
 * An image view that switches between an unchecked and a checked image as its state changes.
 */
package com.solrelix.boost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ItemCheckBox extends ImageView {

    private int uncheckedImage;
    private int checkedImage;
    private boolean checked;

    public ItemCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageRes(int unchecked, int checked) {
        uncheckedImage = unchecked;
        checkedImage = checked;
        // Redraws with the kept state, so images set after setChecked still match it.
        setChecked(this.checked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? checkedImage : uncheckedImage);
    }
}
