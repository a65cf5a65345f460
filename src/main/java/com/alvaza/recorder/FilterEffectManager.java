/*
 * Keeps FilterEffectInfoEx controls for EffectInfo objects in two places: a list in insertion
 * order, and a SparseArray keyed by the EffectInfo's hashCode, which addEffect uses to return an
 * existing control. Seek and play-state changes fan out to every control in list order. Removal
 * destroys the control's frame before dropping it from both collections.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.models.EffectInfo;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.modal.EffectSink;

import java.util.ArrayList;

class FilterEffectManager implements EffectSink
{
    /**
     * Must hold the same controls as effectsById; the add and remove methods update both together.
     */
    private ArrayList<FilterEffectInfoEx> effects;

    private RecorderPreviewUtil previewUtil;

    private SparseArray<FilterEffectInfoEx> effectsById;

    public FilterEffectManager(RecorderPreviewUtil recorderPreviewUtil)
    {
        this.previewUtil = recorderPreviewUtil;
        effects = new ArrayList<FilterEffectInfoEx>();
        effectsById = new SparseArray<FilterEffectInfoEx>();
    }

    @Override
    public void setSpeed(double oldSpeedControl)
    {
    }

    public synchronized void seek(long durationMs)
    {
        for (FilterEffectInfoEx fei : effects) {
            fei.updateTime(durationMs);
        }
    }

    public void reset()
    {
        for (FilterEffectInfoEx effect : effects) {
            effect.reset();
        }
    }

    public synchronized RecorderFilterEffectCtrl addEffect(EffectInfo effectInfo, int index)
    {
        if (effectInfo == null) {
            return null;
        }

        // Lookup is by hashCode alone, so two distinct EffectInfo objects with equal hash codes
        // share one control.
        FilterEffectInfoEx fx = effectsById.get(effectInfo.hashCode());
        if (fx != null) {
            return fx;
        }

        fx = new FilterEffectInfoEx(previewUtil, effectInfo);
        effectsById.put(effectInfo.hashCode(), fx);
        effects.add(fx);
        return fx;
    }

    public synchronized boolean removeEffect(EffectInfo effectInfo)
    {
        if (effectInfo == null) {
            return false;
        }

        FilterEffectInfoEx fx = effectsById.get(effectInfo.hashCode());
        if (fx != null) {
            // The index parameter of addEffect is ignored, and removal releases the
            // control, like removeAll.
            fx.getFrame().destroy();
            effectsById.remove(effectInfo.hashCode());
            effects.remove(fx);
            return true;
        }
        return false;
    }

    public synchronized boolean removeAll()
    {
        // Reports whether anything was present before clearing, so an immediate second call
        // returns false.
        boolean hadEffects = effects.size() > 0;
        for (FilterEffectInfoEx fex : effects) {
            fex.getFrame().destroy();
        }
        effects.clear();
        effectsById.clear();
        return hadEffects;
    }

    @Override
    public void setPlaying(boolean b, boolean shouldSeek)
    {
        for (FilterEffectInfoEx effect : effects) {
            effect.setManualTime(b, shouldSeek);
        }
    }
}
