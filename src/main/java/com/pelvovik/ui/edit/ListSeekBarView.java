/*
 * A horizontal seek bar whose stops are the strings given to setData, spread evenly along a track,
 * with each string drawn above its stop. The item count, the width, the padding and the thumb
 * radius together fix each stop's x in stopX. Touch handling, hit-testing and drawing all use
 * stopX, so they always agree. A touch snaps the thumb to the closest stop, and the listener hears
 * of it only when the stop actually changes. setIndex and setData move the thumb without telling
 * the listener.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Seek bar over a list of choices: each item is a stop on the track with its text above it;
 * touching or dragging moves the thumb to the nearest stop and reports the new stop.
 */
public class ListSeekBarView extends View {

    /**
     * Draws both the track and the dots. Its colour is set again before each part in onDraw, so
     * the stop dots take whatever colour was set last before the loop.
     */
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mData = new ArrayList<>();
    private final float mDensity;
    private int mIndex = 0;
    /**
     * Gap between the texts and the track, in px.
     */
    private float mSeparation;
    private OnListSeekBarListener mListener;

    public ListSeekBarView(Context context) {
        this(context, null);
    }

    public ListSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mSeparation = 8 * mDensity;
        mLinePaint.setStrokeWidth(2 * mDensity);
        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data, int index) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Clamps into range, and an empty list gives 0. For example, index 7 with 3 items gives 2.
        // Because of this, getIndex stays 0 on an empty list, and getData checks the size.
        mIndex = Math.max(0, Math.min(index, mData.size() - 1));
        requestLayout();
        invalidate();
    }

    public String getData() {
        // Returns null when there is no data, because mIndex can be 0 with an empty list.
        return mIndex < mData.size() ? mData.get(mIndex) : null;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        // An index out of range is ignored. A valid one redraws without calling the listener, just
        // like setData.
        if (index >= 0 && index < mData.size()) {
            mIndex = index;
            invalidate();
        }
    }

    /**
     * @param textSize in px
     */
    public void setTextSize(int textSize) {
        // The text size is in px and mSeparation is in dp times density. Both feed lineY, so the
        // height must be measured again.
        mTextPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    /**
     * @param separation gap between texts and track in dp
     */
    public void setSeparation(int separation) {
        mSeparation = separation * mDensity;
        requestLayout();
        invalidate();
    }

    public void setListener(OnListSeekBarListener listener) {
        mListener = listener;
    }

    /**
     * The thumb radius is 8 dp. It is also the inset at each end of the track, so the thumb never
     * crosses the padding.
     */
    private float radius() {
        return 8 * mDensity;
    }

    /**
     * Stops are evenly spaced between the two insets. Example: width 400, no padding, density 2
     * gives radius 16. Then left is 16 and the span is 368, so with 5 items stop 2 sits at 16 +
     * 368·2/4 = 200. With one item or none, the single stop is centred.
     */
    private float stopX(int index) {
        float left = getPaddingLeft() + radius();
        float width = getWidth() - getPaddingRight() - radius() - left;
        return mData.size() <= 1 ? left + width / 2 : left + width * index / (mData.size() - 1);
    }

    /**
     * Places the track under the text: top padding, then one text height (where the baselines
     * sit), then the gap, then the thumb radius so the thumb does not touch the text.
     */
    private float lineY() {
        return getPaddingTop() + mTextPaint.getTextSize() + mSeparation + radius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is computed; it is the track line plus the thumb radius plus bottom
        // padding. The width comes from the parent.
        int height = (int) (lineY() + radius() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the touch pass to whatever view is beneath.
        if (!isEnabled() || mData.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over a sideways drag. There is no break
                // here, so the down event also picks a stop at once.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int index = nearest(event.getX());
                // The listener fires only when the stop changes, so a drag within one stop reports
                // nothing.
                if (index != mIndex) {
                    mIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onChange(mIndex, mData.get(mIndex));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private int nearest(float x) {
        // A linear scan for the stop closest to x. Because the test is strict, a point exactly
        // between two stops goes to the lower index.
        int best = 0;
        for (int i = 1; i < mData.size(); i++) {
            if (Math.abs(stopX(i) - x) < Math.abs(stopX(best) - x)) {
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        float y = lineY();
        mLinePaint.setColor(0xFF555555);
        // Draws the whole track first, then the stretch from the first stop to the current stop
        // over it, in a second colour.
        canvas.drawLine(stopX(0), y, stopX(mData.size() - 1), y, mLinePaint);
        mLinePaint.setColor(0xFFFF8A00);
        canvas.drawLine(stopX(0), y, stopX(mIndex), y, mLinePaint);
        for (int i = 0; i < mData.size(); i++) {
            float x = stopX(i);
            mTextPaint.setColor(i == mIndex ? 0xFFFF8A00 : 0xFFCCCCCC);
            canvas.drawText(mData.get(i), x, getPaddingTop() + mTextPaint.getTextSize(), mTextPaint);
            canvas.drawCircle(x, y, 2 * mDensity, mLinePaint);
        }
        mLinePaint.setColor(0xFFFFFFFF);
        // The thumb is drawn last, so it covers the current stop's dot.
        canvas.drawCircle(stopX(mIndex), y, radius(), mLinePaint);
    }

    public interface OnListSeekBarListener {
        void onChange(int index, String text);
    }
}
