/*
 * Callback that receives one segmentation result, either a mask bitmap or null.
 */
package com.pelvovik.handler.analyzer;

import android.graphics.Bitmap;

/**
 * The mask of a person cut-out, null when it failed.
 */
public interface SegmentResultListener {
    void onResult(Bitmap bitmap);
}
