/*
 * Keeps one template transition in a form that passes between JSON, the editor's Transition object
 * and a packaged template folder. readJson and setData fill the public fields, and toJson writes
 * them back. getData turns the fields into a Transition once and caches it. moveFile copies the
 * transition's file or folder into the export folder and rewrites folderPath relative to the
 * template, so it should run before toJson when packaging. A failed copy leaves folderPath
 * untouched, and a failed build leaves the cache empty, so a later call can try again.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.TransitionTagInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateTransition implements BaseInfo<Transition> {

    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_BUILT_IN = "type";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";

    public String folderPath;
    public float duration;
    public int builtInType;
    public String networkCategoryId;
    public String networkResourceId;
    private Transition mTransition;
    /**
     * Set once a copy has succeeded, so later moveFile calls return true without copying again;
     * the copy callbacks clear it on error.
     */
    private boolean mSuccess;

    @Override
    public boolean moveFile(String basePath, String desPath, String materialNames) {
        if (mSuccess) {
            return true;
        }
        // Set before copying so that only onError can clear it; the checks after each copy rely on
        // the callback having run by the time the copy call returns.
        mSuccess = true;
        File transitionFile = new File(folderPath);
        if (transitionFile.isDirectory()) {
            // A folder is named by the decimal hash of its full source path, which may carry a
            // minus sign, so the new name depends on the whole path and not just the folder name.
            String des = String.valueOf(folderPath.hashCode());
            FileUtils.syncCopyFolder(transitionFile, new File(desPath, des),
                    new FileUtils.IExport2() {
                        @Override
                        public boolean onProgress(int progress, int max) {
                            return false;
                        }

                        @Override
                        public void onError() {
                            mSuccess = false;
                        }
                    });
            if (!mSuccess) {
                return false;
            }
            // Rewritten only after a successful copy, as materialNames plus the new name, which
            // getData later resolves against the template path.
            folderPath = materialNames + "/" + des;
        } else {
            FileUtils.syncCopyFile(transitionFile, new File(desPath, transitionFile.getName()),
                    new FileUtils.IExport2() {
                        @Override
                        public boolean onProgress(int progress, int max) {
                            return false;
                        }

                        @Override
                        public void onError() {
                            mSuccess = false;
                        }
                    });
            if (!mSuccess) {
                return false;
            }
            folderPath = materialNames + "/" + transitionFile.getName();
        }
        return true;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {

        if (null == jsonObject) {
            return false;
        }
        // Missing keys read as empty strings and 0, and a missing duration reads as NaN.
        folderPath = jsonObject.optString(KEY_FOLDER_PATH);
        duration = (float) jsonObject.optDouble(KEY_DURATION);
        builtInType = jsonObject.optInt(KEY_BUILT_IN);
        networkCategoryId = jsonObject.optString(KEY_CATEGORY_ID);
        networkResourceId = jsonObject.optString(KEY_RESOURCE_ID);
        return true;
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = new JSONObject();
        // Without a path nothing is written, so such a transition reads back with empty strings,
        // type 0 and a NaN duration.
        if (TextUtils.isEmpty(folderPath)) {
            return jsonObject;
        }
        try {
            jsonObject.put(KEY_FOLDER_PATH, folderPath);
            TemplateUtils.putFloat(jsonObject, KEY_DURATION, duration);
            jsonObject.put(KEY_BUILT_IN, builtInType);
            jsonObject.put(KEY_CATEGORY_ID, networkCategoryId);
            jsonObject.put(KEY_RESOURCE_ID, networkResourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public Transition getData(String materialNames) {


        if (null != mTransition) {
            return mTransition;
        }

        TransitionType transitionType = TemplateUtils.getTransitionType(builtInType);

        // The resolved path is also stored in the tag below, which setData reads back.
        String path = PathUtils.getFilePath(materialNames, folderPath);
        //注册过的特效
        if (transitionType == TransitionType.TRANSITION_CUSTOM_FILTER_ID) {
            // A negative result names a built-in TransitionType by its index, so -3 picks
            // values()[3]; a positive one is a registered id passed straight to Transition.
            int type = TemplateUtils.registeredTransition(path);
            if (type < 0) {
                if (Math.abs(type) < 0 || Math.abs(type) >= TransitionType.values().length) {
                    return mTransition;
                }
                mTransition = new Transition(TransitionType.values()[Math.abs(type)]);
            } else {
                // Only 0 reaches this return; like the out-of-range case above, it yields null and
                // leaves the cache empty, so the next call tries again.
                if (type <= 0) {
                    return mTransition;
                }
                mTransition = new Transition(type);
            }
        } else {
            // The gray type always carries the path; other types carry it only when the file
            // exists, and otherwise fall back to the built-in effect alone.
            if (transitionType == TransitionType.TRANSITION_GRAY || FileUtils.isExist(path)) {
                mTransition = new Transition(transitionType, path);
            } else {
                mTransition = new Transition(transitionType);
            }
        }
        mTransition.setDuration(duration);
        TransitionTagInfo transitionTagInfo = new TransitionTagInfo();
        transitionTagInfo.setSortId(networkCategoryId);
        transitionTagInfo.setResourceId(networkResourceId);
        transitionTagInfo.setPath(path);
        mTransition.setTag(transitionTagInfo);
        return mTransition;
    }

    @Override
    public boolean setData(Transition data) {
        if (null == data) {
            return false;
        }
        // The gray-alpha path is only a fallback, replaced by the tag's path when the Transition
        // carries the TransitionTagInfo that getData attaches. The cached Transition is not
        // cleared here, so getData keeps returning the object it built before.
        this.folderPath = data.getGrayAlphaPath();
        this.duration = data.getDuration();
        builtInType = TemplateUtils.getTransitionIndex(data.getType());
        TransitionTagInfo tagInfo = (TransitionTagInfo) data.getTag();
        if (tagInfo != null) {
            this.folderPath = tagInfo.getPath();
            this.networkCategoryId = tagInfo.getSortId();
            this.networkResourceId = tagInfo.getResourceId();
        }
        return true;
    }
}
