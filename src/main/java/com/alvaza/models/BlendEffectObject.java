/*
 * Describes one video layered over the main timeline as a screen, mask or chroma effect. It holds
 * the overlay path, an optional black-and-white mask path, the trim range within the source, the
 * placement range on the main timeline, and render hints such as FPS, size and chroma key colour.
 * Setters that return this can be chained. The object goes through an Android Parcel with a
 * version header, so that data without the header can still be read. The software-decoder flag is
 * combined with a global switch in CoreHelper.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.LogUtil;

/**
 * 双画面效果参数
 */
@Keep
public class BlendEffectObject implements Parcelable {

    private static final String TAG = "BlendEffectObject";

    /**
     * This tag is not written by writeToParcel and is not set by copy, so it is lost on both
     * paths.
     */
    public transient Object tag;

    private String mMediaPath;

    private String mMaskMediaPath;

    private EffectObjectType mEffectObjectType;

    private float mTimelineFrom = 0f;

    private float mTimelineTo = 0f;

    private float mTrimStart;

    private float mTrimEnd = 0f;

    private boolean isRepeat;

    private String mFilterType = "video";

    private int mFPS;

    private float width;

    private float height;

    /**
     * An ARGB colour int, fully opaque green. It is the key colour used for CHROMA effects unless
     * setChromaColor changes it.
     */
    private int mChromaColor = 0xff00ff00;

    private EffectMaskClipType mMaskClipType;

    private boolean mForceSWDecoder = false;

    /**
     * Effect 特效类型
     */
    public enum EffectObjectType {
        SCREEN, MASK, CHROMA
    }

    /**
     * Mask 特效裁剪类型
     */
    public enum EffectMaskClipType {
        MASK_CLIP_LR,//左右
        MASK_CLIP_TB //上下
    }

    /**
     * 默认的 双画面效果对象 mMaskClipType = EffectMaskClipType.MASK_CLIP_LR
     *
     * @param mediaPath 滤镜视频路径
     */
    public BlendEffectObject(String mediaPath, EffectObjectType effectObjectType) {
        this(mediaPath, effectObjectType, EffectMaskClipType.MASK_CLIP_LR);
    }

    /**
     * @param mediaPath      双画面 （滤镜视频）路径
     * @param effectType     双画面的特效类型
     * @param effectMaskType 左右和上下的两种分屏方式
     */
    public BlendEffectObject(String mediaPath, EffectObjectType effectType,
                             EffectMaskClipType effectMaskType) {
        setMediaPath(mediaPath);
        mEffectObjectType = effectType;
        mMaskClipType = effectMaskType;
    }

    /**
     * Goes through the two-argument constructor, which sets the clip type to MASK_CLIP_LR. The
     * real mMaskClipType is then assigned afterwards. The forced software-decoder flag and the tag
     * are not copied.
     */
    public BlendEffectObject copy() {
        BlendEffectObject copy = new BlendEffectObject(mMediaPath, mEffectObjectType);
        copy.mMaskMediaPath = this.mMaskMediaPath;
        copy.mTimelineFrom = this.mTimelineFrom;
        copy.mTimelineTo = this.mTimelineTo;
        copy.mTrimStart = this.mTrimStart;
        copy.mTrimEnd = this.mTrimEnd;
        copy.isRepeat = this.isRepeat;
        copy.mFilterType = this.mFilterType;
        copy.mFPS = this.mFPS;
        copy.width = this.width;
        copy.height = this.height;
        copy.mChromaColor = this.mChromaColor;
        copy.mMaskClipType = this.mMaskClipType;
        return copy;
    }

    public int getFPS() {
        return mFPS;
    }

    public void setFPS(int FPS) {
        mFPS = FPS;
    }

    public String getFilterType() {
        return mFilterType;
    }

    public void setFilterType(String mFilterType) {
        this.mFilterType = mFilterType;
    }

    /**
     * Uses the timeline span when it is positive, for example from 2 to 5 gives 3. When both ends
     * are left at 0, or the span is NaN or negative, it returns the result of
     * BaseVirtual.getMediaInfo for the media path. With an empty path it returns the non-positive
     * span as it is.
     */
    public float getDuration() {
        float duration = mTimelineTo - mTimelineFrom;
        if ((Float.isNaN(duration) || (duration <= 0)) && !TextUtils.isEmpty(mMediaPath))
            duration = BaseVirtual.getMediaInfo(mMediaPath, null);
        return duration;
    }

    /**
     * A global force from CoreHelper overrides the per-object flag. Setting this object's flag to
     * false cannot turn software decoding off while the global switch is on.
     */
    public boolean isForceSWDecoder() {
        if (CoreHelper.isForceSWDecoder())
            return true;
        return mForceSWDecoder;
    }

    public BlendEffectObject setForceSWDecoder(boolean forceSWDecoder) {
        this.mForceSWDecoder = forceSWDecoder;
        return this;
    }

    /**
     * 是否为相同路径
     *
     * @return true:表示遮罩路径为空，或者和主视频一致
     */
    public boolean isSameMediaPath() {
        // An empty or null mask path counts as the same as the main path, because the mask frames
        // then come from the main media itself.
        if (TextUtils.isEmpty(mMaskMediaPath)) {
            return true;
        }
        return TextUtils.equals(mMaskMediaPath, mMediaPath);
    }

    public BlendEffectObject setChromaColor(int mChromaColor) {
        this.mChromaColor = mChromaColor;
        return this;
    }

