/*
 * Serves as the editor's static entry point. One shared SdkService holds the UI, export and camera
 * configurations that the screens read. The draft methods hand each operation to DraftManager's
 * singleton or start a screen by draft id. onExportDraft rebuilds a VirtualVideo from the stored
 * draft, exports it, and relays the export callbacks to the main thread.
 */
package com.pelvovik.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.Scene;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.PreviewActivity;
import com.pelvovik.manager.CameraConfiguration;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import java.io.File;
import java.util.List;

/**
 * The editor's entry: its configuration and its drafts.
 */
public class SdkEntry {

    /**
     * The configurations the editor's screens read.
     */
    public static class SdkService {

        /**
         * Created once with the service and never replaced, so settings made through these getters
         * are seen by every screen.
         */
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

    /**
     * The single service of the process, created when SdkEntry is first used.
     */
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
        // The draft is looked up again by id, so the stored record is renamed rather than the
        // caller's object.
        ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(info.getId());
        if (draft == null) {
            return false;
        }
        draft.setName(name);
        // The result is whatever DraftManager.update reports.
        return DraftManager.getInstance().update(draft);
    }

    /**
     * Deletes a draft and the folder of its files.
     *
     * @return whether the draft was there
     */
    public static boolean deleteDraft(Context context, IShortVideoInfo info) {
        // Files are removed first, then the record; a null base path skips removing files. The
        // files go even when delete() then finds no record.
        if (info.getBasePath() != null) {
            FileUtils.deleteAll(info.getBasePath());
        }
        return DraftManager.getInstance().delete(info.getId());
    }

    /**
     * Plays a draft full screen (the draft preview screen).
     */
    public static void draftPreview(Activity activity, int id) {
        PreviewActivity.newInstance(activity, id);
    }

    /**
     * Opens a draft in the multi-track editor, whose result (request code) brings back the path of
     * a video exported there ("edit_result").
     *
     * @param deluxe whether the editor's deluxe menus are shown
     * @return whether the editor was opened
     */
    public static boolean onEditDraft(Context context, IShortVideoInfo info, boolean deluxe, int requestCode) {
        // The deluxe flag is written into the shared UI configuration, so it stays set for later
        // screens until another call changes it.
        sService.getUIConfig().isDeluxe = deluxe;
        EditActivity.newInstance(context, info.getId(), requestCode);
        // Always returns true here.
        return true;
    }

    /**
     * Exports a draft as it was saved: its scenes and music, in the frame it was previewed in (or
     * fixed to), the shorter side as the export configuration says. The listener hears of it on
     * the main thread.
     *
     * @param toAlbum write into the app's Movies folder rather than the temp folder
     * @return the path the video is written to
     * @throws InvalidArgumentException when the draft is gone or has nothing to play
     */
    public static String onExportDraft(Context context, IShortVideoInfo info, ExportListener listener, boolean toAlbum)
            throws InvalidArgumentException {
        // Read fresh from DraftManager, so the export uses the stored scenes and music.
        ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(info.getId());
        if (draft == null || draft.getSceneList() == null || draft.getSceneList().isEmpty()) {
            throw new InvalidArgumentException("The draft has no scene");
        }
        VirtualVideo video = new VirtualVideo();
        for (Scene scene : draft.getSceneList()) {
            video.addScene(scene);
        }
        // getMusicInfos() is iterated directly, so it must not be null; every time value goes
        // through Utils.ms2s.
        for (SoundInfo music : draft.getMusicInfos()) {
            video.addMusic(music.getPath(), Utils.ms2s(music.getTrimStart()), Utils.ms2s(music.getTrimEnd()),
                    Utils.ms2s(music.getStart()), Utils.ms2s(music.getEnd()), music.getMixFactor(), 1f, false);
        }
        // Uses the preview size when both sides are positive, otherwise the stored proportion.
        // Example: a 720 x 1280 preview gives 0.5625, while a 0 x 0 preview takes
        // getCurProportion().
        float asp = draft.getPreviewWidth() > 0 && draft.getPreviewHeight() > 0
                ? draft.getPreviewWidth() * 1f / draft.getPreviewHeight() : draft.getCurProportion();
        ExportInfo exportInfo = new ExportInfo();
        // The output's shorter side comes from the shared export configuration.
        exportInfo.setMinSide(sService.getExportConfig().getVideoMinSide());
        String path = null;
        if (toAlbum) {
            // getExternalFilesDir returns null when shared storage is unavailable, and then the
            // temp path below is used.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (dir != null) {
                PathUtils.checkPath(dir);
                path = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            }
        }
        // Also reached when toAlbum was true but the Movies folder could not be had.
        if (path == null) {
            path = PathUtils.getTempFileNameForSdcard("export_", "mp4");
        }
        // Every callback is posted through this handler, so the caller's listener runs on the main
        // thread whatever thread the export calls from.
        Handler main = new Handler(Looper.getMainLooper());
        // The listener's last answer to the progress: false cancels the export.
        final boolean[] going = {true};
        video.export(context, path, exportInfo.getVideoConfig(asp, Color.BLACK), new ExportListener() {
            @Override
            public void onExportStart() {
                main.post(listener::onExportStart);
            }

            @Override
            public boolean onExporting(int progress, int max) {
                // The posted lambda writes going[0] later, on the main thread, so the value
                // returned now is the listener's answer to an earlier progress call, or true
                // before the first. The one-element array exists because a lambda can only capture
                // effectively final locals.
                main.post(() -> going[0] = listener.onExporting(progress, max));
                return going[0];
            }

            @Override
            public void onExportEnd(int result, int extra, String message) {
                main.post(() -> {
                    // cleanup() runs for every result, just before the listener's onExportEnd.
                    video.cleanup();
                    listener.onExportEnd(result, extra, message);
                });
            }
        });
        // The path is returned right after export() is called; the outcome arrives through
        // onExportEnd.
        return path;
    }
}
