/*
 * Keeps one recorder-side particle effect per particle for the preview. Each effect is stored
 * twice, in a list for iteration and in a SparseArray keyed by the particle's hashCode, and both
 * must change together. addParticle sets up the particle's effect from the owner's config, then
 * getOrCreate returns the stored effect or creates and stores a new one. update, reset and
 * setLayerState pass the call to each stored effect. remove and clearAll release effects and drop
 * them from both collections. update, remove and clearAll hold the instance lock; addParticle,
 * getOrCreate, reset and setLayerState do not.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.models.Particle;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.modal.EffectSink;

import java.io.IOException;
import java.util.ArrayList;

class EffectManager2 implements EffectSink {
    private RecorderPreviewUtil owner;
    /**
     * Iteration order for update, reset, setLayerState and clearAll is the order of insertion.
     */
    private ArrayList<ParticleEffectRecorderImpl> effects;
    private SparseArray<ParticleEffectRecorderImpl> effectsByKey;

    public EffectManager2(RecorderPreviewUtil previewUtil) {
        owner = previewUtil;
        effects = new ArrayList<>();
        effectsByKey = new SparseArray<>();
    }

    public synchronized void update(long duration) {
        for (ParticleEffectRecorderImpl effect : effects) {
            effect.updatePts(duration);
        }
    }

    public synchronized boolean remove(Particle particle) {
        if (particle == null) return false;
        // The lookup uses the hashCode, so two particles with equal hash codes share one slot and
        // the second one removes the first one's effect.
        final ParticleEffectRecorderImpl effect = effectsByKey.get(particle.hashCode());
        if (effect != null) {
            effectsByKey.remove(particle.hashCode());
            effects.remove(effect);
            // The effect is released only after it has left both collections, so no later update
            // can reach a released effect.
            effect.release();
            return true;
        }
        return false;
    }

    public RecorderParticleEffectCtrl addParticle(Particle particle) {
        // The effect is set up on every call, even when getOrCreate then returns an effect already
        // stored for this particle.
        final VideoRecorderConfig config = owner.getConfig();
        particle.recycle();
        final ParticleEffect effect = particle.getEffect();
        effect.setSize(config.getCodedHeight(), config.getCodedWidth(), 0);
        effect.setEnabled(true);
        effect.setPosition(particle.getGravityOrCenterPoint().x, particle.getGravityOrCenterPoint().y);
        effect.setMirrored(false);
        return getOrCreate(particle, effect);
    }

    public void reset() {
        for (ParticleEffectRecorderImpl effect : effects) {
            effect.reset();
        }
    }

    private RecorderParticleEffectCtrl getOrCreate(Particle particle, ParticleEffect effect) {
        if (particle == null) return null;
        // On a hit, the stored recorder is returned as is, and the effect passed in is not
        // attached to it.
        ParticleEffectRecorderImpl result = effectsByKey.get(particle.hashCode());
        if (result != null) {
            return result;
        }
        try {
            result = new ParticleEffectRecorderImpl(owner, effect, particle);
        } catch (IOException e) {
            // On failure nothing is stored, so a later call with the same particle tries to create
            // the effect again.
            e.printStackTrace();
            return null;
        }
        // Stored under the particle's hashCode, which lookups and remove also use.
        effectsByKey.put(particle.hashCode(), result);

        effects.add(result);
        return result;
    }

    public synchronized boolean clearAll() {
        // Reports true only when at least one effect was present before clearing; clearing an
        // empty manager returns false.
        boolean result = effects.size() > 0;
        for (ParticleEffectRecorderImpl effect : effects) {
            // Emission is turned off before each effect is released.
            effect.getParticleEffect().setEmitEnabled(false);
            effect.release();
        }
        effects.clear();
        effectsByKey.clear();
        return result;
    }

    @Override
    public void setLayerState(boolean add, boolean mode) {
        for (ParticleEffectRecorderImpl effect : effects) {
            effect.onStateChanged(add, mode);
        }
    }

    @Override
    public void setSpeed(double rate) {

    }
}
