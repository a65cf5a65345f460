package com.alvaza.models;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

/**
 * Unlike Watermark, the default gravity is top-left, and setShowRect leaves gravityMode unchanged.
 */
public abstract class WatermarkBuilder {

    private String path;
    private RectF showRect;
    private float startTime = 0;
    private int gravity;
    private int xAdj, yAdj;

    private float endTime = 0;
    private boolean gravityMode = false;

    public WatermarkBuilder() {
        showRect = new RectF();
        this.gravity = Gravity.TOP | Gravity.LEFT;
    }

    /**
     * Enables gravity mode; nothing here turns it off again.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        gravityMode = true;
    }

    public float getEndTime() {
        return endTime;
    }

    public int getGravity() {

        return gravity;
    }

    /**
     * 获取文件路径
     *
     * @return path
     */
    public String getPath() {
        return path;
    }

    public RectF getShowRect() {
        return showRect;
    }

    public float getStartTime() {
        return startTime;
    }

    /**
     * @return View.
     */
    public abstract View getView();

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
     * @return 可移动的位置信息.相对应 {@link #setShowRect(RectF)}.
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
        return gravityMode;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }


    /**
     * 设置路径
     *
     * @param path path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 设置显示坐标
     *
     * @param showRect RectF
     */
    public void setShowRect(RectF showRect) {
        this.showRect = showRect;
    }

    /**
     * 开始时间
     *
     * @param startTime float
     */
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }


    /**
     * 设置x方向可移动范围
     *
     * @param xAdj int
     * @see #getXAdj()
     */
    public void setXAdj(int xAdj) {
        this.xAdj = xAdj;
    }

    /**
     * set y adjust position
     *
     * @param yAdj int
     * @see #getYAdj()
     */
    public void setYAdj(int yAdj) {
        this.yAdj = yAdj;
    }
}
