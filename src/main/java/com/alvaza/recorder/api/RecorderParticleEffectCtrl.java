/*
 * Particle handle that exposes its ParticleEffect; visibility is toggled through the base
 * interface.
 */
package com.alvaza.recorder.api;

import com.alvaza.internal.editor.modal.ParticleEffect;

/**
 * Control of a particle effect in the recorder preview.
 */
public interface RecorderParticleEffectCtrl extends RecorderResourceCtrlBase {
    ParticleEffect getParticleEffect();
}
