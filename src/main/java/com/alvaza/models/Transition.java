/*
 * Describes the transition between media items: a TransitionType, an optional grayscale mask path,
 * a duration, an optional custom filter id, a reverse flag, a free-form parameter map and a caller
 * tag. Most setters and the put overloads return this, so configuration can be chained. copy
 * duplicates the configuration for another scene. Parcels use a marked, versioned layout, and the
 * reader also accepts an unmarked layout holding only title, type, gray path and duration.
 */
package com.alvaza.models;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 场景和场景之间的过渡效果
 */
@Keep
public final class Transition implements Parcelable {
    /**
     * 未知
     */
    public static final int Unknown = -1;
    /**
     * Marker written first in each parcel; when it is absent, the reader falls back to the
     * unmarked layout.
     */
    private static final String VER_TAG = "190220Transition";
    /**
     * Readers expect the reverse flag and the parameter map only when the stored version is at
     * least 2.
     */
    private static final int VER = 2;
    /**
     * Tag encoding codes: the first two are followed by the tag itself, TAG_OTHER by nothing.
     */
    private static final int TAG_PARCEL = -200;
    private static final int TAG_SERIALIZABLE = -201;
    private static final int TAG_OTHER = -202;
    private String mTitle;
    /**
     * 转场类型枚举
     */
    private TransitionType mType;
    /**
     * 混合用图片(灰度图)路径
     */
    private String mGrayAlphaPath;
    /**
     * 过渡时长
     */
    private float mDuration = 1.0f;
    /**
     * Stays -1 unless set through the filter-id constructor, setFilterId or a marked parcel.
     */
    private int nFilterId = -1;
    /**
     * Not written to parcels and not copied, so it is false in both results.
     */
    private boolean mIsError = false;
    private Object mTag;
    /**
     * Carried by copy and written to parcels; only version-2-or-later parcels restore it.
     */
    private boolean mReverse = false;

    private Transition() {
    }

    /**
     * 自定义转场，类型为{@link TransitionType#TRANSITION_CUSTOM_FILTER_ID}
     *
     * @param filterId 转场filter
     */
    public Transition(int filterId) {
        // The type is fixed to TRANSITION_CUSTOM_FILTER_ID here, but setType can still overwrite
        // it.
        this.nFilterId = filterId;
        this.mType = TransitionType.TRANSITION_CUSTOM_FILTER_ID;
    }

    /**
     * 构造函数
     *
     * @param type 转场类型
     */
    public Transition(TransitionType type) {
        this.mType = type;
    }

    /**
     * 转场效构造函数
     *
     * @param type          转场类型
     * @param grayAlphaPath 图片
     */
    public Transition(TransitionType type, String grayAlphaPath) {
        this.mType = type;
        this.mGrayAlphaPath = grayAlphaPath;
    }

    /**
     * The copy carries title, gray path, filter id, duration, type, tag, reverse flag and
     * parameters. The tag and parameter values are shared by reference.
     */
    public Transition copy() {
        Transition result = new Transition(mType);
        result.setTitle(mTitle);
        result.setGrayAlphaPath(mGrayAlphaPath);
        result.setFilterId(nFilterId);
        result.setDuration(mDuration);
        result.setTag(mTag);
        result.setType(mType);
        result.setReverse(mReverse);
        // putAll fills the copy's own map, so a later put or remove on either object leaves the
        // other's map unchanged.
        result.param.putAll(param);
        return result;
    }

    /**
     * 是否为转场逆向
     *
     * @return true/false
     */
    public boolean isReverse() {
        return mReverse;
    }

    public Transition setReverse(boolean isReverse) {
        this.mReverse = isReverse;
        return this;
    }

    /**
     * 获取当前标题
     *
     * @return 标题
     */
    public String getTitle() {
        return mTitle;
    }

    public Transition setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * 当前过渡类型
     *
     * @return {@link TransitionType}
     */
    public TransitionType getType() {
        return mType;
    }

    public Transition setType(TransitionType type) {
        this.mType = type;
        return this;
    }

    /**
     * 获取灰度图路径
     *
     * @return 灰度图路径
     */
    public String getGrayAlphaPath() {
        return mGrayAlphaPath;
    }

    //------------------PARAM


    private HashMap<String, Object> param = new HashMap<>();

    /**
     * 获得参数
     *
     * @return map参数对象
     * @see #put(String, int)
     * @see #put(String, Point)
     * @see #put(String, Rect)
     * @see #put(String, RectF)
     * @see #put(String, float)
     * @see #put(String, PointF)
     */

    public final HashMap<String, Object> getParameter() {
        // Returns the live map: entries changed through it are what copy duplicates and
        // writeToParcel writes.
        return param;
    }

