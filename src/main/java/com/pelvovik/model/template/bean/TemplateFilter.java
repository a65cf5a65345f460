/*
 * Converts a filter between its JSON form, copied files and the editor's FilterInfo. There are two
 * kinds: a filter file or folder at folderPath, and a built-in filter with an empty path,
 * identified by mType and mStrip from the "extra" object. moveFile copies only the first kind.
 * getData builds a VisualFilterConfig from the type, from a config.json in the folder, or from the
 * path itself, then applies the intensity and the timeline in milliseconds, and caches the
 * resulting FilterInfo. setData reads the config back and stores type and strip only for Pixelate
 * configs.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.VisualFilterConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滤镜
 */
public class TemplateFilter implements BaseInfo<FilterInfo> {
    /**
     * 滤镜存放地址
     */
    private final static String KEY_FOLDER_PATH = "lookUpFilterPath";
    /**
     * 开始时间
     */
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    /**
     * 结束时间
     */
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    /**
     * 滤镜强度
     */
    private static final String KEY_LOOK_UP_FILTER_INTENSITY = "lookUpFilterIntensity";
    /**
     * 分类id
     */
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    /**
     * 下载时id
     */
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    /**
     * 扩展信息
     */
    private final static String KEY_EXTRA = "extra";

    private final static String KEY_EXTRA_TYPE = "type";
    private final static String KEY_EXTRA_STRIP = "strip";


    public String folderPath;
    public float timelineFrom;
    public float timelineTo;
    private float lookUpFilterIntensity;
    /**
     * 分类id
     */
    public String networkCategoryId;
    /**
     * 资源id
     */
    public String networkResourceId;
    /**
     * Stays true after a copy with no error, so later moveFile calls skip the copy; the error
     * callback resets it.
     */
    private boolean mSuccess;

    private FilterInfo mFilterInfo;
    /**
     * 0 means there is no built-in type; a nonzero value is written to JSON under "extra" and
     * selects the config in getData when the path is empty.
     */
    private int mType;
    /**
     * Only the value 1 turns Pixelate strip mode on.
     */
    private int mStrip;

