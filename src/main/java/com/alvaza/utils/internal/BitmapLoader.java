/*
 * Returns a still picture for a media object. A video is read through MediaMetadataRetriever at
 * the requested time, anything else is decoded as an image file, and a null path gives null.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

/** Reads a picture of a media object: a video's frame at a time, or an image file. */
public class BitmapLoader {

    /**
     * The video frame nearest to timeStamp (ms), or the decoded image; null when the file cannot
     * be read.
     */
    public static Bitmap loadBitmap(MediaObject media, int timeStamp) {
        String path = media.getMediaPath();
        if (path == null) {
            return null;
        }
        if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // timeStamp is in ms and getFrameAtTime takes microseconds, so it is multiplied by
                // 1000 as a long to avoid int overflow; the closest sync frame is returned, not an
                // exact frame.
                return retriever.getFrameAtTime(timeStamp * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                return null;
            } finally {
                try {
                    // The retriever is released on every path, including after the successful
                    // return.
                    retriever.release();
                } catch (java.io.IOException ignored) {
                }
            }
        }
        return BitmapFactory.decodeFile(path);
    }
}
