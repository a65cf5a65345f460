/*
 * Runs face detection and person segmentation for the editor preview through a lazily created,
 * process-wide singleton. init creates the ML Kit face and segmentation engines, and keeps the
 * activity when it is a VideoListener so the preview can be re-seeked. Each main-track scene and
 * each collage item gets an ExtraPreviewFrameListener attached to its MediaObject. These listeners
 * are held in two lists so they can be reset, toggled for seeking, or released together. Bitmap
 * requests go to the engines directly, or through a thread-pool task for masks.
 */
package com.pelvovik.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.pelvovik.R;
import com.pelvovik.handler.analyzer.ExtraPreviewFrameListener;
import com.pelvovik.handler.analyzer.FaceEngine;
import com.pelvovik.handler.analyzer.SegmentResultListener;
import com.pelvovik.handler.analyzer.SegmentationEngine;
import com.pelvovik.handler.analyzer.face.MLKitFaceEngine;
import com.pelvovik.handler.analyzer.segmentation.MLKitSegmentationEngine;
import com.pelvovik.listener.OnEngineFaceListener;
import com.pelvovik.listener.OnEngineSegmentationListener;
import com.pelvovik.listener.VideoListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 画面跟踪编辑器处理
 */
public class AnalyzerManager {
    /**
     * The singleton holds activity-derived state in mListener, so the lint warning about a static
     * reference is suppressed; release clears that reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AnalyzerManager sInstance;
    /**
     * Both engines stay null until init runs; while they are null, asyncFace and asyncSegmentation
     * fail with no_init.
     */
    private FaceEngine mFaceEngine;
    private SegmentationEngine mSegmentationEngine;
    /**
     * Set only by init, and only when the activity implements VideoListener; keyingSegment skips
     * the preview refresh while it is null.
     */
    private VideoListener mListener;
    /**
     * Holds one frame listener per main-track scene, in scene order, each tracking that scene's
     * first media; extraMedia rebuilds the list.
     */
    private final ArrayList<ExtraPreviewFrameListener> mMediaFrameList = new ArrayList<>();
    /**
     * Holds frame listeners for collage items, matched by collage id in extraCollageRemove.
     */
    private final ArrayList<ExtraPreviewFrameListener> mCollageFrameList = new ArrayList<>();

    private AnalyzerManager() {
    }

