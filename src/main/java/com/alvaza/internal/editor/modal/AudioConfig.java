/*
 * Wraps a five-slot int array that the engine shares, so values the engine writes are read back
 * through the getters and every setter changes what the engine sees.
 */
package com.alvaza.internal.editor.modal;

/**
 * Audio parameters of a media file or an export, kept in one int array handed to the engine as
 * it is ({@link #toArray()} returns the backing array, which the engine fills when it probes a
 * file). Slots: 0 has audio, 1 sample rate, 2 channels, 3 bit rate, 4 frames per buffer.
 */
public class AudioConfig {
    public static final int HAS_AUDIO = 0;
    public static final int SAMPLE_RATE = 1;
    public static final int NUM_CHANNELS = 2;
    public static final int BITRATE = 3;
    public static final int FRAMES_PER_BUFFER = 4;
    /**
     * Slot indices are the constants above; the length must stay one past the highest index.
     */
    private final int[] data = new int[5];

    public int[] toArray() {
        return data;
    }

    /** Clears every value. */
    public void reset() {
        // Zeroes every slot, including the has-audio flag, which no setter here can set.
        java.util.Arrays.fill(data, 0);
    }

    public boolean hasAudio() {
        // Any non-zero value counts as having audio.
        return data[HAS_AUDIO] != 0;
    }

    public int sampleRate() {
        return data[SAMPLE_RATE];
    }

    public void setSampleRate(int sampleRate) {
        data[SAMPLE_RATE] = sampleRate;
    }

    public int numChannels() {
        return data[NUM_CHANNELS];
    }

    public void setNumChannels(int channels) {
        data[NUM_CHANNELS] = channels;
    }

    public int bitrate() {
        return data[BITRATE];
    }

    public void setBitrate(int bitrate) {
        data[BITRATE] = bitrate;
    }

    public void setFramesPerBuffer(int frames) {
        data[FRAMES_PER_BUFFER] = frames;
    }
}
