/*
 * Receives a preview position as an int through onGetPosition.
 */
package com.pelvovik.listener;

public interface PreviewPositionListener {
    void onGetPosition(int position);
}
