/*
 * Static helpers for picture files: reading their size without decoding the pixels, decoding at a
 * power-of-two sample, scaling, and writing PNG or JPEG.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: sizes, sampled decoding, scaling and saving.
 */
public class BitmapUtils {

    /**
     * @return {width, height} of the picture file, {0, 0} when it is no picture
     */
    public static int[] getBitmapSize(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When the file cannot be decoded, the out sizes are negative, and they are clamped here
        // to {0, 0}.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Decodes the picture at the largest power-of-two sample that still covers the given size.
     */
    public static Bitmap getbigImage(Context context, String path, int width, int height) {
        int[] size = getBitmapSize(context, path);
        int sample = 1;
        // Doubles the sample while the next sample still meets both sides. Example: 4000×3000 for
        // 1000×700 gives sample 2, then 4 (1000×750 still fits), and stops before 8 (500 < 1000).
        // A target of zero or a size that cannot be read keeps the sample at 1.
        while (width > 0 && height > 0 && size[0] / (sample * 2) >= width && size[1] / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The picture scaled to this size.
     */
    public static Bitmap getZoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Saves as PNG, or as JPEG when the path ends in .jpg/.jpeg.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        String lower = path.toLowerCase();
        // The check ignores case, so ".JPG" is also written as JPEG.
        return saveBitmapToFile(bitmap, path, lower.endsWith(".jpg") || lower.endsWith(".jpeg"));
    }

    /**
     * @param asJpeg JPEG (quality 100) rather than PNG
     * @return whether the file was written
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path, boolean asJpeg) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates any missing folders first, so a new path can be written.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Closing the stream is handled by try-with-resources. PNG is lossless, so the quality
            // of 100 matters only for JPEG.
            return bitmap.compress(asJpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
