/*
 * Preview layer whose internal frame is an AnimationEffects built from an index and parameter set.
 * create builds one, and applyEffectFilters forwards to PreviewFrame.applyFilters, keeping the
 * EffectFrame type for chaining.
 */
package com.alvaza.recorder.modal;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.RecorderPreviewUtil;

import java.util.List;

/**
 * @hide
 *
 *
 */
public class EffectFrame extends PreviewFrame {
    public EffectFrame(VisualM internalFrame, RecorderPreviewUtil recorderPreviewUtil){
        super(internalFrame, recorderPreviewUtil);
    }
    public static EffectFrame create(int mIndex, VisualM.ParamSet mParamSet,
                                     RecorderPreviewUtil util){
        AnimationEffects animationEffects = new AnimationEffects(mIndex, mParamSet);
        return new EffectFrame(animationEffects,util);
    }
    public EffectFrame applyEffectFilters(List<VisualFilterConfig> configs) {
        // The cast holds because applyFilters returns this.
        return (EffectFrame) super.applyFilters(configs);
    }
}