    @Override
    public boolean moveFile(String basePath, String destDir, String relativeDir) {
        if (TextUtils.isEmpty(folderPath)) {
            // With no path there is nothing to copy, so the move succeeds only for a built-in
            // type; mType 0 with no path returns false.
            return mType != 0;
        }
        if (mSuccess)
            return true;
        mSuccess = true;
        File file = new File(folderPath);
        String name = file.getName();
        File destFile = new File(destDir, name);
        // A single file is copied as a file, and a directory is copied with its contents; both
        // keep the source name.
        if (file.isFile()) {
            FileUtils.syncCopyFile(file, destFile, new FileUtils.IExport2() {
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
        // Rewritten only after a copy with no error, e.g. relativeDir "Filter" and name "a.png"
        // give "Filter/a.png".
        folderPath = relativeDir + "/" + name;
        return true;
    }

    @Override
    public boolean readJson(JSONObject object) {
        if (object == null) {
            return false;
        }
        this.folderPath = object.optString(KEY_FOLDER_PATH);
        this.lookUpFilterIntensity = (float) object.optDouble(KEY_LOOK_UP_FILTER_INTENSITY);
        this.timelineFrom = (float) object.optDouble(KEY_TIME_LINE_FROM);
        if (this.timelineFrom < 0) {
            this.timelineFrom = 0;
        }
        this.timelineTo = (float) object.optDouble(KEY_TIME_LINE_TO);
        this.networkCategoryId = object.optString(KEY_CATEGORY_ID);
        this.networkResourceId = object.optString(KEY_RESOURCE_ID);
        // Without "extra", mType and mStrip keep whatever values they already had, because
        // readJson does not reset them.
        JSONObject extra = object.optJSONObject(KEY_EXTRA);
        if (extra != null) {
            mType = extra.optInt(KEY_EXTRA_TYPE);
            mStrip = extra.optInt(KEY_EXTRA_STRIP);
        }
        return true;
    }


    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FOLDER_PATH, this.folderPath);
            TemplateUtils.putFloat(json, KEY_LOOK_UP_FILTER_INTENSITY, this.lookUpFilterIntensity);
            TemplateUtils.putFloat(json, KEY_TIME_LINE_FROM, this.timelineFrom);
            TemplateUtils.putFloat(json, KEY_TIME_LINE_TO, this.timelineTo);
            json.put(KEY_CATEGORY_ID, this.networkCategoryId);
            json.put(KEY_RESOURCE_ID, this.networkResourceId);
            // "extra" is written only for a built-in type, matching readJson, which treats a
            // missing object as no type.
            if (mType != 0) {
                JSONObject extra = new JSONObject();
                extra.put(KEY_EXTRA_TYPE, mType);
                extra.put(KEY_EXTRA_STRIP, mStrip);
                json.put(KEY_EXTRA, extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public FilterInfo getData(String root) {
        if (mFilterInfo == null) {
            // The built-in branch caches its result and returns early; only the type and strip
            // choose the config.
            if (TextUtils.isEmpty(folderPath)) {
                VisualFilterConfig config = TemplateUtils.filterTypeToId(mType);
                if (config instanceof VisualFilterConfig.Pixelate) {
                    ((VisualFilterConfig.Pixelate) config).setStrip(mStrip == 1);
                }
                config.setDefaultValue(lookUpFilterIntensity);
                mFilterInfo = new FilterInfo(config, 0, null);
                mFilterInfo.setNetworkId(networkCategoryId, networkResourceId);
                mFilterInfo.setLineTime(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
                return mFilterInfo;
            }
            String path = PathUtils.getFilePath(root, folderPath);
            VisualFilterConfig config;
            String json = PathUtils.readFile(path, "config.json");
            // Without config.json, the path itself becomes the config, provided it exists; a
            // missing path returns null without caching, so the next call checks again.
            if (TextUtils.isEmpty(json)) {
                if (!FileUtils.isExist(path)) {
                    return mFilterInfo;
                }
                config = new VisualFilterConfig(path);
            } else {
                try {
                    JSONObject object = new JSONObject(json);
                    // With config.json present, only builtIn "MosaicPixel" is accepted; any other
                    // value or invalid JSON returns null without caching.
                    if ("MosaicPixel".equals(object.optString("builtIn"))) {
                        config = new VisualFilterConfig.Pixelate(mStrip == 1);
                    } else {
                        return mFilterInfo;
                    }
                } catch (JSONException e) {
                    return mFilterInfo;
                }
            }
            // Intensity is applied as the default value, and the seconds are converted to
            // milliseconds for FilterInfo.
            config.setDefaultValue(lookUpFilterIntensity);
            mFilterInfo = new FilterInfo(config, 0, null);
            mFilterInfo.setNetworkId(networkCategoryId, networkResourceId);
            mFilterInfo.setLineTime(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
        }
        return mFilterInfo;
    }

    @Override
    public boolean setData(FilterInfo filterInfo) {
        // A FilterInfo with no lookup config is rejected and leaves every field unchanged.
        if (filterInfo != null && filterInfo.getLookupConfig() != null) {
            VisualFilterConfig lookupConfig = filterInfo.getLookupConfig();
            if (lookupConfig != null) {
                this.folderPath = lookupConfig.getFilterFilePath();
                this.lookUpFilterIntensity = lookupConfig.getDefaultValue();
                // Type and strip are updated only for Pixelate; for other configs they keep their
                // previous values, which toJson still writes if mType is nonzero.
                if (lookupConfig instanceof VisualFilterConfig.Pixelate) {
                    mType = TemplateUtils.getFilterType(lookupConfig);
                    mStrip = ((VisualFilterConfig.Pixelate) lookupConfig).isStrip() ? 1 : 0;
                }

            }
            // Milliseconds from the editor are stored as seconds, to match the JSON and getData.
            timelineFrom = Utils.ms2s(filterInfo.getStartTime());
            timelineTo = Utils.ms2s(filterInfo.getEndTime());
            this.networkCategoryId = filterInfo.getCategory();
            this.networkResourceId = filterInfo.getResourceId();
            return true;
        }
        return false;
    }
}
