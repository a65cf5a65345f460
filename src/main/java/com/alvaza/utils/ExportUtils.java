/*
 * Wraps EnhanceVideoEditor exports for compressing (with an optional watermark), extracting audio,
 * joining clips without re-encoding, and reversing video or audio. Each public method builds an
 * editor, adds the opened media, fills a MediaParams or passes none, and starts an export. A local
 * ExportListener2 then forwards start and progress to the caller, releases the editor when the
 * export ends, and maps the result code. Results arrive only through these callbacks. The static
 * currentEditor is shared: compressVideoImp replaces it and clears it when its own export ends,
 * and cancelCompress acts on it. compressVideo adds one software retry on top of compressVideoImp.
 */
package com.alvaza.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.Music;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MediaParams;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.internal.AudioFilterUtils;
import com.alvaza.utils.internal.StoragePaths;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工具类， 对 ve 部分导出接口进行封装
 */
public final class ExportUtils {
    /**
     * Holds the editor of the latest compressVideoImp call. A later call replaces it, so when two
     * compressions overlap, cancelCompress reaches only the newer one.
     */
    private static EnhanceVideoEditor currentEditor;
    /**
     * Audio modes passed as reverseAudio to exportReverse and exportFastReverse; the overloads
     * without that argument use REVERSE_AUDIO_REVERSE.
     */
    public static final int REVERSE_AUDIO_NONE = 0;
    public static final int REVERSE_AUDIO_NORMAL = 1;
    public static final int REVERSE_AUDIO_REVERSE = 2;

    /**
     * Returns null before any compression and after the latest one has ended and cleared the
     * reference.
     */
    public static EnhanceVideoEditor getCurrentEditor() {
        return currentEditor;
    }

    /**
     * Does nothing when no compression editor is held; otherwise the cancel goes to the most
     * recently started compression only.
     */
    public static void cancelCompress() {
        if (currentEditor != null)
            currentEditor.cancelExport();
    }

    /**
     * Settings read by compressVideoImp. Its fields are public and mutable, and compressVideo's
     * fallback sets enableHWCode to false on the caller's own instance, so the change outlives
     * that call.
     */
    public static class CompressConfig {
        /**
         * Corner codes, read only when compressWatermarkRectF is null; any other value leaves the
         * watermark at x = 0, y = 0.
         */
        public static final int WATERMARK_RIGHT_TOP = 3;
        public static final int WATERMARK_LEFT_BOTTOM = 0;
        public static final int WATERMARK_RIGHT_BOTTOM = 2;
        public static final int WATERMARK_LEFT_TOP = 1;
        /**
         * Megabits per second: compressVideoImp multiplies it by 1000000 and truncates, so 2.5
         * becomes 2500000; -1 leaves the encoder's bit rate unset.
         */
        public double bitRate;
        /**
         * Stays 25 unless the eight-argument constructor sets it.
         */
        public int frameRate = 25;
        public boolean enableWatermark;
        public boolean enableHWCode;
        public int watermarkPosition;
        /**
         * A zero width or height is replaced by the size computeDefaultAspect derives; only when
         * both are non-zero do they also fix the aspect ratio.
         */
        public int videoWidth;
        public int videoHeight;
        /**
         * Its fields are used as factors, not coordinates: right and bottom scale the watermark
         * size, left and top place it as fractions of the free space.
         */
        public RectF compressWatermarkRectF;
        /**
         * No constructor sets it; when null, compressVideoImp extracts the bundled watermark.png
         * asset instead.
         */
        public String watermarkPath;

        public CompressConfig(double bitRate, boolean enableWatermark, boolean enableHWCode, int watermarkPosition, int width, int height, RectF rect) {
            this.bitRate = bitRate;
            this.enableWatermark = enableWatermark;
            this.enableHWCode = enableHWCode;
            this.watermarkPosition = watermarkPosition;
            this.videoWidth = width;
            this.videoHeight = height;
            this.compressWatermarkRectF = rect;
        }

        /**
         * Delegates to the seven-argument constructor and then overrides the default frame rate.
         */
        public CompressConfig(double bitRate, int frameRate, boolean enableWatermark, boolean enableHWCode, int watermarkPosition, int width, int height, RectF rect) {
            this(bitRate, enableWatermark, enableHWCode, watermarkPosition, width, height, rect);
            this.frameRate = frameRate;
        }

