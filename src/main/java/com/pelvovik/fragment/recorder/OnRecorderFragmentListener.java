/*
 * The single callback a recorder menu panel uses to tell its host it has finished.
 */
package com.pelvovik.fragment.recorder;

/**
 * The recorder's host, told when a menu panel is done.
 */
public interface OnRecorderFragmentListener {
    void onSure();
}
