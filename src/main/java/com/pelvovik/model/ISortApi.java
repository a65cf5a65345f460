/*
 * Describes a catalogue category and travels between Android components as a Parcelable. Id and
 * name are always set through the constructors. The checked and unchecked icons are set only by
 * the four-argument constructor, and the type only by setType, so all three may be null. The
 * parcel holds all five fields, in the same order for writing and reading.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of the material catalogue (effects, filters, music, stickers ...).
 */
public class ISortApi implements Parcelable {

    private String id;
    private String name;
    private String iconChecked;
    private String iconUnchecked;
    private String type;

    public ISortApi(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ISortApi(String id, String name, String iconChecked, String iconUnchecked) {
        // Chains to the two-argument constructor, so id and name are set in one place.
        this(id, name);
        this.iconChecked = iconChecked;
        this.iconUnchecked = iconUnchecked;
    }

    protected ISortApi(Parcel in) {
        id = in.readString();
        name = in.readString();
        iconChecked = in.readString();
        iconUnchecked = in.readString();
        // type comes last in both the read and the write. A new field must go at the same place in
        // writeToParcel.
        type = in.readString();
    }

    public static final Creator<ISortApi> CREATOR = new Creator<ISortApi>() {
        @Override
        public ISortApi createFromParcel(Parcel in) {
            return new ISortApi(in);
        }

        @Override
        public ISortApi[] newArray(int size) {
            return new ISortApi[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconChecked() {
        return iconChecked;
    }

    public String getIconUnchecked() {
        return iconUnchecked;
    }

    /**
     * The kind of material this is a category of (the catalogue's {@code type}, e.g. "filter2").
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(iconChecked);
        dest.writeString(iconUnchecked);
        dest.writeString(type);
    }

    @Override
    public String toString() {
        // Prints only the id and name; the icons and type are left out.
        return "ISortApi{id='" + id + "', name='" + name + "'}";
    }
}
