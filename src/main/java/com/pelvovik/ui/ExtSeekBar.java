/*
 * Seek bar that prints the min value plus the progress above the thumb. Only the label is shifted:
 * getProgress and getMax still run from 0.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar whose range starts at a minimum value: progress 0..max stands for
 * min..min + max, and the prompt above the thumb shows that value.
 */
public class ExtSeekBar extends AppCompatSeekBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMinValue = 0;

    public ExtSeekBar(Context context) {
        this(context, null);
    }

    public ExtSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(11 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Adds 20dp to the existing top padding, which gives the label room above the track.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (20 * density), getPaddingRight(), getPaddingBottom());
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // A zero width or max leaves only the default bar drawn, which also avoids dividing by
        // zero.
        if (width <= 0 || getMax() <= 0) {
            return;
        }
        // The label's x follows the progress fraction of the padded width; for example, width 200
        // and progress 30 of max 60 give paddingLeft + 100, and with min value 5 the text is 35.
        float x = getPaddingLeft() + width * getProgress() * 1f / getMax();
        canvas.drawText(Integer.toString(mMinValue + getProgress()), x, getPaddingTop() - mTextPaint.descent() * 2, mTextPaint);
    }
}
