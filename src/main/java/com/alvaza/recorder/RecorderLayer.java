package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderResourceCtrlBase;
import com.alvaza.recorder.modal.EffectSink;

/**
 * A recorder overlay layer: controllable resource and effect sink, updated each frame with the
 * timeline in milliseconds.
 */
interface RecorderLayer extends RecorderResourceCtrlBase, EffectSink {
    void clear();

    void update(long st);

    void reset();

    interface Factory {
        RecorderLayer create();
    }

}
