/*
 * Keeps a mosaic region's editor data beside the engine's DewatermarkObject and writes through to
 * it. The range and rect setters update both the field and the object, and the strength lives only
 * in the object. The object is made with the region and is replaced only in the copy constructor.
 * The id, level, style and name stay in the editor and never reach the object.
 */
package com.pelvovik.model;

import android.graphics.RectF;

import com.alvaza.models.DewatermarkObject;
import com.pelvovik.utils.Utils;

/**
 * A mosaic (or blur) region on the timeline (ms), kept by the engine's {@link DewatermarkObject}:
 * its place (fractions of the frame), strength, kind (style) and name.
 */
public class MOInfo {
    /**
     * A fresh id from Utils.getId. The copy constructor overwrites it with the other region's id,
     * so copies share the id.
     */
    private int id = Utils.getId();
    private int level;
    private int styleId;
    private String name;
    private int start;
    private int end;
    private final RectF showRectF = new RectF();
    private final DewatermarkObject object;

    public MOInfo() {
        object = new DewatermarkObject();
    }

    /**
     * A region like another, with a copy of its engine object.
     */
    public MOInfo(MOInfo other) {
        id = other.id;
        level = other.level;
        styleId = other.styleId;
        name = other.name;
        start = other.start;
        end = other.end;
        showRectF.set(other.showRectF);
        // Takes the other region's engine object through its copy() rather than reusing the same
        // reference.
        object = other.object.copy();
    }

    public MOInfo copy() {
        return new MOInfo(this);
    }

    public DewatermarkObject getObject() {
        return object;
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

    /**
     * @return the kind of region ({@link DewatermarkObject.Type}'s number)
     */
    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * @param start ms
     * @param end   ms
     * @param apply show the change in the player at once
     */
    public void setTimelineRange(int start, int end, boolean apply) {
        this.start = start;
        this.end = end;
        // The fields keep ms; the engine gets the values converted by Utils.ms2s.
        object.setTimelineRange(Utils.ms2s(start), Utils.ms2s(end), apply);
    }

    /**
     * @param start ms
     * @param end   ms
     */
    public void setTimelineRange(long start, long end) {
        // Narrows both times to int and always applies the change at once. Values beyond the int
        // range do not survive the cast.
        setTimelineRange((int) start, (int) end, true);
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    public void setShowRectF(RectF rectF) {
        showRectF.set(rectF);
        // The same rect goes to both; showRectF keeps its own values through set().
        object.setShowRectF(rectF);
    }

    /**
     * @return the strength, 0..1
     */
    public float getValue() {
        // Read from the engine object; no field in this class holds the strength.
        return object.getValue();
    }

    public void setValue(float value) {
        object.setValue(value);
    }

    /**
     * Releases what the engine made for the region.
     */
    public void recycle() {
        object.recycle();
    }
}
