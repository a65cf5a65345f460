/*
 * Holds one keyframe of an animation: its time within the group and its position, given as either
 * a bounding rectangle or four corner points. It also carries rotation, scale, alpha, anchor,
 * interpolation, a clip viewport, filters, optional mask and blur keyframes, and a free tag.
 * setRectPosition, setClipRect and the keyframe setters store copies, and copy duplicates each
 * field but shares the tag. The object travels through a Parcel in a versioned format that begins
 * with a marker string and a version number. When the marker is absent, the Parcel constructor
 * falls back to an older unmarked layout.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnimationObject implements Parcelable {
    private float atTime;
    /**
     * Free object kept with the keyframe; it survives a Parcel only if it is Parcelable or
     * Serializable.
     */
    private Object tag;
    private PointF anchorPoint;
    private int rotate;
    /**
     * Defaults to 1, so an object built without setScale, or read from a parcel older than version
     * 4, is unscaled.
     */
    private float scale = 1;
    private RectF rectPosition = null;//外接矩形框[左上，右下]
    private Rect clipRect = null;
    private float alpha = 1.0f;
    private AnimationInterpolation animationInterpolation;
    private PointF lt;//四顶点[左上，右上，左下，右下](相对于canvas的坐标)
    private PointF rt;
    private PointF lb;
    private PointF rb;
    /**
     * True by default. setRectPosition sets it and setShowPointFs clears it, so the later of those
     * two calls decides which geometry the flag selects.
     */
    private boolean showByRectF = true;
    private List<VisualFilterConfig> visualFilterConfigs;
    private MaskObject.KeyFrame keyFrame;


    private BlurKeyframe blurKeyframe;

    /**
     * Written after the marker. The Parcel constructor reads each newer field only when the stored
     * version is at least the version that added it.
     */
    private final int version = 5;//版本

    /**
     * @param lt 相对于canvas的点位
     * @param rt 相对于canvas的点位
     * @param lb 相对于canvas的点位
     * @param rb 相对于canvas的点位
     */
    public AnimationObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        // The points are stored as given, not copied, so later changes to them show up in this
        // object.
        this.lt = lt;
        this.rt = rt;
        this.lb = lb;
        this.rb = rb;
        showByRectF = false;
        return this;
    }

    /**
     * @param rectPosition 相对于canvas的点位
     */
    public AnimationObject setRectPosition(RectF rectPosition) {
        // Copies the rectangle, so the caller may reuse its RectF.
        this.rectPosition = new RectF(rectPosition);
        showByRectF = true;
        return this;
    }


    /**
     * RectF 与 四顶点坐标 二选一
     *
     * @return 是外接矩形 or 经过四顶点变形之后的图形
     */
    public boolean isShowByRectF() {
        return showByRectF;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        // Clamps to the range 0 to 1: 1.5 is stored as 1.0 and -0.2 as 0.
        this.alpha = Math.min(1.0f, Math.max(0.f, alpha));
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public PointF getLt() {
        return lt;
    }

    public PointF getRt() {
        return rt;
    }

    public PointF getLb() {
        return lb;
    }

    public PointF getRb() {
        return rb;
    }

    public Rect getClipRect() {
        return clipRect;
    }

    /**
     * @param clipRect glViewport: 原始视频绑定图层遮罩中间过程的视口
     */
    public AnimationObject setClipRect(Rect clipRect) {
        // Copies the rectangle; clipIsValid reports whether a non-empty one is set.
        this.clipRect = new Rect(clipRect);
        return this;
    }

    public RectF getRectPosition() {
        return rectPosition;
    }

    public AnimationObject() {
    }

    /**
     * @param atTime see {@link #setAtTime(float)}
     */
    public AnimationObject(float atTime) {
        this.atTime = atTime;
    }

    /**
     * 获取遮罩矩阵关键帧
     */
    public MaskObject.KeyFrame getKeyFrame() {
        if (null != keyFrame) {
            // Stamps the stored keyframe with this object's atTime before returning a copy, so the
            // returned keyframe carries the current time even if setAtTime ran after setKeyFrame.
            keyFrame.setAtTime(atTime);
            return keyFrame.copy();
        }
        return null;
    }

    /**
     * 设置遮罩矩阵关键帧
     */
    public void setKeyFrame(MaskObject.KeyFrame keyFrame) {
        if (null == keyFrame) {
            this.keyFrame = null;
        } else {
            // Stores a copy, so later changes to the caller's keyframe don't affect this object.
            this.keyFrame = keyFrame.copy();
        }
    }


    /**
     * 获取模糊关键帧
     */
    public BlurKeyframe getBlurKeyframe() {
        if (null != blurKeyframe) {
            // Applies the same time stamping as getKeyFrame to the blur keyframe.
            blurKeyframe.setAtTime(atTime);
            return blurKeyframe.copy();
        }
        return null;
    }

    /**
     * set 模糊关键帧
     */
    public void setBlurKeyframe(BlurKeyframe blurKeyframe) {
        if (null == blurKeyframe) {
            this.blurKeyframe = null;
        } else {
            this.blurKeyframe = blurKeyframe.copy();
        }
    }

    public AnimationObject setRotate(int rotate) {
        this.rotate = rotate;
        return this;
    }


    public void setTAG(Object object) {
        tag = object;
    }

    public Object getTAG() {
        return tag;
    }

    public static final Creator<AnimationObject> CREATOR = new Creator<AnimationObject>() {
        @Override
        public AnimationObject createFromParcel(Parcel in) {
            return new AnimationObject(in);
        }

        @Override
        public AnimationObject[] newArray(int size) {
            return new AnimationObject[size];
        }
    };

    public AnimationObject(Parcel parcel) {
        // Saved so the read position can be rewound when the marker check fails.
        int position = parcel.dataPosition();
        String marker = "180724AnimObj";
        // The marker string comes first in the current format. Reading it from an unmarked parcel
        // consumes data, hence the rewind in the else branch.
        if (marker.equals(parcel.readString())) {
            int readVersion = parcel.readInt();
            // The version-gated fields are read in the order writeToParcel writes them: blur
            // keyframe, scale, mask keyframe, then tag.
            if (readVersion >= 5) {
                blurKeyframe = parcel.readParcelable(VisualFilterConfig.BlurConfig.class.getClassLoader());
            }
            if (readVersion >= 4) {
                scale = parcel.readFloat();
            }
            if (readVersion >= 3) {
                keyFrame = parcel.readParcelable(MaskObject.KeyFrame.class.getClassLoader());
            }
            if (readVersion >= 2) {
                // -200 means a Parcelable tag and -201 a Serializable one. Any other value,
                // including the -202 written for other tag types, leaves the tag null.
                int tagFlag = parcel.readInt();
                if (tagFlag == -200) {
                    tag = parcel.readParcelable(getClass().getClassLoader());
                } else if (tagFlag == -201) {
                    tag = parcel.readSerializable();
                } else {
                    tag = null;
                }
            }
            // From here on the layout matches the unmarked legacy one, followed by the filters and
            // the clip rectangle.
            atTime = parcel.readFloat();
            anchorPoint = parcel.readParcelable(PointF.class.getClassLoader());
            rotate = parcel.readInt();
            rectPosition = parcel.readParcelable(RectF.class.getClassLoader());
            alpha = parcel.readFloat();
            int index = parcel.readInt();
            // -1, or an ordinal past the end of the enum, gives null.
            animationInterpolation = index != -1 && index < AnimationInterpolation.values().length ? AnimationInterpolation.values()[index] : null;
            lt = parcel.readParcelable(PointF.class.getClassLoader());
            rt = parcel.readParcelable(PointF.class.getClassLoader());
            lb = parcel.readParcelable(PointF.class.getClassLoader());
            rb = parcel.readParcelable(PointF.class.getClassLoader());
            showByRectF = parcel.readByte() != 0;
            visualFilterConfigs = parcel.createTypedArrayList(VisualFilterConfig.CREATOR);
            clipRect = parcel.readParcelable(Rect.class.getClassLoader());
        } else {
            // Rewinds to before the failed marker read, so the legacy reader starts at the first
            // field.
            parcel.setDataPosition(position);
            readLegacyParcel(parcel);
        }

    }

    /**
     * Reads the unmarked layout, which has no scale, tag, keyframes, filters or clip rectangle;
     * those fields keep their defaults, such as scale 1.
     */
    @Deprecated
    private void readLegacyParcel(Parcel parcel) {
        atTime = parcel.readFloat();
        anchorPoint = parcel.readParcelable(PointF.class.getClassLoader());
        rotate = parcel.readInt();
        rectPosition = parcel.readParcelable(RectF.class.getClassLoader());
        alpha = parcel.readFloat();
        int index = parcel.readInt();
        animationInterpolation = index == -1 ? null : AnimationInterpolation.values()[index];
        lt = parcel.readParcelable(PointF.class.getClassLoader());
        rt = parcel.readParcelable(PointF.class.getClassLoader());
        lb = parcel.readParcelable(PointF.class.getClassLoader());
        rb = parcel.readParcelable(PointF.class.getClassLoader());
        showByRectF = parcel.readByte() != 0;
    }

    /**
     * Builds a new object field by field. Points and rectangles are reallocated, filters and
     * keyframes go through their own copy methods, and the tag reference is shared.
     */
    public AnimationObject copy() {
        AnimationObject animationObject = new AnimationObject();
        animationObject.atTime = atTime;
        animationObject.scale = scale;
        if (anchorPoint != null) {
            animationObject.anchorPoint = new PointF(anchorPoint.x, anchorPoint.y);
        }
        animationObject.rotate = rotate;
        if (rectPosition != null) {
            animationObject.rectPosition = new RectF(rectPosition);
        }
        animationObject.showByRectF = showByRectF;
        animationObject.alpha = alpha;
        animationObject.animationInterpolation = animationInterpolation;
        if (lt != null) {
            animationObject.lt = new PointF(lt.x, lt.y);
        }
        if (rt != null) {
            animationObject.rt = new PointF(rt.x, rt.y);
        }
        if (lb != null) {
            animationObject.lb = new PointF(lb.x, lb.y);
        }
        if (rb != null) {
            animationObject.rb = new PointF(rb.x, rb.y);
        }
        if (visualFilterConfigs != null && visualFilterConfigs.size() > 0) {
            animationObject.visualFilterConfigs = new ArrayList<>();
            for (int i = 0, iLen = visualFilterConfigs.size(); i < iLen; i++) {
                animationObject.visualFilterConfigs.add(visualFilterConfigs.get(i).copy());
            }
        }
        if (clipRect != null) {
            animationObject.clipRect = new Rect(clipRect);
        }
        if (null != tag) {
            animationObject.tag = this.tag;
        }
        // setKeyFrame copies again, so the new object never holds the same keyframe instance as
        // this one.
        if (null != keyFrame) {
            animationObject.setKeyFrame(keyFrame.copy());
        }
        if (null != blurKeyframe) {
            animationObject.setBlurKeyframe(blurKeyframe.copy());
        }
        return animationObject;
    }


    /**
     * False for a null rectangle and for one with zero or negative width or height.
     */
    public boolean clipIsValid() {
        return clipRect != null && !clipRect.isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the marker checked in the Parcel constructor, and every write below must keep
        // the order in which that constructor reads.
        dest.writeString("180724AnimObj");
        dest.writeInt(version);
        dest.writeParcelable(blurKeyframe, flags);
        dest.writeFloat(scale);
        dest.writeParcelable(keyFrame, flags);
        // A tag that is both Parcelable and Serializable is written as Parcelable, because that
        // test comes first.
        if (tag instanceof Parcelable) {
            dest.writeInt(-200);
            dest.writeParcelable((Parcelable) tag, flags);
        } else if (tag instanceof Serializable) {
            dest.writeInt(-201);
            dest.writeSerializable((Serializable) tag);
        } else {
            dest.writeInt(-202);//用于解决不支持Serializable和Parcelable类型的数据
        }
        dest.writeFloat(atTime);
        dest.writeParcelable(anchorPoint, flags);
        dest.writeInt(rotate);
        dest.writeParcelable(rectPosition, flags);
        dest.writeFloat(alpha);
        // Writes the ordinal of the interpolation, or -1 for none. Reordering the enum constants
        // would change what stored parcels decode to.
        dest.writeInt(animationInterpolation == null ? -1 : animationInterpolation.ordinal());
        dest.writeParcelable(lt, flags);
        dest.writeParcelable(rt, flags);
        dest.writeParcelable(lb, flags);
        dest.writeParcelable(rb, flags);
        dest.writeByte((byte) (showByRectF ? 1 : 0));//true == (byte) 1          false==(byte) 0
        dest.writeTypedList(visualFilterConfigs);
        dest.writeParcelable(clipRect, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getAtTime() {
        return atTime;
    }

    /**
     * @param atTime 相对于 整个AnimationGroup 时间
     */
    public AnimationObject setAtTime(float atTime) {
        // Also changes the time that getKeyFrame and getBlurKeyframe stamp on the copies they
        // return.
        this.atTime = atTime;
        return this;
    }

    public PointF getAnchorPoint() {
        return anchorPoint;
    }

    /**
     * @param anchorPoint 相对于canvas的坐标点;图形矩阵的旋转中心点
     */
    public AnimationObject setAnchorPoint(PointF anchorPoint) {
        // Stored without copying.
        this.anchorPoint = anchorPoint;
        return this;
    }

    public int getRotate() {
        return rotate;
    }

    public AnimationInterpolation getAnimationInterpolation() {
        return animationInterpolation;
    }

    /**
     * @param animationInterpolation 变形插值器
     */
    public AnimationObject setAnimationInterpolation(AnimationInterpolation animationInterpolation) {
        this.animationInterpolation = animationInterpolation;
        return this;
    }

    /**
     * @param visualFilterConfig 添加滤镜
     */
    public void addVisualFilterConfig(VisualFilterConfig visualFilterConfig) {
        // A null filter is ignored. The list is created on first use, so getVisualFilterConfigList
        // returns null until a filter is added.
        if (null != visualFilterConfig) {
            if (visualFilterConfigs == null) {
                visualFilterConfigs = new ArrayList<>();
            }
            visualFilterConfigs.add(visualFilterConfig);
        }
    }

    public List<VisualFilterConfig> getVisualFilterConfigList() {
        return visualFilterConfigs;
    }


    @Override
    public String toString() {
        return "AnimationObject{" +
                "atTime=" + atTime +
                ", rotate=" + rotate +
                ", mShowRectF=" + rectPosition +
                '}';
    }


    /**
     * Read and written by ordinal, so the order of the constants is part of the Parcel format.
     */
    public enum AnimationInterpolation {
        LINER,                      //线性
        ACCELERATE_DECELERATE,      //加速减速
        ACCELERATE,                 //加速
        DECELERATE,                 //减速
        CYCLE;                      //循环

        /**
         * Looks up a constant by ordinal: 0 gives LINER and 4 gives CYCLE, and any other value
         * throws ArrayIndexOutOfBoundsException.
         */
        public static AnimationInterpolation valueOf(int v) {
            return values()[v];
        }
    }


}
