/*
 * Holds one picture-in-picture overlay of a template: an identifier, a group id, a timeline span
 * and a TemplateMedia. readJson and toJson move it to and from JSON. getCollage builds a new
 * CollageInfo for the editor on each call. getReplace builds and caches a pip-type ReplaceMedia
 * for replacing the media. setMedia takes a replaced media back and fills the fields again. Most
 * media work (reverse, context, file moves, path updates) is handed to the TemplateMedia.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.utils.Utils;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.models.MediaObject;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateOverlay {
    //    identifier 此素材的唯一标识符
    public String identifier;
    //    groupId   此素材所属的组ID
    public int groupId;
    public TemplateMedia media;
    //    timelineFrom 时间调入点
    public float timelineFrom;
    //    timelineTo 时间调出点
    public float timelineTo;
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_GROUP = "groupId";
    private static final String KEY_MEDIA = "media";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    /**
     * Cached by getReplace; setMedia does not clear it, so getReplace keeps returning the first
     * result.
     */
    private ReplaceMedia mReplaceMedia;

    public void enabledReverse(boolean success) {
        if(media!=null)
            media.enabledReverse(success);
    }

    /**
     * Each call makes a new CollageInfo with a fresh id; it returns null when there is no media or
     * when the media cannot produce a MediaObject.
     */
    public CollageInfo getCollage(String baseDir) {
        if( null==media){
            return null;
        }
        MediaObject mediaObject = media.getData(baseDir);
        if (mediaObject == null)
            return null;
        CollageInfo collageInfo = new CollageInfo(mediaObject, null, null);
        collageInfo.updateLineTime(timelineFrom, timelineTo);
        collageInfo.setId(Utils.getId());
        collageInfo.identifier = identifier;
        collageInfo.groupId = groupId;
        return collageInfo;
    }

    public ReplaceMedia getReplace(int pos,String temDir) {
        if (media == null)
            return null;
        if (null==mReplaceMedia) {
            MediaObject mediaObject = media.getData(temDir);
            mReplaceMedia = new ReplaceMedia(ReplaceType.TypePip);
            mReplaceMedia.setLockingType(media.replaceType);
            // The duration is the trim span passed through Utils.s2ms and cast to int; for
            // example, a trim from 1.0 to 3.5 gives Utils.s2ms(2.5).
            int duration = (int) ((Utils.s2ms(media.trimTimeEnd - media.trimTimeStart) == 0 ? Utils.s2ms(media.trimTimeEnd - media.trimTimeStart) : Utils.s2ms(media.trimTimeEnd - media.trimTimeStart)));
            mReplaceMedia.setDuration(duration);
            mReplaceMedia.setPosition(pos);
            mReplaceMedia.setGroup(groupId);
            // Media data that cannot be loaded leaves the stored path as the cover, as in
            // TemplateScenes.
            mReplaceMedia.setCover(mediaObject != null ? mediaObject.getMediaPath() : media.path);
            // Only the Locking type marks the replacement as locked and passes the loaded
            // MediaObject along with it.
            if(media.replaceType ==LockingType.Locking){
                mReplaceMedia.setLocking(true);
                mReplaceMedia.setMediaObject(mediaObject);//高级锁定直接传递进去对象
            }
        }
        return mReplaceMedia;
    }

    /**
     * Returns false when there is no media; otherwise it returns the result of the media's own
     * moveFile.
     */
    public boolean moveFile(String tempPath, String path, String newName) {
        if (media == null)
            return false;
        return media.moveFile(tempPath, path, newName);
    }

    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return false;
        identifier = jsonObject.optString(KEY_IDENTIFIER);
        groupId = jsonObject.optInt(KEY_GROUP);
        // A TemplateMedia is always created, even when the "media" key is missing, and its
        // readJson result is ignored.
        media = new TemplateMedia();
        media.readJson(jsonObject.optJSONObject(KEY_MEDIA));
        // A negative start is clamped to 0; a missing key gives NaN, which passes the check
        // unchanged.
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0)
            timelineFrom = 0;
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        return true;
    }

    public void setContent(Context activity) {
        if(media!=null)
         media.setContext(activity);
    }


    public void setMedia(ReplaceMedia data) {
        if (data == null)
            return;
        // When the replacement has no identifier, a new "overlay_" plus id value is stored in both
        // the replacement and this overlay, so the two stay linked.
        if (data.getIdentifier() == null)
            data.setIdentifier(identifier = "overlay_" + Utils.getId());//此标识符可确定与唯一媒体的绑定关系
        else
            identifier = data.getIdentifier();
        groupId = data.getGroup();
        MediaObject mediaObject=data.getMediaObject();
        // The timeline comes from the replaced MediaObject, and the media receives its start and
        // duration rather than the end time.
        timelineFrom = mediaObject.getTimelineFrom();
        timelineTo = mediaObject.getTimelineTo();
        media = new TemplateMedia();
        media.setReplace(data);
        media.setTimeLine(timelineFrom,mediaObject.getDuration());
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IDENTIFIER, identifier);
            jsonObject.put(KEY_GROUP, groupId);
            if (media != null) {
                jsonObject.put(KEY_MEDIA, media.toJson());
            }
            TemplateUtils.putFloat(jsonObject, KEY_TIME_LINE_FROM, timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, timelineTo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Updates the media path only when the given identifier equals this overlay's identifier and
     * both strings are non-empty.
     */
    public boolean updatePath(String identify, String path) {
        if(TextUtils.isEmpty(identify)|| !identify.equals(identifier)||TextUtils.isEmpty(path))
            return false;
        media.updatePath(path);
        return true;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
