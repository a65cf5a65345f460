/*
 * Produces reversed copies of videos and links them back into the editor. A menu picks the reverse
 * type, then a reverse export writes a temporary mp4 while a loading dialog shows progress.
 * Results are cached by source path and type in a map shared by all instances, so a repeated
 * request reuses the file while it still exists. Each reversed file becomes a new media object
 * that copies the source's display settings, and its tag links back to the source through a pack.
 * That object is returned either inside a fresh scene or on its own. Callers get the result, or
 * null or onFailed, through small callback interfaces.
 */
package com.pelvovik.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.view.WindowManager;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.ExportUtils;

import java.util.HashMap;

/**
 * Description:控制反转
 */
public class ReverseHandler {
    /**
     * Hosts the dialogs, strings and screen-on flag; its application context is handed to the
     * export.
     */
    private final Activity mActivity;

    public ReverseHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * Maps the MD5 of a source path plus the reverse type to the exported file path. Being static,
     * it outlives any one handler, and this class only adds entries to it.
     */
    private static final HashMap<String, String> mMap = new HashMap<>();


    /**
     * 计算mediaObject的显示大小
     *
     * @param objectDes 目标媒体
     * @param objectSrc 源媒体
     */
    public static void computeShowRect(MediaObject objectDes, MediaObject objectSrc) {
        //原始媒体大小属性
        final int target_width = objectDes.getWidth();
        final int target_height = objectDes.getHeight();

        final int src_width = objectSrc.getWidth();
        final int src_height = objectSrc.getHeight();

        //angle
        final int srcAngle = objectSrc.getAngle();

        //源媒体参数
        RectF srcClipRectF = objectSrc.getClipRectF();
        RectF srcShowRectF = objectSrc.getShowRectF();

        //该功能这里做一个容错判断，避免可能获取参数异常现象，一般不需要，理论srcRectF不能为ZERO
        if (srcClipRectF.left == 0 & srcClipRectF.right == 0 & srcClipRectF.top == 0 & srcClipRectF.bottom == 0) {
            srcClipRectF.right = src_width;
            srcClipRectF.bottom = src_height;
        }

        //由于原始媒体的比例为目标媒体比例，按照显示比例，得到目标媒体显示参数
        //向上取整
        final RectF desClipRectF = new RectF();
        // Each edge is rescaled from source pixels to target pixels and rounded up: left 101 on a
        // 1920-wide source with a 960-wide target gives 50.5, stored as 51.
        desClipRectF.left = (int) Math.ceil(srcClipRectF.left * target_width / src_width);
        desClipRectF.right = (int) Math.ceil(srcClipRectF.right * target_width / src_width);
        desClipRectF.top = (int) Math.ceil(srcClipRectF.top * target_height / src_height);
        desClipRectF.bottom = (int) Math.ceil(srcClipRectF.bottom * target_height / src_height);

        // The target takes the source's rotation, show angle, mute, mix factor, speed, flip and
        // show rectangle unchanged; only the clip rectangle is rescaled.
        objectDes.setAngle(srcAngle);
        objectDes.setShowAngle(objectSrc.getShowAngle());
        objectDes.setAudioMute(objectSrc.isAudioMute());
        objectDes.setMixFactor(objectSrc.getMixFactor());
        objectDes.setSpeed(objectSrc.getSpeed());
        objectDes.setFlipType(objectSrc.getFlipType());
        objectDes.setShowRectF(srcShowRectF);
        objectDes.setClipRectF(desClipRectF);
    }


    /**
     * 控制反转结果回调
     */
    public interface IReverseCallback {
        /**
         * Receives the new scene, or null when the menu is cancelled or the export fails.
         */
        void onResult(Scene scene);
    }

    /**
     * 控制反转结果回调
     */
    public interface IReverseFailedCallback {
        /**
         * onResult gets the reversed media; onFailed is called only when the export reports a code
         * below success.
         */
        void onResult(MediaObject mediaObject);

        void onFailed();
    }


    /**
     * 控制反转结果回调
     */
    public interface IReversePIPCallback {
        /**
         * Receives the reversed media, or null on cancel or on a failed export.
         */
        void onResult(MediaObject mediaObject);
    }

