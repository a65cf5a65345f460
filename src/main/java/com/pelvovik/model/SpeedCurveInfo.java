/*
 * Keeps one speed-curve point and converts it to and from pixel positions inside the frame given
 * by setRectF, so a curve editor can drag the point. getX and getY need the frame to be set first.
 * setX and setY change nothing while the frame has no width or height.
 */
package com.pelvovik.model;

import android.graphics.RectF;

/**
 * One point of a speed curve: where it is in the clip (fraction of its time) and the speed there.
 * In a frame ({@link #setRectF}) the time runs left to right and the speed bottom to top on a
 * log scale: 0.1x at the bottom, 1x in the middle, 10x at the top.
 */
public class SpeedCurveInfo {
    private float timeRatio;
    private float speed;
    private final RectF rectF = new RectF();

    public SpeedCurveInfo(float timeRatio, float speed) {
        this.timeRatio = timeRatio;
        this.speed = speed;
    }

    public float getTimeRatio() {
        return timeRatio;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * The frame (px) the point is drawn in.
     */
    public void setRectF(RectF rectF) {
        this.rectF.set(rectF);
    }

    public float getX() {
        return rectF.left + timeRatio * rectF.width();
    }

    public void setX(float x) {
        if (rectF.width() > 0) {
            timeRatio = (x - rectF.left) / rectF.width();
        }
    }

    public float getY() {
        // Example frame: top 0, height 200, so centerY is 100. Speed 10 gives log10 1 and y 100 -
        // 100 = 0 at the top; speed 1 gives y 100; speed 0.1 gives y 200 at the bottom.
        return rectF.centerY() - (float) Math.log10(speed) * rectF.height() / 2f;
    }

    public void setY(float y) {
        if (rectF.height() > 0) {
            // The inverse of getY: y 0 in that frame gives 10^((100 - 0) / 100) = 10.
            speed = (float) Math.pow(10, (rectF.centerY() - y) / (rectF.height() / 2f));
        }
    }
}
