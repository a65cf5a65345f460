/*
 * Static helpers for the editor: bitmap sample sizes, speed-curve time mapping, integer alignment,
 * resolving content and document URIs to file paths, tagging URIs with a file name and reading it
 * back, MIME lookup, and a small process-wide state set by init. A tagged URI takes the form
 * uri|name: appendFileName adds the suffix and toUri strips it before parsing. getRealPath picks a
 * strategy by URI authority and scheme and falls back to queryDataPath for content lookups.
 */
package com.alvaza.internal.editor.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alvaza.internal.engine.NativeBridge.TimeMapper;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.SpeedCurvePoint;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class EditorUtils {
    /**
     * 获取比例参数
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;

        int inSampleSize = 1;

        if (outHeight > maxHeight || outWidth > maxWidth) {
            int heightRatio = Math.round((float) outHeight / (float) maxHeight);
            int widthRatio = Math.round((float) outWidth / (float) maxWidth);
            int ratio = heightRatio < widthRatio ? heightRatio : widthRatio;

            final float totalPixels = outHeight * outWidth;
            final float maxPixByMax = maxWidth * maxHeight * 2;
            while (totalPixels / (ratio * ratio) > maxPixByMax) {
                ratio++;
            }
            inSampleSize = ratio;
        }
        return inSampleSize;
    }

    /**
     * 返回曲线时间
     */
    public static long getTimeFromCurve(List<SpeedCurvePoint> args, long timeUs) {
        // Returns whatever mapTime stores in ret[0], or 0 if it stores nothing.
        long[] ret = {0};
        TimeMapper.mapTime(args, timeUs, ret, true);
        return ret[0];
    }

    /**
     * Length on the timeline (ms) of media of the given length (ms) played through a speed curve.
     */
    public static long calcCurveDuration(List<SpeedCurvePoint> points, long duration) {
        // ret starts at duration, so duration comes back unchanged if mapTime stores nothing.
        long[] ret = {duration};
        TimeMapper.mapTime(points, duration, ret, true);
        return ret[0];
    }

    /**
     * 计算数值对齐
     *
     * Round up <code>value</code> to the next multiple of <code>alignment</code>.
     * <code>alignment</code> must be a power of 2.
     */
    public static int alignUp(int value, int alignment) {
        // Example: alignUp(13, 8) = 20 & ~7 = 16.
        return (value + alignment - 1) & ~(alignment - 1);
    }

    /**
     * Size in bytes of the installed package file as a decimal string; any failure, such as a
     * missing package, yields "0".
     */
    public static String getApkSize(Context context) {
        String sourceDir = null;
        String apkSize = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            sourceDir = applicationInfo.publicSourceDir;
            apkSize = "" + new File(sourceDir).length();
        } catch (Exception e) {
            apkSize = "0";
        }

        return apkSize;
    }

    /**
     * Returns "" for a null URI or for any case no branch handles; a null context falls back to
     * the editor's static context.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (null == uri) return "";

        if (null == context)
            context = EnhanceVideoEditor.getContext();

        Uri contentUri = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {// ExternalStorageProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // docId has the form type:path; for "primary:DCIM/a.mp4" the result is the
                // external storage directory plus "/DCIM/a.mp4".
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }

                // TODO handle non-primary volumes
            }// DownloadsProvider
            else if (isDownloadsDocumentUri(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // A numeric id is appended to the public downloads URI; a non-numeric id makes the
                // original URI be queried instead.
                try {
                    contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                } catch (NumberFormatException e) {
                    return queryDataPath(context, uri, null, null);
                }

                return queryDataPath(context, contentUri, null, null);
            }// MediaProvider
            else if (isMediaDocumentUri(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // Only image, video and audio types map to a media table, and the row is then
                // found by _id; e.g. "video:42" queries _id=42 in the external video table.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) return "";
                String sel = "_id=?";
                String[] selArgs = new String[]{
                        split[1]
                };

                return queryDataPath(context, contentUri, sel, selArgs);
            }
        }// MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {

            // Return the remote address
            if (isGooglePhotosUri(uri)) {
                // For the photos authority, this returns the last path segment rather than a local
                // path.
                return uri.getLastPathSegment();
            }

            final String data = queryDataPath(context, uri, null, null);
            // When the query yields nothing, the URI string itself is returned.
            if (TextUtils.isEmpty(data)) {
                return uri.toString();
            } else {
                return data;
            }

        }// File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return "";
    }


    /**
     * Lowercased text after the last dot; "" when the path ends with a dot, null when there is no
     * dot.
     */
    private static String getExtensionFromPath(String path) {
        String extension = null;
        int i = path.lastIndexOf('.');
        if (i != -1) {
            extension = path.substring(i + 1);
            extension = extension.toLowerCase(Locale.US);
        }
        return extension;
    }

    /**
     * Null unless f is an existing non-directory whose name has a dot that is not its last
     * character.
     */
    private static String getFileExtension(File f) {
        if (f != null && f.exists() && !f.isDirectory()) {
            String fileName = f.getName();
            if (!fileName.equals("") && !fileName.endsWith(".")) {
                int lastIndex = fileName.lastIndexOf(".");
                if (lastIndex != -1) {
                    return fileName.substring(lastIndex + 1).toLowerCase(Locale.US);
                }
            }
        }
        return null;
    }

    private static boolean isMediaDocumentUri(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocumentUri(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Reads the first row, preferring _data and falling back to _display_name when _data is
     * absent. Returns null when there is no cursor, no row or neither column, and closes the
     * cursor in every case.
     */
    private static String queryDataPath(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String displayName = "_display_name";
        final String[] projection = {
                column,
                displayName
        };
        String result = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index < 0)
                    index = cursor.getColumnIndex(displayName);
                if (index < 0)
                    return null;
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }


    /**
     * Absolute paths and strings that already contain "|" come back unchanged. Otherwise the
     * resolved file name is appended, so a content URI resolving to /sdcard/a.mp4 gets "|a.mp4"
     * added; if nothing resolves, the input is returned as is.
     */
    public static String appendFileName(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) return filePath;
        if (filePath.startsWith(File.separator) || filePath.contains("|")) return filePath;
        String path = EditorUtils.getRealPath(context, Uri.parse(filePath));
        if (!TextUtils.isEmpty(path)) {
            filePath += "|" + new File(path).getName();
        }
        return filePath;
    }

    /**
     * Process-wide state set by init and read by isActive, isEnabled and getSupplierText.
     */
    private static boolean enabled = false;
    private static TextSupplier supplier = null;
    public static void init(Context context, boolean activate, TextSupplier textSupplier) {
        supplier = textSupplier;
        enabled = activate;
    }
    /**
     * Runs a substring test on each method name in the current stack trace, so "apply" also
     * matches "applyEffect".
     */
    public static boolean isCalledFrom(String who) {
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        boolean ok = false;
        for (StackTraceElement ste : stes) {
            if (ste.getMethodName().contains(who)) {
                ok = true;
                break;
            }
        }
        return ok;
    }
    public static boolean isActive() {
        return enabled;
    }
    public static boolean isEnabled() {
        return enabled;
    }
    /**
     * Two nulls are equal; a null first argument with a non-null second is not.
     */
    public static boolean equalsSafe(Object o1, Object o2) {
        if (o1 == o2)
            return true;
        if (o1 != null)
            return o1.equals(o2);
        return false;
    }
    public static String getSupplierText() {
        if (supplier != null)
            return supplier.getText();
        return null;
    }
    public static Uri toUri(String s) {
        if (s == null || s.startsWith(File.separator) || s.startsWith("asset://"))
            return null;
        int i = s.lastIndexOf("|");
        if (i > 0)
            s = s.substring(0, i);
        return Uri.parse(s);
    }

    public static String getMimeType(String s) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(s);
        if (TextUtils.isEmpty(extension)) {
            if (!s.startsWith("asset://") && !s.startsWith("content://") && s.startsWith(File.separator))
                extension = EditorUtils.getFileExtension(new File(s));
            else
                extension = EditorUtils.getExtensionFromPath(s);
            if (extension == null || TextUtils.isEmpty(extension))
                return "file/*";
        }
        extension = extension.toLowerCase();
        String override = MimeOverrides.lookup(extension);
        if (!TextUtils.isEmpty(override))
            return override;
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (!TextUtils.isEmpty(type))
            return type;
        return "file/*";
    }


    /**
     * isReady, isAllowed and isSupported all return true without any condition.
     */
    public static boolean isReady() {
        return true;
    }

    public static boolean isAllowed() {
        return true;
    }

    public static boolean isSupported() {
        return true;
    }


    /** The value rounded to the nearest multiple of alignment (ties round up). */
    public static int alignTo(int value, int alignment) {
        // Example with alignment 8: 11 gives 8, 12 gives 16 (a tie rounds up) and 13 gives 16.
        return (value + alignment / 2) / alignment * alignment;
    }

    /** Whether the SDK logs for debugging (set at initialisation). */
    public static boolean isDebug() {
        return com.alvaza.base.lib.utils.LogUtil.isDebug();
    }

    public static boolean hasJellyBeanMr2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Whether the named feature is on: the call comes through the method of that name. */
    public static boolean isFeatureEnabled(String name) {
        return isCalledFrom(name);
    }

    /** "package/versionName/SDK level", sent to the engine when it starts. */
    public static String getClientInfo(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // The version part is empty when the lookup fails, giving "package//level".
        return context.getPackageName() + "/" + version + "/" + Build.VERSION.SDK_INT;
    }

    /**
     * Supplies the text that getSupplierText returns.
     */
    public interface TextSupplier {
        String getText();
    }
}
