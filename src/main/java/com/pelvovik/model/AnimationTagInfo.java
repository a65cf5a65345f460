/*
 * Immutable holder: disf is fixed at construction and the class offers no way to change it.
 */
package com.pelvovik.model;

/**
 * What a key frame of a sticker or caption keeps beside the engine's key frame: the scale the
 * object had when the key frame was set.
 */
public class AnimationTagInfo {
    private final float disf;

    public AnimationTagInfo(float disf) {
        this.disf = disf;
    }
}
