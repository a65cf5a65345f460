package com.alvaza.listener;

import com.alvaza.models.ExtraDrawFrame;

/**
 * Called for each frame the engine draws, so the caller can draw on it.
 */
public interface ExtraDrawFrameListener {
    /**
     * @param frame the frame being drawn
     * @param pts   the frame time
     * @param state caller data, may be null
     * @return a result handed back to the engine
     */
    long onDrawFrame(ExtraDrawFrame frame, long pts, Object state);
}
