/*
 * Lazily creates a blank RGBA texture of a fixed size on first bind, for a canvas to render into.
 */
package com.alvaza.gles;

import android.opengl.GLES20;

/**
 * An empty texture of a size, for a canvas to render into.
 */
public class RawTexture extends BasicTexture {

    public RawTexture(int width, int height, boolean opaque) {
        // Id 0 means no GL texture exists yet, which onBind checks before creating one.
        super(0, width, height);
        setOpaque(opaque);
        setFlipperVertically(false);
    }

    @Override
    protected void onBind(GLES20Canvas canvas) {
        if (mId != 0) {
            return;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mId);
        GLES20Canvas.setTextureParameters(GLES20.GL_TEXTURE_2D);
        // Null data allocates storage without filling it; at 4 bytes per pixel a 1280x720 texture
        // takes 3,686,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mWidth, mHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
    }
}
