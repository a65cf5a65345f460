/*
 * Holds one audio track's metadata as a Parcelable so it can be passed between Android components.
 * AudioUtils.getAllSongs fills it through the long constructor from MediaStore rows, and
 * FileSortHelper orders it by title, size, times and isDir. Only ten fields cross a Parcel:
 * writeToParcel writes them and the Parcel constructor reads them back in the same order. Setters
 * return this, so calls can be chained.
 */
package com.pelvovik.demo.musicvideo.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class Audio implements  Parcelable {

    /**
     * Three strings from AudioUtils.getTimeInfo: the year, the 1-based month and the day of the
     * file's last modification.
     */
    private String[] modifyTime;
    private String tilte;
    private String album;
    private String artist;
    private String url;
    private long size;
    private String display_name;
    private String year;
    /**
     * Track length in milliseconds as a number; duration holds the same length as "mm:ss" text.
     */
    private long durations;
    private String duration;
    private int id;
    /**
     * Last-modified time in milliseconds, which FileSortHelper.cmpDate compares.
     */
    private long times;
    /**
     * Not written to the Parcel; FileComparator groups items by this flag before any other
     * comparison.
     */
    private boolean isDir;
    private boolean isSelectFile = false;
    private int imageRes;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these writes is the wire format. The Parcel constructor must read the same
        // types in the same order, so an added field has to go into both at the same position.
        parcel.writeInt (id ); //写入int型数据
        parcel.writeString (tilte ); //写入String型数据
        parcel.writeString (album );
        parcel.writeString (artist );
        parcel.writeString (url );
        parcel.writeString (display_name );
        parcel.writeString (year );
        parcel.writeString (duration );
        parcel.writeLong (size );

        parcel.writeLong (durations ); //写入long型数据
    }
    public Audio(){
    }

    /**
     * Mirrors writeToParcel. modifyTime, times, isDir, isSelectFile and imageRes are not in the
     * Parcel, so an object built here has them at null, 0, false, false and 0.
     */
    public Audio(Parcel p){
        id = p.readInt ();
        tilte=p.readString ();
        album=p.readString ();
        artist=p.readString ();
        url=p.readString ();
        display_name=p.readString ();
        year = p.readString ();
        duration = p.readString ();
        size = p.readLong ();
        durations = p.readLong ();
    }

    /**
     * Sets every field except isSelectFile and imageRes; AudioUtils passes the album id as id and
     * the "mm:ss" text as duration.
     */
    public Audio(int id, String tilte, String album, String artist, String url, String display_name, String year, String duration, long size, String[] modifyTime, long durations, boolean isDir, long times) {
        this.id = id;
        this.tilte = tilte;
        this.album = album;
        this.artist = artist;
        this.url = url;
        this.display_name = display_name;
        this.year = year;
        this.duration = duration;
        this.size = size;
        this.modifyTime = modifyTime;
        this.durations = durations;
        this.isDir = isDir;
        this.times = times;

    }

    public static Creator<Audio> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android looks up this static field by name to rebuild Audio objects and arrays from a
     * Parcel.
     */
    public static final Creator<Audio> CREATOR=new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel parcel) {
            return new Audio(parcel);
        }

        @Override
        public Audio[] newArray(int i) {
            return new Audio[i];
        }
    };



    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDuration() {
        return duration;
    }

    public long getDurations() {
        return durations;
    }

    public int getId() {
        return id;
    }

    public long getSize() {
        return size;
    }

    public String getTilte() {
        return tilte;
    }

    public String getUrl() {
        return url;
    }

    public long getTimes() {
        return times;
    }
    public String[] getModifyTime() {
        return modifyTime;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getYear() {
        return year;
    }

    /**
     * Selection flag that starts false and changes only through setIsSelectFile.
     */
    public boolean getIsSelectFile() {
        return isSelectFile;
    }

    public Audio setAlbum(String album) {
        this.album = album;
        return this;
    }




    public Audio setArtist(String artist) {
        this.artist = artist;
        return this;
    }

    public Audio setDir(boolean dir) {
        isDir = dir;
        return this;
    }

    public Audio setDisplay_name(String display_name) {
        this.display_name = display_name;
        return  this;
    }

    public Audio setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public Audio setDurations(long durations) {
        this.durations = durations;
        return this;
    }



    public Audio setId(int id) {
        this.id = id;
        return this;
    }


    public Audio setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public Audio setIsSelectFile(boolean isSelectFile) {
        this.isSelectFile = isSelectFile;
        return this;
    }

    public Audio setModifyTime(String[] modifyTime) {
        this.modifyTime = modifyTime;
        return this;
    }

    public Audio setSize(long size) {
        this.size = size;
        return this;
    }

    public Audio setTilte(String tilte) {
        this.tilte = tilte;
        return  this;
    }

    public Audio setUrl(String url) {
        this.url = url;
        return this;
    }

    public Audio setYear(String year) {
        this.year = year;
        return this;
    }

    public Audio setTimes(long times) {
        this.times = times;
        return this;
    }

    public boolean isDir() {
        return isDir;
    }


}
