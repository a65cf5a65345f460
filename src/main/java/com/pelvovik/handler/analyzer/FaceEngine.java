/*
 * Face detector contract: create before asking, release after; each picture's answer arrives later
 * through the listener passed with it.
 */
package com.pelvovik.handler.analyzer;

import android.graphics.Bitmap;

import com.pelvovik.listener.OnEngineFaceListener;

/**
 * A face detector: made ready by {@link #create()}, asked per picture, freed by {@link #release()}.
 */
public interface FaceEngine {
    void create();

    void asyncProcess(Bitmap bitmap, OnEngineFaceListener listener);

    void release();
}
