/*
 * Immutable pair of rect and angle; the RectF is stored and returned as the same object, so
 * changing it changes this area too.
 */
package com.pelvovik.model;

import android.graphics.RectF;

/**
 * One part (e.g. one text item) of an edited object: its rect as fractions of the object's frame
 * and its rotation (degrees).
 */
public class AreaInfo {
    private final RectF rectF;
    private final float angle;

    public AreaInfo(RectF rectF, float angle) {
        this.rectF = rectF;
        this.angle = angle;
    }

    public RectF getRectF() {
        return rectF;
    }

    public float getAngle() {
        return angle;
    }
}
