/*
 * Describes one filter or special effect over a time range: an effect type, a filter id or
 * VisualFilterConfig, an optional duration, an apply range, picture-in-picture media, and a tag
 * and data object. build turns it into a ParamSet with the id and millisecond timings, getKey and
 * isValid let callers identify and filter effects, and copy duplicates it. A versioned Parcel
 * layout lets the reader accept data from older versions by reading only the fields each version
 * wrote.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.EffectApplyRange;
import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.VisualM.ParamSet;
import com.alvaza.utils.MiscUtils;

import java.io.Serializable;

/**
 * 特效接口描述对象
 *
 */
@Keep
public class EffectInfo implements Parcelable, EffectResourceStore {

    /**
     * Sentinel for an unset filter id; getKey and isValid test against it.
     */
    public static final int Unknown = -1;

    private static final String VER_TAG = "181229EffectInfo";

    /**
     * The parcel constructor gates each extra field on this: duration needs 5, PIP media 4, apply
     * range 3 and the filter config 2.
     */
    private static final int ver = 5;
    /**
     * Tell the reader how mTag was stored; TAG_OTHER means nothing was written, and the tag reads
     * back as null.
     */
    private static final int TAG_PARCEL = -200;
    private static final int TAG_SERIALIZABLE = -201;
    private static final int TAG_OTHER = -202;

    private EffectType mEffectType = EffectType.NONE;
    //滤镜id
    private int mFilterId = Unknown;
    private float mDuration = 0;
    @EffectApplyRange
    private int nApplyRange = 1;
    /**
     * mTag is parcelled only when it is Parcelable or Serializable, while mObject is never
     * parcelled.
     */
    private Object mTag;
    private Object mObject;
    private VisualFilterConfig mFilterConfig;
    private MediaObject mPIPMediaobject;
    //start/end是用于分段滤镜时指定影响时间段,单位：秒
    private float mStartTime = 0;
    private float mEndTime = 3;

    public EffectInfo(EffectType type) {
        mEffectType = type;
    }

    /**
     * A duration of 1.5 s becomes 1500 ms, and zero or a negative duration leaves it unset. The id
     * comes from getFilterId, so a config's id wins over mFilterId.
     */
    public ParamSet build() {
        ParamSet values = new ParamSet();
        values.setId(getFilterId());
        final float duration = getDuration();
        if (duration > 0) {
            values.setDurationMs((int) (duration * 1000));
        }
        values.setRange(MiscUtils.s2ms(getStartTime()), MiscUtils.s2ms(getEndTime()));
        return values;
    }

    public EffectInfo(VisualFilterConfig filterConfig) {
        setFilterConfig(filterConfig);
    }

    public EffectInfo(int filterId) {
        setFilterId(filterId);
    }

    public EffectInfo() {

    }

    /**
     * The filter config is deep-copied while data, tag and PIP media are shared. Because
     * setFilterId receives getFilterId(), a source with a config also stores that config's id in
     * the copy's mFilterId.
     */
    public EffectInfo copy() {
        EffectInfo info = new EffectInfo();
        info.nApplyRange = nApplyRange;
        if (getFilterConfig() != null) {
            info.mFilterConfig = getFilterConfig().copy();
        }
        info.setFilterId(getFilterId());
        info.setDuration(getDuration());
        info.setTimelineRange(getStartTime(), getEndTime());
        info.setEffectType(getEffectType());
        info.setData(getData());
        info.setTag(getTag());

        info.setPIPMediaobject(this.mPIPMediaobject);
        return info;
    }

    /**
     * Fields are read in the order written, and each field is skipped below its version threshold,
     * so a version 3 parcel starts at nApplyRange. Without the marker, the position is rewound and
     * only type and times are read.
     */
    public EffectInfo(Parcel in) {
        int currentPosition = in.dataPosition();
        String version = in.readString();

        if (VER_TAG.equals(version)) {
            int ver = in.readInt();

            if (ver >= 5) {
                mDuration = in.readFloat();
            }

            if (ver >= 4) {
                this.mPIPMediaobject = in.readParcelable(MediaObject.class.getClassLoader());
            }
            if (ver >= 3) {
                nApplyRange = in.readInt();
            }

            if (ver >= 2) {
                mFilterConfig = (VisualFilterConfig) in.readValue(VisualFilterConfig.class.getClassLoader());
            }

            mFilterId = in.readInt();

            int tagType = in.readInt();
            if (tagType == TAG_PARCEL) {
                mTag = in.readParcelable(getClass().getClassLoader());
            } else if (tagType == TAG_SERIALIZABLE) {
                mTag = in.readSerializable();
            } else {
                mTag = null;
            }

        } else {
            in.setDataPosition(currentPosition);
        }
        // Type, start and end are read for every layout.
        mEffectType = EffectType.values()[in.readInt()];
        mStartTime = in.readFloat();
        mEndTime = in.readFloat();
    }