        @Override
        public String toString() {
            return "CompressConfig{" +
                    "bitRate=" + bitRate +
                    ", frameRate=" + frameRate +
                    ", enableWatermark=" + enableWatermark +
                    ", enableHWCode=" + enableHWCode +
                    ", watermarkPosition=" + watermarkPosition +
                    ", videoWidth=" + videoWidth +
                    ", videoHeight=" + videoHeight +
                    ", compressWatermarkRectF=" + compressWatermarkRectF +
                    ", watermarkPath='" + watermarkPath + '\'' +
                    '}';
        }
    }

    /**
     * Callback set for the compress and audio-extraction methods; OPEN_VIDEO_FAILED is what
     * compressVideoImp reports when the input cannot be opened.
     */
    public interface CompressVideoListener {
        int OPEN_VIDEO_FAILED = -1;

        void onProgress(int progress, int total);

        void onCompressComplete(String outPath);

        void onCompressError(int error);

        void onCompressStart();
    }

    /**
     * Trims the input to [start, end] seconds and exports it with hardware encode and decode both
     * off. A stall watchdog cancels the export if progress stops advancing.
     */
    public static void compressVideoWebp(Context context, String input, String out, VideoConfig config, float start, float end, final CompressVideoListener listener) {
        EnhanceVideoEditor videoEditor = new EnhanceVideoEditor();
        final M media = EnhanceVideoEditor.openMedia(input);
        if (media == null) {
            // An input that cannot be opened fails at once with -263, and no start callback is
            // sent.
            listener.onCompressError(-263);
            return;
        }
        // Seconds become integer milliseconds by truncation: start 1.5 and end 4.25 give 1500 and
        // 4250.
        media.setClipRange((int) (start * 1000), (int) (end * 1000));
        videoEditor.addMedia(media);
        // A zero dimension gives an aspect of 0; computeDefaultAspect then fills outputSize from
        // the media list and this ratio.
        float aspectRatio = config.getVideoHeight() == 0 || config.getVideoWidth() == 0 ? 0.0f
                : (float) config.getVideoWidth() / config.getVideoHeight();
        ArrayList<M> mediaList;
        mediaList = new ArrayList<M>();
        mediaList.add(media);
        final EnhanceVideoEditor.Size outputSize = new EnhanceVideoEditor.Size(0, 0);
        EnhanceVideoEditor.computeDefaultAspect(mediaList, aspectRatio, outputSize);

        MediaParams params = new MediaParams();
        params.setSize(config.getVideoWidth(), config.getVideoHeight());
        // -1 keeps the editor's default bit rate.
        if (config.getVideoEncodingBitRate() != -1) {
            params.setBitRate(config.getVideoEncodingBitRate());
        }
        params.setHwEncode(false);
        params.setHwDecode(false);
        // Each dimension is chosen on its own: a config of 720 by 0 keeps 720 for width and takes
        // the height from outputSize.
        params.setSize(config.getVideoWidth() == 0 ? outputSize.width : config.getVideoWidth(), config.getVideoHeight() == 0 ? outputSize.height : config.getVideoHeight());
        // The watchdog is checked only inside onProgress, so it can act only while the editor
        // keeps reporting positions.
        class ProgressListener implements EnhanceVideoEditor.ExportListener2 {
            private final int timeoutMs = 8000;
            private long lastProgressTime = 0;
            public int maxProgress = 0;

            @Override
            public void onProgress(EnhanceVideoEditor enhanceVideoEditor, int position, int duration) {
                // Example: maxProgress reaches 5000 at time t. A callback still at 5000 after t +
                // 8000 ms cancels the export and is not forwarded to the caller.
                if (position == maxProgress && System.currentTimeMillis() - lastProgressTime > timeoutMs) {
                    videoEditor.cancelExport();
                    return;
                }
                // Only a strictly higher position resets the timer, so repeated or lower positions
                // let it keep running; lower ones are still forwarded.
                if (position > maxProgress) {
                    maxProgress = position;
                    lastProgressTime = System.currentTimeMillis();
                }
                listener.onProgress(position, duration);
            }

            @Override
            public void onExportStart(EnhanceVideoEditor enhanceVideoEditor) {
                // Resetting here makes the 8000 ms window count from the start of this export.
                maxProgress = 0;
                lastProgressTime = System.currentTimeMillis();
                listener.onCompressStart();
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor enhanceVideoEditor, int result) {
                // The editor is released before the caller hears the result. On failure the output
                // is removed and every negative result, -8 included, reaches onCompressError.
                videoEditor.release();
                if (result >= 0) {
                    listener.onCompressComplete(out);
                } else {
                    FileUtils.deleteAll(out);
                    if (result == -8) {
                        listener.onCompressError(result);
                    } else {
                        listener.onCompressError(result);
                    }
                }
            }
        }
        videoEditor.export(out, params, null, new ProgressListener(), aspectRatio);
    }

