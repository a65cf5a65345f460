/*
 * Text effect style that combines outlines and shadows on top of LabelObject.ShadowStyle. Outline
 * gradients go into the inherited outlines list in call order, and the base fill color goes
 * through the inherited normal gradient. Shadow calls pass the radius and offsets on to the
 * parent's shadow-layer methods.
 */
package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;

/**
 * 文字效果配置：包含 描边、阴影
 */
public class EffectConfig extends LabelObject.ShadowStyle {

    public EffectConfig() {
    }

    public EffectConfig(int type) {
        super(type);
    }

    public void addColorConfig(EffectColorConfig config) {
        outlines.add(config);
    }

    public void addNormalColor(int color, float offset) {
        normal.addColor(color, offset);
    }

    public void setNormalGradient(boolean gradient) {
        normal.setGradient(gradient);
    }

    /**
     * 添加阴影特效：radius/x/y
     *
     * @param radius    模糊半径
     */
    public void addShadow(float radius, float xoffset, float yoffset, EffectConfig endconfig) {
        // addShadow uses the parent's add-layer call, while setShadow uses its set-layer call; the
        // other config is passed on as given.
        addShadowLayer(radius, xoffset, yoffset, endconfig);
    }

    /**
     * 设置阴影特效：radius/x/y
     *
     * @param radius 模糊半径
     */
    public void setShadow(float radius, float x, float y) {
        setShadowLayer(radius, x, y);
    }

    /**
     * 设置阴影特效：radius/x/y
     *
     * @param radius 模糊半径
     */
    public void setShadow(float radius, float x, float y, EffectConfig ref) {
        setShadowLayer(radius, x, y, ref);
    }

}
