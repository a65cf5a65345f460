/*
 * Tracks a view's surface lifecycle and answers numbered queries from the engine's render thread.
 * Surface callbacks update the stored size and the destroyed flag, then notify the state listener
 * before the event listener. invoke reads that same state to give the engine the holder, the clear
 * colour or the packed size.
 */
package com.alvaza.internal.editor;

import android.graphics.Color;
import android.view.SurfaceHolder;

import com.alvaza.internal.view.GL2ViewBase;

/**
 * Renders the engine's picture on a view's surface: where in the surface (aspect ratio, layout
 * mode, maximum size), on which background, and the surface's state. The engine calls
 * {@link #invoke} from its render thread.
 */
public class SurfaceRenderer {
    /** Surface came (1) or changed size (2), with the size packed in arg (w << 16 | h). */
    public interface SurfaceEventListener {
        void onSurfaceEvent(SurfaceRenderer renderer, int eventType, int arg, Object obj);
    }

    /** The renderer's surface came, went or changed size. */
    public interface RendererStateListener {
        void onRendererReady(SurfaceRenderer renderer);

        void onRendererDestroyed(SurfaceRenderer renderer);

        void onRendererSizeChanged(SurfaceRenderer renderer, int width, int height);

        /** The engine's drawing context on the surface is made (on its render thread). */
        default int onRendererCreated(SurfaceRenderer renderer) {
            return 0;
        }

        /** A frame was drawn on the surface at the time given (ns). */
        default void onRendererFrame(SurfaceRenderer renderer, long timeStamp) {
        }
    }

    private static boolean initialized;
    private final GL2ViewBase view;
    private SurfaceEventListener surfaceEventListener;
    private RendererStateListener rendererStateListener;
    private float aspectRatio;
    private int layoutMode;
    private int maximumWH;
    private int clearColor = Color.BLACK;
    private int viewBackgroundColor = Color.BLACK;
    /**
     * Starts true, so before onSurfaceCreated invoke(0) returns null and prepare notifies nobody.
     */
    private boolean surfaceDestroyed = true;
    /**
     * Zero until the first onSurfaceChanged.
     */
    private int width, height;

    public SurfaceRenderer(GL2ViewBase view) {
        this.view = view;
    }

    /** Called once when the engine starts. */
    public static void initialize() {
        initialized = true;
    }

    /** Gets ready before an editor starts drawing with the renderer. */
    public void prepare() {
        // Only a live surface counts as ready; otherwise onSurfaceCreated sends the ready callback
        // later.
        if (rendererStateListener != null && !surfaceDestroyed) {
            rendererStateListener.onRendererReady(this);
        }
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
        // Cleared before the callbacks so a listener calling invoke(0) already gets the holder.
        surfaceDestroyed = false;
        if (rendererStateListener != null) {
            rendererStateListener.onRendererReady(this);
        }
        if (surfaceEventListener != null) {
            // Packs the last size seen: 1920x1080 gives 1920 << 16 | 1080 = 125830200, unpacked as
            // arg >>> 16 and arg & 0xFFFF; before any onSurfaceChanged it is 0, and only sizes
            // below 65536 unpack cleanly.
            surfaceEventListener.onSurfaceEvent(this, 1, width << 16 | height, holder);
        }
    }

    public void onSurfaceChanged(int width, int height) {
        // Size is stored first so listeners and invoke(2) already see the new values.
        this.width = width;
        this.height = height;
        if (rendererStateListener != null) {
            rendererStateListener.onRendererSizeChanged(this, width, height);
        }
        if (surfaceEventListener != null) {
            surfaceEventListener.onSurfaceEvent(this, 2, width << 16 | height, null);
        }
    }

    public void onSurfaceDestroyed() {
        // Set before onRendererDestroyed so invoke(0) returns null from then on.
        setSurfaceDestroyed(true);
        if (rendererStateListener != null) {
            rendererStateListener.onRendererDestroyed(this);
        }
    }

    /**
     * A request of the engine's render thread: 0 the surface holder (or null without a surface),
     * 1 the clear colour, 2 the packed output size.
     */
    public Object invoke(int what, Object arg) {
        // Integer results come back boxed; codes other than 0, 1 and 2 yield null.
        switch (what) {
            case 0:
                return surfaceDestroyed ? null : view.getHolder();
            case 1:
                return clearColor;
            case 2:
                return width << 16 | height;
            default:
                return null;
        }
    }

    public GL2ViewBase getGLView() {
        return view;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getClearColor() {
        return clearColor;
    }

    public void setSurfaceEventListener(SurfaceEventListener listener) {
        surfaceEventListener = listener;
    }

    public void setRendererStateListener(RendererStateListener listener) {
        rendererStateListener = listener;
    }

    /** Width / height the picture is drawn at inside the surface (letterboxed). */
    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
    }

    /** 0 fit inside the surface, 1 fill it. */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public void setMaximumWH(int wh) {
        maximumWH = wh;
    }

    /** Colour around the picture. */
    public void setBackgroundColor(int color) {
        clearColor = color;
    }

    /** Colour of the view before the first frame. */
    public void setViewBackgroundColor(int color) {
        viewBackgroundColor = color;
        // Also applied to the view at once, unlike the clear colour, which the engine fetches
        // through invoke(1).
        view.setBackgroundColor(color);
    }

    public void setSurfaceDestroyed(boolean destroyed) {
        surfaceDestroyed = destroyed;
    }
}
