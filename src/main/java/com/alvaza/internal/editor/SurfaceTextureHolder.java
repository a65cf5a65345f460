/*
 * Carries one SurfaceTexture, fixed at construction, from the native preview to the code that
 * reads a layer's frames; the holder neither creates nor releases it.
 */
package com.alvaza.internal.editor;

import android.graphics.SurfaceTexture;

/**
 * The render output the native preview hands back for a layer that draws from a texture: the
 * SurfaceTexture a camera or a player writes its frames into.
 */
public class SurfaceTextureHolder {
    private final SurfaceTexture surfaceTexture;

    public SurfaceTextureHolder(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }
}
