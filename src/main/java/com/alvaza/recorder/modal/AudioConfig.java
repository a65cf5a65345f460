/*
 * Wraps a fixed eight-slot int array that callers fill through typed setters and then read in one
 * of two ways: getData hands out a copy, while toNativeParams returns the array itself, so later
 * setter calls show up in what it returned.
 */
package com.alvaza.recorder.modal;

/**
 * Recorder audio settings held in an int array like VideoParams: 0 has-audio flag, 1 sample rate,
 * 2 channels, 3 bitrate, 4 bits per sample, 5 microphone factor, 6 noise-suppression level. The array goes to the encoder as it is.
 */
public class AudioConfig {

    private final int[] values = new int[8];

    public AudioConfig() {
    }

    /**
     * Copies at most eight entries; a shorter array leaves the remaining slots at zero, and
     * entries past eight are dropped.
     */
    public AudioConfig(final int[] params) {
        System.arraycopy(params, 0, values, 0, Math.min(params.length, values.length));
    }

    public int[] getData() {
        return values.clone();
    }

    public void setDefault() {
        values[0] = 1;
    }

    public int getSampleRate() {
        return values[1];
    }

    public void setSampleRate(int sampleRate) {
        values[1] = sampleRate;
    }

    public void setChannels(int channels) {
        values[2] = channels;
    }

    public void setBitrate(int bitrate) {
        values[3] = bitrate;
    }

    public int getBitDepth() {
        return values[4];
    }

    public void setBitsPerSample(int bits) {
        values[4] = bits;
    }

    public void setMicFactor(int factor) {
        values[5] = factor;
    }

    public void setNsLevel(int level) {
        values[6] = level;
    }

    public int[] toNativeParams() {
        return values;
    }
}
