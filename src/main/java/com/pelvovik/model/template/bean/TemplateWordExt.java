/*
 * Converts one text caption between its template JSON form and the editor's WordInfoExt model, and
 * relocates the files the caption references. readJson fills the public fields from JSON and
 * setData fills them from a live WordInfoExt; toJson writes the fields back out. getData builds a
 * WordInfoExt from the fields on its first call and caches it. moveFile copies the word items,
 * custom animations and bubble folder under a new parent and rewrites bubblePath relative to it,
 * so a toJson after it records the relocated path. Times are held in seconds here and in
 * milliseconds in the model, and the angle is stored with its sign flipped.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.database.WordData;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.SubUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 段落附带信息
 */
public class TemplateWordExt implements BaseInfo<WordInfoExt> {
    /**
     * Keys of the JSON object; several differ from the field names, for example bubblePath is
     * stored under folderPath and showInfo under showRectF.
     */
    private static final String KEY_WORD_ITEM = "wordItem";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_SHOW = "showRectF";
    private static final String KEY_BUBBLE = "folderPath";
    private static final String KEY_BUBBLE_CATEGORY = "networkCategoryId";
    private static final String KEY_BUBBLE_RESOURCE = "networkResourceId";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_IDENTIFIER_SCENE = "identifierScene";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_ANIM_KEYFRAME = "keyFrameAnimates";
    private static final String KEY_ANIM_CUSTOM = "animates";
    private static final String KEY_EXTRACT_WORD = "extractWord";
    private static final String KEY_SPEECH_PATH = "speechPath";

    /**
     * Start and end in seconds; getData converts them with Utils.s2ms and setData fills them with
     * Utils.ms2s.
     */
    public float timelineFrom, timelineTo;
    /**
     * Stored as the negation of the model angle, and getData negates it again, so a caption at 30
     * is kept here as -30 and returns to the model as 30.
     */
    public int angle;
    public float scale;
    public final SizeInfo showInfo = new SizeInfo();
    public String bubblePath;
    public String bubbleCategoryId;
    public String bubbleResourceId;
    /**
     * One entry per caption item; toJson writes nothing at all when this list is empty.
     */
    public final ArrayList<WordItem> itemList = new ArrayList<>();
    public int groupId;
    public String identifier;
    public String identifierScene;
    public String speechPath;
    /**
     * Copied from the model in setData; neither toJson nor readJson touches it.
     */
    public int id;

    /**
     * Caption-level animations. readJson always replaces this list, while setData replaces it only
     * when the model has any.
     */
    public ArrayList<AnimCustom> animCustomList;
    private ArrayList<AnimKeyframe> animateKeyList;

    /**
     * Set once moveFile has finished, after which later calls return true without copying again; a
     * failure resets it so the next call runs the whole move again.
     */
    private boolean mSuccess;
    /**
     * Built lazily by getData and then reused, so changes to the fields after the first getData do
     * not reach it.
     */
    private WordInfoExt mWordInfoExt;

    private boolean mIsExtractWord = false;

