/*
 * Converts a special effect between its JSON form, a copied resource folder and the editor's
 * EffectInfo. A builtInType of 0 means a resource folder at folderPath, which moveFile copies and
 * getData registers through TemplateUtils; any other value maps to a built-in EffectType with no
 * files. getData caches its result, except when the folder is missing or registration returns id
 * 0. setFreezePath must be called before the first successful getData for it to have any effect.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateEffect implements BaseInfo<EffectInfo> {
    /**
     * 显示范围
     */
    private static final String KEY_APPLY_RANGE = "nApplyRange";
    /**
     * 特效存放地址
     */
    private final static String KEY_FOLDER_PATH = "folderPath";
    /**
     * 开始时间
     */
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    /**
     * 结束时间
     */
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    /**
     * 内置类型
     */
    private static final String KEY_BUILT_IN = "builtInType";
    /**
     * 分类id
     */
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    /**
     * 下载时id
     */
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    /**
     * 名称
     */
    private static final String KEY_NAME = "name";


    public String folderPath;
    public float timelineFrom;
    public float timelineTo;
    /**
     * 内置类型
     */
    public int builtInType;
    /**
     * 分类id
     */
    public String networkCategoryId;
    /**
     * 资源id
     */
    public String networkResourceId;
    /**
     * 名称
     */
    public String name;
    /**
     * 显示范围
     */
    public int nApplyRange;
    /**
     * Stays true after a copy with no error, so repeated moveFile calls return true without
     * copying again; the error callback resets it so that a later call retries.
     */
    private boolean mSuccess;
    /**
     * Only checked for emptiness in getData, where it chooses the branch that skips config.json.
     */
    private String mFreezePath;
    private EffectInfo mEffectInfo;

    @Override
    public boolean moveFile(String basePath, String destDir, String relativeDir) {
        if (TextUtils.isEmpty(folderPath)) {
            return false;
        }
        if (mSuccess)
            return true;
        mSuccess = true;
        File file = new File(folderPath);
        // The copy keeps the source folder's name, and folderPath later becomes relativeDir + "/"
        // + that name.
        String name = file.getName();
        File destFile = new File(destDir, name);
        File[] files = file.listFiles();
        // When the folder holds exactly one entry, that entry is copied as destFile, which removes
        // one level of nesting: a folder "fx" holding only "fx/inner" ends up with the contents of
        // inner at destDir/fx.
        if (files != null && files.length == 1) {//说明有一层
            FileUtils.syncCopyFolder(files[0], destFile, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int max) {
                    return false;
                }
            });
        } else {
            FileUtils.syncCopyFolder(file, destFile, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int max) {
                    return false;
                }
            });
        }

        if (!mSuccess) {
            return false;
        }
        // Rewritten only after a copy with no error, so a failed move keeps the absolute source
        // path.
        folderPath = relativeDir + "/" + name;
        return true;
    }

    @Override
    public boolean readJson(JSONObject object) {
        if (object == null) {
            return false;
        }
        this.folderPath = object.optString(KEY_FOLDER_PATH);
        this.timelineFrom = (float) object.optDouble(KEY_TIME_LINE_FROM);
        if (this.timelineFrom < 0) {
            this.timelineFrom = 0;
        }
        this.timelineTo = (float) object.optDouble(KEY_TIME_LINE_TO);
        // A missing key gives 0, so the effect is treated as a resource folder.
        this.builtInType = object.optInt(KEY_BUILT_IN);
        this.networkCategoryId = object.optString(KEY_CATEGORY_ID);
        this.networkResourceId = object.optString(KEY_RESOURCE_ID);
        this.nApplyRange = object.optInt(KEY_APPLY_RANGE);
        this.name = object.optString(KEY_NAME);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FOLDER_PATH, folderPath);
            TemplateUtils.putFloat(json, KEY_TIME_LINE_FROM, this.timelineFrom);
            TemplateUtils.putFloat(json, KEY_TIME_LINE_TO, this.timelineTo);
            json.put(KEY_BUILT_IN, this.builtInType);
            json.put(KEY_CATEGORY_ID, this.networkCategoryId);
            json.put(KEY_RESOURCE_ID, this.networkResourceId);
            json.put(KEY_APPLY_RANGE, nApplyRange);
            json.put(KEY_NAME, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public EffectInfo getData(String root) {
        if (mEffectInfo == null) {
            int duration = 0;
            if (builtInType == 0) {
                String path = PathUtils.getFilePath(root, folderPath);
                // A missing folder returns null without caching anything, so the next call checks
                // the disk again.
                if (!FileUtils.isExist(path)) {
                    return mEffectInfo;
                }
                EffectsTag effectsTag;
                // Created before registration so the tag can be filled in; it is cleared again
                // below if registration fails.
                mEffectInfo = new EffectInfo();
                int id;
                effectsTag = new EffectsTag();
                effectsTag.setName(name);
                effectsTag.setLocalPath(path);
                effectsTag.setId(Utils.getId());
                effectsTag.setCategory(networkCategoryId);
                effectsTag.setResourceId(networkResourceId);
                // This fixed category id together with a non-empty mFreezePath selects the branch
                // that registers the folder without reading config.json, so duration stays 0.
                if ("57685258".equals(networkCategoryId) && !TextUtils.isEmpty(mFreezePath)) {
                    id = TemplateUtils.registeredEffect(path);
                    effectsTag.setEffectType("定格");
                } else {
                    id = TemplateUtils.registeredEffect(path);
                    // The folder's config.json may give a "duration" in seconds (default 0); a
                    // missing file or invalid JSON leaves duration at 0.
                    String config = FileUtils.readTxtFile(PathUtils.getFilePath(path, "config.json"));
                    if (!TextUtils.isEmpty(config)) {
                        try {
                            JSONObjectEx object = new JSONObjectEx(config);
                            duration = Utils.s2ms((float) object.optDouble("duration", 0));
                            effectsTag.setDuration(duration);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A failed registration clears mEffectInfo and returns null, so nothing is cached.
                if (id == 0) {
                    mEffectInfo = null;
                    return null;
                }
                mEffectInfo.setTag(effectsTag);
                mEffectInfo.setFilterId(id);
                mEffectInfo.setApplyRange(nApplyRange);
            } else {
                // Built-in effects get their type from the stored index and keep duration 0.
                EffectType type = TemplateUtils.getEffectType(builtInType);
                mEffectInfo = new EffectInfo(type);
            }
            // The effect's own duration is capped by the timeline span: a config duration of 3 s
            // against a span from 1 to 3 gives setDuration(2), while a span of 5 s gives 0.
            if (Utils.ms2s(duration) > timelineTo - timelineFrom) {
                mEffectInfo.setDuration(timelineTo - timelineFrom);
            } else {
                mEffectInfo.setDuration(0);
            }
            // The times are passed in seconds, as read from JSON.
            mEffectInfo.setTimelineRange(timelineFrom, timelineTo);
        }
        return mEffectInfo;
    }

    @Override
    public boolean setData(EffectInfo effectInfo) {
        if (effectInfo != null) {
            // Start and end times are stored as returned, with no unit conversion.
            timelineFrom = effectInfo.getStartTime();
            timelineTo = effectInfo.getEndTime();
            this.builtInType = TemplateUtils.getEffectIndex(effectInfo.getEffectType());
            this.nApplyRange = effectInfo.getApplyRange();
            Object tag = effectInfo.getTag();
            // Folder, name and network ids are copied only when the tag is an EffectsTag;
            // otherwise they keep their previous values.
            if (tag instanceof EffectsTag) {
                EffectsTag effectsTag = (EffectsTag) tag;
                this.folderPath = effectsTag.getLocalPath();
                this.name = effectsTag.getName();
                this.networkCategoryId = effectsTag.getCategory();
                this.networkResourceId = effectsTag.getResourceId();
            }
            return true;
        }
        return false;
    }

    public void setFreezePath(String freezePath) {
        mFreezePath = freezePath;
    }
}
