/*
 * Writes a bitmap to a caller-supplied stream and then flushes and closes it. The compression
 * format comes from the file name at the end of the destination path: PNG, WEBP, or JPEG by
 * default.
 */
package com.alvaza.base.lib.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

class BitmapSaver {

    /**
     * Matches the suffix of the lower-cased file name, so "photo.PNG" gives PNG. A null or empty
     * dest, or any other ending such as ".jpg", falls through to JPEG.
     */
    private static Bitmap.CompressFormat formatFor(String dest) {
        String name = "";
        if (!TextUtils.isEmpty(dest)) {
            File file = new File(dest);
            name = file.getName().toLowerCase();
        }
        if (name.endsWith("png"))
            return Bitmap.CompressFormat.PNG;

        if (name.endsWith("webp"))
            return Bitmap.CompressFormat.WEBP;

        return Bitmap.CompressFormat.JPEG;
    }

    public static void save(final Bitmap bmp, OutputStream os,
                            String dest, int quality) throws IOException {
        compressTo(bmp, os, formatFor(dest), quality);
    }

    private static void compressTo(Bitmap bitmap, OutputStream stream,
                                   Bitmap.CompressFormat format, int quality) throws IOException {
        // Quality below 10 is raised to 10, so 0 becomes 10. The stream is closed here, so callers
        // must not write to it afterwards.
        bitmap.compress(format, Math.max(10, quality), stream);
        stream.flush();
        stream.close();
    }
}
