/*
 * Frame layout that sets its own height from its measured width and a width-to-height ratio,
 * before the children are measured.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that keeps width / height at its aspect ratio: the height follows the measured width.
 */
public class ExtPreviewFrameLayout extends FrameLayout {

    /**
     * At 0 the rule is off; any ratio not above 0 keeps the usual measuring.
     */
    private double mAspectRatio = 0;

    public ExtPreviewFrameLayout(Context context) {
        this(context, null);
    }

    public ExtPreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ratio width / height, e.g. 1 for a square cell
     */
    public void setAspectRatio(double ratio) {
        // A relayout is requested only when the ratio actually changes.
        if (mAspectRatio != ratio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width carries no usable size, so the given height spec is kept; for
        // example, width 300 and ratio 1.5 give an exact height of 200.
        if (mAspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.round(width / mAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
