/*
 * Either onSelection with the chosen AudioMusicInfo, or onCancel when nothing was picked.
 */
package com.pelvovik.listener;

import com.pelvovik.model.AudioMusicInfo;

/**
 * A list of music: the piece picked (with the part of it chosen), or the pick given up.
 */
public interface OnSelectionListener {

    void onSelection(AudioMusicInfo musicInfo);

    void onCancel();
}
