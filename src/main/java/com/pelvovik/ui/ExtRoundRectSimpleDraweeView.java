package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * A picture with rounded corners; checked, it gets a frame; with a background, a dark plate
 * behind it.
 */
public class ExtRoundRectSimpleDraweeView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private int mRadius = CoreUtils.dpToPixel(4);
    private boolean mChecked;

    public ExtRoundRectSimpleDraweeView(Context context) {
        this(context, null);
    }

    public ExtRoundRectSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
        mPaint.setColor(Color.parseColor("#ffde00"));
    }

    public void setCornersRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    /**
     * @param show whether a dark plate is drawn behind the picture
     */
    public void setBackground(boolean show) {
        setBackgroundColor(show ? Color.parseColor("#33000000") : Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mChecked) {
            float half = mPaint.getStrokeWidth() / 2;
            mRect.inset(half, half);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        }
    }
}
