/*
 * Parcelable value for an animation: id, duration, cycle duration, and screen and kok flags. The
 * parcel starts with a tag and a version number. Newer fields come before older ones, and animId
 * and duration come last. The reading constructor uses the version to know which optional fields
 * are present. copy builds an equal instance.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

@Keep
public class SimpleAnimation implements Parcelable {

    public static final Parcelable.Creator<SimpleAnimation> CREATOR = new Parcelable.Creator<SimpleAnimation>() {

        @Override
        public SimpleAnimation createFromParcel(Parcel source) {
            return new SimpleAnimation(source);
        }

        @Override
        public SimpleAnimation[] newArray(int size) {
            return new SimpleAnimation[size];
        }
    };
    /**
     * Marks a versioned parcel; without it, the reader expects only animId followed by duration.
     */
    private static final java.lang.String VER_TAG = "201221simpleobj";
    private static final int VER = 3;
    private final int animId;
    private final float duration;
    private boolean isScreen;
    private float cycleDuration = 0;
    private boolean isKok;

    public SimpleAnimation(int animId, float duration, boolean isScreen) {
        this.animId = animId;
        this.duration = duration;
        this.isScreen = isScreen;
    }

    public SimpleAnimation(int animId, float duration, boolean isScreen,
                           float cycleDuration) {
        this.animId = animId;
        this.duration = duration;
        this.isScreen = isScreen;
        this.cycleDuration = cycleDuration;
    }

    public SimpleAnimation(int animId, float duration, float cycleDuration,
                           boolean isKok) {
        this.animId = animId;
        this.duration = duration;
        this.cycleDuration = cycleDuration;
        this.isKok = isKok;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Version 3 carries isKok, cycleDuration and
     * isScreen. Version 2 has no isKok, and version 1 has only isScreen. When the tag does not
     * match, the read position is rewound so that animId is read from where the string began.
     */
    public SimpleAnimation(Parcel in) {
        final int startPos = in.dataPosition();
        final String tag = in.readString();
        if (VER_TAG.equals(tag)) {
            final int version = in.readInt();
            if (version >= 3) {
                isKok = in.readByte() != 0;
            }
            if (version >= 2) {
                cycleDuration = in.readFloat();
            }
            if (version >= 1) {
                isScreen = in.readByte() == 1;
            }
        } else {
            in.setDataPosition(startPos);
        }
        animId = in.readInt();
        duration = in.readFloat();
    }

    /**
     * The constructor used has no isScreen parameter, so isScreen is copied separately afterwards.
     */
    public SimpleAnimation copy() {
        SimpleAnimation copy = new SimpleAnimation(animId, duration,
                cycleDuration, isKok);
        copy.isScreen = isScreen;
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAnimId() {
        return animId;
    }

    public float getCycleDuration() {
        return cycleDuration;
    }

    public float getDuration() {
        return duration;
    }

    public boolean isKok() {
        return isKok;
    }

    public boolean isScreen() {
        return isScreen;
    }

    public void setCycleDuration(float cycleDuration) {
        this.cycleDuration = cycleDuration;
    }

    @Override
    public String toString() {
        return "SimpleAnimation{" + "animId=" + animId + ", duration="
                + duration + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Always writes version 3 with every field. Changing this order needs the same change in
        // the reading constructor.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeByte((byte) (isKok ? 1 : 0));
        dest.writeFloat(cycleDuration);
        dest.writeByte((byte) (isScreen ? 1 : 0));
        dest.writeInt(animId);
        dest.writeFloat(duration);
    }
}
