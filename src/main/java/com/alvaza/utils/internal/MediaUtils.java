/*
 * Static helpers for the video SDK's media work: they probe a file through the editor engine and
 * turn its millisecond result into seconds, check whether an int is one of the SDK's result codes,
 * fit an output size to an aspect ratio and to hardware-encoder limits, and render a view into a
 * PNG file. The methods share no state. fixOutputSize and needsSoftwareEncoder both act on a
 * BaseVirtual.Size. With hwEncoder true, fixOutputSize leaves both sides as multiples of 16, so
 * they are even when needsSoftwareEncoder checks them.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MediaParams;
import com.alvaza.models.VideoConfig;

/**
 * Media probing and output-size rules of the video SDK.
 */
public class MediaUtils {
    /** Longest side a hardware encoder takes. */
    private static final int MAX_HW_SIDE = 4096;

    /**
     * Probes a media file; the config (when given) receives its size, rotation and audio flag.
     *
     * @param isClip the file is a clip cut from a longer one (probed the same way)
     * @return its duration in seconds, or a negative value when it cannot be read
     */
    public static float getMediaInfo(String path, VideoConfig config, boolean isClip) {
        // With no config, null goes to the engine, so nothing receives the size, rotation or audio
        // flag.
        MediaParams params = config != null ? config.getVideoConfiguration() : null;
        int ms = EnhanceVideoEditor.getMediaInfo(path, params, null);
        // Maps the engine's millisecond result. A positive value becomes seconds (2500 gives 2.5).
        // Zero becomes -1, so an empty result also reads as a failure. A negative engine code
        // passes through unchanged, so -263 stays -263.
        return ms > 0 ? ms / 1000f : ms == 0 ? -1 : ms;
    }

    /** Whether the code is one of the SDK's result codes (success or a documented failure). */
    public static boolean isKnownResult(int code) {
        // Codes at or above RESULT_SUCCESS are accepted here, so the switch only sees codes below
        // it.
        if (code >= BaseVirtual.RESULT_SUCCESS) {
            return true;
        }
        switch (code) {
            case BaseVirtual.WHAT_EXPORT_CANCEL:
            case -2:   // already exporting
            case -10:  // not initialised
            case -263: // compress failed
            case -275: // nothing to play or export
            case -401: // licence refused
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the output size to the ratio, keeping the longer side (1280 when none is set); for a
     * hardware encoder both sides become multiples of 16.
     */
    public static void fixOutputSize(float ratio, boolean hwEncoder, BaseVirtual.Size size) {
        // With no size set (max() of 0 or less), the longer side is 1280. For example, ratio 16/9
        // with max 1920 gives 1920x1080, and ratio 0.5 with max 1920 gives 960x1920.
        int max = size.max() > 0 ? size.max() : 1280;
        if (ratio >= 1) {
            size.set(max, Math.round(max / ratio));
        } else {
            size.set(Math.round(max * ratio), max);
        }
        if (hwEncoder) {
            // Rounds each side down to a multiple of 16, never below 16: 1080 becomes 1072, 1920
            // stays 1920, and a side of 10 becomes 16.
            size.set(Math.max(16, size.width / 16 * 16), Math.max(16, size.height / 16 * 16));
        }
    }

    /** True when a hardware encoder cannot take the size (a side too long or odd). */
    public static boolean needsSoftwareEncoder(BaseVirtual.Size size, boolean hwEncoder) {
        // Reads only the size. A size that fixOutputSize fitted for a hardware encoder can still
        // return true here when its longer side is above 4096.
        return hwEncoder && (size.max() > MAX_HW_SIDE || size.width % 2 != 0 || size.height % 2 != 0);
    }

    /** Draws the view at its measured size into a PNG file. */
    public static boolean saveViewToFile(View view, String path) {
        // Falls back to the measured size for a view that has been measured but not laid out,
        // whose width and height are still 0.
        int w = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int h = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            return BitmapUtils.saveBitmapToFile(bitmap, false, 100, path);
        } finally {
            // Recycled in finally, so the bitmap's pixel memory is released whether the save
            // returns or throws.
            bitmap.recycle();
        }
    }
}
