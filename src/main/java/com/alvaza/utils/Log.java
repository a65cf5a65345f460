/*
 * Static wrappers over android.util.Log at debug, warn and error levels; String.valueOf turns a
 * null message into the text "null" instead of failing.
 */
package com.alvaza.utils;

/**
 * The SDK's log, written to logcat.
 */
public final class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
