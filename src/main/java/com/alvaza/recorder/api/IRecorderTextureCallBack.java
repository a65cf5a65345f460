package com.alvaza.recorder.api;

/**
 * Receives the recorder's preview textures (the camera view hands them on).
 */
public interface IRecorderTextureCallBack {
}
