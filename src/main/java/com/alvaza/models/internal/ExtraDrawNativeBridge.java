/*
 * Packs extra-draw frame, mask and filter settings into byte arrays and hands them, in a shared
 * Object array, to the frame's internal object. submitFrame uses call code 0 with the packed frame
 * and an output bitmap. submitMaskFrame uses code 1 with the frame, the mask header, the mask
 * pixels and the filter config. A Long result of zero or more counts as success; any other result,
 * or a missing internal object, gives false. Instances only wrap an editor or a surface renderer
 * and route invoke calls to it.
 */
package com.alvaza.models.internal;

import android.graphics.Bitmap;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;

import java.util.Arrays;

public class ExtraDrawNativeBridge {

    /**
     * Holds an EnhanceVideoEditor or a SurfaceRenderer, as set by the constructor; invoke checks
     * its type on every call.
     */
    private Object target;

    public ExtraDrawNativeBridge(SurfaceRenderer surfaceRenderer) {
        this.target = surfaceRenderer;
    }

    public ExtraDrawNativeBridge(EnhanceVideoEditor editor) {
        this.target = editor;
    }

    public static boolean submitFrame(ExtraDrawFrame extraDrawFrame, Bitmap outputBitmap) {
        // Slot 0 carries the packed frame and slot 1 the output bitmap; the other slots stay null.
        Object[] sharedArgs = new Object[5];
        sharedArgs[0] = packFrame(extraDrawFrame);
        sharedArgs[1] = outputBitmap;

        boolean success;
        try {
            if (extraDrawFrame.internalObj == null) {
                return false;
            }

            Object result = extraDrawFrame.internalObj.invoke(0, sharedArgs);
            if (result instanceof Long) {
                success = ((Long) result).longValue() >= 0;
                return success;
            }

            success = false;
        } finally {
            // Clears every slot, even on the early false return, so the array keeps no reference
            // to the bitmap or buffers after the call.
            Arrays.fill(sharedArgs, null);
        }

        return success;
    }

    public static boolean submitMaskFrame(ExtraDrawFrame extraDrawFrame, ExtraDrawMaskFrame extraDrawMaskFrame, ExtraDrawMaskFilterConfig extraDrawMaskFilterConfig) {
        Object[] sharedArgs = new Object[5];
        sharedArgs[0] = packFrame(extraDrawFrame);
        sharedArgs[1] = packMaskFrame(extraDrawMaskFrame);
        // Mask data type 0 sends the raw buffer in slot 2; any other type sends the bitmap
        // instead.
        if (extraDrawMaskFrame.getMaskDataType() == 0) {
            sharedArgs[2] = extraDrawMaskFrame.getBuffer();
        } else {
            sharedArgs[2] = extraDrawMaskFrame.getBitmap();
        }
        sharedArgs[3] = packConfig(extraDrawMaskFilterConfig);

        boolean success;
        try {
            if (extraDrawFrame.internalObj == null) {
                return false;
            }

            Object result = extraDrawFrame.internalObj.invoke(1, sharedArgs);
            if (result instanceof Long) {
                success = ((Long) result).longValue() >= 0;
                return success;
            }

            success = false;
        } finally {
            Arrays.fill(sharedArgs, null);
        }

        return success;
    }

    /**
     * Returns null when the target is neither of the two supported types.
     */
    private Object invoke(int i, Object args) {
        Object result = null;
        if (target instanceof EnhanceVideoEditor) {
            result = ((EnhanceVideoEditor) target).invoke(i, args);
        } else if (target instanceof SurfaceRenderer) {
            result = ((SurfaceRenderer) target).invoke(i, args);
        }
        return result;
    }

    /**
     * Writes textureId, width, height, degress and flags in a fixed order, and the receiving side
     * reads the bytes by position. The stream is released on every path, including the null case,
     * which returns null.
     */
    private static byte[] packFrame(ExtraDrawFrame extra) {
        final ByteStream bs = ByteStream.obtain();
        if (extra == null) {
            bs.release();
            return null;
        }
        try {
            bs.write(extra.textureId);
            bs.write(extra.width);
            bs.write(extra.height);
            bs.write(extra.degress);
            bs.write(extra.flags);
            return bs.toByteArray();
        } finally {
            bs.release();
        }

    }

    /**
     * Mask header layout: data type, width, height, then channel. The receiver depends on this
     * order.
     */
    private static byte[] packMaskFrame(ExtraDrawMaskFrame frame) {
        ByteStream bs = ByteStream.obtain();
        if (frame == null) {
            bs.release();
            return null;
        }
        try {
            bs.write(frame.getMaskDataType());
            bs.write(frame.getWidth());
            bs.write(frame.getHeight());
            bs.write(frame.getChannel());
            return bs.toByteArray();
        } finally {
            bs.release();
        }
    }

    /**
     * Seven config values are written in this exact order; adding or moving one changes every
     * later byte offset.
     */
    private static byte[] packConfig(ExtraDrawMaskFilterConfig config) {
        ByteStream bs = ByteStream.obtain();
        if (config == null) {
            bs.release();
            return null;
        }
        try {
            bs.write(config.sigmaSpace);
            bs.write(config.sigmaColor);
            bs.write(config.coverageMin);
            bs.write(config.coverageMax);
            bs.write(config.blendMode);
            bs.write(config.lightWrapping);
            bs.write(config.flags);
            return bs.toByteArray();
        } finally {
            bs.release();
        }
    }
}
