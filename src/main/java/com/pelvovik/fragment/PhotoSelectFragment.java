/*
 * Narrows the shared select grid to photos by handing it ImageManager.allPhotos as its list
 * parameter.
 */
package com.pelvovik.fragment;

import com.alvaza.base.gallery.ImageManager;

/**
 * The album grid of local photos only.
 */
public class PhotoSelectFragment extends VideoPhotoSelectFragment {

    @Override
    protected ImageManager.ImageListParam makeListParam() {
        return ImageManager.allPhotos(true, true);
    }
}
