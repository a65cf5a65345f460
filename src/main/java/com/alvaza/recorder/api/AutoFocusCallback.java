package com.alvaza.recorder.api;

/**
 * Result of a focus request on the recorder's camera (the camera view reports it).
 */
public interface AutoFocusCallback {
}
