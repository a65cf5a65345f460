/*
 * Holds one profile entry: identity and display strings, an avatar address, default text, a mood
 * index, a list of style options, and three range configs for rate, pitch and volume. An instance
 * is built either through the full constructor or through the empty one followed by chained
 * setters, each of which returns the same object. As a Parcelable it writes seven strings and then
 * moodPosition, and the Parcel constructor reads them back in that same order. The option list and
 * the three configs are not part of the parcel form, so an instance rebuilt from a parcel has them
 * null.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FictitiousCVInfo implements Parcelable {
    /**
     * Android rebuilds instances through this creator. createFromParcel hands the parcel to the
     * Parcel constructor, so the read order there decides the result.
     */
    public static final Creator<FictitiousCVInfo> CREATOR = new Creator<FictitiousCVInfo>() {
        @Override
        public FictitiousCVInfo createFromParcel(Parcel source) {
            return new FictitiousCVInfo(source);
        }

        @Override
        public FictitiousCVInfo[] newArray(int size) {
            return new FictitiousCVInfo[size];
        }
    };
    private String userId;//用户ID
    private String name;//资源名称
    private String showName;//资源名称展示值
    private String userLabel;//模型标识
    private String description;//描述
    private String avatarUrl;//头像
    private String defaultText;
    /**
     * Stays -1 with the empty constructor until setMoodPosition is called. The full constructor
     * and the Parcel constructor always overwrite it.
     */
    private int moodPosition=-1;
    /**
     * Stored by reference, so the list passed to the constructor or setter is the same list
     * getOptionsInfos returns, and a caller's later changes to it show through here.
     */
    private ArrayList<UserStyleOptionsInfo> mOptionsInfos;
    /**
     * Any of the three configs may be null, which is why toString checks each one before calling
     * getUse.
     */
    private FictitiousCvConifg rateConifg;
    private FictitiousCvConifg pitchConifg;
    private FictitiousCvConifg volumeConifg;

    /**
     * Each config is shown through getUse(), or as null when that config is not set.
     */
    @Override
    public String toString() {
        return "FictitiousCVInfo{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", showName='" + showName + '\'' +
                ", userLabel='" + userLabel + '\'' +
                ", description='" + description + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", defaultText='" + defaultText + '\'' +
                ", moodPosition=" + moodPosition +
                ", mOptionsInfos=" + mOptionsInfos +
                ", rateConifg=" + (rateConifg == null ? null : rateConifg.getUse()) +
                ", pitchConifg=" + (pitchConifg == null ? null : pitchConifg.getUse()) +
                ", volumeConifg=" + (volumeConifg == null ? null : volumeConifg.getUse()) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is userId, name, showName, userLabel, description, avatarUrl, defaultText,
        // then moodPosition. The Parcel constructor reads in exactly this order, so a new field
        // must be added at the same place in both.
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.showName);
        dest.writeString(this.userLabel);
        dest.writeString(this.description);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.defaultText);
        dest.writeInt(this.moodPosition);
    }

    /**
     * moodPosition comes last in the argument list, although in the parcel it follows the strings.
     * The list and the three configs are stored as given.
     */
    public FictitiousCVInfo(String userId, String name, String showName, String userLabel, String description, String avatarUrl, String defaultText, ArrayList<UserStyleOptionsInfo> optionsInfos, FictitiousCvConifg rateConifg, FictitiousCvConifg pitchConifg, FictitiousCvConifg volumeConifg, int moodPosition) {
        this.userId = userId;
        this.name = name;
        this.showName = showName;
        this.userLabel = userLabel;
        this.description = description;
        this.avatarUrl = avatarUrl;
        this.defaultText = defaultText;
        this.mOptionsInfos = optionsInfos;
        this.rateConifg = rateConifg;
        this.pitchConifg = pitchConifg;
        this.volumeConifg = volumeConifg;
        this.moodPosition=moodPosition;
    }

    /**
     * Leaves every field null except moodPosition, which stays -1; the fields are then filled
     * through the chained setters.
     */
    public FictitiousCVInfo() {
    }

    /**
     * Reads the values in writeToParcel's order. mOptionsInfos and the three configs are not read,
     * so they stay null.
     */
    public FictitiousCVInfo(Parcel source) {
        this.userId = source.readString();
        this.name = source.readString();
        this.showName = source.readString();
        this.userLabel = source.readString();
        this.description = source.readString();
        this.avatarUrl = source.readString();
        this.defaultText = source.readString();
        this.moodPosition = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * FictitiousCVInfo().setUserId(id).setName(n).
     */
    public FictitiousCVInfo setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public FictitiousCVInfo setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public FictitiousCVInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public int getMoodPosition() {
        return moodPosition;
    }

    public FictitiousCVInfo setMoodPosition(int moodPosition) {
        this.moodPosition = moodPosition;
        return this;
    }

    public String getName() {
        return name;
    }

    public FictitiousCVInfo setName(String name) {
        this.name = name;
        return this;
    }

    public ArrayList<UserStyleOptionsInfo> getOptionsInfos() {
        return mOptionsInfos;
    }

    public FictitiousCVInfo setOptionsInfos(ArrayList<UserStyleOptionsInfo> optionsInfos) {
        mOptionsInfos = optionsInfos;
        return this;
    }

    public FictitiousCvConifg getPitchConifg() {
        return pitchConifg;
    }

    public FictitiousCVInfo setPitchConifg(FictitiousCvConifg pitchConifg) {
        this.pitchConifg = pitchConifg;
        return this;
    }

    public FictitiousCvConifg getRateConifg() {
        return rateConifg;
    }

    public FictitiousCVInfo setRateConifg(FictitiousCvConifg rateConifg) {
        this.rateConifg = rateConifg;
        return this;
    }

    public String getShowName() {
        return showName;
    }

    public FictitiousCVInfo setShowName(String showName) {
        this.showName = showName;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public FictitiousCVInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public FictitiousCVInfo setUserLabel(String userLabel) {
        this.userLabel = userLabel;
        return this;
    }

    public FictitiousCvConifg getVolumeConifg() {
        return volumeConifg;
    }

    public FictitiousCVInfo setVolumeConifg(FictitiousCvConifg volumeConifg) {
        this.volumeConifg = volumeConifg;
        return this;
    }
}
