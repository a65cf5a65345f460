/*
 * Callbacks a recorder layer gets as the preview's playback changes; every method is a default
 * no-op, so a sink overrides only the events it needs.
 */
package com.alvaza.recorder.modal;

/**
 * A recorder layer that follows the preview's playback state. Each sink takes the events it
 * needs; the others do nothing.
 */
public interface EffectSink {
    /**
     * @param add  true when the layer is (re)attached to the preview, false when it is detached
     * @param mode whether the layer draws in the attached state
     */
    default void setLayerState(boolean add, boolean mode) {
    }

    default void setSpeed(double speed) {
    }

    default void setPlaying(boolean playing, boolean reset) {
    }

    default void seek(double sec) {
    }

    default void onStateChanged(boolean paused, boolean reset) {
    }
}
