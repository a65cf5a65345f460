/*
 * An ImageView drawn through a matrix made of two parts: a base matrix that fits the drawable,
 * centred, inside the padding, and a supplementary matrix that holds the user's zoom and pan.
 * apply multiplies the two into the draw matrix whenever either one changes. setImageDrawable and
 * onSizeChanged rebuild the base matrix. Touches feed a scale detector and a gesture detector, and
 * both change only the supplementary matrix, so a new picture or a new view size keeps the fit
 * right.
 */
package com.pelvovik.demo.picture.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Picture fitted into the view (centred), which the user can pinch to zoom between the minimum
 * scale and 3x and drag while zoomed; a tap is reported with its view coordinates.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * The largest zoom, relative to the fitted picture (a supplementary scale of 1).
     */
    private static final float MAX_SCALE = 3f;

    /**
     * mBaseMatrix holds the fit, mSuppMatrix the user's zoom and pan, and mDrawMatrix their
     * product, which is what gets drawn and what getDisplayRect maps through.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mMinScale = 1f;
    private boolean mZoomable = true;
    private OnViewTapListener mViewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly to set the MATRIX scale type, without which setImageMatrix would
        // have no effect.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the product and then applies only the ratio needed to reach it. At scale
                // 2.5 with a gesture factor of 1.5, the target is 3 and the factor applied is 1.2.
                float target = Math.max(mMinScale, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                // Scaling about the gesture's focus keeps the point between the fingers in place.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to follow the finger. Panning has no bounds.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    // This is reported only for a tap the detector has confirmed is not part of a
                    // double tap.
                    mViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) {
            // Switching zoom off drops any zoom and pan and shows the plain fitted picture.
            mSuppMatrix.reset();
            apply();
        }
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * Zoom about the view centre; 1 is the fitted picture. The change is immediate.
     */
    public void setScale(float scale, boolean animate) {
        // animate is ignored. The clamp means setScale(5) gives 3. Resetting first also discards
        // any pan.
        float target = Math.max(mMinScale, Math.min(MAX_SCALE, scale));
        mSuppMatrix.reset();
        mSuppMatrix.postScale(target, target, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Only the x scale is read. That is enough because every scale applied here is uniform and
        // nothing rotates.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Where the picture is drawn, in view coordinates (null without a picture).
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The intrinsic bounds mapped through the combined matrix: a 1000x500 drawable fitted at
        // 0.5 into a 500x500 view spans from 0 to 500 across and from 125 to 375 down.
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        // The base stays identity when there is no drawable or before layout; onSizeChanged
        // computes it again once the view has a size.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // CENTER scales uniformly so the whole picture fits inside dst and centres it there.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call this before this class's fields are assigned, while
        // mSuppMatrix is still null. The matrices are then set up later by onSizeChanged.
        if (mSuppMatrix != null) {
            mSuppMatrix.reset();
            updateBaseMatrix();
            apply();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When zoom is off or there is no picture, the default ImageView handling is used, and
        // taps are not reported.
        if (!mZoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // During a pinch, the gesture detector gets no events, so the movement isn't also treated
        // as a pan.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Every event is consumed while zoom is on, so parents don't receive these touches.
        return true;
    }
}