    /**
     * 压缩视频
     */
    public static void compressVideo(Context context, String input, final String out, final CompressConfig config, final CompressVideoListener listener) {
        compressVideoImp(context, input, out, config, new CompressVideoListener() {
                    // Stays -1 until the first attempt starts. It then holds that attempt's last
                    // position, which is used to scale the retry's progress and to suppress its
                    // start callback.
                    private int lastProgress = -1;

                    @Override
                    public void onCompressComplete(String outPath) {
                        if (listener != null)
                            listener.onCompressComplete(outPath);
                    }

                    @Override
                    public void onCompressError(int error) {
                        // -8 is dropped here and never reaches the caller.
                        if (error == -8) {
                            //nothing
                        } else {
                            LogUtil.i("ExportUtils", "onCompressError: " + error + " >" + config);
                            // The retry goes through compressVideoDirect with a listener that
                            // reports errors directly, so at most one retry happens.
                            if (error == -264 && config.enableHWCode && !CoreHelper.isForceSWDecoder()) {
                                // This writes to the caller's CompressConfig, so later calls with
                                // the same object also run in software.
                                config.enableHWCode = false;
                                compressVideoDirect(context, input, out, config, new ExportUtils.CompressVideoListener() {

                                    @Override
                                    public void onProgress(int progress, int total) {
                                        if (listener != null) {
                                            // Retry progress fills the span the first attempt did
                                            // not cover. With lastProgress 300, the retry at 500
                                            // of 1000 gives 300 + 700 * 500 / 1000 = 650. The
                                            // multiplication is done before the integer division.
                                            progress = lastProgress + (total - lastProgress) * progress / total;
                                            listener.onProgress(progress, total);
                                        }
                                    }

                                    @Override
                                    public void onCompressComplete(String outPath) {
                                        if (listener != null)
                                            listener.onCompressComplete(outPath);
                                    }

                                    @Override
                                    public void onCompressError(int error) {
                                        LogUtil.e("ExportUtils", "onCompressError:" + error);
                                        if (error == -8) {
                                            // nothing
                                        } else {
                                            listener.onCompressError(error);
                                        }
                                    }

                                    @Override
                                    public void onCompressStart() {
                                        // If the first attempt had started, lastProgress is at
                                        // least 0 and the retry's start is not sent again. If it
                                        // failed before starting, the caller gets this start.
                                        if (listener != null && lastProgress < 0)
                                            listener.onCompressStart();
                                    }
                                });
                            } else {
                                listener.onCompressError(error);
                            }
                        }
                    }

                    @Override
                    public void onCompressStart() {
                        // Marks that the first attempt has begun, which later suppresses the
                        // retry's start callback.
                        lastProgress = 0;
                        if (listener != null) {
                            listener.onCompressStart();
                        }
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                        lastProgress = progress;
                        if (listener != null) {
                            listener.onProgress(progress, total);
                        }
                    }
                }

        );
    }

    /**
     * 分割背景音乐
     */
    public static void getBackgroundMusicWithVideo(Context context, String input, final String out, final VideoConfig videoConfig, final CompressVideoListener listener) {
        // A duration of 0 fails the duration > 0 test, so the whole file is exported.
        getBackgroundMusicWithVideo(context, input, 0.0f, 0.0f, out, videoConfig, listener);
    }

    /**
     * Accepts only input that createMedia returns as an AudioObject; anything else fails with -1.
     * The clip range is set only when start >= 0, duration > 0 and the converted duration fits in
     * media.getDuration(). Its end is capped at the media duration: a media of 10000 with startInt
     * 8000 and durationInt 5000 gives 8000 to 10000.
     */
    public static void getBackgroundMusicWithVideo(Context context, String input, float start, float duration, final String out, final VideoConfig videoConfig, final CompressVideoListener listener) {
        final EnhanceVideoEditor videoEditor = new EnhanceVideoEditor();
        final M media = EnhanceVideoEditor.createMedia(context, input, true);
        if (!(media instanceof AudioObject)) {
            listener.onCompressError(-1);
            return;
        }
        videoEditor.addMedia(media);
        final int durationInt = MiscUtils.s2ms(duration);
        if (start >= 0 && duration > 0 && durationInt <= media.getDuration()) {
            final int startInt = MiscUtils.s2ms(start);
            media.setClipRange(startInt, Math.min(durationInt + startInt, media.getDuration()));
        }
        // The audio settings come from videoConfig when given; with null, exportAuto gets null for
        // both configurations.
        videoEditor.exportAuto(out, null, videoConfig != null ? videoConfig.getAudioConfiguration() : null, false, new EnhanceVideoEditor.ExportListener2() {
            @Override
            public void onExportStart(EnhanceVideoEditor enhanceVideoEditor) {
                listener.onCompressStart();
            }

            @Override
            public void onProgress(EnhanceVideoEditor enhanceVideoEditor, int now, int total) {
                listener.onProgress(now, total);
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor enhanceVideoEditor, int result) {
                if (videoEditor != null) {
                    videoEditor.release();
                }
                if (result >= 0) {
                    listener.onCompressComplete(out);
                } else {
                    // A failed export removes the output file; -8 is not reported, so the caller
                    // gets no end callback for it.
                    new File(out).delete();
                    if (result != -8) {
                        listener.onCompressError(result);
                    }
                }
            }
        });
    }


