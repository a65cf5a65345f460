/*
 * Narrows the shared select grid to videos by handing it ImageManager.allVideos as its list
 * parameter.
 */
package com.pelvovik.fragment;

import com.alvaza.base.gallery.ImageManager;

/**
 * The album grid of local videos only.
 */
public class VideoSelectFragment extends VideoPhotoSelectFragment {

    @Override
    protected ImageManager.ImageListParam makeListParam() {
        return ImageManager.allVideos(true, true);
    }
}
