package com.alvaza.recorder;

import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;

import java.io.IOException;

public class MediaObjectRecorderManager extends
        RecorderObjectManager<MediaObject, MediaObjectEx, RecorderMediaObjectCtrl> {

    public MediaObjectRecorderManager(RecorderPreviewUtil previewUtil) {
        super(previewUtil);
    }

    /**
     * Returns false for null or for an object that has no controller.
     */
    public boolean removeObject(MediaObject mo) {
        return remove(mo);
    }

    @Override
    public RecorderMediaObjectCtrl createController(MediaObject object)
            throws IOException {
        return new MediaObjectEx(previewUtil, object, isVideo);
    }

    private boolean isVideo;

    public RecorderMediaObjectCtrl getOrCreate(MediaObject object,
            boolean isVideo) {
        // isVideo is read by createController during the inherited getOrCreate, so it must be set
        // first; it only matters when no controller exists yet for this object.
        this.isVideo = isVideo;
        return getOrCreate(object);
    }

    public boolean removeAllObjects() {
        return removeAll();
    }

}
