/*
 * Draws a list item's rounded background and, while the view is selected, an orange frame on top
 * of it. The setters change a paint or the radius and then invalidate. onDraw rebuilds the
 * rectangle from the current size every time, so a change needs no layout pass.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background and border of a list item: a rounded rectangle in the back colour, framed in
 * orange while the item is selected.
 */
public class ExtListItemStyle extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Screen density, used to turn dp into px for the stroke width and the corner radius.
     */
    private final float mDensity;
    private float mRadius = 0;

    public ExtListItemStyle(Context context) {
        this(context, null);
    }

    public ExtListItemStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        // The background stays transparent until setBackColor is called, so an unstyled item shows
        // only the frame, and only while selected.
        mBackPaint.setColor(0x00000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * mDensity);
        mBorderPaint.setColor(0xFFFF8A00);
    }

    public void setBackColor(int color) {
        mBackPaint.setColor(color);
        invalidate();
    }

    /**
     * @param radius corner radius in dp
     */
    public void setRoundRadius(int radius) {
        mRadius = radius * mDensity;
        invalidate();
    }

    /**
     * Selection changes only the drawing, so a redraw is requested after the state is stored.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is inset by half the 2dp stroke, so the frame, which is centred on the
        // edge, stays inside the view; at density 2 the inset is 2px.
        float half = mBorderPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mBackPaint);
        if (isSelected()) {
            canvas.drawRoundRect(mRect, mRadius, mRadius, mBorderPaint);
        }
    }
}
