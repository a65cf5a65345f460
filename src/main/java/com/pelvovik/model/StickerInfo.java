/*
 * Holds a sticker's timeline range, style and place on the preview, plus the engine caption
 * objects it was exported to. The place is kept both as a pixel rectangle and as a centre given as
 * a fraction of the parent size. setFlipType and setAnimationList also pass the value to any
 * exported caption objects, so an exported sticker changes without a new export.
 * removeListLiteObject takes those objects out of a VirtualVideo, and copy gives a copy that has
 * not been exported.
 */
package com.pelvovik.model;

import android.graphics.RectF;

import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker on the timeline: its style package, where it lies in time (ms) and where it is shown
 * on a preview of the parent's size. {@link com.pelvovik.handler.StickerExportHandler} turns it
 * into the engine's caption objects ({@link #getList()}).
 */
public class StickerInfo {

    private int id;
    private int styleId;
    private String resourceId;
    private String category;
    private String icon;
    private long start;
    private long end;
    private int level;
    /**
     * Where the sticker is shown, in pixels of the parent (preview) size.
     */
    private RectF rectOriginal = new RectF();
    /**
     * The sticker's centre as a fraction of the parent size (0.5, 0.5 = middle).
     */
    private float[] centerxy = new float[]{0.5f, 0.5f};
    private float rotateAngle;
    private int parentWidth;
    private int parentHeight;
    /**
     * width / height of the preview the sticker was placed on.
     */
    private float previewAsp;
    private ArrayList<CaptionLiteObject> mList;
    private float disf = 1f;
    private int shadowColor;
    private FlipType flipType = FlipType.FLIP_TYPE_NONE;
    private AnimInfo inAnimInfo;
    private AnimInfo outAnimInfo;
    private AnimInfo groupAnimInfo;
    private List<AnimationObject> animationList;

    public StickerInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * @param category the catalogue category the style came from
     * @param icon     the style's picture
     */
    public void setCategory(String category, String icon) {
        this.category = category;
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public String getIcon() {
        return icon;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setTimelineRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Length on the timeline, in the same unit as start and end: start 1000 and end 4000 give
     * 3000.
     */
    public long getDuration() {
        return end - start;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public RectF getRectOriginal() {
        return rectOriginal;
    }

    public void setRectOriginal(RectF rectOriginal) {
        // Stores a copy of the rectangle, so later changes to the caller's rectangle don't move
        // the sticker. getRectOriginal returns the stored rectangle itself, so changes made to
        // what it returns do.
        this.rectOriginal = new RectF(rectOriginal);
    }

    public float[] getCenterxy() {
        return centerxy;
    }

    public void setCenterxy(float[] centerxy) {
        // Keeps the caller's array itself, so later writes to that array change the centre; copy
        // clones the array.
        this.centerxy = centerxy;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setParent(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    public void setPreviewAsp(float asp) {
        previewAsp = asp;
    }

    public int getParentWidth() {
        return parentWidth;
    }

    public int getParentHeight() {
        return parentHeight;
    }

    /**
     * The engine's caption objects that show this sticker, null before it is exported.
     */
    public ArrayList<CaptionLiteObject> getList() {
        return mList;
    }

    public void setList(ArrayList<CaptionLiteObject> list) {
        mList = list;
    }

    /**
     * Takes this sticker's caption objects out of the video and forgets them.
     */
    public void removeListLiteObject(VirtualVideo virtualVideo) {
        if (mList != null) {
            // Without a video the objects are not deleted, but the list is still dropped.
            if (virtualVideo != null) {
                for (CaptionLiteObject object : mList) {
                    virtualVideo.deleteSubtitleObject(object);
                }
            }
            // Once it is null, a second call does nothing and the setters no longer reach any
            // caption objects.
            mList = null;
        }
    }

    /**
     * @return how much the sticker is scaled from its style's size
     */
    public float getDisf() {
        return disf;
    }

    public void setDisf(float disf) {
        this.disf = disf;
    }

    /**
     * @param shadowColor the colour of the sticker's shadow (0: none)
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public FlipType getFlipType() {
        return flipType;
    }

    /**
     * Mirrors the sticker (its caption objects too, once exported).
     */
    public void setFlipType(FlipType flipType) {
        this.flipType = flipType;
        // Before export only the field changes.
        if (mList != null) {
            for (CaptionLiteObject object : mList) {
                object.setFlipType(flipType);
            }
        }
    }

    public AnimInfo getInAnimInfo() {
        return inAnimInfo;
    }

    public void setInAnimInfo(AnimInfo inAnimInfo) {
        this.inAnimInfo = inAnimInfo;
    }

    public AnimInfo getOutAnimInfo() {
        return outAnimInfo;
    }

    public void setOutAnimInfo(AnimInfo outAnimInfo) {
        this.outAnimInfo = outAnimInfo;
    }

    /**
     * The looping animation; it takes the place of the in and out ones.
     */
    public AnimInfo getGroupAnimInfo() {
        return groupAnimInfo;
    }

    public void setGroupAnimInfo(AnimInfo groupAnimInfo) {
        this.groupAnimInfo = groupAnimInfo;
    }

    /**
     * The sticker's key frames (its caption objects get them too, once exported).
     */
    public void setAnimationList(List<AnimationObject> animationList) {
        this.animationList = animationList;
        // Every exported caption object gets the same list instance, not a copy of it.
        if (mList != null) {
            for (CaptionLiteObject object : mList) {
                object.setAnimationList(animationList);
            }
        }
    }

    /**
     * The copy gets its own rectangle and centre array. The animation infos and the animation list
     * are the same objects as in this sticker. mList is null, so the copy has no caption objects
     * until it is exported on its own.
     */
    public StickerInfo copy() {
        StickerInfo info = new StickerInfo();
        info.id = id;
        info.styleId = styleId;
        info.resourceId = resourceId;
        info.category = category;
        info.icon = icon;
        info.start = start;
        info.end = end;
        info.level = level;
        info.rectOriginal = new RectF(rectOriginal);
        info.centerxy = centerxy.clone();
        info.rotateAngle = rotateAngle;
        info.parentWidth = parentWidth;
        info.parentHeight = parentHeight;
        info.mList = null;
        info.disf = disf;
        info.shadowColor = shadowColor;
        info.flipType = flipType;
        info.inAnimInfo = inAnimInfo;
        info.outAnimInfo = outAnimInfo;
        info.groupAnimInfo = groupAnimInfo;
        info.animationList = animationList;
        return info;
    }

    @Override
    public String toString() {
        // Lists only the ids, the timeline span, the rectangle and the level.
        return "StickerInfo{id=" + id + ", styleId=" + styleId + ", start=" + start + ", end=" + end
                + ", rectOriginal=" + rectOriginal + ", level=" + level + "}";
    }
}
