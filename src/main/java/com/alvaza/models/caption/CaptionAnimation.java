/*
 * Holds a caption's entry and exit animation settings: a type for each side, the in and out
 * durations, fade times, push start and end points, zoom scales and the expand ratio flags. Every
 * effect setter also writes the shared inDuration or outDuration, so whichever setter runs last
 * decides those times. State moves through a tagged, versioned Parcel layout that writeToParcel
 * produces and readFromParcel consumes. The copy method and the copy constructor reuse that round
 * trip to duplicate an instance, so a new field has to be written and read in the same order in
 * both methods.
 */
package com.alvaza.models.caption;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * 字幕动画对象
 */
@Keep
public final class CaptionAnimation implements Parcelable {
    /**
     * Written right after the tag. readFromParcel reads the expand flags only when the stored
     * version is at least 2, and the out type only when it is at least 1.
     */
    private static final int VER = 2;
    /**
     * Marker written first, so readFromParcel can tell tagged data from untagged data, which
     * starts directly with the fade flag.
     */
    private static final String VER_TAG = "191226CaptionAnimationObj";

    private CaptionAnimation() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Tagged data at version 2 or more
     * carries the expand flags and the out type, and version 1 carries only the out type. At
     * version 0 the out type is later copied from the in type. Without a tag the position is
     * rewound and the out type keeps its field default.
     */
    private void readFromParcel(Parcel in) {
        // Saved because readString below consumes bytes even when the tag does not match.
        final int startPos = in.dataPosition();
        boolean bOldVersion = false;
        if (VER_TAG.equals(in.readString())) {
            int ver = in.readInt();
            if (ver >= 2) {
                bExpandIn = in.readByte() != 0;
                bExpandOut = in.readByte() != 0;
            }

            if (ver < 1) {
                bOldVersion = true;
            } else {
                final int outTypeOrdinal = in.readInt();
                // -1 encodes a null type; any other value indexes values(), so reordering the enum
                // constants changes what stored ordinals decode to.
                mAnimationTypeOut = outTypeOrdinal == -1 ? null : CaptionAnimationType.values()[outTypeOrdinal];
            }
        } else {
            // Rewinds so the first value of untagged data is read as the fade flag.
            in.setDataPosition(startPos);
        }

        isFade = in.readByte() != 0;
        mFadeIn = in.readFloat();
        mFadeOut = in.readFloat();

        final int typeOrdinal = in.readInt();
        mAnimationType = typeOrdinal == -1 ? null : CaptionAnimationType.values()[typeOrdinal];
        // Version 0 data stores no separate out type, so the exit animation mirrors the entry one.
        if (bOldVersion) {
            mAnimationTypeOut = mAnimationType;
        }
        // Either point may have been written as null, and then it is read back as null.
        mPushStartPointF = in.readParcelable(PointF.class.getClassLoader());
        mPushEndPointF = in.readParcelable(PointF.class.getClassLoader());
        zoomIn = in.readFloat();
        inDuration = in.readFloat();
        outDuration = in.readFloat();
        zoomOut = in.readFloat();
    }

    /**
     * 拷贝一个
     *
     * @return 拷贝的CaptionAnimation对象
     */
    public CaptionAnimation copy() {
        // Duplicates through a temporary Parcel. The position must be reset to 0 before reading,
        // otherwise reading would start after the written data.
        CaptionAnimation dst = new CaptionAnimation();
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);

