/*
 * Draws a time ruler with tick marks. Time 0 sits one lead-in width from the left. Every
 * THUMB_WIDTH pixels after that adds zoom seconds and gets a long tick with an m:ss label, plus a
 * short tick half a step on. The ticks stop one lead-in short of the right edge. setWidth and
 * setZoom only redraw, because the view's size does not depend on either.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelvovik.utils.EditValueUtils;

import java.util.Locale;

/**
 * Time ruler above a zoomable track: after the lead-in width, every thumbnail width
 * ({@link EditValueUtils#THUMB_WIDTH}) stands for zoom seconds and gets a long tick with its time
 * (m:ss), with a short tick half-way.
 */
public class TimelineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mLeadIn = 0;
    private float mZoom = 1f;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFF888888);
        mPaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(0xFF9E9E9E);
        mTextPaint.setTextSize(9 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The lead-in starts at half the screen width until setWidth changes it.
        mLeadIn = getResources().getDisplayMetrics().widthPixels / 2f;
    }

    /**
     * @param width lead-in before time 0 in px (half the screen, so 0 can reach the centre line)
     */
    public void setWidth(float width) {
        mLeadIn = width;
        invalidate();
    }

    /**
     * @param zoom seconds per thumbnail width
     */
    public void setZoom(float zoom) {
        mZoom = zoom;
        invalidate();
    }

    static String label(float seconds) {
        // Rounds to whole seconds before splitting. For example, 75.4 s becomes 75, which is
        // "1:15". Minutes are not wrapped into hours.
        int s = Math.round(seconds);
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = EditValueUtils.THUMB_WIDTH;
        // A step of zero or less would never move x forward, so the loop would not end.
        if (step <= 0) {
            return;
        }
        float bottom = getHeight();
        // A matching lead-in is left at the right end as well. For example, a width of 2000 with a
        // lead-in of 540 gives a last long tick at or before 1460.
        float end = getWidth() - mLeadIn;
        // The half pixel of slack keeps a tick that lands exactly on the end from being lost to
        // float rounding.
        for (int i = 0; mLeadIn + i * step <= end + 0.5f; i++) {
            float x = mLeadIn + i * step;
            canvas.drawLine(x, bottom - 8 * mDensity, x, bottom, mPaint);
            canvas.drawText(label(i * mZoom), x, bottom - 10 * mDensity, mTextPaint);
            float half = x + step / 2;
            if (half <= end) {
                canvas.drawLine(half, bottom - 4 * mDensity, half, bottom, mPaint);
            }
        }
    }
}
