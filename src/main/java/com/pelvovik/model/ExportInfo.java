/*
 * Holds the export choices, with defaults of a 720 px shorter side, 4000 kbit/s, 30 fps and H.264
 * at the baseline profile. getVideoConfig turns them into the engine's VideoConfig. The constants
 * are this class's own encoder codes, which getVideoConfig maps to VideoConfig's encoder types.
 */
package com.pelvovik.model;

import com.alvaza.models.VideoConfig;

/**
 * The export settings: shorter side (px), bit rate (kbit/s), frame rate and the encoder.
 */
public class ExportInfo {

    /**
     * 1: H.264, 2: H.265
     */
    public static final int ENCODER_H264 = 1;
    public static final int ENCODER_H265 = 2;

    private int minSide = 720;
    private float bitRate = 4000;
    private int fps = 30;
    private int encoderType = ENCODER_H264;
    private int encoderProfile = VideoConfig.ENCODER_PROFILE_BASELINE;

    public ExportInfo() {
    }

    public int getMinSide() {
        return minSide;
    }

    public void setMinSide(int minSide) {
        this.minSide = minSide;
    }

    public float getBitRate() {
        return bitRate;
    }

    public void setBitRate(float bitRate) {
        this.bitRate = bitRate;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getEncoderType() {
        return encoderType;
    }

    public void setEncoderType(int encoderType) {
        this.encoderType = encoderType;
    }

    public int getEncoderProfile() {
        return encoderProfile;
    }

    public void setEncoderProfile(int encoderProfile) {
        this.encoderProfile = encoderProfile;
    }

    /**
     * The engine's export configuration for a frame of this aspect.
     *
     * @param asp     width / height of the frame; 0 keeps the video's own
     * @param bgColor colour around the video where it does not fill the frame
     */
    public VideoConfig getVideoConfig(float asp, int bgColor) {
        VideoConfig config = new VideoConfig();
        // For a landscape frame the height is the shorter side, so the width grows by the aspect:
        // minSide 720 and asp 16/9 give a width of 1280. When asp is at most 1, the width itself
        // is the shorter side, 720.
        int width = (asp > 1) ? (int) (minSide * asp) : minSide;
        config.setAspectRatio(width, asp);
        // The bit rate is kept in kbit/s and the engine takes bit/s, so 4000 becomes 4000000.
        config.setVideoEncodingBitRate((int) (bitRate * 1000));
        config.setVideoFrameRate(fps);
        // Any encoderType other than ENCODER_H265 falls back to H.264.
        config.setEncoderType(encoderType == ENCODER_H265 ? VideoConfig.ENCODER_TYPE_H265_HEVC : VideoConfig.ENCODER_TYPE_H264_AVC);
        config.setEncoderProfile(encoderProfile);
        config.setBackgroundColor(bgColor);
        return config;
    }
}
