/*
 * Two-level bitmap cache: an LruCache sized in kilobytes from a share of the maximum heap, backed
 * by JPEG files in one folder named from the MD5 of each key. Writes go to both levels, while
 * reads check each level on its own. ImageWorker checks memory on the calling thread and disk in
 * the background.
 */
package com.alvaza.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.alvaza.base.http.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thumbnails kept in memory (LRU, a share of the app's heap) and as files in a cache folder.
 */
public class ImageCache {
    private final LruCache<String, Bitmap> memCache;
    private final File diskDir;

    /** Where and how much to cache. */
    public static class ImageCacheParams {
        final File diskCacheDir;
        /**
         * Default share is 10% of the maximum heap.
         */
        float memCacheSizePercent = 0.1f;

        /** Files go to the app's cache folder under uniqueName. */
        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }

        /** Share (0.01..0.8) of the heap the memory cache may use. */
        public void setMemCacheSizePercent(float percent) {
            // The bounds are inclusive; an out-of-range value throws and the previous share is
            // kept.
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            memCacheSizePercent = percent;
        }
    }

    public ImageCache(ImageCacheParams params) {
        // Budget in KB, at least 1024. With a 256 MB maximum heap and a share of 0.1, 0.1 ×
        // 268435456 / 1024 = 26214.4, rounded to 26214 KB.
        int kb = Math.max(1024, Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024));
        memCache = new LruCache<String, Bitmap>(kb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed in KB to match the budget's unit, and at least 1 so tiny
                // bitmaps still count.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
        diskDir = params.diskCacheDir;
        // The folder is created up front so later writes in addBitmapToCache have a place to go.
        diskDir.mkdirs();
    }

    /** The cache file of a key (it may not exist yet). */
    public String getCacheFilePath(String key) {
        // The path depends only on the key, so the same key always maps to the same file.
        return new File(diskDir, MD5.getMD5(key) + ".jpg").getAbsolutePath();
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memCache.get(key);
    }

    public Bitmap getBitmapFromDiskCache(String key) {
        File file = new File(getCacheFilePath(key));
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        memCache.put(key, bitmap);
        File file = new File(getCacheFilePath(key));
        // An existing file is left as is, so the first bitmap written for a key stays on disk; a
        // failed write is ignored and the memory entry remains.
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } catch (IOException ignored) {
            }
        }
    }

    public void clearMemCache() {
        memCache.evictAll();
    }

    /** Removes the memory and the disk cache. */
    public void clearCache() {
        memCache.evictAll();
        // listFiles returns null when the folder is missing or unreadable; only the folder's
        // direct entries are deleted.
        File[] files = diskDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
