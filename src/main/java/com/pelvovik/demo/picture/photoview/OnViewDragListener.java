package com.pelvovik.demo.picture.photoview;

/**
 * Receives drag offsets relative to the previous callback, not the gesture start.
 */
public interface OnViewDragListener {
    /**
     * A callback to receive the user dragging images on x, y offset
     *
     * @param dx Distance from the last callback on the x offset
     * @param dy Y offset distance from the last callback to the
     */
    void onDrag(float dx, float dy);
}
