/*
 * Holds the whole edit state of one picture in plain fields that the editing screens share.
 * CropView reads all the crop fields each time it draws and writes the centre and scale as the
 * user drags and pinches. The overlay lists are replaced as a whole with copies of what the caller
 * passes. The getters return the live objects, so changing a returned RectF or list changes the
 * model itself. recycler frees the doodle bitmaps and empties every list.
 */
package com.pelvovik.demo.picture;

import android.graphics.RectF;

import com.pelvovik.demo.picture.model.DoodleInfo;
import com.pelvovik.demo.picture.model.StickerInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;

import java.util.ArrayList;

/**
 * Everything done to the picture being edited: its original size, the crop (fractions of the
 * picture, the whole picture by default), rotation, scale, centre offset, mirroring, background
 * colour, and the doodles, stickers and texts laid over it.
 */
public class EditDataModel {

    private int mOriginalW;
    private int mOriginalH;
    /**
     * Fractions of the picture: on a picture drawn 500 wide, a crop of 0.1 to 0.9 gives a frame
     * 400 wide that starts 50 in.
     */
    private final RectF mCrop = new RectF(0, 0, 1, 1);
    /**
     * The rotation in degrees; CropView turns the picture about the centre of the crop by this
     * amount.
     */
    private int mAngle = 0;
    private float mScale = 1;
    /**
     * A fraction of the drawn picture, where 0.5 means no shift. CropView moves the picture by
     * (centre - 0.5) times its width, so 0.6 on a 500-wide picture moves it 50 pixels right.
     */
    private float mCenterX = 0.5f;
    private float mCenterY = 0.5f;
    private boolean mMirrorH = false;
    private boolean mMirrorV = false;
    /**
     * An ARGB colour, opaque black by default. It fills the parts of the crop frame that the
     * picture doesn't cover.
     */
    private int mBgColor = 0xff000000;
    private ArrayList<DoodleInfo> mDoodleInfos = new ArrayList<>();
    private ArrayList<StickerInfo> mStickerInfos = new ArrayList<>();
    private ArrayList<SubtitleInfo> mSubtitleInfos = new ArrayList<>();

    public void setOriginalInfo(int width, int height) {
        mOriginalW = width;
        mOriginalH = height;
    }

    public int getOriginalW() {
        return mOriginalW;
    }

    public int getOriginalH() {
        return mOriginalH;
    }

    /**
     * The same RectF is returned every time, and setCrop copies values into it rather than
     * replacing it, so anyone holding this reference sees later changes.
     */
    public RectF getCrop() {
        return mCrop;
    }

    /**
     * @param crop fractions of the picture; null keeps the whole picture
     */
    public void setCrop(RectF crop) {
        if (crop == null) {
            mCrop.set(0, 0, 1, 1);
        } else {
            // Values are copied, so later changes to the caller's RectF don't reach the model.
            mCrop.set(crop);
        }
    }

    public int getAngle() {
        return mAngle;
    }

    public void setAngle(int angle) {
        mAngle = angle;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public boolean isMirrorH() {
        return mMirrorH;
    }

    public void setMirrorH(boolean mirrorH) {
        mMirrorH = mirrorH;
    }

    public boolean isMirrorV() {
        return mMirrorV;
    }

    public void setMirrorV(boolean mirrorV) {
        mMirrorV = mirrorV;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public ArrayList<DoodleInfo> getDoodleInfos() {
        return mDoodleInfos;
    }

    /**
     * Keeps copies: the editing view resets its own doodles, texts and stickers once they are saved.
     */
    public void setDoodleInfos(ArrayList<DoodleInfo> doodleInfos) {
        // The argument must not be null; passing an empty list clears the doodles.
        mDoodleInfos = new ArrayList<>();
        for (DoodleInfo info : doodleInfos) {
            mDoodleInfos.add(info.copy());
        }
    }

    public ArrayList<StickerInfo> getStickerInfos() {
        return mStickerInfos;
    }

    public void setStickerInfos(ArrayList<StickerInfo> stickerInfos) {
        mStickerInfos = new ArrayList<>();
        for (StickerInfo info : stickerInfos) {
            mStickerInfos.add(info.copy());
        }
    }

    public ArrayList<SubtitleInfo> getSubtitleInfos() {
        return mSubtitleInfos;
    }

    public void setSubtitleInfos(ArrayList<SubtitleInfo> subtitleInfos) {
        mSubtitleInfos = new ArrayList<>();
        for (SubtitleInfo info : subtitleInfos) {
            // Texts are copied through SubtitleInfo's copy constructor rather than a copy method.
            mSubtitleInfos.add(new SubtitleInfo(info));
        }
    }

    /**
     * Frees the doodles' bitmaps and forgets every overlay.
     */
    public void recycler() {
        // Only doodles are asked to recycle. Stickers and texts are just dropped from their lists.
        for (DoodleInfo info : mDoodleInfos) {
            info.recycle();
        }
        mDoodleInfos.clear();
        mStickerInfos.clear();
        mSubtitleInfos.clear();
    }
}
