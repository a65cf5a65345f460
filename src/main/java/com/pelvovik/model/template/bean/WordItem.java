/*
 * Holds one caption's template settings and converts them between three forms: template JSON
 * (readJson and toJson), the editor's CaptionItem (getData and setData), and a packaged copy of
 * its resource files (moveFile). Colors go through TemplateColor, the display rectangle through
 * SizeInfo, and animations through AnimCustom, each with its own readJson, toJson, getData or
 * moveFile. Optional parts are kept as null fields, or guarded by the shadow flag or outlineWidth
 * > 0, and are written or applied only when present. moveFile rewrites fontPath and flowerPath, so
 * toJson output after a successful move points at the packaged copies.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字幕
 * 属性
 */
public class WordItem implements BaseInfo<CaptionItem> {
    //字幕的属性key
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_HINT = "textHint";
    private static final String KEY_TEXT_COLOR = "textColor";
    private static final String KEY_FONT_PATH = "fontPath";
    /**
     * The display rectangle is stored under "showRectF" as a nested object that SizeInfo reads and
     * writes itself.
     */
    private static final String KEY_SHOW = "showRectF";
    private static final String KEY_ALIGNMENT = "textAlignment";
    private static final String KEY_IS_BOLD = "isBold";
    private static final String KEY_IS_ITALIC = "isItalic";
    private static final String KEY_IS_UNDERLINE = "isUnderline";
    private static final String KEY_IS_SHADOW = "isShadow";
    private static final String KEY_SHADOW_RADIUS = "shadowBlur";
    private static final String KEY_SHADOW_DISTANCE = "shadowDistance";
    private static final String KEY_SHADOW_ANGLE = "shadowAngle";
    private static final String KEY_SHADOW_ALPHA = "shadowAlpha";
    private static final String KEY_SHADOW_COLOR = "shadowColor";
    private static final String KEY_OPACITY = "opacity";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_STROKE_COLOR = "strokeColor";
    private static final String KEY_STROKE_WIDTH = "strokeWidth";
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    private static final String KEY_KTV_COLOR = "ktvColor";
    private static final String KEY_KTV_OUTLINE_COLOR = "ktvOutlineColor";
    private static final String KEY_KTV_SHADOW_COLOR = "ktvShadowColor";
    private static final String KEY_TIME_FROM = "startTime";
    private static final String KEY_TIME_DURATION = "duration";
    private static final String KEY_LINE_SPACING = "lineSpacing";
    private static final String KEY_WORD_KERNING = "wordSpacing";
    private static final String KEY_ANIM_CUSTOM = "animates";
    private static final String KEY_FLOWER_PATH = "flowerPath";
    private static final String KEY_FLOWER_CATEGORY = "flowerCategoryId";
    private static final String KEY_FLOWER_RESOURCE = "flowerResourceId";

    public String textContent;
    public String hintContent;
    public TemplateColor textColor;
    public String fontPath;
    /**
     * Final, so it is never replaced: readJson and setData fill this same instance in place.
     */
    public final SizeInfo showInfo = new SizeInfo();
    public int textAlignment;
    public boolean bold;
    public boolean italic;
    public boolean underline;

    //阴影信息
    public TemplateColor shadowColor;
    public float shadowRadius;
    public float shadowDistance;
    public float shadowAngle;
    /**
     * Starts fully opaque, and readJson overwrites it only when a shadow color is present.
     */
    public float shadowAlpha = 1;
    public boolean shadow;

    /**
     * Opacity of the whole caption, which stays 1 until readJson or setData sets it.
     */
    public float alpha = 1;
    public int angle;

    //描边 strokeWidth <= 0 时， strokeColor无意义
    public float outlineWidth;
    public TemplateColor outlineColor;

    //背景
    public TemplateColor backgroundColor;

    //KTV
    public TemplateColor ktvColor;
    public TemplateColor ktvOutlineColor;
    public TemplateColor ktvShadowColor;

    public float startTime;
    public float duration;
    public float lineSpacing;
    public float wordKerning;

    //动画
    public ArrayList<AnimCustom> animCustomList;

    /**
     * Folder of the flower resource; after a successful moveFile it holds a path under basePath
     * instead of the source folder.
     */
    public String flowerPath;
    public String flowerCategoryId;
    public String flowerResourceId;

