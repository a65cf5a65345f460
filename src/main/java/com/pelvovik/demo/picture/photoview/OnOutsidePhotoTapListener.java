package com.pelvovik.demo.picture.photoview;

import android.widget.ImageView;

/**
 * Interface definition for a callback to be invoked when the area outside the Photo is tapped
 * with a single tap.
 *
 */
public interface OnOutsidePhotoTapListener {
    /**
     * A callback to receive a tap outside the photo.
     *
     * @param imageView the ImageView that was tapped
     */
    void onOutsidePhotoTap(ImageView imageView);
}
