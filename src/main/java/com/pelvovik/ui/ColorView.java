/*
 * Draws one filled circle centred in the view, sized from the shorter side less the ring's stroke
 * width. setColor and setChecked only store state and invalidate, so the next onDraw shows it.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Swatch of a colour list: a dot in its colour, ringed while it is the checked colour.
 */
public class ColorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = 0xFFFFFFFF;
    private boolean mChecked = false;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(0xFFFF8A00);
        // The stroke is 2dp converted to px; onDraw subtracts it from the radius so the ring stays
        // inside the bounds.
        mRingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 40x30 px view at density 2 gives r = 15 - 4 = 11; when checked, the dot
        // shrinks to 7.7 and the ring is drawn at 11.
        float r = Math.min(cx, cy) - mRingPaint.getStrokeWidth();
        mPaint.setColor(mColor);
        canvas.drawCircle(cx, cy, mChecked ? r * 0.7f : r, mPaint);
        if (mChecked) {
            canvas.drawCircle(cx, cy, r, mRingPaint);
        }
    }
}
