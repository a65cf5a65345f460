package com.alvaza.recorder.api;

import com.alvaza.listener.ExtraDrawFrameListener;

/**
 * Draws on each camera frame of the recorder preview.
 */
public interface RecorderExtraDrawFrameListener extends ExtraDrawFrameListener {
}