    /**
     * If the file cannot be opened as media, the exception is only printed and the callback hears
     * nothing.
     */
    private void onMediaResult(String path, IReverseFailedCallback callback) {
        if (null != callback) {
            try {
                MediaObject object = new MediaObject(path);
                callback.onResult(object);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取播放的媒体资源
     *
     * @param path
     * @param type
     * @param mediaObject
     */
    private void onResult(String path, int type, MediaObject mediaObject, Scene scene, IReverseCallback callback) {
        // The reversed file goes into a fresh scene. Of the caller's data, only the source media's
        // VideoOb changes, by having its pack cleared.
        Scene temp = VirtualVideo.createScene();
        try {
            //获取反转后的媒体
            MediaObject object = temp.addMedia(path);
            //设置媒体显示rectF
            ReverseHandler.computeShowRect(object, mediaObject);
            //原媒体的videoOb
            final VideoOb videoOb = (VideoOb) mediaObject.getTag();
            //清空关联
            videoOb.setVideoObjectPack(null);
            //创建一个新的videoOb
            VideoOb temp_videoOb = new VideoOb(0, object.getTrimEnd(), 0, object.getTrimEnd(), 0, object.getTrimEnd(), 0, null, videoOb.getCropMode());
            // The new VideoOb spans the whole reversed clip, from 0 to its trim end, with the
            // source's crop mode.
            mediaObject.setTag(videoOb);
            //创建一个新的对象
            VideoObjectPack videoObjectPack = new VideoObjectPack(mediaObject, true, videoOb.rStart,
                    videoOb.rStart + object.getTrimEnd());
            videoObjectPack.setType(type);
            //关联原始媒体
            temp_videoOb.setVideoObjectPack(videoObjectPack);
            //设置标签
            object.setTag(temp_videoOb);

            //转场同步
            temp.setTransition(scene.getTransition());
            if (null != callback) {
                callback.onResult(temp);
            }
        } catch (InvalidArgumentException e) {
            // On failure the error is only printed and the callback is not called.
            e.printStackTrace();
        }
    }

    /**
     * 反转画中画媒体
     *
     * @param mediaObjectSrc
     * @param type
     * @param callback
     */
    public void reverseMedia(final MediaObject mediaObjectSrc, final int type, final IReverseFailedCallback callback) {
        final String srcPath = mediaObjectSrc.getMediaPath();
        String md5 = MD5.getMD5(srcPath);
        String tempPath;
        final String key = md5 + type;
        // A previous export for this path and type is reused only while its file still exists;
        // otherwise the file is exported again.
        if (FileUtils.isExist(tempPath = mMap.get(key))) {
            onMediaResult(tempPath, callback);
            return;
        }
        // A new temp mp4 path is chosen, and the source's media info is read into videoConfig
        // before the export starts.
        final String tempVideoPath = PathUtils.getTempFileNameForSdcard("reverse", "mp4");
        VideoConfig videoConfig = new VideoConfig();
        VirtualVideo.getMediaInfo(srcPath, videoConfig, true);
        ExportUtils.reverseExport(mActivity.getApplicationContext(),
                mediaObjectSrc, tempVideoPath, videoConfig, type,
                new ExportListener() {
                    private LoadingDialog mLoadingDialog;

                    @Override
                    public void onExportStart() {
                        // This dialog has no cancel listener and cannot be dismissed by the user,
                        // so this export has no cancel path.
                        if (mLoadingDialog == null) {
                            mLoadingDialog = new LoadingDialog.Builder(mActivity)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .create();
                        }
                        mLoadingDialog.show();
                        mActivity.getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                    @Override
                    public boolean onExporting(int progress, int maxProgress) {
                        if (mLoadingDialog != null)
                            mLoadingDialog.setProgress(mActivity.getString(R.string.template_reverse) + progress * 100f / maxProgress + "%");
                        // Always true here; only the other exports can be cancelled.
                        return true;
                    }

                    @Override
                    public void onExportEnd(int rc, int subcode, String filepath) {
                        // The dialog is closed on every outcome before the result is handled.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        // Codes at or above RESULT_SUCCESS count as success; only then is the file
                        // cached and delivered, otherwise onFailed is called.
                        if (rc >= BaseVirtual.RESULT_SUCCESS) {
                            mMap.put(key, tempVideoPath);
                            onMediaResult(tempVideoPath, callback);
                        } else if (null != callback) {
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * 控制反转回调
     */
    public interface IReverseDialogCallback {
        void onAudioType(int audioType);

        void onCancel();
    }

    public static void showReverseDialog(Context context, final IReverseDialogCallback callback) {
        // On tablet layouts no menu is shown and type 2 is reported at once.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (null != callback) {
                callback.onAudioType(2);
            }
        } else {
            Dialog dialog = SysAlertDialog.
                    showListviewAlertMenu(context, "",
                            context.getResources().getStringArray(R.array.reverse_menu),
                            (dialog1, which) -> {
                                //菜单项对应的反转类型
                                int type = 2;
                                // Menu positions map to types: item 0 gives 1, item 2 gives 2, and
                                // any other item gives 0.
                                if (which == 0) {
                                    type = 1;
                                } else if (which != 2) {
                                    type = 0;
                                }

                                if (null != callback) {
                                    callback.onAudioType(type);
                                }
                            });
            dialog.setCancelable(true);
            // Cancelling the menu reports onCancel instead of a type.
            dialog.setOnCancelListener(dialog1 -> {
                if (null != callback) {
                    callback.onCancel();
                }
            });
        }
    }

    /**
     * 展示控制反转提示框
     *
     * @param sceneSrc  媒体
     * @param callback 回调
     */
    public void reverseVideo(final Scene sceneSrc,
                             final IReverseCallback callback) {
        // The chosen type drives the export; a cancelled menu delivers null to the caller.
        showReverseDialog(mActivity, new IReverseDialogCallback() {
            @Override
            public void onAudioType(int audioType) {
                reverseVideoImp(sceneSrc, audioType, callback);
            }

            @Override
            public void onCancel() {
                if (null != callback) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * 反转场景中的媒体
     *
     * @param sceneSrc
     * @param type
     * @param callback
     */
    private void reverseVideoImp(final Scene sceneSrc,
                                 final int type,
                                 final IReverseCallback callback) {
        //源媒体
        final MediaObject mediaObjectSrc = sceneSrc.getAllMedia().get(0);

        // Only the scene's first media is reversed, so the scene must hold at least one media.
        final String srcPath = mediaObjectSrc.getMediaPath();
        String md5 = MD5.getMD5(srcPath);
        String tempPath;
        // The key adds the type to the path's MD5, so each type of the same file is exported and
        // cached separately.
        final String key = md5 + type;
        if (FileUtils.isExist(tempPath = mMap.get(key))) {
            onResult(tempPath, type, mediaObjectSrc, sceneSrc, callback);
            return;
        }
        final String tempVideoPath = PathUtils.getTempFileNameForSdcard("reverse", "mp4");
        VideoConfig videoConfig = new VideoConfig();
        VirtualVideo.getMediaInfo(srcPath, videoConfig, true);
        ExportUtils.reverseExport(mActivity.getApplicationContext(),
                mediaObjectSrc, tempVideoPath, videoConfig, type,
                new ExportListener() {
                    private LoadingDialog mLoadingDialog;
                    // Set once the user confirms cancel, which makes onExporting return false.
                    private boolean cancelSave = false;

                    @Override
                    public void onExportStart() {
                        if (mLoadingDialog == null) {
                            // The listener opens a confirm prompt. The handler given with the yes
                            // label closes the loading dialog and sets cancelSave.
                            mLoadingDialog = new LoadingDialog.Builder(mActivity)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setListener(() -> SysAlertDialog.showAlertDialog(mActivity, "", mActivity.getString(R.string.reverse_cancel), mActivity.getString(R.string.no), null, mActivity.getString(R.string.yes), (dialog, which) -> {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.dismiss();
                                        }
                                        cancelSave = true;
                                    })).create();
                        }
                        mLoadingDialog.show();
                        mActivity.getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                    @Override
                    public boolean onExporting(int progress, int maxProgress) {
                        if (mLoadingDialog != null)
                            mLoadingDialog.setProgress(mActivity.getString(R.string.template_reverse) + progress * 100f / maxProgress + "%");
                        // Returns false once cancel is confirmed, true otherwise.
                        return !cancelSave;
                    }

                    @Override
                    public void onExportEnd(int rc, int subcode, String filepath) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        // Success is cached and turned into a scene; any code below RESULT_SUCCESS
                        // gives the caller null.
                        if (rc >= BaseVirtual.RESULT_SUCCESS) {
                            mMap.put(key, tempVideoPath);
                            onResult(tempVideoPath, type, mediaObjectSrc, sceneSrc, callback);
                        } else if (null != callback) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 展示控制反转提示框
     *
     * @param mediaObjectSrc 新增部分的媒体
     * @param callback       回调
     */
    public void reverseVideo(final MediaObject mediaObjectSrc,
                             final IReversePIPCallback callback) {
        // Same flow as for scenes, but the result is a standalone media object rather than a
        // scene.
        showReverseDialog(mActivity, new IReverseDialogCallback() {
            @Override
            public void onAudioType(int audioType) {
                reverseVideoImp(mediaObjectSrc, audioType, callback);
            }

            @Override
            public void onCancel() {
                if (null != callback) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * 重新构建画中画
     *
     * @param path
     * @param type
     * @param mediaObject
     * @param callback
     */
    private void onResult(String path, int type, MediaObject mediaObject, IReversePIPCallback callback) {
        // Unlike the scene variant, the reversed media is not placed in a scene and a missing
        // source tag is allowed.
        try {
            //获取反转后的媒体
            MediaObject object = new MediaObject(path);
            computeShowRect(object, mediaObject);
            //原媒体的videoOb
            final VideoOb videoOb = (VideoOb) mediaObject.getTag();
            // With no source VideoOb, crop mode 1 and a pack range of 0 to 0 are used below.
            if (null != videoOb) {
                //清空关联
                videoOb.setVideoObjectPack(null);
            }
            //创建一个新的videoOb
            VideoOb temp_videoOb = new VideoOb(0, object.getTrimEnd(), 0, object.getTrimEnd(), 0,
                    object.getTrimEnd(), 0, null, videoOb == null ? 1 : videoOb.getCropMode());
            mediaObject.setTag(videoOb);
            //创建一个新的对象
            VideoObjectPack videoObjectPack = new VideoObjectPack(mediaObject, true, videoOb == null ? 0 : videoOb.rStart,
                    videoOb == null ? 0 : videoOb.rStart + object.getTrimEnd());
            videoObjectPack.setType(type);
            //关联原始媒体
            temp_videoOb.setVideoObjectPack(videoObjectPack);
            //设置标签
            object.setTag(temp_videoOb);
            if (null != callback) {
                callback.onResult(object);
            }
        } catch (InvalidArgumentException e) {
            // On failure the error is only printed and the callback is not called.
            e.printStackTrace();
        }
    }

    private void reverseVideoImp(final MediaObject mediaObject,
                                 final int type,
                                 final IReversePIPCallback callback) {
        //源媒体
        final String path = mediaObject.getMediaPath();
        String md5 = MD5.getMD5(path);
        String tempPath;
        final String key = md5 + type;
        // A cached export is reused only while its file still exists.
        if (FileUtils.isExist(tempPath = mMap.get(key))) {
            onResult(tempPath, type, mediaObject, callback);
            return;
        }
        final String tempVideoPath = PathUtils.getTempFileNameForSdcard("reverse", "mp4");
        VideoConfig videoConfig = new VideoConfig();
        VirtualVideo.getMediaInfo(path, videoConfig, true);
        ExportUtils.reverseExport(mActivity.getApplicationContext(),
                mediaObject, tempVideoPath, videoConfig, type,
                new ExportListener() {
                    private LoadingDialog mLoadingDialog;
                    // Set when the user confirms cancel; onExporting then returns false.
                    private boolean cancelSave = false;

                    @Override
                    public void onExportStart() {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = new LoadingDialog.Builder(mActivity)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setListener(() -> SysAlertDialog.showAlertDialog(mActivity, "", mActivity.getString(R.string.reverse_cancel), mActivity.getString(R.string.no), null, mActivity.getString(R.string.yes), (dialog, which) -> {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.dismiss();
                                        }
                                        cancelSave = true;
                                    })).create();
                        }
                        mLoadingDialog.show();
                        mActivity.getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                    @Override
                    public boolean onExporting(int progress, int maxProgress) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.setProgress(mActivity.getString(R.string.template_reverse) + progress * 100f / maxProgress + "%");
                        }
                        // Returns false once cancel is confirmed, true otherwise.
                        return !cancelSave;
                    }

                    @Override
                    public void onExportEnd(int rc, int subcode, String filepath) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        // Success is cached and wrapped as media; any code below RESULT_SUCCESS
                        // gives the caller null.
                        if (rc >= BaseVirtual.RESULT_SUCCESS) {
                            mMap.put(key, tempVideoPath);
                            onResult(tempVideoPath, type, mediaObject, callback);
                        } else if (null != callback) {
                            callback.onResult(null);
                        }
                    }
                });
    }
}
