/*
 * Converts one subtitle between three forms: template JSON (readJson, toJson), the editor's
 * WordInfo (getData, setData) and a WordInfoExt caption model (getWordExt). readJson or setData
 * fill the public fields, and getData and getWordExt read those same fields to build their
 * objects. getData and getWordExt build their result once and cache it, so any field edits must
 * come before their first call. moveFile copies the bubble folder and font into a new location and
 * rewrites both paths relative to an asset path. The bubble folder path also gates toJson: without
 * it nothing is written.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.database.WordData;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.FlowerTextInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.AnimUtils;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.StringUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.SubUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All four conversions share these fields. Geometry uses two conventions: sizeShow keeps the box
 * size before scaling and centerF its center point. textShowRectF keeps x,y as the text center,
 * with width and height already multiplied by scale.
 */
public class TemplateSubtitle implements BaseInfo<WordInfo> {
    //标识
    public String identifier;
    //分组id
    public int groupId;
    //字幕总文件夹路径
    public String imageFolderPath;
    //字幕来源网络样式类型Id
    public String networkCategoryId;
    //字幕来源网络样式Id
    public String networkResourceId;
    //字幕字体文件路径
    public String fontPath;
    //水平翻转
    public boolean isHorizontalMirror;
    //垂直翻转
    public boolean isVerticalMirror;
    //字幕开始时间
    public float timelineFrom;
    //字幕结束时间
    public float timelineTo;
    //是否是竖向
    public boolean isVertical;

    //字幕内容
    public String text;
    //字幕排版
    public int textAlignment;
    //字幕文本颜色
    public TemplateColor textColor;
    //字幕文本颜色透明度
    public float textAlpha;
    //是否有描边
    public boolean isStroke;
    //描边颜色
    public TemplateColor strokeColor;

    //描边颜色透明度
    public float strokeAlpha;
    //描边宽度
    public float strokeWidth;
    //是否有阴影
    public boolean isShadow;
    //阴影颜色
    public TemplateColor shadowColor;
    public float shadowAlpha;
    //阴影宽度
    public float shadowWidth;
    //标签颜色
    public TemplateColor labelColor;
    //是否加粗
    public boolean isBold;
    //是否是倾斜
    public boolean isItalic;
    //旋转角度
    public int angle;
    //透明度
    public float opacity;
    //关键帧动画列表
    private ArrayList<AnimKeyframe> animateKeyList;
    //花字
    private int flowerTextType;
    //当前字幕尺寸大小
    public final SizeInfo sizeShow = new SizeInfo();
    //中心点位置
    public final SizeInfo centerF = new SizeInfo();
    //气泡样式、动画等相关
    public SubAnim imageAnimation;
    //Label出现的 rect
    public SizeInfo textShowRectF = new SizeInfo();
    /**
     * Factor between stored and displayed sizes. getData and getWordExt multiply sizeShow by it,
     * getWordExt divides textShowRectF by it, and setData does the reverse. With 1 the sizes pass
     * through unchanged.
     */
    public float scale;
    /**
     * Lazily built results of getWordExt and getData. Once set they are returned as is, so field
     * changes made afterwards do not reach them.
     */
    private WordInfoExt mWordInfoExt;
    private WordInfo mWordInfo;
    /**
     * Written by the copy callbacks in both moveFile and getData. Each method sets it to true
     * before copying and tests it after the synchronous copy returns.
     */
    private boolean mSuccess;
    private boolean mMoved;

    /**
     * JSON key names used by readJson and toJson. They must match stored templates: labelColor is
     * stored under backgroundColor and sizeShow under sizeF.
     */
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_IMAGE_FOLDER_PATH = "imageFolderPath";
    private static final String KEY_FONT_PATH = "fontPath";
    private static final String KEY_MIRROR_HORIZONTAL = "isHorizontalMirror";
    private static final String KEY_MIRROR_VERTICAL = "isVerticalMirror";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_ALIGNMENT = "textAlignment";
    private static final String KEY_TEXT_COLOR = "textColor";
    private static final String KEY_IS_STROKE = "isStroke";
    private static final String KEY_STROKE_WIDTH = "strokeWidth";
    private static final String KEY_STROKE_COLOR = "strokeColor";
    private static final String KEY_IS_SHADOW = "isShadow";
    private static final String KEY_SHADOW_WIDTH = "shadowWidth";
    private static final String KEY_SHADOW_COLOR = "shadowColor";
    private static final String KEY_LABEL_COLOR = "backgroundColor";

