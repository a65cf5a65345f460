/*
 * Draws a loading spinner over a list item: a translucent rounded rectangle with a 270° arc in the
 * middle. The arc's angle comes from the clock, and the view redraws itself every 40 ms for as
 * long as it is visible.
 */
package com.pelvovik.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download spinner laid over a list item: a dark rounded cover with a turning arc, drawn while
 * the view is shown.
 */
public class LoadingView extends View {

    private final Paint mCoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    /**
     * The corner radius in px, converted from dp by setRound. It is 0 until then, which gives
     * square corners.
     */
    private float mRound = 0;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mCoverPaint.setColor(0x99000000);
        mArcPaint.setColor(0xFFFFFFFF);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(2 * mDensity);
    }

    /**
     * @param round corner radius of the cover in dp
     */
    public void setRound(int round) {
        mRound = round * mDensity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, mRound, mRound, mCoverPaint);
        // The arc's radius is a quarter of the smaller side, so its diameter is half of it.
        float r = Math.min(getWidth(), getHeight()) / 4f;
        mRect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        // one turn per second
        float start = (SystemClock.uptimeMillis() % 1000) * 360 / 1000f;
        canvas.drawArc(mRect, start, 270, false, mArcPaint);
        // A view that is not visible stops scheduling frames, so the redraw loop ends by itself.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(40);
        }
    }
}
