/*
 * Paints over the stock seek bar after super.onDraw: a line at the vertical centre of the padded
 * area from the default value's x to the progress x, plus a dot at the default. Both positions map
 * value over getMax onto the width between the paddings. The setters store the default and the
 * hand-change flag, then invalidate.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar of an adjustment (brightness, contrast ...): a mark sits at the default value and
 * the track between the default and the thumb is filled, orange once the user has changed the
 * value by hand, grey while it is untouched.
 */
public class ExtFilterSeekBar extends AppCompatSeekBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDefaultValue = 0;
    private boolean mChangedByHand = false;
    private final float mDensity;

    public ExtFilterSeekBar(Context context) {
        this(context, null);
    }

    public ExtFilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(2 * mDensity);
    }

    public void setDefaultValue(int defaultValue) {
        mDefaultValue = defaultValue;
        invalidate();
    }

    public void setChangedByHand(boolean changedByHand) {
        mChangedByHand = changedByHand;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Skips drawing before layout or with max 0, which would divide by zero.
        if (width <= 0 || getMax() <= 0) {
            return;
        }
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: 200 px track, left padding 20, max 100, default 50: the mark sits at 20 + 200 *
        // 0.5 = 120 px. The 1f forces float division.
        float def = getPaddingLeft() + width * mDefaultValue * 1f / getMax();
        float x = getPaddingLeft() + width * getProgress() * 1f / getMax();
        mPaint.setColor(mChangedByHand ? 0xFFFF8A00 : 0xFF888888);
        // When progress equals the default, the line has zero length and only the dot shows.
        canvas.drawLine(def, y, x, y, mPaint);
        // The dot's radius is 3dp.
        canvas.drawCircle(def, y, 3 * mDensity, mPaint);
    }
}
