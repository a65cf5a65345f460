/*
 * Compresses a bitmap into a JPEG or PNG file, creating missing parent folders, and reports
 * success as a boolean instead of throwing.
 */
package com.alvaza.base.lib.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps to files.
 */
public class BitmapUtils {
    /**
     * Writes the bitmap to a file.
     *
     * @param asJpeg  true for JPEG, false for PNG
     * @param quality compression quality 0..100 (JPEG)
     * @return true when the file was written
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, boolean asJpeg, int quality, String path) {
        // A recycled bitmap cannot be compressed, so it returns false up front like a null one.
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, opening the stream
            // throws and false is returned.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(asJpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
