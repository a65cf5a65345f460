/*
 * Turns an unpacked preset folder into an Equalizer. It reads config.json, parses each entry of
 * its "eq" array as a TemplateEqualizer band, and tags the result with the preset's resource id.
 * Any failure along the way gives null instead of a partial equalizer.
 */
package com.pelvovik.model.equalizer;

import com.pelvovik.model.template.bean.TemplateEqualizer;
import com.pelvovik.utils.PathUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the equalizer presets of the catalogue, once unpacked.
 */
public class EqualizerManager {

    private static EqualizerManager sInstance;

    /**
     * Made on first use; synchronized so two threads cannot each create one.
     */
    public static synchronized EqualizerManager getInstance() {
        if (sInstance == null) {
            sInstance = new EqualizerManager();
        }
        return sInstance;
    }

    /**
     * The preset's bands, from the config.json of its unpacked folder: an "eq" list of bands, each
     * a frequency and a gain (as a template keeps a sound's equalizer).
     *
     * @return the preset's equalizer (carrying the preset's id), null when the config is missing or
     * cannot be read
     */
    public Equalizer parsingConfig(EqualizerResponse response) {
        String text = PathUtils.readFile(response.getLocalPath(), "config.json");
        if (text == null) {
            return null;
        }
        try {
            JSONArray array = new JSONObject(text).optJSONArray("eq");
            // A missing or empty "eq" list counts as no preset, never as an equalizer with no
            // bands.
            if (array == null || array.length() == 0) {
                return null;
            }
            EqualizerItem[] items = new EqualizerItem[array.length()];
            for (int i = 0; i < array.length(); i++) {
                TemplateEqualizer band = new TemplateEqualizer();
                // One bad band drops the whole preset, not just that band.
                if (!band.readJson(array.optJSONObject(i))) {
                    return null;
                }
                items[i] = band.getData(null);
            }
            // The ten flat bands made here are replaced at once by the parsed ones.
            Equalizer equalizer = new Equalizer(1);
            equalizer.setEq(items);
            equalizer.setResourceId(response.getResourceId());
            return equalizer;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
