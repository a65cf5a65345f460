/*
 * Exposes each slot of a 24-int array through typed getters and setters, writing booleans as 1 or
 * 0 and reading any non-zero value as true. The constructor fills the defaults and callers set the
 * rest. The engine reads or fills the same array through toArray, so a change made on either side
 * is seen by the other. Several setters are shorthands for the typed ones.
 */
package com.alvaza.internal.editor.modal;

/**
 * Video parameters of a media file or an export, kept in one int array that is handed to the
 * engine as it is ({@link #toArray()} returns the backing array, which the engine fills when it
 * probes a file). Slots: 0 width, 1 height, 2 rotation, 3 hasAudio, 4 bitRate, 5 frameRate, 6 duration, 7 keyFrameTime, 8 encoderType, 9 encoderProfile, 10 encoderLevel, 11 enableHWEncoder, 12 enableHWDecoder, 13 optimizeForNet, 14 backgroundColor, 15 colorsType, 16 normalization, 17 exportQuality, 18 error, 19 trackIndex, 20 trackOrder, 21 quirkId, 22 quirkValue, 23 align16.
 */
public class MediaParams {
    /**
     * Each constant is a slot index; its number, not its name, fixes where the engine finds the
     * value, so the order must not change.
     */
    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;
    public static final int ROTATION = 2;
    public static final int HAS_AUDIO = 3;
    public static final int BIT_RATE = 4;
    public static final int FRAME_RATE = 5;
    public static final int DURATION = 6;
    public static final int KEY_FRAME_TIME = 7;
    public static final int ENCODER_TYPE = 8;
    public static final int ENCODER_PROFILE = 9;
    public static final int ENCODER_LEVEL = 10;
    public static final int ENABLE_HW_ENCODER = 11;
    public static final int ENABLE_HW_DECODER = 12;
    public static final int OPTIMIZE_FOR_NET = 13;
    public static final int BACKGROUND_COLOR = 14;
    public static final int COLORS_TYPE = 15;
    public static final int NORMALIZATION = 16;
    public static final int EXPORT_QUALITY = 17;
    public static final int ERROR = 18;
    public static final int TRACK_INDEX = 19;
    public static final int TRACK_ORDER = 20;
    public static final int QUIRK_ID = 21;
    public static final int QUIRK_VALUE = 22;
    public static final int ALIGN16 = 23;
    /**
     * Length is one past ALIGN16 (23); a new slot needs a new constant and a longer array.
     */
    private final int[] data = new int[24];

    public MediaParams() {
        // All other slots start at 0: frame rate defaults to 30 and both hardware codecs are on.
        data[FRAME_RATE] = 30;
        data[ENABLE_HW_ENCODER] = 1;
        data[ENABLE_HW_DECODER] = 1;
    }

    /** The backing array (not a copy). */
    public int[] toArray() {
        // Writes through the returned array change the values the getters read.
        return data;
    }

    public int getWidth() {
        return data[WIDTH];
    }

    public void setWidth(int value) {
        data[WIDTH] = value;
    }

    public int getHeight() {
        return data[HEIGHT];
    }

    public void setHeight(int value) {
        data[HEIGHT] = value;
    }

    public int getRotation() {
        return data[ROTATION];
    }

    public void setRotation(int value) {
        data[ROTATION] = value;
    }

    public boolean hasAudio() {
        // Reads any non-zero value as true, including values other than 1 that the engine writes.
        return data[HAS_AUDIO] != 0;
    }

    public void setHasAudio(boolean value) {
        data[HAS_AUDIO] = value ? 1 : 0;
    }

    public int getBitRate() {
        return data[BIT_RATE];
    }

    public void setBitRate(int value) {
        data[BIT_RATE] = value;
    }

    public int getFrameRate() {
        return data[FRAME_RATE];
    }

    public void setFrameRate(int value) {
        // Overwrites the default 30; 0 is stored as given.
        data[FRAME_RATE] = value;
    }

    public int getDuration() {
        return data[DURATION];
    }

    public void setDuration(int value) {
        data[DURATION] = value;
    }

    public int getKeyFrameTime() {
        return data[KEY_FRAME_TIME];
    }

    public void setKeyFrameTime(int value) {
        data[KEY_FRAME_TIME] = value;
    }

    public int getEncoderType() {
        return data[ENCODER_TYPE];
    }

