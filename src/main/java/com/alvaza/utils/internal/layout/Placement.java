/*
 * Holds, in final fields set by the constructor, a media's layout result and whether it is drawn
 * mirrored; both are only read afterwards.
 */
package com.alvaza.utils.internal.layout;

import com.alvaza.utils.internal.LayoutResult;

/**
 * Where a media's picture was placed in its group, and whether it is shown mirrored.
 */
public class Placement {
    private final LayoutResult rect;
    private final boolean flipped;

    public Placement(LayoutResult rect, boolean flipped) {
        this.rect = rect;
        this.flipped = flipped;
    }

    public LayoutResult getRect() {
        return rect;
    }

    public boolean isFlipped() {
        return flipped;
    }
}