    public int getChromaColor() {
        return mChromaColor;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    /**
     * 设置视频裁剪
     *
     * @param trimStart 裁剪开始时间
     * @param trimEnd 裁剪结束时间
     */
    public void setTimeRange(float trimStart, float trimEnd) {
        // A start after the end only logs a warning. Both values are still stored unchanged.
        if (trimStart > trimEnd) {
            LogUtil.w(TAG, "setTimeRange: trim error " + trimStart + " <> " + trimEnd);
        }
        mTrimStart = trimStart;
        mTrimEnd = trimEnd;
    }

    /**
     * 设置双画面的在主时间轴上起始位置
     *
     * @param from 开始时间
     * @param to   结束时间
     */
    public void setTimelineRange(float from, float to) {
        // No ordering check is done here. A span that is not positive makes getDuration fall back
        // to the media's own duration.
        mTimelineFrom = from;
        mTimelineTo = to;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getTimelineFrom() {
        return mTimelineFrom;
    }

    public float getTimelineTo() {
        return mTimelineTo;
    }

    /**
     * 获取滤镜视频路径
     *
     * @return 路径
     */
    public String getMediaPath() {
        return mMediaPath;
    }

    public float getTrimStart() {
        return mTrimStart;
    }

    public float getTrimEnd() {
        return mTrimEnd;
    }

    /**
     * @return 滤镜特效类型
     */
    public EffectObjectType getEffectObjectType() {
        return mEffectObjectType;
    }

    @Override
    public String toString() {
        return "BlendEffectObject{" +
                "hash='" + hashCode() +
                "',mMediaPath='" + mMediaPath +
                "', mMaskMediaPath='" + mMaskMediaPath +
                "', mEffectObjectType=" + mEffectObjectType +
                ", mTimelineFrom=" + mTimelineFrom +
                ", mTimelineTo=" + mTimelineTo +
                ", mTrimStart=" + mTrimStart +
                ", mTrimEnd=" + mTrimEnd +
                ", isRepeat=" + isRepeat +
                ", mFilterType='" + mFilterType + '\'' +
                '}';
    }

    /**
     * @return 左右和上下的两种分屏方式
     */
    public EffectMaskClipType getMaskClipType() {
        return mMaskClipType;
    }

    /**
     * 获取双画面 Mask 黑白遮罩
     *
     * @return 遮罩路径
     */
    public String getMaskMediaPath() {
        return mMaskMediaPath;
    }

    /**
     * @param maskMediaPath mask 黑白遮罩路径
     */
    public BlendEffectObject setMaskMediaPath(String maskMediaPath) {
        mMaskMediaPath = maskMediaPath;
        return this;
    }

    /**
     * @param mediaPath 设置滤镜视频路径
     */
    public BlendEffectObject setMediaPath(String mediaPath) {
        mMediaPath = mediaPath;
        return this;
    }


    /**
     * VER_TAG and VER form the header that writeToParcel writes first. The Parcel constructor uses
     * it to tell versioned data from data without a header.
     */
    private static final String VER_TAG = "191218BlendObj";
    private static final int VER = 2;

    /**
     * The order of the writes must match the reads in the Parcel constructor exactly. The header,
     * trim pair and chroma colour come first, followed by the fixed body. Mask clip type and the
     * forced software-decoder flag are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeFloat(mTrimStart);
        dest.writeFloat(mTrimEnd);
        dest.writeInt(mChromaColor);
        dest.writeString(mMediaPath);
        dest.writeString(mMaskMediaPath);
        // Writes -1 for a null type so that the reader can restore null.
        dest.writeInt(mEffectObjectType == null ? -1 : mEffectObjectType.ordinal());
        dest.writeFloat(mTimelineFrom);
        dest.writeFloat(mTimelineTo);
        dest.writeByte(isRepeat ? (byte) 1 : (byte) 0);
        dest.writeString(mFilterType);
        dest.writeInt(mFPS);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    /**
     * Records the start position before reading the header. A string other than VER_TAG means the
     * data has no header, so the position is rewound and the string is read again as the media
     * path.
     */
    public BlendEffectObject(Parcel in) {
        int position = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            final int ver = in.readInt();
            // Reads are gated on the stored version. Version 2 or higher reads the trim pair and
            // then the chroma colour, version 1 reads only the chroma colour, and version 0 reads
            // neither. Any field not read keeps its default.
            if (ver >= 2) {
                mTrimStart = in.readFloat();
                mTrimEnd = in.readFloat();
            }
            if (ver >= 1) {
                mChromaColor = in.readInt();
            }
        } else {
            // older data without version header
            in.setDataPosition(position);
        }
        mMediaPath = in.readString();
        mMaskMediaPath = in.readString();
        int effectObjectTypeOrdinal = in.readInt();
        mEffectObjectType = effectObjectTypeOrdinal == -1 ? null : EffectObjectType.values()[effectObjectTypeOrdinal];
        mTimelineFrom = in.readFloat();
        mTimelineTo = in.readFloat();
        isRepeat = in.readByte() != 0;
        mFilterType = in.readString();
        mFPS = in.readInt();
        width = in.readFloat();
        height = in.readFloat();
    }

    public static final Creator<BlendEffectObject> CREATOR = new Creator<BlendEffectObject>() {
        @Override
        public BlendEffectObject createFromParcel(Parcel in) {
            return new BlendEffectObject(in);
        }

        @Override
        public BlendEffectObject[] newArray(int size) {
            return new BlendEffectObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
