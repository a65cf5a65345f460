/*
 * Groups animation keyframes with the timeline span they occupy, a trim range and an audio mute
 * flag, and can be passed through a Parcel. Fields are written to and read from the Parcel in one
 * fixed order, so a new field has to go at the same position in both the Parcel constructor and
 * writeToParcel. The shorter constructors leave the trim range at zero, and only setAudioMute
 * changes the mute flag.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AnimationGroup implements Parcelable {
    private float lineFrom = 0;
    private float lineTo = 0;
    private float trimStart = 0;
    private float trimEnd = 0;
    private List<AnimationObject> animationObjects;
    private boolean audioMute = false;

    public static final Creator<AnimationGroup> CREATOR = new Creator<AnimationGroup>() {
        @Override
        public AnimationGroup createFromParcel(Parcel in) {
            return new AnimationGroup(in);
        }

        @Override
        public AnimationGroup[] newArray(int size) {
            return new AnimationGroup[size];
        }
    };

    public AnimationGroup(float lineFrom, float lineTo, float trimStart, float trimEnd, List<AnimationObject> animationObjects) {
        this.lineFrom = lineFrom;
        this.lineTo = lineTo;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        this.animationObjects = animationObjects;
    }

    public AnimationGroup(float lineFrom, float lineTo, List<AnimationObject> animationObjects) {
        this.lineFrom = lineFrom;
        this.lineTo = lineTo;
        this.animationObjects = animationObjects;
    }

    public AnimationGroup(List<AnimationObject> animationObjects) {
        this.animationObjects = animationObjects;
    }

    /**
     * Reads in the order writeToParcel writes: lineFrom, lineTo, trimStart, trimEnd, the object
     * list, then the mute flag.
     */
    public AnimationGroup(Parcel in) {
        lineFrom = in.readFloat();
        lineTo = in.readFloat();
        trimStart = in.readFloat();
        trimEnd = in.readFloat();
        // Uses AnimationObject.CREATOR, which checks for its marker string before reading each
        // object.
        animationObjects = in.createTypedArrayList(AnimationObject.CREATOR);
        audioMute = in.readByte() == 1;//1 == true  0 == false;
    }

    public List<AnimationObject> getAnimationObjectList() {
        return animationObjects;
    }

    /**
     * False both for a null list and for an empty one.
     */
    public boolean isValid() {
        return animationObjects != null && animationObjects.size() > 0;
    }

    /**
     * Copies the list but not its elements, so both groups share the same AnimationObject
     * instances and an edit to one object shows in both. An invalid group gets an empty list
     * rather than null.
     */
    public AnimationGroup copy() {
        List<AnimationObject> list = new ArrayList<>();
        if (isValid()) {
            list.addAll(animationObjects);
        }
        AnimationGroup animationGroup = new AnimationGroup(getLineFrom(), getLineTo(), getTrimStart(), getTrimEnd(), list);
        animationGroup.setAudioMute(audioMute);
        return animationGroup;
    }

    /**
     * Rounds the span to three decimals, half up: lineFrom 0.3333 and lineTo 2.5 give 2.1667,
     * which is returned as 2.167. A reversed span gives a negative duration.
     */
    public float getLineDuration() {
        float duration = lineTo - lineFrom;
        BigDecimal bigDecimal = new BigDecimal(duration);
        return bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(lineFrom);
        dest.writeFloat(lineTo);
        dest.writeFloat(trimStart);
        dest.writeFloat(trimEnd);
        dest.writeTypedList(animationObjects);
        dest.writeInt(audioMute ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AnimationGroup{" +
                "lineFrom=" + lineFrom +
                ", lineTo=" + lineTo +
                ", trimStart=" + trimStart +
                ", trimEnd=" + trimEnd +
                ", mAudioMute=" + audioMute +
                '}';
    }

    public float getLineFrom() {
        return lineFrom;
    }

    public float getLineTo() {
        return lineTo;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    /**
     * @param audioMute false:使用音效 反之 不使用音效
     */
    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }
}
