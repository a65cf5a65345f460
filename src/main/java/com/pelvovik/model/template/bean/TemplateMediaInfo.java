/*
 * Records where one media item of a template sits on the timeline, along with its path, replace
 * type and group, and reads and writes that record as JSON. It is filled from JSON, from an
 * overlay, or from the first media of a scene. setTemplateScenes returns the end time so that
 * scenes can be laid out one after another.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMediaInfo {
    private static final String KEY_PATH = "path";
    private static final String KEY_TIMELINE_FROM = "timelineFrom";
    private static final String KEY_TIMELINE_TO = "timelineTo";
    private static final String KEY_REPLACE_TYPE = "replaceType";
    private static final String KEY_GROUP = "groupId";
    public String path;
    public float timelineFrom;
    public float timelineTo;
    public LockingType replaceType;
    public int groupId;

    public boolean readJson(JSONObject object) {
        if (object == null)
            return false;
        path = object.optString(KEY_PATH);
        // optDouble without a default yields NaN when the key is absent.
        timelineFrom = (float) object.optDouble(KEY_TIMELINE_FROM);
        timelineTo = (float) object.optDouble(KEY_TIMELINE_TO);
        int typeV = object.optInt(KEY_REPLACE_TYPE);

        // The replace type is stored as the enum's ordinal; a missing key gives 0, the first
        // LockingType, and toJson writes 0 for null.
        replaceType = LockingType.values()[typeV];
        groupId = object.optInt(KEY_GROUP);
        return true;
    }

    /**
     * The group id is copied even when the overlay has no media; in that case the timeline, type
     * and path keep their old values.
     */
    public void setTemplateOverlay(TemplateOverlay overlay) {
        if (overlay == null)
            return;


        groupId = overlay.groupId;

        TemplateMedia media = overlay.media;
        if (media == null)
            return;

        timelineFrom = overlay.timelineFrom;
        timelineTo = overlay.timelineTo;
        replaceType = media.replaceType;
        path = media.path;
    }

    /**
     * Places the scene's first media at timelineFrom and returns its end. The end uses the media's
     * duration when getData yields a MediaObject, and otherwise trimTimeEnd minus trimTimeStart:
     * starting at 2 with trims 1 and 4, it ends at 5. A null scene or an empty media list returns
     * timelineFrom unchanged.
     */
    public float setTemplateScenes(TemplateScenes scenes, float timelineFrom) {
        if (scenes == null)
            return timelineFrom;
        groupId = scenes.groupId;

        ArrayList<TemplateMedia> mediaList = scenes.getMediaList();
        if (mediaList.size() <= 0)
            return timelineFrom;
        TemplateMedia media = mediaList.get(0);
        replaceType = media.replaceType;
        path = media.path;

        this.timelineFrom = timelineFrom;

        MediaObject mediaObject = media.getData(null);
        if (mediaObject == null) {
            timelineTo = timelineFrom + media.trimTimeEnd - media.trimTimeStart;
        } else {
            timelineTo = timelineFrom + mediaObject.getDuration();
        }
        return timelineTo;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {

            object.put(KEY_PATH, path);
            TemplateUtils.putFloat(object, KEY_TIMELINE_FROM, timelineFrom);
            TemplateUtils.putFloat(object, KEY_TIMELINE_TO, timelineTo);
            object.put(KEY_REPLACE_TYPE, replaceType == null ? 0 : replaceType.ordinal());
            object.put(KEY_GROUP, groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
