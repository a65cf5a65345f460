/*
 * Extends the platform canvas with overloads that accept BitmapEx, unwrapping it to the inner
 * Bitmap and then drawing exactly as the platform canvas does.
 */
package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The canvas of the engine's drawing layer (custom draws, AE fragments, captions), which also
 * draws {@link BitmapEx} bitmaps.
 */
public class Canvas extends android.graphics.Canvas {
    public Canvas() {
        super();
    }

    public Canvas(Bitmap bitmap) {
        super(bitmap);
    }

    public Canvas(BitmapEx bitmap) {
        // Draws into the wrapped bitmap itself, so the pixels land in the BitmapEx.
        super(bitmap.getBitmap());
    }

    public void drawBitmap(BitmapEx bitmap, float left, float top, android.graphics.Paint paint) {
        drawBitmap(bitmap.getBitmap(), left, top, paint);
    }

    public void drawBitmap(BitmapEx bitmap, Rect src, RectF dst, android.graphics.Paint paint) {
        drawBitmap(bitmap.getBitmap(), src, dst, paint);
    }
}
