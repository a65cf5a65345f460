/*
 * Filter handle whose EffectInfo describes the filter; visibility comes from the base interface.
 */
package com.alvaza.recorder.api;

import com.alvaza.models.EffectInfo;

/**
 * Control of a filter effect in the recorder preview.
 */
public interface RecorderFilterEffectCtrl extends RecorderResourceCtrlBase {
    EffectInfo getEffectInfo();
}