    public static final Creator<EffectInfo> CREATOR = new Creator<EffectInfo>() {
        @Override
        public EffectInfo createFromParcel(Parcel in) {
            return new EffectInfo(in);
        }

        @Override
        public EffectInfo[] newArray(int size) {
            return new EffectInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Priority is the config's hash code, then the filter id, then the type's ordinal when the id
     * is Unknown. With no config, an Unknown id and a type at ordinal 2, the key is 2.
     */
    public int getKey() {
        if (getFilterConfig() != null) {
            return getFilterConfig().hashCode();
        }
        int key = getFilterId();
        if (key == Unknown) {
            key = getEffectType().ordinal();
        }
        return key;
    }

    /**
     * False only when all of these hold: the type is null or NONE, there is no config or its id is
     * 0 or less, and mFilterId is Unknown.
     */
    public boolean isValid() {
        if (mEffectType == null || mEffectType == EffectType.NONE) {
            VisualFilterConfig config = mFilterConfig;
            if (config == null || config.getId() <= 0) {
                if (mFilterId == Unknown) {
                    return false;
                }
            }
        }
        return true;
    }


    public VisualFilterConfig getFilterConfig() {
        return mFilterConfig;
    }

    public float getStartTime() {
        return mStartTime;
    }

    public float getEndTime() {
        return mEndTime;
    }

    /**
     * @param start 滤镜开始时间，单位：秒
     * @param end   滤镜结束时间，单位：秒
     * @deprecated 优先使用setTimelineRange
     */
    @Deprecated
    public EffectInfo setTimeRange(float start, float end) {
        return setTimelineRange(start, end);
    }

    /**
     * start/end是用于分段滤镜时指定影响时间段,单位：秒
     *
     * @param start 滤镜开始时间，单位：秒
     * @param end   滤镜结束时间，单位：秒
     */
    public EffectInfo setTimelineRange(float start, float end) {
        mStartTime = start;
        mEndTime = end;
        return this;
    }

    /**
     * Shifts both ends by delta seconds; the length stays the same.
     */
    public void offset(float delta) {
        // 2 to 5 shifted by 1.5 gives 3.5 to 6.5; a negative delta moves the window earlier, with
        // no clamp at zero.
        mStartTime += delta;
        mEndTime += delta;
    }

    public EffectInfo setFilterConfig(VisualFilterConfig config) {
        mFilterConfig = config;
        return this;
    }

    /**
     * When a config is set, its id overrides mFilterId.
     */
    public int getFilterId() {
        if (mFilterConfig != null)
            return mFilterConfig.getId();
        return mFilterId;
    }

    public void setFilterId(int filterId) {
        mFilterId = filterId;
    }

    public EffectType getEffectType() {
        return mEffectType;
    }

    public void setEffectType(EffectType effectType) {
        this.mEffectType = effectType;
    }

    @Override
    public Object getData() {
        return mObject;
    }

    @Override
    public void setData(Object obj) {
        this.mObject = obj;
    }


    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public MediaObject getPIPMediaobject() {
        return mPIPMediaobject;
    }

    public void setPIPMediaobject(MediaObject object) {
        mPIPMediaobject = object;
    }


    @EffectApplyRange
    public int getApplyRange() {
        return nApplyRange;
    }


    public void setApplyRange(@EffectApplyRange int nApplyRange) {
        this.nApplyRange = nApplyRange;
    }

    @Override
    public String toString() {
        return "EffectInfo{" +
                " hash=" + this.hashCode() +
                " mEffectType=" + mEffectType +
                ", nFilterId=" + mFilterId +
                ", mTag=" + mTag +
                ", mObject=" + mObject +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(ver);

        dest.writeFloat(this.mDuration);
        dest.writeParcelable(this.mPIPMediaobject, flags);
        dest.writeInt(nApplyRange);
        dest.writeValue(mFilterConfig);
        dest.writeInt(mFilterId);
        // Parcelable is checked first; a tag that is neither Parcelable nor Serializable,
        // including null, is dropped and reads back as null.
        if (mTag instanceof Parcelable) {
            dest.writeInt(TAG_PARCEL);
            dest.writeParcelable((Parcelable) mTag, flags);
        } else if (mTag instanceof Serializable) {
            dest.writeInt(TAG_SERIALIZABLE);
            dest.writeSerializable((Serializable) mTag);
        } else {
            dest.writeInt(TAG_OTHER);
        }
        // The type is stored by ordinal, so the order of EffectType constants must stay fixed.
        dest.writeInt(mEffectType.ordinal());
        dest.writeFloat(this.mStartTime);
        dest.writeFloat(this.mEndTime);
    }
}
