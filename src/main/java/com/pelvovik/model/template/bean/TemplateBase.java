/*
 * Carries a template's top-level metadata and converts it to and from JSON. toInfo fills the
 * fields from an object, and toJson writes them into an object the caller passes in, with width
 * and height nested under the size key. The two are not symmetric: toInfo does not read the need
 * counts or the draft flag, and toJson writes the current time instead of mCreateTime.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.utils.PathUtils;
import com.alvaza.AlvaZa;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板信息
 */

public class TemplateBase {
    /**
     * Written as the version of newly created templates; loaded templates take the value stored in
     * their JSON.
     */
    public final static int VERSION = 3;

    private static final String KEY_VER = "ver";
    private static final String KEY_NAME = "name";

    private static final String KEY_VER_NAME = "verName";


    private static final String KEY_COVER = "cover";
    private static final String KEY_VIDEO = "video";

    private static final String KEY_DRAFT = "draft";


    private static final String KEY_VIDEO_NEED = "video_need";
    private static final String KEY_TEXT_NEED = "text_need";

    private static final String KEY_SIZE = "size";

    private static final String KEY_SIZE_WIDTH = "width";
    private static final String KEY_SIZE_HEIGHT = "height";
    /**
     * 时长
     */
    private static final String KEY_DURATION = "duration";

    /**
     * 描述
     */
    private static final String KEY_DESCRIPTION = "description";

    /**
     * 创建时间
     */
    private static final String KEY_CREATION_TIME = "creationTime";

    /**
     * 图片参数
     */
    private static final String KEY_PICTURE_NEED = "picture_need";


    /**
     * 模板版本号
     */
    public int mVersion = VERSION;

    /**
     * 模板宽度
     */
    public int mWidth;
    /**
     * 模板高度
     */
    public int mHeight;

    /**
     * 模板名字
     */
    public String mName;

    /**
     * 模板描述
     * 时间
     */
    public String mDescription;
    public long mCreateTime ;

    /**
     * 封面
     */
    public String mCover = "cover.jpg";
    public String mVideo = "video.mp4";

    /**
     * 时长
     */
    public float mDuration;

    /**
     * 需要的图片数量  大于0需要图片
     */
    public int mPictureNeed = 0;

    /**
     * 需要的视频数量    大于0需要视频
     */
    public int mVideoNeed = 0;

    /**
     * 需要的文本数量    大于0需要文本
     */
    public int mTextNeed = 0;

    /**
     * 默认是草稿
     */
    public boolean mIsDraft = true;

    /**
     * 封面 是否为 webp
     */
    public boolean mIsCoverWebp = false;

    /**
     * New templates are stamped with the current time in milliseconds.
     */
    public TemplateBase() {
        mCreateTime = System.currentTimeMillis();
    }

    /**
     * Every key read here overwrites its field, so a missing key replaces defaults such as mCover
     * with optString's fallback and leaves mVersion at 0. Only width and height keep their values
     * when the size object is absent.
     */
    public void toInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        mVersion = jsonObject.optInt(KEY_VER);
        mName = jsonObject.optString(KEY_NAME);
        mDescription = jsonObject.optString(KEY_DESCRIPTION);
        mCreateTime = jsonObject.optLong(KEY_CREATION_TIME);
        mCover = jsonObject.optString(KEY_COVER);
        mVideo = jsonObject.optString(KEY_VIDEO);

        // A missing duration gives 0.
        mDuration = (float) jsonObject.optDouble(KEY_DURATION, 0);

        JSONObject size = jsonObject.optJSONObject(KEY_SIZE);
        if (size != null) {
            mWidth = size.optInt(KEY_SIZE_WIDTH);
            mHeight = size.optInt(KEY_SIZE_HEIGHT);
        }


    }


    /**
     * Both paths join srcPath with the stored file name through PathUtils.
     */
    public String getCoverPath(String srcPath) {
        return PathUtils.getFilePath(srcPath, mCover);
    }

    public String getVideoPath(String srcPath) {
        return PathUtils.getFilePath(srcPath, mVideo);
    }


    /**
     * Adds the fields to the caller's object and returns that same object; on a JSONException the
     * trace is printed and the object is returned as filled so far.
     */
    public JSONObject toJson(JSONObject jsonObject) {
        try {
            jsonObject.put(KEY_VER, mVersion);
            // verName is the library's version, written alongside the template's own version
            // number.
            jsonObject.put(KEY_VER_NAME, AlvaZa.getVersion());
            jsonObject.put(KEY_NAME, mName);
            jsonObject.put(KEY_DESCRIPTION, mDescription);
            // The creation time written is the moment of saving, not mCreateTime.
            jsonObject.put(KEY_CREATION_TIME, System.currentTimeMillis());
            jsonObject.put(KEY_COVER, mCover);
            jsonObject.put(KEY_VIDEO, mVideo);
            jsonObject.put(KEY_PICTURE_NEED, mPictureNeed);
            jsonObject.put(KEY_VIDEO_NEED, mVideoNeed);
            jsonObject.put(KEY_TEXT_NEED, mTextNeed);
            jsonObject.put(KEY_DRAFT, mIsDraft);
            jsonObject.put(KEY_DURATION, mDuration);
            JSONObject size = new JSONObject();
            size.put(KEY_SIZE_WIDTH, mWidth);
            size.put(KEY_SIZE_HEIGHT, mHeight);

            jsonObject.put(KEY_SIZE, size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getVersion() {
        return mVersion;
    }
}
