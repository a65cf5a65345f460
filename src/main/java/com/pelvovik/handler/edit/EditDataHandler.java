package com.pelvovik.handler.edit;

import android.content.Context;
import android.widget.FrameLayout;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import com.alvaza.models.EffectInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit's data besides the scenes: music, stickers, captions, filters and effects, the frame's
 * aspect, the cover and the edit mode the screen is in. {@link com.pelvovik.manager.DataManager#loadPreview}
 * puts it into a video.
 */
public class EditDataHandler {

    private final Context mContext;
    private float asp;
    private int editMode;
    /**
     * Length of the edited video, ms.
     */
    private int editingVideoDuration;
    private String mCoverPath;
    private float mCoverTime;
    private final ArrayList<SoundInfo> musicList = new ArrayList<>();
    private final ArrayList<StickerInfo> stickerInfo = new ArrayList<>();
    private final ArrayList<WordInfoExt> mWordNewList = new ArrayList<>();
    private final ArrayList<FilterInfo> mFilterList = new ArrayList<>();
    private final ArrayList<EffectInfo> mEffectList = new ArrayList<>();
    private final ArrayList<WordInfo> mWordList = new ArrayList<>();
    private final ArrayList<WordTemplateInfo> mWordTemplateList = new ArrayList<>();
    private final ArrayList<CollageInfo> mCollageList = new ArrayList<>();
    private final ArrayList<GraffitiInfo> mGraffitiList = new ArrayList<>();
    private final ArrayList<MOInfo> mMOList = new ArrayList<>();
    private final ArrayList<SoundInfo> mFictitiousCvList = new ArrayList<>();
    private CollageInfo mWatermark;
    private boolean mMute;
    private int mFactor = 100;
    private float mMusicPitch = 1f;
    private int mSoundEffectId;
    private OnChangeDataListener mListener;

    /**
     * The two later arguments (a draft's data to restore) are null for a new edit.
     */
    public EditDataHandler(Context context, Object restoreInfo, Object restoreScene) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Takes a draft's data: its frame, music and older captions.
     */
    public void setShortVideoInfo(ShortVideoInfoImp info) {
        asp = info.getCurProportion();
        musicList.clear();
        musicList.addAll(info.getMusicInfos());
        setWordList(info.getWordInfoList());
    }

    public float getAsp() {
        return asp;
    }

    /**
     * @param asp width / height of the frame
     */
    public void setAsp(float asp) {
        this.asp = asp;
    }

    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public int getEditingVideoDuration() {
        return editingVideoDuration;
    }

    public void setEditingVideoDuration(int editingVideoDuration) {
        this.editingVideoDuration = editingVideoDuration;
    }

    /**
     * @param path picture or video the cover comes from
     * @param time where in it the cover frame is (s)
     */
    public void setCoverGy(String path, float time) {
        mCoverPath = path;
        mCoverTime = time;
    }

    /**
     * The ending picture shows for {@link EditValueUtils#ENDING_TIME}.
     */
    public void initEnding(MediaObject ending) {
        ending.setIntrinsicDuration(EditValueUtils.ENDING_TIME);
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public float getCoverTime() {
        return mCoverTime;
    }

    public ArrayList<SoundInfo> getMusicList() {
        return musicList;
    }

    /**
     * @param replace whether the music takes the place of one with the same id
     */
    public void addMusic(SoundInfo info, boolean replace) {
        if (replace) {
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).getId() == info.getId()) {
                    musicList.set(i, info);
                    return;
                }
            }
        }
        musicList.add(info);
    }

    public void deleteMusic(int index) {
        if (index >= 0 && index < musicList.size()) {
            musicList.remove(index).recycle();
        }
    }

    public ArrayList<StickerInfo> getStickerInfo() {
        return stickerInfo;
    }

    /**
     * @param replace whether the sticker takes the place of one with the same id
     */
    public void addSticker(StickerInfo info, boolean replace) {
        if (replace) {
            for (int i = 0; i < stickerInfo.size(); i++) {
                if (stickerInfo.get(i).getId() == info.getId()) {
                    stickerInfo.set(i, info);
                    return;
                }
            }
        }
        stickerInfo.add(info);
    }

    public void deleteSticker(int index) {
        if (index >= 0 && index < stickerInfo.size()) {
            stickerInfo.remove(index);
        }
    }

    public ArrayList<WordInfoExt> getWordNewList() {
        return mWordNewList;
    }

    /**
     * @param replace whether the caption takes the place of one with the same id
     */
    public void addWordNewInfo(WordInfoExt info, boolean replace) {
        if (replace) {
            for (int i = 0; i < mWordNewList.size(); i++) {
                if (mWordNewList.get(i).getId() == info.getId()) {
                    mWordNewList.set(i, info);
                    return;
                }
            }
        }
        mWordNewList.add(info);
    }

    public void deleteWordNewAll() {
        mWordNewList.clear();
    }

    public ArrayList<FilterInfo> getFilterList() {
        return mFilterList;
    }

    /**
     * @param replace whether the filter takes the place of one with the same id
     */
    public void addFilterInfo(FilterInfo info, boolean replace) {
        if (replace) {
            for (int i = 0; i < mFilterList.size(); i++) {
                if (mFilterList.get(i).getId() == info.getId()) {
                    mFilterList.set(i, info);
                    return;
                }
            }
        }
        mFilterList.add(info);
    }

    public ArrayList<EffectInfo> getEffectList() {
        return mEffectList;
    }

    /**
     * @param replace whether the effect takes the place of the one with the same filter
     */
    public void addEffect(EffectInfo info, boolean replace) {
        if (replace) {
            for (int i = 0; i < mEffectList.size(); i++) {
                if (mEffectList.get(i).getKey() == info.getKey()) {
                    mEffectList.set(i, info);
                    return;
                }
            }
        }
        mEffectList.add(info);
    }

    /**
     * Lyrics can be recognised from the music.
     */
    public boolean isShowAILyrics() {
        return !musicList.isEmpty();
    }

    /**
     * Subtitles can be recognised from the video's sound.
     */
    public boolean isShowAISubtitle() {
        return editingVideoDuration > 0;
    }

    /**
     * Nothing to recognise text from.
     */
    public boolean isHideAIIdentify() {
        return !isShowAISubtitle() && !isShowAILyrics();
    }

    /**
     * What the edit screen hands the data to and is told of its changes through.
     */
    public interface OnChangeDataListener {
        void setAsp(float asp);

        List<Scene> getSceneList();

        void setSceneList(ArrayList<Scene> data);

        VirtualVideo getEditorVideo();

        VirtualVideoView getEditor();

        boolean isMenuShow();

        void onRefresh(boolean refresh);

        void onFreshCover();

        /**
         * @param add whether something was added (else changed or deleted)
         */
        void onChange(boolean add);

        void onSelectData(int index);

        void updateDate(TimeDataInfo info, int currentPos);

        void onSeekTo(int time, boolean fromUser);

        FrameLayout getContainer();

        void onUndoReduction(int index, boolean select);

        int getCurrentTime();

        void pipInvalidate();
    }

    public void setListener(OnChangeDataListener listener) {
        mListener = listener;
    }

    private void onChange(boolean add, boolean notify) {
        if (notify && mListener != null) {
            mListener.onChange(add);
        }
    }

    private static <T> T find(ArrayList<T> list, java.util.function.ToIntFunction<T> id, int value) {
        for (T item : list) {
            if (id.applyAsInt(item) == value) {
                return item;
            }
        }
        return null;
    }

    /**
     * The older text captions.
     */
    public ArrayList<WordInfo> getWordList() {
        return mWordList;
    }

    public void setWordList(ArrayList<WordInfo> list) {
        mWordList.clear();
        if (list != null) {
            mWordList.addAll(list);
        }
    }

    /**
     * @return the older text caption of this id, null when there is none
     */
    public WordInfo getWordInfo(int id) {
        return find(mWordList, WordInfo::getId, id);
    }

    public void deleteWordInfo(WordInfo info) {
        mWordList.remove(info);
    }

    public void setWordNewList(ArrayList<WordInfoExt> list) {
        mWordNewList.clear();
        if (list != null) {
            mWordNewList.addAll(list);
        }
    }

    /**
     * @return the caption of this id, null when there is none
     */
    public WordInfoExt getWordNewInfo(int id) {
        return find(mWordNewList, WordInfoExt::getId, id);
    }

    public void deleteWordNewInfo(WordInfoExt info) {
        mWordNewList.remove(info);
    }

    /**
     * The captions the app made from the speech (not typed by the user).
     */
    public ArrayList<WordInfoExt> getExtractWordNewList() {
        ArrayList<WordInfoExt> list = new ArrayList<>();
        for (WordInfoExt info : mWordNewList) {
            if (info.getIsExtractWord()) {
                list.add(info);
            }
        }
        return list;
    }

    public ArrayList<WordTemplateInfo> getWordTemplateList() {
        return mWordTemplateList;
    }

    /**
     * @return the text template of this id, null when there is none
     */
    public WordTemplateInfo getWordTemplateInfo(int id) {
        return find(mWordTemplateList, WordTemplateInfo::getId, id);
    }

    /**
     * The pictures-in-picture.
     */
    public ArrayList<CollageInfo> getCollageList() {
        return mCollageList;
    }

    /**
     * @return the picture-in-picture of this id, null when there is none
     */
    public CollageInfo getCollageInfo(int id) {
        return find(mCollageList, CollageInfo::getId, id);
    }

    /**
     * @param replace take the place of the picture-in-picture with the same id, if there is one
     */
    public void addCollage(CollageInfo info, boolean replace) {
        if (replace) {
            for (int i = 0; i < mCollageList.size(); i++) {
                if (mCollageList.get(i).getId() == info.getId()) {
                    mCollageList.set(i, info);
                    onChange(false, true);
                    return;
                }
            }
        }
        mCollageList.add(info);
        onChange(true, true);
    }

    /**
     * Adds a copy of a picture-in-picture (with an id of its own).
     */
    public CollageInfo copyCollage(CollageInfo info) {
        CollageInfo copy = info.copy();
        copy.setId(Utils.getId());
        mCollageList.add(copy);
        onChange(true, true);
        return copy;
    }

    /**
     * @param notify tell the listener
     */
    public void deleteCollage(CollageInfo info, boolean notify) {
        if (mCollageList.remove(info)) {
            onChange(false, notify);
        }
    }

    /**
     * The doodles.
     */
    public ArrayList<GraffitiInfo> getGraffitiList() {
        return mGraffitiList;
    }

    /**
     * @param notify tell the listener
     */
    public void addGraffiti(GraffitiInfo info, boolean notify) {
        mGraffitiList.add(info);
        onChange(true, notify);
    }

    /**
     * Puts a changed doodle in the place of the one with its id.
     */
    public void updateGraffiti(GraffitiInfo info) {
        for (int i = 0; i < mGraffitiList.size(); i++) {
            if (mGraffitiList.get(i).getId() == info.getId()) {
                mGraffitiList.set(i, info);
                onChange(false, true);
                return;
            }
        }
    }

    public void deleteGraffiti(GraffitiInfo info) {
        if (mGraffitiList.remove(info)) {
            onChange(false, true);
        }
    }

    /**
     * The mosaic regions.
     */
    public ArrayList<MOInfo> getMOList() {
        return mMOList;
    }

    /**
     * @return the mosaic region of this id, null when there is none
     */
    public MOInfo getMOInfo(int id) {
        return find(mMOList, MOInfo::getId, id);
    }

    /**
     * The watermark (a picture over the whole video), null for none.
     */
    public CollageInfo getWatermark() {
        return mWatermark;
    }

    /**
     * @param notify tell the listener
     */
    public void setWatermark(CollageInfo watermark, boolean notify) {
        mWatermark = watermark;
        onChange(watermark != null, notify);
    }

    /**
     * The spoken (virtual voice) versions of captions.
     */
    public ArrayList<SoundInfo> getFictitiousCvList() {
        return mFictitiousCvList;
    }

    /**
     * @param notify tell the listener
     */
    public void addFictitiousCv(SoundInfo info, boolean notify) {
        mFictitiousCvList.add(info);
        onChange(true, notify);
    }

    /**
     * Puts a spoken caption in the place of the one with its id (or adds it).
     *
     * @param notify tell the listener
     */
    public void replaceFictitiousCv(SoundInfo info, boolean notify) {
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            if (mFictitiousCvList.get(i).getId() == info.getId()) {
                mFictitiousCvList.set(i, info);
                onChange(false, notify);
                return;
            }
        }
        addFictitiousCv(info, notify);
    }

    /**
     * Whether the clips' own sound is off.
     */
    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    /**
     * @return the clips' own volume, 0..100
     */
    public int getFactor() {
        return mFactor;
    }

    public void setFactor(int factor) {
        mFactor = factor;
    }

    /**
     * @return the pitch of the clips' own sound (1 unchanged)
     */
    public float getMusicPitch() {
        return mMusicPitch;
    }

    public void setMusicPitch(float pitch) {
        mMusicPitch = pitch;
    }

    /**
     * @return the voice change put on the clips' own sound (0 none)
     */
    public int getSoundEffectId() {
        return mSoundEffectId;
    }

    public void setSoundEffectId(int id) {
        mSoundEffectId = id;
    }
}
