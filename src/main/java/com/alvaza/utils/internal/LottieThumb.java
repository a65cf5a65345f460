/*
 * A value holder for one thumbnail span: a start and end, a key, and either a MediaObject or a
 * layer name, plus layer info. The two constructors differ only in which of the media object or
 * the layer name they fill, so the other one stays null. Nothing changes these fields after
 * construction.
 */
package com.alvaza.utils.internal;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;

public class LottieThumb {

    private float mStart;
    private float mEnd;
    private String mLottieKey;
    private MediaObject mMediaObject;
    private AEFragmentInfo.LayerInfo layerInfo;
    private String layerName;

    /**
     * Leaves layerName null, so getLayerName returns null for thumbs built this way.
     */
    public LottieThumb(float start, float end, String lottieKey, MediaObject mediaObject, AEFragmentInfo.LayerInfo info) {
        this.mStart = start;
        this.mEnd = end;
        this.mLottieKey = lottieKey;
        this.mMediaObject = mediaObject;
        this.layerInfo = info;
    }

    /**
     * Leaves mMediaObject null, so getMediaObject returns null for thumbs built this way.
     */
    public LottieThumb(float start, float end, String lottieKey, String layerName, AEFragmentInfo.LayerInfo info) {
        this.mStart = start;
        this.mEnd = end;
        this.mLottieKey = lottieKey;
        this.layerName = layerName;
        this.layerInfo = info;
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    public float getStart() {
        return mStart;
    }


    public String getLayerName() {
        return layerName;
    }

    public String getLottieKey() {
        return mLottieKey;
    }

    public float getEnd() {
        return mEnd;
    }

    @Override
    public String toString() {
        // The layer name and layer info are not printed, so two thumbs that differ only in layer
        // give the same string.
        return "LottieThumb{" +
                "mStart=" + mStart +
                ", mEnd=" + mEnd +
                ", mLottieKey='" + mLottieKey + '\'' +
                ", mMediaObject=" + mMediaObject +
                '}';
    }
}
