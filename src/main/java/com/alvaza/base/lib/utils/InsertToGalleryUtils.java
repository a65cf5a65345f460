/*
 * Registers image and video files with the media store through MediaStoreInserter, passing 0 for
 * images or 1 for videos along with width, height and duration read from the file. Images are
 * measured by decoding the bitmap. Videos are measured with MediaMetadataRetriever, through a
 * content-resolver descriptor for "content" and "file" paths and through the plain path otherwise.
 * The "2Gallery" variants then look up the inserted Uri's DATA column and return that path,
 * falling back to the input path when the lookup yields nothing.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alvaza.base.gallery.Util;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class InsertToGalleryUtils {

    private static String queryPath(Context context, Uri uri) {
        // The row is queried only on Android Q and later, and the value from the last row wins. An
        // older release or a null Uri gives null, which the callers replace with the original
        // path.
        if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.i("InsertToGalleryUtils", "queryPath: " + uri);
            String path = null;
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    LogUtil.i("InsertToGalleryUtils", "queryPath: > " + path);
                }
                cursor.close();
            }
            return path;
        }
        return null;
    }

    public static FileDescriptor getFileDescriptor(Context context, String path) {
        ParcelFileDescriptor fileDescriptor = openFileDescriptor(context, path);
        return fileDescriptor != null ? fileDescriptor.getFileDescriptor() : null;
    }

    private static ParcelFileDescriptor openFileDescriptor(Context context, String path) {
        try {
            // Only paths starting with "content" or "file" are opened here. Others, and any
            // exception, return null so callers fall back to the plain path.
            if (isContentOrFileUri(path)) {
                return context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isContentOrFileUri(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("content") || path.startsWith("file"));
    }

    /**
     * @param context application context
     * @param path    外部存储上的文件路径
     * @param name    文件名称
     */
    public static String insert2Gallery(Context context, String path, String name, String desc) {
        Uri uri = insertToGallery(context, path, name, desc);
        String queriedPath = queryPath(context, uri);
        return TextUtils.isEmpty(queriedPath) ? path : queriedPath;
    }

    /**
     * @param context application context
     * @param path    外部存储上的文件路径
     * @param name    文件名称
     */
    public static String insertImage2Gallery(Context context, String path, String name, String desc) {
        Uri uri = insertImageToGallery(context, path, name, desc);
        String queriedPath = queryPath(context, uri);
        return TextUtils.isEmpty(queriedPath) ? path : queriedPath;
    }

    /**
     * @param context application context
     * @param path    外部存储上的文件路径
     * @param name    文件名称
     */
    public static Uri insertImageToGallery(Context context, String path, String name, String desc) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int width = 0;
        int height = 0;
        Uri uri = null;
        try {
            // The full bitmap is decoded only to read its size. If decoding fails, the null bitmap
            // throws inside the try and the method returns null without inserting.
            Bitmap imageBitmap = BitmapFactory.decodeFile(path);
            width = imageBitmap.getWidth();
            height = imageBitmap.getHeight();
            // 0: image
            uri = MediaStoreInserter.insert(context, 0, path, name, desc,
                    width, height, 0);
            imageBitmap.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * @param context application context
     * @param path    外部存储上的文件路径
     * @param name    文件名称
     */
    public static Uri insertToGallery(Context context, String path, String name, String desc) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The choice rests only on how the lower-cased path ends: "clip.MOV" and "a.mp4" go to the
        // video insert, and anything else, including other video formats, goes to the image
        // insert.
        String lowerPath = path.toLowerCase();
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mov")) {
            return insertVideoToGallery(context, path, name, desc);
        } else {
            return insertImageToGallery(context, path, name, desc);
        }
    }

    /**
     * @param context application context
     * @param path    外部存储上的文件路径
     * @param name    文件名称
     */
    public static String insertVideo2Gallery(Context context, String path, String name, String desc) {
        Uri uri = insertVideoToGallery(context, path, name, desc);
        String queriedPath = queryPath(context, uri);
        return TextUtils.isEmpty(queriedPath) ? path : queriedPath;
    }

    /**
     * @param context application context
     * @param path    外部存储上的文件路径
     * @param name    文件名称
     */
    public static Uri insertVideoToGallery(Context context, String path, String name, String desc) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = null;
        ParcelFileDescriptor fileDescriptor = null;
        int duration = 0;
        int width = 0;
        int height = 0;
        try {
            retriever = new MediaMetadataRetriever();
            fileDescriptor = openFileDescriptor(context, path);
            // A descriptor is used for URI paths; any other path is handed to the retriever
            // directly.
            if (fileDescriptor != null) {
                retriever.setDataSource(fileDescriptor.getFileDescriptor());
            } else {
                retriever.setDataSource(path);
            }
            // A missing or non-numeric value makes the parse throw, leaving it and the later
            // values at 0. The insert below still runs with whatever was read.
            width = Integer.parseInt(retriever.extractMetadata
                    (MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata
                    (MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = Integer.parseInt(retriever.extractMetadata
                    (MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The descriptor and retriever are released before the insert, which is given only the
            // path and the values read.
            Util.closeSilently(fileDescriptor);
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (java.io.IOException ignored) {
                }
            }
        }
        // 1: video
        return MediaStoreInserter.insert(context, 1, path, name, desc,
                width, height, duration);

    }
}
