/*
 * Lazily attaches a VideoOb, created from the media path, to a MediaObject's tag, so later calls
 * return that same instance.
 */
package com.pelvovik.utils.helper;

import com.pelvovik.model.VideoOb;
import com.alvaza.models.MediaObject;

public class VideoObHelper {

    public static VideoOb initVideoOb(MediaObject mediaObject) {
        Object tag = mediaObject.getTag();
        if (tag == null) {
            VideoOb videoOb = VideoOb.createVideoOb(mediaObject.getMediaPath());
            mediaObject.setTag(videoOb);
            return videoOb;
        }
        return (VideoOb) tag;
    }
}