    /**
     * Result of the last moveFile call. Once true, later calls return at once without copying
     * again, while false lets a later call try the whole copy again.
     */
    private boolean mSuccess;

    /**
     * 处理素材（复制）
     *
     * @param work       素材的工作目录
     * @param targetPath 目标目录
     * @param basePath   新路径的前缀
     * @return 返回为true，表示处理成功; 返回为false, 表示处理失败
     */
    @Override
    public boolean moveFile(String work, String targetPath, String basePath) {
        if (mSuccess) {
            return true;
        }
        // Set before copying so the copy callbacks can clear it; each step below checks it and
        // stops at the first failure.
        mSuccess = true;

        if (animCustomList != null && animCustomList.size() > 0) {
            // Animation resources go into an Anim folder under the work directory, not under
            // targetPath, and each AnimCustom gets "Anim" as its new prefix.
            String animBasePath = TemplateUtils.mkDir(work, "Anim");
            for (AnimCustom animCustom : animCustomList) {
                if (!animCustom.moveFile(work, animBasePath, "Anim")) {
                    mSuccess = false;
                    return false;
                }
            }
        }

        String fontName = null;
        if (!TextUtils.isEmpty(fontPath)) {
            File src = new File(fontPath);
            // A font file that no longer exists is dropped by nulling fontPath rather than failing
            // the move.
            if (src.exists()) {
                File dest = new File(targetPath, src.getName());
                fontName = src.getName();
                FileUtils.syncCopyFile(src, dest, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int progress, int max) {
                        return false;
                    }
                });
                // onError may have cleared mSuccess during the copy, and checking right after the
                // call stops before the flower is copied.
                if (!mSuccess) {
                    return false;
                }
            } else {
                fontPath = null;
            }
        }

        String flowerName = null;
        if (!TextUtils.isEmpty(flowerPath)) {
            File flower = new File(flowerPath);
            flowerName = flower.getName();
            File dest = new File(targetPath, flowerName);
            File firstDir = null;
            File srcPath = flower;
            // listFiles returns null when flowerPath is not a readable folder, and then the path
            // itself stays the copy source.
            File[] subFiles = flower.listFiles();
            if (subFiles != null && subFiles.length > 0) {
                //没有config.json时，改用第一个子目录
                boolean hasConfig = false;
                // Scans the top level for config.json while remembering the first folder seen. For
                // example, a flower folder holding only a subfolder v1 (with config.json inside)
                // copies v1's contents into targetPath under the flower folder's name.
                for (File subFile : subFiles) {
                    if (subFile.isDirectory() && firstDir == null) {
                        firstDir = subFile;
                    }
                    if ("config.json".equals(subFile.getName())) {
                        hasConfig = true;
                        break;
                    }
                }
                if (!hasConfig && firstDir != null) {
                    srcPath = firstDir;
                }
            }

            FileUtils.syncCopyFolder(srcPath, dest, new FileUtils.IExport2() {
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
        }

        // Paths are rewritten only after every copy succeeded, so a failed move leaves the old
        // paths for a retry. For example, basePath "Word" and font /fonts/a.ttf give fontPath
        // "Word/a.ttf".
        if (!TextUtils.isEmpty(fontName)) {
            fontPath = basePath + "/" + fontName;
        }
        if (!TextUtils.isEmpty(flowerName)) {
            flowerPath = basePath + "/" + flowerName;
        }

        return true;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return false;

        textContent = jsonObject.optString(KEY_TEXT);
        hintContent = jsonObject.optString(KEY_TEXT_HINT);

        // Each color is tried and set to null when its object is missing or fails to parse, so
        // later code tests for null instead of a flag.
        textColor = new TemplateColor();
        if (!textColor.readJson(jsonObject.optJSONObject(KEY_TEXT_COLOR))) {
            textColor = null;
        }

        fontPath = jsonObject.optString(KEY_FONT_PATH);
        // showInfo is filled in place and its result is ignored, so a missing rectangle does not
        // fail the read.
        showInfo.readJson(jsonObject.optJSONObject(KEY_SHOW));

        textAlignment = jsonObject.optInt(KEY_ALIGNMENT);


        bold = jsonObject.optBoolean(KEY_IS_BOLD);
        italic = jsonObject.optBoolean(KEY_IS_ITALIC);
        underline = jsonObject.optBoolean(KEY_IS_UNDERLINE);

        shadowColor = new TemplateColor();
        if (!shadowColor.readJson(jsonObject.optJSONObject(KEY_SHADOW_COLOR))) {
            shadowColor = null;
        }
        // The shadow flag comes from the shadow color alone; the isShadow key that toJson writes
        // is not read back here.
        if (shadowColor != null) {
            shadow = true;
            shadowRadius = (float) jsonObject.optDouble(KEY_SHADOW_RADIUS);
            shadowDistance = (float) jsonObject.optDouble(KEY_SHADOW_DISTANCE);
            shadowAngle = (float) jsonObject.optDouble(KEY_SHADOW_ANGLE);
            // Without an explicit shadowAlpha, the color's own alpha is used, which agrees with
            // setData, where the two are made equal.
            if (jsonObject.has(KEY_SHADOW_ALPHA)) {
                shadowAlpha = (float) jsonObject.optDouble(KEY_SHADOW_ALPHA);
            } else {
                shadowAlpha = shadowColor.alpha;
            }
        }

        // optDouble gives NaN when a key is missing, so a template without opacity, times, or
        // spacing falls back to 1 for opacity and 0 for the others.
        alpha = (float) jsonObject.optDouble(KEY_OPACITY, 1);
        angle = jsonObject.optInt(KEY_ANGLE);

        //strokeWidth > 0 才需要看其他属性
        outlineWidth = (float) jsonObject.optDouble(KEY_STROKE_WIDTH);
        if (outlineWidth > 0) {
            outlineColor = new TemplateColor();
            if (!outlineColor.readJson(jsonObject.optJSONObject(KEY_STROKE_COLOR))) {
                outlineColor = null;
            }
        }

        backgroundColor = new TemplateColor();
        if (!backgroundColor.readJson(jsonObject.optJSONObject(KEY_BACKGROUND_COLOR))) {
            backgroundColor = null;
        }

        ktvColor = new TemplateColor();
        if (!ktvColor.readJson(jsonObject.optJSONObject(KEY_KTV_COLOR))) {
            ktvColor = null;
        }

        ktvOutlineColor = new TemplateColor();
        if (!ktvOutlineColor.readJson(jsonObject.optJSONObject(KEY_KTV_OUTLINE_COLOR))) {
            ktvOutlineColor = null;
        }

        ktvShadowColor = new TemplateColor();
        if (!ktvShadowColor.readJson(jsonObject.optJSONObject(KEY_KTV_SHADOW_COLOR))) {
            ktvShadowColor = null;
        }

        startTime = (float) jsonObject.optDouble(KEY_TIME_FROM, 0);
        duration = (float) jsonObject.optDouble(KEY_TIME_DURATION, 0);
        lineSpacing = (float) jsonObject.optDouble(KEY_LINE_SPACING, 0);
        wordKerning = (float) jsonObject.optDouble(KEY_WORD_KERNING, 0);

        // A fresh list replaces any previous one, and entries whose readJson fails are skipped, so
        // the list can be shorter than the JSON array.
        animCustomList = new ArrayList<>();
        JSONArray anims = jsonObject.optJSONArray(KEY_ANIM_CUSTOM);
        if (anims != null && anims.length() > 0) {
            for (int i = 0; i < anims.length(); i++) {
                AnimCustom animCustom = new AnimCustom();
                if (animCustom.readJson(anims.optJSONObject(i))) {
                    animCustomList.add(animCustom);
                }
            }
        }

        flowerPath = jsonObject.optString(KEY_FLOWER_PATH);
        flowerCategoryId = jsonObject.optString(KEY_FLOWER_CATEGORY);
        flowerResourceId = jsonObject.optString(KEY_FLOWER_RESOURCE);

        // Returns true for any non-null object; missing keys fall back to defaults rather than
        // failing the read.
        return true;
    }

    /**
     * Copies the given entries into the existing list, creating it if null, so later changes to
     * the caller's list do not change this item; a null or empty argument clears the animations.
     */
    public void setAnim(ArrayList<AnimCustom> animCustoms) {
        if (animCustomList == null) {
            animCustomList = new ArrayList<>();
        } else {
            animCustomList.clear();
        }
        if (animCustoms != null && animCustoms.size() > 0) {
            animCustomList.addAll(animCustoms);
        }
    }

    /**
     * A null flower leaves the current flower fields unchanged.
     */
    public void setFlower(Flower flower) {
        if (flower != null) {
            flowerPath = flower.getLocalPath();
            flowerCategoryId = flower.getCategory();
            flowerResourceId = flower.getResourceId();
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put(KEY_TEXT, textContent);
            rootObject.put(KEY_TEXT_HINT, hintContent);
            if (textColor != null)
                rootObject.put(KEY_TEXT_COLOR, textColor.toJson());
            rootObject.put(KEY_FONT_PATH, fontPath);
            rootObject.put(KEY_SHOW, showInfo.toJson());
            rootObject.put(KEY_ALIGNMENT, textAlignment);

            rootObject.put(KEY_IS_BOLD, bold);
            rootObject.put(KEY_IS_ITALIC, italic);
            rootObject.put(KEY_IS_UNDERLINE, underline);

            rootObject.put(KEY_IS_SHADOW, shadow);
            // Shadow details, and the stroke below, are written only when their feature is on,
            // matching the conditions under which readJson reads them.
            if (shadow) {
                if (shadowColor != null)
                    rootObject.put(KEY_SHADOW_COLOR, shadowColor.toJson());
                TemplateUtils.putFloat(rootObject, KEY_SHADOW_RADIUS, shadowRadius);
                TemplateUtils.putFloat(rootObject, KEY_SHADOW_DISTANCE, shadowDistance);
                TemplateUtils.putFloat(rootObject, KEY_SHADOW_ANGLE, shadowAngle);
                TemplateUtils.putFloat(rootObject, KEY_SHADOW_ALPHA, shadowAlpha);
            }

            rootObject.put(KEY_OPACITY, alpha);
            rootObject.put(KEY_ANGLE, angle);

            if (outlineWidth > 0) {
                if (outlineColor != null)
                    rootObject.put(KEY_STROKE_COLOR, outlineColor.toJson());
                rootObject.put(KEY_STROKE_WIDTH, outlineWidth);
            }

            if (backgroundColor != null)
                rootObject.put(KEY_BACKGROUND_COLOR, backgroundColor.toJson());
            if (ktvColor != null)
                rootObject.put(KEY_KTV_COLOR, ktvColor.toJson());
            if (ktvOutlineColor != null)
                rootObject.put(KEY_KTV_OUTLINE_COLOR, ktvOutlineColor.toJson());
            if (ktvShadowColor != null)
                rootObject.put(KEY_KTV_SHADOW_COLOR, ktvShadowColor.toJson());

            rootObject.put(KEY_TIME_FROM, startTime);
            rootObject.put(KEY_TIME_DURATION, duration);
            rootObject.put(KEY_LINE_SPACING, lineSpacing);
            rootObject.put(KEY_WORD_KERNING, wordKerning);

            if (animCustomList != null && animCustomList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (AnimCustom animCustom : animCustomList) {
                    jsonArray.put(animCustom.toJson());
                }

                rootObject.put(KEY_ANIM_CUSTOM, jsonArray);
            }

            rootObject.put(KEY_FLOWER_PATH, flowerPath);
            rootObject.put(KEY_FLOWER_CATEGORY, flowerCategoryId);
            rootObject.put(KEY_FLOWER_RESOURCE, flowerResourceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootObject;
    }

    /**
     * Built by the first getData call and returned as is afterwards, so later field changes
     * (including through setData) and different path arguments do not change it.
     */
    private CaptionItem mCaptionItem;

    @Override
    public CaptionItem getData(String path) {
        if (mCaptionItem == null) {
            mCaptionItem = new CaptionItem();
            mCaptionItem.setHintContent(hintContent);
            mCaptionItem.setTextContent(textContent);
            if (textColor != null) {
                // Colors and the font path are resolved with the given path; because of the cache,
                // only the path from the first call is ever used.
                mCaptionItem.setTextColor(textColor.getData(path));
            }
            if (!TextUtils.isEmpty(fontPath)) {
                mCaptionItem.setFontFile(PathUtils.getFilePath(path, fontPath));
            }
            mCaptionItem.setShowRect(showInfo.getShowRectF());
            // The one stored alignment is applied to both axes; setData picks which axis to keep
            // from the vertical flag.
            mCaptionItem.setAlignment(textAlignment, textAlignment);
            mCaptionItem.setBold(bold);
            mCaptionItem.setItalic(italic);
            mCaptionItem.setUnderline(underline);

            mCaptionItem.setShadow(shadow);
            if (shadow) {
                if (shadowColor != null) {
                    // The template stores the shadow angle in degrees, while CaptionItem takes a
                    // fraction of a full turn: 90 becomes 0.25, and setData multiplies by 360 to
                    // get back 90.
                    mCaptionItem.setShadow(shadowColor.getData(path), shadowRadius, shadowDistance, shadowAngle / 360f);
                    mCaptionItem.setShadowAlpha(shadowAlpha);
                }
            }

            mCaptionItem.setAngle(angle);
            mCaptionItem.setAlpha(alpha);
            // A positive width turns the outline on, but color and width are set only when a
            // stroke color was also read.
            mCaptionItem.setOutline(outlineWidth > 0);
            if (mCaptionItem.isOutline()) {
                if (outlineColor != null) {
                    mCaptionItem.setOutlineColor(outlineColor.getData(path));
                    mCaptionItem.setOutlineWidth(outlineWidth);
                }
            }
            if (backgroundColor != null) {
                mCaptionItem.setBackgroundColor(backgroundColor.getData(path));
            }
            if (ktvColor != null) {
                mCaptionItem.setKtvColor(ktvColor.getData(path));
            }
            if (ktvOutlineColor != null) {
                mCaptionItem.setKtvOutlineColor(ktvOutlineColor.getData(path));
            }
            if (ktvShadowColor != null) {
                mCaptionItem.setKtvShadowColor(ktvShadowColor.getData(path));
            }


            // Animations and the flower fields are not copied into the CaptionItem here.
            mCaptionItem.setStartTime(startTime);
            mCaptionItem.setDuration(duration);
            mCaptionItem.setLineSpacing(lineSpacing);
            mCaptionItem.setWordKerning(wordKerning);
        }

        return mCaptionItem;
    }

    @Override
    public boolean setData(CaptionItem data) {
        // Returns false only for null; otherwise every field below is overwritten from data.
        if (data == null) {
            return false;
        }

        textContent = data.getTextContent();
        hintContent = data.getHintContent();
        textColor = new TemplateColor();
        textColor.setData(data.getTextColor());
        fontPath = data.getFontFile();

        showInfo.setShowRectF(data.getShowRect());
        // Only one alignment is kept: the vertical one when getVertical() is 1, otherwise the
        // horizontal one.
        if (data.getVertical() == 1) {
            textAlignment = data.getAlignmentVer();
        } else {
            textAlignment = data.getAlignmentHor();
        }

        bold = data.isBold();
        italic = data.isItalic();
        underline = data.isUnderline();

        shadow = data.isShadow();
        if (shadow) {
            shadowColor = new TemplateColor();
            shadowColor.setData(data.getShadowColor());
            shadowRadius = data.getShadowRadius();
            shadowDistance = data.getShadowDistance();
            // CaptionItem's angle is a fraction of a turn, so 0.5 becomes 180 degrees here.
            shadowAngle = data.getShadowAngle() * 360f;
            shadowAlpha = data.getShadowAlpha();
            // Keeping the color's alpha equal to shadowAlpha means reading toJson output back
            // gives the same value whether or not the shadowAlpha key is present.
            shadowColor.alpha = shadowAlpha;
        }

        alpha = data.getAlpha();
        angle = data.getAngle();

        // Setting width 0 when the outline is off makes toJson and getData leave out the stroke;
        // outlineColor keeps its previous value but is then not used.
        if (data.isOutline()) {
            outlineWidth = data.getOutlineWidth();
            outlineColor = new TemplateColor();
            outlineColor.setData(data.getOutlineColor());
        } else {
            outlineWidth = 0;
        }

        // Unlike readJson, this step always creates these colors, so after setData they are never
        // null and toJson writes all of them.
        backgroundColor = new TemplateColor();
        backgroundColor.setData(data.getBackgroundColor());

        ktvColor = new TemplateColor();
        ktvColor.setData(data.getKtvColor());
        ktvOutlineColor = new TemplateColor();
        ktvOutlineColor.setData(data.getKtvOutlineColor());
        ktvShadowColor = new TemplateColor();
        ktvShadowColor.setData(data.getKtvShadowColor());

        startTime = data.getStartTime();
        duration = data.getDuration();

        textContent = data.getTextContent();

        lineSpacing = data.getLineSpacing();
        wordKerning = data.getWordKerning();

        return true;
    }


}
