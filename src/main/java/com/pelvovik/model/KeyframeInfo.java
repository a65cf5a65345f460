/*
 * Pairs a time with a rect that the keyframe owns. upData copies values into that rect rather than
 * keeping the caller's RectF, and reset sets the time to 0 and empties the rect.
 */
package com.pelvovik.model;

import android.graphics.RectF;

/**
 * A keyframe: where (a rect) something is at a time (ms).
 */
public class KeyframeInfo {

    private int time;
    private final RectF rectF = new RectF();

    public KeyframeInfo(int time, RectF rectF) {
        upData(time, rectF);
    }

    public int getTime() {
        return time;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void upData(int time, RectF rectF) {
        this.time = time;
        this.rectF.set(rectF);
    }

    public void reset() {
        time = 0;
        rectF.setEmpty();
    }
}