        parcel.setDataPosition(0);
        dst.readFromParcel(parcel);
        parcel.recycle();
        return dst;
    }

    /**
     * 设置动画
     *
     * @param type 字幕动画类型
     */
    public void setAnimationType(CaptionAnimationType type) {
        // Applies one type to both sides and keeps the current durations, unless the type is null,
        // which zeroes both.
        setAnimationTypeIn(type);
        setAnimationTypeOut(type);
    }

    /**
     * 设置动画
     *
     * @param type 字幕动画类型
     */
    public void setAnimationTypeIn(CaptionAnimationType type) {
        // Passes the current inDuration so only the type changes; a null type still resets the
        // duration to 0.
        setAnimationTypeIn(type, inDuration);
    }

    /**
     * 设置动画
     *
     * @param type 字幕动画类型
     */
    public void setAnimationTypeOut(CaptionAnimationType type) {
        setAnimationTypeOut(type, outDuration);
    }

    /**
     * 设置展开的效果
     */
    public void setExpand(float inDuration, float outDuration) {
        // Treats both durations as plain times (ratio false). Negative values are clamped, so -1
        // becomes 0.
        setExpandIn(inDuration, false);
        setExpandOut(outDuration, false);
    }

    public void setExpandIn(float duration, boolean ratio) {
        this.inDuration = Math.max(0, duration);
        // When true, the duration is meant as a ratio rather than a time.
        this.bExpandIn = ratio;
    }

    /**
     * 设置展开的效果
     *
     * @param duration 时长
     * @param ratio    true 则表示为显示时长
     */
    public void setExpandOut(float duration, boolean ratio) {
        this.outDuration = Math.max(0, duration);
        this.bExpandOut = ratio;
    }


    /**
     * 设置字幕的渐现渐隐时长
     *
     * @param enable  不再生效
     * @param fadeIn  渐现时长, 单位秒(s)
     * @param fadeOut 渐隐时长，单位秒(s)
     */
    public void setFadeInOut(boolean enable, float fadeIn, float fadeOut) {
        // The enable argument is ignored and isFade is left unchanged.
        mFadeIn = fadeIn;
        mFadeOut = fadeOut;
    }

    public void setFadeIn(float fadeIn) {
        this.mFadeIn = fadeIn;
    }

    public float getFadeOut() {
        return mFadeOut;
    }

    public void setFadeOut(float fadeOut) {
        this.mFadeOut = fadeOut;
    }

    /**
     * 移动模式：滑动移动
     *
     * @param startPointF 开始点坐标
     * @param startTime   开始点时间
     * @param endPointF   结束点坐标
     * @param endTime     结束点时间
     */
    public void setMove(PointF startPointF, float startTime, PointF endPointF, float endTime) {
        // Overwrites both shared durations, so it replaces any times set earlier by the zoom,
        // expand or type setters.
        setMoveIn(startPointF, startTime);
        setMoveOut(endPointF, endTime);
    }

    public void setMoveIn(PointF startPointF, float startTime) {
        // Stores a new PointF, so later changes to the caller's object do not leak in. A null
        // point keeps the previous one, but the duration below is still overwritten.
        if (startPointF != null)
            this.mPushStartPointF = new PointF(startPointF.x, startPointF.y);
        this.inDuration = startTime;
    }

    public void setMoveOut(PointF endPointF, float endTime) {
        if (endPointF != null)
            this.mPushEndPointF = new PointF(endPointF.x, endPointF.y);
        this.outDuration = endTime;
    }

    /**
     * 设置缩放效果
     *
     * @param zoomIn      设置缩放比例 slop [0.01f,3]
     * @param inDuration  缩放时间
     * @param zoomOut     缩放比例 slop [0.01f,3]
     * @param outDuration 缩放时间
     */
    public void setZoom(float zoomIn, float inDuration, float zoomOut, float outDuration) {
        setZoomIn(zoomIn, inDuration);
        setZoomOut(zoomOut, outDuration);
    }

    public void setZoomIn(float zoomIn, float inDuration) {
        // Clamps the scale to the range 0.01 to 3: 5 becomes 3, 0 becomes 0.01, and 1.5 is kept.
        this.zoomIn = Math.min(3, Math.max(0.01f, zoomIn));
        this.inDuration = inDuration;
    }

    public void setZoomOut(float zoomOut, float outDuration) {
        this.zoomOut = Math.min(3, Math.max(0.01f, zoomOut));
        this.outDuration = outDuration;
    }

    /*****************************字幕动画模式定义***********************************************************************************************/
    public enum CaptionAnimationType {
        /**
         * 字幕滑动移动
         */
        MO_ANIMATION_TYPE_MOVE,
        /**
         * 缩放放大缩小
         */
        MO_ANIMATION_TYPE_ZOOM,
        /**
         * 无缩放展开收缩
         */
        MO_ANIMATION_TYPE_EXPAND,
        /**
         * 渐现渐隐
         */
        MO_ANIMATION_TYPE_FADE,
    }

    /**
     * transient only affects Java serialization; the flag is still written to and read from the
     * Parcel.
     */
    @Deprecated // 字幕渐现渐隐，默认启用
    private transient boolean isFade = true;

    /**
     * Both sides default to fade; null means no animation on that side.
     */
    private CaptionAnimationType mAnimationType = CaptionAnimationType.MO_ANIMATION_TYPE_FADE,
            mAnimationTypeOut = CaptionAnimationType.MO_ANIMATION_TYPE_FADE;
    private PointF mPushStartPointF;//推进开始
    private PointF mPushEndPointF;//推进结束
    private float zoomIn = 1.0f;
    private float zoomOut = 1.0f;

    /**
     * Small nonzero defaults; the type setters replace them with 0 when given a null type.
     */
    private float inDuration = 0.001f;// 时间
    private float outDuration = 0.001f;// 时间

    private float mFadeIn = 0;    //渐现渐隐时间，单位秒(s)
    private float mFadeOut = 0;

    private boolean bExpandIn = false;   // time代表为比例，即所有不足的时长跟随比例增加。
    private boolean bExpandOut = false;




    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null type forces the duration to 0 whatever Duration holds.
     */
    public void setAnimationTypeIn(CaptionAnimationType type, float Duration) {
        mAnimationType = type;
        if (type == null)
            inDuration = 0;
        else
            inDuration = Duration;
    }

    public void setAnimationTypeOut(CaptionAnimationType type, float Duration) {
        mAnimationTypeOut = type;
        if (type == null)
            outDuration = 0;
        else
            outDuration = Duration;
    }

    /**
     * Writes the tag, the version, the expand flags and the out type first, then the remaining
     * fields in the order untagged data uses, which readFromParcel depends on.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(VER_TAG);
        out.writeInt(VER);


        out.writeByte((byte) (bExpandIn ? 1 : 0));
        out.writeByte((byte) (bExpandOut ? 1 : 0));

        out.writeInt(mAnimationTypeOut == null ? -1 : mAnimationTypeOut.ordinal());


        out.writeByte((byte) (isFade ? 1 : 0));
        out.writeFloat(mFadeIn);
        out.writeFloat(mFadeOut);

        out.writeInt(mAnimationType == null ? -1 : mAnimationType.ordinal());
        out.writeParcelable(mPushStartPointF, flags);
        out.writeParcelable(mPushEndPointF, flags);
        out.writeFloat(zoomIn);
        out.writeFloat(inDuration);
        out.writeFloat(outDuration);
        out.writeFloat(zoomOut);
    }

    public CaptionAnimationType getAnimationType() {
        return mAnimationType;
    }
    public CaptionAnimationType getAnimationTypeOut() {
        return mAnimationTypeOut;
    }

    public float getFadeIn() {
        return mFadeIn;
    }

    public PointF getPushEndPointF() {
        return mPushEndPointF;
    }

    public PointF getPushStartPointF() {
        return mPushStartPointF;
    }

    public float getZoomIn() {
        return zoomIn;
    }

    public float getZoomOut() {
        return zoomOut;
    }

    public float getInDuration() {
        return inDuration;
    }

    public float getOutDuration() {
        return outDuration;
    }

    @Override
    public String toString() {
        return "CaptionAnimation{" +
                "isFade=" + isFade +
                ", mFadeIn=" + mFadeIn +
                ", mFadeOut=" + mFadeOut +
                ", bExpandIn=" + bExpandIn +
                ", bExpandOut=" + bExpandOut +
                ", mAnimationType=" + mAnimationType +
                ", mAnimationTypeOut=" + mAnimationTypeOut +
                ", mPushStartPointF=" + mPushStartPointF +
                ", mPushEndPointF=" + mPushEndPointF +
                ", zoomIn=" + zoomIn +
                ", inDuration=" + inDuration +
                ", outDuration=" + outDuration +
                ", zoomOut=" + zoomOut +
                '}';
    }

    /**
     * 是否为展开效果
     */
    public boolean isExpandIn() {
        return bExpandIn;
    }

    /**
     * 是否为展开效果
     */
    public boolean isExpandOut() {
        return bExpandOut;
    }

    /**
     * Passing null leaves both types null and both durations 0.
     */
    public CaptionAnimation(CaptionAnimationType type) {
        setAnimationType(type);
    }

    /**
     * A null source leaves every field at its default. Otherwise the fields are copied through a
     * Parcel round trip, so the points become new PointF objects.
     */
    public CaptionAnimation(CaptionAnimation other) {
        if (null == other) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        other.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        readFromParcel(parcel);
        parcel.recycle();
    }

    /**
     * Reads from the Parcel's current position, so the caller must place it at the start of this
     * object's data.
     */
    public CaptionAnimation(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CaptionAnimation> CREATOR = new Creator<CaptionAnimation>() {
        @Override
        public CaptionAnimation createFromParcel(Parcel source) {
            return new CaptionAnimation(source);
        }


        @Override
        public CaptionAnimation[] newArray(int size) {
            return new CaptionAnimation[size];
        }
    };
}
