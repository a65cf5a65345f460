/*
 * Toggles the segment-reverse state of a media item, which is kept in the VideoOb attached to its
 * MediaObject. Reversing takes a bitmap of the media and gets a mask from AnalyzerManager.
 * WatermarkModel then turns frame and mask into an image, whose path is stored along with segment
 * 2. Undoing only sets segment 0 and keeps the path, so a later reverse reuses the file.
 * restoreSegmentReverse regenerates the image without any UI.
 */
package com.pelvovik.utils.helper;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.model.VideoOb;
import com.pelvovik.mvp.model.WatermarkModel;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.utils.MiscUtils;

/**
 * 处理片段逆转
 * */
public class SegmentReverseHelper {
    private static final String TAG = "SegmentReverseHelper";

    public interface Callback {
        void result(boolean reverseState);
    }

    /**
     * 设置VideoOb的分割逆转功能
     *
     * @param videoOb  VideoOb
     * @param srcBitmap 原始帧图片
     * @param mask   mask
     * */
    private static void doSegmentReverse(VideoOb videoOb, Bitmap srcBitmap, Bitmap mask) {
        // Segment 2 is the state that reverse checks for undoing and that
        // TemplateSegmentRestoreHelper restores.
        String segmentReverseImgPath = new WatermarkModel().onDewatermark(srcBitmap, mask);
        videoOb.setSegment(2);
        videoOb.setSegmentReversePath(segmentReverseImgPath);
    }

    /**
     * 恢复默认数据
     * */
    public static void restoreSegmentReverse(MediaObject mediaObject, final SegmentReverseHelper.Callback callback) {
        // No loading UI and no video-type check here. The bitmap comes from a copy of the media,
        // while the VideoOb stays on the original.
        Bitmap src = MiscUtils.getBitmapByMedia(new MediaObject(mediaObject), 8192);
        if (src == null) {
            callback.result(false);
            return;
        }
        // src is recycled after both outcomes. The caller gets the result before the mask is
        // recycled.
        AnalyzerManager.getInstance().extraBitmap(src, mask -> {
            VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
            if (mask != null) {
                doSegmentReverse(videoOb, src, mask);
                callback.result(true);
                mask.recycle();
            } else {
                Log.i(TAG, "reverse: mask is null");
                callback.result(false);
            }
            src.recycle();
        });
    }

    /**
     * 分割逆转
     */
    public static void reverse(MediaObject mediaObject, final VideoHandlerListener listener, ILoading loading, final Callback callback) {
        VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
        // Already reversed: undo it, seek to the current position to re-render, then refresh the
        // editor.
        if (videoOb.getSegment() == 2) {
            Utils.autoToastNormal(listener.getEditor().getContext(), R.string.edit_segment_revoke);
            videoOb.setSegment(0);
            listener.onSeekTo(listener.getCurrentPosition(), false);//需重新渲染下
            callback.result(true);
            listener.getEditor().refresh();
        } else {
            // Reuses a previously generated image without running the analyzer again.
            if (FileUtils.isExist(videoOb.getSegmentReversePath())) {
                videoOb.setSegment(2);
                listener.onSeekTo(listener.getCurrentPosition(), false);//需重新渲染下
                callback.result(true);
                return;
            }
            // Video media are refused, so only non-video media get past this point.
            if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                callback.result(false);
                Utils.autoToastNormal(listener.getEditor().getContext(), R.string.edit_menu_segment_reverse_limit);
                return;
            }
            loading.showLoading(listener.getEditor().getContext().getString(R.string.edit_segment_revserse_loading));

            final Bitmap src = MiscUtils.getBitmapByMedia(new MediaObject(mediaObject), 8192);
            // Hides the loading shown just above before reporting failure.
            if (src == null) {
                loading.hideLoading();
                callback.result(false);
                return;
            }
            AnalyzerManager.getInstance().extraBitmap(src, mask -> {
                VideoOb maskVideoOb = VideoObHelper.initVideoOb(mediaObject);
                if (mask != null) {
                    // Processing and recycling of src and mask run in onBackground. Re-rendering,
                    // hiding the loading and the result run in onEnd afterwards.
                    ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                        @Override
                        public void onBackground() {
                            doSegmentReverse(maskVideoOb, src, mask);
                            src.recycle();
                            mask.recycle();
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            listener.onSeekTo(listener.getCurrentPosition(), false);//需重新渲染下
                            loading.hideLoading();
                            callback.result(true);
                        }
                    });
                } else {
                    Log.i(TAG, "reverse: mask is null");
                    loading.hideLoading();
                    callback.result(false);
                    src.recycle();
                }
            });
        }
    }

}