    public void setEncoderType(int value) {
        data[ENCODER_TYPE] = value;
    }

    public int getEncoderProfile() {
        return data[ENCODER_PROFILE];
    }

    public void setEncoderProfile(int value) {
        data[ENCODER_PROFILE] = value;
    }

    public int getEncoderLevel() {
        return data[ENCODER_LEVEL];
    }

    public void setEncoderLevel(int value) {
        data[ENCODER_LEVEL] = value;
    }

    public boolean isEnableHWEncoder() {
        return data[ENABLE_HW_ENCODER] != 0;
    }

    public void setEnableHWEncoder(boolean value) {
        // Overwrites the default of 1; false stores 0.
        data[ENABLE_HW_ENCODER] = value ? 1 : 0;
    }

    public boolean isEnableHWDecoder() {
        return data[ENABLE_HW_DECODER] != 0;
    }

    public void setEnableHWDecoder(boolean value) {
        data[ENABLE_HW_DECODER] = value ? 1 : 0;
    }

    public boolean isOptimizeForNet() {
        return data[OPTIMIZE_FOR_NET] != 0;
    }

    public void setOptimizeForNet(boolean value) {
        data[OPTIMIZE_FOR_NET] = value ? 1 : 0;
    }

    public int getBackgroundColor() {
        return data[BACKGROUND_COLOR];
    }

    public void setBackgroundColor(int value) {
        data[BACKGROUND_COLOR] = value;
    }

    public int getColorsType() {
        return data[COLORS_TYPE];
    }

    public void setColorsType(int value) {
        data[COLORS_TYPE] = value;
    }

    public boolean isNormalization() {
        return data[NORMALIZATION] != 0;
    }

    public void setNormalization(boolean value) {
        data[NORMALIZATION] = value ? 1 : 0;
    }

    public int getExportQuality() {
        return data[EXPORT_QUALITY];
    }

    public void setExportQuality(int value) {
        data[EXPORT_QUALITY] = value;
    }

    /**
     * Only setError and the engine's own fill write this slot.
     */
    public boolean isError() {
        return data[ERROR] != 0;
    }

    public void setError(boolean value) {
        data[ERROR] = value ? 1 : 0;
    }

    public int getTrackIndex() {
        return data[TRACK_INDEX];
    }

    public void setTrackIndex(int value) {
        data[TRACK_INDEX] = value;
    }

    public int getTrackOrder() {
        return data[TRACK_ORDER];
    }

    public void setTrackOrder(int value) {
        data[TRACK_ORDER] = value;
    }

    public int getQuirkId() {
        return data[QUIRK_ID];
    }

    public void setQuirkId(int value) {
        data[QUIRK_ID] = value;
    }

    public int getQuirkValue() {
        return data[QUIRK_VALUE];
    }

    public void setQuirkValue(int value) {
        data[QUIRK_VALUE] = value;
    }

    public boolean isAlign16() {
        return data[ALIGN16] != 0;
    }

    public void setAlign16(boolean value) {
        data[ALIGN16] = value ? 1 : 0;
    }

    public void setSize(int width, int height) {
        // Writes slots 0 and 1 only: after new MediaParams() and setSize(1280, 720), toArray()
        // starts 1280, 720, 0, 0, 0, 30 and holds 1 in slots 11 and 12.
        data[WIDTH] = width;
        data[HEIGHT] = height;
    }

    /** Same as {@link #setSize(int, int)}. */
    public void setVideoSize(int width, int height) {
        setSize(width, height);
    }

    public void setEncoderProfileLevel(int profile, int level) {
        // Sets profile and level together in slots 9 and 10.
        data[ENCODER_PROFILE] = profile;
        data[ENCODER_LEVEL] = level;
    }

    public void setHwEncode(boolean enable) {
        // Shorthand for setEnableHWEncoder, writing 1 or 0 into slot 11.
        setEnableHWEncoder(enable);
    }

    public void setHwDecode(boolean enable) {
        // Shorthand for setEnableHWDecoder, writing slot 12.
        setEnableHWDecoder(enable);
    }

    /** A device quirk (id and value) the encoder must honour; (0, 0) for none. */
    public void setParams(int id, int value) {
        // Writes slots 21 and 22 only; despite its name it touches no other parameter.
        data[QUIRK_ID] = id;
        data[QUIRK_VALUE] = value;
    }
}
