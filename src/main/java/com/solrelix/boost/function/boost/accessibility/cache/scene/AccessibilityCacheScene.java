/*
 * Draws a circle that grows from the canvas centre with the time since start. It tells a
 * BoostAnimCallback when it may go on and when the run ends. The caller redraws while draw returns
 * true.
 */
package com.solrelix.boost.function.boost.accessibility.cache.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import com.solrelix.boost.anim.BoostAnimCallback;
import com.solrelix.boost.application.BCleanApplication;

/**
 * The sweep that the boost screens play: a circle that grows from the centre over 600 ms.
 */
public class AccessibilityCacheScene {

    private static final long DURATION = 600;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BoostAnimCallback mCallback;
    /**
     * Negative until start, and draw does nothing before then.
     */
    private long mStartTime = -1;

    public AccessibilityCacheScene(Context context) {
        mPaint.setColor(0x551E88E5);
    }

    public void setCallback(BoostAnimCallback callback) {
        mCallback = callback;
    }

    public void start() {
        mStartTime = SystemClock.uptimeMillis();
        if (mCallback != null) {
            final BoostAnimCallback callback = mCallback;
            BCleanApplication.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCallbackIdle();
                }
            });
            // The end is timed on its own, so onAnimationFinished comes after DURATION even if no
            // frame is drawn.
            BCleanApplication.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onAnimationFinished();
                }
            }, DURATION);
        }
    }

    /**
     * @return whether the animation goes on and wants another frame
     */
    public boolean draw(Canvas canvas, int width, int height) {
        if (mStartTime < 0) {
            return false;
        }
        // At 300 ms on a 1080 by 1920 canvas the fraction is 0.5 and the radius 480; from 600 ms
        // on it stays 1, the radius is 960 and draw returns false.
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) DURATION);
        canvas.drawCircle(width / 2f, height / 2f, fraction * Math.max(width, height) / 2f, mPaint);
        return fraction < 1f;
    }
}
