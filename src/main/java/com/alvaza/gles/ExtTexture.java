/*
 * Takes its size from the canvas's current size when built, and its target decides which shader
 * GLES20Canvas uses. With onBind empty and isOwner false, binding uploads nothing and recycle only
 * clears the id.
 */
package com.alvaza.gles;

/**
 * A texture made elsewhere (e.g. the decoder's external OES texture), drawn as it is; it is not
 * deleted here.
 */
public class ExtTexture extends BasicTexture {

    private final int mTarget;

    public ExtTexture(GLES20Canvas canvas, int target, int id) {
        super(id, canvas.getWidth(), canvas.getHeight());
        mTarget = target;
    }

    @Override
    public int getTarget() {
        return mTarget;
    }

    @Override
    protected void onBind(GLES20Canvas canvas) {
    }

    @Override
    protected boolean isOwner() {
        return false;
    }
}
