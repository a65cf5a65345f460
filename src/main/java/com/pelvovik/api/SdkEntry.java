package com.pelvovik.api;

import android.content.Context;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.manager.CameraConfiguration;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ShortVideoInfoImp;

import java.util.List;

/**
 * The editor's entry: its configuration and its drafts.
 */
public class SdkEntry {

    /**
     * The configurations the editor's screens read.
     */
    public static class SdkService {

        private final UIConfiguration mUIConfig = new UIConfiguration();
        private final ExportConfiguration mExportConfig = new ExportConfiguration();
        private final CameraConfiguration mCameraConfig = new CameraConfiguration();

        public UIConfiguration getUIConfig() {
            return mUIConfig;
        }

        public ExportConfiguration getExportConfig() {
            return mExportConfig;
        }

        public CameraConfiguration getCameraConfig() {
            return mCameraConfig;
        }
    }

    private static final SdkService sService = new SdkService();

    public static SdkService getSdkService() {
        return sService;
    }

    /**
     * The drafts, the latest changed first.
     */
    public static List<IShortVideoInfo> getDraftList(Context context) {
        return DraftManager.getInstance().getAll();
    }

    /**
     * @return the draft with this id, null when there is none
     */
    public static IShortVideoInfo queryOne(Context context, int id) {
        return DraftManager.getInstance().queryOne(id);
    }

    /**
     * Renames a draft.
     *
     * @return whether the draft was there
     */
    public static boolean updateNameDraft(String name, IShortVideoInfo info) {
        ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(info.getId());
        if (draft == null) {
            return false;
        }
        draft.setName(name);
        return DraftManager.getInstance().update(draft);
    }

    /**
     * Deletes a draft and the folder of its files.
     *
     * @return whether the draft was there
     */
    public static boolean deleteDraft(Context context, IShortVideoInfo info) {
        if (info.getBasePath() != null) {
            FileUtils.deleteAll(info.getBasePath());
        }
        return DraftManager.getInstance().delete(info.getId());
    }
}
