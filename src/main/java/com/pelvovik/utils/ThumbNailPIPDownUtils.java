/*
 * Makes the thumbnails of a picture-in-picture strip and keeps them in ThumbNailCache under keys
 * the CollageInfo supplies. down sets the current media and queues every thumbnail of the picture.
 * downloadImage queues one frame on the single priority worker of EditThreadPoolUtils, which loads
 * it with BitmapLoader and scales it to the PIP track size. The cache is checked before queueing
 * and again when the task runs, so a key made in between is not made twice.
 */
package com.pelvovik.utils;

import android.graphics.Bitmap;

import com.alvaza.models.MediaObject;
import com.alvaza.utils.internal.BitmapLoader;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.utils.cache.ThumbNailCache;

/**
 * The thumbnails of a picture-in-picture's timeline strip: frames of its media, made off the UI
 * thread at the picture track's thumbnail size and kept in {@link ThumbNailCache}.
 */
public class ThumbNailPIPDownUtils {

    private static ThumbNailPIPDownUtils sInstance;

    public static synchronized ThumbNailPIPDownUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ThumbNailPIPDownUtils();
        }
        return sInstance;
    }

    /**
     * Media of the picture last passed to {@link #down(CollageInfo)}; frames are taken from it.
     */
    private volatile MediaObject mMedia;

    private ThumbNailPIPDownUtils() {
    }

    /**
     * Makes every thumbnail of the picture not in the cache yet (after the ones asked for on
     * screen), and takes the frames of later {@link #downloadImage} calls from its media.
     */
    public void down(CollageInfo info) {
        // Set before queueing, so every task queued below, and any later call, reads this media.
        mMedia = info.getMediaObject();
        for (int time : info.getTime()) {
            // Priority 0 puts these after on-screen requests made with a higher priority; the
            // CollageInfo turns each strip time into a media time and a cache key.
            downloadImage(info.getThumbTime(time), info.getKey(time), 0);
        }
    }

    /**
     * @param time     ms into the media file
     * @param key      key the thumbnail is kept under in the cache
     * @param priority a higher one is made first
     */
    public void downloadImage(int time, String key, int priority) {
        // Read once into a local, so a task queued now keeps this media even if down switches
        // mMedia to another picture before the task runs.
        final MediaObject media = mMedia;
        // Nothing is queued before down has set a media, or when the key is already cached.
        if (media == null || ThumbNailCache.getInstance().getCache(key) != null) {
            return;
        }
        EditThreadPoolUtils.getInstance().execute(new RunnablePriority(priority, () -> {
            // Checked again on the worker, since the same key may have been queued twice and
            // already made by the earlier task.
            if (ThumbNailCache.getInstance().getCache(key) != null) {
                return;
            }
            Bitmap frame = BitmapLoader.loadBitmap(media, time);
            if (frame != null) {
                // With filter set to true, the frame is smoothed down to PIP_WIDTH by PIP_HEIGHT;
                // only the scaled copy goes into the cache, and a null frame is skipped.
                ThumbNailCache.getInstance().addCache(key,
                        Bitmap.createScaledBitmap(frame, EditValueUtils.PIP_WIDTH, EditValueUtils.PIP_HEIGHT, true));
            }
        }));
    }
}
