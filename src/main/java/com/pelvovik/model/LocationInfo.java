/*
 * Turns a caption's stored place into pixels of the drag view and keeps what the view needs to
 * test touches. Both public constructors read the id, caption, angle and checked state from a
 * WordInfoExt or a WordTemplateInfo and pass them to the private one, which scales the caption's
 * show rect by the container size. The frame and button rects start empty and are exposed only
 * through getters, so callers fill them in place.
 */
package com.pelvovik.model;

import android.graphics.RectF;

import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;

import java.util.ArrayList;

/**
 * Where a caption lies in the drag view (px of the container), with the rects of its buttons as
 * last drawn and, for a caption of several items, the items' areas.
 */
public class LocationInfo {
    private final int id;
    private final RectF showRectF = new RectF();
    private float showAngle;
    private boolean show;
    private int textAlign;
    private int checkedIndex = -1;
    private final RectF frameRectF = new RectF();
    private final RectF delRectF = new RectF();
    private final RectF rotationRectF = new RectF();
    private final RectF alignRectF = new RectF();
    private final RectF editRectF = new RectF();
    /**
     * Holds one entry per item of a lite caption, in the caption's item order; stays empty for
     * other captions.
     */
    private final ArrayList<AreaInfo> areaList = new ArrayList<>();

    public LocationInfo(WordInfoExt info, int width, int height) {
        this(info.getId(), info.getCaption(), info.getAngle(), info.isChecked(), width, height);
    }

    public LocationInfo(WordTemplateInfo info, int width, int height) {
        this(info.getId(), info.getCaption(), info.getAngle(), info.isChecked(), width, height);
    }

    private LocationInfo(int id, CaptionExtObject caption, float angle, boolean show, int width, int height) {
        this.id = id;
        this.showAngle = angle;
        this.show = show;
        RectF rectF = caption.getShowRectF();
        if (rectF != null) {
            // The caption rect holds fractions of the frame, and multiplying by the container size
            // gives px: a left of 0.25 in a 1080 px wide view becomes 270. With no rect, showRectF
            // stays empty.
            showRectF.set(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
        }
        ArrayList<CaptionItem> items = caption.getCaptionAll();
        // Areas are collected only for lite captions. Each item's rect and angle are taken as the
        // item gives them, without scaling to px.
        if (caption.isCaptionLite() && items != null) {
            for (CaptionItem item : items) {
                areaList.add(new AreaInfo(item.getShowRect(), item.getAngle()));
            }
        }
    }

    public int getId() {
        return id;
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    public float getShowAngle() {
        return showAngle;
    }

    public void setShowAngle(float showAngle) {
        this.showAngle = showAngle;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getTextAlign() {
        return textAlign;
    }

    /**
     * @param textAlign 0 left, 1 centre, 2 right
     */
    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }

    /**
     * The item of the caption being edited, -1 for the whole caption.
     */
    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

    /**
     * The drawn frame (the show rect, scaled to a size that can be grabbed).
     */
    public RectF getFrameRectF() {
        return frameRectF;
    }

    public RectF getDelRectF() {
        return delRectF;
    }

    public RectF getRotationRectF() {
        return rotationRectF;
    }

    public RectF getAlignRectF() {
        return alignRectF;
    }

    public RectF getEditRectF() {
        return editRectF;
    }

    /**
     * Always true, so every caption offers the delete button. The rotation, align and edit checks
     * below are likewise always true.
     */
    public boolean isDelete() {
        return true;
    }

    public boolean isRotation() {
        return true;
    }

    public boolean isAlign() {
        return true;
    }

    public boolean isEdit() {
        return true;
    }

    /**
     * Whether the items' areas are drawn (a caption of several items).
     */
    public boolean isShowOther() {
        // A single area is not drawn; two or more are.
        return areaList.size() > 1;
    }

    public ArrayList<AreaInfo> getAreaList() {
        return areaList;
    }
}
