package com.pelvovik.demo.picture.photoview;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when the ImageView is tapped with a single
 * tap.
 *
 */
public interface OnViewTapListener {
    /**
     * A callback to receive where the user taps on a ImageView. You will receive this callback
     * if the user taps anywhere on your View that is not a photo tap.
     *
     * @param view
     *            the View the user tapped.
     * @param x
     *            horizontal position of the tap
     * @param y
     *            vertical position of the tap
     */
    void onViewTap(View view, float x, float y);
}
