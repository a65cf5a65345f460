/*
 * Seek bar that draws a text prompt above the thumb, built by getPrompt from the progress and the
 * flags the setters store. The flags apply in a fixed order: reverse comes first, the voice-factor
 * mode then overrides both proportion and the decimal mode, and proportion is applied before the
 * one-decimal or rounded format. onDraw places the prompt at the thumb's fraction of the padded
 * width, optionally on a dark rounded bubble.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.Locale;

/**
 * Seek bar that shows its value in a prompt above the thumb.
 * The prompt value is progress / proportion (proportion 0.2 on a 0..100 bar shows 0..500,
 * proportion 10 shows 0..10), counted from the right end when the bar is reversed.
 * Bars of a virtual voice show the speech factor instead.
 */
public class ExtSeekBar2 extends AppCompatSeekBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBgRect = new RectF();
    private boolean mHidePrompt = false;
    private boolean mHideBackground = true;
    /**
     * When true, the value is shown with one decimal instead of rounded to an integer.
     */
    private boolean mMin = false;
    private boolean mReverse = false;
    private boolean mFictitiousCv = false;
    /**
     * Divisor applied to the progress; 1 shows the progress itself.
     */
    private float mProportion = 1f;
    private final float mDensity;

    public ExtSeekBar2(Context context) {
        this(context, null);
    }

    public ExtSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBgPaint.setColor(0x99000000);
        // room for the prompt above the track
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (20 * mDensity), getPaddingRight(), getPaddingBottom());
    }

    /**
     * The prompt above the thumb is not drawn.
     */
    public void setHidePrompt() {
        mHidePrompt = true;
        invalidate();
    }

    /**
     * false draws a dark bubble behind the prompt text.
     */
    public void setHideBackground(boolean hide) {
        mHideBackground = hide;
        invalidate();
    }

    /**
     * The prompt shows one decimal (values below 1 such as seconds of a picture).
     */
    public void setMin(boolean min) {
        mMin = min;
        invalidate();
    }

    /**
     * The prompt counts from the right end: it shows max - progress.
     */
    public void setReverse() {
        mReverse = true;
        invalidate();
    }

    /**
     * Bar of a virtual voice (speech rate or pitch): the prompt shows the factor
     * progress / (max / 2) + 0.1, e.g. 1.1 in the middle.
     */
    public void setFictitiousCv(boolean show) {
        mFictitiousCv = show;
        invalidate();
    }

    public void setProportion(float proportion) {
        mProportion = proportion;
        invalidate();
    }

    /**
     * With max 100, progress 30 and proportion 0.2, the prompt is 150; reversed, it uses 70 and
     * shows 350; with one decimal and proportion 10, progress 3 shows 0.3.
     */
    String getPrompt() {
        int progress = mReverse ? getMax() - getProgress() : getProgress();
        // Voice bars ignore proportion and the decimal flag: progress 50 of max 100 gives 50 / 50
        // + 0.1 = 1.1.
        if (mFictitiousCv) {
            return String.format(Locale.US, "%.1f", progress / (getMax() / 2f) + 0.1f);
        }
        float value = progress / mProportion;
        if (mMin) {
            return String.format(Locale.US, "%.1f", value);
        }
        // Math.round on a float returns an int, so 12.5 shows 13.
        return Integer.toString(Math.round(value));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // A width of 0 or less means there is no usable size yet, so nothing beyond the default
        // bar is drawn.
        if (width <= 0) {
            return;
        }
        if (mHidePrompt) {
            return;
        }
        // With max 0 the prompt stays at the left padding instead of dividing by zero.
        float x = getPaddingLeft() + width * (getMax() > 0 ? getProgress() * 1f / getMax() : 0);
        // The baseline sits 6dp above the top of the track, inside the 20dp added to the top
        // padding.
        float baseline = getPaddingTop() - 6 * mDensity;
        String text = getPrompt();
        if (!mHideBackground) {
            // The bubble spans the text width plus 4dp on each side and runs from ascent to
            // descent plus 2dp, with 3dp corners; it is drawn first so the text sits on top of it.
            float half = mTextPaint.measureText(text) / 2 + 4 * mDensity;
            mBgRect.set(x - half, baseline + mTextPaint.ascent() - 2 * mDensity, x + half, baseline + mTextPaint.descent() + 2 * mDensity);
            canvas.drawRoundRect(mBgRect, 3 * mDensity, 3 * mDensity, mBgPaint);
        }
        canvas.drawText(text, x, baseline, mTextPaint);
    }
}
