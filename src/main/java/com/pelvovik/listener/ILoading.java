/*
 * Calls come in pairs: showLoading with a message, then hideLoading.
 */
package com.pelvovik.listener;

/**
 * A screen that can show a loading message over itself.
 */
public interface ILoading {
    void showLoading(String message);

    void hideLoading();
}
