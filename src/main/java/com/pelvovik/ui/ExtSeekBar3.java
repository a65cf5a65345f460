/*
 * Seek bar with a movable zero point. getShowValue maps the progress to -100..100 around max times
 * the left value. onDraw draws an orange line from that zero to the thumb, a dot at the zero when
 * it lies past the left end, and the shown value above the thumb. Each side of the zero is scaled
 * on its own, so the two halves need not be the same length.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar whose zero sits at a fraction of the track (the left value): the part between that
 * point and the thumb is filled and the prompt shows -100..100, e.g. with left value 0.5 and
 * max 100, progress 75 shows 50 and progress 25 shows -50. Left value 0 is a plain 0..100 bar.
 */
public class ExtSeekBar3 extends AppCompatSeekBar {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLeftValue = 0f;
    private final float mDensity;

    public ExtSeekBar3(Context context) {
        this(context, null);
    }

    public ExtSeekBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mFillPaint.setColor(0xFFFF8A00);
        mFillPaint.setStrokeWidth(2 * mDensity);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (20 * mDensity), getPaddingRight(), getPaddingBottom());
    }

    public void setLeftValue(float leftValue) {
        mLeftValue = leftValue;
        invalidate();
    }

    int getShowValue() {
        // The progress at which the shown value is 0; with max 100 and left value 0.3 it is 30.
        float middle = getMax() * mLeftValue;
        int progress = getProgress();
        if (progress >= middle) {
            // Above the zero, the rest of the bar maps to 0..100: with middle 30, progress 65
            // gives 35 * 100 / 70 = 50. When middle is at max, only progress max reaches this
            // line; it shows 0, and the division by zero is avoided.
            return middle >= getMax() ? 0 : Math.round((progress - middle) * 100 / (getMax() - middle));
        }
        // Below the zero, the left part maps to -100..0: with middle 30, progress 15 gives -15 *
        // 100 / 30 = -50.
        return Math.round((progress - middle) * 100 / middle);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || getMax() <= 0) {
            return;
        }
        // Vertical centre of the area between the top and bottom padding, where the track lies.
        float trackY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float zero = getPaddingLeft() + width * mLeftValue;
        float x = getPaddingLeft() + width * getProgress() * 1f / getMax();
        // The fill runs from the zero to the thumb in either direction.
        canvas.drawLine(zero, trackY, x, trackY, mFillPaint);
        if (mLeftValue > 0) {
            canvas.drawCircle(zero, trackY, 3 * mDensity, mFillPaint);
        }
        canvas.drawText(Integer.toString(getShowValue()), x, getPaddingTop() - 6 * mDensity, mTextPaint);
    }
}
