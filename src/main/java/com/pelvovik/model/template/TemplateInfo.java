/*
 * Holds one video template's editable parts (scenes, overlays, several kinds of subtitle, four
 * audio lists, stickers, doodles, toning, filters, effects, particles, mosaics, watermark, cover
 * and comic groups) as lists of bean objects, and moves them between three forms. readInfo parses
 * a directory's config.json into the lists. getShortInfoImp turns the lists into a cached
 * ShortVideoInfoImp for the editor. setShortVideo and setReplaceList copy an edited model back
 * into the lists, and writeInfo or writeBaseInfo serialize them again. Configs whose "ver" is
 * below 1 are kept in a TemplateOldInfo, and most methods branch on it. getReplace caches its
 * result in two lists.
 */
package com.pelvovik.model.template;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.model.template.bean.TemplateCover;
import com.pelvovik.model.template.bean.TemplateDoodle;
import com.pelvovik.model.template.bean.TemplateEffect;
import com.pelvovik.model.template.bean.TemplateFilter;
import com.pelvovik.model.template.bean.TemplateMedia;
import com.pelvovik.model.template.bean.TemplateMediaInfo;
import com.pelvovik.model.template.bean.TemplateMosaics;
import com.pelvovik.model.template.bean.TemplateMusics;
import com.pelvovik.model.template.bean.TemplateOldInfo;
import com.pelvovik.model.template.bean.TemplateOverlay;
import com.pelvovik.model.template.bean.TemplateParticle;
import com.pelvovik.model.template.bean.TemplateScenes;
import com.pelvovik.model.template.bean.TemplateSticker;
import com.pelvovik.model.template.bean.TemplateSubtitle;
import com.pelvovik.model.template.bean.TemplateToning;
import com.pelvovik.model.template.bean.TemplateWatermark;
import com.pelvovik.model.template.bean.TemplateWordExt;
import com.pelvovik.model.template.bean.TemplateWordTemplate;
import com.pelvovik.model.template.group.GroupFragment;
import com.pelvovik.model.template.group.GroupInfo;
import com.pelvovik.model.template.old.ExportInfoOld;
import com.pelvovik.model.template.old.MediaOld;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板信息
 */
public class TemplateInfo {
    /**
     * Name of the JSON file inside a template directory: readInfo parses it, and writeBaseInfo and
     * writeInfo overwrite it with the output of toJson.
     */
    public static final String CONFIG = "config.json";
    public static final String VIDEO = "video.mp4";
    /**
     * moveFile picks between the two cover names using mTemplateBase.mIsCoverWebp, which
     * setCoverPath sets to true; when the flag is false the jpg name is used.
     */
    public static final String COVER = "cover.jpg";
    public static final String COVER_WEBP = "cover.webp";
    
    /**
     * Export modes kept in mExportType. Draft mode makes toJson write the cover block and makes
     * moveFile copy the cover media. Comics mode makes toJson write groupsInfo and makes writeInfo
     * fill the fragment covers. Template mode does neither of these.
     */
    public static final int EXPORT_TEMPLATE = 0;
    public static final int EXPORT_DRAFT = 1;
    public static final int EXPORT_COMICS = 2;
    
    /**
     * getReplace fills both caches together: mReplaceList gets every entry, including locked ones,
     * and mReplaceMediaList gets only the unlocked ones. getReplace rebuilds them whenever
     * mReplaceMediaList is empty, so a template whose entries are all locked is rebuilt on every
     * call.
     */
    private final ArrayList<ReplaceMedia> mReplaceList = new ArrayList<>();
    private final ArrayList<ReplaceMedia> mReplaceMediaList = new ArrayList<>();
    
    /**
     * Basic template fields such as name, size, duration, version, the needed picture, video and
     * text counts, and the cover file name. They are read and written through TemplateBase's own
     * toInfo and toJson.
     */
    private final TemplateBase mTemplateBase = new TemplateBase();
    /**
     * One summary entry per replaceable media. writeBaseInfo and writeInfo rebuild it from the
     * scenes and overlays before each write, and readInfo counts its entries by replaceType.
     */
    private final ArrayList<TemplateMediaInfo> mMediaInfoList = new ArrayList<>(); //部分媒体（素材）
    
    private final TemplateCover mCoverInfo = new TemplateCover();
    private final ArrayList<TemplateWordExt> mWordExtList = new ArrayList<>(); //新字幕
    private final ArrayList<TemplateWordTemplate> mWordTemplateList = new ArrayList<>(); //交互字幕
    
    private final ArrayList<TemplateSticker> mStickerList = new ArrayList<>(); //贴图
    private final ArrayList<TemplateSubtitle> mSubtitleList = new ArrayList<>(); //字幕，老样式字幕
    private final ArrayList<TemplateDoodle> mDoodleList = new ArrayList<>(); //涂鸦，卡通画
    
    private final ArrayList<TemplateToning> mToningList = new ArrayList<>(); //修图
    private final TemplateWatermark mWatermark = new TemplateWatermark(); //水印
    private final ArrayList<TemplateMosaics> mMosaicsList = new ArrayList<>(); //马赛克，对焦
    
    private final ArrayList<TemplateMusics> mDubbingList = new ArrayList<>(); //配音
    private final ArrayList<TemplateMusics> mSoundList = new ArrayList<>(); //音效
    private final ArrayList<TemplateMusics> mMusicsList = new ArrayList<>(); //背景音乐
    private final ArrayList<TemplateMusics> mSpeechList = new ArrayList<>(); //语音包
    
    private final ArrayList<TemplateEffect> mEffectList = new ArrayList<>(); //特效
    private final ArrayList<TemplateParticle> mParticleList = new ArrayList<>(); //粒子特效
    private final ArrayList<TemplateFilter> mFilterList = new ArrayList<>(); //滤镜
    private final ArrayList<TemplateOverlay> mOverlayList = new ArrayList<>(); //画中画
    
    /**
     * Set from the config or from the editor model. When true, setShortVideo puts the ending text
     * first in mSubtitleList, and the text-need counts take one off for it.
     */
    private boolean mIsEnding = false; //片尾
    /**
     * Main timeline items. They are rebuilt from replace entries in setReplaceList, and their
     * order decides the running start times in getReplace and writeBaseInfo.
     */
    private final ArrayList<TemplateScenes> mScenesList = new ArrayList<>(); //视频（图片）
    /**
     * Written by toJson and updated by writeInfo only in comics mode; setGroupInfoList replaces
     * its contents.
     */
    private final ArrayList<GroupInfo> mGroupInfoList = new ArrayList<>(); //组内时间线
    
    /**
     * Cached editor model. getShortInfoImp builds it lazily, or setShortVideo stores it directly,
     * and setReplaceList treats a non-null value as "editing in progress" and reads effects from
     * it. Nothing in this class rebuilds it after the lists change.
     */
    private ShortVideoInfoImp mShortInfoImp;
    
    /**
     * Decides which optional blocks toJson writes and whether moveFile copies the cover media; it
     * defaults to template mode.
     */
    private int mExportType = EXPORT_TEMPLATE;
    /**
     * Source image for the cover. moveFile copies it into the template directory unless it already
     * points at the target file.
     */
    private String mShowCoverPath;
    /**
     * Template directory. Every getData, getReplace and moveFile call resolves resource paths
     * against it. readInfo sets it on success, setLocalPath sets it directly, and otherwise
     * getPath derives it from the template name on first use.
     */
    private String mLocalPath; //本地模板路径
    
    /**
     * Non-null only after toInfo has read a config with ver below 1. In that case getReplace and
     * getShortInfoImp delegate to it, and writeBaseInfo does nothing.
     */
    private TemplateOldInfo mTemplateOldInfo;
    /**
     * Error label used by the cover-copy callback in moveFile. moveFile resets it to null at its
     * start and returns it at its end.
     */
    private String mWriteStatue;
    
    public TemplateInfo() {
    }
    
    /**
     * Creates an instance that starts in the given export mode, one of EXPORT_TEMPLATE,
     * EXPORT_DRAFT or EXPORT_COMICS.
     */
    public TemplateInfo(int type) {
        mExportType = type;
    }
    
