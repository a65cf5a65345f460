/*
 * Horizontal bar that paints a grey background and fills it in orange up to the progress out of
 * 100.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin progress line: the part progress / max of the width is drawn in orange on a grey line.
 */
public class LineProView extends View {

    private static final int MAX_PROGRESS = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress = 0;

    public LineProView(Context context) {
        this(context, null);
    }

    public LineProView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxProgress() {
        return MAX_PROGRESS;
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, so 150 draws the bar full and -5 draws it empty.
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(0xFF555555);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(0xFFFF8A00);
        // The orange part is drawn over the grey one; width 200 at progress 25 fills 50px.
        canvas.drawRect(0, 0, getWidth() * mProgress / MAX_PROGRESS, getHeight(), mPaint);
    }
}
