/*
 * A lazily made singleton around LruCache, whose budget counts bytes because sizeOf gives each
 * bitmap's byte count. Recycled bitmaps are refused when added and dropped from the cache when
 * read.
 */
package com.pelvovik.utils.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails in memory, an eighth of the app's memory at most, the least used dropped first.
 */
public class ThumbNailCache {

    private static ThumbNailCache sInstance;
    private final LruCache<Object, Bitmap> mCache;

    public static synchronized ThumbNailCache getInstance() {
        if (sInstance == null) {
            sInstance = new ThumbNailCache();
        }
        return sInstance;
    }

    private ThumbNailCache() {
        // LruCache takes an int budget, so the eighth is capped at Integer.MAX_VALUE; a 512 MB
        // heap gives 64 MB.
        int size = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<Object, Bitmap>(size) {
            @Override
            protected int sizeOf(Object key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void addCache(Object key, Bitmap bitmap) {
        if (key != null && bitmap != null && !bitmap.isRecycled()) {
            mCache.put(key, bitmap);
        }
    }

    /**
     * @return the thumbnail kept for this key, null when none (or it was recycled)
     */
    public Bitmap getCache(Object key) {
        Bitmap bitmap = key == null ? null : mCache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            mCache.remove(key);
            return null;
        }
        return bitmap;
    }
}
