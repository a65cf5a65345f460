/*
 * Converts one sticker between its template JSON form and the editor's StickerInfo, and copies its
 * files when a project is exported. readJson and toJson move the public fields to and from JSON.
 * getData builds a StickerInfo from those fields once, registers its style and caches the result.
 * setData fills the fields from an existing StickerInfo. caption is assigned only in setData, so
 * moveFile depends on setData having run first, because it uses caption to name the copied image
 * and the target folder.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.database.WordData;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.caption.CaptionLiteObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateSticker implements BaseInfo<StickerInfo> {
    public String imageFolderPath;
    public boolean isHorizontalMirror;
    public boolean isVerticalMirror;
    public float timelineFrom;
    public float timelineTo;
    public float opacity;
    public float scale;
    public int angle;
    public SizeInfo sizeInfo;
    public SizeInfo centerF;
    public ArrayList<AnimCustom> animCustomList;
    private ArrayList<AnimKeyframe> animateKeyList;
    private String caption;
    public String networkCategoryId;
    public String networkResourceId;


    private static final String KEY_FOLDER_PATH = "imageFolderPath";
    private static final String KEY_MIRROR_HORIZONTAL = "isHorizontalMirror";
    private static final String KEY_MIRROR_VERTICAL = "isVerticalMirror";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_ANIM_CUSTOM = "customAnimations";
    private static final String KEY_OPACITY = "opacity";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_SHOW_SIZE = "sizeF";
    private static final String KEY_CENTER = "centerF";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_ANIM_KEYFRAME = "animates";

    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";

    @Override
    public boolean moveFile(String oldProjectFolder, String targetFolder, String targetFolderName) {
        if (TextUtils.isEmpty(imageFolderPath)) {
            return false;
        }
        // mSuccess makes a repeated call return true at once. It is set before any copy starts, so
        // a call that fails partway also returns true on its next call.
        if (mSuccess) {
            return true;
        }
        mSuccess = true;
        String caption_md5 = MD5.getMD5(caption);
        File captionPath = new File(targetFolder, caption_md5);
        PathUtils.checkPath(captionPath);
        String captionPathStr = PathUtils.getFilePath(captionPath);
        // The image file name is caption plus ".png", so caption must match the image's base name
        // inside imageFolderPath.
        File imagefile = new File(imageFolderPath, caption + ".png");

        if (!FileUtils.isExist(imagefile)) {
            return false;
        }

        //移动表情图片
        File targetImagefile = new File(captionPathStr, imagefile.getName());
        // The copy is synchronous, so the error callback has already run by the time the check
        // below reads mSuccess.
        FileUtils.syncCopyFile(imagefile, targetImagefile, new FileUtils.IExport2() {
            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int progress, int max) {
                // Returning false from the progress callback does not cancel the copy here;
                // progress is simply ignored.
                return false;
            }
        });

        if (!mSuccess) {
            return false;
        }

        //移动表情配置文件
        File configFile = new File(imageFolderPath, "config.json");
        File targetConfigFile = new File(captionPathStr, configFile.getName());
        FileUtils.syncCopyFile(configFile, targetConfigFile, new FileUtils.IExport2() {
            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int progress, int max) {
                return false;
            }
        });

        if (!mSuccess) {
            return false;
        }

        //移动动画
        if (animCustomList != null && animCustomList.size() > 0) {
            // Animation files go to a separate "Anim" folder. Any AnimCustom that fails to move
            // stops the loop, marks the sticker as failed and leaves imageFolderPath unchanged.
            String folder = TemplateUtils.mkDir(oldProjectFolder, "Anim");
            for (AnimCustom animCustom : animCustomList) {
                if (!animCustom.moveFile(oldProjectFolder, folder, "Anim")) {
                    mSuccess = false;
                    return false;
                }
            }
        }

        // The path is stored relative to the project. For example, targetFolderName "S" gives
        // "S/<md5 of caption>", which getData later resolves against the project folder.
        imageFolderPath = targetFolderName + "/" + caption_md5;
        return true;
    }

    /**
     * Shared between moveFile and its copy callbacks. It acts both as the "already moved" guard
     * and as the failure flag.
     */
    private boolean mSuccess;


    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        // Missing string keys come back as "", and missing numbers come back as NaN. A NaN start
        // time fails the "< 0" test, so it is kept rather than clamped.
        imageFolderPath = jsonObject.optString(KEY_FOLDER_PATH);
        isHorizontalMirror = jsonObject.optBoolean(KEY_MIRROR_HORIZONTAL);
        isVerticalMirror = jsonObject.optBoolean(KEY_MIRROR_VERTICAL);
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);

        // The custom-animation list is always replaced, even with an empty one. Entries whose
        // readJson fails are dropped.
        animCustomList = new ArrayList<>();
        JSONArray animCustoms = jsonObject.optJSONArray(KEY_ANIM_CUSTOM);
        if (animCustoms != null && animCustoms.length() > 0) {
            for (int i = 0; i < animCustoms.length(); i++) {
                JSONObject jo = animCustoms.optJSONObject(i);
                AnimCustom animCustom = new AnimCustom();
                if (animCustom.readJson(jo)) {
                    animCustomList.add(animCustom);
                }
            }
        }
        opacity = (float) jsonObject.optDouble(KEY_OPACITY);
        scale = (float) jsonObject.optDouble(KEY_SCALE);
        sizeInfo = new SizeInfo();
        // optJSONObject returns null when the key is absent, so sizeInfo and centerF are always
        // created and handed whatever was found.
        sizeInfo.readJson(jsonObject.optJSONObject(KEY_SHOW_SIZE));
        centerF = new SizeInfo();
        centerF.readJson(jsonObject.optJSONObject(KEY_CENTER));
        angle = jsonObject.optInt(KEY_ANGLE);

        JSONArray animKeyframe = jsonObject.optJSONArray(KEY_ANIM_KEYFRAME);
        // Unlike animCustomList, the keyframe list is replaced only when the array is present;
        // otherwise any earlier list is kept.
        if (animKeyframe != null) {
            animateKeyList = new ArrayList<>();
            for (int i = 0; i < animKeyframe.length(); i++) {
                JSONObject jo = animKeyframe.optJSONObject(i);
                AnimKeyframe akf = new AnimKeyframe();
                if (akf.readJson(jo)) {
                    animateKeyList.add(akf);
                }
            }
        }

        networkCategoryId = jsonObject.optString(KEY_CATEGORY_ID);
        networkResourceId = jsonObject.optString(KEY_RESOURCE_ID);

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A sticker with no image folder serialises as an empty object.
        if (TextUtils.isEmpty(imageFolderPath)) {
            return json;
        }
        try {
            json.put(KEY_FOLDER_PATH, imageFolderPath);
            json.put(KEY_MIRROR_HORIZONTAL, isHorizontalMirror);
            json.put(KEY_MIRROR_VERTICAL, isVerticalMirror);
            // Timeline values are written as seconds, the same unit readJson reads and getData
            // converts with s2ms.
            TemplateUtils.putFloat(json, KEY_TIME_LINE_FROM, timelineFrom);
            TemplateUtils.putFloat(json, KEY_TIME_LINE_TO, timelineTo);
            if (animCustomList != null && animCustomList.size() > 0) {
                JSONArray customs = new JSONArray();
                for (AnimCustom custom : animCustomList) {
                    customs.put(custom.toJson());
                }
                json.put(KEY_ANIM_CUSTOM, customs);
            }
            TemplateUtils.putFloat(json, KEY_OPACITY, opacity);
            TemplateUtils.putFloat(json, KEY_SCALE, scale);
            // sizeInfo and centerF share the SizeInfo type, so each is told which half of its data
            // to hide before it is written under its own key.
            if (sizeInfo != null) {
                sizeInfo.setHideXY();
                json.put(KEY_SHOW_SIZE, sizeInfo.toJson());
            }
            if (centerF != null) {
                centerF.setHideWH();
                json.put(KEY_CENTER, centerF.toJson());
            }
            json.put(KEY_ANGLE, angle);

            if (animateKeyList != null && animateKeyList.size() > 0) {
                JSONArray animKeyframes = new JSONArray();
                for (AnimKeyframe keyframe : animateKeyList) {
                    animKeyframes.put(keyframe.toJson());
                }
                json.put(KEY_ANIM_KEYFRAME, animKeyframes);
            }
            json.put(KEY_CATEGORY_ID, networkCategoryId);
            json.put(KEY_RESOURCE_ID, networkResourceId);

        } catch (JSONException e) {
            // If a put fails, the object built so far is still returned, missing the remaining
            // keys.
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Cache for getData. Once it is built, later changes to the fields are not reflected.
     */
    private StickerInfo mStickerInfo;

    @Override
    public StickerInfo getData(String projectFolder) {
        // Returns null when imageFolderPath is empty or cannot be resolved against projectFolder.
        if (mStickerInfo == null) {
            if (!TextUtils.isEmpty(imageFolderPath)) {
                String path = PathUtils.getFilePath(projectFolder, imageFolderPath);
                if (path == null) {
                    return mStickerInfo;
                }
                // The resolved path is used for the local path, the code and the caption. pid and
                // index therefore both equal path.hashCode(), and pid links the StickerInfo back
                // to this style.
                final StyleInfo Style = new StyleInfo(true, false);
                Style.isdownloaded = true;
                Style.mlocalpath = path;
                Style.code = path;
                Style.caption = path;
                Style.pid = path.hashCode();
                Style.st = CommonStyleUtils.STYPE.special;// 状态
                Style.index = Style.caption.hashCode();
                Style.category = networkCategoryId;
                Style.resourceId = networkResourceId;
                // Loads the style's settings from config.json, then registers the style with
                // StickerUtils and WordData. This lets setData find it again through getStyleInfo.
                CommonStyleUtils.getConfig(new File(Style.mlocalpath, "config.json"), Style);
                StickerUtils.getInstance().putStyleInfo(Style);
                WordData.getInstance().replace(Style);

                mStickerInfo = new StickerInfo();
                // The template stores seconds and StickerInfo uses milliseconds.
                mStickerInfo.setTimelineRange(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
                mStickerInfo.setId(Utils.getId());

                // Without a size or a center, the sticker falls back to the middle 40% of the
                // frame in normalised coordinates.
                if (centerF == null || sizeInfo == null) {
                    mStickerInfo.setRectOriginal(new RectF(0.3f, 0.3f, 0.7f, 0.7f));
                } else {
                    PointF centerPF = centerF.getPintF();
                    // The rect is the center plus or minus half the scaled size. For example,
                    // center (0.5, 0.5), size 0.2 x 0.1 and scale 2 give halfW 0.2 and halfH 0.1,
                    // so RectF(0.3, 0.4, 0.7, 0.6).
                    float halfW = sizeInfo.width * scale / 2;
                    float halfH = sizeInfo.height * scale / 2;
                    RectF rectF = new RectF(centerPF.x - halfW, centerPF.y - halfH, centerPF.x + halfW, centerPF.y + halfH);
                    mStickerInfo.setRectOriginal(rectF);
                }
                mStickerInfo.setStyleId(Style.pid);
                mStickerInfo.setDisf(scale);
                mStickerInfo.setCategory(networkCategoryId, Style.mlocalpath + "/" + Style.code + ".png");
                mStickerInfo.setResourceId(networkResourceId);

                // The template and the editor use opposite rotation signs; setData applies the
                // matching negation.
                mStickerInfo.setRotateAngle(-angle);

                // When neither mirror flag is set, setFlipType is not called and the StickerInfo
                // keeps its default.
                if (isVerticalMirror && isHorizontalMirror) {
                    mStickerInfo.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
                } else if (isVerticalMirror) {
                    mStickerInfo.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                } else if (isHorizontalMirror) {
                    mStickerInfo.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                }

                if (animCustomList != null && animCustomList.size() > 0) {
                    for (AnimCustom animCustom : animCustomList) {
                        AnimInfo animInfo = animCustom.getData(projectFolder);
                        if (animInfo != null) {
                            // Type 1 is the entry animation, 2 the exit animation and 3 the group
                            // animation; other types are ignored. A later entry of the same type
                            // replaces an earlier one.
                            if (animInfo.getAnimType() == 1) {
                                mStickerInfo.setInAnimInfo(animInfo);
                            } else if (animInfo.getAnimType() == 2) {
                                mStickerInfo.setOutAnimInfo(animInfo);
                            } else if (animInfo.getAnimType() == 3) {
                                mStickerInfo.setGroupAnimInfo(animInfo);
                            }
                        }
                    }
                }

                // Keyframes that yield no AnimationObject are skipped. The list is set even if it
                // ends up empty.
                if (animateKeyList != null) {
                    List<AnimationObject> aniList = new ArrayList<>();
                    for (AnimKeyframe keyframe : animateKeyList) {
                        AnimationObject animationObject = keyframe.getData(projectFolder);
                        if (animationObject != null) {
                            aniList.add(animationObject);
                        }
                    }
                    mStickerInfo.setAnimationList(aniList);
                }

            }
        }

        return mStickerInfo;
    }

    @Override
    public boolean setData(StickerInfo stickerInfo) {
        if (stickerInfo == null) {
            return false;
        }
        StyleInfo styleInfo = StickerUtils.getInstance().getStyleInfo(stickerInfo.getStyleId(), stickerInfo.getResourceId());
        if (styleInfo == null) {
            return false;
        }
        imageFolderPath = styleInfo.mlocalpath;
        // caption receives the style code, which moveFile uses as the image's base name.
        caption = styleInfo.code;

        FlipType type = stickerInfo.getFlipType();
        // Mirror flags are only set to true here, so a sticker with no flip keeps whatever flags
        // the fields already held.
        if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            isVerticalMirror = true;
            isHorizontalMirror = true;
        } else if (type == FlipType.FLIP_TYPE_VERTICAL) {
            isVerticalMirror = true;
        } else if (type == FlipType.FLIP_TYPE_HORIZONTAL) {
            isHorizontalMirror = true;
        }

        timelineFrom = Utils.ms2s(stickerInfo.getStart());
        timelineTo = Utils.ms2s(stickerInfo.getEnd());

        animCustomList = new ArrayList<>();
        // A group animation is stored alone; only without one are the entry and exit animations
        // stored, entry first.
        AnimInfo animationGroup = stickerInfo.getGroupAnimInfo();
        if (animationGroup == null) {
            AnimInfo in = stickerInfo.getInAnimInfo();
            if (in != null) {
                AnimCustom animCustom = new AnimCustom();
                animCustom.setData(in);
                animCustomList.add(animCustom);
            }
            AnimInfo out = stickerInfo.getOutAnimInfo();
            if (out != null) {
                AnimCustom animCustom = new AnimCustom();
                animCustom.setData(out);
                animCustomList.add(animCustom);
            }
        } else {
            AnimCustom animCustom = new AnimCustom();
            animCustom.setData(animationGroup);
            animCustomList.add(animCustom);
        }

        List<CaptionLiteObject> assetList = stickerInfo.getList();
        // Keyframes are taken from the first caption object that has a non-empty animation list;
        // the rest are not read.
        for (CaptionLiteObject captionLiteObject : assetList) {
            List<AnimationObject> aniList = captionLiteObject.getAnimationList();
            if (aniList != null && aniList.size() > 0) {
                animateKeyList = new ArrayList<>();
                for (AnimationObject animationObject : aniList) {
                    AnimKeyframe keyframe = new AnimKeyframe();
                    keyframe.setData(animationObject);
                    keyframe.setMedia(false);
                    animateKeyList.add(keyframe);
                }
                break;
            }
        }

        opacity = 1.0f;
        scale = stickerInfo.getDisf();
        RectF rectF = stickerInfo.getRectOriginal();
        if (rectF != null) {
            sizeInfo = new SizeInfo();
            centerF = new SizeInfo();
            // If the parent size is unknown, or the rect is under 10 in either dimension, the rect
            // is taken as already normalised. Otherwise it is divided by the parent size. For
            // example, rect (100, 200, 300, 300) in a 1000 x 500 parent at scale 2 gives size 0.1
            // x 0.1 and center (0.2, 0.5), which getData turns back into the same normalised rect.
            if ((stickerInfo.getParentWidth() <= 0) ||
                    (stickerInfo.getParentHeight() <= 0) ||
                    (rectF.width() < 10) || (rectF.height() < 10)) {
                sizeInfo.setSize(rectF.width() / scale, rectF.height() / scale);
                centerF.setPintF(new PointF(rectF.centerX(), rectF.centerY()));
            } else {
                sizeInfo.setSize(rectF.width() / stickerInfo.getParentWidth() / scale,
                        rectF.height() / stickerInfo.getParentHeight() / scale);
                centerF.setPintF(new PointF(rectF.centerX() / stickerInfo.getParentWidth(), rectF.centerY() / stickerInfo.getParentHeight()));
            }
        }

        //过程出现顺时针 逆时针负数
        angle = (int) stickerInfo.getRotateAngle();
        // The first step folds the angle into 0..359, so -30 becomes 330. The second moves it into
        // -179..180, so 330 becomes -30. The third flips the sign to match the template, so -30
        // becomes 30 and 270 becomes 90.
        angle = (angle % 360 + 360) % 360;

        angle = angle > 180 ? angle - 360 : angle;
        angle = -angle;

        networkCategoryId = stickerInfo.getCategory();
        networkResourceId = stickerInfo.getResourceId();

        return true;
    }
}
