package com.alvaza.models.internal;

import com.alvaza.graphics.Canvas;

/**
 * A part of the timeline that draws itself on the custom-draw layer (AE fragments).
 */
public interface DrawableFragment {
    /** Draws the fragment at progress 0..1 of its time. */
    void draw(Canvas canvas, float progress);

    /** Seconds. */
    float getDuration();

    /** Start on the timeline, seconds. */
    float getStartTime();

    /** End on the timeline, seconds. */
    float getEndTime();
}
