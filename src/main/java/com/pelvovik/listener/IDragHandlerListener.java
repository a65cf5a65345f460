package com.pelvovik.listener;

import com.pelvovik.model.MOInfo;

/**
 * The editor's drag handler: what is being moved on the preview (a caption, sticker, text
 * template or mosaic region), by the edit screen's panels.
 */
public interface IDragHandlerListener {

    /**
     * The preview is (or is no longer) playing full screen; the drag frame hides while it is.
     */
    void onPreview(boolean isPreview);

    /**
     * Stops following the playback position.
     */
    void release();

    /**
     * Puts the object being dragged back to its place, size and angle at the start.
     */
    void onReset();

    /**
     * Sets a key frame of the object being dragged at the playback position.
     *
     * @param refresh whether it is the handler's own update (true) or the user's (records an undo step)
     */
    void addKeyframe(boolean refresh);

    /**
     * Ends dragging: saves the object's draft and lets it go.
     */
    void onSave();

    /**
     * Starts dragging an object.
     *
     * @param index the object's id
     * @param type  its kind (9 mosaic, 14 ending, 30 caption, 31 sticker, 3001 text template, 3002 text)
     */
    void edit(int index, int type);

    /**
     * @return the mosaic region being dragged, null when none is
     */
    MOInfo getOSDtInfo();
}
