/*
 * Callback contract for drag deltas, fling start point with velocity, and scale factor with focal
 * point.
 */
package com.pelvovik.demo.picture.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
