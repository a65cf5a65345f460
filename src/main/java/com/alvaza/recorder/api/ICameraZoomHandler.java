package com.alvaza.recorder.api;

/**
 * Handles zoom gestures on the recorder's camera preview (the camera view calls it).
 */
public interface ICameraZoomHandler {
}
