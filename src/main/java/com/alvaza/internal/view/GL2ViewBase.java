/*
 * Bridges a SurfaceView to the engine's SurfaceRenderer: the constructor registers the view as its
 * own holder callback, and each surface event (created, resized, destroyed) is forwarded to the
 * renderer when one is set. A renderer set after the surface already exists misses the earlier
 * created and size events, because they are not replayed. initConfig records the surface format
 * settings and applies translucent or opaque to the holder; subclasses decide in setup how it is
 * called.
 */
package com.alvaza.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alvaza.internal.editor.SurfaceRenderer;

/**
 * A surface the engine renders into. The engine draws on the surface itself (through its
 * {@link SurfaceRenderer}); this view gives it the surface and tells the renderer when the surface
 * comes, changes size and goes.
 */
public abstract class GL2ViewBase extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceRenderer renderer;
    /**
     * Defaults to 2; here it is only stored and returned.
     */
    private int glVersion = 2;
    private boolean translucent;
    private int depthSize;
    private int stencilSize;

    public GL2ViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Sets up the view's surface and renderer. */
    public abstract void setup(boolean translucent, int depthSize, int stencilSize);

    /** OpenGL ES version the engine renders with. */
    public void setEGLContextClientVersion(int version) {
        glVersion = version;
    }

    public int getEGLContextClientVersion() {
        return glVersion;
    }

    /** Surface format: translucent or opaque, with the depth and stencil bits given. */
    protected void initConfig(boolean translucent, int depthSize, int stencilSize) {
        this.translucent = translucent;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
        getHolder().setFormat(translucent ? android.graphics.PixelFormat.TRANSLUCENT : android.graphics.PixelFormat.OPAQUE);
    }

    public void setRenderer(SurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    public SurfaceRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (renderer != null) {
            renderer.onSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderer != null) {
            // The pixel format argument is dropped; only the new width and height reach the
            // renderer.
            renderer.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderer != null) {
            renderer.onSurfaceDestroyed();
        }
    }
}
