package com.pelvovik.demo.picture.photoview;

/**
 * Interface definition for a callback to be invoked when the Photo is experiencing a scale.
 *
 */
public interface OnScaleChangedListener {
    /**
     * 回调处理正在缩放
     *
     * ScaleFactor Scaling multiples
     * FocusX
     * FocusY
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
