/*
 * Wraps a Bitmap as a GL_TEXTURE_2D with the bitmap's size, marked opaque when the bitmap has no
 * alpha. The first bind creates and uploads the texture, and recycle drops the bitmap reference.
 */
package com.alvaza.gles;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A bitmap's picture as a texture, uploaded the first time it is drawn.
 */
public class BitmapTexture extends BasicTexture {

    private Bitmap mBitmap;

    public BitmapTexture(Bitmap bitmap) {
        super(0, bitmap.getWidth(), bitmap.getHeight());
        mBitmap = bitmap;
        setOpaque(!bitmap.hasAlpha());
    }

    @Override
    protected void onBind(GLES20Canvas canvas) {
        // A non-zero id means the upload already happened, and after recycle the null bitmap
        // prevents a new upload.
        if (mId != 0 || mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mId);
        GLES20Canvas.setTextureParameters(GLES20.GL_TEXTURE_2D);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
    }

    @Override
    public void recycle() {
        super.recycle();
        mBitmap = null;
    }
}
