/*
 * Callbacks that the host of DraftFragment implements for selection, backups, exports and
 * refreshes.
 */
package com.pelvovik.demo.draft;

import com.pelvovik.api.IShortVideoInfo;

import java.util.ArrayList;

public interface DraftListener {

    void onMultiple(boolean isChoice);

    void onBackupList(ArrayList<IShortVideoInfo> shortVideoInfos);

    void onExport(String path);

    void onRefresh();
}
