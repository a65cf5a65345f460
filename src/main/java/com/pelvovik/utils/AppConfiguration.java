/*
 * Stores the recorder's bit rate and size mode in the app's private preferences. The getters fall
 * back to the defaults until saveRecorderConfig has written both values together. fixAspectRatio
 * is a separate helper that sets an activity's window to lay out into the display cut-out on
 * Android P and later.
 */
package com.pelvovik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.WindowManager;

/**
 * The app's own settings, kept in its preferences: the recorder's bit rate and size mode, which
 * the recorder settings screen saves and reads back.
 */
public class AppConfiguration {

    private static final String PREFS = "app_configuration";
    private static final String KEY_RECORDER_BITRATE = "recorder_bitrate";
    private static final String KEY_RECORDER_SIZE_MODE = "recorder_size_mode";
    /**
     * Until the recorder is set: the lowest bit rate (kbps) and the first size, as the settings
     * screen shows them.
     */
    private static final int DEFAULT_RECORDER_BITRATE = 400;
    private static final int DEFAULT_RECORDER_SIZE_MODE = 0;

    /**
     * Reads through the context held by Utils, so it does not need a Context argument.
     */
    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * @return the recorder's bit rate (kbps)
     */
    public static int getRecorderBitrate() {
        return prefs().getInt(KEY_RECORDER_BITRATE, DEFAULT_RECORDER_BITRATE);
    }

    /**
     * @return the recorder's size mode (0..3, the sizes of the settings screen)
     */
    public static int getRecorderSizeMode() {
        return prefs().getInt(KEY_RECORDER_SIZE_MODE, DEFAULT_RECORDER_SIZE_MODE);
    }

    public static void saveRecorderConfig(int bitrate, int sizeMode) {
        // Both keys go in one edit, so they are saved together. apply writes in the background,
        // but a read right after still sees the new values.
        prefs().edit().putInt(KEY_RECORDER_BITRATE, bitrate).putInt(KEY_RECORDER_SIZE_MODE, sizeMode).apply();
    }

    /**
     * Lets an activity's picture use the whole of a tall screen: its window lays out into the
     * short edges' display cut-out (notch) instead of being letterboxed below it.
     */
    public static void fixAspectRatio(Context context) {
        // Any other Context, or an older system, is left unchanged.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
