/*
 * Mutable holder for music filter settings: type, mix ratio, delay, label, two reverb option
 * arrays and extra int and float parameters. setParams replaces the ratio, both reverb arrays and
 * both extra arrays at once, but leaves type, delay and label alone. clear restores every field to
 * its starting value.
 */
package com.alvaza.models.internal;

import com.alvaza.models.MusicFilterType;

public class MusicFilterParams {
    private MusicFilterType type;
    private float ratio = 0.5f;
    private float delay = 0.f;
    private MusicFilterType.MusicReverbOption[] reverbOptions;
    private MusicFilterType.MusicReverbOption[] reverbOptionsAlt;
    private String label = null;
    private int[] intParams;
    private float[] floatParams;

    /**
     * The arrays are stored as given, not copied, so later changes the caller makes to them are
     * visible here.
     */
    public void setParams(float ratio,
                          MusicFilterType.MusicReverbOption[] reverbOptions,
                          MusicFilterType.MusicReverbOption[] reverbOptionsAlt,
                          int[] intParams,
                          float[] floatParams) {
        this.ratio = ratio;
        this.reverbOptions = reverbOptions;
        this.reverbOptionsAlt = reverbOptionsAlt;
        this.intParams = intParams;
        this.floatParams = floatParams;
    }

    /**
     * Uses the same defaults as the field initializers: ratio 0.5, delay 0 and null for everything
     * else.
     */
    public void clear() {
        reverbOptions = null;
        reverbOptionsAlt = null;
        type = null;
        ratio = 0.5f;
        delay = 0.f;
        label = null;
        intParams = null;
        floatParams = null;
    }

    public MusicFilterType.MusicReverbOption[] getReverbOptionsAlt() {
        return reverbOptionsAlt;
    }

    public void setType(MusicFilterType type) {
        this.type = type;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    public float getDelay() {
        return delay;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int[] getIntParams() {
        return intParams;
    }

    public MusicFilterType.MusicReverbOption[] getReverbOptions() {
        return reverbOptions;
    }

    public float[] getFloatParams() {
        return floatParams;
    }

    public float getRatio() {
        return ratio;
    }

    public MusicFilterType getType() {
        return type;
    }

}
