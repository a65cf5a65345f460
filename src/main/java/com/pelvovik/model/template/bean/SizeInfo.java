/*
 * Holds a centre point and a size, and converts them to and from JSON and to and from a RectF
 * centred on the point. readJson keeps the current value of any key it does not find, so it can
 * fill in only part of an object. The hide flags change only what toJson writes, not what is read
 * or converted.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A point and a size in a template file: {@code {"x", "y", "width", "height"}}, as a rect the
 * point is its centre. Either half may be left out of the file ({@link #setHideXY()},
 * {@link #setHideWH()}).
 */
public class SizeInfo {
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";

    public float x;
    public float y;
    public float width;
    public float height;
    private boolean hideXY;
    private boolean hideWH;

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // Each field is its own fallback: reading {"width":10} changes only width, and x, y and
        // height stay as they were.
        x = (float) json.optDouble(KEY_X, x);
        y = (float) json.optDouble(KEY_Y, y);
        width = (float) json.optDouble(KEY_WIDTH, width);
        height = (float) json.optDouble(KEY_HEIGHT, height);
        return true;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The hide flags are only ever set, never cleared, so a hidden half stays out of every
            // later toJson.
            if (!hideXY) {
                json.put(KEY_X, x);
                json.put(KEY_Y, y);
            }
            if (!hideWH) {
                json.put(KEY_WIDTH, width);
                json.put(KEY_HEIGHT, height);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Only the size is written.
     */
    public void setHideXY() {
        hideXY = true;
    }

    /**
     * Only the point is written.
     */
    public void setHideWH() {
        hideWH = true;
    }

    public PointF getPintF() {
        return new PointF(x, y);
    }

    public void setPintF(PointF pointF) {
        if (pointF != null) {
            x = pointF.x;
            y = pointF.y;
        }
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public RectF getShowRectF() {
        // Centre (5, 5) with size 4×2 gives the rect (3, 4, 7, 6), and setShowRectF on that rect
        // restores the same four numbers.
        return new RectF(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f);
    }

    public void setShowRectF(RectF rectF) {
        // A null rect leaves all four values unchanged.
        if (rectF != null) {
            x = rectF.centerX();
            y = rectF.centerY();
            width = rectF.width();
            height = rectF.height();
        }
    }
}
