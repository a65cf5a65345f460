/*
 * A single keyframe of an animated blur. It stores the blur type, a time point, a centre point and
 * radius and intensity values, all clamped to the range 0 to 1 by their setters. build pairs this
 * keyframe's values with those of another keyframe into a VisualM.ParamSet, with the flags and
 * included keys chosen by blur type. The keyframe also round-trips through an Android Parcel in a
 * fixed field order.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.VisualM;

public class BlurKeyframe implements Parcelable {

    private VisualFilterConfig.BlurConfig.BlurType blurType;

    private float atTime;

    /**
     * 坐标x %,y %
     */
    private final PointF center = new PointF(0.5f, 0.5f);

    /**
     * Clamped to 0 to 1 by setIntensity. build sends it under two keys, default and strength.
     */
    private float intensity = 0.1f;

    private float innerRadius = 0f;


    public BlurKeyframe(VisualFilterConfig.BlurConfig.BlurType blurType) {
        this.blurType = blurType;
    }

    /**
     * Each put pairs this keyframe's value with the value from src. GAUSSIAN adds no innerRadius
     * entry. RADIAL always sends innerRadius as 0 for both ends. Any other type sends both radii.
     * src must be non-null, because its fields are read directly.
     */
    public VisualM.ParamSet build(BlurKeyframe src) {
        VisualM.ParamSet set = new VisualM.ParamSet();
        if (blurType == VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN) {
            set.flags = 65548;
        } else {
            if (blurType == VisualFilterConfig.BlurConfig.BlurType.RADIAL) {
                set.put("innerRadius", 0, 0);
            } else {
                set.put("innerRadius", innerRadius, src.innerRadius);
            }
            set.flags = 65563;
        }
        set.put("default", intensity, src.intensity);
        set.put("center", center, src.center);
        set.put("strength", intensity, src.intensity);
        return set;
    }

    public BlurKeyframe copy() {
        BlurKeyframe other = new BlurKeyframe(blurType);
        // Goes through the setters, so every value is clamped again. The centre coordinates are
        // copied into the new object's own PointF rather than shared.
        other.setCenterPointF(center).setInnerRadius(innerRadius).setIntensity(intensity).setAtTime(atTime);
        return other;
    }

    /**
     * 设置模糊中心点。
     *
     * @param center 模糊中心点，坐标x %,y %（范围为[0,1]）
     * @return this
     */
    public BlurKeyframe setCenterPointF(PointF center) {
        // Copies the coordinates into the final center field instead of keeping the caller's
        // PointF. This means later changes to the argument do not move this keyframe.
        return setCenterPointF(center.x, center.y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the Parcel constructor: type ordinal (-1 for null), centre,
        // intensity, inner radius, time.
        parcel.writeInt(blurType == null ? -1 : blurType.ordinal());
        parcel.writeParcelable(center, flags);
        parcel.writeFloat(intensity);
        parcel.writeFloat(innerRadius);
        parcel.writeFloat(atTime);
    }

    public BlurKeyframe setCenterPointF(float x, float y) {
        // Clamps each axis to the range 0 to 1. For example, (1.3, -0.2) is stored as (1, 0).
        center.set(Math.max(0, Math.min(1, x)), Math.max(0, Math.min(1, y)));
        return this;
    }

    public BlurKeyframe(Parcel in) {
        int tmpMBlurType = in.readInt();
        blurType = tmpMBlurType == -1 ? null : VisualFilterConfig.BlurConfig.BlurType.values()[tmpMBlurType];
        // The centre is copied through the clamping setter. Intensity and radius are assigned
        // directly, so the values in the parcel are not clamped again.
        PointF e = in.readParcelable(PointF.class.getClassLoader());
        setCenterPointF(e.x, e.y);
        intensity = in.readFloat();
        innerRadius = in.readFloat();
        atTime = in.readFloat();
    }

    public static final Creator<BlurKeyframe> CREATOR = new Creator<BlurKeyframe>() {
        @Override
        public BlurKeyframe createFromParcel(Parcel in) {
            return new BlurKeyframe(in);
        }

        @Override
        public BlurKeyframe[] newArray(int size) {
            return new BlurKeyframe[size];
        }
    };

    public float getAtTime() {
        return atTime;
    }

    /**
     * 获取模糊类型
     *
     * @return 模糊类型
     */
    public VisualFilterConfig.BlurConfig.BlurType getBlurType() {
        return blurType;
    }

    /**
     * 获取模糊中心点。
     */
    public PointF getCenterPointF() {
        // Returns the internal PointF itself. Changing it bypasses the clamping.
        return center;
    }

    /**
     * 获取模糊半径。
     *
     * @return 模糊半径。
     */
    public float getInnerRadius() {
        return innerRadius;
    }

    /**
     * 获取模糊强度。
     *
     * @return 模糊强度，范围为[0,1]
     */

    public float getIntensity() {
        return intensity;
    }

    /**
     * @param atTime 时间点
     * @return this
     */
    public BlurKeyframe setAtTime(float atTime) {
        this.atTime = atTime;
        return this;
    }

    public BlurKeyframe setBlurType(VisualFilterConfig.BlurConfig.BlurType blurType) {
        this.blurType = blurType;
        return this;
    }

    /**
     * 设置模糊半径。
     *
     * @param innerRadius 模糊半径[0,1]
     * @return this
     */
    public BlurKeyframe setInnerRadius(float innerRadius) {
        // For example, 1.5 is stored as 1 and -0.3 as 0.
        this.innerRadius = Math.max(0, Math.min(1, innerRadius));
        return this;
    }

    /**
     * 设置模糊强度
     *
     * @param intensity 模糊强度[0,1]
     */
    public BlurKeyframe setIntensity(float intensity) {
        this.intensity = Math.max(0, Math.min(1, intensity));
        return this;
    }

}
