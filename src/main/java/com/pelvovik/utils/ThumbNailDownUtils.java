package com.pelvovik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;

import java.util.List;

/**
 * The pictures of the timeline's thumbnails: a video of the project's scenes that draws the frame
 * at a time into a bitmap.
 */
public class ThumbNailDownUtils {

    private static ThumbNailDownUtils sInstance;

    public static synchronized ThumbNailDownUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ThumbNailDownUtils();
        }
        return sInstance;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VirtualVideo mVirtualVideo;

    private ThumbNailDownUtils() {
    }

    /**
     * Takes the scenes the thumbnails are drawn from (the previous ones are dropped), then calls
     * onReady on the UI thread.
     */
    public void addScene(Context context, List<Scene> sceneList, Runnable onReady) {
        VirtualVideo video = new VirtualVideo();
        for (Scene scene : sceneList) {
            video.addScene(scene);
        }
        VirtualVideo old;
        synchronized (this) {
            old = mVirtualVideo;
            mVirtualVideo = video;
        }
        if (old != null) {
            old.release();
        }
        if (onReady != null) {
            mHandler.post(onReady);
        }
    }

    /**
     * Draws the frame at time (ms) into bitmap; call it off the UI thread.
     *
     * @param exMode high quality: the exact frame rather than the nearest key frame
     * @return whether the bitmap holds the frame
     */
    public boolean getSnapshot(Context context, int time, Bitmap bitmap, boolean exMode) {
        VirtualVideo video;
        synchronized (this) {
            video = mVirtualVideo;
            if (video == null) {
                return false;
            }
            // Drawn under the lock, so addScene releases the previous video only after this ends.
            return video.getSnapshot(context, Utils.ms2s(time), bitmap, exMode);
        }
    }
}
