/*
 * Loads a template in an older JSON layout and turns it into a ShortVideoInfoImp for the editor.
 * readInfo fills three lists (captions, scenes, audios) with old-format objects and reads the
 * export info. getShortInfoImp converts each list entry through its getData and caches the result.
 * Because of that cache, readInfo has to run before the first getShortInfoImp call.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.template.old.AudioOld;
import com.pelvovik.model.template.old.CaptionOld;
import com.pelvovik.model.template.old.ExportInfoOld;
import com.pelvovik.model.template.old.MediaOld;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateOldInfo {
    /**
     * The lists are final and are cleared and refilled by each readInfo call.
     */
    private final ArrayList<CaptionOld> mCaptionList = new ArrayList<>();
    private final ExportInfoOld mExportInfo = new ExportInfoOld();
    private final ArrayList<MediaOld> mSceneList = new ArrayList<>();
    private final ArrayList<AudioOld> mAudioList = new ArrayList<>();
    private final static String KEY_CAPTION = "captions";
    private final static String KEY_SCENE = "scenes";
    private final static String KEY_EXPORT_INFO = "exportInfo";
    private final static String KEY_AUDIO = "audios";
    /**
     * Built once by getShortInfoImp and never reset, not even by readInfo.
     */
    private ShortVideoInfoImp mShortInfoImp;

    public ShortVideoInfoImp getShortInfoImp(String baseDir) {
        // After the first call the cached object is returned unchanged, so later readInfo calls do
        // not change it.
        if (mShortInfoImp == null) {
            mShortInfoImp = new ShortVideoInfoImp();
            ArrayList<SoundInfo> musicList = new ArrayList<>();
            for (AudioOld audioInfo : mAudioList) {
                SoundInfo info = audioInfo.getData(baseDir);
                // Audio entries whose getData returns null are left out of the music list;
                // captions and scenes below are filtered the same way.
                if (null != info) {
                    musicList.add(info);
                }
            }
            mShortInfoImp.setMusicInfos(musicList);
            ArrayList<WordInfo> wordList = new ArrayList<>();
            for (CaptionOld captionOld : mCaptionList) {
                WordInfo wordInfo = captionOld.getData(baseDir);
                if (null != wordInfo) {
                    wordList.add(wordInfo);
                }
            }
            mShortInfoImp.setWordInfoList(wordList);
            ArrayList<Scene> sceneList = new ArrayList<>();
            for (MediaOld mediaOld : mSceneList) {
                MediaObject mediaObject = mediaOld.getData(baseDir);
                if (null != mediaObject) {
                    // Each media object gets its own new scene, so the scene list has one scene
                    // per loadable media entry.
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(mediaObject);
                    sceneList.add(scene);
                }
            }
            mShortInfoImp.setSceneList(sceneList);
        }
        return mShortInfoImp;
    }


    public void readInfo(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        // Clearing first makes each readInfo call replace the earlier content instead of adding to
        // it.
        mCaptionList.clear();
        mSceneList.clear();
        mAudioList.clear();
        JSONArray jsonCaptionArray = jsonObject.optJSONArray(KEY_CAPTION);
        if (jsonCaptionArray != null) {
            for (int i = 0; i < jsonCaptionArray.length(); i++) {
                JSONObject jsonCaption = jsonCaptionArray.optJSONObject(i);
                CaptionOld captionOld = new CaptionOld();
                // Entries for which readInfo returns false are dropped, so the list keeps only
                // accepted entries, in array order.
                if (captionOld.readInfo(jsonCaption)) {
                    mCaptionList.add(captionOld);
                }
            }
        }
        JSONArray jsonSceneArray = jsonObject.optJSONArray(KEY_SCENE);
        if (jsonSceneArray != null) {
            for (int j = 0; j < jsonSceneArray.length(); j++) {
                JSONObject jsonScene = jsonSceneArray.optJSONObject(j);
                MediaOld sceneOld = new MediaOld();
                if (sceneOld.readInfo(jsonScene)) {
                    mSceneList.add(sceneOld);
                }
            }
        }
        JSONArray jsonAudioArray = jsonObject.optJSONArray(KEY_AUDIO);
        if (jsonAudioArray != null) {
            for (int k = 0; k < jsonAudioArray.length(); k++) {
                JSONObject jsonAudio = jsonAudioArray.optJSONObject(k);
                AudioOld audioOld = new AudioOld();
                if (audioOld.readInfo(jsonAudio)) {
                    mAudioList.add(audioOld);
                }
            }
        }
        // The export info is read even when the key is missing, in which case optJSONObject passes
        // null.
        mExportInfo.readInfo(jsonObject.optJSONObject(KEY_EXPORT_INFO));
    }

    public ExportInfoOld getExportInfo() {
        return mExportInfo;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<MediaOld> getSceneList() {
        return mSceneList;
    }

}
