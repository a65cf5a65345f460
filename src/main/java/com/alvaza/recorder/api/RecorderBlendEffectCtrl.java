/*
 * Blend-effect handle: it exposes the BlendEffectObject shown and takes the flexible time
 * parameter of its template fragment.
 */
package com.alvaza.recorder.api;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;

/**
 * Control of a blend effect in the recorder preview.
 */
public interface RecorderBlendEffectCtrl extends RecorderResourceCtrlBase {
    BlendEffectObject getBlendEffect();

    void setFlexibleParam(AEFragmentInfo.FlexibleTimeParam param);
}
