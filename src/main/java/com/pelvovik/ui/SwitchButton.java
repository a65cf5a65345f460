/*
 * Draws and runs an animated on/off switch. A tap calls toggle(true), which slides the knob; the
 * public setChecked(boolean) jumps straight to the new state. Both paths go through the private
 * setChecked, which is the single place that updates mChecked, moves or animates mFraction and
 * tells the listener. onDraw reads only mFraction, so the track colour and knob position follow
 * the animation frame by frame.
 */
package com.pelvovik.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track (orange when on, grey when off) with a white knob; a tap
 * toggles it and each change of state is reported to the listener.
 */
public class SwitchButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private boolean mChecked = false;
    private boolean mShadowEffect = true;
    private boolean mEnableEffect = true;
    /**
     * Knob position, 0 left (off) to 1 right (on).
     */
    private float mFraction = 0;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setClickable(true);
        setOnClickListener(v -> toggle(true));
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * Switches to the other state; the knob slides when animate is true and effects are enabled.
     */
    public void toggle(boolean animate) {
        setChecked(!mChecked, animate);
    }

    /**
     * Returns early when the state is unchanged, so the listener hears only real changes,
     * including ones made in code. The running animator is cancelled first, and the new one starts
     * from the current mFraction. A tap in the middle of a slide therefore reverses from where the
     * knob is instead of jumping to an end.
     */
    private void setChecked(boolean checked, boolean animate) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        float target = checked ? 1 : 0;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // With effects disabled, even taps jump straight to the end position.
        if (animate && mEnableEffect) {
            mAnimator = ValueAnimator.ofFloat(mFraction, target);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(a -> {
                mFraction = (float) a.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mFraction = target;
            invalidate();
        }
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setShadowEffect(boolean shadowEffect) {
        mShadowEffect = shadowEffect;
        invalidate();
    }

    public void setEnableEffect(boolean enableEffect) {
        mEnableEffect = enableEffect;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 44×24 dp. resolveSize still honours an exact or at-most size from the
        // parent.
        setMeasuredDimension(resolveSize((int) (44 * mDensity), widthMeasureSpec),
                resolveSize((int) (24 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        // The track colour follows mFraction, so it fades from grey to orange while the knob
        // slides.
        mPaint.setColor(blend(0xFF555555, 0xFFFF8A00, mFraction));
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        // The knob's radius leaves a 2 dp gap inside the track. Its centre runs from h/2 to w −
        // h/2. Example: w=44, h=24, density 1 gives r=10 and cx from 12 (off) to 32 (on).
        float r = h / 2 - 2 * mDensity;
        float cx = h / 2 + (w - h) * mFraction;
        if (mShadowEffect) {
            mPaint.setColor(0x33000000);
            // The shadow is the same circle shifted down 1 dp and drawn under the knob.
            canvas.drawCircle(cx, h / 2 + mDensity, r, mPaint);
        }
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, h / 2, r, mPaint);
    }

    /**
     * Blends each colour channel linearly and forces full alpha. Example: the red channel going
     * from 0x55 (85) to 0xFF (255) at f=0.5 gives 85 + 170×0.5 = 170.
     */
    private static int blend(int from, int to, float f) {
        int r = (int) (((from >> 16) & 0xFF) + ((((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * f));
        int g = (int) (((from >> 8) & 0xFF) + ((((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * f));
        int b = (int) ((from & 0xFF) + (((to & 0xFF) - (from & 0xFF)) * f));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
