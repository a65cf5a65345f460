/*
 * Base for the textures that GLES20Canvas draws, keeping the GL id and size, whether blending is
 * needed and whether the picture is flipped. The canvas calls bind before every use. bind records
 * the canvas and lets the subclass create or upload its texture in onBind. recycle later hands an
 * owned id back to that canvas for deletion on its GL thread and zeroes the id.
 */
package com.alvaza.gles;

import android.opengl.GLES20;

/**
 * A GL texture that {@link GLES20Canvas} draws from or renders into.
 */
public abstract class BasicTexture {

    protected int mId;
    protected int mWidth;
    protected int mHeight;
    private boolean mOpaque = true;
    /**
     * True by default, so the canvas flips texture rows unless told otherwise.
     */
    private boolean mFlipperVertically = true;
    /**
     * The canvas of the latest bind, where recycle queues the id.
     */
    private GLES20Canvas mCanvas;

    protected BasicTexture(int id, int width, int height) {
        mId = id;
        mWidth = width;
        mHeight = height;
    }

    public int getId() {
        return mId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isOpaque() {
        return mOpaque;
    }

    public void setOpaque(boolean opaque) {
        mOpaque = opaque;
    }

    public boolean isFlipperVertically() {
        return mFlipperVertically;
    }

    /**
     * Whether the picture is drawn upside down (a bitmap's rows run top-down, GL's bottom-up).
     */
    public void setFlipperVertically(boolean flipperVertically) {
        mFlipperVertically = flipperVertically;
    }

    /**
     * GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES.
     */
    public int getTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /**
     * Makes the texture ready to draw (creates or uploads it) on the canvas's GL thread.
     */
    protected abstract void onBind(GLES20Canvas canvas);

    void bind(GLES20Canvas canvas) {
        mCanvas = canvas;
        onBind(canvas);
    }

    /**
     * Whether this object made the GL texture (and so deletes it).
     */
    protected boolean isOwner() {
        return true;
    }

    /**
     * Gives the texture up: the canvas it was drawn with deletes it at its next
     * {@link GLES20Canvas#deleteRecycledResources()}.
     */
    public void recycle() {
        // Only an owned, non-zero id that has been bound is queued. Zeroing the id and the canvas
        // afterwards makes a second recycle do nothing.
        if (mId != 0 && isOwner() && mCanvas != null) {
            mCanvas.recycleTexture(mId);
        }
        mId = 0;
        mCanvas = null;
    }
}
