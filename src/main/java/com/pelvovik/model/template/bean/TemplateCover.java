/*
 * Converts a template cover between its JSON form, a copied file layout and the editor's
 * MediaCoverInfo. readJson fills coverPath and a list of TemplateWordExt entries. moveFile copies
 * the cover image into destDir as cover.jpg, moves each word entry into a Subtitle folder under
 * basePath, and then rewrites coverPath relative to relativeDir. getData resolves coverPath
 * against a root directory and builds the MediaCoverInfo once, then caches it. setData takes back
 * only the cover path, and toJson(JSONObject) writes only coverPath into an object the caller
 * supplies.
 */
package com.pelvovik.model.template.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.CaptionLiteObject;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateCover implements BaseInfo<MediaCoverInfo> {

    /**
     * 封面地址
     */
    private final static String KEY_COVER_PATH = "coverPath";
    /**
     * 字幕信息
     */
    private static final String KEY_WORD = "coverSubtitleEx";
    /**
     * 封面路径
     */
    public String coverPath;
    /**
     * 字幕/或者其他数据
     */
    public final ArrayList<TemplateWordExt> wordExtList = new ArrayList<>();
    /**
     * Stays true after a copy with no error, so later moveFile calls return true without copying
     * again; the copy's error callback resets it so that a failed move can be tried again.
     */
    private boolean mSuccess;
    /**
     * Result of getData, built on the first call that produces one and then returned as is, even
     * if coverPath or root change later.
     */
    private MediaCoverInfo mMediaCoverInfo;

    /**
     * 移动文件
     */
    @Override
    public boolean moveFile(String basePath, String destDir, String relativeDir) {
        if (TextUtils.isEmpty(destDir) || TextUtils.isEmpty(coverPath)) {
            return false;
        }
        if (mSuccess)
            return true;
        // Set before the synchronous copy so that only the onError callback can turn it false; it
        // is checked as soon as the copy returns.
        mSuccess = true;
        FileUtils.syncCopyFile(new File(coverPath), new File(destDir, "cover.jpg"), new FileUtils.IExport2() {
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


        // The Subtitle folder is created only when entries exist. The first entry that fails
        // aborts the move and leaves coverPath unchanged, although cover.jpg has already been
        // copied.
        if (wordExtList.size() > 0) {
            String subtitleDir = TemplateUtils.mkDir(basePath, "Subtitle");
            for (int i = 0; i < wordExtList.size(); i++) {
                if (!wordExtList.get(i).moveFile(basePath, subtitleDir, "Subtitle")) {
                    return false;
                }
            }
        }
        // Rewritten only after every copy has succeeded, e.g. relativeDir "tpl" gives
        // "tpl/cover.jpg", which getData later resolves against its root.
        coverPath = relativeDir + "/cover.jpg";
        return true;

    }

    @Override
    public boolean readJson(JSONObject object) {
        if (object == null) {
            return false;
        }
        // A missing key gives an empty string, which getData treats as a cover taken from the
        // video rather than an image.
        coverPath = object.optString(KEY_COVER_PATH);
        wordExtList.clear();
        JSONArray array = object.optJSONArray(KEY_WORD);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                TemplateWordExt wordExt = new TemplateWordExt();
                // Entries whose readJson returns false are dropped, so the list can be shorter
                // than the JSON array.
                if (wordExt.readJson(json)) {
                    wordExtList.add(wordExt);
                }
            }
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    public JSONObject toJson(JSONObject object) {
        if (TextUtils.isEmpty(coverPath)) {
            return object;
        }
        try {
            object.put(KEY_COVER_PATH, coverPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public MediaCoverInfo getData(String root) {
        if (mMediaCoverInfo == null) {
            // For an image cover, the info is created only when the resolved file exists; if it
            // doesn't, the field stays null, null is returned, and the next call checks again.
            if (!TextUtils.isEmpty(coverPath)) {
                String file = PathUtils.getFilePath(root, coverPath);
                if (PathUtils.fileExists(file)) {
                    mMediaCoverInfo = new MediaCoverInfo();
                    CaptionLiteObject cover = new CaptionLiteObject(null, file);
                    // The image fills the whole frame (0,0 to 1,1) and runs from 0 to COVER_TIME
                    // on the timeline.
                    cover.setShowRectF(new RectF(0, 0, 1, 1));
                    cover.setTimelineRange(0, EditValueUtils.COVER_TIME);
                    mMediaCoverInfo.setCover(cover);
                    mMediaCoverInfo.setCoverVideo(false);
                    mMediaCoverInfo.setChange(true);
                    mMediaCoverInfo.setPhotoPath(file);
                }

            } else {
                // With no cover path, the cover comes from the video and is marked as unchanged.
                mMediaCoverInfo = new MediaCoverInfo();
                mMediaCoverInfo.setCoverVideo(true);
                mMediaCoverInfo.setChange(false);

            }

            // The word list is attached only when an info was built; entries whose getData returns
            // null are skipped.
            if (mMediaCoverInfo != null) {
                ArrayList<WordInfoExt> list = new ArrayList<>();
                for (TemplateWordExt wordInfoExt : wordExtList) {
                    WordInfoExt ext = wordInfoExt.getData(root);
                    if (ext != null) {
                        list.add(ext);
                    }
                }
                mMediaCoverInfo.setWordInfoExtList(list);
            }
        }
        return mMediaCoverInfo;
    }

    @Override
    public boolean setData(MediaCoverInfo coverInfo) {
        if (coverInfo != null) {
            // Only the path is taken; wordExtList and any cached MediaCoverInfo stay as they were.
            coverPath = coverInfo.getCoverPath();
            return true;
        }
        return false;
    }
}
