/*
 * Clears the canvas to fully transparent before an AE fragment draws on it.
 */
package com.alvaza.utils.internal;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.alvaza.graphics.Canvas;
import com.alvaza.models.internal.DrawableFragment;

/**
 * Gets the layer an AE fragment draws into ready: the fragment draws on a clear layer, so
 * nothing of the previous frame shows through it.
 */
public class FragmentRenderer {
    public static void render(Canvas canvas, DrawableFragment fragment) {
        // CLEAR mode sets every pixel to transparent instead of blending, so nothing of the
        // previous frame is left.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
}
