/*
 * Read-only description of one registered MV: getId is the key that selects it, and the other
 * values describe it for display and timing.
 */
package com.alvaza.models;

/**
 * A registered MV (a theme of music, titles and animations played over the scenes).
 */
public interface MVInfo {
    /** The id to pass to VirtualVideo.setMV. */
    int getId();

    String getName();

    /** Seconds of the MV's opening part. */
    float getHeadDuration();

    /** Seconds of the MV's closing part. */
    float getLastDuration();

    String getIcon();

    /** Width / height of the MV's pictures. */
    float getAspectRatio();
}
