/*
 * Horizontal scroll view that lets a touch drag go up to 60dp past either end;
 * HorizontalScrollView then springs back on release. Overscroll from flings keeps the limit the
 * framework passes in.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that can be pulled a little past either end and springs back on release.
 */
public class ReboundHScrollView extends HorizontalScrollView {

    /**
     * Touch overscroll limit in px: 60dp at the device density.
     */
    private final int mMaxOverScroll;

    public ReboundHScrollView(Context context) {
        this(context, null);
    }

    public ReboundHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxOverScroll = (int) (60 * getResources().getDisplayMetrics().density);
        // Allows overscroll even when the content does not fill the view.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                isTouchEvent ? mMaxOverScroll : maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
