/*
 * The album reports each tap through addMediaItem and asks for the import through onImport. It
 * calls onRefreshCount to have the chosen count updated.
 */
package com.pelvovik.listener;

import com.pelvovik.model.ImageItem;

/**
 * The album's host, which keeps the chosen media.
 */
public interface IMediaSelector {

    /**
     * @return 0 the item was taken or dropped, 1 taken and the choice is complete (import now),
     * 2 refused (the selection stays as it was)
     */
    int addMediaItem(ImageItem item, boolean fromClick);

    void onImport(boolean fromClick);

    void onRefreshCount();
}
