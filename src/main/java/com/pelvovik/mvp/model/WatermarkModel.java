/*
 * Reads both bitmaps into int arrays and clears each source pixel whose mask level passes the
 * threshold. It then builds a new ARGB_8888 bitmap from the result and writes it to a temporary
 * PNG path.
 */
package com.pelvovik.mvp.model;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;

/**
 * Takes a part out of a picture.
 */
public class WatermarkModel {

    /**
     * The picture with the part the mask covers (its opaque, light pixels) made transparent,
     * saved as a PNG.
     *
     * @param mask the part's mask, scaled to the picture when its size differs
     * @return the saved picture's path, null when it could not be saved
     */
    public String onDewatermark(Bitmap src, Bitmap mask) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap scaled = mask.getWidth() == width && mask.getHeight() == height
                ? mask : Bitmap.createScaledBitmap(mask, width, height, true);
        int[] pixels = new int[width * height];
        int[] maskPixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        scaled.getPixels(maskPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int m = maskPixels[i];
            // The level is the mask's brightness weighted by its alpha, from 0 to 255. Opaque grey
            // 128 gives 255·384/765 = 128, just over the 127 cut, and half-transparent white gives
            // 128 too. The largest product, 255·765, fits in an int.
            int level = Color.alpha(m) * (Color.red(m) + Color.green(m) + Color.blue(m)) / (3 * 255);
            if (level > 127) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        // Only the scaled copy made here is recycled; the caller's mask is left alone.
        if (scaled != mask) {
            scaled.recycle();
        }
        Bitmap out = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        String path = PathUtils.getTempFileNameForSdcard("segment_reverse_", "png");
        boolean saved = BitmapUtils.saveBitmapToFile(out, path);
        out.recycle();
        return saved ? path : null;
    }
}
