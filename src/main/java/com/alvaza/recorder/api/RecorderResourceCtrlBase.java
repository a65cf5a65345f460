/*
 * Base of every recorder resource handle: a visibility flag that the caller reads and writes.
 */
package com.alvaza.recorder.api;

/**
 * A resource shown in the recorder preview that the caller can hide and show again.
 */
public interface RecorderResourceCtrlBase {
    boolean isVisibility();

    void setVisibility(boolean visibility);
}
