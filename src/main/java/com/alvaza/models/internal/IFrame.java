/*
 * Records one I-frame of a video, its time in ms and the path of its file, and lets the pair
 * travel through an Android Parcel. A constructor sets both values, and afterwards they are only
 * read.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

@Keep
public class IFrame implements Parcelable {

    /**
     * @param atTime I帧ms
     * @param path   文件路径
     */
    public IFrame(final int atTime, final String path) {
        this.atTime = atTime;
        this.path = path;
    }

    /**
     * @see {@link #getAtTime()}
     */
    private int atTime;
    /**
     * @see {@link #getPath()}
     */
    private String path;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads atTime and then path, matching this order, so the two must
        // change together.
        dest.writeInt(this.atTime);
        dest.writeString(this.path);
    }

    public IFrame(Parcel in) {
        this.atTime = in.readInt();
        this.path = in.readString();
    }

    public static final Creator<IFrame> CREATOR = new Creator<IFrame>() {
        @Override
        public IFrame createFromParcel(Parcel source) {
            return new IFrame(source);
        }

        @Override
        public IFrame[] newArray(int size) {
            return new IFrame[size];
        }
    };

    /**
     * 获得I帧在视频里面的时间
     *
     * @return 时间ms
     */
    public int getAtTime() {
        return atTime;
    }

    /**
     * @return 文件路径
     */
    public String getPath() {
        return path;
    }


    @Override
    public String toString() {
        return "IFrame{" +
                "atTime=" + atTime +
                ", path='" + path + '\'' +
                '}';
    }
}
