package com.pelvovik.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * The turning arc shown on an item while it downloads.
 */
public class LoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mRound = CoreUtils.dpToPixel(10);
    private float mAngle = 0;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
        mPaint.setColor(Color.WHITE);
    }

    /**
     * @param round radius (px) of the arc
     */
    public void setRound(int round) {
        mRound = round;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - mRound, cy - mRound, cx + mRound, cy + mRound);
        canvas.drawArc(mRect, mAngle, 270, false, mPaint);
        if (getVisibility() == VISIBLE) {
            mAngle = (mAngle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
