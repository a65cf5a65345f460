/*
 * Keeps one offscreen ARGB_8888 bitmap that is reused between frames and recreated only when the
 * requested size changes; a frame is start, drawing, end, then getBitmap, and each method holds
 * the node's lock.
 */
package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;

/**
 * An offscreen surface the engine's custom draws paint on: {@link #start(int, int)} gives a
 * cleared canvas of that size, {@link #end(Canvas)} finishes the frame, whose pixels
 * {@link #getBitmap()} then holds.
 */
public class RenderNode {
    private Bitmap bitmap;

    private RenderNode() {
    }

    public static RenderNode createRootNode() {
        return new RenderNode();
    }

    /** A canvas on the node's surface, resized to width x height and cleared. */
    public synchronized Canvas start(int width, int height) {
        // Sizes below 1 become 1, since Bitmap.createBitmap rejects zero.
        width = Math.max(1, width);
        height = Math.max(1, height);
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            // The old bitmap is recycled, so a Bitmap taken from getBitmap before a size change
            // becomes unusable.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // CLEAR mode wipes reused pixels to transparent, so nothing of the previous frame
        // survives.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        return canvas;
    }

    /** Ends drawing with the canvas given by start. */
    public synchronized void end(Canvas canvas) {
        if (canvas != null) {
            // Detaches the bitmap from the canvas; the node still owns it.
            canvas.setBitmap(null);
        }
    }

    /** The last frame drawn, or null. */
    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void destroy() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