    /**
     * 是否是草稿
     *
     * @param draft true 是草稿
     */
    public void setDraft(boolean draft) {
        // Sets only the flag on mTemplateBase and leaves mExportType unchanged, so the cover block
        // is still written only when the export type is EXPORT_DRAFT.
        mTemplateBase.mIsDraft = draft;
    }
    
    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
    
    public void setWriteGroup(boolean writeGroup) {
        // Chooses only between comics and template mode, so passing false also turns an
        // EXPORT_DRAFT instance into template mode.
        mExportType = writeGroup ? EXPORT_COMICS : EXPORT_TEMPLATE;
    }
    
    public TemplateBase getBase() {
        return mTemplateBase;
    }
    
    public float getDuration() {
        return mTemplateBase.mDuration;
    }
    
    public int getWidth() {
        return mTemplateBase.mWidth;
    }
    
    public int getHeight() {
        return mTemplateBase.mHeight;
    }
    
    /**
     * These getters return the live lists, so a caller's changes alter what toJson later writes.
     */
    public ArrayList<TemplateScenes> getScenesList() {
        return mScenesList;
    }
    
    public ArrayList<TemplateSubtitle> getSubtitleList() {
        return mSubtitleList;
    }
    
    public ArrayList<TemplateOverlay> getOverlayList() {
        return mOverlayList;
    }
    
    public ArrayList<TemplateWordExt> getWordExtList() {
        return mWordExtList;
    }
    
    public ArrayList<TemplateWordTemplate> getWordTemplateList() {
        return mWordTemplateList;
    }
    
    public ArrayList<GroupInfo> getGroupInfoList() {
        return mGroupInfoList;
    }
    
    /**
     * JSON keys shared by toInfo and toJson. Renaming one makes configs written earlier lose that
     * section when they are read back. The first key is read only for configs with ver below 1.
     */
    private static final String KEY_OLD_TEMPLATE = "virtualVideo";
    private static final String KEY_MEDIA_INFO = "mediaInfo";
    private static final String KEY_END_SCENE = "isHasEndScene";
    private static final String KEY_WATERMARKS = "logoOverlay";
    private static final String KEY_STICKER = "stickers";
    private static final String KEY_WORD_TEMPLATE = "subtitlesTemplate";
    private static final String KEY_WORD_EXT = "subtitleExs";
    private static final String KEY_CAPTIONS = "subtitles";
    private static final String KEY_DOODLE = "doodles";
    private static final String KEY_TONING = "tonings";
    private static final String KEY_MOSAICS = "mosaics";
    private static final String KEY_DUBBING = "dubbings";
    private static final String KEY_SOUND_EFFECT = "soundEffects";
    private static final String KEY_MUSIC = "musics";
    private static final String KEY_SPEECH = "speechs";
    private static final String KEY_EFFECT = "specialEffects";
    private static final String KEY_PARTICLE = "particles";
    private static final String KEY_FILTER = "customFilters";
    private static final String KEY_OVERLAY = "overlays";
    private static final String KEY_SCENES = "scenes";
    private static final String KEY_GROUPS_INFO = "groupsInfo";
    
