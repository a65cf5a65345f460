/*
 * Adds one screen-shot event, carrying its result code and path.
 */
package com.alvaza.recorder.api;

/**
 * A recorder callback that also hears about screen shots.
 */
public interface IRecorderCallBackShot extends IRecorderCallBack {
    void onScreenShot(int result, String path);
}
