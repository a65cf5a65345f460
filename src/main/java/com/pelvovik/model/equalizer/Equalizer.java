/*
 * An equalizer of band items, each a frequency with a gain. The getters split the bands into two
 * parallel arrays in the engine's form, and setMusicFilter builds them back from such arrays. The
 * bands begin as ten flat ones and may be replaced whole; resourceId records which preset they
 * came from.
 */
package com.pelvovik.model.equalizer;

/**
 * A ten-band equalizer setting, as the engine's music filter takes it (frequencies and gains).
 */
public class Equalizer {

    /**
     * The bands' frequencies (Hz).
     */
    private static final int[] FREQUENCIES = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    /**
     * Gain of a band left as it is.
     */
    private static final float FLAT = 10;

    /**
     * One item per band, in the same order the parallel arrays use.
     */
    private EqualizerItem[] eq;
    private String resourceId;

    /**
     * @param type 1: a new custom setting, every band unchanged
     */
    public Equalizer(int type) {
        // The type argument plays no part; every band starts at FLAT.
        eq = new EqualizerItem[FREQUENCIES.length];
        for (int i = 0; i < FREQUENCIES.length; i++) {
            eq[i] = new EqualizerItem(FREQUENCIES[i], FLAT);
        }
    }

    public EqualizerItem[] getEq() {
        return eq;
    }

    public void setEq(EqualizerItem[] eq) {
        this.eq = eq;
    }

    /**
     * Takes the bands from the engine's form.
     */
    public void setMusicFilter(int[] sampleEQ, float[] gainEQ) {
        // With either array null, the current bands stay as they are.
        if (sampleEQ == null || gainEQ == null) {
            return;
        }
        // Arrays of unequal length are cut to the shorter: 10 frequencies with 8 gains give 8
        // bands.
        int count = Math.min(sampleEQ.length, gainEQ.length);
        eq = new EqualizerItem[count];
        for (int i = 0; i < count; i++) {
            eq[i] = new EqualizerItem(sampleEQ[i], gainEQ[i]);
        }
    }

    public int[] getSampleEQ() {
        // Index i here matches index i of getGainEQ, so the two arrays pair up again in
        // setMusicFilter.
        int[] sample = new int[eq.length];
        for (int i = 0; i < eq.length; i++) {
            sample[i] = eq[i].getFrequency();
        }
        return sample;
    }

    public float[] getGainEQ() {
        float[] gain = new float[eq.length];
        for (int i = 0; i < eq.length; i++) {
            gain[i] = eq[i].getGain();
        }
        return gain;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * @param resourceId the catalogue preset this came from ("0": custom)
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
