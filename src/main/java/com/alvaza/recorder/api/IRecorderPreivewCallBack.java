package com.alvaza.recorder.api;

/**
 * Receives the recorder's preview frames (the camera view hands them on).
 */
public interface IRecorderPreivewCallBack {
}
