package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * The border of a list item: a rounded frame drawn while the item is selected.
 */
public class ExtListItemStyle extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBackColor = Color.TRANSPARENT;
    private int mRoundRadius = CoreUtils.dpToPixel(4);

    public ExtListItemStyle(Context context) {
        this(context, null);
    }

    public ExtListItemStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
        mPaint.setColor(Color.parseColor("#ffde00"));
    }

    /**
     * @param color colour inside the frame
     */
    public void setBackColor(int color) {
        mBackColor = color;
        invalidate();
    }

    public void setRoundRadius(int radius) {
        mRoundRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        if (mBackColor != Color.TRANSPARENT) {
            mPaint.setStyle(Paint.Style.FILL);
            int color = mPaint.getColor();
            mPaint.setColor(mBackColor);
            canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
        }
        if (isSelected()) {
            canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }
}
