package com.alvaza.models;

public class ExtraDrawMaskFilterConfig {

    /**
     * 标志位：bit0 翻转 y，bit1 蒙版值反转，bit2 灰度模式
     */
    public int flags;

    public ExtraDrawMaskFilterConfig() {
        // flags therefore starts at 1.
        setFlipY(true);
    }

    /**
     * 蒙版值反转
     * <p>
     * bit1
     */
    public ExtraDrawMaskFilterConfig setRevert(boolean on) {
        if (on) {
            // Each setter touches only its own bit and returns this. Example: new
            // config().setRevert(true).setGrayMode(true) gives flags 7.
            flags |= 2;
        } else {
            flags &= ~2;
        }
        return this;
    }

    /**
     * 翻转 y
     * <p>
     * bit0
     */
    public ExtraDrawMaskFilterConfig setFlipY(boolean on) {
        if (on) {
            flags |= 1;
        } else {
            flags &= ~1;
        }
        return this;
    }

    /**
     * 灰度模式
     * <p>
     * bit2
     */
    public ExtraDrawMaskFilterConfig setGrayMode(boolean on) {
        if (on) {
            flags |= 4;
        } else {
            flags &= ~4;
        }
        return this;
    }

    /**
     * 空间欧式距离 西格玛 <p>默认值1.5</p>
     */
    public float sigmaSpace = 1.5f;
    /**
     * 颜色欧式距离西格玛 <p>默认值0.35</p>
     */
    public float sigmaColor = .35f;
    /**
     * 蒙版范围极小值 <p>默认值0.14</p>
     */
    public float coverageMin = 0.14f;
    /**
     * 蒙版范围极大值 <p>默认值0.75</p>
     */
    public float coverageMax = 0.75f;
    /**
     * 光环控制 <p>默认值0.12</p>
     */
    public float lightWrapping = 0.12f;


    /**
     * 线性减淡
     */
    public static final int BLEND_MODE_LINEAR_DODGE = 1;
    /**
     * 滤色 <p>默认值</p>
     */
    public static final int BLEND_MODE_SCREEN = 0;
    /**
     * 混合模式：0：滤色（Screen），1：线性减淡（Add）
     */
    public int blendMode;
}