    public static AnalyzerManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (AnalyzerManager.class) {
                if (sInstance == null) {
                    sInstance = new AnalyzerManager();
                }
            }
        }
        return sInstance;
    }

    private void releaseExtraCollage() {
        // Each listener is released before the list is cleared, so none is dropped while still
        // attached.
        if (mCollageFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mCollageFrameList) {
                listener.release();
            }
            mCollageFrameList.clear();
        }
    }

    private void releaseExtraMedia() {
        if (mMediaFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mMediaFrameList) {
                listener.release();
            }
            mMediaFrameList.clear();
        }
    }

    /**
     * 调段编辑，同步人脸
     */
    public void adjustFace() {
        if (mMediaFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mMediaFrameList) {
                listener.setPts(-1L);
            }
        }
        if (mCollageFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mCollageFrameList) {
                listener.setPts(-1L);
            }
        }
    }

    /**
     * 提取人脸数据
     */
    public void asyncFace(Bitmap bitmap, OnEngineFaceListener listener) {
        // Without init the listener fails at once with the string no_init, and the bitmap is not
        // queued.
        if (mFaceEngine != null) {
            mFaceEngine.asyncProcess(bitmap, listener);
        } else {
            listener.onFail("no_init");
        }
    }

    /**
     * 提取人像抠图数据
     */
    public void asyncSegmentation(Bitmap bitmap, OnEngineSegmentationListener listener) {
        if (mSegmentationEngine != null) {
            // The third argument is 1 here and 0 in PersonSegmentRunnable; what it selects is up
            // to the engine.
            mSegmentationEngine.asyncProcess(bitmap, listener, 1);
        } else {
            listener.onFail("no_init");
        }
    }

    public void extraBitmap(Bitmap mask, SegmentResultListener listener) {
        // Runs on a pool thread; the result comes back through the listener, as null on failure.
        ThreadPoolUtils.execute(new PersonSegmentRunnable(mask, listener));
    }

    /**
     * 提取视频人脸
     *
     * @param collageInfos 画中画数据集合
     * @param isSync       是否同步
     */
    public void extraCollage(List<CollageInfo> collageInfos, boolean isSync) {
        // Releasing first makes a repeat call replace the listeners instead of adding to them; a
        // null or empty list leaves no collage listener attached.
        releaseExtraCollage();
        if (collageInfos != null && collageInfos.size() > 0) {
            for (CollageInfo collageInfo : collageInfos) {
                MediaObject mediaOb = collageInfo.getMediaObject();
                // The collage id is stored so that extraCollageRemove can find this listener
                // later.
                ExtraPreviewFrameListener frameListener = new ExtraPreviewFrameListener(mediaOb, collageInfo.getId());
                frameListener.setSync(isSync);
                mediaOb.setExtraDrawListener(frameListener);
                mCollageFrameList.add(frameListener);
            }
        }
    }

    /**
     * 添加画中画人脸数据
     */
    public void extraCollageInsert(CollageInfo collageInfo) {
        if (collageInfo == null) {
            return;
        }
        // Removing the listener with the same id first means reinserting a collage replaces its
        // listener instead of adding a second one.
        extraCollageRemove(collageInfo);
        MediaObject mediaOb = collageInfo.getMediaObject();
        ExtraPreviewFrameListener frameListener = new ExtraPreviewFrameListener(mediaOb, collageInfo.getId());
        // Single inserts always run unsynchronized, whatever flag extraCollage last used.
        frameListener.setSync(false);
        mediaOb.setExtraDrawListener(frameListener);
        mCollageFrameList.add(frameListener);
    }

    /**
     * 删除画中画人脸数据
     */
    public void extraCollageRemove(CollageInfo collageInfo) {
        if (collageInfo == null) {
            return;
        }
        for (ExtraPreviewFrameListener listener : mCollageFrameList) {
            if (listener.getId() == collageInfo.getId()) {
                listener.release();
                // The break right after remove ends the loop before the iterator is used again,
                // which avoids a ConcurrentModificationException; only the first listener with a
                // matching id is removed.
                mCollageFrameList.remove(listener);
                break;
            }
        }
    }

    /**
     * 提取视频人脸
     *
     * @param scenes 主轨数据集合
     * @param isSync 是否同步
     */
    public void extraMedia(List<Scene> scenes, boolean isSync) {
        releaseExtraMedia();
        // scenes must not be null, and every scene needs at least one media, because only
        // allMedia.get(0) is tracked.
        for (Scene scene : scenes) {
            List<MediaObject> allMedia = scene.getAllMedia();
            MediaObject mediaOb = allMedia.get(0);
            final ExtraPreviewFrameListener frameListener = new ExtraPreviewFrameListener(mediaOb);
            frameListener.setSync(isSync);
            mediaOb.setExtraDrawListener(frameListener);
            mMediaFrameList.add(frameListener);
        }
    }

    /**
     * 分析器初始化
     */
    public void init(Activity activity) {
        // A null activity leaves the engines uncreated, so later requests fail with no_init.
        if (activity == null) return;
        if (activity instanceof VideoListener) {
            mListener = (VideoListener) activity;
        }
        mFaceEngine = new MLKitFaceEngine();
        mFaceEngine.create();
        mSegmentationEngine = new MLKitSegmentationEngine();
        mSegmentationEngine.create();
    }

    /**
     * 提取人像抠图数据
     */
    public void keyingSegment(Context context, MediaObject mediaObject) {
        if (mediaObject == null) {
            return;
        }
        // Toggles the segment flag: 1 becomes 0 with a revoke toast, and any other value becomes 1
        // with a loading toast.
        VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
        if (videoOb.getSegment() == 1) {
            videoOb.setSegment(0);
            Utils.autoToastNormal(context, R.string.edit_segment_revoke);
        } else {
            videoOb.setSegment(1);
            Utils.autoToastNormal(context, R.string.edit_segment_person_loading);
        }
        // Blending is enabled in both branches, including when segmentation is turned off.
        mediaObject.setBlendEnabled(true);
        if(mListener != null){
            // Re-seeks to the current position without a tip, so the preview frame at the same
            // time point is drawn again under the new setting.
            mListener.onSeekTo(mListener.getCurrentPosition(), false);
        }
    }

    /**
     * 释放支持
     */
    public void release() {
        // The listener is cleared first, so a later keyingSegment call no longer reaches the
        // activity.
        mListener = null;
        if (mFaceEngine != null) {
            mFaceEngine.release();
        }
        if (mSegmentationEngine != null) {
            mSegmentationEngine.release();
        }
        // The singleton itself stays alive after release, and init can set it up again.
        releaseExtraMedia();
        releaseExtraCollage();
    }

    /**
     * 滚动监听同步
     *
     * @param isScroll 是否同步
     */
    public void seekScroll(boolean isScroll) {
        // The seek flag is the inverse of isScroll: passing true sets every listener's seek to
        // false, and passing false sets it to true, in both lists.
        for (ExtraPreviewFrameListener listener : mMediaFrameList) {
            listener.setSeek(!isScroll);
        }
        for (ExtraPreviewFrameListener listener : mCollageFrameList) {
            listener.setSeek(!isScroll);
        }
    }

    /**
     * An inner, non-static class, so run can reach the outer instance's segmentation engine; it
     * turns the engine callback into a single onResult call, with the bitmap on success or null on
     * failure.
     */
    public class PersonSegmentRunnable implements Runnable {
        private final Bitmap mask;
        private final SegmentResultListener listener;

        public PersonSegmentRunnable(Bitmap mask, SegmentResultListener listener) {
            this.mask = mask;
            this.listener = listener;
        }

        @Override
        public void run() {
            // init must have created the engine before this task runs.
            mSegmentationEngine.asyncProcess(mask, new OnEngineSegmentationListener() {
                @Override
                public void onFail(String error) {
                    if (listener != null) {
                        listener.onResult(null);
                    }
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (listener != null) {
                        listener.onResult(bitmap);
                    }
                }

                // Only bitmap results are forwarded; a buffer result produces no onResult call.
                @Override
                public void onSuccess(ByteBuffer buffer, int width, int height) {

                }
            }, 0);
        }
    }
}
