/*
 * Holds one watermark image of a template and moves it between JSON, the editor's CollageInfo and
 * the ReplaceMedia used when parts of a template are swapped. readJson and setReplace fill the
 * public fields, and toJson writes them back. getData builds a cached CollageInfo from the fields,
 * and getReplace wraps that in a cached ReplaceMedia. The crop is stored as fractions of the image
 * size, scaled to pixels in getData and back to fractions in setReplace. moveFile needs setContext
 * first; it copies the image into the export folder and makes waterPath relative to the template.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.utils.UriUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateWatermark {

    private static final String KEY_PATH = "path";
    private static final String KEY_CROP_RECT_F = "cropRect";
    private static final String KEY_SHOW_RECT_F = "showRectF";
    private static final String KEY_ALPHA = "alpha";
    private static final String KEY_ROTATE = "rotate";
    private static final String KEY_GROUP = "groupId";
    private static final String KEY_REPLACE_TYPE = "replaceType";

    public String waterPath;
    /**
     * The crop is stored as fractions of the image, such as 0.1, 0.2, 0.9, 0.8 for a central part;
     * showRectF is passed to the media object unchanged.
     */
    public final SizeInfo cropRect = new SizeInfo();
    public final SizeInfo showRectF = new SizeInfo();
    public float alpha;
    public int angle;
    public int groupId;
    //当前组件替换的模式
    public LockingType replaceType = LockingType.LockingImage;
    private CollageInfo mCollageInfo;
    private ReplaceMedia mReplaceMedia;
    private boolean mSuccess;
    private Context mContext;


    public CollageInfo getData(String materialNames) {

        if (null == mCollageInfo) {

            if (TextUtils.isEmpty(materialNames) || TextUtils.isEmpty(waterPath)) {
                // An empty template path leaves the cache null, so a later call with a valid path
                // can still build it; a template without a watermark has none to build.
                return mCollageInfo;
            }
            String path = PathUtils.getFilePath(materialNames, waterPath);
            MediaObject mediaObject;
            try {
                mediaObject = new MediaObject(path);
            } catch (InvalidArgumentException e) {
                // A path the media object rejects also returns null without caching.
                return mCollageInfo;
            }
            //设置裁剪位置
            RectF clip = cropRect.getShowRectF();
            // Scales the stored fractions to pixels: a 1000 by 500 image with crop 0.1, 0.2, 0.9,
            // 0.8 gives 100, 100, 900, 400.
            float left = mediaObject.getWidth() * clip.left;
            float top = mediaObject.getHeight() * clip.top;

            float right = mediaObject.getWidth() * clip.right;
            float bottom = mediaObject.getHeight() * clip.bottom;

            mediaObject.setClipRectF(new RectF(left, top, right, bottom));
            //位置与大小
            mediaObject.setShowRectF(showRectF.getShowRectF());
            mediaObject.setAlpha(alpha);
            mediaObject.setShowAngle(angle);
            // Cached from here on, so field changes made later by setReplace or readJson do not
            // reach later calls.
            mCollageInfo = new CollageInfo(mediaObject, null, null);
        }
        return mCollageInfo;
    }

    /**
     * 替换元件的对象
     *
     * @param position      当前替换组件所在的不标(原进度条)
     * @param materialNames 模板路径
     * @return 替换的对象
     */
    public ReplaceMedia getReplace(int position, String materialNames) {

        // Built once; later calls return the first object even if position or materialNames
        // differ.
        if (null == mReplaceMedia) {

            if (null == mCollageInfo) {
                mCollageInfo = getData(materialNames);
            }

            if (null == mCollageInfo) {
                return mReplaceMedia;
            }
            mReplaceMedia = new ReplaceMedia(ReplaceType.TypeWater);
            mReplaceMedia.setLockingType(replaceType);
            mReplaceMedia.setPosition(position);
            mReplaceMedia.setCover(mCollageInfo.getMediaObject().getMediaPath());
            mReplaceMedia.setGroup(groupId);
            // Only a Locking watermark carries its media object and is marked locked; other modes
            // hand over just the cover path.
            if (replaceType == LockingType.Locking) {
                mReplaceMedia.setLocking(true);
                mReplaceMedia.setMediaObject(mCollageInfo.getMediaObject());
            }
        }
        return mReplaceMedia;
    }

    public boolean moveFile(String basePath, String desPath, String materialNames) {
        // The context set by setContext is needed to resolve content URIs, so a missing one fails
        // before anything is copied.
        if (TextUtils.isEmpty(desPath)
                || TextUtils.isEmpty(waterPath)
                || null == mContext) {
            return false;
        }
        if (mSuccess) {
            return true;
        }
        mSuccess = true;
        File waterFile;
        // A URI is mapped to its file path when one exists; otherwise the string itself is used as
        // a file path.
        if (UriUtils.isUri(waterPath)) {
            Uri uri = Uri.parse(waterPath);
            String legacyPath = UriUtils.getUriLegacyPath(mContext, uri);
            if (legacyPath != null) {
                waterFile = new File(legacyPath);
            } else {
                waterFile = new File(waterPath);
            }
        } else {
            waterFile = new File(waterPath);
        }
        //获取后缀
        int index = waterFile.getName().lastIndexOf(".");
        // The extension keeps its dot, so logo.png gives .png, a name without a dot gives nothing,
        // and a leading-dot name such as .mark is kept whole.
        String extend = index >= 0 ? waterFile.getName().substring(index) : "";

        // The copy is named by the hash of the file name alone plus the extension, so logo.png
        // becomes that hash followed by .png.
        String des = waterFile.getName().hashCode() + extend;

        FileUtils.syncCopyFile(waterFile, new File(desPath, des),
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
        // getData resolves later.
        waterPath = materialNames + "/" + des;
        return true;
    }

    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return false;
        }
        waterPath = jsonObject.optString(KEY_PATH);
        cropRect.readJson(jsonObject.optJSONObject(KEY_CROP_RECT_F));
        showRectF.readJson(jsonObject.optJSONObject(KEY_SHOW_RECT_F));
        // A missing alpha reads as NaN and a missing rotate reads as 0.
        alpha = (float) jsonObject.optDouble(KEY_ALPHA);
        angle = jsonObject.optInt(KEY_ROTATE);
        // groupId is read here and written by toJson, so it survives a save and reload.
        groupId = jsonObject.optInt(KEY_GROUP);
        // A template saved without its replace mode reads as image-only, as it always did.
        int type = jsonObject.optInt(KEY_REPLACE_TYPE, LockingType.LockingImage.ordinal());
        // The mode is stored as an ordinal, so an index outside LockingType falls back to
        // image-only.
        replaceType = type >= 0 && type < LockingType.values().length ? LockingType.values()[type] : LockingType.LockingImage;
        return true;

    }

    public void setReplace(ReplaceMedia replaceMedia) {
        // Only watermark replacements are taken; anything else leaves the fields as they were.
        if (null == replaceMedia
                || replaceMedia.getMediaType() != ReplaceType.TypeWater) {
            return;
        }

        MediaObject mediaObject = replaceMedia.getMediaObject();
        if (mediaObject != null) {
            //路径
            waterPath = mediaObject.getMediaPath();
            //裁剪
            RectF rectF = mediaObject.getClipRectF();
            // A missing or empty crop means the whole image, 0, 0, 1, 1.
            if (rectF == null || rectF.isEmpty()) {
                cropRect.setShowRectF(new RectF(0f, 0f, 1f, 1f));
            } else {
                //裁剪，一般是全屏，显示
                float left = rectF.left / mediaObject.getWidth();
                float top = rectF.top / mediaObject.getHeight();

                float right = rectF.right / mediaObject.getWidth();
                float bottom = rectF.bottom / mediaObject.getHeight();

                cropRect.setShowRectF(new RectF(left, top, right, bottom));
            }
            //位置大小显示
            rectF = mediaObject.getShowRectF();
            if (rectF == null || rectF.isEmpty()) {
                showRectF.setShowRectF(new RectF(0f, 0f, 1f, 1f));
            } else {
                showRectF.setShowRectF(rectF);
            }
            //角度
            int angle = mediaObject.getShowAngle();
            // Normalises the angle into 0 to 359, so -90 becomes 270 and 450 becomes 90.
            angle = (angle % 360 + 360) % 360;
            this.angle = angle;
            //透明度
            alpha = mediaObject.getAlpha();
        }
        // Group and lock mode are copied even when the replacement has no media object. The caches
        // built by getData and getReplace are not cleared here.
        groupId = replaceMedia.getGroup();
        if (replaceMedia.isLocking()) {
            replaceType = LockingType.Locking;
        } else {
            replaceType = LockingType.LockingImage;
        }

    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // Without a path nothing is written, so an absent watermark reads back with an empty path.
        if (TextUtils.isEmpty(waterPath)) {
            return jsonObject;
        }
        try {
            jsonObject.put(KEY_PATH, waterPath);
            jsonObject.put(KEY_CROP_RECT_F, cropRect.toJson());
            jsonObject.put(KEY_SHOW_RECT_F, showRectF.toJson());
            TemplateUtils.putFloat(jsonObject, KEY_ALPHA, alpha);
            jsonObject.put(KEY_ROTATE, angle);
            jsonObject.put(KEY_GROUP, groupId);
            // Saved as an ordinal, so reordering LockingType changes what stored templates mean.
            jsonObject.put(KEY_REPLACE_TYPE, replaceType.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 水印加入 全局的context
     *
     * @param context
     */
    public void setContext(Context context) {
        // Only moveFile reads it, to resolve a content URI to a file path.
        mContext = context;
    }
}
