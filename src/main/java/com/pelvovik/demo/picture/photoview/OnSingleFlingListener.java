package com.pelvovik.demo.picture.photoview;

import android.view.MotionEvent;

/**
 * Receives a fling with both motion events and its per-axis velocities.
 */
public interface OnSingleFlingListener {
    /**
     * A callback to receive a notification of fling.
     *
     * @param e1 初始MotionEvent准备好了。
     * @param e2 MotionEvent发生时出现运动事件。
     * @param velocityX  X轴移动的速度(像素/秒)
     * @param velocityY Y轴移动的速度(像素/秒)
     *
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
