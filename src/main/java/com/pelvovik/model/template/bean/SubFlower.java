/*
 * Stores text styling as a list of text colours plus stroke, shadow, shadow-stroke and background
 * colours, a shadow offset and a blur flag, and converts it to and from JSON and a FlowerTextInfo.
 * readJson and setData both clear the text colours and the cached FlowerTextInfo before refilling
 * them, so getData rebuilds from the new values on its next call. The text colour list drives
 * everything: when it is empty, toJson writes an empty object and getData returns null.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;

import com.pelvovik.model.FlowerTextInfo;
import com.pelvovik.model.template.BaseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 花字
 */

public class SubFlower implements BaseInfo<FlowerTextInfo> {
    private static final String KEY_TEXT_COLOR = "textColor";
    private static final String KEY_STROKE_COLOR = "strokeColor";

    private static final String KEY_SHADOW_COLOR = "shadowColor";
    private static final String KEY_SHADOW_STROKE_COLOR = "strokeShadowColor";

    private static final String KEY_SHADOW_OFFSET = "shadowOffset";
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    private static final String KEY_BACKGROUND_BLUR = "backgroundBlur";

    /**
     * Gradient colours for the text, in order; an empty list means no styling is produced.
     */
    private final ArrayList<TemplateColor> textColor = new ArrayList<>();
    private final TemplateColor strokeColor = new TemplateColor();
    private final TemplateColor shadowColor = new TemplateColor();
    private final TemplateColor strokeShadowColor = new TemplateColor();
    private final SizeInfo shadowOffset = new SizeInfo();
    private final TemplateColor backgroundColor = new TemplateColor();
    private boolean backgroundBlur;
    /**
     * Cache filled by getData and cleared by readJson and setData.
     */
    private FlowerTextInfo mFlowerTextInfo;

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        textColor.clear();
        mFlowerTextInfo = null;
        JSONArray jsonArray = json.optJSONArray(KEY_TEXT_COLOR);
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject colorObject;
            TemplateColor color;
            // Entries that are not objects reach TemplateColor.readJson as null, which returns
            // false, so they are skipped rather than stored.
            for (int i = 0; i < jsonArray.length(); i++) {
                colorObject = jsonArray.optJSONObject(i);
                color = new TemplateColor();
                if (color.readJson(colorObject)) {
                    textColor.add(color);
                }
            }
        }
        strokeColor.readJson(json.optJSONObject(KEY_STROKE_COLOR));
        shadowColor.readJson(json.optJSONObject(KEY_SHADOW_COLOR));
        strokeShadowColor.readJson(json.optJSONObject(KEY_SHADOW_STROKE_COLOR));
        shadowOffset.readJson(json.optJSONObject(KEY_SHADOW_OFFSET));
        backgroundColor.readJson(json.optJSONObject(KEY_BACKGROUND_COLOR));
        backgroundBlur = json.optBoolean(KEY_BACKGROUND_BLUR);

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        // Without text colours nothing else is written either, so the stroke, shadow and
        // background settings are left out of the output.
        if (textColor.size() <= 0) {
            return root;
        }

        try {
            JSONArray jsonArray = new JSONArray();
            for (TemplateColor color : textColor) {
                jsonArray.put(color.toJson());
            }
            root.put(KEY_TEXT_COLOR, jsonArray);
            root.put(KEY_STROKE_COLOR, strokeColor.toJson());
            root.put(KEY_SHADOW_COLOR, shadowColor.toJson());
            root.put(KEY_SHADOW_STROKE_COLOR, strokeShadowColor.toJson());
            shadowOffset.setHideWH();
            root.put(KEY_SHADOW_OFFSET, shadowOffset.toJson());
            root.put(KEY_BACKGROUND_COLOR, backgroundColor.toJson());
            root.put(KEY_BACKGROUND_BLUR, backgroundBlur);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public boolean moveFile(String fromDir, String toDir, String backgroundImagePath) {
        return true;
    }

    @Override
    public FlowerTextInfo getData(String srcPath) {
        // Built once from the fields and reused until readJson or setData clears it.
        if (mFlowerTextInfo == null) {
            int size = textColor.size();
            if (size <= 0) {
                return null;
            }
            int[] color;
            // A single colour is doubled so the gradient has two stops. Example: one colour c
            // gives {c, c}, while three colours give {c0, c1, c2}; the position array is {0, 1} in
            // both cases.
            if (size < 2) {
                int singleColor = textColor.get(0).getData(srcPath);
                color = new int[]{singleColor, singleColor};
            } else {
                color = new int[size];
                for (int i = 0; i < size; i++) {
                    color[i] = textColor.get(i).getData(srcPath);
                }
            }

            // The stroke and background arguments are ARGB ints produced by TemplateColor.getData.
            mFlowerTextInfo = new FlowerTextInfo("flower", color, new float[]{0, 1}, strokeColor.getData(srcPath), backgroundColor.getData(srcPath), backgroundBlur);
            int shadowColorInt = shadowColor.getData(srcPath);
            int shadowStrokeColor = strokeShadowColor.getData(srcPath);
            float[] offset = new float[]{shadowOffset.x, shadowOffset.y};
            // The second setShadow argument is the constant 1; the offset array holds the shadow
            // offset's x and y.
            mFlowerTextInfo.setShadow(shadowColorInt, 1, shadowStrokeColor, offset);

        }
        return mFlowerTextInfo;
    }


    /**
     * Rebuilds the fields from a FlowerTextInfo and returns false only for null. The getter names
     * differ from the field names: stroke comes from getCenterColor, shadow from getBgColor,
     * shadow stroke from getBgStrokeColor and background from getOutermostColor.
     */
    @Override
    public boolean setData(FlowerTextInfo flowerTextInfo) {

        if (flowerTextInfo != null) {
            textColor.clear();
            mFlowerTextInfo = null;
            int[] color = flowerTextInfo.getTextColor();
            // A null or empty colour array leaves the list empty, which makes toJson write an
            // empty object and getData return null.
            if (color != null && color.length > 0) {
                TemplateColor templateColor;
                for (int value : color) {
                    templateColor = new TemplateColor();
                    templateColor.setData(value);
                    textColor.add(templateColor);
                }
            }
            strokeColor.setData(flowerTextInfo.getCenterColor());
            shadowColor.setData(flowerTextInfo.getBgColor());
            strokeShadowColor.setData(flowerTextInfo.getBgStrokeColor());

            float[] bgDistance = flowerTextInfo.getBgDistance();
            if (bgDistance != null) {
                // With fewer than two values, the previous shadow offset is kept.
                if (bgDistance.length >= 2) {
                    shadowOffset.setPintF(new PointF(bgDistance[0], bgDistance[1]));
                }
            }
            backgroundColor.setData(flowerTextInfo.getOutermostColor());
            backgroundBlur = flowerTextInfo.isBlurMask();
        } else {
            return false;
        }
        return true;
    }
}
