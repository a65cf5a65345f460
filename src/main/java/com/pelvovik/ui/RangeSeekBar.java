/*
 * View that maps a duration in ms onto a track set between two handle-width margins. valueToX and
 * xToValue convert between ms and px and are shared by touch handling and drawing. A touch picks
 * the nearer handle, each move keeps left ≤ right and pulls the play position to the left handle,
 * and the listener gets down, change and play events in that order. Subclasses can use the
 * protected fields and conversions.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Trim bar over a duration (ms): a left and a right handle bound the kept range and a line shows
 * the play position. A touch reports onActionDown, dragging a handle reports the new range and
 * the release reports onPlay from the range start.
 */
public class RangeSeekBar extends View {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    /**
     * Length in ms; at 0, touches are ignored and every value maps to the left edge of the track.
     */
    protected int mDuration = 0;
    protected int mLeftValue = 0;
    /**
     * Right handle in ms; setDuration sets it to the duration while it is 0 or past the end.
     */
    protected int mRightValue = 0;
    protected int mProgress = 0;
    /**
     * Whether the right handle may be dragged; the left one always can.
     */
    protected boolean mCanTouchRight = false;
    private int mDragging = 0; // 0 none, 1 left, 2 right
    private OnRangeSeekBarChangeListener mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setDuration(int duration) {
        mDuration = duration;
        // A right value of 0 counts as unset, so the first duration puts the right handle at the
        // end; a shorter later duration pulls it back.
        mRightValue = mRightValue == 0 || mRightValue > duration ? duration : mRightValue;
        invalidate();
    }

    public void setHandleValue(int left, int right) {
        // Each bound is clamped only at its own end; the order of left and right is not checked
        // here.
        mLeftValue = Math.max(0, left);
        mRightValue = Math.min(mDuration, right);
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * The play position goes back to the range start.
     */
    public void resetProgress() {
        setProgress(mLeftValue);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * Width of each handle, which is also the margin the track keeps at each end.
     */
    private float handleWidth() {
        return 8 * mDensity;
    }

    protected float valueToX(int value) {
        float width = getWidth() - 2 * handleWidth();
        // For example, a 416px track and value 2500 of 10000 ms give handleWidth + 104.
        return handleWidth() + (mDuration > 0 ? width * value / mDuration : 0);
    }

    protected int xToValue(float x) {
        float width = getWidth() - 2 * handleWidth();
        if (width <= 0) {
            return 0;
        }
        // The fraction is clamped to 0..1, so a drag past either end gives 0 or the duration.
        return Math.round(Math.max(0, Math.min(1, (x - handleWidth()) / width)) * mDuration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mDuration <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float left = Math.abs(x - valueToX(mLeftValue));
                float right = Math.abs(x - valueToX(mRightValue));
                // The right handle is chosen only when it is draggable and strictly nearer; ties,
                // and every touch while it is locked, go to the left handle.
                mDragging = mCanTouchRight && right < left ? 2 : 1;
                if (mListener != null) {
                    mListener.onActionDown(mLeftValue);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int value = xToValue(x);
                if (mDragging == 1) {
                    // Neither handle can pass the other, so left ≤ right holds after every move.
                    mLeftValue = Math.min(value, mRightValue);
                } else if (mDragging == 2) {
                    mRightValue = Math.max(value, mLeftValue);
                }
                // The play position follows the left handle while dragging.
                mProgress = mLeftValue;
                invalidate();
                if (mListener != null) {
                    mListener.onRangeSeekBarValuesChanged(this, mLeftValue, mRightValue);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both end the drag and start play from the left value.
                mDragging = 0;
                if (mListener != null) {
                    mListener.onPlay(mLeftValue);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float l = valueToX(mLeftValue);
        float r = valueToX(mRightValue);
        mPaint.setColor(0xFF555555);
        canvas.drawRect(handleWidth(), h / 3, getWidth() - handleWidth(), h * 2 / 3, mPaint);
        mPaint.setColor(0xFFFF8A00);
        canvas.drawRect(l, h / 3, r, h * 2 / 3, mPaint);
        // The handles sit outside the range: the left one ends at l and the right one starts at r.
        canvas.drawRect(l - handleWidth(), 0, l, h, mPaint);
        canvas.drawRect(r, 0, r + handleWidth(), h, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        float p = valueToX(mProgress);
        canvas.drawRect(p - mDensity, 0, p + mDensity, h, mPaint);
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, int leftValue, int rightValue);

        void onPlay(int leftValue);

        void onActionDown(int leftValue);
    }
}
