/*
 * Treats strings that start with "content" or "file" as URIs, detecting them and resolving them to
 * a real path through EditorUtils, while other strings pass through unchanged.
 */
package com.alvaza.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alvaza.internal.editor.utils.EditorUtils;

public class UriUtils {

    public static String getAbsolutePath(Context context, String path) {
        // Unlike isUri, a null path is not checked for here.
        if (path.startsWith("content") || path.startsWith("file")) {
            Uri uri = Uri.parse(path);
            path = getUriLegacyPath(context, uri);
        }
        return path;
    }

    public static boolean isUri(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("content") || path.startsWith("file"));
    }

    public static String getUriLegacyPath(Context context, Uri uri) {
        return EditorUtils.getRealPath(context, uri);
    }
}
