/*
 * Debounces any view's taps; only accepted taps reach onSingleClick.
 */
package com.pelvovik.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a second tap within {@link #MIN_CLICK_DELAY_TIME} ms.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The first tap always passes. After an accepted tap, one at 300 ms is dropped and one at
        // 500 ms passes.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
