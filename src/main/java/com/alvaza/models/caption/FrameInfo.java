/*
 * Parcelable record of a time and a file path. writeToParcel writes the int and then the string,
 * and the Parcel constructor used by CREATOR reads them back in that same order.
 */
package com.alvaza.models.caption;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

@Keep
public class FrameInfo implements Parcelable {
    public int time;
    //文件路径
    public String path;

    public FrameInfo(int time, String path) {
        this.time = time;
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeString(path);
    }

    /**
     * The read order must match writeToParcel exactly, because the parcel carries no field names;
     * swapping the two reads would misread it.
     */
    public FrameInfo(Parcel in) {
        time = in.readInt();
        path = in.readString();
    }

    @Override
    public String toString() {
        return "FrameInfo{" + "time=" + time + ", path='" + path + '\'' + '}';
    }

    public static final Creator<FrameInfo> CREATOR = new Creator<FrameInfo>() {
        public FrameInfo createFromParcel(Parcel in) {
            return new FrameInfo(in);
        }

        public FrameInfo[] newArray(int size) {
            return new FrameInfo[size];
        }
    };
}
