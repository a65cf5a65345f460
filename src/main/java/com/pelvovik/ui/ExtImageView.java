/*
 * Filters clicks in performClick by comparing each click's uptime with the last accepted one. A
 * dropped click does not move that mark, so the interval always counts from the last accepted
 * click.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button that ignores a click following the previous one within the repeat interval.
 */
public class ExtImageView extends AppCompatImageView {

    /**
     * Zero by default, so no click is dropped until an interval is set.
     */
    private int mRepeatClickIntervalTime = 0;
    private long mLastClickTime = 0;

    public ExtImageView(Context context) {
        this(context, null);
    }

    public ExtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param time ms within which a second click is dropped
     */
    public void setRepeatClickIntervalTime(int time) {
        mRepeatClickIntervalTime = time;
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.uptimeMillis();
        // mLastClickTime 0 means no click yet. Example with 500 ms: of clicks at 1000, 1300 and
        // 1600 ms, the second is dropped and the third passes.
        if (mLastClickTime != 0 && now - mLastClickTime < mRepeatClickIntervalTime) {
            return false;
        }
        mLastClickTime = now;
        return super.performClick();
    }
}
