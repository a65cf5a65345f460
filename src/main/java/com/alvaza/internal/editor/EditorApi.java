/*
 * Declares the contract shared by the editor and the playback view: adding media, choosing preview
 * or export mode, and installing and toggling a per-frame drawing listener.
 */
package com.alvaza.internal.editor;

import com.alvaza.internal.editor.modal.M;

/**
 * What the engine editor and the playback view both offer: media added to be played or
 * exported, and the per-frame drawing hook.
 */
public interface EditorApi {
    boolean addMedia(M media);

    boolean addDataSource(M media);

    /** Marks the editor as a preview (true) or an export/snapshot editor. */
    void setFeatureBit(boolean inPreview);

    void setExtraDrawListener(EnhanceVideoEditor.ExtraDrawListener listener);

    /** Turns the per-frame drawing hook on or off. */
    void setExtraDrawEnabled(boolean enabled);

    void setLowLatency(boolean enabled);
}
