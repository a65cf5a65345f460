/*
 * Image view that clips its image to a rounded rectangle, can paint a dark backing under it, and
 * frames it in orange while checked. onDraw clips, paints the backing and the image, then restores
 * the canvas before drawing the frame, so the clip does not cut the frame. Every setter only
 * stores a value and invalidates.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Thumbnail clipped to a rounded rectangle, optionally on a dark backing, with an orange frame
 * while it is the checked item.
 */
public class ExtRoundRectSimpleDraweeView extends AppCompatImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private final float mDensity;
    private float mRadius = 0;
    /**
     * Set by setChecked; while true, onDraw adds the orange frame.
     */
    private boolean mChecked = false;
    /**
     * Set by setBackground(boolean); while true, a dark fill is painted inside the clip.
     */
    private boolean mBackground = false;

    public ExtRoundRectSimpleDraweeView(Context context) {
        this(context, null);
    }

    public ExtRoundRectSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * mDensity);
        mBorderPaint.setColor(0xFFFF8A00);
        mBackPaint.setColor(0xFF3A3A3A);
    }

    /**
     * @param radius corner radius in dp
     */
    public void setCornersRadius(int radius) {
        mRadius = radius * mDensity;
        invalidate();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    /**
     * true draws a dark backing behind the image (icons with transparent parts).
     */
    public void setBackground(boolean background) {
        mBackground = background;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle and path are rebuilt from the current size on every draw, because the
        // frame step below insets mRect.
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The save/restore pair limits the clip to the backing and the image.
        canvas.save();
        canvas.clipPath(mClip);
        // The backing is drawn inside the clip before the image, so transparent parts of the image
        // show it with the same rounded corners.
        if (mBackground) {
            canvas.drawRect(mRect, mBackPaint);
        }
        super.onDraw(canvas);
        canvas.restore();
        if (mChecked) {
            // The rectangle is inset by half the 2dp stroke so the whole frame lies inside the
            // view.
            float half = mBorderPaint.getStrokeWidth() / 2;
            mRect.inset(half, half);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mBorderPaint);
        }
    }
}
