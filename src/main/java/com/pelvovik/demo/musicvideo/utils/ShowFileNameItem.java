/*
 * Plain holder for one listed file: id, name, path, size and time text, an image resource and a
 * selection flag. MusicItemsComparator orders these items by the pinyin form of the name.
 */
package com.pelvovik.demo.musicvideo.utils;

public class ShowFileNameItem {

    private int mid;
    private String mfileName;
    private String mfilePath;
    private String size;
    private String time;
    private int imageRes;
    /**
     * Written by both setSelectFile and setIsSelectFile, and read by both isSelectFile and
     * getIsSelectFile.
     */
    private boolean isSelectFile = false;



    public String getMfileName() {
        return mfileName;
    }

    public String getMfilePath() {
        return mfilePath;
    }

    public int getMid() {
        return mid;
    }

    public int getImageRes() {
        return imageRes;
    }



    public boolean getIsSelectFile() {
        return isSelectFile;
    }
    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public void setMfileName(String mfileName) {
        this.mfileName = mfileName;
    }

    public void setMfilePath(String mfilePath) {
        this.mfilePath = mfilePath;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * Returns this for chaining, as setTime and setSelectFile also do; the other setters return
     * nothing.
     */
    public ShowFileNameItem setSize(String size) {
        this.size = size;
        return this;
    }

    public ShowFileNameItem setTime(String time) {
        this.time = time;
        return this;
    }

    public boolean isSelectFile() {
        return isSelectFile;
    }

    public ShowFileNameItem setSelectFile(boolean selectFile) {
        isSelectFile = selectFile;
        return this;
    }

    @Override
    public String toString() {
        return  "ShowFileNameItem [mid="+mid +",mfileName="+mfileName+",mfilePath="+mfilePath+
                ",imageRes="+imageRes +",isSelectFile="+ isSelectFile+"]";
    }

    public void setIsSelectFile(boolean isSelectFile) {
        this.isSelectFile = isSelectFile;
    }
}
