/*
 * Carries a category item between Android components as a Parcelable. The four catalogue fields
 * are fixed at construction; localPath is set after downloading and travels in the parcel too.
 * writeToParcel and the Parcel constructor must keep the same field order (id, name, file, cover,
 * localPath), or values land in the wrong fields.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of a catalogue category (e.g. a particle effect): its package and where it is kept once
 * downloaded.
 */
public class ICategoryApi implements Parcelable {

    private final String id;
    private final String name;
    private final String file;
    private final String cover;
    private String localPath;

    /**
     * @param file the package's url
     */
    public ICategoryApi(String id, String name, String file, String cover) {
        this.id = id;
        this.name = name;
        this.file = file;
        this.cover = cover;
    }

    protected ICategoryApi(Parcel in) {
        id = in.readString();
        name = in.readString();
        file = in.readString();
        cover = in.readString();
        // localPath is read last, matching its place in writeToParcel. A null path is carried
        // across as null.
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

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public String getCover() {
        return cover;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(file);
        dest.writeString(cover);
        dest.writeString(localPath);
    }
}