    @Override
    public boolean moveFile(final String fromParentPath, final String toParentPath,
                            final String toParentName) {
        if (mSuccess) {
            return true;
        }
        // Assumed true up front so that the copy's onError callback can clear it.
        mSuccess = true;
        // Stops at the first item whose move fails and returns false.
        for (WordItem item : itemList) {
            if (!item.moveFile(fromParentPath, toParentPath, toParentName)) {
                mSuccess = false;
                return false;
            }
        }
        if (animCustomList != null && animCustomList.size() > 0) {
            // The parent for animation files comes from TemplateUtils.mkDir with fromParentPath
            // and the name Anim, and each animation is moved with Anim as its parent name.
            String parent = TemplateUtils.mkDir(fromParentPath, "Anim");
            for (AnimCustom animCustom : animCustomList) {
                if (!animCustom.moveFile(fromParentPath, parent, "Anim")) {
                    mSuccess = false;
                    return false;
                }
            }
        }
        String fileName = null;
        if (!TextUtils.isEmpty(bubblePath)) {
            // The bubble folder keeps its own name under toParentPath; for example /x/bubble1 is
            // copied to toParentPath/bubble1.
            File from = new File(bubblePath);
            fileName = from.getName();
            FileUtils.syncCopyFolder(from, new File(toParentPath, fileName), new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int progress, int max) {
                    return false;
                }

                @Override
                public void onError() {
                    // This callback is the only way a failed copy is reported; the check after the
                    // call reads the flag it clears.
                    mSuccess = false;
                }
            });
            if (!mSuccess) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(fileName)) {
            // Stored relative to the new parent: toParentName res and folder bubble1 give
            // res/bubble1, which getData later resolves with PathUtils.getFilePath.
            bubblePath = toParentName + "/" + fileName;
        }

        return true;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        // Returns true for any non-null object. Missing keys fall back to the org.json defaults of
        // false, empty string, 0 or NaN, and array entries that fail to parse are dropped.
        mIsExtractWord = jsonObject.optBoolean(KEY_EXTRACT_WORD);
        identifier = jsonObject.optString(KEY_IDENTIFIER);
        identifierScene = jsonObject.optString(KEY_IDENTIFIER_SCENE);
        groupId = jsonObject.optInt(KEY_GROUP_ID);
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        // Only negative starts are clamped; a missing key yields NaN from optDouble, and NaN
        // passes this comparison unchanged.
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);

        angle = jsonObject.optInt(KEY_ANGLE);
        scale = (float) jsonObject.optDouble(KEY_SCALE);

        showInfo.readJson(jsonObject.optJSONObject(KEY_SHOW));
        bubblePath = jsonObject.optString(KEY_BUBBLE);
        bubbleCategoryId = jsonObject.optString(KEY_BUBBLE_CATEGORY);
        bubbleResourceId = jsonObject.optString(KEY_BUBBLE_RESOURCE);

        // This list is final, so it is cleared. The two animation lists below are replaced with
        // new instances instead.
        itemList.clear();
        JSONArray array = jsonObject.optJSONArray(KEY_WORD_ITEM);
        if (array != null && array.length() > 0) {
            for (int i = 0, len = array.length(); i < len; i++) {
                WordItem wordItem = new WordItem();
                if (wordItem.readJson(array.optJSONObject(i))) {
                    itemList.add(wordItem);
                }
            }
        }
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

        animCustomList = new ArrayList<>();
        JSONArray animCustomArray = jsonObject.optJSONArray(KEY_ANIM_CUSTOM);
        if (animCustomArray != null && animCustomArray.length() > 0) {
            for (int i = 0, len = animCustomArray.length(); i < len; i++) {
                AnimCustom animCustom = new AnimCustom();
                if (animCustom.readJson(animCustomArray.optJSONObject(i))) {
                    animCustomList.add(animCustom);
                }
            }
        }

        speechPath = jsonObject.optString(KEY_SPEECH_PATH);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // A caption with no items is written as an empty object, without timing, bubble or
        // animation keys.
        if (itemList.size() <= 0) {
            return jsonObject;
        }
        try {
            jsonObject.put(KEY_EXTRACT_WORD, mIsExtractWord);
            // org.json drops a key whose value is null, so unset strings are left out of the
            // object.
            jsonObject.put(KEY_IDENTIFIER, identifier);
            jsonObject.put(KEY_IDENTIFIER_SCENE, identifierScene);
            jsonObject.put(KEY_GROUP_ID, groupId);
            TemplateUtils.putFloat(jsonObject, KEY_TIME_LINE_FROM, timelineFrom);
            TemplateUtils.putFloat(jsonObject, KEY_TIME_LINE_TO, timelineTo);

            jsonObject.put(KEY_ANGLE, angle);
            TemplateUtils.putFloat(jsonObject, KEY_SCALE, scale);

            jsonObject.put(KEY_SHOW, showInfo.toJson());
            jsonObject.put(KEY_BUBBLE, bubblePath);
            jsonObject.put(KEY_BUBBLE_CATEGORY, bubbleCategoryId);
            jsonObject.put(KEY_BUBBLE_RESOURCE, bubbleResourceId);

            if (itemList.size() > 0) {
                JSONArray array = new JSONArray();
                for (WordItem item : itemList) {
                    array.put(item.toJson());
                }
                jsonObject.put(KEY_WORD_ITEM, array);
            }

            if (animateKeyList != null && animateKeyList.size() > 0) {
                JSONArray animKeyArray = new JSONArray();
                for (AnimKeyframe animKey : animateKeyList) {
                    animKeyArray.put(animKey.toJson());
                }
                jsonObject.put(KEY_ANIM_KEYFRAME, animKeyArray);
            }

            if (animCustomList != null && animCustomList.size() > 0) {
                JSONArray customArray = new JSONArray();
                for (AnimCustom animCustom : animCustomList) {
                    customArray.put(animCustom.toJson());
                }
                jsonObject.put(KEY_ANIM_CUSTOM, customArray);
            }

            jsonObject.put(KEY_SPEECH_PATH, speechPath);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public WordInfoExt getData(final String fromParentPath) {
        // Built only on the first call; fromParentPath has no effect on later calls.
        if (mWordInfoExt == null) {
            mWordInfoExt = new WordInfoExt();

            mWordInfoExt.setTimeline(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            // Each item adds one label. Its own animations are sorted by type: 1 goes to in, 2 to
            // out and 3 to group, and a later animation of the same type overwrites an earlier
            // one. setAnim is called once per item, so the last item that has animations decides
            // the result.
            for (WordItem wordItem : itemList) {
                mWordInfoExt.getCaption().addLabel(wordItem.getData(fromParentPath));
                if (wordItem.animCustomList != null && wordItem.animCustomList.size() > 0) {
                    AnimInfo animIn = null, animOut = null, animGroup = null;
                    for (AnimCustom animCustom : wordItem.animCustomList) {
                        AnimInfo animInfo = animCustom.getData(fromParentPath);
                        if (animInfo == null) {
                            continue;
                        }
                        if (animInfo.getAnimType() == 1) {
                            animIn = animInfo;
                        } else if (animInfo.getAnimType() == 2) {
                            animOut = animInfo;
                        } else if (animInfo.getAnimType() == 3) {
                            animGroup = animInfo;
                        }
                    }
                    mWordInfoExt.setAnim(animIn, animOut, animGroup);
                }
                // A flower is applied only when there is a path and the category is not -1. Its id
                // is the hash code of an asset path built from the category.
                if (!TextUtils.isEmpty(wordItem.flowerPath) && !("-1".equals(wordItem.flowerCategoryId))) {
                    String path = PathUtils.getFilePath(fromParentPath, wordItem.flowerPath);
                    Flower flower = new Flower(wordItem.flowerCategoryId, wordItem.flowerCategoryId, path);
                    flower.setId(String.valueOf(("asset://flower/flower" + wordItem.flowerCategoryId + ".zip").hashCode()));
                    // The text color is read before setFlower and written back after it, so any
                    // color change setFlower makes is undone.
                    int color = mWordInfoExt.getCaption().getCaptionItem().getTextColor();
                    mWordInfoExt.setFlower(flower);
                    mWordInfoExt.getCaption().getCaptionItem().setTextColor(color);
                }
            }
            // If either id is null, both fields are replaced with fixed fallback ids. A later
            // toJson then writes those ids out.
            if (bubbleCategoryId == null || bubbleResourceId == null) {
                bubbleCategoryId = "16239885";
                bubbleResourceId = "1000001";
            }
            if (!TextUtils.isEmpty(bubblePath)) {
                String path = PathUtils.getFilePath(fromParentPath, bubblePath);
                File configFile = new File(path, "config.json");
                // The style is registered with SubUtils and WordData only when config.json exists
                // in the folder. setBubble is called either way.
                if (path != null && FileUtils.isExist(configFile)) {
                    StyleInfo styleInfo = new StyleInfo(true, true);
                    styleInfo.pid = path.hashCode();
                    styleInfo.mlocalpath = configFile.getParent();
                    styleInfo.category = bubbleCategoryId;
                    styleInfo.resourceId = bubbleResourceId;
                    styleInfo.isdownloaded = true;
                    SubUtils.getInstance().putStyleInfo(styleInfo);
                    WordData.getInstance().replace(styleInfo);
                }
                mWordInfoExt.setBubble(bubbleCategoryId, bubbleResourceId, path);
            }

            CaptionExtObject captionObject = mWordInfoExt.getCaption();
            // Negated back from the stored angle, as described on the angle field.
            captionObject.setRotateCaption(-angle);
            captionObject.setOriginalRectF(null, showInfo.getShowRectF());

            // readJson always creates this list, so after reading JSON a key-frame list is set on
            // the caption even when it is empty.
            if (animateKeyList != null) {
                List<AnimationObject> animKeyList = new ArrayList<>();
                for (AnimKeyframe animKeyframe : animateKeyList) {
                    AnimationObject animationObject = animKeyframe.getData(fromParentPath);
                    if (animationObject != null) {
                        animKeyList.add(animationObject);
                    }
                }
                mWordInfoExt.getCaption().setKeyAnimate(animKeyList);
            }

            // Each caption-level animation is passed to setAdvanceAnim under its own type.
            if (animCustomList != null && animCustomList.size() > 0) {
                for (AnimCustom animCustom : animCustomList) {
                    AnimInfo animInfo = animCustom.getData(fromParentPath);
                    if (animInfo != null) {
                        mWordInfoExt.setAdvanceAnim(animInfo.getAnimType(), animInfo);
                    }
                }
            }

            mWordInfoExt.setRecoverScale(scale);
            mWordInfoExt.setIdentifier(identifier);
            mWordInfoExt.setIdentifierScene(identifierScene);
            mWordInfoExt.setGroupId(groupId);

            // A non-empty speech path turns the CV flag on; an empty one leaves the model's flag
            // as it is.
            if (!TextUtils.isEmpty(speechPath)) {
                mWordInfoExt.setCV(true);
                mWordInfoExt.setSpeechPath(speechPath);
            }

            mWordInfoExt.setIsExtractWord(mIsExtractWord);
        }
        return mWordInfoExt;
    }

    @Override
    public boolean setData(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null) {
            return false;
        }
        CaptionExtObject captionExt = wordInfoExt.getCaption();
        mIsExtractWord = wordInfoExt.getIsExtractWord();
        // Derived from the model id, so id 7 gives subtitle_7; any identifier read from JSON is
        // overwritten.
        identifier = "subtitle_" + wordInfoExt.getId();
        timelineFrom = Utils.ms2s(wordInfoExt.getStart());
        timelineTo = Utils.ms2s(wordInfoExt.getEnd());

        // Sign flipped for storage; getData flips it back.
        angle = -(wordInfoExt.getAngle());
        scale = captionExt.getScale();
        showInfo.setShowRectF(captionExt.getShowRectF());
        bubblePath = wordInfoExt.getBubblePath();
        bubbleCategoryId = wordInfoExt.getCategory();
        bubbleResourceId = wordInfoExt.getResourceId();

        itemList.clear();
        ArrayList<CaptionItem> list = captionExt.getCaptionAll();
        if (list != null && list.size() > 0) {
            // Every caption item gets the same flower and the same animations from the model. That
            // is the group animation alone when one is present; otherwise it is whichever of the
            // in and out animations exist.
            for (CaptionItem captionItem : list) {
                WordItem wordItem = new WordItem();
                wordItem.setData(captionItem);
                wordItem.setFlower(wordInfoExt.getFlower());

                ArrayList<AnimCustom> animCustoms = new ArrayList<>();
                if (wordInfoExt.getAnimGroup() == null) {
                    if (wordInfoExt.getAnimIn() != null) {
                        AnimCustom animCustom = new AnimCustom();
                        animCustom.setData(wordInfoExt.getAnimIn());
                        animCustoms.add(animCustom);
                    }
                    if (wordInfoExt.getAnimOut() != null) {
                        AnimCustom animCustom = new AnimCustom();
                        animCustom.setData(wordInfoExt.getAnimOut());
                        animCustoms.add(animCustom);
                    }
                } else {
                    AnimCustom animCustom = new AnimCustom();
                    animCustom.setData(wordInfoExt.getAnimGroup());
                    animCustoms.add(animCustom);
                }
                wordItem.setAnim(animCustoms);

                itemList.add(wordItem);
            }
        }
        List<AnimationObject> animationObjectList = captionExt.getKeyFrameAnimateList();
        // Replaced only when the model has key frames; otherwise the previous list, possibly from
        // readJson, stays.
        if (animationObjectList != null && animationObjectList.size() > 0) {
            animateKeyList = new ArrayList<>();
            for (AnimationObject animationObject : animationObjectList) {
                AnimKeyframe animKey = new AnimKeyframe();
                animKey.setData(animationObject);
                animKey.setMedia(false);
                animateKeyList.add(animKey);
            }
        }

        HashMap<Integer, AnimInfo> hashMap = wordInfoExt.getAnimList();
        if (hashMap != null && hashMap.size() > 0) {
            animCustomList = new ArrayList<>();
            // HashMap iteration order is unspecified, so the order in which these animations are
            // written can vary.
            for (Map.Entry<Integer, AnimInfo> entry : hashMap.entrySet()) {
                AnimCustom animCustom = new AnimCustom();
                animCustom.setData(entry.getValue());
                animCustomList.add(animCustom);
            }
        }
        // Without CV, the previous speechPath is kept.
        if (wordInfoExt.isCV()) {
            speechPath = wordInfoExt.getSpeechPath();
        }

        id = wordInfoExt.getId();
        identifierScene = wordInfoExt.getIdentifierScene();

        return true;
    }
}
