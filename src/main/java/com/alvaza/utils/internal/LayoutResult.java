/*
 * Holds a layout rect, copied when the object is built, plus optional corner points and a total
 * duration. AnimationResult pairs a flag saying whether an animation is bound with a layout that
 * is set later. MediaObjectInitializer returns these with the duration filled in, while other
 * callers use the rect-only form.
 */
package com.alvaza.utils.internal;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Where a media was laid out in the output: a rect (px), or four corner points when the media is
 * placed by its corners; for laid-out runs of media also their total time.
 */
public class LayoutResult {
    /**
     * Never null: a null rect given to the constructor becomes an empty RectF.
     */
    private final RectF rect;
    /**
     * These are null unless the corner constructor is given them.
     */
    private final PointF topLeft, topRight, bottomLeft, bottomRight;
    /**
     * Stays 0 unless the duration constructor is used.
     */
    private int totalDuration;

    /** The result of building the animation of a media: whether one is bound, and its layout. */
    public static class AnimationResult {
        private final boolean animated;
        /**
         * Null until setLayout is called.
         */
        private LayoutResult layout;

        public AnimationResult(boolean animated) {
            this.animated = animated;
        }

        public boolean isAnimated() {
            return animated;
        }

        public void setLayout(LayoutResult layout) {
            this.layout = layout;
        }

        public LayoutResult getLayout() {
            return layout;
        }
    }

    public LayoutResult(RectF rect) {
        this(rect, null, null, null, null);
    }

    public LayoutResult(RectF rect, PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        // The caller's rect is copied, so later changes to it do not move this layout. However,
        // getRect, getBounds and getLayout all return the same stored object, so a change made
        // through any one of them shows in all three.
        this.rect = rect != null ? new RectF(rect) : new RectF();
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    /** A run of media laid out over the given time (ms) in the rect. */
    public LayoutResult(RectF rect, int totalDuration) {
        this(rect);
        this.totalDuration = totalDuration;
    }

    public RectF getRect() {
        return rect;
    }

    public RectF getBounds() {
        return rect;
    }

    /** The layout rect (px) stored with the media. */
    public RectF getLayout() {
        return rect;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public PointF getTopLeft() {
        return topLeft;
    }

    public PointF getTopRight() {
        return topRight;
    }

    public PointF getBottomLeft() {
        return bottomLeft;
    }

    public PointF getBottomRight() {
        return bottomRight;
    }
}
