/*
 * Shrinks one side of the measure it is given so the layout matches mAspectRatio (width divided by
 * height), then lets RelativeLayout lay out its children at that exact size.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that keeps a width:height ratio, fitting inside the space it is given.
 */
public class PreviewFrameLayout extends RelativeLayout {
    private double mAspectRatio = 4.0 / 3.0;

    public PreviewFrameLayout(Context context) {
        super(context);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets width / height; a ratio of 0 or less is ignored. */
    public void setAspectRatio(double ratio) {
        if (ratio <= 0.0) {
            return;
        }
        if (mAspectRatio != ratio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    public double getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        // A zero width or height skips the fitting and passes the specs on unchanged.
        if (width > 0 && height > 0) {
            // The side that overflows is cut and rounded: at 4:3, 1080x1920 gives height 810, and
            // 2000x900 gives width 1200.
            if (width > height * mAspectRatio) {
                width = (int) (height * mAspectRatio + 0.5);
            } else {
                height = (int) (width / mAspectRatio + 0.5);
            }
            widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            // Both sides become EXACTLY, so the layout takes the fitted size even under AT_MOST.
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
