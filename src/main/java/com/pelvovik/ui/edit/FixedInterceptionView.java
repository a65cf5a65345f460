/*
 * Draws the fixed trim window over the thumbnail strip and converts a trim length into a zoom for
 * that strip. init returns how many seconds each thumbnail must stand for, so the trim length
 * exactly fills the window. setProgress then moves the play line in proportion across the window.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelvovik.utils.EditValueUtils;

/**
 * Fixed trim window over the thumbnail strip: the middle 80% of the view is the window, which
 * stands for the whole trim length, the sides are shaded, and a line marks the play position
 * inside the window.
 */
public class FixedInterceptionView extends View {

    /**
     * Fraction of the width shaded on each side. The window is the remaining 1 − 2×MARGIN.
     */
    private static final float MARGIN = 0.1f;

    private final Paint mShadowPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTrimTime = 0;
    private int mProgress = 0;

    public FixedInterceptionView(Context context) {
        this(context, null);
    }

    public FixedInterceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mShadowPaint.setColor(0x99000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(0xFFFF8A00);
        mLinePaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(0xFFFFFFFF);
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
        invalidate();
    }

    /**
     * Left edge of the window in px.
     */
    public float getLeftValue() {
        return getWidth() * MARGIN;
    }

    private float windowWidth() {
        return getWidth() * (1 - 2 * MARGIN);
    }

    /**
     * Sets the trim length the window stands for.
     *
     * @param trimTime ms
     * @return seconds one thumbnail must stand for so that the window spans the trim length
     */
    public float init(int trimTime) {
        mTrimTime = trimTime;
        invalidate();
        float window = windowWidth();
        // Example: a 10 000 ms trim over a 1000 px view (an 800 px window) gives 10 × THUMB_WIDTH
        // / 800 seconds per thumbnail. Before layout the width is 0, so the ITEM_TIME default is
        // returned instead.
        return window > 0 ? trimTime / 1000f * EditValueUtils.THUMB_WIDTH / window : EditValueUtils.ITEM_TIME;
    }

    /**
     * @param progress ms from the start of the trim window
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getLeftValue();
        float right = left + windowWidth();
        canvas.drawRect(0, 0, left, getHeight(), mShadowPaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), mShadowPaint);
        canvas.drawRect(left, 0, right, getHeight(), mFramePaint);
        if (mTrimTime > 0) {
            // Progress is clamped to the window. Example: width 1000, trim 10 000 ms, progress
            // 2500 ms gives 100 + 800×0.25 = 300 px.
            float x = left + windowWidth() * Math.max(0, Math.min(1, mProgress * 1f / mTrimTime));
            canvas.drawLine(x, 0, x, getHeight(), mLinePaint);
        }
    }
}
