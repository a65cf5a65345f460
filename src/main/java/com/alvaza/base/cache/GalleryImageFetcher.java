/*
 * Supplies gallery thumbnails to ImageWorker. IImage items are keyed by their data path and
 * decoded in the background under a pixel cap derived from the requested size. When that decode
 * yields nothing, the item's mini thumbnail is used instead. Other data gets a String.valueOf key
 * and no bitmap.
 */
package com.alvaza.base.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.base.gallery.IImage;

/**
 * Thumbnails of gallery items (photos and videos), at the given size.
 */
public class GalleryImageFetcher extends ImageWorker {
    private final int mImageWidth;
    private final int mImageHeight;

    public GalleryImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context);
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    @Override
    protected String keyOf(Object data) {
        return data instanceof IImage ? ((IImage) data).getDataPath() : String.valueOf(data);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        if (!(data instanceof IImage)) {
            return null;
        }
        IImage image = (IImage) data;
        // The pixel cap is four times the target area: 200x150 gives 120000 pixels, so the decode
        // is halved until it fits that.
        Bitmap bitmap = image.fullSizeBitmap(Math.min(mImageWidth, mImageHeight), mImageWidth * mImageHeight * 4, false, false);
        if (bitmap == null) {
            bitmap = image.miniThumbBitmap();
        }
        return bitmap;
    }

    /** The cache file of the item with this path, or null without a cache. */
    public String getImageCacheFilePath(String dataPath) {
        return mImageCache != null ? mImageCache.getCacheFilePath(dataPath) : null;
    }
}
