/*
 * Runs a video export and reports it on the main thread. onExport picks the output file, creates a
 * fresh VirtualVideo, lets the callback fill it through addData, and then starts the engine's
 * export. The engine's progress and end reports are moved to the main looper by post. At the end
 * the video is released before the callback hears either success, or cancellation after the
 * partial file has been deleted.
 */
package com.pelvovik.handler;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.VideoConfig;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;

import java.io.File;

/**
 * Exports a video: the caller fills a new {@link VirtualVideo} in
 * {@link GyExportStatueCallBack#addData}, the engine writes the file and the callback hears the
 * progress and the end.
 */
public class ExportHandler {

    private static final String TAG = "ExportHandler";
    /**
     * Progress is told per mille.
     */
    private static final int PROGRESS_MAX = 1000;

    public interface GyExportStatueCallBack {
        /**
         * The export is written to this file.
         */
        void onSuccess(String path);

        /**
         * @param progress how far the export is, per mille (0..max)
         * @param max      1000
         */
        void gyLoading(int progress, int max);

        /**
         * The export stopped without a file (cancelled or refused by the engine).
         */
        void onCancel();

        /**
         * Fill the video to export with the scenes and the edit's data.
         */
        void addData(VirtualVideo virtualVideo);
    }

    private final Context mContext;
    private final GyExportStatueCallBack mCallBack;
    /**
     * Bound to the main looper, so engine reports that arrive on other threads reach the callback
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VirtualVideo mVirtualVideo;

    public ExportHandler(Context context, GyExportStatueCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    /**
     * @param withEnding    append the ending clip (this app passes false; no ending is offered)
     * @param config        size, bit rate and encoder of the file
     * @param withWatermark put the watermark on (this app passes false; no watermark is offered)
     * @param toAlbum       write into the app's Movies folder rather than the temp folder
     */
    public void onExport(boolean withEnding, VideoConfig config, boolean withWatermark, boolean toAlbum) {
        if (withEnding || withWatermark) {
            // Both flags are only logged; the export runs the same way either way.
            Log.w(TAG, "ending and watermark are not offered; exporting without them");
        }
        final String path = getOutputPath(toAlbum);
        mVirtualVideo = new VirtualVideo();
        // The callback fills the video before the export starts, so everything it adds ends up in
        // the file.
        mCallBack.addData(mVirtualVideo);
        mVirtualVideo.export(mContext, path, config, new ExportListener() {
            @Override
            public void onExportStart() {
                post(() -> mCallBack.gyLoading(0, PROGRESS_MAX));
            }

            @Override
            public boolean onExporting(int progress, int max) {
                // The product is computed in long so it cannot overflow int: 750 of 3000 gives 750
                // × 1000 / 3000 = 250. A max of 0 reports 0 instead of dividing by zero.
                int perMille = max > 0 ? (int) ((long) progress * PROGRESS_MAX / max) : 0;
                post(() -> mCallBack.gyLoading(perMille, PROGRESS_MAX));
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                Log.i(TAG, "onExportEnd: " + result + " " + extra + " " + info);
                post(() -> {
                    // Released before the callback runs, so an export started from within the
                    // callback keeps its new video.
                    release();
                    if (result >= BaseVirtual.RESULT_SUCCESS) {
                        mCallBack.onSuccess(path);
                    } else {
                        // A result below RESULT_SUCCESS leaves no file behind, and the engine's
                        // info text, when present, is shown briefly.
                        new File(path).delete();
                        if (info != null) {
                            SysAlertDialog.showAutoHideDialog(mContext, null, info, Toast.LENGTH_SHORT);
                        }
                        mCallBack.onCancel();
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        // Runs inline when already on the main thread, which keeps the order of calls; otherwise
        // the runnable is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private void release() {
        if (mVirtualVideo != null) {
            mVirtualVideo.cleanup();
            // Clearing the field makes a second release do nothing.
            mVirtualVideo = null;
        }
    }

    private String getOutputPath(boolean toAlbum) {
        if (toAlbum) {
            // The app-specific Movies folder, with a name taken from the current time in ms. A
            // null folder (no external storage) falls through to the temp file.
            File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (dir != null) {
                PathUtils.checkPath(dir);
                return new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            }
        }
        return PathUtils.getTempFileNameForSdcard("export_", "mp4");
    }
}
