/*
 * Adds an onPrepared overload that also hands over the SurfaceTexture the caller feeds frames
 * into.
 */
package com.alvaza.recorder.api;

import android.graphics.SurfaceTexture;

/**
 * A recorder callback for an external source: once prepared it gets the texture to feed.
 */
public interface IRecorderExtSourceCallBack extends IRecorderCallBack {
    void onPrepared(int result, String msg, SurfaceTexture texture);
}
