package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderResourceCtrlBase;
import com.alvaza.recorder.modal.EffectSink;

/**
 * A recorder overlay layer: controllable resource and effect sink, updated each frame with the
 * timeline in milliseconds.
 */
interface RecorderLayer extends RecorderResourceCtrlBase, EffectSink {
    void release();

    void seek(long st);

    void reset();

    /**
     * An item kept by a RecorderObjectManager; its sink takes the preview's events.
     */
    interface Entry {
        RecorderLayer getSink();
    }

    /**
     * An entry drawn on a track of its own; the track's layer is its sink.
     */
    interface HasTrack extends Entry {
        RecorderLayer getLayer();

        @Override
        default RecorderLayer getSink() {
            return getLayer();
        }
    }

    interface Factory {
        RecorderLayer create();
    }

}
