/*
 * Measures text with a Paint: its drawn width and, from the font metrics, its line height and the
 * distance from its top to the baseline.
 */
package com.alvaza.base.lib.utils;

import android.graphics.Paint;

/**
 * Text measures of a paint.
 */
public class PaintUtils {
    /** Width of the text drawn with the paint. */
    public static float getWidth(Paint paint, String text) {
        return text != null ? paint.measureText(text) : 0;
    }

    /**
     * @return {text height (descent - ascent), baseline offset (-ascent)}
     */
    public static int[] getHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative above the baseline, so ascent -30.2 and descent 7.9 give {ceil(38.1)
        // = 39, ceil(30.2) = 31}; rounding up keeps glyphs from being cut off.
        return new int[]{(int) Math.ceil(fm.descent - fm.ascent), (int) Math.ceil(-fm.ascent)};
    }
}
