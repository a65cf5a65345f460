/*
 * Chooses whether a scene's media play one after another or are combined on screen together.
 */
package com.alvaza.models;

/**
 * How the media of a scene are laid out: one after another, or combined on screen at once.
 */
public enum PermutationMode {
    LINEAR_MODE,
    COMBINATION_MODE
}
