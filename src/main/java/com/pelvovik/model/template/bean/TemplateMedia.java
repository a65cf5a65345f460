/*
 * Stores one media entry of a template and turns it into the engine's MediaObject or back. When
 * saving, setData or setReplace take the values from a media, moveFile copies its file into the
 * template folder and makes path relative, and toJson writes the result. When loading, readJson
 * and getData(dir) rebuild the media, resolving a relative path against the template folder.
 * setContext must be called before getData for the context-taking MediaObject constructor to be
 * used.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.utils.PathUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * A media file of a template (a clip, a picture-in-picture or a doodle's picture): its file
 * (relative to the template's folder), the part of it played (s), where it starts on the
 * timeline (s), its place and angle, and how the user may replace it.
 */
public class TemplateMedia {
    private static final String KEY_PATH = "path";
    private static final String KEY_REPLACE_TYPE = "replaceType";
    private static final String KEY_TRIM_START = "trimTimeStart";
    private static final String KEY_TRIM_END = "trimTimeEnd";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_SHOW = "showRectF";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_REVERSE = "reverse";

    public String path;
    /**
     * Written and read by ordinal, so reordering LockingType's constants changes what existing
     * files mean.
     */
    public LockingType replaceType = LockingType.LockingNone;
    public float trimTimeStart;
    public float trimTimeEnd;
    public final SizeInfo showRectF = new SizeInfo();
    private float timelineFrom;
    private int angle;
    private boolean reverse;
    private boolean reverseEnabled = true;
    private Context mContext;
    /**
     * Set once a copy succeeds, so repeated moveFile calls copy only once and leave the rewritten
     * path alone.
     */
    private boolean mSuccess;

    /**
     * @param context what the media is opened with
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * @param enabled whether a clip the template plays backwards may be played so
     */
    public void enabledReverse(boolean enabled) {
        reverseEnabled = enabled;
    }

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        path = json.optString(KEY_PATH);
        int type = json.optInt(KEY_REPLACE_TYPE);
        // An out-of-range ordinal, such as a negative number, falls back to LockingNone. A missing
        // key reads as 0, the first constant.
        replaceType = type >= 0 && type < LockingType.values().length ? LockingType.values()[type] : LockingType.LockingNone;
        trimTimeStart = (float) json.optDouble(KEY_TRIM_START, 0);
        trimTimeEnd = (float) json.optDouble(KEY_TRIM_END, 0);
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM, 0);
        showRectF.readJson(json.optJSONObject(KEY_SHOW));
        angle = json.optInt(KEY_ANGLE);
        reverse = json.optBoolean(KEY_REVERSE);
        // Accepted only with a file path; TemplateScenes drops entries that return false here.
        return !TextUtils.isEmpty(path);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_PATH, path);
            json.put(KEY_REPLACE_TYPE, replaceType.ordinal());
            json.put(KEY_TRIM_START, trimTimeStart);
            json.put(KEY_TRIM_END, trimTimeEnd);
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
            json.put(KEY_SHOW, showRectF.toJson());
            json.put(KEY_ANGLE, angle);
            json.put(KEY_REVERSE, reverse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Takes the file, played part, place and angle of a media.
     */
    public void setData(MediaObject mediaObject) {
        path = mediaObject.getMediaPath();
        trimTimeStart = mediaObject.getTrimStart();
        trimTimeEnd = mediaObject.getTrimEnd();
        timelineFrom = mediaObject.getTimelineFrom();
        if (mediaObject.getShowRectF() != null) {
            showRectF.setShowRectF(mediaObject.getShowRectF());
        }
        angle = mediaObject.getShowAngle();
    }

    /**
     * Takes a replaceable media of the template being made: its media and how it may be replaced.
     */
    public void setReplace(ReplaceMedia replaceMedia) {
        setData(replaceMedia.getMediaObject());
        replaceType = replaceMedia.getLockingType();
    }

    /**
     * @param from     where the media starts on the timeline (s)
     * @param duration how long it plays (s)
     */
    public void setTimeLine(float from, float duration) {
        timelineFrom = from;
        // Keeps the trim start and derives the end from it: start 2 with duration 3 gives a trim
        // end of 5 s.
        trimTimeEnd = trimTimeStart + duration;
    }

    /**
     * The user's replacement of the media (a file path).
     */
    public void updatePath(String path) {
        this.path = path;
    }

    /**
     * The media, its file looked for in {@code dir} (a path of its own when dir is null).
     *
     * @return null when the file cannot be opened
     */
    public MediaObject getData(String dir) {
        // An absolute path is used as it is even when a folder is given, which covers a file the
        // user put in through updatePath.
        String file = dir == null || new File(path).isAbsolute() ? path : PathUtils.getFilePath(dir, path);
        MediaObject mediaObject;
        try {
            mediaObject = mContext == null ? new MediaObject(file) : new MediaObject(mContext, file);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // Equal or reversed trim times, such as two zeros from a file without them, leave the
        // media untrimmed.
        if (trimTimeEnd > trimTimeStart) {
            mediaObject.setTimeRange(trimTimeStart, trimTimeEnd);
        }
        // The timeline end is the start plus the duration the media reports after any setTimeRange
        // above.
        mediaObject.setTimelineRange(timelineFrom, timelineFrom + mediaObject.getDuration());
        // A zero size means no place was stored, so no show rect is set.
        if (showRectF.width > 0 && showRectF.height > 0) {
            mediaObject.setShowRectF(showRectF.getShowRectF());
        }
        mediaObject.setShowAngle(angle);
        return mediaObject;
    }

    /**
     * Copies the file into {@code toParentPath}; the file then names it relative to the template
     * ({@code toParentName/file}).
     */
    public boolean moveFile(String fromParentPath, String toParentPath, String toParentName) {
        if (mSuccess) {
            return true;
        }
        File from = new File(path);
        if (!from.isAbsolute()) {
            from = new File(fromParentPath, path);
        }
        // Set to true before the copy so that only the onError callback can clear it; the flag is
        // read right after the call returns.
        mSuccess = true;
        FileUtils.syncCopyFile(from, new File(toParentPath, from.getName()), new FileUtils.IExport2() {
            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int cur, int max) {
                return false;
            }
        });
        if (mSuccess) {
            // Rewritten only on success: "clip.mp4" copied with toParentName "media" becomes
            // "media/clip.mp4".
            path = toParentName + "/" + from.getName();
        }
        return mSuccess;
    }
}
