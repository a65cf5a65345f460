/*
 * Touch view that maps horizontal position to a speed factor on a base-10 log scale between two
 * 12dp margins. valueAt turns a touch x into a factor rounded to 0.1, and xOf turns a factor back
 * into x for drawing. onTouchEvent stores each value through setValue, which clamps it to 0.1..10,
 * and passes the stored value to the listener. onDraw draws the base line, a tick and label for
 * each LABELS entry, then the orange part and the knob at the value.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Speed ruler from 0.1x to 10x on a log scale, 1x in the middle: the position f (0..1) along the
 * ruler stands for 10^(2f - 1), rounded to 0.1. Labels mark 0.1x, 1x, 2x, 5x and 10x. A drag
 * reports start, each move and the end with the value under the finger.
 */
public class RulerSeekbar extends View {

    private static final float MIN = 0.1f;
    private static final float MAX = 10f;
    private static final float[] LABELS = {0.1f, 0.5f, 1f, 2f, 5f, 10f};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Starts at 1, the middle of the ruler.
     */
    private float mValue = 1f;
    private OnSeekListener mListener;

    public RulerSeekbar(Context context) {
        this(context, null);
    }

    public RulerSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(0xFFCCCCCC);
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        mValue = Math.max(MIN, Math.min(MAX, value));
        invalidate();
    }

    public void setOnSeekListener(OnSeekListener listener) {
        mListener = listener;
    }

    private float margin() {
        return 12 * mDensity;
    }

    float valueAt(float x) {
        float width = getWidth() - 2 * margin();
        // With no width, the middle is used, which gives 1.
        float f = width > 0 ? Math.max(0, Math.min(1, (x - margin()) / width)) : 0.5f;
        // f 0 gives 0.1, f 0.5 gives 1, and f 0.75 gives 3.162, which is rounded below to 3.2.
        float value = (float) Math.pow(10, 2 * f - 1);
        // Rounding to tenths makes the low end coarse: f 0.1 gives 0.158, which becomes 0.2.
        return Math.max(MIN, Math.min(MAX, Math.round(value * 10) / 10f));
    }

    private float xOf(float value) {
        // Inverse of valueAt: 2 gives f = (0.301 + 1) / 2 ≈ 0.65.
        float f = (float) ((Math.log10(value) + 1) / 2);
        return margin() + (getWidth() - 2 * margin()) * f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setValue(value);
                if (mListener != null) {
                    mListener.onSeekStart(mValue);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move is reported only when the rounded value changes, so small moves within
                // one 0.1 step send nothing.
                if (value != mValue) {
                    setValue(value);
                    if (mListener != null) {
                        mListener.onSeek(mValue);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The end value is read at the release point, so it can differ from the last
                // reported move.
                setValue(value);
                if (mListener != null) {
                    mListener.onSeekEnd(mValue);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float baseY = getHeight() * 0.6f;
        mPaint.setColor(0xFF888888);
        canvas.drawLine(margin(), baseY, getWidth() - margin(), baseY, mPaint);
        for (float label : LABELS) {
            float x = xOf(label);
            canvas.drawLine(x, baseY - 6 * mDensity, x, baseY, mPaint);
            // Values below 1 print as floats, such as 0.5x; the others print as integers, such as
            // 2x.
            canvas.drawText((label < 1 ? Float.toString(label) : Integer.toString((int) label)) + "x", x,
                    baseY + 14 * mDensity, mTextPaint);
        }
        mPaint.setColor(0xFFFF8A00);
        float x = xOf(mValue);
        canvas.drawLine(margin(), baseY, x, baseY, mPaint);
        canvas.drawCircle(x, baseY, 6 * mDensity, mPaint);
    }

    public interface OnSeekListener {
        void onSeekStart(float value);

        void onSeek(float value);

        void onSeekEnd(float value);
    }
}
