/*
 * One recorded touch point, holding position, pressure and timestamp, that is parceled inside a
 * Doodle and converted to an engine touch point when strokes are built.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

public class PointInfo implements Parcelable {
    private float x;
    private float y;
    private float pressure;
    private long timestamp;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.pressure);
        dest.writeLong(this.timestamp);
    }

    /**
     * Reads in the order writeToParcel writes, and this constructor is the only way to create an
     * instance.
     */
    public PointInfo(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.pressure = in.readFloat();
        this.timestamp = in.readLong();
    }

    public static final Creator<PointInfo> CREATOR = new Creator<PointInfo>() {
        @Override
        public PointInfo createFromParcel(Parcel source) {
            return new PointInfo(source);
        }

        @Override
        public PointInfo[] newArray(int size) {
            return new PointInfo[size];
        }
    };

    /**
     * Copies all four fields unchanged, so coordinates stay in whatever space they were recorded
     * in.
     */
    public DoodleObject.TouchPoint toTouchPoint() {
        return new DoodleObject.TouchPoint(x, y, pressure, timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
