/*
 * An immutable value of five strings, sent between Android components as a Parcelable.
 * writeToParcel writes the artist, home title, home address, licence title and licence address in
 * that order. The Parcel constructor must read them back in exactly that order, because a Parcel
 * carries no field names.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who licenses the cloud music the recorder offers: the artist, the home page (title and address)
 * and the licence page (title and address).
 */
public class CloudAuthorizationInfo implements Parcelable {

    private final String artist;
    private final String homeTitle;
    private final String homeUrl;
    private final String authorizationTitle;
    private final String authorizationUrl;

    /**
     * Any of the strings may be null; nothing here checks them, and Parcel's string methods carry
     * a null through unchanged.
     */
    public CloudAuthorizationInfo(String artist, String homeTitle, String homeUrl, String authorizationTitle,
                                  String authorizationUrl) {
        this.artist = artist;
        this.homeTitle = homeTitle;
        this.homeUrl = homeUrl;
        this.authorizationTitle = authorizationTitle;
        this.authorizationUrl = authorizationUrl;
    }

    protected CloudAuthorizationInfo(Parcel in) {
        artist = in.readString();
        homeTitle = in.readString();
        homeUrl = in.readString();
        authorizationTitle = in.readString();
        authorizationUrl = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<CloudAuthorizationInfo> CREATOR = new Creator<CloudAuthorizationInfo>() {
        @Override
        public CloudAuthorizationInfo createFromParcel(Parcel in) {
            return new CloudAuthorizationInfo(in);
        }

        @Override
        public CloudAuthorizationInfo[] newArray(int size) {
            return new CloudAuthorizationInfo[size];
        }
    };

    public String getArtist() {
        return artist;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getAuthorizationTitle() {
        return authorizationTitle;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    @Override
    public int describeContents() {
        // 0, because the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay matched to the reads in the Parcel constructor.
        dest.writeString(artist);
        dest.writeString(homeTitle);
        dest.writeString(homeUrl);
        dest.writeString(authorizationTitle);
        dest.writeString(authorizationUrl);
    }
}
