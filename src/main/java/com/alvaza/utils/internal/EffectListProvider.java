/*
 * Turns stored effect settings into a one-element list of AnimationEffects for a time span, then
 * either enables the effect or disables it and hands it to the media's internal object as a
 * pending effect aimed at its visual.
 */
package com.alvaza.utils.internal;

import com.alvaza.annotation.EffectApplyRange;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

class EffectListProvider implements AnimationEffectFactory.EffectGenerator {
    private int effectId;
    private int paramValue;
    private VisualFilterConfig filterConfig;
    @EffectApplyRange
    private int applyRange;
    private MediaObject mediaObject;

    public EffectListProvider(int effectId, int value, VisualFilterConfig filterConfig, @EffectApplyRange int applyRange, MediaObject mediaObject) {
        this.effectId = effectId;
        this.paramValue = value;
        this.filterConfig = filterConfig;
        this.applyRange = applyRange;
        this.mediaObject = mediaObject;
    }

    @Override
    public List<AnimationEffects> generate(float startTime, float duration, EffectResourceStore store) {
        final List<AnimationEffects> list = new ArrayList<>();
        AnimationEffects animationEffects;
        if (null != filterConfig) {
            animationEffects = new AnimationEffects(filterConfig.getId(),
                    filterConfig.build(), (int) (startTime * 1000), (int) (duration * 1000));
        } else if (paramValue > 0) {
            VisualM.ParamSet paramSet = new VisualM.ParamSet();
            paramSet.setValue(paramValue);
            animationEffects = new AnimationEffects(effectId, paramSet,
                    (int) (startTime * 1000), (int) (duration * 1000));
        } else {
            animationEffects = new AnimationEffects(effectId,
                    (int) (startTime * 1000), (int) (duration * 1000));
        }
        // An applyRange of 1 leaves the effect enabled; any other value disables it and, only when
        // the media has a visual, targets that visual and queues the effect on the media's
        // internal object. Without a visual the disabled effect is still returned.
        if (applyRange == 1) {
            animationEffects.setEnabled(true);
        } else {
            animationEffects.setEnabled(false);
            if (null != mediaObject && mediaObject.getInternalObj().getVisualM() != null) {
                animationEffects.setTarget(mediaObject.getInternalObj().getVisualM());
                mediaObject.getInternalObj().addPendingAnimationEffect(animationEffects);
            }
        }

        list.add(animationEffects);
        return list;
    }
}
