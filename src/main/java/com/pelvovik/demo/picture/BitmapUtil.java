/*
 * Two helpers for the picture editor. One decodes a file with a sample size chosen from its
 * bounds, so a large picture isn't loaded at full size. The other inserts a PNG entry into
 * MediaStore under PathUtils' relative path, writes the bitmap into it, and removes the entry
 * again if writing fails.
 */
package com.pelvovik.demo.picture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvovik.utils.PathUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Reading the picture to edit at a size the screen needs, and saving the edited one to the gallery.
 */
public class BitmapUtil {

    /**
     * The picture at path, decoded at the smallest power-of-two reduction that still covers
     * reqWidth x reqHeight; null when it can't be read.
     */
    public static Bitmap decodeSampledBitmap(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while halving once more still covers both requested sides. For
        // 4000x3000 and 1080x1080: at 2 the result is 2000x1500, which fits; at 4 it would be
        // 1000x750, below 1080, so the size stays 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels, reduced by the chosen power of two.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the picture as a PNG in the gallery.
     *
     * @return its uri, null when it could not be written
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The timestamp in the display name keeps successive saves apart.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picture_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH places the image in the gallery folder that PathUtils names.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, PathUtils.getRerativePath());
        // insert returns null when the provider can't create the entry, and nothing is written
        // then.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality value of 100 does not affect the output.
            if (out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return uri;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every failure after the insert ends here. The new entry is deleted so the gallery
        // doesn't keep an empty image.
        resolver.delete(uri, null, null);
        return null;
    }
}
