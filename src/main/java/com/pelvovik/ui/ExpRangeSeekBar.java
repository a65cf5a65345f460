/*
 * Adds two one-way switches to the range bar: canTouchRight sets the inherited mCanTouchRight
 * flag, and setAutoScroll turns on wrapping in setProgress. Neither can be switched off again.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Trim bar of a music item: besides the range, both handles can be dragged once
 * {@link #canTouchRight()} is called, and with auto scroll the play position loops back to the
 * range start when it passes the right handle.
 */
public class ExpRangeSeekBar extends RangeSeekBar {

    private boolean mAutoScroll = false;

    public ExpRangeSeekBar(Context context) {
        this(context, null);
    }

    public ExpRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void canTouchRight() {
        mCanTouchRight = true;
    }

    public void setAutoScroll() {
        mAutoScroll = true;
    }

    @Override
    public void setProgress(int progress) {
        // Example: with range 10..50 and auto scroll on, progress 51 becomes 10, while progress 50
        // is kept.
        if (mAutoScroll && progress > mRightValue) {
            progress = mLeftValue;
        }
        super.setProgress(progress);
    }
}
