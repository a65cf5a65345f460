/*
 * Describes one photo or video row of the media store as read by the gallery lists, giving its
 * metadata, uris, bitmaps and edit operations.
 */
package com.alvaza.base.gallery;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.InputStream;

/**
 * One photo or video of the device's gallery.
 */
public interface IImage {
    long getId();

    /** Path of the file. */
    String getDataPath();

    String getTitle();

    String getMimeType();

    /**
     * The merged gallery list orders items by this value, newest first when descending.
     */
    long getDateTaken();

    /** Length in ms (0 for photos). */
    long getDuration();

    int getWidth();

    int getHeight();

    /** True when the file still exists. */
    boolean isValid();

    Uri fullSizeImageUri();

    InputStream fullSizeImageData();

    Bitmap fullSizeBitmap(int minSideLength, int maxNumberOfPixels, boolean useNativeResolution, boolean needsPreview);

    Bitmap miniThumbBitmap();

    Bitmap thumbBitmap(boolean rotateAsNeeded);

    boolean rotateImageBy(int degrees);

    boolean isDrm();

    boolean isReadonly();
}
