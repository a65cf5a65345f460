/*
 * Wraps a media object as a recorder preview layer. It builds an image preview frame sized to the
 * object, with its clip rect and rotation, and plays the media into it through a PlayerSource.
 * Background objects use track 2 and all others use track 1. Timeline changes become trim and rate
 * on the source, and visibility is handed to the source.
 */
package com.alvaza.recorder;

import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.modal.PreviewFrame;

import java.io.IOException;

class MediaObjectEx extends MediaObject implements RecorderMediaObjectCtrl, RecorderLayer.HasTrack {

    private final PlayerSource source;

    private boolean background;

    public MediaObjectEx(RecorderPreviewUtil previewUtil, MediaObject object, boolean background) throws IOException {
        super(object);
        this.background = background;
        PreviewFrame frame = PreviewFrame.createImage(object.getWidth(), object.getHeight(), previewUtil);
        frame.setClipRect(getClipRect());
        frame.setRotation(getAngle());
        int trackIndex = background ? 2 : 1;
        source = new PlayerSource("RecorderCore(mediaObject)", previewUtil, getMediaPath(), frame, trackIndex, object.isForceSWDecoder());
        // This must run after source is assigned, because the override below forwards the range to
        // it.
        setTimelineRange(object.getTimelineFrom(), object.getTimelineTo());
    }

    @Override
    public MediaObject setTimelineRange(float startTime, float endTime) {
        super.setTimelineRange(startTime, endTime);
        source.setTrim(startTime, endTime);
        // The rate follows getDuration, read after super has stored the new range.
        source.setRate(getDuration());
        return this;
    }

    @Override
    public RecorderLayer getLayer() {
        return source;
    }

    @Override
    public MediaObject getMediaObject() {
        return this;
    }

    @Override
    public boolean isBackground() {
        return background;
    }

    @Override
    public boolean isVisibility() {
        return source.isVisibility();
    }

    @Override
    public void setVisibility(boolean visibility) {
        source.setVisibility(visibility);
    }
}
