package com.pelvovik.handler.edit;

import android.content.Context;

import com.alvaza.models.EffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;

import java.util.ArrayList;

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

    /**
     * The two later arguments (a draft's data to restore) are null for a new edit.
     */
    public EditDataHandler(Context context, Object restoreInfo, Object restoreScene) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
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
}
