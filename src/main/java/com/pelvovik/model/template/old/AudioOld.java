/*
 * Holds one audio track read from a JSON object, with a relative path, format values and timeline
 * and trim times, and turns it into a SoundInfo for editing. readInfo must run before getData,
 * which resolves the path against a root directory and builds the SoundInfo once.
 */
package com.pelvovik.model.template.old;

import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import org.json.JSONObject;

public class AudioOld {
    private static final String KEY_PATH = "path";
    private static final String KEY_SAMPLE_RATE = "sampleRate";
    private static final String KEY_BIT_RATE = "bitRate";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_TIMELINE_FROM = "timelineFrom";
    private static final String KEY_TIMELINE_TO = "timelineTo";
    private static final String KEY_TRIM_IN = "trimIn";
    private static final String KEY_TRIM_OUT = "trimOut";

    public String path;//相对路径

    public float bitRate;
    public int sampleRate;
    public int channel;
    public float timelineFrom;
    public float timelineTo;
    public float trimIn;
    public float trimOut;
    public float duration;

    private SoundInfo mSoundInfo;//音频编辑数据
    /**
     * The SoundInfo is built on the first call and cached. Later calls return it unchanged, ignore
     * rootPath and do not pick up field changes made by a new readInfo. Trim and timeline times
     * are passed through Utils.s2ms.
     */
    public SoundInfo getData(String rootPath){
        if(mSoundInfo == null){
            String audioPath =  PathUtils.getFilePath(rootPath,path);

            mSoundInfo = new SoundInfo();
            mSoundInfo.setPath(audioPath);

            mSoundInfo.setTrimTime(Utils.s2ms(trimIn),Utils.s2ms(trimOut));
            mSoundInfo.setLineTime(Utils.s2ms(timelineFrom),Utils.s2ms(timelineTo));
        }
        return mSoundInfo;
    }

    public boolean readInfo(JSONObject object) {
        if (object == null) return false;

        path = object.optString(KEY_PATH);

        bitRate = (float)object.optDouble(KEY_BIT_RATE);
        sampleRate = object.optInt(KEY_SAMPLE_RATE);
        channel = object.optInt(KEY_CHANNEL);
        // Missing time keys give NaN from optDouble; missing integer keys give 0.
        timelineFrom = (float)object.optDouble(KEY_TIMELINE_FROM);
        timelineTo = (float)object.optDouble(KEY_TIMELINE_TO);
        trimIn = (float)object.optDouble(KEY_TRIM_IN);
        trimOut = (float)object.optDouble(KEY_TRIM_OUT);
        duration = (float)object.optDouble(KEY_DURATION);

        return true;
    }
}
