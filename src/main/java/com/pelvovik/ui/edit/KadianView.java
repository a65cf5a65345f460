/*
 * Draws one music track's bar and beat dots on the timeline scale, and tracks which beat is near
 * the play position. Positions use the same lead-in and seconds-per-thumbnail zoom as the
 * thumbnail strip, so setWidth and setZoom must be kept in step with it. setPosition is called as
 * playback moves. It picks the nearest-in-range beat and calls the listener only when the choice
 * changes.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.utils.EditValueUtils;

import java.util.ArrayList;

/**
 * Beat points of a music track under its timeline: after the lead-in width, time t (seconds)
 * sits at t / zoom thumbnail widths. The music is drawn as a bar in its colour with its name and
 * each beat as a dot. When the play position comes within a tenth of a second of a beat, that
 * beat is selected (reported once on each change), so the host can offer to delete it.
 */
public class KadianView extends View {

    private static final float SELECT_RANGE = 0.1f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final ArrayList<Float> mTimeList = new ArrayList<>();
    private TimeDataInfo mTimeDataInfo;
    /**
     * Defaults to half the screen width until setWidth is called.
     */
    private float mLeadIn;
    private float mZoom = 1f;
    private int mSelected = -1;
    private OnTimeSelectLinstener mListener;

    public KadianView(Context context) {
        this(context, null);
    }

    public KadianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(10 * mDensity);
        mLeadIn = getResources().getDisplayMetrics().widthPixels / 2f;
    }

    public void setTimeDataInfo(TimeDataInfo timeDataInfo) {
        mTimeDataInfo = timeDataInfo;
        invalidate();
    }

    /**
     * @param timeList beat times in seconds, ascending
     */
    public void setTimeList(ArrayList<Float> timeList) {
        mTimeList.clear();
        if (timeList != null) {
            mTimeList.addAll(timeList);
        }
        // Clears the selection because the old index may not match the new list. The next
        // setPosition call reports the choice afresh.
        mSelected = -1;
        invalidate();
    }

    public ArrayList<Float> getTimeList() {
        // Returns a copy, so callers cannot change the beats without going through setTimeList.
        return new ArrayList<>(mTimeList);
    }

    /**
     * @param width lead-in before time 0 in px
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

    public float getZoom() {
        return mZoom;
    }

    public void setOnTimeSelectLinstener(OnTimeSelectLinstener listener) {
        mListener = listener;
    }

    /**
     * @param position play position in ms
     */
    public void setPosition(int position) {
        float seconds = position / 1000f;
        int selected = -1;
        for (int i = 0; i < mTimeList.size(); i++) {
            // Takes the first beat in list order that lies within SELECT_RANGE. Example: at 1050
            // ms with beats [1.0, 1.12], beat 0 is 0.05 s away and is chosen.
            if (Math.abs(mTimeList.get(i) - seconds) <= SELECT_RANGE) {
                selected = i;
                break;
            }
        }
        if (selected != mSelected) {
            mSelected = selected;
            invalidate();
            if (mListener != null) {
                // Also fires with (false, -1) when the play position leaves every beat's range.
                mListener.onSelect(selected >= 0, selected);
            }
        }
    }

    private float xOf(float seconds) {
        // Example: lead-in 540 px, zoom 2 s per thumbnail, beat at 3 s gives 540 + 1.5 ×
        // THUMB_WIDTH.
        return mLeadIn + seconds / mZoom * EditValueUtils.THUMB_WIDTH;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = 4 * mDensity;
        float bottom = getHeight() - 4 * mDensity;
        if (mTimeDataInfo != null) {
            mPaint.setColor(mTimeDataInfo.mColor != 0 ? mTimeDataInfo.mColor : 0xFF2E5A88);
            // The bar runs from the lead-in to the same inset from the right edge. A colour of 0
            // falls back to the default.
            canvas.drawRect(mLeadIn, top, getWidth() - mLeadIn, bottom, mPaint);
            if (mTimeDataInfo.mName != null) {
                // Subtracting the negative ascent puts the top of the text at the bar's top edge.
                canvas.drawText(mTimeDataInfo.mName, mLeadIn + 4 * mDensity, top - mTextPaint.ascent(), mTextPaint);
            }
        }
        float cy = (top + bottom) / 2;
        for (int i = 0; i < mTimeList.size(); i++) {
            mPaint.setColor(i == mSelected ? 0xFFFF8A00 : 0xFFFFD54F);
            // The selected beat is drawn larger and in orange.
            canvas.drawCircle(xOf(mTimeList.get(i)), cy, (i == mSelected ? 5 : 3) * mDensity, mPaint);
        }
    }

    public interface OnTimeSelectLinstener {
        void onSelect(boolean isSelect, int index);
    }
}
