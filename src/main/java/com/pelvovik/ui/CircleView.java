/*
 * Draws one filled circle of mColor centred in the view, with a one-dp white stroke over its edge;
 * setColor redraws it with the new colour.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle in the given colour (the key colour picked for a cutout), with a white rim.
 */
public class CircleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts fully transparent, so only the rim shows until setColor is called.
     */
    private int mColor = 0x00000000;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setColor(0xFFFFFFFF);
        mRimPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is reduced by the stroke width so the rim, centred on the circle's edge,
        // stays inside the view's bounds.
        float r = Math.min(getWidth(), getHeight()) / 2f - mRimPaint.getStrokeWidth();
        mPaint.setColor(mColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mRimPaint);
    }
}
