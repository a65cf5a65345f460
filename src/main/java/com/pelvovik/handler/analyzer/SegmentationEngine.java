/*
 * Person segmenter contract: create first, release last; each request answers later through its
 * own listener, in the form the type argument asks for.
 */
package com.pelvovik.handler.analyzer;

import android.graphics.Bitmap;

import com.pelvovik.listener.OnEngineSegmentationListener;

/**
 * A person segmenter: made ready by {@link #create()}, asked per picture, freed by {@link #release()}.
 */
public interface SegmentationEngine {
    void create();

    /**
     * @param type the form of the answer (0: the mask as a picture)
     */
    void asyncProcess(Bitmap bitmap, OnEngineSegmentationListener listener, int type);

    void release();
}
