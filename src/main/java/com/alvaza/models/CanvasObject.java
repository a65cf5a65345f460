/*
 * Wraps the graphics Canvas handed to a custom drawing and passes size, clipping and text calls
 * straight through. lockDrawText saves the canvas state and remembers the save count, and
 * unLockDrawText restores to that count and resets it.
 */
package com.alvaza.models;

import android.graphics.Paint;

import com.alvaza.graphics.Canvas;

/**
 * The surface a custom drawing ({@link CustomDrawObject}, AE layers) paints a frame on.
 * Text drawing is done between {@link #lockDrawText()} and {@link #unLockDrawText()}, which keep
 * clips and transforms made for the text from leaking into the rest of the frame.
 */
public class CanvasObject {
    private final Canvas canvas;
    /**
     * -1 means no text block is open, so unLockDrawText then does nothing.
     */
    private int lockedSave = -1;

    public CanvasObject(Canvas canvas) {
        this.canvas = canvas;
    }

    public int getWidth() {
        return canvas.getWidth();
    }

    public int getHeight() {
        return canvas.getHeight();
    }

    /** Starts a text block: clips and transforms apply until {@link #unLockDrawText()}. */
    public void lockDrawText() {
        lockedSave = canvas.save();
    }

    public void unLockDrawText() {
        if (lockedSave >= 0) {
            // Restoring to the saved count also drops any saves made inside the block.
            canvas.restoreToCount(lockedSave);
            lockedSave = -1;
        }
    }

    public boolean clipRect(float left, float top, float right, float bottom) {
        return canvas.clipRect(left, top, right, bottom);
    }

    public void drawText(String text, float x, float y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }
}
