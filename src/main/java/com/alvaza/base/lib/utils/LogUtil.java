/*
 * Wraps android.util.Log behind a global switch: enableDebug(false) silences d, i, v and w, while
 * e always logs. The overloads without a tag use the one stored by setTag, which is null until
 * set.
 */
package com.alvaza.base.lib.utils;

import android.util.Log;

public final class LogUtil {

    /**
     * Starts true, so every level logs until enableDebug(false) is called.
     */
    private static boolean debugEnabled = true;

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }

    private static String tag;

    /**
     * Logs even when debugging is disabled, using the stored tag.
     */
    public static void e(String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void v(String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void w(String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }

    private LogUtil() {
    }

    public static void enableDebug(boolean enable) {
        debugEnabled = enable;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void setTag(String tag) {
        LogUtil.tag = tag;
    }
}
