/*
 * Registers an existing video or image file in the shared media collection and returns the new
 * content Uri, or null. insert builds the metadata row and picks the video or image collection
 * from type. It then branches by API level. Below 29 it inserts a row pointing at the file path
 * and broadcasts a media-scan intent. From 29 on, insertPending creates a pending row under a
 * relative path, streams the file's bytes into it, and then clears the pending flag.
 */
package com.alvaza.base.lib.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class MediaStoreInserter {
    // type: 1 视频, 0 图片
    private static ContentValues getContentValues(int type, File file, int w, int h, int duration, String title) {
        // Type 1 adds the video MIME type, size and duration; type 0 adds the image MIME type and
        // size. Any other type gets only the shared columns. The title fills the title, artist and
        // description columns alike.
        final  ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        if (type == 1) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.WIDTH, w);
            values.put(MediaStore.Video.Media.HEIGHT, h);
            values.put(MediaStore.Video.Media.DURATION, duration);
        } else if (type == 0) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.WIDTH, w);
            values.put(MediaStore.Images.Media.HEIGHT, h);
        }
        values.put(MediaStore.MediaColumns.ARTIST, title);
        // DATE_TAKEN records the time of insertion in milliseconds, stored as a string, rather
        // than the file's own date.
        values.put(MediaStore.MediaColumns.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        return values;
    }

    /*
     * 插入图片或视频到相册
     */
    static public Uri insert(Context context, int type, String filePath, String title, String saveAlbumName, int w, int h, int duration) {
        LogUtil.d("Inser2GalleryImp", "insertMediaToGallery: " + filePath);
        Uri uri = null;
        // An empty path returns null before any file or resolver work.
        if (TextUtils.isEmpty(filePath))
            return uri;

        File file = new File(filePath);
        ContentValues values = getContentValues(type, file, w, h, duration, title);
        if (type == 1) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (type == 0) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        // A type other than 0 or 1 leaves uri null, so nothing is inserted.
        if (uri == null)
            return null;

        // On API 29 and above MediaStore refuses the DATA column: the file is copied in under its
        // relative path; older versions register it by its DATA path.
        if (Build.VERSION.SDK_INT >= 29) {
            return insertPending(context, uri, file, values, saveAlbumName);
        }
        // Rows before API 29 reference the file in place; no bytes are copied.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        uri = context.getContentResolver().insert(uri, values);
        // A failed insert returns null without broadcasting; otherwise the scan intent carries the
        // new content Uri.
        if (null != uri) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        return uri;
    }


    @TargetApi(29)
    private static Uri insertPending(Context context, Uri uri, File file, ContentValues values, String saveAlbumName) {

        if (null == uri)
            return null;
        // With no album name the file goes under DCIM/ve. Otherwise saveAlbumName is used as given
        // for the relative path, for example "Pictures/Album".
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, TextUtils.isEmpty(saveAlbumName) ? Environment.DIRECTORY_DCIM + "/ve" : saveAlbumName);
        // IS_PENDING 1 keeps the row hidden from other apps until the bytes are written.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        uri = resolver.insert(uri, values);
        // A failed insert returns null before any stream is opened.
        if (null == uri)
            return null;
        // 写入数据
        BufferedInputStream bis = null;
        OutputStream os = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            os = resolver.openOutputStream(uri);
            // If the resolver gives no output stream, the row stays pending and its Uri is still
            // returned.
            if (os != null) {
                byte[] buffer = new byte[4 * 1024];
                int read;
                while ((read = bis.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
                os.flush();

                // Pending is cleared only after a full copy; on an IOException the pending row is
                // still returned. The source file is kept either way.
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                // The same values object is reused, so this update rewrites every column along
                // with IS_PENDING 0.
                resolver.update(uri, values, null, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so an error closing one does not skip the
            // other.
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bis != null)
                    bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }
}
