/*
 * Forwards engine messages to logcat at debug, info, warn or error level under the caller's tag.
 */
package com.alvaza.internal.editor.utils;

import android.util.Log;

/**
 * The engine's log, written to logcat.
 */
public final class Logger {
    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
