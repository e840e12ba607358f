/*
 * Drives the result card's views. init hides the count, the hint and the empty note and wires the
 * clicks; setCount, showProHint and showEmpty then decide which of those show, and show fades the
 * card in. Clicks go three ways: back goes to the OnBackListener, the hint posts a BoostDoneEvent
 * saying the accessibility boost awaits its permission, and the done button goes to the result
 * listener's refresh.
 */
package com.solrelix.boost.function.boost.boosting;

import android.view.View;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.common.ui.CommonTitle;
import com.solrelix.boost.function.boost.event.BoostDoneEvent;

/**
 * The done screen's result: what was freed, how many apps still run with the hint to stop them
 * too through the accessibility boost, or the note that all is clean; its button closes the screen.
 */
public class BoostResultCard implements View.OnClickListener {

    public interface BoostResultListener {
        void refresh();
    }

    private final View mRoot;
    private final TextView mText;
    private final TextView mSubText;
    private final TextView mCount;
    private final View mProHint;
    private final View mEmpty;
    /**
     * The last count set, kept for getCountForStats; showEmpty leaves it as it was, and it is 0 if
     * setCount was never called.
     */
    private int mCountValue;
    private CommonTitle.OnBackListener mBackListener;
    private BoostResultListener mResultListener;

    public BoostResultCard(View root, int functionId, int style) {
        mRoot = root;
        mText = (TextView) root.findViewById(R.id.boost_result_text);
        mSubText = (TextView) root.findViewById(R.id.boost_result_sub_text);
        mCount = (TextView) root.findViewById(R.id.boost_result_count);
        mProHint = root.findViewById(R.id.boost_result_pro_hint);
        mEmpty = root.findViewById(R.id.boost_result_empty);
    }

    /**
     * Must run before clicks do anything, since the constructor only finds the views.
     */
    public void init() {
        mCount.setVisibility(View.GONE);
        mProHint.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        mRoot.findViewById(R.id.boost_result_done).setOnClickListener(this);
        mRoot.findViewById(R.id.boost_result_back).setOnClickListener(this);
        mProHint.setOnClickListener(this);
    }

    public void show() {
        // Alpha goes to 0 first, so each call fades from nothing even if the card was already
        // visible.
        mRoot.setAlpha(0f);
        mRoot.animate().alpha(1f).setDuration(300).start();
    }

    public void setVisibility(int visibility) {
        mRoot.setVisibility(visibility);
    }

    public void setOnBackListener(CommonTitle.OnBackListener listener) {
        mBackListener = listener;
    }

    public void setResultListener(BoostResultListener listener) {
        mResultListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.boost_result_back) {
            if (mBackListener != null) {
                mBackListener.onBackClick();
            }
        } else if (v == mProHint) {
            // The accessibility boost starts once its service is on.
            BCleanApplication.postEvent(new BoostDoneEvent(true));
        } else if (mResultListener != null) {
            mResultListener.refresh();
        }
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setSubText(String text) {
        mSubText.setText(text);
    }

    public void setCount(int count) {
        mCountValue = count;
        // The plural form follows the count, which also fills the text: one app takes the singular
        // form, three the plural.
        mCount.setText(mRoot.getResources().getQuantityString(R.plurals.boost_result_running_apps, count, count));
        mCount.setVisibility(View.VISIBLE);
        // Only the empty note is hidden; the hint stays as it was until showProHint or showEmpty.
        mEmpty.setVisibility(View.GONE);
    }

    public void showProHint() {
        mProHint.setVisibility(View.VISIBLE);
    }

    /**
     * The note that all is clean, in place of the count and the hint.
     */
    public void showEmpty() {
        mCount.setVisibility(View.GONE);
        mProHint.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
    }

    public int getCountForStats() {
        return mCountValue;
    }

    public void release() {
        // Stops a fade still running and leaves alpha where it was.
        mRoot.animate().cancel();
    }
}
