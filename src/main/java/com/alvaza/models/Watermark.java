/*
 * Holds where and when a watermark image or text is drawn. Placement has two modes, chosen by
 * whichever of setGravity or setShowRect was called last. A new instance has gravity BOTTOM|RIGHT
 * but gravityMode false, so it starts in rectangle mode with an empty RectF. Times, offsets and
 * the show mode are stored as given, without checks.
 */
package com.alvaza.models;

import android.graphics.RectF;
import android.view.Gravity;

/**
 * 水印
 */
public class Watermark {

    /**
     * Left at its default value of 0; like the other mode values it is not final, so it can be
     * reassigned.
     */
    public static int MODE_DEFAULT;

    public static int MODE_CUSTOM_RECT_EXPANDING = 1;

    public static int MODE_CUSTOM_RECT_KEEP = 2;

    public static int MODE_CUSTOM_RECT_NONE = 3;
    private String path;
    private RectF showRect;
    private float startTime = 0;
    private int gravity;
    /**
     * Movable range along each axis, relative to the show rectangle.
     */
    private int xAdj, yAdj;
    private int showMode = MODE_DEFAULT;
    private float endTime = 0;
    private boolean gravityMode = false;
    private String text;

    private boolean useLayoutRect = false;

    /**
     * 构造
     *
     * @param path 水印地址
     */
    public Watermark(String path) {
        showRect = new RectF();
        this.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.path = path;
    }

    /**
     * Switches to gravity mode and returns this for chaining, unlike setShowRect.
     */
    public Watermark setGravity(int gravity) {
        this.gravity = gravity;
        gravityMode = true;
        return this;
    }

    /**
     * Switches back to rectangle mode; the RectF is stored by reference, so later edits to it by
     * the caller show up here.
     */
    public void setShowRect(RectF showRect) {
        gravityMode = false;
        this.showRect = showRect;
    }

    public float getEndTime() {
        return endTime;
    }

    public int getGravity() {

        return gravity;
    }

    /**
     * 获取水印路径
     *
     * @return 路径
     */
    public String getPath() {
        return path;
    }

    /**
     * @see #setShowMode(int)
     */
    public int getShowMode() {
        return showMode;
    }

    public RectF getShowRect() {
        return showRect;
    }

    public float getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    /**
     * x方向可移动范围.
     *
     * @return 可移动的位置信息.相对应{@link #setShowRect(RectF)}.
     */
    public int getXAdj() {
        return xAdj;
    }

    /**
     * y方向可移动范围.
     *
     * @return 可移动的位置信息.相对应{@link #setShowRect(RectF)}.
     */
    public int getYAdj() {
        return yAdj;
    }

    /**
     * 是否是gravity模式.
     *
     * @return true gravity模式.
     */
    public boolean isGravityMode() {
        return this.gravityMode;
    }

    public boolean isUseLayoutRect() {
        return useLayoutRect;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置水印图片路径
     *
     * @param path 路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUseLayoutRect(boolean useLayoutRect) {
        this.useLayoutRect = useLayoutRect;
    }

    /**
     * 设置x方向可移动范围
     *
     * @param xAdj x方向可移动范围
     * @see #getXAdj()
     */
    public void setXAdj(int xAdj) {
        this.xAdj = xAdj;
    }

    /**
     * 设置y方向可移动范围
     *
     * @param yAdj y方向可移动范围
     * @see #getYAdj()
     */
    public void setYAdj(int yAdj) {
        this.yAdj = yAdj;
    }
}
