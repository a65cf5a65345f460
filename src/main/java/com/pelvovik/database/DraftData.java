/*
 * Forwards draft updates unchanged to DraftManager's instance, through a single instance created
 * lazily under a lock; it keeps no state of its own.
 */
package com.pelvovik.database;

import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;

/**
 * The saved drafts, as the backup screens write them: the drafts' store is DraftManager's.
 */
public class DraftData {

    private static DraftData sInstance;

    public static synchronized DraftData getInstance() {
        if (sInstance == null) {
            sInstance = new DraftData();
        }
        return sInstance;
    }

    private DraftData() {
    }

    /**
     * Saves the draft's changes.
     *
     * @return whether the draft was there
     */
    public boolean update(ShortVideoInfoImp info) {
        // The result is DraftManager's, passed back as is.
        return DraftManager.getInstance().update(info);
    }
}
