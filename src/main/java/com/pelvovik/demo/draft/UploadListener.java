/*
 * Host callbacks: leave the upload screen, or back up one draft.
 */
package com.pelvovik.demo.draft;

import com.pelvovik.model.ShortVideoInfoImp;

public interface UploadListener {
    void onBack();

    void backupDraft(ShortVideoInfoImp info);
}
