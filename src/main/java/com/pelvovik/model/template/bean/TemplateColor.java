/*
 * Stores a colour as four channel fractions and converts them to and from a packed Android ARGB
 * int and a JSON object with one number per channel. getData multiplies each fraction by 255 and
 * rounds it, and setData divides each 8-bit channel by 255, so a value read from an int survives
 * the round trip.
 */
package com.pelvovik.model.template.bean;

import android.graphics.Color;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 颜色
 */
public class TemplateColor implements BaseInfo<Integer> {
    private static final String KEY_ALPHA = "alpha";
    private static final String KEY_RED = "red";
    private static final String KEY_GREEN = "green";
    private static final String KEY_BLUE = "blue";

    private static final int COLOR_MAX = 255;

    /**
     * 透明度
     */
    public float alpha;
    /**
     * 红色
     */
    public float red;
    /**
     * 绿色
     */
    public float green;
    /**
     * 蓝色
     */
    public float blue;

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // optDouble without a fallback gives NaN for a missing key, and getData's Math.round turns
        // that into 0.
        red = (float) json.optDouble(KEY_RED);
        green = (float) json.optDouble(KEY_GREEN);
        blue = (float) json.optDouble(KEY_BLUE);
        alpha = (float) json.optDouble(KEY_ALPHA);

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            TemplateUtils.putFloat(jsonObject, KEY_RED, red);
            TemplateUtils.putFloat(jsonObject, KEY_GREEN, green);
            TemplateUtils.putFloat(jsonObject, KEY_BLUE, blue);
            TemplateUtils.putFloat(jsonObject, KEY_ALPHA, alpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean moveFile(String fromDir, String toDir, String imagePath) {
        return true;
    }

    @Override
    public Integer getData(String srcPath) {

        // Example: 0.5 becomes Math.round(127.5) = 128; fractions between 0 and 1 keep each
        // channel within 0 to 255.
        int alpha = Math.round(this.alpha * COLOR_MAX);
        int r = Math.round(this.red * COLOR_MAX);
        int g = Math.round(this.green * COLOR_MAX);
        int b = Math.round(this.blue * COLOR_MAX);
        return Color.argb(alpha, r, g, b);
    }

    @Override
    public boolean setData(Integer data) {
        // Example: a red channel of 128 is stored as 128 / 255, about 0.502, and getData rounds it
        // back to 128.
        int color = data;
        alpha = Color.alpha(color) * 1.0f / COLOR_MAX;
        red = Color.red(color) * 1.0f / COLOR_MAX;
        green = Color.green(color) * 1.0f / COLOR_MAX;
        blue = Color.blue(color) * 1.0f / COLOR_MAX;
        return true;
    }
}
