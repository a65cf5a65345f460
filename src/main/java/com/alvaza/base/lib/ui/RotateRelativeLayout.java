/*
 * Keeps an orientation in 0..359 degrees and rotates the whole view the opposite way by it.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout whose content turns with the device orientation (by 0, 90, 180 or 270 degrees).
 */
public class RotateRelativeLayout extends RelativeLayout {
    private int mOrientation;

    public RotateRelativeLayout(Context context) {
        super(context);
    }

    public RotateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the content to the orientation (degrees). */
    public void setOrientation(int degrees) {
        // Double modulo makes negatives wrap: -90 becomes 270 and 450 becomes 90; the view is then
        // rotated by -270 or -90.
        mOrientation = ((degrees % 360) + 360) % 360;
        setRotation(-mOrientation);
    }

    public int getOrientation() {
        return mOrientation;
    }
}
