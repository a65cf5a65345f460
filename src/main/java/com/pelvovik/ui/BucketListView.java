/*
 * Measures against a height limit of half the display, so the list wraps its items up to that
 * height and scrolls beyond it.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of album buckets in the drop-down: as tall as its items, but at most half the screen.
 */
public class BucketListView extends ListView {

    public BucketListView(Context context) {
        this(context, null);
    }

    public BucketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getResources().getDisplayMetrics().heightPixels / 2;
        // This limit replaces the parent's own height spec rather than combining with it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST));
    }
}
