/*
 * Badge that switches between a progress spinner and a result icon, both stacked to fill the same
 * frame. setState shows exactly one of the two and scales the whole badge by the entrance the
 * screen was opened from.
 */
package com.solrelix.boost.function.wifichecker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sdspeed.cleaner.R;

/**
 * The top badge of the result screen: a spinning progress while the check runs, then the safe or
 * warning mark. The outer card shows a smaller badge.
 */
public class WifiLoadingView extends FrameLayout {

    private final ProgressBar mProgress;
    private final ImageView mResult;

    public WifiLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        mResult = new ImageView(context);
        addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mResult, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Checking shows only the spinner; any other status shows the icon, which is the safe image
     * for FinishSafe and the warning image for every other status.
     */
    public void setState(WifiCheckInfo.Status status, WifiCheckerActivity.Entrance entrance) {
        boolean checking = status == WifiCheckInfo.Status.Checking;
        mProgress.setVisibility(checking ? View.VISIBLE : View.GONE);
        mResult.setVisibility(checking ? View.GONE : View.VISIBLE);
        // The image is set even while the icon is hidden, so it is already correct when the status
        // leaves Checking.
        mResult.setImageResource(status == WifiCheckInfo.Status.FinishSafe
                ? R.drawable.wifi_state_safe : R.drawable.wifi_state_warning);
        // The Outer entrance draws the badge at 70% size, around the view's default center pivot;
        // every other entrance draws it at full size.
        float scale = entrance == WifiCheckerActivity.Entrance.Outer ? 0.7f : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }
}
