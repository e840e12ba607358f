package com.solrelix.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress wheel. It spins from the start, until a progress is set or stopSpinning is
 * called; setProgress then fills the ring toward the given share at the spin speed, and
 * setInstantProgress fills it at once.
 */
public class ProgressWheel extends View {
    private static final float SPIN_ARC = 100f;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private final int defaultSize;

    // Turns per second, for the spin and for the fill.
    private float spinSpeed = 0.75f;
    private boolean spinning = true;
    private float spinAngle;
    // Degrees filled now and the degrees setProgress aims at.
    private float filled;
    private float target;
    private long lastFrameTime;
    private ProgressCallback callback;

    public interface ProgressCallback {
        /**
         * Reports the share filled, from 0 to 1, each time it changes.
         */
        void onProgressChanged(float progress);
    }

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        defaultSize = (int) (48 * density);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(0x33009688);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFF009688);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float radius = (Math.min(defaultSize, Math.min(w, h)) - barPaint.getStrokeWidth()) / 2;
        circleBounds.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    public void startSpinning() {
        spinning = true;
        lastFrameTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        filled = 0;
        target = 0;
        invalidate();
    }

    public void setSpinSpeed(float turnsPerSecond) {
        spinSpeed = turnsPerSecond;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void setProgress(float progress) {
        spinning = false;
        target = Math.min(progress, 1f) * 360f;
        lastFrameTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setInstantProgress(float progress) {
        spinning = false;
        target = Math.min(progress, 1f) * 360f;
        setFilled(target);
        invalidate();
    }

    private void setFilled(float degrees) {
        filled = degrees;
        if (callback != null) {
            callback.onProgressChanged(filled / 360f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        float step = (now - lastFrameTime) / 1000f * spinSpeed * 360f;
        lastFrameTime = now;
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        if (spinning) {
            spinAngle = (spinAngle + step) % 360f;
            canvas.drawArc(circleBounds, spinAngle - 90, SPIN_ARC, false, barPaint);
            invalidate();
            return;
        }
        if (filled != target) {
            // The fill moves toward the target and stops exactly on it.
            setFilled(filled < target ? Math.min(filled + step, target) : Math.max(filled - step, target));
            invalidate();
        }
        canvas.drawArc(circleBounds, -90, filled, false, barPaint);
    }
}
