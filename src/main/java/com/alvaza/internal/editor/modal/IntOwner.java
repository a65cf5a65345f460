package com.alvaza.internal.editor.modal;

/**
 * Something with a display aspect ratio, which the editor uses to choose the output aspect.
 */
public interface IntOwner {
    /**
     * @param screenRatio the ratio to use when the object has none of its own
     * @return width / height as shown
     */
    float getDisAspectRatio(float screenRatio);
}
