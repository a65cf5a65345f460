/*
 * A plain subclass of the platform paint that adds no behaviour.
 */
package com.alvaza.graphics;

/**
 * The paint of the engine's drawing layer.
 */
public class Paint extends android.graphics.Paint {
    public Paint() {
        super();
    }

    public Paint(int flags) {
        super(flags);
    }
}
