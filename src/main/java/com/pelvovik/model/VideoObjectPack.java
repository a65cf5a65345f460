/*
 * Holds what ties a clip derived from another clip to its source: the source media, the reverse
 * flag and the used span from start to end. It also holds an int type that is set after
 * construction through setType.
 */
package com.pelvovik.model;

import com.alvaza.models.MediaObject;

/**
 * What links a clip made from another (e.g. its reversed copy) to the clip it was made from:
 * that media, whether the new clip plays it backwards, and the part (s) of it used.
 */
public class VideoObjectPack {
    private final MediaObject mediaObject;
    private final boolean reverse;
    private final float start;
    private final float end;
    private int type;

    /**
     * All four values are fixed here; type stays 0 until setType is called.
     */
    public VideoObjectPack(MediaObject mediaObject, boolean reverse, float start, float end) {
        this.mediaObject = mediaObject;
        this.reverse = reverse;
        this.start = start;
        this.end = end;
    }

    /**
     * @param type what the new clip was made for
     */
    public void setType(int type) {
        this.type = type;
    }
}
