package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.alvaza.base.lib.utils.CoreUtils;

import java.util.Locale;

/**
 * A seek bar that writes its value above the thumb: the progress times a proportion, or, centred,
 * the distance from the middle.
 */
public class ExtSeekBar2 extends SeekBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowPrompt = true;
    private float mProportion = 1f;
    private boolean mCentred = false;
    private boolean mFictitiousCv = false;

    public ExtSeekBar2(Context context) {
        this(context, null);
    }

    public ExtSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(CoreUtils.dpToPixel(11));
        mPaint.setTextAlign(Paint.Align.CENTER);
        setPadding(getPaddingLeft(), CoreUtils.dpToPixel(16), getPaddingRight(), getPaddingBottom());
    }

    /**
     * No value above the thumb.
     */
    public void setHidePrompt() {
        mShowPrompt = false;
        invalidate();
    }

    /**
     * @param proportion the shown value is the progress times this
     */
    public void setProportion(float proportion) {
        mProportion = proportion;
        invalidate();
    }

    /**
     * @param centred show the distance from the middle (negative on the left)
     */
    public void setMin(boolean centred) {
        mCentred = centred;
        invalidate();
    }

    /**
     * Runs right to left.
     */
    public void setReverse() {
        setScaleX(-1f);
    }

    public void setHideBackground(boolean hide) {
        if (getProgressDrawable() != null) {
            getProgressDrawable().setAlpha(hide ? 0 : 255);
        }
    }

    /**
     * @param fictitiousCv the bar sets a synthesised voice's rate or pitch: the value shows with one
     *                     decimal
     */
    public void setFictitiousCv(boolean fictitiousCv) {
        mFictitiousCv = fictitiousCv;
        invalidate();
    }

    private String getPrompt() {
        float value = (mCentred ? getProgress() - getMax() / 2f : getProgress()) * mProportion;
        if (mFictitiousCv) {
            return String.format(Locale.US, "%.1f", value);
        }
        return String.valueOf(Math.round(value));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowPrompt && getThumb() != null) {
            Rect thumb = getThumb().getBounds();
            float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
            canvas.save();
            if (getScaleX() < 0) {
                canvas.scale(-1f, 1f, x, 0);
            }
            canvas.drawText(getPrompt(), x, getPaddingTop() - mPaint.descent(), mPaint);
            canvas.restore();
        }
    }
}
