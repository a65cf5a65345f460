/*
 * Item decoration that clips the RecyclerView's canvas to a rounded rectangle. A global layout
 * listener keeps the rectangle at the list's measured size, and setCornerRadius replaces the
 * radii; both rebuild the path. onDraw runs before the items are drawn, so the clip applies to
 * them.
 */
package com.pelvovik.ui;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that clips the whole list to a rectangle with its own radius at each corner.
 */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {

    private final RectF mRect = new RectF();
    private final Path mPath = new Path();
    /**
     * Eight values, an x and a y radius for each corner, clockwise from the top left, as
     * Path.addRoundRect expects.
     */
    private float[] mRadii = new float[8];

    public RecyclerViewCornerRadius(RecyclerView recyclerView) {
        // Runs on every layout pass and is never removed, so the path follows size changes.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            mRect.set(0, 0, recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight());
            updatePath();
        });
    }

    /**
     * Radii in px, clockwise from the top left.
     */
    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each corner gets equal x and y radii, so the corners are circular.
        mRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        updatePath();
    }

    private void updatePath() {
        mPath.reset();
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        c.clipPath(mPath);
    }
}
