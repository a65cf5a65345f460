/*
 * Loads bitmaps into ImageViews in three steps. First the memory cache is checked on the calling
 * thread, then the disk cache and processBitmap run on a two-thread pool shared by all workers,
 * and the result is posted back to the main thread. The view's tag holds the requested key, so a
 * late result never replaces a view that has since been asked for other data. Background loads are
 * held with setPauseWork and dropped with setExitTasksEarly, both coordinated through pauseLock.
 * Without addImageCache nothing is cached, and every load calls processBitmap.
 */
package com.alvaza.base.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps into image views in the background, through an {@link ImageCache}.
 */
public abstract class ImageWorker {
    /**
     * Static, so every worker instance shares these two threads and at most two loads run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    protected final Resources mResources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object pauseLock = new Object();
    protected ImageCache mImageCache;
    private Bitmap loadingBitmap;
    /**
     * Volatile because pool threads also read it outside pauseLock.
     */
    private volatile boolean exitTasksEarly;
    /**
     * Read and written only while holding pauseLock.
     */
    private boolean pauseWork;

    protected ImageWorker(Context context) {
        mResources = context.getResources();
    }

    /** Makes the bitmap for the data (runs in the background). */
    protected abstract Bitmap processBitmap(Object data);

    /** The cache key of the data. */
    protected String keyOf(Object data) {
        return String.valueOf(data);
    }

    public void addImageCache(Context context, ImageCache.ImageCacheParams params) {
        mImageCache = new ImageCache(params);
    }

    /** Shown while a bitmap loads. */
    public void setLoadingImage(Bitmap bitmap) {
        loadingBitmap = bitmap;
    }

    public void setLoadingImage(int resId) {
        loadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    /** With true, loads not yet started are skipped. */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
        // This also clears the pause, waking waiting loads so they see the exit flag and return.
        setPauseWork(false);
    }

    /** Holds background loads (e.g. while a list scrolls). */
    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                // Wakes every load waiting in the pause loop.
                pauseLock.notifyAll();
            }
        }
    }

    /** Shows the data's bitmap in the view, from the cache or loaded in the background. */
    public void loadImage(final Object data, final ImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }
        final String key = keyOf(data);
        Bitmap cached = mImageCache != null ? mImageCache.getBitmapFromMemCache(key) : null;
        if (cached != null) {
            // The tag is set even on a cache hit, so a still-running load for older data finds a
            // different tag and leaves the view alone.
            imageView.setTag(key);
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setTag(key);
        // If no loading image was set, this passes null and the view shows nothing until the
        // result arrives.
        imageView.setImageBitmap(loadingBitmap);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseLock) {
                    // Waits while paused; the exit flag ends the wait early, and an interrupt
                    // abandons the load.
                    while (pauseWork && !exitTasksEarly) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                // Checked again after the wait, so loads queued before the exit flag was set never
                // decode.
                if (exitTasksEarly) {
                    return;
                }
                // Disk first, with processBitmap only on a miss; a bitmap read from disk is
                // re-added too, which fills memory while the existing file stays untouched.
                Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromDiskCache(key) : null;
                if (bitmap == null) {
                    bitmap = processBitmap(data);
                }
                if (bitmap != null && mImageCache != null) {
                    mImageCache.addBitmapToCache(key, bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only if the view still wants this key, since a recycled view may
                        // have been retagged while the load ran.
                        if (result != null && key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /** Empties the memory and disk caches. */
    public void cleanUpCache() {
        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }

    /** Drops the memory cache (the files stay). */
    public void flushCache() {
        if (mImageCache != null) {
            mImageCache.clearMemCache();
        }
    }
}
