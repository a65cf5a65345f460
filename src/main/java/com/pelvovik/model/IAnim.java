/*
 * Stores the start and end state of one animation segment and interpolates between them linearly.
 * Callers work out a progress from the time and pass it to getCurrentAngle and getCurrentRect.
 * Scale defaults to 1 at both ends; the angles default to 0 and the rects to empty.
 */
package com.pelvovik.model;

import android.graphics.RectF;

/**
 * One segment of a caption's preset animation on the timeline (ms): over it the caption goes from
 * one rect, angle and scale to another.
 */
public class IAnim {
    private int lineFrom;
    private int lineTo;
    private int angleFrom;
    private int angleTo;
    private float scaleFrom = 1f;
    private float scaleTo = 1f;
    /**
     * The rects are final and filled with set(), so the values of the callers' RectF objects are
     * copied in, and later changes to those objects do not reach the segment.
     */
    private final RectF rectFrom = new RectF();
    private final RectF rectTo = new RectF();

    /**
     * @param from ms
     * @param to   ms
     */
    public void setTimelineRange(int from, int to) {
        lineFrom = from;
        lineTo = to;
    }

    public int getLineFrom() {
        return lineFrom;
    }

    public int getLineTo() {
        return lineTo;
    }

    public long getDuration() {
        // The subtraction is done in int and only then widened to long.
        return lineTo - lineFrom;
    }

    public void setShowAngle(int from, int to) {
        angleFrom = from;
        angleTo = to;
    }

    public void setScale(float from, float to) {
        scaleFrom = from;
        scaleTo = to;
    }

    public void setShowRectangle(RectF from, RectF to) {
        rectFrom.set(from);
        rectTo.set(to);
    }

    /**
     * @param progress 0 at the segment's start, 1 at its end
     */
    public float getCurrentAngle(float progress) {
        // Linear: angles 0 to 90 at progress 0.5 give 45. Progress is not clamped, so values
        // outside 0..1 extrapolate past the ends.
        return angleFrom + (angleTo - angleFrom) * progress;
    }

    /**
     * The rect at this point of the segment.
     *
     * @param progress 0 at the segment's start, 1 at its end
     */
    public RectF getCurrentRect(float progress) {
        // Each edge moves along its own line. A new RectF is returned on every call, so the caller
        // may keep or change it.
        return new RectF(rectFrom.left + (rectTo.left - rectFrom.left) * progress,
                rectFrom.top + (rectTo.top - rectFrom.top) * progress,
                rectFrom.right + (rectTo.right - rectFrom.right) * progress,
                rectFrom.bottom + (rectTo.bottom - rectFrom.bottom) * progress);
    }
}
