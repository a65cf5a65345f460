/*
 * Debounces row taps before they reach onSingleClick, which reads position to know its row.
 */
package com.pelvovik.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Row click listener kept in the row's tag: the adapter sets the row's position when it binds it.
 * A second tap within {@link #MIN_CLICK_DELAY_TIME} ms is dropped.
 */
public abstract class BaseItemClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime = 0;
    protected int position;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // mLastClickTime starts at 0 and elapsedRealtime counts from boot, so the first tap
        // passes. Dropped taps do not restart the window.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
