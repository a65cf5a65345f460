package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * A toning slider: a mark shows the default value, and the bar is drawn pale until the user has
 * moved it.
 */
public class ExtFilterSeekBar extends SeekBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDefaultValue = 0;

    public ExtFilterSeekBar(Context context) {
        this(context, null);
    }

    public ExtFilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        setAlpha(0.6f);
    }

    /**
     * @param defaultValue the progress the mark is drawn at
     */
    public void setDefaultValue(int defaultValue) {
        mDefaultValue = defaultValue;
        invalidate();
    }

    public void setChangedByHand(boolean changedByHand) {
        setAlpha(changedByHand ? 1f : 0.6f);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMax() > 0) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            float x = getPaddingLeft() + width * mDefaultValue / (float) getMax();
            canvas.drawCircle(x, getHeight() / 2f, CoreUtils.dpToPixel(2), mPaint);
        }
    }
}
