/*
 * Saves a particle effect into a template and restores it. setData keeps the timeline, level and
 * resource path and marshals the whole ParticleInfo into parcel bytes. toJson writes these with
 * the bytes Base64-encoded, and readJson and getData reverse both steps, resolving the resource
 * path against the template folder. moveFile copies an absolute resource into the template and
 * makes path relative, so it must run before toJson for the JSON to name the copied location.
 */
package com.pelvovik.model.template.bean;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粒子特效: the particle as drawn (its settings and the path it was emitted along), its timeline
 * (s) and the folder of its resource.
 */
public class TemplateParticle implements BaseInfo<ParticleInfo> {
    private static final String KEY_PATH = "path";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_DATA = "data";

    /**
     * The particle's resource folder, relative to the template once moved into it.
     */
    public String path;
    public float timelineFrom;
    public float timelineTo;
    /**
     * -1 when read from a file without a level.
     */
    public int level;
    /**
     * The particle with its emitted path, as parcel bytes (Base64 in the JSON).
     */
    private byte[] mData;

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        path = json.optString(KEY_PATH);
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM, 0);
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO, 0);
        level = json.optInt(KEY_LEVEL, -1);
        String data = json.optString(KEY_DATA);
        // Without the parcel bytes there is nothing to rebuild the particle from, so the entry is
        // rejected, although the other fields have already been read.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        mData = Base64.decode(data, Base64.NO_WRAP);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_PATH, path);
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
            json.put(KEY_TIME_LINE_TO, timelineTo);
            json.put(KEY_LEVEL, level);
            if (mData != null) {
                json.put(KEY_DATA, Base64.encodeToString(mData, Base64.NO_WRAP));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public ParticleInfo getData(String dir) {
        if (mData == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            // unmarshall leaves the position at the end of the data, so it is reset to 0 before
            // the creator reads.
            parcel.unmarshall(mData, 0, mData.length);
            parcel.setDataPosition(0);
            ParticleInfo info = ParticleInfo.CREATOR.createFromParcel(parcel);
            // The separately stored timeline, level and path override whatever values came out of
            // the parcel.
            info.setTimeline(timelineFrom, timelineTo);
            info.setLevel(level);
            if (!TextUtils.isEmpty(path)) {
                info.setLocalPath(dir == null || new File(path).isAbsolute() ? path : PathUtils.getFilePath(dir, path));
            }
            return info;
        } finally {
            // Recycled in finally, so the parcel goes back even when the creator throws.
            parcel.recycle();
        }
    }

    @Override
    public boolean setData(ParticleInfo data) {
        if (data == null) {
            return false;
        }
        path = data.getLocalPath();
        timelineFrom = data.getTimelineStart();
        timelineTo = data.getTimelineEnd();
        level = data.getLevel();
        Parcel parcel = Parcel.obtain();
        try {
            // The parcel holds the whole particle, including the path it was emitted along, which
            // the JSON keys do not cover.
            data.writeToParcel(parcel, 0);
            mData = parcel.marshall();
        } finally {
            parcel.recycle();
        }
        return true;
    }

    /**
     * Copies the resource folder (or file) into the template's Particle folder; a particle
     * without one, or one already in the template, has nothing to copy.
     */
    @Override
    public boolean moveFile(String work, String target, String jsonFile) {
        // A relative path already names a file inside the template, and an empty one names none,
        // so both count as done.
        if (TextUtils.isEmpty(path) || !new File(path).isAbsolute()) {
            return true;
        }
        File from = new File(path);
        if (!from.exists()) {
            return false;
        }
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals yet must clear the flag.
        final boolean[] success = {true};
        FileUtils.IExport2 listener = new FileUtils.IExport2() {
            @Override
            public boolean onProgress(int progress, int max) {
                return false;
            }

            @Override
            public void onError() {
                success[0] = false;
            }
        };
        // A folder or a single file is copied under its own name into target.
        if (from.isDirectory()) {
            FileUtils.syncCopyFolder(from, new File(target, from.getName()), listener);
        } else {
            FileUtils.syncCopyFile(from, new File(target, from.getName()), listener);
        }
        if (success[0]) {
            // For example, a folder "fire" with jsonFile "Particle" becomes "Particle/fire".
            path = jsonFile + "/" + from.getName();
        }
        return success[0];
    }
}