    /**
     * Varargs form; wraps the array with Arrays.asList and passes no music.
     */
    public static void fastExport(Context context, String finalOutPath, ExportListener onExportListener, MediaObject... mediaObjects) {
        fastExport(context, Arrays.asList(mediaObjects), null, finalOutPath, onExportListener);
    }

    public static void fastExport(Context context, List<MediaObject> mediaObjects, String finalOutPath, ExportListener onExportListener) {
        fastExport(context, mediaObjects, null, finalOutPath, onExportListener);
    }

    /**
     * Joins clips with exportFastJoin. An empty or null list ends at once with -9. Only
     * MEDIA_VIDEO_TYPE objects are added, using their intrinsic duration times 1000 and no trim,
     * so other media types are skipped.
     */
    public static void fastExport(Context context, List<MediaObject> mediaObjects, List<Music> musicList, String finalOutPath, final ExportListener listener) {
        if (mediaObjects == null || mediaObjects.size() == 0) {
            if (listener != null) {
                listener.onExportEnd(-9, 0, "Export no media");
            }
            return;
        }
        if (TextUtils.isEmpty(finalOutPath)) {
            // An empty or null output path throws instead of calling back, unlike the empty-media
            // case.
            throw new NullPointerException("The file name invalid while call fastExport..");
        }
        final ArrayList<M> clips = new ArrayList<M>();
        final EnhanceVideoEditor videoEditor = new EnhanceVideoEditor();
        for (MediaObject mediaObject : mediaObjects) {
            if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                final VideoObject videoObject = new VideoObject(mediaObject.getMediaPath(), (int) (mediaObject.getIntrinsicDuration() * 1000), mediaObject.getWidth(), mediaObject.getHeight(), mediaObject.isHasAudio());
                videoEditor.addMedia(videoObject);
                clips.add(videoObject);
            }
        }
        if (musicList != null) {
            for (Music music : musicList) {
                try {
                    // A music entry that toAudioObject returns as null, or that throws
                    // InvalidArgumentException, is skipped and the join continues without it.
                    AudioObject audioObject = AudioFilterUtils.toAudioObject(music);
                    if (audioObject != null) {
                        audioObject.setTrim(0, 0);
                        videoEditor.addMedia(audioObject);
                        clips.add(audioObject);
                    }
                } catch (InvalidArgumentException e) {

                }
            }

        }
        // Once onExporting returns false, the flag stops all later progress forwarding and the
        // editor is asked to cancel.
        class ExportListener implements EnhanceVideoEditor.ExportListener2 {
            private boolean cancelled;

            @Override
            public void onExportStart(EnhanceVideoEditor enhanceVideoEditor) {
                if (listener != null) {
                    listener.onExportStart();
                }
            }

