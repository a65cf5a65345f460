/*
 * Parcelable display span with a begin time and an end time. It is parceled as two ints, begin
 * first, and rebuilt through CREATOR and the Parcel constructor.
 */
package com.alvaza.models.caption;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * 显示时间段：开始、结束
 */
@Keep
public class TimeArray implements Parcelable {
    private int begin;
    private int end;

    public TimeArray(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(begin);
        dest.writeInt(end);
    }

    /**
     * Reads begin before end to mirror writeToParcel, since the parcel holds only positions and no
     * names.
     */
    public TimeArray(Parcel in) {
        begin = in.readInt();
        end = in.readInt();
    }

    /**
     * 获得显示开始时间
     */
    public int getBegin() {
        return begin;
    }

    /**
     * 获得显示时长
     */
    public int getDuration() {
        // Worked out on each call rather than stored: begin 1000 and end 3500 give 2500, and an
        // end before begin gives a negative result.
        return end - begin;
    }

    /**
     * 获得显示结束时间
     */
    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "TimeArray{" + "begin=" + begin + ", end=" + end + '}';
    }

    public static final Creator<TimeArray> CREATOR = new Creator<TimeArray>() {
        public TimeArray createFromParcel(Parcel in) {
            return new TimeArray(in);
        }

        public TimeArray[] newArray(int size) {
            return new TimeArray[size];
        }
    };
}
