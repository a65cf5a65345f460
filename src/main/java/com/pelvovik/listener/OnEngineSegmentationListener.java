/*
 * A segmentation answers through one of the two onSuccess forms, a mask Bitmap or a buffer of
 * width × height bytes, or through onFail.
 */
package com.pelvovik.listener;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * The answer of a person segmentation: the mask as a picture, or as raw bytes.
 */
public interface OnEngineSegmentationListener {
    void onSuccess(Bitmap bitmap);

    /**
     * @param buffer one byte of confidence (0..255) per pixel
     */
    void onSuccess(ByteBuffer buffer, int width, int height);

    void onFail(String errMsg);
}
