/*
 * Holds export settings for video bit rate, audio bit rate and channel count, frame rate and frame
 * size, filled from a JSON object by readInfo.
 */
package com.pelvovik.model.template.old;

import org.json.JSONObject;

public class ExportInfoOld {
    private static final String KEY_BIT_RATE = "bitRate";
    private static final String KEY_AUDIO_CHANNEL = "audioChannel";
    private static final String KEY_AUDIO_BIT_RATE = "audioBitRate";
    private static final String KEY_FPS = "fps";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WIDTH = "width";

    public float bitRate;
    public int audioBitRate;
    public int audioChannel;
    public int fps;
    public int height;
    public int width;

    public void readInfo(JSONObject object) {
        // A null object leaves every field as it was. A missing bitRate becomes NaN via optDouble,
        // while the integer keys fall back to 0.
        if (object == null) return;

        bitRate = (float)object.optDouble(KEY_BIT_RATE);
        audioBitRate = object.optInt(KEY_AUDIO_BIT_RATE);
        audioChannel = object.optInt(KEY_AUDIO_CHANNEL);

        fps = object.optInt(KEY_FPS);
        height = object.optInt(KEY_HEIGHT);
        width = object.optInt(KEY_WIDTH);
    }
}
