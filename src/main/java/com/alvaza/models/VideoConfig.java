/*
 * Holds export video settings on top of the inherited audio ones, passing most values into one
 * MediaParams object that getVideoConfiguration hands out. The constructor sets hardware decoding,
 * a zero aspect ratio at width 640, and H.264 with the Baseline profile, then applies device
 * quirks, in that order. Encoder profile selection reads a static profile/level table that
 * checkEncoderProfile fills from the platform codec list; until that runs, AVC falls back to
 * Baseline at level 1. Aspect ratio and explicit size compete: storing a positive size resets the
 * ratio to -1, so getAspectRatio then derives it from width and height.
 */
package com.alvaza.models;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.alvaza.CoreHelper;
import com.alvaza.internal.editor.modal.MediaParams;
import com.alvaza.utils.internal.DeviceQuirks;

/**
 * 视频配置
 *
 */
public class VideoConfig extends AudioConfig {

    /**
     * AVCProfileBaseline
     */
    public final static int ENCODER_PROFILE_BASELINE = 1;

    /**
     * AVCProfileMain
     */
    public final static int ENCODER_PROFILE_MAIN = 2;

    /**
     * AVCProfileHigh
     */
    public final static int ENCODER_PROFILE_HIGH = 3;

    /**
     * H.264/AVC
     */
    public final static int ENCODER_TYPE_H264_AVC = 0;

    /**
     * H.265/HEVC
     */
    public final static int ENCODER_TYPE_H265_HEVC = 2;
    /**
     * Profile/level pairs of the first AVC encoder found, shared by every instance; null until
     * checkEncoderProfile runs, and still null when no AVC encoder exists.
     */
    private static MediaCodecInfo.CodecProfileLevel[] cachedProfileLevels;

    /**
     * Explicit width/height ratio; -1 means derive it from the stored size, while 0 or more is
     * returned as is by getAspectRatio.
     */
    private float aspectRatio = -1;
    /**
     * Only stored and returned by its deprecated setter and its getter; nothing else here reads
     * it.
     */
    private boolean calcSquareSize = false;
    private String videoDescription;
    /**
     * Target of nearly every setter and getter, and the same object getVideoConfiguration returns,
     * so changes made through either path are shared.
     */
    private MediaParams mediaParams = new MediaParams();
    /**
     * Created lazily by getAudioConfiguration, not by the constructor.
     */
    private com.alvaza.internal.editor.modal.AudioConfig audioConfig;

    /**
     * The profile call inside setEncoderType writes the encoder type, profile and level before
     * applyQuirks runs, so the quirks are applied to params that already hold those defaults.
     */
    public VideoConfig() {
        mediaParams.setEnableHWDecoder(!CoreHelper.isForceSWDecoder());
        // Goes through setAspectRatio(640, 0): the ratio becomes 0 and the size is stored as
        // 640x0, which skips the clamping in setVideoSize.
        setAspectRatio(0);
        setEncoderType(ENCODER_TYPE_H264_AVC);
        DeviceQuirks.applyQuirks(mediaParams);
    }

    /**
     * Scans every entry and keeps the last one whose profile matches, so with duplicate profiles
     * the later entry's level wins; returns null when nothing matches.
     */
    @SuppressLint("NewApi")
    private MediaCodecInfo.CodecProfileLevel findProfileLevel(
            MediaCodecInfo.CodecProfileLevel[] capabilities, int profile) {

        MediaCodecInfo.CodecProfileLevel profileLevelToReturn = null;

        // capabilities is null when checkEncoderProfile() has not run or no AVC encoder was found;
        // that counts as no match.
        if (capabilities == null) {
            return null;
        }
        for (MediaCodecInfo.CodecProfileLevel item : capabilities) {
            if (item.profile == profile) {
                profileLevelToReturn = item;
            }
        }

        return profileLevelToReturn;
    }

