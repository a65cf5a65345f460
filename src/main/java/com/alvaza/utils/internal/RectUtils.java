/*
 * Converts a float rect to an integer Rect with RectF.round, which rounds each edge to the nearest
 * whole pixel.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rect conversions.
 */
public class RectUtils {
    /** The rect rounded to whole pixels. */
    public static Rect toRect(RectF rect) {
        Rect out = new Rect();
        rect.round(out);
        return out;
    }
}
