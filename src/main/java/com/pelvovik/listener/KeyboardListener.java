/*
 * OnSubGlobalLayoutListener calls these; onChange comes only between onShow and onHide.
 */
package com.pelvovik.listener;

/**
 * The soft keyboard shows, changes height or hides.
 */
public interface KeyboardListener {

    void onShow();

    void onChange();

    void onHide();
}
