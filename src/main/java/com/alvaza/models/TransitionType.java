/*
 * Lists the kinds of transition between scenes. Ordinals are stored, so the order of these
 * constants fixes the meaning of saved values, and inserting one would shift every later kind.
 */
package com.alvaza.models;

/**
 * Kind of a transition between scenes. The ordinal is stored in parcels and templates.
 */
public enum TransitionType {
    /** no transition */
    TRANSITION_NULL,
    /** a random built-in transition */
    RANDOM,
    TRANSITION_BLINK_BLACK,
    TRANSITION_BLINK_WHITE,
    TRANSITION_OVERLAP,
    TRANSITION_TO_UP,
    TRANSITION_TO_DOWN,
    TRANSITION_TO_LEFT,
    TRANSITION_TO_RIGHT,
    /** a gray-map (alpha mask) transition */
    TRANSITION_GRAY,
    /** a registered custom filter, by id */
    TRANSITION_CUSTOM_FILTER_ID
}
