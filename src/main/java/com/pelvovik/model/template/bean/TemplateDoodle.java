/*
 * Converts a doodle between its JSON form, copied files and the editor's GraffitiInfo. The drawing
 * file is held in a TemplateMedia, which does the file moving and writes the path JSON, while this
 * class adds the timeline span in seconds. getData converts the span to milliseconds and builds a
 * new GraffitiInfo on each call when media is present. setData goes the other way and turns the
 * milliseconds back into seconds.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;

import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 涂鸦信息
 */
public class TemplateDoodle implements BaseInfo<GraffitiInfo> {
    /**
     * Null when the "media" object is missing or fails to parse; moveFile then returns false, and
     * getData returns the last GraffitiInfo it built, or null.
     */
    public TemplateMedia media;
    /**
     * media 信息
     */
    private static final String KEY_MEDIA = "media";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    public float timelineFrom;
    public float timelineTo;

    private GraffitiInfo mGraffitiInfo;


    @Override
    public boolean moveFile(String basePath, String destDir, String relativeDir) {
        if (media != null) {
            return media.moveFile(basePath, destDir, relativeDir);
        }
        return false;
    }

    @Override
    public boolean readJson(JSONObject object) {
        if (object == null) {
            return false;
        }
        media = new TemplateMedia();
        JSONObject mediaJson = object.optJSONObject(KEY_MEDIA);
        // The media is created first and then discarded if its readJson fails, so a doodle without
        // media still reads its times and returns true.
        if (!media.readJson(mediaJson)) {
            media = null;
        }
        // optDouble gives NaN for a missing key, and NaN < 0 is false, so the clamp leaves NaN in
        // place; only negative starts become 0.
        this.timelineFrom = (float) object.optDouble(KEY_TIME_LINE_FROM);
        if (this.timelineFrom < 0) {
            this.timelineFrom = 0;
        }
        this.timelineTo = (float) object.optDouble(KEY_TIME_LINE_TO);
        return true;
    }

    /**
     * 重新解析文件标签信息
     */
    public void setContent(Context context) {
        if (media != null) {
            media.setContext(context);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (media != null)
                json.put(KEY_MEDIA, media.toJson());
            TemplateUtils.putFloat(json, KEY_TIME_LINE_FROM, this.timelineFrom);
            json.put(KEY_TIME_LINE_TO, this.timelineTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public GraffitiInfo getData(String root) {
        if (media != null) {
            String file = PathUtils.getFilePath(root, media.path);
            // Seconds from the template are converted to milliseconds for GraffitiInfo; the show
            // rect is applied to the lite object after createObject has been called.
            mGraffitiInfo = new GraffitiInfo(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            mGraffitiInfo.setPath(file);
            mGraffitiInfo.createObject();
            mGraffitiInfo.getLiteObject().setShowRectF(media.showRectF.getShowRectF());
        }
        return mGraffitiInfo;
    }

    @Override
    public boolean setData(GraffitiInfo graffitiInfo) {
        if (graffitiInfo != null) {
            try {
                // If this constructor throws, media, timelineFrom and timelineTo all keep their
                // previous values and false is returned.
                MediaObject mediaObject = new MediaObject(graffitiInfo.getPath());
                media = new TemplateMedia();
                media.setData(mediaObject);
                CaptionLiteObject object = graffitiInfo.getLiteObject();
                // The show rect is copied only when the info has a lite object; otherwise the
                // TemplateMedia keeps its own default.
                if (object != null) {
                    media.showRectF.setShowRectF(object.getShowRectF());
                }
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                return false;
            }

            timelineFrom = Utils.ms2s(graffitiInfo.getTimelineFrom());
            timelineTo = Utils.ms2s(graffitiInfo.getTimelineTo());
            return true;
        }
        return false;
    }
}
