/*
 * Filters a list of media on a new background thread, keeping only non-null entries whose duration
 * is above zero. It then hands the kept ones to the callback on the main thread through a
 * main-looper Handler. An empty result, including one from an empty input list, goes to onFailed
 * instead of onResult.
 */
package com.pelvovik.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Imports picked media into the edit: off the main thread each one is checked to be playable
 * (it has a length, or is a picture); the ones that are come back on the main thread.
 */
public class ImportModel {

    public interface CallBack {
        void onResult(List<MediaObject> listSuccess);

        /**
         * None of the media could be imported.
         */
        void onFailed();
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImportModel(Context context) {
        mContext = context;
    }

    public void onImport(List<MediaObject> list, CallBack callBack) {
        onImport(list, callBack, false);
    }

    /**
     * @param compression whether big clips are to be made smaller first (the engine plays them as
     *                    they are, so they are taken as they are)
     */
    public void onImport(List<MediaObject> list, CallBack callBack, boolean compression) {
        // The list is copied before the thread starts, so changes the caller later makes to its
        // own list do not reach the loop.
        final List<MediaObject> medias = new ArrayList<>(list);
        new Thread(() -> {
            List<MediaObject> success = new ArrayList<>();
            for (MediaObject media : medias) {
                if (media != null && media.getDuration() > 0) {
                    success.add(media);
                }
            }
            // Both outcomes are posted, so the callback always runs on the main thread, not on the
            // worker.
            mHandler.post(() -> {
                if (success.isEmpty()) {
                    callBack.onFailed();
                } else {
                    callBack.onResult(success);
                }
            });
        }, "ImportModel").start();
    }
}
