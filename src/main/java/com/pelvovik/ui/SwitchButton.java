package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a knob on the left (off) or right (on); a tap toggles it.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#ffde00");
    private static final int COLOR_OFF = Color.parseColor("#555555");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private boolean mEnableEffect = true;
    private boolean mShadowEffect = true;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle(true));
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    /**
     * @param notify whether the listener hears the change
     */
    public void toggle(boolean notify) {
        mChecked = !mChecked;
        invalidate();
        if (notify && mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
    }

    /**
     * @param enableEffect whether the track takes the "on" colour when on
     */
    public void setEnableEffect(boolean enableEffect) {
        mEnableEffect = enableEffect;
        invalidate();
    }

    /**
     * @param shadowEffect whether the knob has a shadow
     */
    public void setShadowEffect(boolean shadowEffect) {
        mShadowEffect = shadowEffect;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.clearShadowLayer();
        mPaint.setColor(mChecked && mEnableEffect ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        float radius = h / 2 - 2;
        float cx = mChecked ? w - h / 2 : h / 2;
        mPaint.setColor(Color.WHITE);
        if (mShadowEffect) {
            mPaint.setShadowLayer(2, 0, 1, Color.argb(80, 0, 0, 0));
        }
        canvas.drawCircle(cx, h / 2, radius, mPaint);
    }
}