    private static final String KEY_IS_BOLD = "isBold";
    private static final String KEY_IS_ITALIC = "isItalic";

    private static final String KEY_ANIM_KEYFRAME = "animates";

    private static final String KEY_FLOWER = "flowerTextType";

    private static final String KEY_SIZE = "sizeF";

    private static final String KEY_CENTER = "centerF";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_IMAGE_ANIMATION = "imageAnimation";

    private static final String KEY_TEXT_SHOW = "textShowRectF";

    private static final String KEY_SCALE = "scale";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_IS_VERTICAL_TEXT = "isVertical";
    private static final String KEY_OPACITY = "opacity";
    private static final String KEY_TEXT_ALPHA = "textAlpha";
    private static final String KEY_SHADOW_ALPHA = "shadowAlpha";
    private static final String KEY_STROKE_ALPHA = "strokeAlpha";

    /**
     * Builds the caption model once and caches it. workspace is the base folder that the relative
     * font, bubble and color paths are resolved against. A single CaptionItem carries the text
     * styling, and the bubble, flower, rotation, box, animation and timeline are then set on the
     * shared caption object.
     */
    public WordInfoExt getWordExt(String workspace) {
        if (mWordInfoExt == null) {
            mWordInfoExt = new WordInfoExt();

            CaptionItem captionItem = new CaptionItem();
            captionItem.setTextContent(text);
            if (textColor != null) {
                captionItem.setTextColor(textColor.getData(workspace));
            }

            if (!TextUtils.isEmpty(fontPath)) {
                captionItem.setFontFile(PathUtils.getFilePath(workspace, fontPath));
            }
            // textShowRectF stores the text center and a scaled size, so dividing by scale
            // restores the size. Example: x=0.5, y=0.5, width 0.4, height 0.2, scale 2 gives 0.2
            // by 0.1 and the rect (0.4, 0.45, 0.6, 0.55).
            float width = textShowRectF.width / scale;
            float height = textShowRectF.height / scale;
            RectF rectF = new RectF(textShowRectF.x - width / 2f, textShowRectF.y - height / 2f, textShowRectF.x + width / 2f, textShowRectF.y + height / 2f);
            // A zero width or height, as in a fresh SizeInfo, makes the rect empty, so the whole
            // unit area 0,0,1,1 is used instead.
            if (rectF.isEmpty()) {
                captionItem.setShowRect(new RectF(0, 0, 1, 1));
            } else {
                captionItem.setShowRect(rectF);
            }

            captionItem.setAlignment(textAlignment, textAlignment);
            captionItem.setBold(isBold);
            captionItem.setItalic(isItalic);

            // The flag is always applied. The color form with fixed 0.5 and 0 arguments and
            // shadowWidth is added only when a shadow color exists.
            captionItem.setShadow(isShadow);
            if (isShadow && shadowColor != null) {
                captionItem.setShadow(shadowColor.getData(workspace), 0.5f, shadowWidth, 0);
            }

            captionItem.setAlpha(opacity);

            captionItem.setOutline(isStroke);
            // Reads the flag back from the item just set, so color and width are applied only for
            // outlined text with a stroke color.
            if (captionItem.isOutline() && strokeColor != null) {
                captionItem.setOutlineColor(strokeColor.getData(workspace));
                captionItem.setOutlineWidth(strokeWidth);

            }

            if (labelColor != null) {
                captionItem.setBackgroundColor(labelColor.getData(workspace));
            }

            mWordInfoExt.getCaption().addLabel(captionItem);

            //气泡样式
            if (!TextUtils.isEmpty(imageFolderPath)) {
                // Missing ids get generated values that are written back into the fields, so later
                // toJson and getData calls see the same ids.
                if (TextUtils.isEmpty(networkCategoryId)) {
                    networkCategoryId = String.valueOf(Utils.getId());
                }
                if (TextUtils.isEmpty(networkResourceId)) {
                    networkResourceId = String.valueOf(Utils.getId());
                }
                String path = PathUtils.getFilePath(workspace, imageFolderPath);
                File file = new File(path, "config.json");
                // The style is registered only when the bubble folder holds config.json, with its
                // pid taken from the hash of the relative imageFolderPath. setBubble below runs
                // either way, with the resolved path.
                boolean exist = FileUtils.isExist(file);
                if (exist) {
                    StyleInfo styleInfo = new StyleInfo(true, true);
                    styleInfo.pid = imageFolderPath.hashCode();
                    styleInfo.mlocalpath = file.getParent();
                    styleInfo.category = networkCategoryId;
                    styleInfo.resourceId = networkResourceId;
                    styleInfo.isdownloaded = true;
                    SubUtils.getInstance().putStyleInfo(styleInfo);
                }
                mWordInfoExt.setBubble(networkCategoryId, networkResourceId, path);
            }

            //花字
            if (flowerTextType > 0) {

                // The flower index picks both the zip inside the app assets and its preview image.
                // The zip is unpacked into the flower's local path only when that path does not
                // exist yet; deleteAll clears the spot first. An IOException is only printed, and
                // the flower is still attached.
                Flower flower = new Flower("asset://flower/flower" + flowerTextType + ".zip", "file:///android_asset/flower/flower_" + flowerTextType + ".png", "0", String.valueOf(flowerTextType));
                String zipUrl = flower.getUrl();
                String flowerPath = flower.getLocalPath();
                try {
                    if (!PathUtils.fileExists(flowerPath)) {
                        FileUtils.deleteAll(flowerPath);
                        FileUtils.unzip(Utils.getContext(), zipUrl, flowerPath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mWordInfoExt.setFlower(flower);
            }
            CaptionExtObject captionObject = mWordInfoExt.getCaption();
            // The caption rotation uses the stored angle with its sign flipped.
            captionObject.setRotateCaption(-angle);
            // The box is centered on centerF with sizeShow scaled up. Example: center (0.5, 0.5),
            // size 0.2 by 0.1, scale 2 gives (0.3, 0.4, 0.7, 0.6).
            captionObject.setOriginalRectF(null, new RectF(
                    centerF.x - sizeShow.width * scale / 2, centerF.y - sizeShow.height * scale / 2,
                    centerF.x + sizeShow.width * scale / 2, centerF.y + sizeShow.height * scale / 2));
            if (imageAnimation != null) {
                // The center is set before getData so the built animation uses the current
                // position. The in and out positions map to AnimInfo objects that may be null, and
                // only non-null ones get the durations from the built animation.
                imageAnimation.setCenterPointF(new PointF(centerF.x, centerF.y));
                CaptionAnimation animation = imageAnimation.getData(workspace);
                AnimInfo inAnim = AnimUtils.getOld2Anim(imageAnimation.getInPosition(), true);
                if (inAnim != null) {
                    inAnim.setAnimDuration(animation.getInDuration());
                }
                AnimInfo outAnim = AnimUtils.getOld2Anim(imageAnimation.getOutPosition(), false);
                if (outAnim != null) {
                    outAnim.setAnimDuration(animation.getOutDuration());
                }

                mWordInfoExt.setRecoverAnim(inAnim, outAnim);
                mWordInfoExt.getCaption().setNormalAnimate(animation);
            }

            mWordInfoExt.setRecoverScale(scale);
            // Timeline fields are kept in seconds and converted to milliseconds here.
            mWordInfoExt.setTimeline(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            mWordInfoExt.setGroupId(groupId);
            mWordInfoExt.setIdentifier(identifier);
        }
        return mWordInfoExt;
    }


    /**
     * Prepares text for vertical layout: newlines are removed and the rest is passed through
     * StringUtils.char2VerChar. Null or empty input yields null.
     */
    private String addLine(String line) {
        if (!TextUtils.isEmpty(line)) {
            line = line.replace("\n", "");
            return StringUtils.char2VerChar(line);
        }
        return null;
    }

    @Override
    public boolean moveFile(String oldPath, String newPath, String assetPath) {
        if (TextUtils.isEmpty(imageFolderPath)) {
            return false;
        }

        // mMoved stays true after one successful move, so repeated calls skip copying. It is
        // separate from mSuccess, which also records the copy result in getData.
        if (mMoved) return true;
        // The copy calls are synchronous, so the flag reflects any error by the time it is tested
        // below.
        mSuccess = true;
        File folder = new File(imageFolderPath);
        String name = folder.getName();
        FileUtils.syncCopyFolder(folder, new File(newPath, folder.getName()), new FileUtils.IExport2() {
            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int progress, int max) {
                return false;
            }
        });

        // A failed folder copy stops before the font copy, and mMoved stays false so the next call
        // tries again.
        if (!mSuccess) return false;
        String fontName = null;
        if (!TextUtils.isEmpty(fontPath)) {
            File fontFile = new File(fontPath);
            fontName = fontFile.getName();
            FileUtils.syncCopyFile(fontFile, new File(newPath, fontFile.getName()), new FileUtils.IExport2() {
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


        if (!mSuccess) return false;
        // fontName is set only when a font was copied. Without a font, fontPath keeps its empty
        // value.
        if (!TextUtils.isEmpty(fontName)) {
            fontPath = assetPath + "/" + fontName;
        }
        imageFolderPath = assetPath + "/" + name;
        mMoved = mSuccess;
        return mSuccess;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        identifier = jsonObject.optString(KEY_IDENTIFIER);
        groupId = jsonObject.optInt(KEY_GROUP_ID);
        imageFolderPath = jsonObject.optString(KEY_IMAGE_FOLDER_PATH);
        fontPath = jsonObject.optString(KEY_FONT_PATH);
        isHorizontalMirror = jsonObject.optBoolean(KEY_MIRROR_HORIZONTAL);
        isVerticalMirror = jsonObject.optBoolean(KEY_MIRROR_VERTICAL);
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        // The timeline is clamped so the start is not negative and the end not before the start.
        // Example: from -1, to 0.5 gives 0 to 0.5; from 2, to 1 gives 2 to 2.
        timelineFrom = Math.max(timelineFrom, 0);
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        timelineTo = Math.max(timelineTo, timelineFrom);
        text = jsonObject.optString(KEY_TEXT);
        textAlignment = jsonObject.optInt(KEY_TEXT_ALIGNMENT);
        textColor = new TemplateColor();
        textColor.readJson(jsonObject.optJSONObject(KEY_TEXT_COLOR));
        // Opacity is the one float with an explicit default: a missing key means fully opaque.
        opacity = (float) jsonObject.optDouble(KEY_OPACITY, 1);

        isStroke = jsonObject.optBoolean(KEY_IS_STROKE);
        // Stroke and shadow colors are read only when their flag is on, while the widths are read
        // either way.
        if (isStroke) {
            strokeColor = new TemplateColor();
            strokeColor.readJson(jsonObject.optJSONObject(KEY_STROKE_COLOR));
        }
        strokeWidth = (float) jsonObject.optDouble(KEY_STROKE_WIDTH);
        isShadow = jsonObject.optBoolean(KEY_IS_SHADOW);
        shadowWidth = (float) jsonObject.optDouble(KEY_SHADOW_WIDTH);
        if (isShadow) {
            shadowColor = new TemplateColor();
            shadowColor.readJson(jsonObject.optJSONObject(KEY_SHADOW_COLOR));
        }

        labelColor = new TemplateColor();
        // labelColor is kept only when its own readJson succeeds, so the background is applied
        // later only when valid data was read.
        if (!labelColor.readJson(jsonObject.optJSONObject(KEY_LABEL_COLOR))) {
            labelColor = null;
        }

        isBold = jsonObject.optBoolean(KEY_IS_BOLD);
        isItalic = jsonObject.optBoolean(KEY_IS_ITALIC);
        angle = jsonObject.optInt(KEY_ANGLE);
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_ANIM_KEYFRAME);
        if (jsonArray != null) {
            animateKeyList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                AnimKeyframe animKeyframe = new AnimKeyframe();
                // Keyframes whose readJson fails are dropped, so the list can be shorter than the
                // array. A missing array leaves animateKeyList as it was.
                if (animKeyframe.readJson(jsonArray.optJSONObject(i))) {
                    animateKeyList.add(animKeyframe);
                }
            }
        }

        flowerTextType = jsonObject.optInt(KEY_FLOWER);
        sizeShow.readJson(jsonObject.optJSONObject(KEY_SIZE));
        centerF.readJson(jsonObject.optJSONObject(KEY_CENTER));

        networkCategoryId = jsonObject.optString(KEY_CATEGORY_ID);
        networkResourceId = jsonObject.optString(KEY_RESOURCE_ID);
        imageAnimation = new SubAnim();
        if (!imageAnimation.readJson(jsonObject.optJSONObject(KEY_IMAGE_ANIMATION))) {
            imageAnimation = null;
        }

        // On failure the text rect is replaced with a fresh SizeInfo, dropping any partly read
        // values. getWordExt then sees an empty rect and falls back to the unit rect.
        if (!textShowRectF.readJson(jsonObject.optJSONObject(KEY_TEXT_SHOW))) {
            textShowRectF = new SizeInfo();
        }
        scale = (float) jsonObject.optDouble(KEY_SCALE);
        isVertical = jsonObject.optBoolean(KEY_IS_VERTICAL_TEXT);
        textAlpha = (float) jsonObject.optDouble(KEY_TEXT_ALPHA);
        shadowAlpha = (float) jsonObject.optDouble(KEY_SHADOW_ALPHA);
        strokeAlpha = (float) jsonObject.optDouble(KEY_STROKE_ALPHA);

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(imageFolderPath)) {
            return jsonObject;
        }
        try {
            jsonObject.put(KEY_IDENTIFIER, identifier);
            jsonObject.put(KEY_GROUP_ID, groupId);
            jsonObject.put(KEY_IMAGE_FOLDER_PATH, imageFolderPath);
            jsonObject.put(KEY_FONT_PATH, fontPath);
            jsonObject.put(KEY_MIRROR_HORIZONTAL, isHorizontalMirror);
            jsonObject.put(KEY_MIRROR_VERTICAL, isVerticalMirror);
            TemplateUtils.putFloat(jsonObject, KEY_TIME_LINE_FROM, timelineFrom);
            TemplateUtils.putFloat(jsonObject, KEY_TIME_LINE_TO, timelineTo);
            jsonObject.put(KEY_TEXT, text);
            jsonObject.put(KEY_TEXT_ALIGNMENT, textAlignment);
            if (textColor != null) {
                jsonObject.put(KEY_TEXT_COLOR, textColor.toJson());
            }
            TemplateUtils.putFloat(jsonObject, KEY_OPACITY, opacity);

            jsonObject.put(KEY_IS_STROKE, isStroke);
            TemplateUtils.putFloat(jsonObject, KEY_STROKE_WIDTH, strokeWidth);
            if (strokeColor != null) {
                jsonObject.put(KEY_STROKE_COLOR, strokeColor.toJson());
            }

            jsonObject.put(KEY_IS_SHADOW, isShadow);
            TemplateUtils.putFloat(jsonObject, KEY_SHADOW_WIDTH, shadowWidth);
            if (shadowColor != null) {
                jsonObject.put(KEY_SHADOW_COLOR, shadowColor.toJson());
            }

            if (labelColor != null) {
                jsonObject.put(KEY_LABEL_COLOR, labelColor.toJson());
            }

            jsonObject.put(KEY_IS_BOLD, isBold);
            jsonObject.put(KEY_IS_ITALIC, isItalic);
            jsonObject.put(KEY_ANGLE, angle);

            // An empty keyframe list writes no key, which readJson treats the same as a missing
            // array.
            if (animateKeyList != null && animateKeyList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (AnimKeyframe animKeyframe : animateKeyList) {
                    jsonArray.put(animKeyframe.toJson());
                }

                jsonObject.put(KEY_ANIM_KEYFRAME, jsonArray);
            }

            jsonObject.put(KEY_FLOWER, flowerTextType);
            // sizeShow contributes its width and height and centerF its x and y elsewhere in this
            // class. These calls run on the shared fields right before each toJson.
            sizeShow.setHideXY();
            jsonObject.put(KEY_SIZE, sizeShow.toJson());
            centerF.setHideWH();
            jsonObject.put(KEY_CENTER, centerF.toJson());

            jsonObject.put(KEY_CATEGORY_ID, networkCategoryId);
            jsonObject.put(KEY_RESOURCE_ID, networkResourceId);
            if (imageAnimation != null) {
                jsonObject.put(KEY_IMAGE_ANIMATION, imageAnimation.toJson());
            }

            jsonObject.put(KEY_TEXT_SHOW, textShowRectF.toJson());
            TemplateUtils.putFloat(jsonObject, KEY_SCALE, scale);
            jsonObject.put(KEY_IS_VERTICAL_TEXT, isVertical);
            TemplateUtils.putFloat(jsonObject, KEY_TEXT_ALPHA, textAlpha);
            TemplateUtils.putFloat(jsonObject, KEY_SHADOW_ALPHA, shadowAlpha);
            TemplateUtils.putFloat(jsonObject, KEY_STROKE_ALPHA, strokeAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public WordInfo getData(String workspace) {
        if (mWordInfo == null) {
            mWordInfo = new WordInfo();
            String path = PathUtils.getFilePath(workspace, imageFolderPath);
            File file = new File(path, "config.json");
            boolean exist = FileUtils.isExist(file);
            if (!exist) {
                return mWordInfo;
            }

            File in = new File(path);
            // The bubble folder is copied under the subtitle directory, in a folder named after
            // the resolved path's hash, so the same source always maps to the same copy. When the
            // copy fails, path stays on the original folder.
            String filePath = PathUtils.getFilePath(PathUtils.getRdSubPath(), String.valueOf(path.hashCode()));
            File out = new File(filePath);
            mSuccess = true;
            FileUtils.syncCopyFolder(in, out, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;

                }

                @Override
                public boolean onProgress(int progress, int max) {
                    return false;
                }

            });
            if (mSuccess) {
                path = filePath;
            }
            StyleInfo styleInfo = new StyleInfo(true, true);
            // The style id is the hash of the path in use, so it differs depending on whether the
            // copy succeeded. styleInfo.vertical, read further down, is consulted after getConfig
            // has run on the config file.
            styleInfo.pid = path.hashCode();
            styleInfo.mlocalpath = path;
            styleInfo.category = networkCategoryId;
            styleInfo.resourceId = networkResourceId;
            styleInfo.isdownloaded = true;
            CommonStyleUtils.getConfig(file, styleInfo);
            SubUtils.getInstance().putStyleInfo(styleInfo);
            // WordData is updated only for a successful copy, while SubUtils above is updated
            // either way.
            if (mSuccess) {
                WordData.getInstance().replace(styleInfo);
            }

            // A set identifier gives a stable id through its hash; otherwise a new id is generated
            // on each build.
            if (TextUtils.isEmpty(identifier)) {
                mWordInfo.setId(Utils.getId());
            } else {
                mWordInfo.setId(identifier.hashCode());
            }
            mWordInfo.setStyleId(styleInfo.pid);
            mWordInfo.setSortId(networkCategoryId);
            mWordInfo.setResourceId(networkResourceId);

            mWordInfo.getCaptionObject().setCaptionType(CaptionObject.CaptionType.sub);
            if (!TextUtils.isEmpty(fontPath)) {
                String fontFilePath = PathUtils.getFilePath(workspace, fontPath);
                mWordInfo.getCaptionObject().setFontByFilePath(fontFilePath);
            }
            mWordInfo.setStart(Utils.s2ms(timelineFrom));
            mWordInfo.setEnd(Utils.s2ms(timelineTo));
            // Both the plain and vertical forms are stored. The style's vertical setting picks
            // which one is displayed.
            String verticalText = addLine(text);
            mWordInfo.setInputText(text);
            mWordInfo.setInputText(text, verticalText);
            if (styleInfo.vertical) {
                mWordInfo.setText(verticalText);
            } else {
                mWordInfo.setText(text);
            }
            mWordInfo.getCaptionObject().setTextAlignment(textAlignment);
            if (textColor != null) {
                // Colors are built with a null workspace, while getWordExt passes one.
                mWordInfo.setInputTextColor(textColor.getData(null));
            }
            mWordInfo.setInputTextColorAlpha(opacity);
            // Stroke width is applied only with stroke on. The shadow flag is set explicitly in
            // both branches.
            if (isStroke) {
                if (strokeColor != null) {
                    mWordInfo.setStrokeColor(strokeColor.getData(null));
                }
                mWordInfo.setInputTextStrokeWidth(strokeWidth);
            }
            if (isShadow) {
                if (shadowColor != null) {
                    mWordInfo.setShadowColor(shadowColor.getData(null));
                }
                mWordInfo.setShadowWidth(shadowWidth);
                mWordInfo.setShadow(true);
            } else {
                mWordInfo.setShadow(false);
            }
            if (labelColor != null) {
                mWordInfo.setBackground(labelColor.getData(null));
            }
            mWordInfo.setBold(isBold);
            mWordInfo.setItalic(isItalic);
            mWordInfo.setRotateAngle(angle);

            if (animateKeyList != null) {
                List<AnimationObject> animationObjectList = new ArrayList<>();
                // Keyframes whose getData returns null are left out of the animation list.
                for (AnimKeyframe animKeyframe : animateKeyList) {
                    AnimationObject data = animKeyframe.getData(workspace);
                    if (data != null) {
                        animationObjectList.add(data);
                    }
                }

                mWordInfo.getCaptionObject().setAnimList(animationObjectList);

            }
            //花字
            if (flowerTextType > 0) {
                mWordInfo.setFlowerTextInfo(TemplateUtils.getFlower(flowerTextType));
            }

            PointF center = new PointF(centerF.x, centerF.y);
            mWordInfo.getCaptionObject().setCenter(center);

            // The same box as in getWordExt: sizeShow scaled by scale and centered on centerF.
            float width = sizeShow.width * scale;
            float height = sizeShow.height * scale;
            RectF showRectF = new RectF(centerF.x - width / 2f, centerF.y - height / 2f,
                    centerF.x + width / 2f, centerF.y + height / 2f);

            mWordInfo.getCaptionObject().setShowRectF(showRectF);

            if (imageAnimation != null) {
                // The center is set before building so the animation starts from the current
                // position. The in and out positions are passed along with it.
                imageAnimation.setCenterPointF(new PointF(centerF.x, centerF.y));
                mWordInfo.setAnimType(imageAnimation.getData(workspace),
                        imageAnimation.getInPosition(), imageAnimation.getOutPosition());
            }

            // scale goes to setDisf, which setData reads back through getDisf.
            mWordInfo.setDisf(scale);
            mWordInfo.setTextStrokeAlpha(strokeAlpha);
        }

        return mWordInfo;
    }

    @Override
    public boolean setData(WordInfo wordInfo) {
        if (wordInfo == null) {
            return false;
        }

        CaptionObject captionObject = wordInfo.getCaptionObject();
        if (captionObject == null) {
            return false;
        }
        StyleInfo styleInfo = SubUtils.getInstance().getStyleInfo(wordInfo.getStyleId());
        if (styleInfo == null) {
            styleInfo = SubUtils.getInstance().getStyleInfo(SubUtils.DEFAULT_ID);
            if (styleInfo == null) {
                return false;
            }
        }

        // The identifier is derived from the word id, so getData later uses the hash of this
        // string as the id.
        identifier = "subtitle_" + wordInfo.getId();
        imageFolderPath = styleInfo.mlocalpath;
        fontPath = wordInfo.getTtfLocalPath();
        ArrayList<CaptionLiteObject> coList = captionObject.getList();
        // Only the first lite object decides the flip. A flip type outside these three leaves both
        // mirror flags as they were.
        if (coList != null && coList.size() > 0) {
            CaptionLiteObject captionLiteObject = coList.get(0);
            FlipType flipType = captionLiteObject.getFlipType();
            if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                isVerticalMirror = true;
                isHorizontalMirror = true;
            } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
                isVerticalMirror = true;
            } else if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
                isHorizontalMirror = true;
            }

        }

        timelineFrom = captionObject.getTimelineStart();
        timelineTo = captionObject.getTimelineEnd();
        text = wordInfo.getInputText();
        textAlignment = captionObject.getTextAlignment();
        textColor = new TemplateColor();
        textColor.setData(wordInfo.getInputTextColor());
        opacity = wordInfo.getInputTextColorAlpha();
        // A stroke color of 0 counts as no stroke, so no strokeColor object is created.
        isStroke = wordInfo.getStrokeColor() != 0;
        if (isStroke) {
            strokeColor = new TemplateColor();
            strokeColor.setData(wordInfo.getStrokeColor());
        }

        strokeWidth = wordInfo.getInputTextStrokeWidth();
        isShadow = wordInfo.isShadow();
        if (isShadow) {
            shadowColor = new TemplateColor();
            shadowColor.setData(wordInfo.getShadowColor());
        }

        shadowWidth = wordInfo.getShadowWidth();


        // A label color is always created, even for a background of 0, so toJson writes a
        // background entry for every subtitle set this way.
        labelColor = new TemplateColor();
        labelColor.setData(wordInfo.getBackground());

        isBold = wordInfo.isBold();
        isItalic = wordInfo.isItalic();
        // The angle is truncated to an int and wrapped into 0..359. Example: -90 gives (-90 + 360)
        // % 360 = 270; 450 gives (90 + 360) % 360 = 90; -45.7 becomes -45 and then 315.
        angle = (int) wordInfo.getRotateAngle();
        angle = (angle % 360 + 360) % 360;
        List<AnimationObject> animationObjectList = wordInfo.getCaptionObject().getAnimationObjectList();
        if (animationObjectList != null && animationObjectList.size() > 0) {
            animateKeyList = new ArrayList<>();
            for (AnimationObject animationObject : animationObjectList) {
                // Each animation object becomes a keyframe marked as not media. An empty or null
                // list leaves animateKeyList as it was.
                AnimKeyframe animKeyframe = new AnimKeyframe();
                animKeyframe.setData(animationObject);
                animKeyframe.setMedia(false);
                animateKeyList.add(animKeyframe);
            }
        }

        FlowerTextInfo flowerTextInfo = wordInfo.getFlowerTextInfo();
        if (flowerTextInfo != null) {
            flowerTextType = flowerTextInfo.getIndex();
        }

        scale = wordInfo.getDisf();
        RectF showRectF = captionObject.getShowRectF();
        if (showRectF != null) {
            // Dividing by scale undoes the multiplication in getData. Example: a show rect 0.4
            // wide with scale 2 stores width 0.2. Without a show rect only the center is taken,
            // and sizeShow keeps its earlier size.
            sizeShow.setSize(showRectF.width() / scale, showRectF.height() / scale);
            centerF.x = showRectF.centerX();
            centerF.y = showRectF.centerY();
        } else {
            centerF.setPintF(captionObject.getCenter());
        }


        networkCategoryId = wordInfo.getSortId();
        networkResourceId = wordInfo.getResourceId();


        CaptionAnimation captionAnimation = wordInfo.getCaptionAnimation();
        // A sub animation is created only when an in or out type exists. Otherwise imageAnimation
        // keeps its previous value.
        if (captionAnimation != null && (captionAnimation.getAnimationType() != null || captionAnimation.getAnimationTypeOut() != null)) {
            imageAnimation = new SubAnim();
            imageAnimation.setCenterPointF(captionObject.getCenter());
            imageAnimation.setData(captionAnimation);
        }

        // A missing or empty text rect becomes the unit rect. That gives center (0.5, 0.5) and a
        // width and height equal to scale.
        RectF textRectF = wordInfo.getCaptionObject().getTextRectF();
        if (textRectF == null || textRectF.isEmpty()) {
            textRectF = new RectF(0, 0, 1, 1);
        }

        textShowRectF.x = textRectF.centerX();
        textShowRectF.y = textRectF.centerY();
        textShowRectF.width = textRectF.width() * scale;
        textShowRectF.height = textRectF.height() * scale;

        // Text alpha is fixed at 1, and the vertical flag comes from the style chosen above, which
        // may be the default style.
        textAlpha = 1;
        shadowAlpha = wordInfo.getTextStrokeAlpha();
        strokeAlpha = wordInfo.getTextStrokeAlpha();
        isVertical = styleInfo.vertical;

        return true;
    }
}
