/*
 * Fetches thumbnails through one lazily created shared instance that holds no state: the media
 * store's stored thumbnail for the row id is tried first, and a bitmap is built from the file path
 * only when that returns null.
 */
package com.alvaza.base.gallery;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Gives thumbnails of gallery items.
 */
public class BitmapManager {
    private static BitmapManager sInstance;

    public static synchronized BitmapManager instance() {
        if (sInstance == null) {
            sInstance = new BitmapManager();
        }
        return sInstance;
    }

    /**
     * The media store's thumbnail of the row, or one made from the file when the store has none.
     */
    public Bitmap getThumbnail(Uri uri, String path, ContentResolver cr, long origId, int kind,
                               BitmapFactory.Options options, boolean isVideo) {
        Bitmap bitmap = isVideo
                ? MediaStore.Video.Thumbnails.getThumbnail(cr, origId, kind, options)
                : MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, options);
        if (bitmap == null && path != null) {
            // Photos here decode the whole file, so only the caller's options bound its size; with
            // no path or a failed decode the result is null.
            bitmap = isVideo ? ThumbnailUtils.createVideoThumbnail(path, kind)
                    : BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }
}
