/*
 * Media handle that exposes its MediaObject and whether it plays as the preview's background.
 */
package com.alvaza.recorder.api;

import com.alvaza.models.MediaObject;

/**
 * Control of a media object played in the recorder preview.
 */
public interface RecorderMediaObjectCtrl extends RecorderResourceCtrlBase {
    MediaObject getMediaObject();

    boolean isBackground();
}