    /**
     * 解析
     *
     * @return 解析的结果
     */
    private boolean toInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        
        try {
            JSONObject jb = new JSONObject(json);
            // optInt gives 0 when "ver" is absent, so a config without a version takes the
            // old-format path; for example {"virtualVideo":{...}} has ver 0 and is read into
            // TemplateOldInfo.
            if (jb.optInt("ver") < 1) {
                mTemplateOldInfo = new TemplateOldInfo();
                mTemplateOldInfo.readInfo(jb.optJSONObject(KEY_OLD_TEMPLATE));
                ExportInfoOld exportInfo = mTemplateOldInfo.getExportInfo();
                // Only the export width and height are copied from the old format. Every list
                // stays as it was, and later methods look at mTemplateOldInfo instead.
                mTemplateBase.mWidth = exportInfo.width;
                mTemplateBase.mHeight = exportInfo.height;
                return true;
            }
            // Base and cover data are read from the top-level object itself, not from a nested
            // key.
            mTemplateBase.toInfo(jb); //基本信息
            mCoverInfo.readJson(jb);
            
            // optBoolean gives false when the key is missing, so older configs count as having no
            // ending scene.
            mIsEnding = jb.optBoolean(KEY_END_SCENE);
            JSONArray array;
            //媒体信息
            if ((array = jb.optJSONArray(KEY_MEDIA_INFO)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateMediaInfo info = new TemplateMediaInfo();
                    if (info.readJson(object)) {
                        mMediaInfoList.add(info);
                    }
                }
            }
            
            //水印
            mWatermark.readJson(jb.optJSONObject(KEY_WATERMARKS));
            //贴图
            mStickerList.clear();
            if ((array = jb.optJSONArray(KEY_STICKER)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateSticker info = new TemplateSticker();
                    if (info.readJson(object)) {
                        mStickerList.add(info);
                    }
                }
            }
            //交互字幕
            mWordTemplateList.clear();
            if ((array = jb.optJSONArray(KEY_WORD_TEMPLATE)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateWordTemplate info = new TemplateWordTemplate();
                    if (info.readJson(object)) {
                        mWordTemplateList.add(info);
                    }
                }
            }
            
            //新样式字幕
            mWordExtList.clear();
            if ((array = jb.optJSONArray(KEY_WORD_EXT)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateWordExt info = new TemplateWordExt();
                    if (info.readJson(object)) {
                        mWordExtList.add(info);
                    }
                }
            }
            
            //老字幕
            mSubtitleList.clear();
            if ((array = jb.optJSONArray(KEY_CAPTIONS)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateSubtitle info = new TemplateSubtitle();
                    if (info.readJson(object)) {
                        mSubtitleList.add(info);
                    }
                }
            }
            
            //涂鸦
            mDoodleList.clear();
            if ((array = jb.optJSONArray(KEY_DOODLE)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateDoodle info = new TemplateDoodle();
                    if (info.readJson(object)) {
                        mDoodleList.add(info);
                    }
                }
            }
            
            //修图
            mToningList.clear();
            if ((array = jb.optJSONArray(KEY_TONING)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateToning info = new TemplateToning();
                    if (info.readJson(object)) {
                        mToningList.add(info);
                    }
                }
            }
            
            //马赛克或者对焦
            mMosaicsList.clear();
            if ((array = jb.optJSONArray(KEY_MOSAICS)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateMosaics info = new TemplateMosaics();
                    if (info.readJson(object)) {
                        mMosaicsList.add(info);
                    }
                }
            }
            
            //配音
            mDubbingList.clear();
            // Dubbing, sound effects, music and speech all use the TemplateMusics bean and differ
            // only in key and target list.
            if ((array = jb.optJSONArray(KEY_DUBBING)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateMusics info = new TemplateMusics();
                    if (info.readJson(object)) {
                        mDubbingList.add(info);
                    }
                }
            }
            
            //音效
            mSoundList.clear();
            if ((array = jb.optJSONArray(KEY_SOUND_EFFECT)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateMusics info = new TemplateMusics();
                    if (info.readJson(object)) {
                        mSoundList.add(info);
                    }
                }
            }
            //背景音乐
            mMusicsList.clear();
            if ((array = jb.optJSONArray(KEY_MUSIC)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateMusics info = new TemplateMusics();
                    if (info.readJson(object)) {
                        mMusicsList.add(info);
                    }
                }
            }
            //语音包
            mSpeechList.clear();
            if ((array = jb.optJSONArray(KEY_SPEECH)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateMusics info = new TemplateMusics();
                    if (info.readJson(object)) {
                        mSpeechList.add(info);
                    }
                }
            }
            //特效
            mEffectList.clear();
            if ((array = jb.optJSONArray(KEY_EFFECT)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateEffect info = new TemplateEffect();
                    if (info.readJson(object)) {
                        mEffectList.add(info);
                    }
                }
            }
            //粒子特效
            mParticleList.clear();
            if ((array = jb.optJSONArray(KEY_PARTICLE)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateParticle info = new TemplateParticle();
                    if (info.readJson(object)) {
                        mParticleList.add(info);
                    }
                }
            }
            //滤镜
            mFilterList.clear();
            if ((array = jb.optJSONArray(KEY_FILTER)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateFilter info = new TemplateFilter();
                    if (info.readJson(object)) {
                        mFilterList.add(info);
                    }
                }
            }
            //画中画
            mOverlayList.clear();
            if ((array = jb.optJSONArray(KEY_OVERLAY)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TemplateOverlay info = new TemplateOverlay();
                    if (info.readJson(object)) {
                        mOverlayList.add(info);
                    }
                }
            }
            //视频
            mScenesList.clear();
            // Scenes are read like the other sections. Their list order matters later, because
            // getReplace and writeBaseInfo chain start times along it.
            if ((array = jb.optJSONArray(KEY_SCENES)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    final TemplateScenes info = new TemplateScenes();
                    if (info.readJson(object)) {
                        mScenesList.add(info);
                    }
                }
            }
            //漫画
            mGroupInfoList.clear();
            // Read whatever the export type is; only writing is limited to comics mode.
            if ((array = jb.optJSONArray(KEY_GROUPS_INFO)) != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    GroupInfo info = new GroupInfo();
                    if (info.readJson(object)) {
                        mGroupInfoList.add(info);
                    }
                }
            }
            // Success means only that the text parsed, not that any scene or media was found.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 所有的资源到JSON
     *
     * @return JSON
     */
    private String toJson() {
        JSONObject json = new JSONObject();
        try {
            mTemplateBase.toJson(json);
            // The cover block is written only for drafts. For other modes the cover is represented
            // only by mTemplateBase.mCover, which moveFile sets.
            if (mExportType == EXPORT_DRAFT) { //草稿才写封面
                mCoverInfo.toJson(json);
            }
            
            if (mMediaInfoList.size() > 0) { //媒体信息
                JSONArray array = new JSONArray();
                for (TemplateMediaInfo info : mMediaInfoList) {
                    JSONObject jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_MEDIA_INFO, array);
            }
            // The ending flag is always written, so toInfo never has to fall back to its false
            // default for configs made here.
            json.put(KEY_END_SCENE, mIsEnding);
            JSONObject jb;
            // The watermark is written only when it has a path, so a watermark without waterPath
            // is absent after a save and reload.
            if (!TextUtils.isEmpty(mWatermark.waterPath)) { //水印
                json.put(KEY_WATERMARKS, mWatermark.toJson());
            }
            
            if (mStickerList.size() > 0) { //贴图
                JSONArray array = new JSONArray();
                for (TemplateSticker info : mStickerList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_STICKER, array);
            }
            if (mWordTemplateList.size() > 0) { //交互字幕
                JSONArray array = new JSONArray();
                for (TemplateWordTemplate info : mWordTemplateList) {
                    jb = info.toJson();
                    // For the three subtitle kinds, a null from toJson drops that entry. Other
                    // sections put whatever toJson returns.
                    if (jb != null) {
                        array.put(jb);
                    }
                }
                json.put(KEY_WORD_TEMPLATE, array);
            }
            
            if (mWordExtList.size() > 0) { //字幕新创建
                JSONArray array = new JSONArray();
                for (TemplateWordExt info : mWordExtList) {
                    jb = info.toJson();
                    if (jb != null) {
                        array.put(jb);
                    }
                }
                json.put(KEY_WORD_EXT, array);
            }
            if (mSubtitleList.size() > 0) { //字幕
                JSONArray array = new JSONArray();
                for (TemplateSubtitle info : mSubtitleList) {
                    jb = info.toJson();
                    if (jb != null) {
                        array.put(jb);
                    }
                }
                json.put(KEY_CAPTIONS, array);
            }
            if (mDoodleList.size() > 0) { //涂鸦
                JSONArray array = new JSONArray();
                for (TemplateDoodle info : mDoodleList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_DOODLE, array);
            }
            
            if (mToningList.size() > 0) { //修图
                JSONArray array = new JSONArray();
                for (TemplateToning info : mToningList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_TONING, array);
            }
            if (mMosaicsList.size() > 0) { //马赛克
                JSONArray array = new JSONArray();
                for (TemplateMosaics info : mMosaicsList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_MOSAICS, array);
            }
            
            if (mDubbingList.size() > 0) { //配音
                JSONArray array = new JSONArray();
                for (TemplateMusics info : mDubbingList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_DUBBING, array);
            }
            if (mSoundList.size() > 0) { //音效
                JSONArray array = new JSONArray();
                for (TemplateMusics info : mSoundList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_SOUND_EFFECT, array);
            }
            if (mMusicsList.size() > 0) { //背景音乐
                JSONArray array = new JSONArray();
                for (TemplateMusics info : mMusicsList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_MUSIC, array);
            }
            if (mSpeechList.size() > 0) { //语音包
                JSONArray array = new JSONArray();
                for (TemplateMusics info : mSpeechList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_SPEECH, array);
            }
            if (mEffectList.size() > 0) { //特效
                JSONArray array = new JSONArray();
                for (TemplateEffect info : mEffectList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_EFFECT, array);
            }
            if (mParticleList.size() > 0) { //粒子特效
                JSONArray array = new JSONArray();
                for (TemplateParticle info : mParticleList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_PARTICLE, array);
            }
            
            if (mFilterList.size() > 0) { //滤镜
                JSONArray array = new JSONArray();
                for (TemplateFilter info : mFilterList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_FILTER, array);
            }
            if (mOverlayList.size() > 0) { //画中画
                JSONArray array = new JSONArray();
                for (TemplateOverlay info : mOverlayList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_OVERLAY, array);
            }
            
            // Scenes are written even when the list is empty, so the key always exists in configs
            // made here.
            JSONArray array = new JSONArray(); //视频
            for (TemplateScenes info : mScenesList) {
                jb = info.toJson();
                array.put(jb);
            }
            json.put(KEY_SCENES, array);
            
            // Groups are written only in comics mode and only when some exist; otherwise the key
            // is left out and a reload gives an empty group list.
            if (mExportType == EXPORT_COMICS && mGroupInfoList.size() > 0) { //漫画
                array = new JSONArray();
                for (GroupInfo info : mGroupInfoList) {
                    jb = info.toJson();
                    array.put(jb);
                }
                json.put(KEY_GROUPS_INFO, array);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also reached after an exception, so callers always get a string and never null.
        return json.toString();
    }
    
    /**
     * 反播
     *
     * @param enabled true/false
     */
    public void enabledReverse(boolean enabled) {
        for (TemplateScenes info : mScenesList) {
            info.enabledReverse(enabled);
        }
        for (TemplateOverlay info : mOverlayList) {
            info.enabledReverse(enabled);
        }
    }
    
    /**
     * 获取模板路径
     *
     * @return 模板路径
     */
    public String getPath() {
        if (mLocalPath == null) {
            mLocalPath = PathUtils.getSaveTemplate(mTemplateBase.mName);
        }
        return mLocalPath;
    }
    
    /**
     * 获取替换结构内容
     *
     * @param isAll true 所有(显示在替换)
     * @return 替换集合
     */
    public ArrayList<ReplaceMedia> getReplace(boolean isAll) {
        if (mReplaceMediaList.size() <= 0) {
            mReplaceList.clear();
            mReplaceMediaList.clear();
            if (mTemplateOldInfo == null) {
                // Scene start times are the running sum of earlier durations. For example, scenes
                // of 1500, 2000 and 1000 get starts 0, 1500 and 3500. A scene whose getReplace
                // returns null adds no time, so later scenes move earlier.
                int duration = 0;
                for (int i = 0; i < mScenesList.size(); i++) {
                    TemplateScenes info = mScenesList.get(i);
                    // The index passed in is the position in mScenesList, so entries keep scene
                    // positions even when some scenes yield null.
                    ReplaceMedia replace = info.getReplace(i, mLocalPath);
                    if (replace != null) {
                        replace.setTimeLineStart(duration);
                        duration += replace.getDuration();
                        // Locked entries go only into the full list; they are timed the same way
                        // as the others.
                        if (!replace.isLocking()) {
                            mReplaceMediaList.add(replace);
                        }
                        mReplaceList.add(replace);
                    }
                }
                
                for (int i = 0; i < mOverlayList.size(); i++) {
                    final TemplateOverlay info = mOverlayList.get(i);
                    ReplaceMedia replace = info.getReplace(i, mLocalPath);
                    if (replace != null) {
                        // Overlays are not chained. Each overlay's start is its own timelineFrom
                        // passed through Utils.s2ms, independent of the scene durations.
                        replace.setTimeLineStart(Utils.s2ms(info.timelineFrom));
                        if (!replace.isLocking()) {
                            mReplaceMediaList.add(replace);
                        }
                        mReplaceList.add(replace);
                    }
                }
                
                // Index 0 because there is a single watermark. Its duration is set to the template
                // duration after getReplace returns, replacing any value it set.
                ReplaceMedia replace = mWatermark.getReplace(0, mLocalPath);
                if (replace != null) {
                    replace.setDuration(Utils.s2ms(mTemplateBase.mDuration)); //水印时长与模板一致
                    if (!replace.isLocking()) {
                        mReplaceMediaList.add(replace);
                    }
                    mReplaceList.add(replace);
                }
            } else {
                // Old-format scenes are all LockingNone, numbered 0, 1, 2 in list order. Each
                // duration is trimOut minus trimIn; for example, trimIn 1.0 and trimOut 3.5 pass
                // 2.5 to Utils.s2ms.
                int m = 0;
                for (MediaOld old : mTemplateOldInfo.getSceneList()) {
                    final ReplaceMedia replace = new ReplaceMedia(ReplaceType.TypeScene);
                    replace.setLockingType(LockingType.LockingNone);
                    replace.setDuration(Utils.s2ms(old.trimOut - old.trimIn));
                    replace.setTimeLineStart(Utils.s2ms(old.timelineFrom));
                    replace.setPosition(m++);
                    replace.setCover(old.path);
                    mReplaceMediaList.add(replace);
                    mReplaceList.add(replace);
                }
            }
        }
        if (isAll) {
            return mReplaceList;
        }
        return mReplaceMediaList;
    }
    
    /**
     * 从视频模板信息中获取{@link ShortVideoInfoImp}
     *
     * @return 短视频所需要的模板信息
     */
    public ShortVideoInfoImp getShortInfoImp() {
        if (mTemplateOldInfo != null) {
            return mTemplateOldInfo.getShortInfoImp(mLocalPath);
        }
        if (mShortInfoImp == null) {
            mShortInfoImp = new ShortVideoInfoImp();
            //预览尺寸
            mShortInfoImp.setPreviewSize(mTemplateBase.mWidth, mTemplateBase.mHeight);
            // The height check avoids dividing by zero; for example, a width of 1080 and a height
            // of 1920 give a ratio of 0.5625.
            if (mTemplateBase.mHeight > 0) {
                float ratio = (mTemplateBase.mWidth * 1.0f) / mTemplateBase.mHeight;
                mShortInfoImp.setProportion(0, ratio);
            }
            mShortInfoImp.setDuration(mTemplateBase.mDuration); //设置模板时长
            final MediaCoverInfo coverInfo = mCoverInfo.getData(mLocalPath);
            if (coverInfo != null) { //封面信息
                mShortInfoImp.setCoverInfo(coverInfo);
                // The cover caption is taken from the same MediaCoverInfo that is set as cover
                // info.
                mShortInfoImp.setCoverCaption(coverInfo.getCover());
            }
            
            ArrayList<SoundInfo> infoList = new ArrayList<>();
            ArrayList<SoundInfo> fictitiousCvInfos = new ArrayList<>();
            for (TemplateMusics info : mMusicsList) { //背景音乐
                final SoundInfo sound = info.getData(mLocalPath);
                if (sound != null) {
                    infoList.add(sound);
                }
            }
            mShortInfoImp.setMusicInfos(infoList);
            mShortInfoImp.setFictitiousCvInfos(fictitiousCvInfos);
            
            infoList = new ArrayList<>();
            for (TemplateMusics info : mSoundList) { //音效
                final SoundInfo sound = info.getData(mLocalPath);
                if (sound != null) {
                    infoList.add(sound);
                }
            }
            mShortInfoImp.setSoundInfos(infoList);
            
            infoList = new ArrayList<>();
            for (TemplateMusics info : mDubbingList) { //配音包
                final SoundInfo sound = info.getData(mLocalPath);
                if (sound != null) {
                    infoList.add(sound);
                }
            }
            mShortInfoImp.setAudioInfoList(infoList);
            
            infoList = new ArrayList<>();
            for (TemplateMusics info : mSpeechList) { //语音包
                final SoundInfo sound = info.getData(mLocalPath);
                if (sound != null) {
                    infoList.add(sound);
                }
            }
            mShortInfoImp.setFictitiousCvInfos(infoList);
            
            ArrayList<GraffitiInfo> graffitiInfos = new ArrayList<>();
            for (TemplateDoodle doodle : mDoodleList) { //涂鸦
                final GraffitiInfo info = doodle.getData(mLocalPath);
                if (info != null) {
                    graffitiInfos.add(info);
                }
            }
            mShortInfoImp.setGraffitiList(graffitiInfos);
            
            // Toning entries and filters go into one FilterInfo list, with toning first.
            // setShortVideo splits them back by checking getMediaParamImp and then
            // getLookupConfig.
            ArrayList<FilterInfo> infos = new ArrayList<>();
            for (TemplateToning info : mToningList) { //调色
                final FilterInfo filter = info.getData(mLocalPath);
                if (filter != null) {
                    infos.add(filter);
                }
            }
            for (TemplateFilter info : mFilterList) { //滤镜
                FilterInfo filter = info.getData(mLocalPath);
                if (filter != null) { //有滤镜
                    infos.add(filter);
                }
            }
            mShortInfoImp.setFilterInfos(infos);
            
            final CollageInfo water = mWatermark.getData(mLocalPath);
            if (water != null) { //水印
                mShortInfoImp.setWatermark(water);
            }
            
            ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
            for (TemplateSticker stickerInfo : this.mStickerList) { //贴图
                final StickerInfo sticker = stickerInfo.getData(mLocalPath);
                if (sticker != null) {
                    stickerInfos.add(sticker);
                }
            }
            mShortInfoImp.setStickerList(stickerInfos);
            
            ArrayList<MOInfo> moInfos = new ArrayList<>();
            for (TemplateMosaics mosaics : mMosaicsList) { //马赛克（对焦）
                final MOInfo info = mosaics.getData(mLocalPath);
                if (info != null) {
                    moInfos.add(info);
                }
            }
            mShortInfoImp.setMOInfos(moInfos);
            
            // Collects top-level effects plus those moved out of overlays and scenes below. It is
            // handed to the model only after both loops, so that call has to stay after them.
            final ArrayList<EffectInfo> effectInfos = new ArrayList<>();
            for (TemplateEffect effect : mEffectList) { //特效
                final EffectInfo info = effect.getData(mLocalPath);
                if (info != null) {
                    effectInfos.add(info);
                }
            }
            
            final ArrayList<ParticleInfo> particleInfos = new ArrayList<>();
            for (TemplateParticle particle : mParticleList) { //粒子特效
                final ParticleInfo info = particle.getData(mLocalPath);
                if (info != null) {
                    particleInfos.add(info);
                }
            }
            mShortInfoImp.setParticleList(particleInfos);
            final ArrayList<CollageInfo> collageInfos = new ArrayList<>();
            // Effects attached to an overlay's media are split. Entries tagged 定格 stay on the
            // media. All others are copied, marked applyRange 0, bound to that media, tagged with
            // the overlay id and moved into the global effect list. setReplaceList later moves
            // them back using the bound media.
            for (TemplateOverlay overlay : mOverlayList) { //画中画
                CollageInfo info = overlay.getCollage(mLocalPath);
                if (info != null) {
                    collageInfos.add(info);
                    final MediaObject mediaObject = info.getMediaObject();
                    final ArrayList<EffectInfo> pipEffectInfos = mediaObject.getEffectInfos();
                    if (pipEffectInfos != null && pipEffectInfos.size() > 0) {
                        for (int i = 0; i < pipEffectInfos.size(); i++) {
                            EffectInfo effectInfo = pipEffectInfos.get(i);
                            EffectsTag tag = (EffectsTag) effectInfo.getTag();
                            if (tag != null && "定格".equals(tag.getEffectType())) {
                                // Entries tagged 定格 stay on the media. For version 3 and later
                                // they are shifted by minus the media's timelineFrom; for example,
                                // with timelineFrom 4.0, offset receives -4.0.
                                if (mTemplateBase.getVersion() >= 3) { //老版本是模板内的时间轴，新版本调整为相对画中画
                                    effectInfo.offset(-mediaObject.getTimelineFrom());
                                }
                                continue;
                            }
                            effectInfo = effectInfo.copy();
                            effectInfo.setApplyRange(0);
                            // Templates of version 2 or lower shift the moved copy by plus the
                            // media's timelineFrom. Version 3 and later leave its times unchanged
                            // here.
                            if (mTemplateBase.getVersion() <= 2) { //老版本是模板内的时间轴，新版本调整为相对画中画
                                effectInfo.offset(mediaObject.getTimelineFrom());
                            }
                            effectInfo.setPIPMediaobject(mediaObject);
                            if (tag == null) {
                                tag = new EffectsTag();
                                effectInfo.setTag(tag);
                            }
                            tag.setPipId(info.getId());
                            effectInfos.add(effectInfo);
                            // remove(i--) keeps the loop on the element that slides into slot i.
                            // For example, with [A, B] both moved, A is removed at i=0, i becomes
                            // 0 again and B is removed next.
                            pipEffectInfos.remove(i--); //去掉画中画本身携带的，特效等级会提高，使其他的比画中画高
                        }
                        // Writes back the pruned list, which now holds only the entries tagged 定格.
                        mediaObject.setEffectInfos(pipEffectInfos);
                    }
                }
            }
            mShortInfoImp.setCollageInfos(collageInfos);
            
            final ArrayList<Scene> sceneInfos = new ArrayList<>();
            // Only the first media of each scene is checked for effects, and scenes with no media
            // are not passed to the model at all. Unlike overlays, scene effects are not bound to
            // a media and keep their applyRange.
            for (TemplateScenes scene : mScenesList) {
                Scene info = scene.getScene(mLocalPath);
                if (info != null && info.getAllMedia().size() > 0) {
                    sceneInfos.add(info);
                    MediaObject mediaObject = info.getAllMedia().get(0);
                    ArrayList<EffectInfo> pipEffectInfos = mediaObject.getEffectInfos();
                    if (pipEffectInfos != null && pipEffectInfos.size() > 0) {
                        for (int i = 0; i < pipEffectInfos.size(); i++) {
                            EffectInfo effectInfo = pipEffectInfos.get(i);
                            EffectsTag tag = (EffectsTag) effectInfo.getTag();
                            if (tag != null && "定格".equals(tag.getEffectType())) {
                                if (mTemplateBase.getVersion() >= 3) { //老版本是模板内的时间轴，新版本调整为相对媒体
                                    effectInfo.offset(-mediaObject.getTimelineFrom());
                                }
                                continue;
                            }
                            effectInfo = effectInfo.copy();
                            if (mTemplateBase.getVersion() <= 2) { //老版本是模板内的时间轴，新版本调整为相对媒体
                                effectInfo.offset(mediaObject.getTimelineFrom());
                            }
                            effectInfos.add(effectInfo);
                            pipEffectInfos.remove(i--); //去掉媒体本身携带的特效
                        }
                        mediaObject.setEffectInfos(pipEffectInfos);
                    }
                }
            }
            mShortInfoImp.setSceneList(sceneInfos);
            
            // Effects are set only here, after the overlay and scene loops have added their moved
            // entries.
            mShortInfoImp.setEffectInfos(effectInfos);
            ArrayList<WordInfoExt> wordInfoExts = new ArrayList<>();
            for (TemplateWordExt info : mWordExtList) { //新字幕
                final WordInfoExt ext = info.getData(mLocalPath);
                if (ext != null) {
                    // For speech-synthesis subtitles, every speech entry whose path equals the
                    // subtitle's speechPath gets the subtitle's id, and the subtitle takes the
                    // resolved sound path. The loop has no break, so the last match decides the
                    // path.
                    if (ext.isCV()) { //语音合成样式
                        for (TemplateMusics music : mSpeechList) { //语音包
                            if (music.path.equals(info.speechPath)) { //有匹配路径
                                SoundInfo sound = music.getData(mLocalPath);
                                if (sound != null) {
                                    sound.setId(ext.getId());
                                    ext.setSpeechPath(sound.getPath());
                                }
                            }
                        }
                    }
                    wordInfoExts.add(ext);
                }
            }
            // Old-style subtitles are turned into WordInfoExt and appended after the new ones in
            // the same list.
            for (TemplateSubtitle info : mSubtitleList) { //老字幕
                final WordInfoExt ext = info.getWordExt(mLocalPath);
                if (ext != null) {
                    wordInfoExts.add(ext);
                }
            }
            mShortInfoImp.setWordNewList(wordInfoExts);
            
            ArrayList<WordTemplateInfo> templateInfos = new ArrayList<>();
            for (TemplateWordTemplate info : mWordTemplateList) { //交互字幕
                final WordTemplateInfo ext = info.getData(mLocalPath);
                if (ext != null) {
                    if (ext.isCV()) { //语音合成样式
                        for (TemplateMusics music : mSpeechList) { //语音包
                            if (music.path.equals(info.speechPath)) { //有匹配路径
                                SoundInfo sound = music.getData(mLocalPath);
                                if (sound != null) {
                                    sound.setId(ext.getId());
                                    ext.setSpeechPath(sound.getPath());
                                }
                            }
                        }
                    }
                    templateInfos.add(ext);
                }
            }
            mShortInfoImp.setWordTemplateList(templateInfos);
        }
        return mShortInfoImp;
    }
    
    /**
     * 从资料路径读取模板信息
     *
     * @param path 模板本地路径
     * @return true 读取成功
     */
    public boolean readInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        String json = FileUtils.readTxtFile(new File(file, CONFIG));
        if (toInfo(json)) { //读取模板信息
            int pictureCount = 0, videoCount = 0;
            for (final TemplateMediaInfo info : mMediaInfoList) {
                // Image and LockingNone entries count as pictures, video entries as videos, and
                // Locking entries not at all; for example, Image, Video and None give 2 pictures
                // and 1 video.
                if (info.replaceType == LockingType.LockingImage) { //替换图片
                    pictureCount++;
                } else if (info.replaceType == LockingType.LockingVideo) { //替换视频
                    videoCount++;
                } else if (info.replaceType == LockingType.LockingNone) { //采样无封面
                    pictureCount++;
                }
            }
            mTemplateBase.mPictureNeed = pictureCount; //视频模板编辑，所需要的可以选择的图片个视频
            mTemplateBase.mVideoNeed = videoCount;
            // Text need is all subtitle entries minus one for the ending. For example, 2 old
            // subtitles, 1 new subtitle and an ending give 2.
            mTemplateBase.mTextNeed = mSubtitleList.size() + mWordExtList.size() + mWordTemplateList.size() - (mIsEnding ? 1 : 0); //所需字幕个数
            mLocalPath = path; //本地路径
            return true;
        }
        return false;
    }
    
    /**
     * Always marks the cover as webp, so moveFile will name the copied file cover.webp whatever
     * the source's format.
     */
    public void setCoverPath(String coverPath) {
        mShowCoverPath = coverPath;
        mTemplateBase.mIsCoverWebp = true;
    }
    
    /**
     * Takes the given group objects by reference. Passing null or an empty list just clears the
     * groups.
     */
    public void setGroupInfoList(ArrayList<GroupInfo> groups) {
        mGroupInfoList.clear();
        if (groups != null && groups.size() > 0) {
            mGroupInfoList.addAll(groups);
        }
    }
    
    /**
     * 信息塞入模板
     *
     * @param replaceMediaList 集合
     */
    public void setReplaceList(ArrayList<ReplaceMedia> replaceMediaList) {
        if (replaceMediaList == null) {
            return;
        }
        if (mShortInfoImp != null) { //编辑状态
            final ArrayList<EffectInfo> effectInfos = mShortInfoImp.getEffectInfos(); //特效
            final ArrayList<MediaObject> pipMediaList = new ArrayList<>();
            for (ReplaceMedia info : replaceMediaList) {
                MediaObject mediaObject = info.getMediaObject();
                if (mediaObject != null && info.getMediaType() == ReplaceType.TypePip) { //画中画媒体
                    pipMediaList.add(mediaObject);
                }
            }
            if (effectInfos != null && effectInfos.size() > 0) {
                for (final EffectInfo effect : effectInfos) {
                    // Effects with applyRange 1, or with no bound overlay media, go straight into
                    // mEffectList unchanged. They are appended to what it holds; setShortVideo is
                    // the method here that clears it.
                    if (effect.getApplyRange() == 1) { //工程内特效 无需移动时间轴
                        final TemplateEffect templateEffect = new TemplateEffect();
                        templateEffect.setData(effect);
                        mEffectList.add(templateEffect);
                        continue;
                    }
                    final MediaObject pip = effect.getPIPMediaobject();
                    if (pip == null) {
                        final TemplateEffect templateEffect = new TemplateEffect();
                        templateEffect.setData(effect);
                        mEffectList.add(templateEffect);
                        continue;
                    }
                    float startTime = effect.getStartTime();
                    for (int i = 0; i < pipMediaList.size(); i++) {
                        final MediaObject mediaObject = pipMediaList.get(i);
                        // Matches on media id and stops after the first match by setting i to the
                        // size. An effect whose overlay is not among the entries is dropped.
                        if (mediaObject.getId() == pip.getId()) { //媒体id一致则去匹配
                            float timelineFrom = mediaObject.getTimelineFrom();
                            if (startTime < mediaObject.getTimelineTo()) {
                                final ArrayList<EffectInfo> pipEffectInfos = mediaObject.getEffectInfos();
                                final EffectInfo copy = effect.copy();
                                // Times become relative to the overlay. For example, an effect
                                // from 5.0 to 7.0 on an overlay with timelineFrom 4.0 is stored as
                                // 1.0 to 3.0, provided 5.0 is before the overlay's timelineTo.
                                copy.setTimelineRange(copy.getStartTime() - timelineFrom, copy.getEndTime() - timelineFrom);
                                pipEffectInfos.add(copy);
                                mediaObject.setEffectInfos(pipEffectInfos);
                            }
                            i = pipMediaList.size();
                        }
                    }
                }
            }
        }
        
        // Scenes and overlays are rebuilt only from the entries, so any not represented in
        // replaceMediaList are gone afterwards. The watermark changes only if a TypeWater entry is
        // present.
        mScenesList.clear();
        mOverlayList.clear();
        
        int pictureNum = 0, videoNum = 0;
        for (ReplaceMedia info : replaceMediaList) {
            MediaObject mediaObject = info.getMediaObject();
            final ReplaceType type = info.getMediaType();
            // Entries without media are skipped and not counted.
            if (mediaObject == null) {
                continue;
            }
            if (type == ReplaceType.TypeScene) {
                final TemplateScenes scenes = new TemplateScenes();
                scenes.setMedia(info);
                mScenesList.add(scenes);
            } else if (type == ReplaceType.TypePip) {
                final TemplateOverlay overlay = new TemplateOverlay();
                overlay.setMedia(info);
                mOverlayList.add(overlay);
            } else if (type == ReplaceType.TypeWater) {
                mWatermark.setReplace(info);
            } else {
                // Other entry types skip the counting below.
                continue;
            }
            
            // Only unlocked entries count. Image counts as a picture, while Video and LockingNone
            // count as videos; for example, unlocked Image, None and Video give 1 picture and 2
            // videos.
            if (!info.isLocking()) {
                final LockingType replaceType = info.getLockingType();
                if (replaceType == LockingType.LockingImage) { //替换图片
                    pictureNum++;
                } else if (replaceType == LockingType.LockingVideo || replaceType == LockingType.LockingNone) {
                    videoNum++;
                }
            }
        }
        
        mTemplateBase.mPictureNeed = pictureNum; //视频模板编辑，所需要的可以选择的图片个视频
        mTemplateBase.mVideoNeed = videoNum;
        mTemplateBase.mTextNeed = mSubtitleList.size() + mWordExtList.size() + mWordTemplateList.size() - (mIsEnding ? 1 : 0); //所需字幕个数
    }
    
    /**
     * 短视频信息生成视频模板
     *
     * @param info 短视频
     */
    public void setShortVideo(final ShortVideoInfoImp info) {
        this.mShortInfoImp = info;
        if (mShortInfoImp != null) {
            mTemplateBase.mDuration = mShortInfoImp.getDuration(); //设置模板时长
            mIsEnding = mShortInfoImp.isEnding();
            final MediaCoverInfo coverInfo = mShortInfoImp.getCoverInfo();
            // The cover's path also becomes mShowCoverPath, which moveFile copies into the
            // template.
            if (coverInfo != null) { //封面
                mCoverInfo.setData(coverInfo);
                mShowCoverPath = coverInfo.getCoverPath(); //封面路径
            }
            
            mMusicsList.clear();
            mSoundList.clear();
            mDubbingList.clear();
            mSpeechList.clear();
            
            ArrayList<SoundInfo> infoList = mShortInfoImp.getMusicInfos(); //背景音乐
            if (infoList != null && infoList.size() > 0) {
                for (SoundInfo sound : infoList) {
                    TemplateMusics music = new TemplateMusics();
                    if (music.setData(sound)) { //读取成功
                        mMusicsList.add(music);
                    }
                }
            }
            
            infoList = this.mShortInfoImp.getFictitiousCvInfos(); //语音包
            if (infoList != null && infoList.size() > 0) {
                for (SoundInfo sound : infoList) {
                    TemplateMusics music = new TemplateMusics();
                    if (music.setData(sound)) { //读取成功
                        mSpeechList.add(music);
                    }
                }
            }
            
            infoList = mShortInfoImp.getSoundInfos(); //音效
            if (infoList != null && infoList.size() > 0) {
                for (SoundInfo sound : infoList) {
                    TemplateMusics music = new TemplateMusics();
                    if (music.setData(sound)) { //读取成功
                        mSoundList.add(music);
                    }
                }
            }
            
            infoList = mShortInfoImp.getAudioInfoList(); //配音
            if (infoList != null && infoList.size() > 0) {
                for (SoundInfo sound : infoList) {
                    TemplateMusics music = new TemplateMusics();
                    if (music.setData(sound)) { //读取成功
                        mDubbingList.add(music);
                    }
                }
            }
            
            mStickerList.clear();
            ArrayList<StickerInfo> stickerInfos = mShortInfoImp.getStickerList(); //贴图
            if (stickerInfos != null && stickerInfos.size() > 0) {
                for (StickerInfo stickerInfo : stickerInfos) {
                    if (stickerInfo.getParentWidth() <= 0 || stickerInfo.getParentHeight() <= 0) { //为了导出原始大小
                        stickerInfo.setParent(stickerInfo.getParentWidth(), stickerInfo.getParentHeight()); //设置父级大小（显示大小）
                    }
                    TemplateSticker sticker = new TemplateSticker();
                    if (sticker.setData(stickerInfo)) {
                        mStickerList.add(sticker);
                    }
                }
            }
            
            mSubtitleList.clear();
            // The ending text is added first so that the count of needed texts can subtract
            // exactly one for it.
            if (mIsEnding) {
                final WordInfo ending = mShortInfoImp.getEndingText();
                if (ending != null) {
                    TemplateSubtitle subtitle = new TemplateSubtitle();
                    if (subtitle.setData(ending)) {
                        mSubtitleList.add(subtitle);
                    }
                }
            }
            
            ArrayList<WordInfo> wordInfos = mShortInfoImp.getWordInfoList(); //字幕
            if (wordInfos != null && wordInfos.size() > 0) {
                for (WordInfo wordInfo : wordInfos) {
                    TemplateSubtitle subtitle = new TemplateSubtitle();
                    if (subtitle.setData(wordInfo)) {
                        mSubtitleList.add(subtitle);
                    }
                }
            }
            
            mWordTemplateList.clear();
            ArrayList<WordTemplateInfo> wordTemplateInfos = mShortInfoImp.getWordTemplateList(); //交互字幕
            if (wordTemplateInfos != null && wordTemplateInfos.size() > 0) {
                for (WordTemplateInfo wordTemplateInfo : wordTemplateInfos) {
                    TemplateWordTemplate wordTemplate = new TemplateWordTemplate();
                    if (wordTemplate.setData(wordTemplateInfo)) {
                        mWordTemplateList.add(wordTemplate);
                    }
                }
            }
            
            mWordExtList.clear();
            ArrayList<WordInfoExt> wordInfoExts = mShortInfoImp.getWordNewList(); //新创建字幕
            if (wordInfoExts != null && wordInfoExts.size() > 0) {
                for (WordInfoExt wordInfoExt : wordInfoExts) {
                    TemplateWordExt wordExt = new TemplateWordExt();
                    if (wordExt.setData(wordInfoExt)) {
                        mWordExtList.add(wordExt);
                    }
                }
            }
            
            mToningList.clear();
            mFilterList.clear();
            // Items with media parameters become toning entries, otherwise those with a lookup
            // config become filters, and items with neither are dropped.
            ArrayList<FilterInfo> filterInfos = mShortInfoImp.getFilterInfos(); //修图样式或者滤镜
            if (filterInfos != null && filterInfos.size() > 0) {
                for (FilterInfo filterInfo : filterInfos) {
                    if (filterInfo.getMediaParamImp() != null) { //修图样式
                        TemplateToning toning = new TemplateToning();
                        if (toning.setData(filterInfo)) {
                            mToningList.add(toning);
                        }
                    } else if (filterInfo.getLookupConfig() != null) { //滤镜
                        final TemplateFilter filter = new TemplateFilter();
                        if (filter.setData(filterInfo)) {
                            mFilterList.add(filter);
                        }
                    }
                }
            }
            
            mEffectList.clear();
            mDoodleList.clear();
            ArrayList<GraffitiInfo> graffitiInfos = this.mShortInfoImp.getGraffitiList(); //卡通画或涂鸦
            if (graffitiInfos != null && graffitiInfos.size() > 0) {
                for (GraffitiInfo graffitiInfo : graffitiInfos) {
                    TemplateDoodle doodle = new TemplateDoodle();
                    if (doodle.setData(graffitiInfo)) {
                        mDoodleList.add(doodle);
                    }
                }
            }
            
            mMosaicsList.clear();
            ArrayList<MOInfo> moInfos = this.mShortInfoImp.getMOInfos(); //马赛克或对焦
            if (moInfos != null && moInfos.size() > 0) {
                for (MOInfo moInfo : moInfos) {
                    TemplateMosaics mosaics = new TemplateMosaics();
                    if (mosaics.setData(moInfo)) {
                        mMosaicsList.add(mosaics);
                    }
                }
            }
            
            mParticleList.clear();
            ArrayList<ParticleInfo> particleInfos = this.mShortInfoImp.getParticleList(); //粒子特效
            if (particleInfos != null && particleInfos.size() > 0) {
                for (ParticleInfo particleInfo : particleInfos) {
                    TemplateParticle particle = new TemplateParticle();
                    if (particle.setData(particleInfo)) {
                        mParticleList.add(particle);
                    }
                }
            }
        }
    }
    
    /**
     * 更换媒体
     *
     * @param oldPath 老路径
     * @param newPath 新路径
     */
    public void updateMedia(String oldPath, String newPath) {
        if (mScenesList.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(newPath);
            for (TemplateScenes info : mScenesList) {
                if (info.updatePath(oldPath, paths)) {
                    return;
                }
            }
        }
        if (mOverlayList.size() > 0) {
            for (TemplateOverlay info : mOverlayList) {
                if (info.updatePath(oldPath, newPath)) {
                    return;
                }
            }
        }
    }
    
    /**
     * 更新音效
     *
     * @param soundInfo 音效媒体
     */
    public void updateMusic(SoundInfo soundInfo) {
        if (mSoundList.size() > 0) {
            for (TemplateMusics info : mSoundList) {
                if (info.updatePath(soundInfo)) {
                    return;
                }
            }
        }
    }
    
    /**
     * 写入基本信息
     */
    public void writeBaseInfo() {
        if (mTemplateOldInfo != null) {
            return;
        }
        String path = getPath();
        {
            mMediaInfoList.clear();
            float startTime = 0;
            for (TemplateScenes info : mScenesList) {
                TemplateMediaInfo mediaInfo = new TemplateMediaInfo();
                // setTemplateScenes returns the next start time, which chains the scenes in list
                // order.
                startTime = mediaInfo.setTemplateScenes(info, startTime);
                mMediaInfoList.add(mediaInfo);
            }
            for (TemplateOverlay info : mOverlayList) {
                TemplateMediaInfo mediaInfo = new TemplateMediaInfo();
                mediaInfo.setTemplateOverlay(info);
                mMediaInfoList.add(mediaInfo);
            }
        }
        
        File file = new File(path, CONFIG);
        FileUtils.writeText2File(toJson(), file); //存入基础信息
    }
    
    /**
     * 写入信息路径
     */
    public synchronized String writeInfo() {
        String path = getPath();
        String moveError = moveFile(path);
        if (!TextUtils.isEmpty(moveError)) {
            // For example, a failed sticker copy returns "Move Sticker file" and config.json is
            // not written.
            return "Move " + moveError + " file";
        }
        mMediaInfoList.clear();
        float startTime = 0;
        for (TemplateScenes info : mScenesList) {
            final ArrayList<TemplateMedia> mediaList = info.getMediaList();
            // A scene counts as locked when its first media is Locking. Scenes with no media are
            // skipped entirely.
            if (mediaList != null && mediaList.size() > 0 && mediaList.get(0).replaceType != LockingType.Locking) {
                TemplateMediaInfo mediaInfo = new TemplateMediaInfo();
                startTime = mediaInfo.setTemplateScenes(info, startTime);
                mMediaInfoList.add(mediaInfo);
            }
        }
        for (TemplateOverlay info : mOverlayList) {
            final TemplateMedia media = info.media;
            if (media != null && media.replaceType != LockingType.Locking) {
                TemplateMediaInfo mediaInfo = new TemplateMediaInfo();
                mediaInfo.setTemplateOverlay(info);
                mMediaInfoList.add(mediaInfo);
            }
        }
        
        // Collections.sort is stable, so entries with equal timelineFrom keep scenes ahead of
        // overlays. A null entry compares as equal to anything.
        Collections.sort(mMediaInfoList, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return 0;
            }
            // Sorted by start time.
            return Double.compare(o1.timelineFrom, o2.timelineFrom);
        });
        
