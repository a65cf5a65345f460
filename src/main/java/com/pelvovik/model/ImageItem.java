/*
 * Wraps an album entry with a selected flag that starts false and is changed directly by callers.
 */
package com.pelvovik.model;

import com.alvaza.base.gallery.IImage;

/**
 * A picture or video of the album, and whether it is picked.
 */
public class ImageItem {

    public IImage image;
    public boolean selected;

    public ImageItem(IImage image) {
        this.image = image;
    }
}
