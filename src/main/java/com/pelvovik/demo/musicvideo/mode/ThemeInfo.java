/*
 * Holds a theme's cover, background and video-colour strings, plus a name that stays null until
 * setmName is called.
 */
package com.pelvovik.demo.musicvideo.mode;

public class ThemeInfo {
    private String mName;
    private String mCover;//主题封面
    private String mBg;//主题背景
    private String mColorVideo;

    /**
     * Stores the arguments as given, with no null or format check.
     */
    public ThemeInfo(String cover, String bg, String ColorVideo) {
        mCover = cover;
        mBg = bg;
        mColorVideo = ColorVideo;
    }

    public String getmBg() {
        return mBg;
    }

    public String getmColorVideo() {
        return mColorVideo;
    }

    public String getmCover() {
        return mCover;
    }

    public String getmName() {
        return mName;
    }

    public void setmBg(String mBg) {
        this.mBg = mBg;
    }

    public void setmColorVideo(String mColorVideo) {
        this.mColorVideo = mColorVideo;
    }

    public void setmCover(String cover) {
        this.mCover = cover;
    }

    public void setmName(String name) {
        this.mName = name;
    }
}
