/*
 * Holds two flags that callers switch as a dragged item reaches or leaves a centre line. Each
 * setter invalidates only when its flag really changes. onDraw draws a 1dp line across the full
 * width at half the height and/or down the full height at half the width.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Guide lines over the preview while an item is dragged: the horizontal and/or vertical centre
 * line, shown while the item sits on that centre.
 */
public class DragBorderLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawHor = false;
    private boolean mDrawVer = false;

    public DragBorderLineView(Context context) {
        this(context, null);
    }

    public DragBorderLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF4FC3F7);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void drawHorLine(boolean draw) {
        // Repeated calls with the same value cause no redraw.
        if (mDrawHor != draw) {
            mDrawHor = draw;
            invalidate();
        }
    }

    public void drawVerLine(boolean draw) {
        if (mDrawVer != draw) {
            mDrawVer = draw;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawHor) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, mPaint);
        }
        if (mDrawVer) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), mPaint);
        }
    }
}
