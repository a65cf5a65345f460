/*
 * Outline color gradient for text effects, with thin wrappers over LabelObject.ColorGradient for
 * the angle, the gradient switch and the outline width.
 */
package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;

/**
 * 文字描边效果颜色配置
 */
public class EffectColorConfig extends LabelObject.ColorGradient {

    @Override
    public LabelObject.ColorGradient addColor(int color, float offset) {
        return super.addColor(color, offset);
    }

    public void setColorAngle(float angle) {
        setColorAngleFactor(angle);
    }

    /**
     * Appends the stop straight to the inherited colors list and returns nothing, unlike the
     * int-based overload, which returns the gradient.
     */
    public void addColor(EffectColor color) {
        colors.add(color);
    }

    public void setColorAngle(float angle, float x, float y) {
        setColorAngleFactor(angle, x, y);
    }

    /**
     * 是否渐变
     */
    public void gradient(boolean gradient) {
        setGradient(gradient);
    }

    /**
     * 设置描边宽度
     */
    public void setOutline(float width) {
        setOutlineWidth(width);
    }

}
