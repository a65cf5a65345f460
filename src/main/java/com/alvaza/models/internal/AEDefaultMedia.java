/*
 * Holds a media file path and display name plus two integer settings, type and mode, and carries
 * them across an Android Parcel. The two-argument constructor leaves type and mode at 0 until
 * their setters are called. writeToParcel and the Parcel constructor must keep the same field
 * order (path, name, type, mode), because a Parcel is read back strictly in sequence.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class AEDefaultMedia implements Parcelable {
    private String path;
    private String name; // 名字
    private int type;
    private int mode;

    public AEDefaultMedia(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.mode);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Reads the four fields in exactly the order writeToParcel wrote them.
     */
    public AEDefaultMedia(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.mode = in.readInt();
    }

    public static final Creator<AEDefaultMedia> CREATOR = new Creator<AEDefaultMedia>() {
        @Override
        public AEDefaultMedia createFromParcel(Parcel source) {
            return new AEDefaultMedia(source);
        }

        @Override
        public AEDefaultMedia[] newArray(int size) {
            return new AEDefaultMedia[size];
        }
    };
}
