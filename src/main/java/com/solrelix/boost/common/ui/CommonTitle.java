/*
 * Inflates the title layout into itself and sends clicks on the back sign and the extra button to
 * the listener set for each. A click with no listener set is ignored. The extra button shows once
 * setExtraBtn gives it an image, and setExtraBtnVisibility can hide it again. The title's start
 * padding depends on whether the back sign is visible.
 */
package com.solrelix.boost.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;

/**
 * The screens' title bar: a back sign, the title and an optional extra button on the right.
 */
public class CommonTitle extends FrameLayout implements View.OnClickListener {

    public interface OnBackListener {
        void onBackClick();
    }

    public interface TitleExtraListener {
        void onExtraClick();
    }

    private final ImageView mBackSign;
    private final TextView mTitle;
    private final ImageView mExtraBtn;
    private OnBackListener mBackListener;
    private TitleExtraListener mExtraListener;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
        setBackgroundResource(R.color.common_title_background);
        mBackSign = (ImageView) findViewById(R.id.common_title_back_sign);
        mTitle = (TextView) findViewById(R.id.common_title_name);
        mExtraBtn = (ImageView) findViewById(R.id.common_title_extra_btn);
        mBackSign.setOnClickListener(this);
        mExtraBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so the clicked view decides which callback runs.
        if (v == mBackSign && mBackListener != null) {
            mBackListener.onBackClick();
        } else if (v == mExtraBtn && mExtraListener != null) {
            mExtraListener.onExtraClick();
        }
    }

    public void setOnBackListener(OnBackListener listener) {
        mBackListener = listener;
    }

    public void setOnExtraListener(TitleExtraListener listener) {
        mExtraListener = listener;
    }

    public void setTitleName(int resId) {
        mTitle.setText(resId);
    }

    public void setTitleName(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setBackGroundTransparent() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setBackSignVisibility(boolean visible) {
        // GONE frees the sign's space. The title padding only changes when updateTitle or
        // refreshBackSign runs afterwards.
        mBackSign.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the back sign again after its visibility or image changed.
     */
    public void refreshBackSign() {
        mBackSign.invalidate();
        updateTitle();
    }

    /**
     * Lines the title up after the back sign, or at the bar's start when the sign is hidden.
     */
    public void updateTitle() {
        // Example: with right padding 16, a hidden sign gives padding 16, 0, 16, 0 and a visible
        // one gives 0, 0, 16, 0. Top and bottom are always reset to 0.
        int start = mBackSign.getVisibility() == View.VISIBLE ? 0 : mTitle.getPaddingRight();
        mTitle.setPadding(start, 0, mTitle.getPaddingRight(), 0);
    }

    public void setExtraBtn(int resId) {
        mExtraBtn.setImageResource(resId);
        // Setting an image also makes the button visible.
        mExtraBtn.setVisibility(View.VISIBLE);
    }

    public void setExtraBtnColorFilter(int color, PorterDuff.Mode mode) {
        mExtraBtn.setColorFilter(color, mode);
    }

    public void setExtraBtnEnabled(boolean enabled) {
        mExtraBtn.setEnabled(enabled);
    }

    public void setExtraBtnVisibility(int visibility) {
        mExtraBtn.setVisibility(visibility);
    }
}
