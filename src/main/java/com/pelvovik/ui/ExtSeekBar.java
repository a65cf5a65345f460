package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar whose range starts at a minimum value: progress and max are read and set as values.
 */
public class ExtSeekBar extends SeekBar {

    private int mMinValue = 0;

    public ExtSeekBar(Context context) {
        this(context, null);
    }

    public ExtSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The value at the left end; set it before the max and the progress.
     */
    public void setMinValue(int minValue) {
        mMinValue = minValue;
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max - mMinValue);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress - mMinValue);
    }

    @Override
    public synchronized int getProgress() {
        return super.getProgress() + mMinValue;
    }
}
