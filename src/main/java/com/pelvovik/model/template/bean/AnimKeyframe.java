/*
 * Converts one key frame between the engine's AnimationObject and the template's JSON object, in
 * both directions: setData and getData talk to the engine, and readJson and toJson talk to the
 * file. The placement is held either as a rect or as four corner points, and getData passes on
 * only the rect when both are present. The crop travels only with a clip's key frame: after
 * setMedia(false), getData and toJson drop it, and readJson restores that flag from the file with
 * true as its default.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.models.AnimationObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One key frame of a clip's or caption's key-frame animation in a template file: its time (s),
 * alpha, rotation, and its place as a rect or as four corners (fractions of the frame); a clip's
 * also its crop.
 */
public class AnimKeyframe {
    private static final String KEY_TIME = "atTime";
    private static final String KEY_ALPHA = "alpha";
    private static final String KEY_ROTATE = "rotate";
    private static final String KEY_RECT = "rect";
    private static final String KEY_POINTS = "points";
    private static final String KEY_CLIP = "clip";
    private static final String KEY_MEDIA = "media";

    /**
     * In seconds; 0 when the file has no time key.
     */
    private float atTime;
    private float alpha = 1;
    private int rotate;
    private RectF rect;
    /**
     * Corners in the order left-top, right-top, left-bottom, right-bottom, matching getLt, getRt,
     * getLb and getRb.
     */
    private PointF[] points;
    private Rect clip;
    private boolean media = true;

    /**
     * @param media whether the key frame is a clip's (a caption's has no crop)
     */
    public void setMedia(boolean media) {
        this.media = media;
    }

    public void setData(AnimationObject object) {
        atTime = object.getAtTime();
        alpha = object.getAlpha();
        rotate = object.getRotate();
        // Taking one placement clears the other, so a key frame taken from the engine carries only
        // one of them into getData and toJson.
        if (object.isShowByRectF()) {
            rect = new RectF(object.getRectPosition());
            points = null;
        } else if (object.getLt() != null) {
            points = new PointF[]{object.getLt(), object.getRt(), object.getLb(), object.getRb()};
            rect = null;
        }
        // Copied, so later changes to the engine's rect do not reach this bean.
        clip = object.getClipRect() == null ? null : new Rect(object.getClipRect());
    }

    /**
     * @param path the template's folder (nothing of a key frame lies in it)
     */
    public AnimationObject getData(String path) {
        AnimationObject object = new AnimationObject(atTime);
        object.setAlpha(alpha);
        object.setRotate(rotate);
        if (rect != null) {
            object.setRectPosition(new RectF(rect));
        } else if (points != null) {
            object.setShowPointFs(points[0], points[1], points[2], points[3]);
        }
        if (media && clip != null) {
            object.setClipRect(new Rect(clip));
        }
        return object;
    }

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        atTime = (float) json.optDouble(KEY_TIME, 0);
        alpha = (float) json.optDouble(KEY_ALPHA, 1);
        rotate = json.optInt(KEY_ROTATE);
        media = json.optBoolean(KEY_MEDIA, true);
        JSONArray array = json.optJSONArray(KEY_RECT);
        // An array of any other length is ignored. A rect is read as left, top, right, bottom.
        if (array != null && array.length() == 4) {
            rect = new RectF((float) array.optDouble(0), (float) array.optDouble(1),
                    (float) array.optDouble(2), (float) array.optDouble(3));
        }
        array = json.optJSONArray(KEY_POINTS);
        // Eight numbers give four x,y pairs: for i = 2 the point takes entries 4 and 5, which is
        // the left-bottom corner.
        if (array != null && array.length() == 8) {
            points = new PointF[4];
            for (int i = 0; i < 4; i++) {
                points[i] = new PointF((float) array.optDouble(i * 2), (float) array.optDouble(i * 2 + 1));
            }
        }
        array = json.optJSONArray(KEY_CLIP);
        if (array != null && array.length() == 4) {
            clip = new Rect(array.optInt(0), array.optInt(1), array.optInt(2), array.optInt(3));
        }
        return true;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TIME, atTime);
            json.put(KEY_ALPHA, alpha);
            json.put(KEY_ROTATE, rotate);
            json.put(KEY_MEDIA, media);
            if (rect != null) {
                json.put(KEY_RECT, new JSONArray().put(rect.left).put(rect.top).put(rect.right).put(rect.bottom));
            }
            if (points != null) {
                JSONArray array = new JSONArray();
                for (PointF point : points) {
                    array.put(point.x).put(point.y);
                }
                json.put(KEY_POINTS, array);
            }
            // Mirrors getData: a caption's key frame never writes a crop, even one that was read.
            if (media && clip != null) {
                json.put(KEY_CLIP, new JSONArray().put(clip.left).put(clip.top).put(clip.right).put(clip.bottom));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
