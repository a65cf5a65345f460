/*
 * Static helpers that write recorder failures to logcat at error level under one tag; the
 * Throwable form also logs the stack trace.
 */
package com.alvaza.recorder.camera;

import android.util.Log;

/**
 * Logs recorder and camera failures under one tag.
 */
public final class RecorderLogger {
    private static final String TAG = "RecorderLogger";

    private RecorderLogger() {
    }

    public static void log(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
