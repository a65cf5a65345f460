/*
 * Converts one word-template caption, made of a template folder plus a list of text strings,
 * between template JSON and the WordTemplateInfo model, and relocates its folder. readJson or
 * setData fills the public fields, toJson writes them, and getData builds the model from them on
 * its first call and caches it. moveFile copies the template folder under a new parent and
 * rewrites folderPath relative to it. Times are seconds here and milliseconds in the model, and
 * the angle is kept negated.
 */
package com.pelvovik.model.template.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateWordTemplate implements BaseInfo<WordTemplateInfo> {
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_SHOW = "showRectF";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_IDENTIFIER_SCENE = "identifierScene";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_ANIM_KEYFRAME = "keyFrameAnimates";
    private static final String KEY_SPEECH_PATH = "speechPath";

    public float timelineFrom, timelineTo;
    public final SizeInfo showInfo = new SizeInfo();
    public int angle;
    public float scale;
    public String folderPath;
    public String networkCategoryId;
    public String networkResourceId;
    /**
     * Text of each caption item; setData takes the item's text, or its hint when the text is
     * empty.
     */
    public final ArrayList<String> contentList = new ArrayList<>();

    public String identifier;
    public String identifierScene;
    public int groupId;
    public String speechPath;
    /**
     * Copied from the model in setData; it is neither written to nor read from JSON.
     */
    public int id;

    private ArrayList<AnimKeyframe> animateKeyList;

    /**
     * Once true, moveFile returns immediately; a failed copy clears it so that a later call
     * retries.
     */
    private boolean mSuccess;
    /**
     * Built once by getData and reused, so later changes to the fields do not reach it.
     */
    private WordTemplateInfo mWordTemplateInfo;

    @Override
    public boolean moveFile(final String fromParentPath, final String toParentPath,
                            final String toParentName) {
        if (mSuccess) {
            return true;
        }
        mSuccess = true;
        String fileName = null;
        if (!TextUtils.isEmpty(folderPath)) {
            File from = new File(folderPath);
            fileName = from.getName();
            File to = new File(toParentPath, fileName);

            // 没有 config.json 时改用第一个子目录
            File[] list = from.listFiles();
            // Scans the folder's entries and stops once config.json is found; until then it
            // remembers the first directory in listFiles order, which the platform does not fix.
            boolean isContain = false;
            File sub = null;
            if (list != null && list.length > 0) {
                for (File file : list) {
                    if (file.isDirectory()) {
                        if (sub == null) {
                            sub = file;
                        }
                    }
                    if ("config.json".equals(file.getName())) {
                        isContain = true;
                        break;
                    }
                }
            }
            // For example, if /a/tpl holds only the folder x, then x is copied to
            // toParentPath/tpl.
            if (!isContain && sub != null) {
                from = sub;
            }
            FileUtils.syncCopyFolder(from, to, new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int progress, int max) {
                    return false;
                }

                @Override
                public void onError() {
                    // The only failure signal from the copy; the check just after the call reads
                    // it.
                    mSuccess = false;
                }
            });
            if (!mSuccess) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(fileName)) {
            // The new path keeps the original folder's name even when a subfolder was copied, e.g.
            // res/tpl for toParentName res.
            folderPath = toParentName + "/" + fileName;
        }
        return true;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        // Returns true for any non-null object; missing keys take the org.json defaults.
        identifier = jsonObject.optString(KEY_IDENTIFIER);
        identifierScene = jsonObject.optString(KEY_IDENTIFIER_SCENE);
        groupId = jsonObject.optInt(KEY_GROUP_ID);
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        // Only negative starts are clamped; the NaN that a missing key yields passes through
        // unchanged.
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);

        angle = jsonObject.optInt(KEY_ANGLE);
        scale = (float) jsonObject.optDouble(KEY_SCALE);

        showInfo.readJson(jsonObject.optJSONObject(KEY_SHOW));
        folderPath = jsonObject.optString(KEY_FOLDER_PATH);
        networkCategoryId = jsonObject.optString(KEY_CATEGORY_ID);
        networkResourceId = jsonObject.optString(KEY_RESOURCE_ID);

        contentList.clear();
        JSONArray array = jsonObject.optJSONArray(KEY_CONTENT);
        if (array != null && array.length() > 0) {
            for (int i = 0, len = array.length(); i < len; i++) {
                // optString converts non-string entries to their text form, so every array slot
                // adds one entry.
                contentList.add(array.optString(i));
            }
        }

        // Always a new list after reading, so getData sets key frames on the caption even when
        // there are none.
        animateKeyList = new ArrayList<>();
        JSONArray animKeyArray = jsonObject.optJSONArray(KEY_ANIM_KEYFRAME);
        if (animKeyArray != null && animKeyArray.length() > 0) {
            for (int i = 0, len = animKeyArray.length(); i < len; i++) {
                AnimKeyframe animKey = new AnimKeyframe();
                if (animKey.readJson(animKeyArray.optJSONObject(i))) {
                    animateKeyList.add(animKey);
                }
            }
        }
        speechPath = jsonObject.optString(KEY_SPEECH_PATH);

        return true;
    }

    @Override
    public JSONObject toJson() {
        // Unlike the word caption, this writes the fields even when contentList is empty; only
        // content and keyFrameAnimates are left out when empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IDENTIFIER, identifier);
            jsonObject.put(KEY_IDENTIFIER_SCENE, identifierScene);
            jsonObject.put(KEY_GROUP_ID, groupId);
            TemplateUtils.putFloat(jsonObject, KEY_TIME_LINE_FROM, timelineFrom);
            TemplateUtils.putFloat(jsonObject, KEY_TIME_LINE_TO, timelineTo);

            jsonObject.put(KEY_ANGLE, angle);
            TemplateUtils.putFloat(jsonObject, KEY_SCALE, scale);

            jsonObject.put(KEY_SHOW, showInfo.toJson());
            jsonObject.put(KEY_FOLDER_PATH, folderPath);
            jsonObject.put(KEY_CATEGORY_ID, networkCategoryId);
            jsonObject.put(KEY_RESOURCE_ID, networkResourceId);

            if (contentList.size() > 0) {
                JSONArray array = new JSONArray();
                for (String content : contentList) {
                    array.put(content);
                }
                jsonObject.put(KEY_CONTENT, array);
            }

            if (animateKeyList != null && animateKeyList.size() > 0) {
                JSONArray animKeyArray = new JSONArray();
                for (AnimKeyframe animKey : animateKeyList) {
                    animKeyArray.put(animKey.toJson());
                }
                jsonObject.put(KEY_ANIM_KEYFRAME, animKeyArray);
            }
            jsonObject.put(KEY_SPEECH_PATH, speechPath);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public WordTemplateInfo getData(final String fromParentPath) {
        if (mWordTemplateInfo == null) {
            String path = PathUtils.getFilePath(fromParentPath, folderPath);
            // The category id is passed as both of the first two constructor arguments, and the
            // folder path is resolved against fromParentPath.
            mWordTemplateInfo = new WordTemplateInfo(networkCategoryId, networkCategoryId, path);
            mWordTemplateInfo.setTimeline(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));

            // Negated back from the stored angle.
            mWordTemplateInfo.getCaption().setRotateCaption(-angle);
            // The text strings are handed over with the show rectangle, in the order they were
            // read.
            mWordTemplateInfo.setTemplate(showInfo.getShowRectF(), contentList);
            mWordTemplateInfo.setRecoverScale(scale);

            if (animateKeyList != null) {
                List<AnimationObject> animKeyList = new ArrayList<>();
                for (AnimKeyframe animKeyframe : animateKeyList) {
                    AnimationObject animationObject = animKeyframe.getData(fromParentPath);
                    if (animationObject != null) {
                        animKeyList.add(animationObject);
                    }
                }
                mWordTemplateInfo.getCaption().setKeyAnimate(animKeyList);
            }

            // A non-empty speech path turns the CV flag on; an empty one leaves it as it is.
            if (!TextUtils.isEmpty(speechPath)) {
                mWordTemplateInfo.setCv(true);
                mWordTemplateInfo.setSpeechPath(speechPath);
            }

            mWordTemplateInfo.setIdentifierScene(identifierScene);
        }
        return mWordTemplateInfo;
    }

    @Override
    public boolean setData(WordTemplateInfo wordTemplateInfo) {
        if (wordTemplateInfo == null) {
            return false;
        }
        // Derived from the model id, for example id 3 gives wordTemplate_3; any identifier read
        // from JSON is overwritten.
        identifier = "wordTemplate_" + wordTemplateInfo.getId();

        timelineFrom = Utils.ms2s(wordTemplateInfo.getStart());
        timelineTo = Utils.ms2s(wordTemplateInfo.getEnd());

        // The angle is cast to int before negation, so 12.7 gives -12.
        angle = -((int) wordTemplateInfo.getAngle());
        scale = wordTemplateInfo.getCaption().getScale();
        RectF rectF = wordTemplateInfo.getCaption().getShowRectF();
        showInfo.setShowRectF(rectF);
        folderPath = wordTemplateInfo.getLocalPath();
        networkCategoryId = wordTemplateInfo.getCategory();
        networkResourceId = wordTemplateInfo.getResourceId();

        contentList.clear();
        ArrayList<CaptionItem> list = wordTemplateInfo.getCaption().getCaptionAll();
        for (CaptionItem captionItem : list) {
            String content = captionItem.getTextContent();
            // An empty text falls back to the item's hint, so a caption the user has not filled in
            // is saved with its placeholder text.
            contentList.add(TextUtils.isEmpty(content) ? captionItem.getHintContent() : content);
        }
        List<AnimationObject> animationObjectList = wordTemplateInfo.getCaption().getKeyFrameAnimateList();
        // Replaced only when the model has key frames; otherwise the earlier list stays.
        if (animationObjectList != null && animationObjectList.size() > 0) {
            animateKeyList = new ArrayList<>();
            for (AnimationObject animationObject : animationObjectList) {
                AnimKeyframe animKey = new AnimKeyframe();
                animKey.setData(animationObject);
                animKey.setMedia(false);
                animateKeyList.add(animKey);
            }
        }
        // Without CV, the previous speechPath is kept.
        if (wordTemplateInfo.isCV()) {
            speechPath = wordTemplateInfo.getSpeechPath();
        }

        id = wordTemplateInfo.getId();
        identifierScene = wordTemplateInfo.getIdentifierScene();

        return true;
    }
}
