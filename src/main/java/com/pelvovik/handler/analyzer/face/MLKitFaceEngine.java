/*
 * Face engine that never detects: create and release do nothing, and every request fails at once,
 * on the caller's thread, with the NOT_AVAILABLE message.
 */
package com.pelvovik.handler.analyzer.face;

import android.graphics.Bitmap;

import com.pelvovik.handler.analyzer.FaceEngine;
import com.pelvovik.listener.OnEngineFaceListener;

/**
 * The face detector of Google ML Kit. ML Kit's models do not run on this host, so no detector is
 * there: every request fails, and the face filters are left out.
 */
public class MLKitFaceEngine implements FaceEngine {

    public static final String NOT_AVAILABLE = "face detection is not available";

    @Override
    public void create() {
    }

    @Override
    public void asyncProcess(Bitmap bitmap, OnEngineFaceListener listener) {
        // With a null listener the request is dropped and nothing is reported.
        if (listener != null) {
            listener.onFail(NOT_AVAILABLE);
        }
    }

    @Override
    public void release() {
    }
}
