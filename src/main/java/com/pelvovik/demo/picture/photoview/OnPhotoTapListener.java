package com.pelvovik.demo.picture.photoview;

import android.widget.ImageView;

/**
 * Interface definition for a callback to be invoked when the Photo is tapped with a single
 * tap.
 *
 */
public interface OnPhotoTapListener {
    /**
     * A callback to receive where the user taps on a photo.
     *
     * @param view imageView
     * @param x horizontal position of the tap
     * @param y vertical position of the tap
     */
    void onPhotoTap(ImageView view, float x, float y);
}
