package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One downloadable item of a catalogue category: its id, cover, file url and, once downloaded, its local path.
 */
public class ICategoryApi implements Parcelable {

    private final String id;
    private final String cover;
    private final String file;
    private String localPath;

    public ICategoryApi(String id, String cover, String file) {
        this.id = id;
        this.cover = cover;
        this.file = file;
    }

    protected ICategoryApi(Parcel in) {
        id = in.readString();
        cover = in.readString();
        file = in.readString();
        localPath = in.readString();
    }

    public static final Creator<ICategoryApi> CREATOR = new Creator<ICategoryApi>() {
        @Override
        public ICategoryApi createFromParcel(Parcel in) {
            return new ICategoryApi(in);
        }

        @Override
        public ICategoryApi[] newArray(int size) {
            return new ICategoryApi[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getFile() {
        return file;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cover);
        dest.writeString(file);
        dest.writeString(localPath);
    }
}
