/*
 * Keeps an animation package that a template file refers to. setData takes it from an AnimInfo,
 * and toJson and readJson carry it to and from the template file. moveFile copies its folder into
 * the template and makes the path relative. getData rebuilds the AnimInfo against the template's
 * folder and reads its key frames, so the path stored must be relative by then.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * An animation package (in, out or group) of a sticker or caption in a template file: its
 * catalogue identity, type, length, and its folder, copied into the template's "Anim" folder
 * when the template is made.
 */
public class AnimCustom {
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "animType";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_FILE = "file";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_FOLDER_PATH = "folderPath";

    private String name;
    private int animType;
    private float duration;
    private String file;
    private String categoryId;
    private String resourceId;
    private String folderPath;
    /**
     * Set once the folder has been copied, so later moveFile calls return true without copying
     * again.
     */
    private boolean mSuccess;

    public void setData(AnimInfo animInfo) {
        name = animInfo.getName();
        animType = animInfo.getAnimType();
        duration = animInfo.getAnimDuration();
        file = animInfo.getInternetFile();
        categoryId = animInfo.getCategoryId();
        resourceId = animInfo.getResourceId();
        folderPath = animInfo.getLocalFilePath();
    }

    /**
     * The animation, its folder in the template's folder and its key frames read.
     *
     * @return null when the folder holds no readable animation
     */
    public AnimInfo getData(String path) {
        // Without a folder there is nothing to load.
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }
        AnimInfo animInfo = new AnimInfo(name, null, animType, file);
        animInfo.setNetworkId(categoryId, resourceId);
        // The folder path is read as relative to the template's path, as moveFile leaves it.
        animInfo.setLocalFilePath(PathUtils.getFilePath(path, folderPath));
        // Reads the key frames from the package's config.json; a package with no readable frames
        // drops the animation.
        if (!TemplateUtils.registeredAnim(animInfo)) {
            return null;
        }
        animInfo.setDownloaded(true);
        // The duration saved in the template replaces the one registeredAnim read from the
        // package.
        animInfo.setAnimDuration(duration);
        return animInfo;
    }

    /**
     * Copies the animation's folder into {@code toParentPath}; the file then names it relative to
     * the template ({@code toParentName/folder}).
     */
    public boolean moveFile(String fromParentPath, String toParentPath, String toParentName) {
        if (mSuccess) {
            return true;
        }
        // With no folder there is nothing to copy, and that counts as success.
        if (TextUtils.isEmpty(folderPath)) {
            return true;
        }
        File from = new File(folderPath);
        File to = new File(toParentPath, from.getName());
        // Set before the copy so that only onError can clear it.
        mSuccess = true;
        FileUtils.syncCopyFolder(from, to, new FileUtils.IExport2() {
            @Override
            public boolean onProgress(int progress, int max) {
                return false;
            }

            @Override
            public void onError() {
                mSuccess = false;
            }
        });
        if (mSuccess) {
            // The new path is relative: toParentName "Anim" and a folder named "fadeIn" give
            // "Anim/fadeIn".
            folderPath = toParentName + "/" + from.getName();
        }
        return mSuccess;
    }

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        name = json.optString(KEY_NAME);
        animType = json.optInt(KEY_TYPE);
        duration = (float) json.optDouble(KEY_DURATION, 0);
        file = json.optString(KEY_FILE);
        categoryId = json.optString(KEY_CATEGORY_ID);
        resourceId = json.optString(KEY_RESOURCE_ID);
        folderPath = json.optString(KEY_FOLDER_PATH);
        // Only the folder path is required; missing text keys read as empty strings and missing
        // numbers as 0.
        return !TextUtils.isEmpty(folderPath);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_NAME, name);
            json.put(KEY_TYPE, animType);
            json.put(KEY_DURATION, duration);
            json.put(KEY_FILE, file);
            json.put(KEY_CATEGORY_ID, categoryId);
            json.put(KEY_RESOURCE_ID, resourceId);
            json.put(KEY_FOLDER_PATH, folderPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