        // Comics only: a fragment with scene identifiers takes the cover from the first media of
        // the scene with the same identifier and sets that scene's default flag. Otherwise it
        // matches its first overlay identifier against overlays and takes that overlay's media
        // path.
        if (mExportType == EXPORT_COMICS && mGroupInfoList.size() > 0) {
            for (GroupInfo info : mGroupInfoList) {
                ArrayList<GroupFragment> fragmentInfoList = info.fragmentList;
                for (int i = 0; i < fragmentInfoList.size(); i++) {
                    GroupFragment fragmentInfo = fragmentInfoList.get(i);
                    if (!TextUtils.isEmpty(fragmentInfo.sceneIdentifiers)) {
                        for (int j = 0; j < mScenesList.size(); j++) {
                            TemplateScenes scene = mScenesList.get(j);
                            if (fragmentInfo.sceneIdentifiers.equals(scene.identifier)) { //id一致匹配
                                // Assigning the size to j ends the loop after the first matching
                                // scene.
                                fragmentInfo.coverPath = scene.getMediaList().get(0).path; //设置封面
                                scene.setDefault(fragmentInfo.isDefaultFragment); //默认添加的画中画
                                j = mScenesList.size();
                            }
                        }
                    } else if (fragmentInfo.overlayList.size() > 0 && !TextUtils.isEmpty(fragmentInfo.overlayList.get(0))) {
                        for (int j = 0; j < mOverlayList.size(); j++) {
                            TemplateOverlay overlay = mOverlayList.get(j);
                            if (fragmentInfo.overlayList.get(0).equals(overlay.identifier)) { //id一致匹配
                                fragmentInfo.coverPath = overlay.media.path; //设置画中画封面
                                j = mScenesList.size();
                            }
                        }
                    }
                }
            }
        }
        // Each speech entry gives its path to the new subtitle with the same id, or failing that
        // to the interactive subtitle with that id. This must run before toJson so that speechPath
        // is written.
        boolean hasMatch;
        for (TemplateMusics info : mSpeechList) {
            hasMatch = false;
            for (TemplateWordExt wordExt : mWordExtList) {
                if (info.id == wordExt.id) {
                    wordExt.speechPath = info.path;
                    hasMatch = true;
                    break;
                }
            }
            if (!hasMatch) {
                for (TemplateWordTemplate wordTemplate : mWordTemplateList) {
                    if (info.id == wordTemplate.id) {
                        wordTemplate.speechPath = info.path;
                        break;
                    }
                }
            }
        }
        
