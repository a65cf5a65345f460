/*
 * Color stop for text effects, built from a color and an optional offset passed straight to
 * LabelObject.ColorStop.
 */
package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;

/**
 * 颜色设置
 */
public class EffectColor extends LabelObject.ColorStop {

    public EffectColor(int color) {
        super(color);
    }

    public EffectColor(int color, float offset) {
        super(color, offset);
    }

}
