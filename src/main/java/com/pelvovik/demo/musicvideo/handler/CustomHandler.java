/*
 * Draws an elapsed time and a remaining time onto a CanvasObject for the current playback
 * fraction. Both strings come from mDuration times currentProgress, so setDuration must be called
 * first; at the default of 0 both show zero time. Both lines are centred by the measured width of
 * the elapsed string and placed near the bottom edge. They are drawn inside a clip region while
 * the canvas text lock is held. setIsTime switches each line on or off, and both start on.
 */
package com.pelvovik.demo.musicvideo.handler;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.utils.DateTimeUtils;
import com.alvaza.models.CanvasObject;

/**
 * 计时 倒计时处理类
 */
public class CustomHandler {
    private Context mContext;
    private int mDuration;
    public Paint mTextPaint;
    public Rect mRect = new Rect(0, 0, 0, 0);
    private boolean mIsJust = true, mIsCountdown = true;

    public CustomHandler(Context mContext) {
        this.mContext = mContext;
        init(mContext);
    }

    private void init(Context context) {
        mTextPaint = new TextPaint();
        mTextPaint.setColor(context.getResources().getColor(R.color.white));
        mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        mTextPaint.setAntiAlias(true);
        // TextPaint sizes are in pixels and are not scaled by screen density.
        mTextPaint.setTextSize(30);
    }

    public void onDraw(CanvasObject canvasObject, float currentProgress) {
        // currentProgress is a fraction, and the cast truncates: a duration of 60000 at 0.25 gives
        // 15000 ms elapsed.
        String just = getTime((int) (mDuration * currentProgress));

        Log.e("===>", "currentProgress++++>" + currentProgress + "just===>: " + just);

        mTextPaint.getTextBounds(just, 0, just.length(), mRect);
        float textWidth = mTextPaint.measureText(just);//返回字符串的宽度

        // Centring uses the elapsed string's width. For example, a canvas width of 720 and a text
        // width of 120 give left 300 and right 420, and the countdown line reuses these bounds.
        float left = (canvasObject.getWidth() - textWidth) / 2;
        // top is the baseline of the elapsed line, 100 px plus one text height above the canvas
        // bottom.
        float top = canvasObject.getHeight() - mRect.height() - 100;
        float right = (canvasObject.getWidth() + textWidth) / 2;
        float bottom = canvasObject.getHeight() + mRect.height();

        // 加锁
        canvasObject.lockDrawText();

        // 对某个区域进行裁剪
        canvasObject.clipRect(left, top + mTextPaint.getFontMetricsInt().ascent, right, bottom);

        if (mIsJust)
            canvasObject.drawText(just, left, top, mTextPaint);

        if (mIsCountdown) {
            // Remaining time is mDuration minus the truncated elapsed time: 60000 at 0.25 gives
            // 45000. It is drawn 80 px below the elapsed baseline.
            int countdown = mDuration - (int) (mDuration * currentProgress);
            String countTime = getTime(countdown);
            canvasObject.drawText(countTime, left, top + 80, mTextPaint);
        }
        // Paired with lockDrawText, and it runs even when both flags are off.
        canvasObject.unLockDrawText();
    }

    public void setIsTime(boolean just, boolean countdown) {
        this.mIsJust = just;
        this.mIsCountdown = countdown;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getTime(int millisecond) {
        return DateTimeUtils.stringForMillisecondTime(millisecond, true, true);
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }
}
