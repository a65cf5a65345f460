/*
 * Builds the engine effect list for a filter effect resource. It hands the resource's filter id,
 * filter config, apply range and picture-in-picture media to an EffectListProvider, then asks that
 * provider for the span from the resource's start time to its end time.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.models.EffectResourceStore;

import java.util.List;

/** Turns an effect resource into the engine effects that show it over its time range. */
public class AnimationEffectFactory {

    /** Makes the engine effects of one effect from startTime for duration (seconds). */
    public interface EffectGenerator {
        List<AnimationEffects> generate(float startTime, float duration, EffectResourceStore store);
    }

    /** The engine effects of a (filter) effect resource, from its start to its end time. */
    public static List<AnimationEffects> create(EffectResourceImpl effect) {
        EffectGenerator generator = new EffectListProvider(effect.getFilterId(), 0,
                effect.getFilterConfig(), effect.getApplyRange(), effect.getPipMediaObject());
        // The duration is end minus start, so an effect from 2 to 5 gets 3; the resource itself is
        // passed in as the store.
        return generator.generate(effect.getStartTime(), effect.getEndTime() - effect.getStartTime(), effect);
    }
}
