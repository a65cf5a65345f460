/*
 * Maps a colour-adjustment effect between template JSON and the editor's FilterInfo. readJson and
 * toJson convert the numeric fields, using neutral defaults for missing or NaN values. getData
 * builds an IMediaParamImp from the fields once and caches the resulting FilterInfo. setData reads
 * the values back from the filter configs derived from a FilterInfo. Sharpness is stored on a
 * template scale and converted to and from the editor scale in both directions.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.models.VisualFilterConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateToning implements BaseInfo<FilterInfo> {
    public float timelineFrom;
    public float timelineTo;
    public float vignette;

    public float sharpness = 0.0f;
    public float saturation = 1.0f;
    public float contrast = 1.0f;
    public float brightness = 0.0f;
    public float temperature = 0.0f;
    public float tint = 0.0f;
    public float highlight = 0.0f;
    public float shadows = 0.0f;
    public float graininess = 0.0f;
    public float lightSensation = 0.0f;
    public float fade = 0.0f;

    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_FILTER_VIGNETTE = "vignette";
    private static final String KEY_FILTER_SHARPNESS = "sharpness";
    private static final String KEY_FILTER_SATURATION = "saturation";
    private static final String KEY_FILTER_CONTRAST = "contrast";
    private static final String KEY_FILTER_BRIGHTNESS = "brightness";
    private static final String KEY_FILTER_TEMPERATURE = "whiteBalance";
    private static final String KEY_FILTER_TINT = "tint";
    private static final String KEY_FILTER_HIGHLIGHT = "highlight";
    private static final String KEY_FILTER_SHADOW = "shadows";
    private static final String KEY_FILTER_GRAININESS = "graininess";  // 颗粒度
    private static final String KEY_FILTER_LIGHT_SENSATION = "lightSensation";  // 光感
    private static final String KEY_FILTER_FADE = "fade";  // 褪色


    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        // A missing start time comes back as NaN and is not clamped, because NaN is not less than
        // 0. A missing end time is likewise NaN.
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        // Every adjustment is overwritten from JSON. A missing key falls back to the neutral
        // value: 1 for saturation and contrast, and 0 for everything else.
        sharpness = (float) jsonObject.optDouble(KEY_FILTER_SHARPNESS, 0);
        vignette = (float) jsonObject.optDouble(KEY_FILTER_VIGNETTE, 0);
        saturation = (float) jsonObject.optDouble(KEY_FILTER_SATURATION, 1);
        contrast = (float) jsonObject.optDouble(KEY_FILTER_CONTRAST, 1);
        brightness = (float) jsonObject.optDouble(KEY_FILTER_BRIGHTNESS, 0);
        temperature = (float) jsonObject.optDouble(KEY_FILTER_TEMPERATURE, 0);
        tint = (float) jsonObject.optDouble(KEY_FILTER_TINT, 0);

        highlight = (float) jsonObject.optDouble(KEY_FILTER_HIGHLIGHT, 0);
        shadows = (float) jsonObject.optDouble(KEY_FILTER_SHADOW, 0);
        graininess = (float) jsonObject.optDouble(KEY_FILTER_GRAININESS, 0);
        lightSensation = (float) jsonObject.optDouble(KEY_FILTER_LIGHT_SENSATION, 0);
        fade = (float) jsonObject.optDouble(KEY_FILTER_FADE, 0);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            TemplateUtils.putFloat(json, KEY_TIME_LINE_FROM, timelineFrom);
            TemplateUtils.putFloat(json, KEY_TIME_LINE_TO, timelineTo);
            // org.json rejects NaN numbers with a JSONException, which would abort the remaining
            // puts, so each NaN is replaced by that adjustment's neutral value first.
            json.put(KEY_FILTER_VIGNETTE, Float.isNaN(vignette) ? 0 : vignette);
            json.put(KEY_FILTER_SHARPNESS, Float.isNaN(sharpness) ? 0 : sharpness);
            json.put(KEY_FILTER_SATURATION, Float.isNaN(saturation) ? 1 : saturation);
            json.put(KEY_FILTER_CONTRAST, Float.isNaN(contrast) ? 1 : contrast);
            json.put(KEY_FILTER_BRIGHTNESS, Float.isNaN(brightness) ? 0 : brightness);
            json.put(KEY_FILTER_TEMPERATURE, Float.isNaN(temperature) ? 0 : temperature);
            json.put(KEY_FILTER_TINT, Float.isNaN(tint) ? 0 : tint);

            json.put(KEY_FILTER_HIGHLIGHT, Float.isNaN(highlight) ? 0 : highlight);
            json.put(KEY_FILTER_SHADOW, Float.isNaN(shadows) ? 0 : shadows);
            json.put(KEY_FILTER_GRAININESS, Float.isNaN(graininess) ? 0 : graininess);
            json.put(KEY_FILTER_LIGHT_SENSATION, Float.isNaN(lightSensation) ? 0 : lightSensation);
            json.put(KEY_FILTER_FADE, Float.isNaN(fade) ? 0 : fade);
        } catch (JSONException e) {
            // On failure, the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Cache for getData; later field changes are not picked up after the first call.
     */
    private FilterInfo mFilterInfo;

    @Override
    public FilterInfo getData(String projectFolder) {
        if (mFilterInfo == null) {
            IMediaParamImp mediaParamImp = new IMediaParamImp();
            mediaParamImp.setBrightness(brightness);
            mediaParamImp.setContrast(contrast);
            mediaParamImp.setSaturation(saturation);
            // Converts from the template scale. For example, 4 becomes (4 + 4) / 8 = 1, and 0
            // stays 0.
            mediaParamImp.setSharpen(sharpness2android(sharpness));
            mediaParamImp.setWhite(temperature);
            mediaParamImp.setTintValue(tint);

            mediaParamImp.setHighlightsValue(highlight);
            mediaParamImp.setShadowsValue(shadows);
            mediaParamImp.setGraininess(graininess);
            mediaParamImp.setLightSensation(lightSensation);
            mediaParamImp.setFade(fade);
            // A vignette is applied only when its strength is non-zero, and it is then tagged with
            // id -1.
            if(vignette != 0.0f){
                mediaParamImp.setVignette(vignette);
                mediaParamImp.setVignetteId(-1);
            }
            // Timeline values are converted from seconds to milliseconds.
            mFilterInfo = new FilterInfo(mediaParamImp, Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
        }
        return mFilterInfo;
    }

    @Override
    public boolean setData(FilterInfo filterInfo) {
        // Returns false without touching any field when there are no media parameters.
        if (filterInfo == null || filterInfo.getMediaParamImp() == null) {
            return false;
        }
        IMediaParamImp mediaParam = filterInfo.getMediaParamImp();
        List<VisualFilterConfig> filterConfigList = Utils.getFilterList(mediaParam);
        // Every config that is not a vignette overwrites all the other adjustments, so the last
        // such config in the list wins. With an empty list, only the timeline changes.
        if (filterConfigList.size() > 0) {
            for (VisualFilterConfig filterConfig : filterConfigList) {
                // the vignette filter only carries its strength
                if (filterConfig.getId() == VisualFilterConfig.FILTER_ID_VIGNETTE) {
                    vignette = filterConfig.getDefaultValue();
                }else{
                    // Converts to the template scale. For example, an editor sharpness of 1
                    // becomes 1 * 8 - 4 = 4.
                    sharpness = sharpness2Ios(filterConfig.getSharpen());
                    saturation = filterConfig.getSaturation();
                    contrast = filterConfig.getContrast();
                    brightness = filterConfig.getBrightness();
                    temperature = filterConfig.getTemperature();
                    tint = filterConfig.getTint();
                    highlight = filterConfig.getHighlights();
                    shadows = filterConfig.getShadows();
                    graininess = filterConfig.getGraininess();
                    lightSensation = filterConfig.getLightSensation();
                    fade = filterConfig.getFade();
                }
            }
        }
        // FilterInfo times are in milliseconds and are stored here in seconds.
        timelineFrom = Utils.ms2s(filterInfo.getStartTime());
        timelineTo = Utils.ms2s(filterInfo.getEndTime());
        return true;
    }

    private float sharpness2Ios(float sharpen) { //ios = android * 8 - 4
        return (Float.isNaN(sharpen) ? 0 : sharpen) * 8 - 4;
    }

    private float sharpness2android(float sharpness) { //0 stays 0, otherwise the inverse of sharpness2Ios
        return sharpness == 0 ? 0 : (sharpness + 4) / 8;
    }

    @Override
    public boolean moveFile(String oldProjectFolder, String targetFolder, String targetFolderName) {
        return true;
    }


}
