package com.alvaza.base.lib.utils;

/**
 * Tells uri strings from plain file paths.
 */
public class CoreUriUtils {
    /** True for content://, file:// and android.resource:// strings. */
    public static boolean isUri(String path) {
        if (path == null) {
            return false;
        }
        return path.startsWith("content://") || path.startsWith("file://")
                || path.startsWith("android.resource://");
    }
}
