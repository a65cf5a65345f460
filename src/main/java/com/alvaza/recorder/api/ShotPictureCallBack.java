/*
 * Reports a failed picture shot with a code and message.
 */
package com.alvaza.recorder.api;

/**
 * Result of a picture shot from the recorder preview.
 */
public interface ShotPictureCallBack {
    void onShotFailed(int code, String msg);
}
