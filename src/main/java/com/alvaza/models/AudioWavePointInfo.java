package com.alvaza.models;

/**
 * Loudness of an audio file sampled at even steps: one value (0..255) per point.
 */
public interface AudioWavePointInfo {
    /** Number of points. */
    int getCount();

    /** Loudness of a point, 0..255. */
    int getValue(int index);
}
