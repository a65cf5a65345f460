/*
 * An immutable value passed between Android components as a Parcelable, with all five fields fixed
 * at construction. The Parcel constructor and writeToParcel must keep the same field order, the
 * two strings first and then the three ints, or values land in the wrong fields.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sound taken from a local file: the file, its name and the part used (ms).
 */
public class AudioMusicInfo implements Parcelable {

    private final String path;
    private final String name;
    private final int start;
    private final int end;
    private final int duration;

    /**
     * Nothing checks that start comes before end or lies within duration; callers must ensure
     * that.
     */
    public AudioMusicInfo(String path, String name, int start, int end, int duration) {
        this.path = path;
        this.name = name;
        this.start = start;
        this.end = end;
        this.duration = duration;
    }

    protected AudioMusicInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        start = in.readInt();
        end = in.readInt();
        duration = in.readInt();
    }

    /**
     * Android looks this field up by name to rebuild instances from a Parcel, so it must stay
     * public static final.
     */
    public static final Creator<AudioMusicInfo> CREATOR = new Creator<AudioMusicInfo>() {
        @Override
        public AudioMusicInfo createFromParcel(Parcel in) {
            return new AudioMusicInfo(in);
        }

        @Override
        public AudioMusicInfo[] newArray(int size) {
            return new AudioMusicInfo[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(duration);
    }
}
