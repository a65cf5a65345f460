/*
 * Holds the edit's non-scene state in mutable lists and scalars, and builds undo steps, draft
 * saves and timeline blocks from it. Undo works in pairs: onSaveStep snapshots one kind of data
 * through getStepData before a change, and setStepData later puts that snapshot back under the
 * same mode number. The scenes live with the OnChangeDataListener, so scene steps and draft saves
 * read them through it and need setListener first. getTimeData and getAllTimeDataInfo wrap list
 * items in fresh timeline blocks whose DataListener writes into the same backing lists, so
 * timeline actions change this state directly.
 */
package com.pelvovik.handler.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.pelvovik.R;
import com.pelvovik.listener.TimeDataListener;
import com.pelvovik.listener.VideoUndoHandlerListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.timedata.TimeDataCollage;
import com.pelvovik.model.timedata.TimeDataEffect;
import com.pelvovik.model.timedata.TimeDataExtWord;
import com.pelvovik.model.timedata.TimeDataFilter;
import com.pelvovik.model.timedata.TimeDataGraffiti;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataMOInfo;
import com.pelvovik.model.timedata.TimeDataParticle;
import com.pelvovik.model.timedata.TimeDataSound;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.model.timedata.TimeDataWordTemplate;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The edit's data besides the scenes: music, stickers, captions, filters and effects, the frame's
 * aspect, the cover and the edit mode the screen is in. {@link com.pelvovik.manager.DataManager#loadPreview}
 * puts it into a video.
 */
public class EditDataHandler {

    /**
     * Used for the adjust step's name and handed to every timeline block.
     */
    private final Context mContext;
    /**
     * Frame width over height; saved as the last item of every scene undo step and written to the
     * draft as its proportion.
     */
    private float asp;
    /**
     * Selects which timeline blocks getTimeData returns; the mode numbers are listed there.
     */
    private int editMode;
    /**
     * Length of the edited video, ms.
     */
    private int editingVideoDuration;
    private String mCoverPath;
    private float mCoverTime;
    private WordInfo mEndingText;
    /**
     * The sound track: music, dubbing and sound effects together, told apart by each SoundInfo's
     * mode; an undo step of one sound kind only replaces that kind's entries.
     */
    private final ArrayList<SoundInfo> musicList = new ArrayList<>();
    private final ArrayList<StickerInfo> stickerList = new ArrayList<>();
    /**
     * Captions both typed and made from speech; the extract flag splits them for the timeline.
     */
    private final ArrayList<WordInfoExt> mWordNewList = new ArrayList<>();
    private final ArrayList<FilterInfo> mFilterList = new ArrayList<>();
    /**
     * All effects; only those tagged with an EffectsTag become timeline blocks.
     */
    private final ArrayList<EffectInfo> mEffectList = new ArrayList<>();
    private final ArrayList<WordInfo> mWordList = new ArrayList<>();
    private final ArrayList<WordTemplateInfo> mWordTemplateList = new ArrayList<>();
    private final ArrayList<CollageInfo> mCollageList = new ArrayList<>();
    private final ArrayList<GraffitiInfo> mGraffitiList = new ArrayList<>();
    /**
     * Mosaic and blur regions together with watermark removals, told apart by the object's type.
     */
    private final ArrayList<MOInfo> mMOList = new ArrayList<>();
    private final ArrayList<ParticleInfo> mParticleList = new ArrayList<>();
    /**
     * Spoken captions, kept apart from musicList and shown on the timeline as type 300.
     */
    private final ArrayList<SoundInfo> mFictitiousCvList = new ArrayList<>();
    /**
     * Taken from and written back to the draft as the same object; no undo mode keeps it.
     */
    private CollageInfo mWatermark;
    /**
     * The ending picture added after the scenes, null for none.
     */
    private MediaObject mEnding;
    /**
     * The clips' own sound settings; undo mode 60 keeps mute and volume together, 61 the pitch, 62
     * the voice change.
     */
    private boolean mMute;
    /**
     * Starts at full volume, 100 on the 0..100 scale.
     */
    private int mFactor = 100;
    /**
     * 1 means the pitch is unchanged.
     */
    private float mMusicPitch = 1f;
    private int mSoundEffectId;
    /**
     * Until setListener is called, scene steps return null, notifications are dropped and timeline
     * blocks report time 0 and no video.
     */
    private OnChangeDataListener mListener;
    /**
     * Null turns undo off: onSaveStep and onDeleteStep then do nothing.
     */
    private final VideoUndoHandlerListener mUndoListener;
    /**
     * The draft being edited; while it is null onSaveDraft returns at once.
     */
    private ShortVideoInfoImp mShortVideoInfo;

    /**
     * @param undoListener the screen's undo list ({@link EditUndoHandler}) the steps go to; null
     *                     where the screen has no undo
     * @param restoreScene null for a new edit
     */
    public EditDataHandler(Context context, VideoUndoHandlerListener undoListener, Object restoreScene) {
        // Only the context and undo list are kept; the lists start empty until setShortVideoInfo
        // fills them from a draft.
        mContext = context;
        mUndoListener = undoListener;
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

    /**
     * Also decides whether subtitle recognition is offered, through isShowAISubtitle.
     */
    public void setEditingVideoDuration(int editingVideoDuration) {
        this.editingVideoDuration = editingVideoDuration;
    }

    /**
     * @param ending the ending picture, added as the last scene of the video; it shows for
     *               {@link EditValueUtils#ENDING_TIME}
     */
    public void initEnding(MediaObject ending) {
        mEnding = ending;
        // Fixes the ending's length before it is used; getThemeLast reads the resulting duration
        // back.
        ending.setIntrinsicDuration(EditValueUtils.ENDING_TIME);
    }

    /**
     * @return length (ms) of the ending at the end of the video, which timeline data does not
     * cover; 0 without an ending
     */
    public int getThemeLast() {
        // The ending's duration is in seconds and s2ms turns it into the ms this method returns.
        return mEnding == null ? 0 : Utils.s2ms(mEnding.getDuration());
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

    /**
     * The caption on the video's ending, null when the video has no ending.
     */
    public WordInfo getEndingText() {
        return mEndingText;
    }

    /**
     * Live list: changes made through it alter the edit without any notification.
     */
    public ArrayList<SoundInfo> getMusicList() {
        return musicList;
    }

    /**
     * @param replace whether the music takes the place of one with the same id
     */
    public void addMusic(SoundInfo info, boolean replace) {
        // With replace, the first entry with the same id is overwritten in place and keeps its
        // position; when none matches, or without replace, the sound is appended, so ids can
        // repeat.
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
            // The removed sound is also recycled; an index outside the list is ignored.
            musicList.remove(index).recycle();
        }
    }

    /**
     * Whether the edit has any sound: music or spoken captions.
     */
    public boolean isPresenceMusic() {
        // Spoken captions count as sound, so an edit with only those still reports true.
        return !musicList.isEmpty() || !mFictitiousCvList.isEmpty();
    }

    /**
     * The sounds of the sound track (music, dubbing, sound effects).
     */
    public ArrayList<SoundInfo> getMusicInfoList() {
        // Returns the same live list as getMusicList, not a copy.
        return musicList;
    }

    /**
     * The sounds aligned to the captions: their spoken (virtual voice) versions.
     */
    public ArrayList<SoundInfo> getAudios() {
        return mFictitiousCvList;
    }

    public ArrayList<StickerInfo> getStickerInfo() {
        return stickerList;
    }

    /**
     * @return the sticker of this id, null when there is none
     */
    public StickerInfo getStickerInfo(int id) {
        // Linear search by id; when ids repeat the first match wins.
        return find(stickerList, StickerInfo::getId, id);
    }

    /**
     * @param replace whether the sticker takes the place of one with the same id
     */
    public void addSticker(StickerInfo info, boolean replace) {
        // Same replace-or-append rule as addMusic: a matching id is overwritten in place,
        // otherwise the sticker is appended.
        if (replace) {
            for (int i = 0; i < stickerList.size(); i++) {
                if (stickerList.get(i).getId() == info.getId()) {
                    stickerList.set(i, info);
                    return;
                }
            }
        }
        stickerList.add(info);
    }

    public void deleteSticker(int index) {
        if (index >= 0 && index < stickerList.size()) {
            // An index outside the list is ignored.
            stickerList.remove(index);
        }
    }

    public ArrayList<WordInfoExt> getWordNewList() {
        return mWordNewList;
    }

    /**
     * @param replace whether the caption takes the place of one with the same id
     */
    public void addWordNewInfo(WordInfoExt info, boolean replace) {
        // Replace-or-append by id, as for music and stickers; no listener is told.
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
        // Empties the list without telling the listener.
        mWordNewList.clear();
    }

    public ArrayList<FilterInfo> getFilterList() {
        return mFilterList;
    }

    /**
     * @param replace whether the filter takes the place of one with the same id
     */
    public void addFilterInfo(FilterInfo info, boolean replace) {
        // Replace-or-append by id without notifying, unlike updateFilter.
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

    /**
     * Puts a changed filter in the place of the one with its id.
     *
     * @param notify tell the listener
     */
    public void updateFilter(FilterInfo info, boolean notify) {
        // A filter whose id is not found is dropped rather than appended, and then no notification
        // is sent either.
        for (int i = 0; i < mFilterList.size(); i++) {
            if (mFilterList.get(i).getId() == info.getId()) {
                mFilterList.set(i, info);
                onChange(false, notify);
                return;
            }
        }
    }

    /**
     * @return how many of the filters are toning segments (adjusted colours, not a lookup)
     */
    public int getToningFilterSize() {
        int size = 0;
        for (FilterInfo info : mFilterList) {
            // A filter counts as toning when it carries media parameters; the same test gives it
            // type 35 on the timeline.
            if (info.getMediaParamImp() != null) {
                size++;
            }
        }
        return size;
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
                // Effects are matched on their key rather than on an id.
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
        // True once any music exists; spoken captions alone do not count.
        return !musicList.isEmpty();
    }

    /**
     * Subtitles can be recognised from the video's sound.
     */
    public boolean isShowAISubtitle() {
        // Uses the edited video's length as the sign that there is sound to transcribe; it is 0
        // until setEditingVideoDuration is called.
        return editingVideoDuration > 0;
    }

    /**
     * Nothing to recognise text from.
     */
    public boolean isHideAIIdentify() {
        // True only when there is no music and the video length is 0 or less.
        return !isShowAISubtitle() && !isShowAILyrics();
    }

    /**
     * What the edit screen hands the data to and is told of its changes through.
     */
    public interface OnChangeDataListener {
        void setAsp(float asp);

        /**
         * Read for scene undo steps and draft saves; a null answer is treated as having no scenes.
         */
        List<Scene> getSceneList();

        /**
         * Receives the restored scenes from setStepData; the handler keeps no scene list of its
         * own.
         */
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

        /**
         * Supplies the current position every timeline block reports.
         */
        int getCurrentTime();

        void pipInvalidate();
    }

    /**
     * Needed before scene undo steps, scene saving in the draft and change notifications can work;
     * it can be replaced at any time.
     */
    public void setListener(OnChangeDataListener listener) {
        mListener = listener;
    }

    /**
     * The single gate for notifications: nothing happens when notify is false or no listener is
     * set.
     */
    private void onChange(boolean add, boolean notify) {
        if (notify && mListener != null) {
            mListener.onChange(add);
        }
    }

    /**
     * Records an undo step before a change: a copy of the data of this kind as it is now.
     *
     * @param name what the change is, as the undo list shows it
     * @param mode the kind of data: 1 the scenes (36 their order), 5 the pictures-in-picture,
     *             32/33/34 the sounds of that kind ({@link SoundInfo#getMode()}; 0, a sound of no
     *             kind, is the music), 6 the effects and particles, 7/35 the filters and
     *             adjustments, 9/999 the mosaics, 12 the doodles, 30 the older captions, 31 the
     *             stickers, 300 the spoken captions, 60 the clips' own sound (mute, volume), 61
     *             its pitch, 62 its voice change, 3001 the text templates, 3002 the captions
     */
    public void onSaveStep(String name, int mode) {
        // The snapshot is taken now, before the caller changes anything, so restoring it undoes
        // the change; a null snapshot (an unknown mode, or scenes without a listener) is passed on
        // as it is.
        if (mUndoListener != null) {
            mUndoListener.addUndo(mode, name, getStepData(mode));
        }
    }

    /**
     * Records an undo step named after the adjusting (a caption's text, an ending's text...).
     */
    public void onSaveAdjustStep(int mode) {
        // Uses the shared adjust label as the step name whatever the mode.
        onSaveStep(mContext.getString(R.string.edit_menu_adjust), mode);
    }

    /**
     * Drops the last undo step (the change was taken back).
     */
    public void onDeleteStep() {
        // Only touches the undo list; the data itself stays as it is.
        if (mUndoListener != null) {
            mUndoListener.deleteUndo();
        }
    }

    /**
     * @return a copy of the data of this kind, null for a kind the undo list does not keep
     */
    public ArrayList getStepData(int mode) {
        // Items are copies, so later edits to the live objects leave the step alone; the list is
        // raw because one step can mix types.
        ArrayList list = new ArrayList<>();
        // Modes 1 and 36 share one layout: the scene copies, followed by the aspect as the last
        // item.
        if (mode == 1 || mode == 36) {
            List<Scene> scenes = mListener != null ? mListener.getSceneList() : null;
            // With no listener or no scenes there is nothing to keep, so null is returned, just as
            // for an unknown mode.
            if (scenes == null) {
                return null;
            }
            for (Scene scene : scenes) {
                list.add(scene.copy());
            }
            // The frame's aspect goes with them: a proportion is kept as a step of the scenes.
            list.add(asp);
        } else if (mode == 5) {
            for (CollageInfo info : mCollageList) {
                list.add(info.copy());
            }
        } else if (mode == 0 || mode == 32 || mode == 33 || mode == 34) {
            // Only sounds of the step's kind are kept: for mode 0 or 32 that is the music,
            // including sounds whose own mode is 0, while dubbing (33) and sound effects (34) are
            // left out.
            for (SoundInfo info : musicList) {
                if (soundKind(info.getMode()) == soundKind(mode)) {
                    list.add(new SoundInfo(info));
                }
            }
        } else if (mode == 6) {
            // Effects and particles share mode 6; setStepData tells them apart by class when
            // restoring.
            for (EffectInfo info : mEffectList) {
                list.add(info.copy());
            }
            for (ParticleInfo info : mParticleList) {
                list.add(info.copy());
            }
        } else if (mode == 7 || mode == 35) {
            for (FilterInfo info : mFilterList) {
                list.add(info.copy());
            }
        } else if (mode == 9 || mode == 999) {
            for (MOInfo info : mMOList) {
                list.add(info.copy());
            }
        } else if (mode == 12) {
            for (GraffitiInfo info : mGraffitiList) {
                list.add(info.copy());
            }
        } else if (mode == 30) {
            for (WordInfo info : mWordList) {
                list.add(info.copy());
            }
        } else if (mode == 31) {
            for (StickerInfo info : stickerList) {
                list.add(info.copy());
            }
        } else if (mode == 300) {
            for (SoundInfo info : mFictitiousCvList) {
                list.add(new SoundInfo(info));
            }
        } else if (mode == 60) {
            // Scalars are boxed in a fixed order; setStepData reads index 0 as the mute flag and
            // index 1 as the volume.
            list.add(mMute);
            list.add(mFactor);
        } else if (mode == 61) {
            list.add(mMusicPitch);
        } else if (mode == 62) {
            list.add(mSoundEffectId);
        } else if (mode == 3001) {
            for (WordTemplateInfo info : mWordTemplateList) {
                list.add(info.copy());
            }
        } else if (mode == 3002) {
            for (WordInfoExt info : mWordNewList) {
                list.add(info.copy());
            }
        } else {
            // Any mode not listed above is not kept.
            return null;
        }
        return list;
    }

    /**
     * Puts back the data of this kind as an undo step kept it ({@link #getStepData}).
     */
    public void setStepData(int mode, ArrayList list) {
        // The scenes are handed to the listener rather than kept here; without a listener a scene
        // step changes nothing, the aspect included.
        if ((mode == 1 || mode == 36) && mListener != null) {
            // For a snapshot of two scenes, [scene, scene, 0.5625f], index 2 restores asp and
            // subList(0, 2) gives the scenes back.
            asp = (float) list.get(list.size() - 1);
            mListener.setSceneList(new ArrayList<>(list.subList(0, list.size() - 1)));
        } else if (mode == 5) {
            set(mCollageList, list);
        } else if (mode == 0 || mode == 32 || mode == 33 || mode == 34) {
            // Only entries of the step's kind are swapped: restoring a music step (0 or 32)
            // removes the current music, mode-0 sounds too, and appends the kept copies at the
            // end, so dubbing and effects stay while the order of kinds in the list can change.
            musicList.removeIf(info -> soundKind(info.getMode()) == soundKind(mode));
            musicList.addAll(list);
        } else if (mode == 6) {
            mEffectList.clear();
            mParticleList.clear();
            // Anything that is not an EffectInfo is taken to be a ParticleInfo, matching how mode
            // 6 snapshots are built.
            for (Object item : list) {
                if (item instanceof EffectInfo) {
                    mEffectList.add((EffectInfo) item);
                } else {
                    mParticleList.add((ParticleInfo) item);
                }
            }
        } else if (mode == 7 || mode == 35) {
            set(mFilterList, list);
        } else if (mode == 9 || mode == 999) {
            set(mMOList, list);
        } else if (mode == 12) {
            set(mGraffitiList, list);
        } else if (mode == 30) {
            setWordList(list);
        } else if (mode == 31) {
            set(stickerList, list);
        } else if (mode == 300) {
            set(mFictitiousCvList, list);
        } else if (mode == 60) {
            // Reads back the order getStepData wrote: the mute flag first, then the volume.
            mMute = (boolean) list.get(0);
            mFactor = (int) list.get(1);
        } else if (mode == 61) {
            mMusicPitch = (float) list.get(0);
        } else if (mode == 62) {
            mSoundEffectId = (int) list.get(0);
        } else if (mode == 3001) {
            mWordTemplateList.clear();
            mWordTemplateList.addAll(list);
        } else if (mode == 3002) {
            // The captions that leave are taken out of the video too, as it is reused.
            for (WordInfoExt info : mWordNewList) {
                // A caption stays when the restored list contains it by equals; only the missing
                // ones lose their object in the video before the list is replaced.
                if (!list.contains(info)) {
                    info.getCaption().removeListLiteObject();
                }
            }
            setWordNewList(list);
        }
    }

    /**
     * A sound's kind as the undo steps keep it: a sound of no kind (0) is the music (32).
     */
    private static int soundKind(int mode) {
        // For example soundKind(0) and soundKind(32) are both 32, while 33 and 34 stay as they
        // are.
        return mode == 0 ? 32 : mode;
    }

    /**
     * Replaces the contents in place, so anyone holding the list sees the change; null just
     * empties it.
     */
    private static <T> void set(ArrayList<T> list, ArrayList<T> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
    }

    /**
     * The draft this edit is kept in: its frame and all it holds (sounds, captions, stickers,
     * filters, effects, doodles, mosaics, pictures-in-picture, watermark) become the edit's.
     */
    public void setShortVideoInfo(ShortVideoInfoImp info) {
        // Every list is replaced, not merged, and the draft's proportion becomes the frame's
        // aspect; mute, volume, pitch and voice change stay as they were.
        mShortVideoInfo = info;
        asp = info.getCurProportion();
        set(musicList, info.getMusicInfos());
        set(mFictitiousCvList, info.getFictitiousCvInfos());
        set(stickerList, info.getStickerList());
        setWordList(info.getWordInfoList());
        setWordNewList(info.getWordNewList());
        set(mWordTemplateList, info.getWordTemplateList());
        set(mFilterList, info.getFilterInfos());
        set(mEffectList, info.getEffectInfos());
        set(mGraffitiList, info.getGraffitiList());
        set(mMOList, info.getMOInfos());
        set(mParticleList, info.getParticleList());
        set(mCollageList, info.getCollageInfos());
        // The draft's watermark object itself is kept, not a copy.
        mWatermark = info.getWatermark();
    }

    /**
     * Keeps the edit in its draft after a change (nothing for an edit that is not a draft): the
     * scenes and their length, the frame and all the edit holds (as {@link
     * com.pelvovik.activity.TemplateMakeActivity} gathers it), written by the draft worker.
     *
     * @param mode the kind of data that changed (as {@link #onSaveStep})
     */
    public void onSaveDraft(int mode) {
        // The task below captures this local, so a later setShortVideoInfo does not change which
        // draft this save writes.
        ShortVideoInfoImp info = mShortVideoInfo;
        if (info == null) {
            return;
        }
        // Without a listener, the draft's scene list and duration are left as they were, while
        // everything else is still written.
        List<Scene> scenes = mListener != null ? mListener.getSceneList() : null;
        if (scenes != null) {
            info.setSceneList(new ArrayList<>(scenes));
            // The duration is the sum of each scene's timeline length, so scenes of 3 and 4.5 give
            // 7.5.
            float duration = 0;
            for (Scene scene : scenes) {
                duration += scene.getTimeLineDuation();
            }
            info.setDuration(duration);
        }
        info.setProportion(0, asp);
        // Each list is a shallow copy: the draft gets its own list but shares the item objects
        // with the edit.
        info.setMusicInfos(new ArrayList<>(musicList));
        // getAudios is the spoken caption list, so the audio slot and the spoken caption slot get
        // the same items.
        info.setAudioInfoList(new ArrayList<>(getAudios()));
        info.setFictitiousCvInfos(new ArrayList<>(mFictitiousCvList));
        info.setStickerList(new ArrayList<>(stickerList));
        info.setWordInfoList(new ArrayList<>(mWordList));
        info.setWordNewList(new ArrayList<>(mWordNewList));
        info.setWordTemplateList(new ArrayList<>(mWordTemplateList));
        info.setFilterInfos(new ArrayList<>(mFilterList));
        info.setEffectInfos(new ArrayList<>(mEffectList));
        info.setGraffitiList(new ArrayList<>(mGraffitiList));
        info.setMOInfos(new ArrayList<>(mMOList));
        info.setParticleList(new ArrayList<>(mParticleList));
        info.setCollageInfos(new ArrayList<>(mCollageList));
        info.setWatermark(mWatermark);
        // The write is handed to the draft manager as a task rather than done in this call.
        DraftManager.getInstance().execute(new RunnablePriority(0, () -> DraftManager.getInstance().update(info)));
    }

    /**
     * Linear scan that returns the first item whose extracted id equals value, or null; every
     * get-by-id method here uses it.
     */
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

    /**
     * Replaces the contents in place; null empties the list.
     */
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
        // Removes by equals; when the caption is absent nothing happens, and no listener is told
        // either way.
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
        // Removes by equals with no notification; an absent caption leaves the list as it is.
        mWordNewList.remove(info);
    }

    /**
     * The captions the app made from the speech (not typed by the user).
     */
    public ArrayList<WordInfoExt> getExtractWordNewList() {
        // A new list holding the same caption objects, so changing those changes the edit.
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
        // Unlike most add methods here this one notifies: a replacement reports a change (false),
        // an append an addition (true).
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
        // The copy gets a fresh id, so id lookups and replace-by-id do not confuse it with the
        // original.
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
        // Nothing is reported when the item was not in the list.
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
        // Always appended; doodles have no replace-by-id on add.
        mGraffitiList.add(info);
        onChange(true, notify);
    }

    /**
     * Puts a changed doodle in the place of the one with its id.
     */
    public void updateGraffiti(GraffitiInfo info) {
        // A doodle with no matching id is ignored and nothing is reported.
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
        // Setting null reports a change and a non-null value an addition, so removing the
        // watermark calls onChange(false).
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
        // Falls back to addFictitiousCv, which then reports an addition instead of a change.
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
     * Tells a timeline block's data about the edit: a copy or a split part joins the block's list
     * and a deleted block leaves it (by its place there), time and video come from the screen.
     */
    private class DataListener<T> implements TimeDataListener<T> {
        /**
         * The very list the block came from, so add and delete act on the edit's data.
         */
        private final ArrayList<T> mList;

        DataListener(ArrayList<T> list) {
            mList = list;
        }

        @Override
        public void onAdd(T item, boolean changeTime) {
            // Appended at the end, whatever the source block's position.
            mList.add(item);
            onChange(true, true);
        }

        @Override
        public void onDelete(int position) {
            // The position is the list index the block was made with in blocks; a position outside
            // the list is ignored.
            if (position >= 0 && position < mList.size()) {
                mList.remove(position);
                onChange(false, true);
            }
        }

        @Override
        public int getCurrentPosition() {
            // 0 while no screen listener is set.
            return mListener == null ? 0 : mListener.getCurrentTime();
        }

        @Override
        public VirtualVideoView getVideoView() {
            return mListener == null ? null : mListener.getEditor();
        }

        @Override
        public VirtualVideo getVideo() {
            return mListener == null ? null : mListener.getEditorVideo();
        }
    }

    /**
     * The timeline blocks of what the current edit mode edits (a new list each call): 3 stickers
     * and captions, 4 the sound track's sounds (32, 33 and 34), 6 effects, 7 filters and adjustments
     * (7 and 35, as the filter row tells them apart), 16 particles, else the blocks whose type is the
     * mode (5 pictures in picture, 35 adjustments, 9 mosaics, 999 watermark removals, 12 doodles, 31
     * stickers, 3001 text templates, 3002 captions, 32 music, 33 dubbing, 34 sound effects, 300
     * spoken captions).
     */
    public ArrayList<TimeDataInfo> getTimeData() {
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        // Mode 3 merges four kinds in a fixed order: stickers, speech captions, text templates,
        // typed captions.
        switch (editMode) {
            case 3:
                list.addAll(getStickerTimeData());
                list.addAll(getWordTimeData());
                list.addAll(getWordTemplateTimeData());
                list.addAll(getWordNewTimeData());
                return list;
            case 6:
                return getEffectTimeData();
            case 16:
                return getParticleTimeData();
            default:
                // Every block is built first and then filtered, so a call in these modes also
                // decodes doodle pictures that are not cached.
                for (TimeDataInfo info : getAllTimeDataInfo()) {
                    // && binds tighter than ||, so a block passes when its type equals the mode,
                    // or the mode is 4 and the type is 32..34, or the mode is 7 and the type is
                    // 35; a type-33 block thus shows in mode 4 and in mode 33.
                    if (info.getType() == editMode || editMode == 4 && info.getType() >= 32 && info.getType() <= 34
                            || editMode == 7 && info.getType() == 35) {
                        list.add(info);
                    }
                }
                return list;
        }
    }

    /**
     * Every timeline block of the edit (a new list each call).
     */
    public ArrayList<TimeDataInfo> getAllTimeDataInfo() {
        // Order: pictures in picture, speech captions, templates, typed captions, stickers,
        // sounds, effects, particles, filters, mosaics, doodles; each call rebuilds every block.
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        list.addAll(getCollageTimeData());
        list.addAll(getWordTimeData());
        list.addAll(getWordTemplateTimeData());
        list.addAll(getWordNewTimeData());
        list.addAll(getStickerTimeData());
        list.addAll(getSoundTimeData());
        list.addAll(getEffectTimeData());
        list.addAll(getParticleTimeData());
        list.addAll(getFilterTimeData());
        list.addAll(getMaskTimeData());
        list.addAll(getGraffitiTimeData());
        return list;
    }

    /**
     * Makes the timeline block of one item at its place in its list.
     */
    private interface BlockMaker<T> {
        TimeDataInfo<T> make(T item, int index);
    }

    /**
     * The timeline blocks of a list's items that {@code keep} takes, each told of the edit through
     * that list (a new list each call).
     */
    private <T> ArrayList<TimeDataInfo> blocks(ArrayList<T> items, Predicate<T> keep, BlockMaker<T> maker) {
        // The index given to the maker is the item's place in the full list, not among the kept
        // ones: when item 0 is filtered out, the first block gets index 1, which is what
        // DataListener.onDelete removes by.
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (keep.test(items.get(i))) {
                TimeDataInfo<T> data = maker.make(items.get(i), i);
                // Each block gets its own listener, but all of them write into the same backing
                // list.
                data.setListener(new DataListener<>(items));
                list.add(data);
            }
        }
        return list;
    }

    private <T> ArrayList<TimeDataInfo> blocks(ArrayList<T> items, BlockMaker<T> maker) {
        return blocks(items, item -> true, maker);
    }

    /**
     * The sound track's sounds, of their kind (32 music, also for a sound of no kind set, 33
     * dubbing, 34 sound effect), and the spoken captions (300).
     */
    private ArrayList<TimeDataInfo> getSoundTimeData() {
        // A sound with mode 0 is shown as music (32), the same mapping soundKind uses for undo
        // steps.
        ArrayList<TimeDataInfo> list = blocks(musicList,
                (info, i) -> new TimeDataSound(mContext, info, i, info.getMode() == 0 ? 32 : info.getMode()));
        // Spoken captions are indexed from 0 within mFictitiousCvList, separately from the sound
        // track.
        list.addAll(blocks(mFictitiousCvList, (info, i) -> new TimeDataSound(mContext, info, i, 300)));
        return list;
    }

    public ArrayList<TimeDataInfo> getCollageTimeData() {
        return blocks(mCollageList, (info, i) -> new TimeDataCollage(mContext, info, i));
    }

    /**
     * The captions made from the speech.
     */
    public ArrayList<TimeDataInfo> getWordTimeData() {
        // Speech-made captions come from the same list as typed ones and are split off by the
        // extract flag.
        return getWordNewTimeData(true);
    }

    /**
     * The captions typed by the user.
     */
    public ArrayList<TimeDataInfo> getWordNewTimeData() {
        return getWordNewTimeData(false);
    }

    private ArrayList<TimeDataInfo> getWordNewTimeData(boolean extractWord) {
        return blocks(mWordNewList, info -> info.getIsExtractWord() == extractWord,
                (info, i) -> new TimeDataExtWord(mContext, info, i));
    }

    public ArrayList<TimeDataInfo> getWordTemplateTimeData() {
        return blocks(mWordTemplateList, (info, i) -> new TimeDataWordTemplate(mContext, info, i));
    }

    public ArrayList<TimeDataInfo> getStickerTimeData() {
        return blocks(stickerList, (info, i) -> new TimeDataSticker(mContext, info, i));
    }

    /**
     * The effects placed on the timeline (those carrying their timeline tag).
     */
    public ArrayList<TimeDataInfo> getEffectTimeData() {
        // Effects without an EffectsTag stay off the timeline but remain in the list, in undo
        // steps and in the draft.
        return blocks(mEffectList, info -> info.getTag() instanceof EffectsTag,
                (info, i) -> new TimeDataEffect(mContext, info, i));
    }

    public ArrayList<TimeDataInfo> getParticleTimeData() {
        return blocks(mParticleList, (info, i) -> new TimeDataParticle(mContext, info, i));
    }

    /**
     * Filters (type 7) and adjustments (type 35, the ones with toning parameters).
     */
    public ArrayList<TimeDataInfo> getFilterTimeData() {
        return blocks(mFilterList, (info, i) -> {
            boolean toning = info.getMediaParamImp() != null;
            // A toning filter uses the toning colour and type 35, a plain one the filter colour
            // and type 7; both names are passed either way.
            return new TimeDataFilter(mContext, info, toning ? EditValueUtils.COLOR_TONING : EditValueUtils.COLOR_FILTER,
                    info.getName(), info.getToningNmae(), i, toning ? 35 : 7);
        });
    }

    /**
     * Mosaics and blurs (type 9) and watermark removals (type 999).
     */
    public ArrayList<TimeDataInfo> getMaskTimeData() {
        // The type comes from the object's DewatermarkObject type: watermark gives 999, anything
        // else 9.
        return blocks(mMOList, (info, i) -> new TimeDataMOInfo(mContext, info, info.getName(), i,
                info.getObject().getType() == DewatermarkObject.Type.watermark ? 999 : 9));
    }

    /**
     * Doodles, each with its picture.
     */
    public ArrayList<TimeDataInfo> getGraffitiTimeData() {
        return blocks(mGraffitiList, (info, i) -> {
            // The cache is tried first; on a miss the file is decoded and the result cached, even
            // when decoding gives null, and a null path skips decoding and makes a block with no
            // picture.
            Bitmap bitmap = ThumbNailCache.getInstance().getCache(info.getPath());
            if (bitmap == null && info.getPath() != null) {
                bitmap = BitmapFactory.decodeFile(info.getPath());
                ThumbNailCache.getInstance().addCache(info.getPath(), bitmap);
            }
            return new TimeDataGraffiti(mContext, info, bitmap, i);
        });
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
        // Stored as given, with no clamp to 0..100 here.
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
