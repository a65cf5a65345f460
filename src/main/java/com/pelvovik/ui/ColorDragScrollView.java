/*
 * Divides its width into equal cells, one per entry of ColorDragView.COLORS, draws them side by
 * side and outlines the current one in white. Touches map x to a cell. A change of cell redraws
 * the bar and reports the colour with the raw x.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour bar spread over the view's width: the finger slides along it and the colour under the
 * finger becomes the current colour, reported with the touch x.
 */
public class ColorDragScrollView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 0, so the first colour counts as picked and a touch on that cell reports nothing.
     */
    private int mIndex = 0;
    private ColorPicker.IColorListener mListener;

    public ColorDragScrollView(Context context) {
        this(context, null);
    }

    public ColorDragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mMarkPaint.setColor(0xFFFFFFFF);
    }

    public int getColor() {
        return ColorDragView.COLORS[mIndex];
    }

    public void setColorChangedListener(ColorPicker.IColorListener listener) {
        mListener = listener;
    }

    private float cellWidth() {
        return getWidth() * 1f / ColorDragView.COLORS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is zero; returning false avoids mapping x through a zero cell
        // width.
        if (getWidth() <= 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On down the parent is asked not to intercept, so a scrolling container cannot take
            // over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // x is clamped to the range from 0 to the last index. For example, width 440 gives 20 px
        // cells, x 95 picks cell 4, and a finger past either end keeps the end cell.
        int index = (int) Math.max(0, Math.min(ColorDragView.COLORS.length - 1, event.getX() / cellWidth()));
        if (index != mIndex) {
            mIndex = index;
            invalidate();
            if (mListener != null) {
                mListener.getColor(getColor(), (int) event.getX());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        for (int i = 0; i < ColorDragView.COLORS.length; i++) {
            mPaint.setColor(ColorDragView.COLORS[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), mPaint);
        }
        float half = mMarkPaint.getStrokeWidth() / 2;
        // The outline is inset by half the stroke so it lies wholly inside the cell.
        canvas.drawRect(mIndex * cell + half, half, (mIndex + 1) * cell - half, getHeight() - half, mMarkPaint);
    }
}
