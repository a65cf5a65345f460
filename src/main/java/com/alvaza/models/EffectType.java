package com.alvaza.models;

/**
 * Kind of an effect. The time effects are declared from SLOW to REVERSE; code tests that ordinal
 * range, and the ordinal is stored in parcels, so constants may only be appended.
 */
public enum EffectType {
    /** a filter effect, no time change */
    NONE,
    /** slow motion */
    SLOW,
    /** play backwards */
    REVERSE
}
