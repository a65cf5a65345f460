/*
 * Holds one equalizer band: a fixed frequency and a gain that can be changed.
 */
package com.pelvovik.model.equalizer;

/**
 * One band of the equalizer: its frequency (Hz) and gain (0..20, 10 = unchanged).
 */
public class EqualizerItem {

    private final int frequency;
    /**
     * Only the gain can change once the band is made.
     */
    private float gain;

    public EqualizerItem(int frequency, float gain) {
        this.frequency = frequency;
        this.gain = gain;
    }

    public int getFrequency() {
        return frequency;
    }

    public float getGain() {
        return gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }
}
