/*
 * Segmentation engine that never segments: create and release do nothing, and every request fails
 * at once through its listener with NOT_AVAILABLE, whatever its picture or type.
 */
package com.pelvovik.handler.analyzer.segmentation;

import android.graphics.Bitmap;

import com.pelvovik.handler.analyzer.SegmentationEngine;
import com.pelvovik.listener.OnEngineSegmentationListener;

/**
 * The person segmenter of Google ML Kit. ML Kit's models do not run on this host, so no segmenter
 * is there: every request fails, and no person is cut out.
 */
public class MLKitSegmentationEngine implements SegmentationEngine {

    public static final String NOT_AVAILABLE = "person segmentation is not available";

    @Override
    public void create() {
    }

    @Override
    public void asyncProcess(Bitmap bitmap, OnEngineSegmentationListener listener, int type) {
        // Without a listener there is no one to tell, so nothing happens.
        if (listener != null) {
            listener.onFail(NOT_AVAILABLE);
        }
    }

    @Override
    public void release() {
    }
}
