/*
 * Holds one media clip from the first entry of a JSON medias array, with its relative path, type,
 * format values and timeline and trim times, and turns it into a MediaObject. readInfo must run
 * first. getData then resolves the path against a root directory and builds the MediaObject once,
 * keeping it for later calls.
 */
package com.pelvovik.model.template.old;

import com.pelvovik.utils.PathUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaOld {
    private static final String KEY_MEDIA = "medias";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PATH = "path";
    private static final String KEY_BIT_RATE = "bitRate";
    private static final String KEY_FPS = "fps";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_TIMELINE_FROM = "timelineFrom";
    private static final String KEY_TIMELINE_TO = "timelineTo";
    private static final String KEY_TRIM_IN = "trimIn";
    private static final String KEY_TRIM_OUT = "trimOut";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";

    public String path;//相对路径
    public int type;
    public float bitRate;
    public float fps;
    public float duration;
    public float timelineFrom;
    public float timelineTo;
    public float trimIn;
    public float trimOut;
    public int width;
    public int height;

    private MediaObject mMediaObject;
    /**
     * Built on the first call and cached, so later calls ignore rootPath and any new field values.
     * If the MediaObject constructor throws InvalidArgumentException, the field stays null, null
     * is returned and the next call tries again.
     */
    public MediaObject getData(String rootPath){
        if(mMediaObject == null){
            String mediaPath =  PathUtils.getFilePath(rootPath,path);
            try {
                mMediaObject = new MediaObject(mediaPath);
                mMediaObject.setTimeRange(trimIn,trimOut);
                mMediaObject.setTimelineRange(timelineFrom,timelineTo);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        return mMediaObject;
    }

    public boolean readInfo(JSONObject object) {
        if (object == null) return false;

        JSONArray array = object.optJSONArray(KEY_MEDIA);
        // Without a medias array the fields keep their values and the call still returns true.
        // Entries after the first are never read.
        if (array != null) {
            // A non-object or out-of-range first slot gives null here, and the scene is then
            // left out, as a missing scene object is.
            JSONObject media = array.optJSONObject(0);
            if (media == null) return false;
            path = media.optString(KEY_PATH);
            type = media.optInt(KEY_TYPE);
            bitRate = (float)media.optDouble(KEY_BIT_RATE);
            // fps is a float but is read with optInt, so a stored 29.97 becomes 29 and then 29.0f.
            fps = media.optInt(KEY_FPS);
            duration = (float)media.optDouble(KEY_DURATION);
            timelineFrom = (float)media.optDouble(KEY_TIMELINE_FROM);
            timelineTo = (float)media.optDouble(KEY_TIMELINE_TO);
            trimIn = (float)media.optDouble(KEY_TRIM_IN);
            trimOut = (float)media.optDouble(KEY_TRIM_OUT);
            width = media.optInt(KEY_WIDTH);
            height = media.optInt(KEY_HEIGHT);
        }

        return true;
    }
}
