/*
 * Wraps an Android Bitmap so the drawing layer can pass bitmaps around with its own pixel-format
 * enum; every query and recycle goes straight to the wrapped bitmap.
 */
package com.alvaza.graphics;

import android.graphics.Bitmap;

/**
 * A bitmap the engine's drawing layer draws into and reads from.
 */
public class BitmapEx {
    /** Pixel formats. */
    public enum Config {
        ARGB_8888(Bitmap.Config.ARGB_8888),
        RGB_565(Bitmap.Config.RGB_565),
        ALPHA_8(Bitmap.Config.ALPHA_8);

        final Bitmap.Config config;

        Config(Bitmap.Config config) {
            this.config = config;
        }
    }

    private final Bitmap bitmap;

    /**
     * Keeps the caller's bitmap itself, so recycling through either reference affects both.
     */
    public BitmapEx(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapEx createBitmap(int width, int height, Config config) {
        // Sizes are clamped to at least 1, so a 0x300 request yields a 1x300 bitmap instead of the
        // exception Bitmap.createBitmap throws for non-positive sizes.
        return new BitmapEx(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config.config));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public boolean isRecycled() {
        return bitmap.isRecycled();
    }

    public void recycle() {
        bitmap.recycle();
    }
}