    /**
     * All put overloads share one map. A repeated key replaces the previous value whatever its
     * type, and int or float values are boxed to Integer or Float.
     */
    public Transition put(String key, int value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, Point value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, PointF value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, Rect value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, RectF value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, float value) {
        param.put(key, value);
        return this;
    }


    public void remove(String key) {
        // A null or empty key is ignored rather than passed to the map.
        if (TextUtils.isEmpty(key))
            return;
        param.remove(key);
    }

    //------------------PARAM-END

    public Transition setGrayAlphaPath(String grayAlphaPath) {
        this.mGrayAlphaPath = grayAlphaPath;
        return this;

    }

    public float getDuration() {
        return mDuration;
    }

    /**
     * 设置当前过渡片段长度
     *
     * @param duration 过渡片段时长
     */
    public Transition setDuration(float duration) {
        // No range check: zero or negative values are stored as given; the default is 1.0.
        mDuration = duration;
        return this;
    }


    /**
     * 是否出错
     *
     * @return 出错标记
     */
    public boolean isIsError() {
        return mIsError;
    }

    /**
     * 设置出错标记
     *
     * @param isError 出错标记
     */
    public void setIsError(boolean isError) {
        this.mIsError = isError;
    }


    /**
     * 获取当前转场附带参数
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * 设置当前转场附带参数
     *
     * @param tag 附加参数
     */
    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public int getFilterId() {
        return nFilterId;
    }

    /**
     * 指定转场filter
     *
     * @param filterId 转场filter
     */
    public void setFilterId(int filterId) {
        this.nFilterId = filterId;
    }

    @Override
    public String toString() {
        return "Transition{" +
                "mTitle='" + mTitle + '\'' +
                ", mType=" + mType +
                ", mGrayAlphaPath='" + mGrayAlphaPath + '\'' +
                ", mDuration=" + mDuration +
                ", nFilterId=" + nFilterId +
                ", mTag=" + mTag +
                ", param=" + param +
                '}';
    }


    /* *************************************************************************************
     * PARCELABLE
	 ***************************************************************************************/
    public static final Parcelable.Creator<Transition> CREATOR = new Parcelable.Creator<Transition>() {
        @Override
        public Transition createFromParcel(Parcel source) {
            return new Transition(source);
        }

        @Override
        public Transition[] newArray(int size) {
            return new Transition[size];
        }
    };

    public Transition(Parcel in) {
        // The position is saved so that, when the first string is not the marker, the reader
        // rewinds and reads the unmarked layout.
        int pos = in.dataPosition();
        String tag = in.readString();
        if (VER_TAG.equals(tag)) {
            // version
            int ver = in.readInt();
            // The reverse flag and parameters exist only from version 2. The filter id and tag exist
            // only in marked parcels. An older parcel keeps filter id -1, a null tag, no reverse
            // and no parameters.
            if (ver >= 2) {
                this.mReverse = in.readByte() != 0;
                // Entries are added to the existing map, which is empty for an instance built by
                // this constructor.
                in.readMap(param, Transition.class.getClassLoader());
            }
            this.nFilterId = in.readInt();
            int tagType = in.readInt();
            if (tagType == TAG_PARCEL) {
                this.mTag = in.readParcelable(Transition.class.getClassLoader());
            } else if (tagType == TAG_SERIALIZABLE) {
                this.mTag = in.readSerializable();
            } else {
                this.mTag = null;
            }
        } else {
            in.setDataPosition(pos);
        }

        this.mTitle = in.readString();
        int typeOrdinal = in.readInt();
        // -1 decodes to a null type; any other value indexes TransitionType.values(), so
        // reordering that enum changes how stored parcels decode.
        this.mType = typeOrdinal == -1 ? null : TransitionType.values()[typeOrdinal];
        this.mGrayAlphaPath = in.readString();
        this.mDuration = in.readFloat();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor: marker, version, reverse byte, map, filter
        // id, tag code and tag, then title, type ordinal, gray path and duration, the last four in
        // the same order the unmarked layout uses.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeByte((byte) (this.mReverse ? 1 : 0));
        // Values added through the put overloads are Integer, Float, Point, PointF, Rect or RectF,
        // all of which writeMap can write.
        dest.writeMap(param);

        dest.writeInt(this.nFilterId);
        // Parcelable is checked first, so a tag implementing both interfaces is written as
        // Parcelable; any other tag is dropped and reads back null.
        if (mTag instanceof Parcelable) {
            dest.writeInt(TAG_PARCEL);
            dest.writeParcelable((Parcelable) mTag, flags);
        } else if (mTag instanceof Serializable) {
            dest.writeInt(TAG_SERIALIZABLE);
            dest.writeSerializable((Serializable) mTag);
        } else {
            dest.writeInt(TAG_OTHER);
        }

        dest.writeString(this.mTitle);
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeString(this.mGrayAlphaPath);
        dest.writeFloat(this.mDuration);
    }
}
