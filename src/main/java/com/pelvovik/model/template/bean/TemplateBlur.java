/*
 * Holds one blur setting as a 1-based type code, an intensity, an inner radius and a centre point,
 * and converts it between JSON, a BlurConfig and a BlurKeyframe. The type code is the BlurType
 * ordinal plus one, so 0 stands for no blur. getBlurConfig returns null for 0, while both
 * setKeyframe overloads store a code of at least 1.
 */
package com.pelvovik.model.template.bean;

import com.alvaza.models.BlurKeyframe;
import com.alvaza.models.VisualFilterConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模糊效果
 */

public class TemplateBlur {
    private static final String KEY_BLUR_TYPE = "blurType";
    private static final String KEY_BLUR_RADIA_INTENSITY = "intensity";
    private static final String KEY_BLUR_RADIA_RADIUS = "radius";
    private static final String KEY_BLUR_RADIA_CENTER = "centerPoint";


    public int typeBlur = 0;

    public float blurIntensity;

    /**
     * Centre of the blur, passed to configs and keyframes as its x and y.
     */
    public final SizeInfo centerPointFRadia = new SizeInfo();

    public float radiusRadia = 0;

    public VisualFilterConfig.BlurConfig getBlurConfig() {
        // Example: typeBlur 2 selects BlurType.values()[1]; 0, or a code past the last type,
        // yields null.
        int index = typeBlur - 1;
        VisualFilterConfig.BlurConfig.BlurType[] types = VisualFilterConfig.BlurConfig.BlurType.values();
        VisualFilterConfig.BlurConfig config = null;
        if (index >= 0 && index < types.length) {
            config = new VisualFilterConfig.BlurConfig(types[index]);
            config.setIntensity(blurIntensity);
            config.setInnerRadius(radiusRadia);
            config.setCenterPointF(centerPointFRadia.x, centerPointFRadia.y);
        }
        return config;
    }

    public BlurKeyframe getBlurKeyframe() {
        // The type is indexed without a range check, so typeBlur must lie between 1 and the number
        // of blur types here.
        BlurKeyframe blurKeyframe = new BlurKeyframe(VisualFilterConfig.BlurConfig.BlurType.values()[typeBlur -1]);
        blurKeyframe.setInnerRadius(radiusRadia);
        blurKeyframe.setIntensity(blurIntensity);
        blurKeyframe.setCenterPointF(centerPointFRadia.x, centerPointFRadia.y);
        return blurKeyframe;
    }

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // A missing type becomes 0.
        typeBlur = json.optInt(KEY_BLUR_TYPE);
        // Missing radius or intensity keeps the current value.
        radiusRadia =  (float) json.optDouble(KEY_BLUR_RADIA_RADIUS, radiusRadia);
        blurIntensity =  (float) json.optDouble(KEY_BLUR_RADIA_INTENSITY, blurIntensity);
        centerPointFRadia.readJson(json.optJSONObject(KEY_BLUR_RADIA_CENTER));

        return true;
    }
    public void setKeyframe(VisualFilterConfig.BlurConfig config) {
        if (config == null) {
            return;
        }
        typeBlur = config.getBlurType().ordinal() + 1;
        blurIntensity = config.getIntensity();
        radiusRadia = config.getInnerRadius();
        centerPointFRadia.setPintF(config.getCenterPointF());
        // Both setKeyframe overloads copy the same four values, and setHideWH follows each copy of
        // the centre.
        centerPointFRadia.setHideWH();
    }
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_BLUR_TYPE, typeBlur);
            jsonObject.put(KEY_BLUR_RADIA_INTENSITY, blurIntensity);
            jsonObject.put(KEY_BLUR_RADIA_RADIUS, radiusRadia);
            jsonObject.put(KEY_BLUR_RADIA_CENTER, centerPointFRadia.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setKeyframe(BlurKeyframe blurKeyframe) {
        if (blurKeyframe == null) {
            return;
        }
        typeBlur = blurKeyframe.getBlurType().ordinal() + 1;
        blurIntensity = blurKeyframe.getIntensity();
        radiusRadia = blurKeyframe.getInnerRadius();
        centerPointFRadia.setPintF(blurKeyframe.getCenterPointF());
        centerPointFRadia.setHideWH();
    }


}