        File file = new File(path, CONFIG);
        FileUtils.writeText2File(toJson(), file); //存入基础信息
        return null;
    }
    
    /**
     * 移动资料到模板中
     *
     * @param path 模板地址
     * @return null/error type
     */
    private String moveFile(String path) {
        final String pathMedia = "Media"; //媒体资料都在Media中
        final Context context = Utils.getContext();
        mWriteStatue = null;
        //封面
        if (!TextUtils.isEmpty(mShowCoverPath)) {
            File coverFile = new File(mShowCoverPath); //封面文件
            // The cover name is stored before copying, so mTemplateBase.mCover is set even when
            // the copy then fails.
            String name = mTemplateBase.mIsCoverWebp ? COVER_WEBP : COVER;
            final File fileCover = new File(path, name);
            mTemplateBase.mCover = name; //封面名字
            // Skips the copy when the source already is the target file, as happens when an
            // existing template is saved again.
            if (!mShowCoverPath.equals(PathUtils.getFilePath(fileCover))) {
                // mWriteStatue is checked right after this call, so an error is caught here only
                // if onError has run by the time syncCopyFile returns.
                FileUtils.syncCopyFile(coverFile, fileCover, new FileUtils.IExport2() {
                    @Override
                    public boolean onProgress(int progress, int max) { //进行中
                        return false;
                    }
                    
                    @Override
                    public void onError() { //发生错误
                        mWriteStatue = "Cover";
                    }
                });
                if (!TextUtils.isEmpty(mWriteStatue)) { //拷贝文件错误
                    return mWriteStatue;
                }
            }
        }
        //贴图拷贝文件
        if (mStickerList.size() > 0) {
            // mkDir runs once per non-empty category. The three subtitle lists share "Subtitle"
            // and the four audio lists share "Music", but each returns its own label so the caller
            // can tell them apart.
            final String pathFile = TemplateUtils.mkDir(path, "Sticker");
            for (int i = 0; i < mStickerList.size(); i++) {
                if (!mStickerList.get(i).moveFile(path, pathFile, "Sticker")) {
                    return "Sticker";
                }
            }
        }
        
        //粒子特效拷贝文件
        if (mParticleList.size() > 0) {
            final String pathFile = TemplateUtils.mkDir(path, "Particle");
            for (int i = 0; i < mParticleList.size(); i++) {
                if (!mParticleList.get(i).moveFile(path, pathFile, "Particle")) {
                    return "Particle";
                }
            }
        }
        //交互字幕拷贝文件
        if (mWordTemplateList.size() > 0) {
            final String pathFile = TemplateUtils.mkDir(path, "Subtitle");
            for (int i = 0; i < mWordTemplateList.size(); i++) {
                if (!mWordTemplateList.get(i).moveFile(path, pathFile, "Subtitle")) {
                    return "SubtitleTemplate";
                }
            }
        }
        
        //新字幕拷贝文件
        if (mWordExtList.size() > 0) {
            final String pathFile = TemplateUtils.mkDir(path, "Subtitle");
            for (int i = 0; i < mWordExtList.size(); i++) {
                if (!mWordExtList.get(i).moveFile(path, pathFile, "Subtitle")) {
                    return "SubtitleExt";
                }
            }
        }
        
        //字幕拷贝文件
        if (mSubtitleList.size() > 0) {
            final String pathFile = TemplateUtils.mkDir(path, "Subtitle");
            for (int i = 0; i < mSubtitleList.size(); i++) {
                if (!mSubtitleList.get(i).moveFile(path, pathFile, "Subtitle")) {
                    return "Subtitle";
                }
            }
        }
        
        //配音拷贝文件
        if (mDubbingList.size() > 0) {
            final String pathFile = TemplateUtils.mkDir(path, "Music");
            for (int i = 0; i < mDubbingList.size(); i++) {
                if (!mDubbingList.get(i).moveFile(path, pathFile, "Music")) {
                    return "Audio";
                }
            }
        }
        
        //音效拷贝文件
        if (mSoundList.size() > 0) {
            final String pathFile = TemplateUtils.mkDir(path, "Music");
            for (int i = 0; i < mSoundList.size(); i++) {
                if (!mSoundList.get(i).moveFile(path, pathFile, "Music")) {
                    return "Sound";
                }
            }
        }
        
        //背景音乐拷贝文件
        if (mMusicsList.size() > 0) {
            final String pathFile = TemplateUtils.mkDir(path, "Music");
            for (int i = 0; i < mMusicsList.size(); i++) {
                if (!mMusicsList.get(i).moveFile(path, pathFile, "Music")) {
                    return "Music";
                }
            }
        }
        
        //语音包拷贝文件
        if (mSpeechList.size() > 0) {
            final String pathFile = TemplateUtils.mkDir(path, "Music");
            for (int i = 0; i < mSpeechList.size(); i++) {
                if (!mSpeechList.get(i).moveFile(path, pathFile, "Music")) {
                    return "Speech";
                }
            }
        }
        
        //特效拷贝文件
        for (int i = 0; i < mEffectList.size(); i++) {
            // Here mkDir sits inside the loop, so the folder is still created only when the list
            // is non-empty, as in the guarded blocks above.
            final String pathFile = TemplateUtils.mkDir(path, "Effect");
            if (!mEffectList.get(i).moveFile(path, pathFile, "Effect")) {
                return "Effect";
            }
        }
        
        //滤镜拷贝文件
        for (int i = 0; i < mFilterList.size(); i++) {
            final String pathFile = TemplateUtils.mkDir(path, "Filter");
            if (!mFilterList.get(i).moveFile(path, pathFile, "Filter")) {
                return "Filter";
            }
        }
        
        //媒体拷贝文件
        final String pathFile = TemplateUtils.mkDir(path, pathMedia);
        
        // The cover media is copied only for drafts, which matches toJson writing the cover block
        // only in that mode.
        if (mExportType == EXPORT_DRAFT) { //封面
            if (!mCoverInfo.moveFile(path, pathFile, pathMedia)) {
                return "Cover";
            }
        }
        for (int i = 0; i < mDoodleList.size(); i++) { //涂鸦
            TemplateDoodle info = mDoodleList.get(i);
            // Each item gets the application context before moveFile is called on it.
            info.setContent(context);
            if (!info.moveFile(path, pathFile, pathMedia)) {
                return "Doodle";
            }
        }
        
        { //水印
            mWatermark.setContext(context);
            // The watermark's result is ignored, so a failed watermark copy does not stop the
            // save.
            mWatermark.moveFile(path, pathFile, pathMedia);
        }
        for (int i = 0; i < mOverlayList.size(); i++) { //画中画
            TemplateOverlay info = mOverlayList.get(i);
            info.setContent(context);
            if (!info.moveFile(path, pathFile, pathMedia)) {
                return "Overlay";
            }
        }
        // Scenes are copied last, after overlays.
        for (int i = 0; i < mScenesList.size(); i++) { //视频
            TemplateScenes info = mScenesList.get(i);
            info.setContent(context);
            if (!info.moveFile(path, pathFile, pathMedia)) {
                return "Scene";
            }
        }
        // Null unless the cover callback set a label; writeInfo treats null or empty as success.
        return mWriteStatue;
    }
    
}
