/*
 * Gives a media object a hook for laying itself out again when it receives a new output width and
 * height, along with the editor.
 */
package com.alvaza.internal.editor.modal;

import com.alvaza.internal.editor.EnhanceVideoEditor;

/**
 * Media that lay themselves out again when the editor's output size changes.
 */
public interface ResizableMedia {
    void onSizeChanged(int width, int height, EnhanceVideoEditor editor);
}
