/*
 * Pairs a doodle picture's path and its timeline range with the engine's CaptionLiteObject that
 * shows it. The object exists only after createObject is called, which needs the path set first;
 * until then the range setters just store ms values. Once the object exists, each change to the
 * start or end is pushed to it through Utils.ms2s, so the stored range and the engine's stay
 * equal.
 */
package com.pelvovik.model;

import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.utils.Utils;

/**
 * A doodle on the timeline (ms): the picture drawn, shown over the whole frame by the engine as a
 * {@link CaptionLiteObject}.
 */
public class GraffitiInfo {
    /**
     * A fresh id from Utils.getId. copy() overwrites it, so a copy keeps the original's id.
     */
    private int id = Utils.getId();
    private int level;
    private int timelineFrom;
    private int timelineTo;
    private String path;
    private CaptionLiteObject liteObject;

    public GraffitiInfo(int timelineFrom, int timelineTo) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
    }

    public GraffitiInfo copy() {
        GraffitiInfo info = new GraffitiInfo(timelineFrom, timelineTo);
        info.id = id;
        info.level = level;
        info.path = path;
        if (liteObject != null) {
            // The copy gets its object from liteObject.copy(). When no object has been made yet,
            // the copy has none either.
            info.liteObject = liteObject.copy();
        }
        return info;
    }

    /**
     * Makes the engine's object for the picture at {@link #getPath()}, over the whole frame.
     */
    public void createObject() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so the picture's width and height are read without loading
        // its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        liteObject = new CaptionLiteObject(path, options.outWidth, options.outHeight);
        liteObject.setShowRectF(new RectF(0, 0, 1, 1));
        // Timeline values are kept in ms here and handed to the engine after conversion by
        // Utils.ms2s.
        liteObject.setTimelineRange(Utils.ms2s(timelineFrom), Utils.ms2s(timelineTo));
    }

    public CaptionLiteObject getLiteObject() {
        return liteObject;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTimelineFrom() {
        return timelineFrom;
    }

    public void setTimelineFrom(int timelineFrom) {
        this.timelineFrom = timelineFrom;
        if (liteObject != null) {
            // Both ends are sent again, because the engine takes the range as a pair.
            liteObject.setTimelineRange(Utils.ms2s(timelineFrom), Utils.ms2s(timelineTo));
        }
    }

    public int getTimelineTo() {
        return timelineTo;
    }

    public void setTimelineTo(int timelineTo) {
        this.timelineTo = timelineTo;
        if (liteObject != null) {
            liteObject.setTimelineRange(Utils.ms2s(timelineFrom), Utils.ms2s(timelineTo));
        }
    }
}
