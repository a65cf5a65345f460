/*
 * Wraps a matting output Bitmap, taking width and height from the bitmap itself, with a shared
 * pool of up to 20 instances.
 */
package com.alvaza.matting;

import android.graphics.Bitmap;

import androidx.core.util.Pools;

/**
 * The result of matting processing.
 *
 */

public class MattingResult extends MattingResultBase<Bitmap> {
    public static Pools.SynchronizedPool<MattingResult> POOL = new Pools.SynchronizedPool<>(20);

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public MattingResult(Bitmap data) {
        super(data, data.getWidth(), data.getHeight());
    }
}
