/*
 * Carries one speed-curve point between the engine's SpeedCurvePoint and the template's JSON:
 * setData and getData handle the engine side, and readJson and toJson handle the file side.
 */
package com.pelvovik.model.template.bean;

import com.alvaza.models.SpeedCurvePoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One point of a music's speed curve in a template file: where it is in the music (0..1 of its
 * time) and the speed there.
 */
public class CurvedSpeed {
    private static final String KEY_TIME = "timeFactor";
    private static final String KEY_SPEED = "speed";

    private float timeFactor;
    /**
     * Holds 1 both before setData and when the file has no speed key.
     */
    private float speed = 1;

    public void setData(SpeedCurvePoint point) {
        timeFactor = point.timeFactor;
        speed = point.speed;
    }

    /**
     * @param path the template's folder (nothing of a point lies in it)
     */
    public SpeedCurvePoint getData(String path) {
        return new SpeedCurvePoint(timeFactor, speed);
    }

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // Missing keys fall back to time 0 and speed 1. The doubles are narrowed to float.
        timeFactor = (float) json.optDouble(KEY_TIME, 0);
        speed = (float) json.optDouble(KEY_SPEED, 1);
        return true;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TIME, timeFactor);
            json.put(KEY_SPEED, speed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