            @Override
            public void onProgress(EnhanceVideoEditor enhanceVideoEditor, int position, int duration) {
                if (cancelled) {
                    // 如果一旦返回false，则不再回调onExporting
                    return;
                }
                if (listener != null) {
                    if (!listener.onExporting(position, duration)) {
                        cancelled = true;
                        videoEditor.cancelExport();
                        return;
                    }
                }
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor enhanceVideoEditor, int result) {
                // Success passes the result through; any failure is reported as -101 with the
                // editor's code as the second argument.
                videoEditor.release();
                if (listener != null) {
                    if (AlvaZaUtils.isSuccess(result)) {
                        listener.onExportEnd(result, 0, null);
                    } else {
                        listener.onExportEnd(-101, result, null);
                    }
                }
                // Clips are recycled only after the caller has been told the result.
                for (M media : clips) {
                    media.recycle();
                }
            }
        }
        videoEditor.exportFastJoin(finalOutPath, new ExportListener());
    }

    /**
     * 逆序
     */
    public static void reverseExport(Context context, String input, String out, VideoConfig videoConfig, final ExportListener listener) {
        reverseExport(context, input, out, videoConfig, REVERSE_AUDIO_REVERSE, listener);
    }


    /**
     * Reverses the whole file: no trim is applied. Input that does not open as a VideoObject ends
     * with -4 and a message naming the path.
     */
    public static void reverseExport(Context context, String input, String out, VideoConfig videoConfig, int reverseAudio, final ExportListener listener) {
        M media = EnhanceVideoEditor.openMedia(input);
        if (media instanceof VideoObject) {
            exportVideo(context, (VideoObject) media, out, videoConfig, reverseAudio, listener);
        } else {
            if (listener != null) {
                listener.onExportEnd(-4, 0, "Media invalid,path:" + input);
            }
        }
    }

    /**
     * Returns its argument; the field is static and has no locking.
     */
    public static EnhanceVideoEditor setCurrentEditor(EnhanceVideoEditor currentEditor) {
        ExportUtils.currentEditor = currentEditor;
        return currentEditor;
    }

    /**
     * Calls compressVideoImp with no retry wrapper; compressVideo's fallback uses this form, so a
     * retry cannot start another retry.
     */
    public static void compressVideoDirect(Context context, String input, String out, final CompressConfig config, final CompressVideoListener listener) {
        compressVideoImp(context, input, out, config, listener);
    }

    public static void reverseExport(Context context, MediaObject mediaObject, final String out, VideoConfig videoConfig, final ExportListener listener) {
        reverseExport(context, mediaObject, out, videoConfig, REVERSE_AUDIO_REVERSE, listener);
    }

    /**
     * Takes the fast path through exportMedia: the MediaObject's trim is applied, but there is no
     * VideoConfig and no licence check.
     */
    public static void fastReverseExport(Context context, MediaObject mediaObject, String out, int reverseAudio, ExportListener listener) {
        // The path must open as a video. Any other result is reported as invalid media.
        M media = EnhanceVideoEditor.openMedia(mediaObject.getMediaPath());
        VideoObject videoObject = media instanceof VideoObject ? (VideoObject) media : null;
        if (videoObject != null) {
            applyTrim(videoObject, mediaObject);
            exportMedia(context, videoObject, out, reverseAudio, listener);
        } else {
            if (listener != null) {
                listener.onExportEnd(-4, 0, "Media invalid,path:" + mediaObject.getMediaPath());
            }
        }
    }

    /**
     * Unlike the MediaObject form, this accepts any non-null media, not only VideoObject, applies
     * no trim, and reports failure as -4 with a null message.
     */
    public static void fastReverseExport(final Context context, final String input, final String out, final int reverseAudio, final ExportListener listener) {
        final M videoObject = EnhanceVideoEditor.openMedia(input);
        if (videoObject != null) {
            exportMedia(context, videoObject, out, reverseAudio, listener);
        } else {
            if (listener != null) {
                listener.onExportEnd(-4, 0, null);
            }
        }
    }

    /**
     * Like the path-based form, but the MediaObject's trim start and end set the clip range first.
     */
    public static void reverseExport(Context context, MediaObject mediaObject, final String out, VideoConfig videoConfig, int reverseAudio, final ExportListener listener) {
        M media = EnhanceVideoEditor.openMedia(mediaObject.getMediaPath());
        if (media instanceof VideoObject) {
            final VideoObject videoObject = (VideoObject) media;
            applyTrim(videoObject, mediaObject);
            exportVideo(context, videoObject, out, videoConfig, reverseAudio, listener);
        } else {
            if (listener != null) {
                listener.onExportEnd(-4, 0, "Media invalid,path:" + mediaObject.getMediaPath());
            }
        }
    }

    /**
     * Runs the full reverse export behind a licence gate. It fails only when both enableEditorBase
     * and enablePEAdv return non-zero, and in that case it recycles the video before returning.
     */
    private static void exportVideo(Context context, final VideoObject videoObject, final String out, final VideoConfig config, int reverseAudio, ExportListener listener) {
        // The licence is checked as VirtualVideo.export checks it: -401 when neither licence is active.
        int enableEditorBase = AlvaZaAuth.enableEditorBase();
        if (enableEditorBase != 0 && AlvaZaAuth.enablePEAdv() != 0) {
            if (listener != null) {
                // The second argument carries the code returned by enableEditorBase.
                listener.onExportEnd(-401, enableEditorBase, "AlvaZa auth faild");
            }
            videoObject.recycle();
            return;
        }
        AlvaZaAuth.checkExport();
        EnhanceVideoEditor videoEditor = new EnhanceVideoEditor();
        videoEditor.addMedia(videoObject);

        final MediaParams videoParams;
        // With no config, a fresh MediaParams gets hardware decoding off; in both cases hardware
        // encoding is then forced off.
        if (config != null) {
            videoParams = config.getVideoConfiguration();
        } else {
            videoParams = new MediaParams();
            videoParams.setHwDecode(false);
        }
        videoParams.setHwEncode(false);

        // Same forwarding and cancellation as fastExport's listener; in addition, it recycles the
        // video after the caller is told the result.
        class ExportListener implements EnhanceVideoEditor.ExportListener2 {
            private boolean cancelled = false;

            @Override
            public void onExportStart(EnhanceVideoEditor enhanceVideoEditor) {
                if (listener != null) {
                    listener.onExportStart();
                }
            }

            @Override
            public void onProgress(EnhanceVideoEditor enhanceVideoEditor, int position, int duration) {
                if (cancelled) {
                    // 如果一旦返回false，则不再回调onExporting
                    return;
                }
                if (listener != null) {
                    if (!listener.onExporting(position, duration)) {
                        cancelled = true;
                        videoEditor.cancelExport();
                        return;
                    }
                }
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor enhanceVideoEditor, int result) {
                videoEditor.release();
                if (listener != null) {
                    if (AlvaZaUtils.isSuccess(result)) {
                        listener.onExportEnd(result, 0, null);
                    } else {
                        listener.onExportEnd(-101, result, null);
                    }
                }
                videoObject.recycle();
            }
        }
        // The config's aspect ratio is used when given; 0 is passed otherwise.
        float aspectRatio = config != null ? config.getAspectRatio() : 0f;
        ExportListener end = new ExportListener();
        // A negative return means the export never started, so no callback will come and the
        // export ends here.
        int ret = videoEditor.exportReverse(out, videoParams, null, reverseAudio, end, aspectRatio);
        if (ret < BaseVirtual.RESULT_SUCCESS) {
            end.onExportEnd(videoEditor, ret);
        }
    }

    /**
     * Shared by both fastReverseExport forms: a single medium goes to exportFastReverse with no
     * MediaParams. The listener maps results the same way: success passes through, failure becomes
     * -101 with the editor's code.
     */
    private static void exportMedia(Context context, M media, final String out, int reverseAudio, final ExportListener listener) {
        EnhanceVideoEditor videoEditor = new EnhanceVideoEditor();
        videoEditor.addMedia(media);
        class ExportListener implements EnhanceVideoEditor.ExportListener2 {
            private boolean cancelled = false;

            @Override
            public void onExportStart(EnhanceVideoEditor enhanceVideoEditor) {
                if (listener != null) {
                    listener.onExportStart();
                }
            }

            @Override
            public void onProgress(EnhanceVideoEditor enhanceVideoEditor, int position, int duration) {
                if (cancelled) {
                    // 如果一旦返回false，则不再回调onExporting
                    return;
                }
                if (listener != null) {
                    if (!listener.onExporting(position, duration)) {
                        cancelled = true;
                        videoEditor.cancelExport();
                        return;
                    }
                }
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor enhanceVideoEditor, int result) {
                videoEditor.release();
                if (listener != null) {
                    if (AlvaZaUtils.isSuccess(result)) {
                        listener.onExportEnd(result, 0, null);
                    } else {
                        listener.onExportEnd(-101, result, null);
                    }
                }
            }
        }
        videoEditor.exportFastReverse(out, reverseAudio, new ExportListener());
    }

    /**
     * 逆序音频
     */
    public static void reverseAudio(String input, final String out, final ExportListener listener) {
        final EnhanceVideoEditor videoEditor = new EnhanceVideoEditor();
        // A positive duration wraps the input in a VideoObject sized 1 by 1 with the audio flag
        // set. Otherwise no media is added, and exportReverse is called on an empty editor.
        int duration = EnhanceVideoEditor.getMediaInfo(input, null, null);
        if (duration > 0) {
            videoEditor.addMedia(new VideoObject(input, duration, 1, 1, true));
        }
        final EnhanceVideoEditor.ExportListener2 end = new EnhanceVideoEditor.ExportListener2() {
            private boolean cancelled = false;

            @Override
            public void onExportStart(EnhanceVideoEditor enhanceVideoEditor) {
                if (listener != null) {
                    listener.onExportStart();
                }
            }

            @Override
            public void onProgress(EnhanceVideoEditor enhanceVideoEditor, int position, int duration) {
                if (cancelled) {
                    // 如果一旦返回false，则不再回调onExporting
                    return;
                }
                if (listener != null) {
                    if (!listener.onExporting(position, duration)) {
                        cancelled = true;
                        videoEditor.cancelExport();
                        return;
                    }
                }
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor enhanceVideoEditor, int result) {
                videoEditor.release();
                if (listener != null) {
                    if (AlvaZaUtils.isSuccess(result)) {
                        listener.onExportEnd(result, 0,null);
                    } else {
                        listener.onExportEnd(-101, result, null);
                    }
                }
            }
        };
        int ret = videoEditor.exportReverse(out, null, null, 2, end, 0.0f);
        // A negative return means the export did not start; the end callback is invoked directly
        // so the caller still hears the result.
        if (ret < BaseVirtual.RESULT_SUCCESS) {
            end.onExportEnd(videoEditor, ret);
        }
    }

    /**
     * Trim seconds become integer milliseconds by truncation: 1.25 gives 1250, and 3.9999 gives
     * 3999.
     */
    private static void applyTrim(VideoObject videoObject, MediaObject mediaObject) {
        videoObject.setClipRange((int) (mediaObject.getTrimStart() * 1000), (int) (mediaObject.getTrimEnd() * 1000));
    }

    /**
     * The compress core: currentEditor is replaced before the input is opened. An unopenable input
     * reports OPEN_VIDEO_FAILED without starting an export.
     */
    private static void compressVideoImp(Context context, String input, final String out, final CompressConfig config, final CompressVideoListener listener) {
        currentEditor = new EnhanceVideoEditor();
        M media = EnhanceVideoEditor.openMedia(input);
        if (media != null) {
            // Image inputs get animation mode 1 and flag 256 off before being added.
            if (media instanceof ImageObject) {
                ImageObject imageObject = (ImageObject) media;
                imageObject.setAnimationMode(1);
                imageObject.setFlag256(false);
            }
            currentEditor.addMedia(media);
            float aspectRatio = config.videoHeight != 0 && config.videoWidth != 0 ? (float) config.videoWidth / config.videoHeight
                    : 0.0f;
            ArrayList<M> mediaList = new ArrayList<M>();
            mediaList.add(media);
            final EnhanceVideoEditor.Size outputSize = new EnhanceVideoEditor.Size(0, 0);
            EnhanceVideoEditor.computeDefaultAspect(mediaList, aspectRatio, outputSize);

            // The watermark image is opened only to read its width and height; it is recycled once
            // the SEO overlay built from the same path has been added.
            if (config.enableWatermark) {
                String watermarkPath = config.watermarkPath != null ? config.watermarkPath
                        : extractAsset(context, "watermark.png");
                if (watermarkPath != null) {
                    ImageObject watermark = (ImageObject) EnhanceVideoEditor.openMedia(watermarkPath);
                    if (watermark != null) {
                        int idW = watermark.getWidth();
                        int idH = watermark.getHeight();
                        int vidW = outputSize.width;
                        int vidH = outputSize.height;
                        int width = 0;
                        int height = 0;
                        int x = 0;
                        int y = 0;

                        Rect rect = new Rect();
                        // The watermark is scaled by the smaller of two ratios against fixed
                        // dimensions. For a 621x2208 output, rw = 0.5 and rh = 1, so scale = 0.5 and a
                        // 200x100 image becomes 100x50.
                        float rw = vidW / 1242.f;
                        float rh = vidH / 2208.f;
                        float scale = Math.min(rw, rh);
                        width = (int) (idW * scale);
                        height = (int) (idH * scale);
                        // Example: a scaled 100 by 50 watermark on a 621-wide output with right 1,
                        // bottom 1, left 1, top 0 gives x = (621 - 100) * 1 = 521 and y = 0, which
                        // is the top-right corner.
                        if (config.compressWatermarkRectF != null) {
                            width = (int) (width * config.compressWatermarkRectF.right);
                            height = (int) (height * config.compressWatermarkRectF.bottom);
                            x = (int) ((vidW - width) * config.compressWatermarkRectF.left);
                            y = (int) ((vidH - height) * config.compressWatermarkRectF.top);
                        } else {
                            // A position outside the four constants matches no case and keeps x =
                            // 0, y = 0.
                            switch (config.watermarkPosition) {
                                case CompressConfig.WATERMARK_LEFT_BOTTOM:
                                    x = 0;
                                    y = vidH - height;
                                    break;
                                case CompressConfig.WATERMARK_LEFT_TOP:
                                    x = 0;
                                    y = 0;
                                    break;
                                case CompressConfig.WATERMARK_RIGHT_BOTTOM:
                                    x = vidW - width;
                                    y = vidH - height;
                                    break;
                                case CompressConfig.WATERMARK_RIGHT_TOP:
                                    x = vidW - width;
                                    y = 0;
                                    break;
                            }
                        }
                        rect.set(x, y, x + width, y + height);
                        SEO seo = new SEO(watermarkPath, width, height);
                        seo.setRect(rect);
                        seo.setAnimationType(VisualM.AnimationType2.STATIC);
                        // The overlay is given a timeline range from minus the clip length up to
                        // 0.
                        seo.setTimelineRange(-media.getClipLength(), 0);
                        seo.setAnimationMode(0);
                        currentEditor.addMedia(seo);
                        watermark.recycle();
                    }
                }
            }
            MediaParams videoParams = new MediaParams();
            // Example: bitRate 1.2 becomes 1200000; -1 leaves the encoder default.
            if (config.bitRate != -1) {
                videoParams.setBitRate((int) (config.bitRate * 1000000));
            }
            videoParams.setFrameRate(config.frameRate);
            videoParams.setHwEncode(config.enableHWCode);
            // Hardware decoding is set only when hardware encoding is requested, and then only if
            // software decoding is not forced.
            if (config.enableHWCode) {
                boolean forceSWDecoder = CoreHelper.isForceSWDecoder();
                videoParams.setHwDecode(!forceSWDecoder);
            }
            class ProgressListener implements EnhanceVideoEditor.ExportListener2 {
                /**
                 * Starting at -1 lets a first position of 0 through; after that only strictly
                 * increasing positions are forwarded.
                 */
                private int maxProgress = -1;

                @Override
                public void onProgress(EnhanceVideoEditor enhanceVideoEditor, int position, int duration) {
                    if (maxProgress < position) {
                        maxProgress = position;
                        listener.onProgress(position, duration);
                    }
                }

                @Override
                public void onExportStart(EnhanceVideoEditor enhanceVideoEditor) {
                    listener.onCompressStart();
                }

                @Override
                public void onExportEnd(EnhanceVideoEditor enhanceVideoEditor, int result) {
                    // This export's editor is released, and the static reference cleared if it
                    // still points to it, before the listener runs.
                    enhanceVideoEditor.release();
                    if (getCurrentEditor() == enhanceVideoEditor) {
                        setCurrentEditor(null);
                    }
                    // Failure logs the code and deletes the output; -8 is not reported to the
                    // listener.
                    if (result >= 0) {
                        listener.onCompressComplete(out);
                    } else {
                        Log.e("ExportUtils", "onExportPost: " + result);
                        File outFile = new File(out);
                        outFile.delete();
                        if (result != -8) {
                            listener.onCompressError(result);
                        } else {
                            // nothing
                        }
                    }
                }
            }
            // Zero config dimensions fall back to the computed output size, one dimension at a
            // time.
            int width = config.videoWidth == 0 ? outputSize.width : config.videoWidth;
            int height = config.videoHeight == 0 ? outputSize.height : config.videoHeight;
            BaseVirtual.Size size = new BaseVirtual.Size(width, height);
            // A size that isSizeLimited flags turns hardware encoding off, even when the config
            // asked for it.
            if (AlvaZaUtils.isSizeLimited(size, false)) {
                videoParams.setHwEncode(false);
            }
            videoParams.setSize(size.width, size.height);
            LogUtil.i("ExportUtils", "compressVideoImp: " + videoParams);

            currentEditor.export(out, videoParams, null, new ProgressListener(), aspectRatio);
        } else {
            // No editor export starts in this case, so no onCompressStart is sent before the
            // error.
            listener.onCompressError(CompressVideoListener.OPEN_VIDEO_FAILED);
        }
    }

    /**
     * Copies a bundled asset into storage. The copy is made when the file is missing or its length
     * differs from the asset's length: a cached 1000-byte file against a 1200-byte asset is copied
     * again. The method returns the path only if the file exists afterwards; otherwise, or on
     * IOException, it returns null.
     */
    private static String extractAsset(Context context, String assetPath) {
        final Resources resources = context.getResources();
        String path = StoragePaths.resolvePath("", assetPath);
        try {
            File newFile = new File(path);
            if (newFile.exists()) {
                long length = CoreUtils.getAssetResourceLen(resources.getAssets(), assetPath);
                if (length != newFile.length()) {
                    CoreUtils.assetRes2File(resources.getAssets(), assetPath, newFile.getAbsolutePath());
                }
            } else {
                CoreUtils.assetRes2File(resources.getAssets(), assetPath, newFile.getAbsolutePath());
            }
            if (newFile.exists()) {
                return path;
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