    /**
     * 查询并缓存AVC编码器支持的profile/level(仅首次查询)
     */
    public static void checkEncoderProfile() {
        // Queries the codec list only while the cache is null; later calls reuse the array, and a
        // null result on a device without an AVC encoder makes the next call query again.
        if (cachedProfileLevels == null) {
            cachedProfileLevels = queryProfileLevels("video/avc");
        }
    }

    /**
     * 获取编码器的视频能力
     */
    public static MediaCodecInfo.VideoCapabilities getEncoderVideoCapabilities(String mimeStr) {

        // Returns the video capabilities of the first encoder, in codec-list order, that names the
        // MIME type (compared case-insensitively); null when no encoder does.
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }

            for (String type : info.getSupportedTypes()) {
                if (mimeStr.equalsIgnoreCase(type)) {
                    return info.getCapabilitiesForType(mimeStr).getVideoCapabilities();
                }
            }
        }

        return null;
    }

    /**
     * 是否支持H265编码
     *
     * @return 是否
     */
    public static boolean isSupportH265() {
        // Stops at the first encoder listing video/hevc; decoders are skipped, so a device that
        // can only decode HEVC reports false.
        for (int i = 0, count = MediaCodecList.getCodecCount(); i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }

            for (String type : info.getSupportedTypes()) {
                if ("video/hevc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public float getAspectRatio() {
        // With no valid size, a derived ratio (-1) is turned into 0, so the division below never
        // runs on a zero or negative height.
        if (mediaParams.getWidth() <= 0 || mediaParams.getHeight() <= 0) {
            if (aspectRatio < 0) {
                aspectRatio = 0;// 宽高比
            }
        }

        if (aspectRatio >= 0) {
            return aspectRatio;
        } else {
            // Reached only with a positive size and aspectRatio -1; for example 1280x720 gives
            // 1280/720, about 1.78.
            return 1.f * mediaParams.getWidth() / mediaParams.getHeight();
        }
    }

    /**
     * Negative aspects are ignored and leave both ratio and size untouched. Otherwise the height
     * is stored as 0 so the ratio, not a stored height, defines the shape; for example (1, 1.5f)
     * stores ratio 1.5 and size 2x0.
     */
    public VideoConfig setAspectRatio(int width, float aspect) {
        if (aspect >= 0) {
            aspectRatio = aspect;
            setVideoSize(Math.max(width, 2), 0);
        }
        return this;
    }

    /**
     * 设置H264编码算法的级别
     *
     * @param profile {@link #ENCODER_PROFILE_BASELINE} ,
     *                {@link #ENCODER_PROFILE_MAIN}, {@link #ENCODER_PROFILE_HIGH}
     */
    @SuppressLint("NewApi")
    public void setEncoderProfile(int profile) {
        // Only AVC (type 0) maps a profile; for any other type both values stay 0 and the else
        // branch below re-applies device quirks instead, which is where the HEVC call from
        // setEncoderType ends up.
        int type = mediaParams.getEncoderType();
        int tempProfile = 0;
        int tempLevel = 0;
        if (type == 0) {
            if (profile == ENCODER_PROFILE_BASELINE) {
                tempProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            } else if (profile == ENCODER_PROFILE_MAIN) {
                tempProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
            } else if (profile == ENCODER_PROFILE_HIGH) {
                tempProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
            } else {
                // Unknown profile values fall back to Baseline.
                tempProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            }

            MediaCodecInfo.CodecProfileLevel profileLevelToUse = findProfileLevel(cachedProfileLevels, tempProfile);
            // No cached table, or no entry for the profile: force Baseline at level 1 instead of
            // requesting a profile the encoder did not report.
            if (profileLevelToUse == null) {
                tempProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                tempLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel1;
            } else {
                tempLevel = profileLevelToUse.level;
            }

        }

        if (tempProfile != 0 && tempLevel != 0) {
            mediaParams.setEncoderProfileLevel(tempProfile, tempLevel);
        } else {
            DeviceQuirks.applyQuirks(mediaParams);
        }

    }

    /**
     * 设置编码方式
     *
     * @param encType {@link #ENCODER_TYPE_H264_AVC},{@link #ENCODER_TYPE_H265_HEVC}
     * @return 是否支持
     */
    public boolean setEncoderType(int encType) {
        boolean isSupportCurEncodeType = true;
        // Accepts 0 through 2, so 1 is stored as well, though neither profile branch below handles
        // it; out-of-range values leave mediaParams unchanged and return false.
        if (encType < 0 || encType > 2) {
            isSupportCurEncodeType = false;
        } else {
            // Asking for HEVC on a device without an HEVC encoder stores H.264 and still returns
            // true; the return value does not reveal the fallback, only the stored type does.
            if (encType == ENCODER_TYPE_H265_HEVC && !isSupportH265()) {
                encType = ENCODER_TYPE_H264_AVC;
            }

            mediaParams.setEncoderType(encType);
        }

        // The profile choice reads the type stored above, so this step must follow
        // mediaParams.setEncoderType.
        if (isSupportCurEncodeType) {
            if (encType == ENCODER_TYPE_H264_AVC) {
                setEncoderProfile(ENCODER_PROFILE_BASELINE);
            } else if (encType == ENCODER_TYPE_H265_HEVC) {
                setEncoderProfile(ENCODER_PROFILE_MAIN);
            }
        }

        return isSupportCurEncodeType;
    }

    /**
     * 开启或关闭解码器硬解.
     *
     * @param enable true开启,false关闭.
     */
    public VideoConfig enableHWDecoder(boolean enable) {
        mediaParams.setEnableHWDecoder(enable);
        return this;
    }

    /**
     * 开启或关闭编码器硬编.
     *
     * @param enable true开启,false关闭.
     */
    public VideoConfig enableHWEncoder(boolean enable) {
        mediaParams.setEnableHWEncoder(enable);
        return this;
    }

    /**
     * 获取背景色.
     *
     * @return ARGB格式.
     */
    public int getBackgroundColor() {
        return mediaParams.getBackgroundColor();
    }

    public int getKeyFrameTime() {
        return mediaParams.getKeyFrameTime();
    }

    /**
     * 获取编码相关信息.
     *
     * @return {@link MediaParams}
     * @hide
     */
    /** Audio settings of the export (44.1 kHz stereo 128 kbps unless changed). */
    public com.alvaza.internal.editor.modal.AudioConfig getAudioConfiguration() {
        // Built once on first access; afterwards the same instance is returned, so callers can
        // change it in place.
        if (audioConfig == null) {
            audioConfig = new com.alvaza.internal.editor.modal.AudioConfig();
            audioConfig.setSampleRate(44100);
            audioConfig.setNumChannels(2);
            audioConfig.setBitrate(128000);
        }
        return audioConfig;
    }

    public MediaParams getVideoConfiguration() {
        return mediaParams;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public int getVideoEncodingBitRate() {
        return mediaParams.getBitRate();
    }

    /**
     * 获取编码帧率.
     *
     * @return 帧率.
     */
    public int getVideoFrameRate() {
        return mediaParams.getFrameRate();
    }

    /**
     * @see #setVideoSize(int, int)
     */
    public int getVideoHeight() {
        return mediaParams.getHeight();
    }

    /**
     * 获取视频宽度.
     *
     * @return 宽度.
     */

    public int getVideoWidth() {
        return mediaParams.getWidth();
    }

    public boolean hasAudio() {
        return mediaParams.hasAudio();
    }

    public boolean isCalcSquareSize() {
        return calcSquareSize;
    }

    /**
     * 是否开启了硬件解码器.
     *
     * @return true开启,false关闭.
     */
    public boolean isEnableHWDecoder() {
        return mediaParams.isEnableHWDecoder();
    }

    /**
     * 是否开启硬件编码器.
     *
     * @return true开启,false关闭.
     */
    public boolean isEnableHWEncoder() {
        return mediaParams.isEnableHWEncoder();
    }

    /**
     * 是否针对网络流优化视频转码.
     *
     * @return true网络流优化，false默认
     */
    public boolean isOptimizeForNet() {
        return mediaParams.isOptimizeForNet();
    }

    /**
     * 设置导出背景色.
     *
     * @param bkColor 背景色ARGB格式(ARGB).
     */
    public void setBackgroundColor(int bkColor) {
        mediaParams.setBackgroundColor(bkColor);
    }



    @Deprecated
    public VideoConfig setCalcSquareSize(boolean calcSquareSize) {
        this.calcSquareSize = calcSquareSize;
        return this;
    }

    /**
     * 设置导出质量
     */
    public VideoConfig setExportQuality(int quality) {
        mediaParams.setExportQuality(quality);

        return this;
    }

    public VideoConfig setKeyFrameTime(int keyFrameTime) {
        mediaParams.setKeyFrameTime(keyFrameTime);
        return this;
    }

    /**
     * 针对网络流优化视频转码.
     *
     * @param optimizeForNet true网络流优化，false默认
     */
    public VideoConfig setOptimizeForNet(boolean optimizeForNet) {
        mediaParams.setOptimizeForNet(optimizeForNet);

        return this;
    }

    /**
     * 设置导出视频的描述信息.
     *
     * @param videoDescription 描述。
     */
    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    /**
     * 设置编码码率.单位bps.上限500000000.
     *
     * @param value 码率
     */
    public VideoConfig setVideoEncodingBitRate(int value) {
        // Only an upper cap: for example 800000000 becomes 500000000, while zero or negative
        // values pass through unchanged.
        mediaParams.setBitRate(Math.min(500000000, value));

        return this;
    }

    /**
     * 设置视频帧率.上限60.
     *
     * @param value 帧率
     */
    public VideoConfig setVideoFrameRate(int value) {
        // Only an upper cap: 120 becomes 60, while 0 or negative values are stored as given.
        mediaParams.setFrameRate(Math.min(60, value));

        return this;
    }

    /**
     * 设置视频输出尺寸.宽高都大于0时,各自限制在2~3840之间.
     *
     * @param width  视频输出宽度.
     * @param height 视频输出高度.
     * @return this.
     */
    public VideoConfig setVideoSize(int width, int height) {
        // Both dimensions are clamped independently, for example 4000x1 becomes 3840x2, and the
        // ratio is reset to -1 so getAspectRatio derives it from this size.
        if (width > 0 && height > 0) {
            width = Math.max(2, Math.min(3840, width));
            height = Math.max(2, Math.min(3840, height));
            mediaParams.setVideoSize(width, height);
            this.aspectRatio = -1;
        } else {
            // A zero or negative dimension is stored unclamped and the current ratio is kept;
            // setAspectRatio relies on this to store a width with height 0.
            mediaParams.setVideoSize(width, height);
        }

        return this;
    }

    /**
     * Same first-match search as getEncoderVideoCapabilities, but returns that encoder's raw
     * profileLevels array, or null when no encoder supports the type.
     */
    private static MediaCodecInfo.CodecProfileLevel[] queryProfileLevels(String mimeStr) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }

            for (String type : info.getSupportedTypes()) {
                if (mimeStr.equalsIgnoreCase(type)) {
                    return info.getCapabilitiesForType(mimeStr).profileLevels;
                }
            }
        }
        return null;
    }

    /**
     * Uses 640 as the width that setAspectRatio(int, float) stores alongside the ratio.
     */
    public VideoConfig setAspectRatio(float aspect) {
        return setAspectRatio(640, aspect);
    }

    /**
     * Runs the full default setup first, so the error flag is the only difference from a plain
     * instance.
     */
    public VideoConfig(boolean isError) {
        this();
        mediaParams.setError(isError);
    }

    @Override
    public String toString() {
        // Calling getAudioConfiguration here creates the default audio object if it has not been
        // built yet.
        return super.toString() + " video:" + aspectRatio + " vc:" + mediaParams
                + " ,audio:" + getAudioConfiguration();
    }

}
