/*
 * Base for animation shapes: a subclass moves the anchor point and gives the engine an integer
 * code, and may override the easing, which defaults to LINER.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Shapes an animation of a visual: moves the anchor the visual animates around and tells the
 * engine its code and easing.
 */
public abstract class Interpolator {
    /** A side of the visual. */
    public enum Side {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /** Moves the anchor (0..1 of the visual) for the given crop and output rects. */
    public abstract void apply(PointF anchor, Rect crop, Rect output);

    /** The code the engine knows the interpolation by. */
    public abstract int getCode();

    /** The easing of the motion. */
    public VisualM.InterpolatorType getMode() {
        return VisualM.InterpolatorType.LINER;
    }

    /**
     * A reveal from one side: the visual grows from (or, reversed, shrinks to) that side.
     */
    public static class Spec extends Interpolator {
        private final Side side;
        private final boolean reverse;

        public Spec(Side side, boolean reverse) {
            this.side = side;
            this.reverse = reverse;
        }

        @Override
        public void apply(PointF anchor, Rect crop, Rect output) {
            // Only one coordinate changes: LEFT or RIGHT leaves anchor.y as it was, TOP or BOTTOM
            // leaves anchor.x; crop and output aren't read.
            switch (side) {
                case LEFT:
                    anchor.x = 0f;
                    break;
                case RIGHT:
                    anchor.x = 1f;
                    break;
                case TOP:
                    anchor.y = 0f;
                    break;
                case BOTTOM:
                    anchor.y = 1f;
                    break;
            }
        }

        @Override
        public int getCode() {
            // Low bits hold the side's ordinal and 0x10 marks reverse: BOTTOM reversed gives 3 |
            // 16 = 19, LEFT forward gives 0; reordering Side changes every code.
            return side.ordinal() | (reverse ? 0x10 : 0);
        }
    }
}
