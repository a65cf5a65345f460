/*
 * Keeps a video's cover state and carries it between Android components as a Parcelable. That
 * state is the engine object showing the cover picture, whether the cover is a video frame and at
 * what time, the chosen photo, and the captions drawn on it. The two caption lists are owned and
 * final: the setters and setData clear and refill them rather than replace them. Writing and
 * reading the parcel must keep the same order of the seven fields.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;

/**
 * The cover of a video: a picture shown over the first moment (or a frame of the video itself),
 * with the captions written on it.
 */
public class MediaCoverInfo implements Parcelable {
    /**
     * Null means there is no cover; getCoverPath relies on this.
     */
    private CaptionLiteObject cover;
    private boolean coverVideo;
    /**
     * Carried through parcels and setData along with the rest.
     */
    private boolean change;
    private float coverTime;
    private String photoPath;
    private final ArrayList<WordInfo> wordInfoList = new ArrayList<>();
    private final ArrayList<WordInfoExt> wordInfoExtList = new ArrayList<>();

    public MediaCoverInfo() {
    }

    protected MediaCoverInfo(Parcel in) {
        // The class loader is passed so that unparcelling can find CaptionLiteObject's class.
        cover = in.readParcelable(CaptionLiteObject.class.getClassLoader());
        // Booleans travel as ints, 1 for true and 0 for false, matching writeToParcel.
        coverVideo = in.readInt() != 0;
        change = in.readInt() != 0;
        coverTime = in.readFloat();
        photoPath = in.readString();
        // readTypedList fills the final lists that already exist, so they need no assignment here.
        in.readTypedList(wordInfoList, WordInfo.CREATOR);
        in.readTypedList(wordInfoExtList, WordInfoExt.CREATOR);
    }

    public static final Creator<MediaCoverInfo> CREATOR = new Creator<MediaCoverInfo>() {
        @Override
        public MediaCoverInfo createFromParcel(Parcel in) {
            return new MediaCoverInfo(in);
        }

        @Override
        public MediaCoverInfo[] newArray(int size) {
            return new MediaCoverInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cover, flags);
        dest.writeInt(coverVideo ? 1 : 0);
        dest.writeInt(change ? 1 : 0);
        dest.writeFloat(coverTime);
        dest.writeString(photoPath);
        dest.writeTypedList(wordInfoList);
        dest.writeTypedList(wordInfoExtList);
    }

    /**
     * Takes everything from another cover.
     */
    public void setData(MediaCoverInfo info) {
        // The cover object is shared by reference, not copied, so both covers hold the same engine
        // object.
        cover = info.cover;
        coverVideo = info.coverVideo;
        change = info.change;
        coverTime = info.coverTime;
        photoPath = info.photoPath;
        wordInfoList.clear();
        // Only the lists' contents are copied over; the WordInfo and WordInfoExt entries
        // themselves are shared with info.
        wordInfoList.addAll(info.wordInfoList);
        wordInfoExtList.clear();
        wordInfoExtList.addAll(info.wordInfoExtList);
    }

    /**
     * @return the engine's object showing the cover picture, null for no cover
     */
    public CaptionLiteObject getCover() {
        return cover;
    }

    public void setCover(CaptionLiteObject cover) {
        this.cover = cover;
    }

    /**
     * The picture the cover shows, null for no cover.
     */
    public String getCoverPath() {
        // Derived from the cover object rather than from photoPath.
        return cover == null ? null : cover.getPath();
    }

    /**
     * Whether the cover is a frame of the video (at {@link #getCoverTime()}).
     */
    public boolean isCoverVideo() {
        return coverVideo;
    }

    public void setCoverVideo(boolean coverVideo) {
        this.coverVideo = coverVideo;
    }

    /**
     * @param change whether the cover was changed from the video's own
     */
    public void setChange(boolean change) {
        this.change = change;
    }

    /**
     * @return where in the video the cover frame is (s)
     */
    public float getCoverTime() {
        return coverTime;
    }

    public void setCoverTime(float coverTime) {
        this.coverTime = coverTime;
    }

    /**
     * The picture chosen for the cover, before captions are drawn on it.
     */
    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public ArrayList<WordInfo> getWordInfoList() {
        return wordInfoList;
    }

    public void setWordInfoList(ArrayList<WordInfo> list) {
        wordInfoList.clear();
        // A null list leaves the captions empty instead of failing.
        if (list != null) {
            wordInfoList.addAll(list);
        }
    }

    public ArrayList<WordInfoExt> getWordInfoExtList() {
        return wordInfoExtList;
    }

    public void setWordInfoExtList(ArrayList<WordInfoExt> list) {
        wordInfoExtList.clear();
        // A null list leaves these captions empty as well.
        if (list != null) {
            wordInfoExtList.addAll(list);
        }
    }
}
