/*
 * Lets project objects reach the preview they are shown in: its group for scene visuals, its size,
 * visual insertion and removal, audio, frame rate and aspect ratio, and a redraw after each
 * change. BaseVirtual calls getExtVirtualView when laying caption templates out and calls refresh
 * after each change, and it does both only while a view is bound.
 */
package com.alvaza;

import android.content.Context;
import android.view.View;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.utils.internal.editbridge.PlaybackGroupBridge;

/**
 * A view that previews a virtual video: what the project's objects need of the preview to show
 * their changes while it plays.
 */
public interface BaseVirtualView {
    Context getContext();

    /** The group of the preview that scene visuals, captions and effects are added to. */
    PlaybackGroupBridge getExtVirtualView();

    /** The view the preview's size is taken from. */
    View getWordLayout();

    int getPreviewWidth();

    int getPreviewHeight();

    /** Inserts a visual before the hook (on top when the hook is null). */
    boolean insertVisual(VisualM visual, VisualM hook, boolean before, boolean needsRender);

    boolean removeVisual(VisualM visual, boolean needsRender);

    /** Sets (addition) or replaces the audio played with the preview. */
    boolean updateAudio(AudioObject audio, boolean addition);

    void setPreviewFrameRate(int frameRate);

    /** Width / height of the preview, 0 or less to take it from the media. */
    void setPreviewAspectRatio(float ratio);

    /** Redraws the current frame after a change. */
    void refresh();
}
