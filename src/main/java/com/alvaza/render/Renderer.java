/*
 * Namespace for the DrawState enum; the private constructor keeps the class from being
 * instantiated.
 */
package com.alvaza.render;

/**
 * Rendering of frames for the user to see or to save.
 */
public final class Renderer {
    private Renderer() {
    }

    /** What a frame is drawn for. */
    public enum DrawState {
        /** shown in a preview */
        STATE_PREVIEW,
        /** written to an exported file */
        STATE_SAVE,
        /** written to an exported file as a background */
        STATE_SAVE_BG
    }
}
