/*
 * Maps one equalizer band, a frequency and a gain, between JSON and EqualizerItem. There are no
 * files, so moveFile always succeeds. getData builds the item once and caches it, so a later
 * setData or readJson does not change what getData returns.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.equalizer.EqualizerItem;
import com.pelvovik.model.template.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateEqualizer implements BaseInfo<EqualizerItem> {

    private final static String KEY_FREQUENCY = "frequency";
    private final static String KEY_GAIN = "gain";

    private int frequency;
    private float gain;
    /**
     * Built on the first getData and reused after that.
     */
    private EqualizerItem mEqualizer;

    @Override
    public boolean moveFile(String basePath, String destDir, String relativeDir) {
        return true;
    }

    @Override
    public boolean readJson(JSONObject object) {
        if (object == null) {
            return false;
        }
        // Missing keys give a frequency of 0 and a gain of NaN, since optDouble returns NaN when
        // the key is absent.
        frequency = object.optInt(KEY_FREQUENCY);
        gain = (float) object.optDouble(KEY_GAIN);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FREQUENCY, frequency);
            json.put(KEY_GAIN, gain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public EqualizerItem getData(String root) {
        if (mEqualizer == null) {
            mEqualizer = new EqualizerItem(frequency, gain);
        }
        return mEqualizer;
    }

    @Override
    public boolean setData(EqualizerItem equalizer) {
        if (equalizer != null) {
            this.frequency = equalizer.getFrequency();
            this.gain = equalizer.getGain();
            return true;
        }
        return false;
    }
}
