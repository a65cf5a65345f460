/*
 * Describes a custom effect registered under an id, with its run length in seconds and its tint
 * colour.
 */
package com.alvaza.models.customfilter;

/**
 * A registered custom effect.
 */
public interface IEffect {
    int getId();

    /** Length of one run of the effect, seconds. */
    float getDuration();

    /** Colour the effect is tinted with. */
    int getColor();
}
