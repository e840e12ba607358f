/*
 * Inflates the header layout into itself and exposes its number, unit and secondary text views for
 * callers to fill. Touches reach its children only after setCanDispatchTouchEvent(true), because
 * dispatch is refused by default.
 */
package com.solrelix.boost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrelix.boost.R;

/**
 * The header of the function screens: a large number with its unit, and a line beneath.
 */
public class FloatTitleScrollView extends FrameLayout {

    private final View mTextParent;
    private final TextView mNumber;
    private final TextView mUnit;
    private final TextView mSecondary;
    /**
     * False by default, so every touch is refused until it is enabled.
     */
    private boolean mCanDispatchTouchEvent;

    public FloatTitleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views as this frame's children, which the lookups
        // below rely on.
        LayoutInflater.from(context).inflate(R.layout.float_title_scroll_view, this, true);
        mTextParent = findViewById(R.id.float_title_text_parent);
        mNumber = (TextView) findViewById(R.id.float_title_number);
        mUnit = (TextView) findViewById(R.id.float_title_unit);
        mSecondary = (TextView) findViewById(R.id.float_title_secondary);
    }

    /**
     * Whether taps reach the texts; otherwise the header lets them through to what lies below.
     */
    public void setCanDispatchTouchEvent(boolean canDispatch) {
        mCanDispatchTouchEvent = canDispatch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without dispatching means neither this view nor its children take the
        // gesture, so it goes to the views behind.
        return mCanDispatchTouchEvent && super.dispatchTouchEvent(event);
    }

    public View getTextParentView() {
        return mTextParent;
    }

    public TextView getTextViewNumber() {
        return mNumber;
    }

    public TextView getTextViewUnit() {
        return mUnit;
    }

    public void setNumberText(CharSequence text) {
        mNumber.setText(text);
    }

    public void setNumberTextColor(int color) {
        mNumber.setTextColor(color);
    }

    public void setUnitText(CharSequence text) {
        mUnit.setText(text);
    }

    public void setSecondaryText(CharSequence text) {
        mSecondary.setText(text);
    }
}
