/*
 * Holds one draft: the fields the draft list shows (id, name, times, cover, size, backup state)
 * and the edit itself as lists of scenes, sounds, captions, stickers, effects, filters and more.
 * marshall packs the edit into one byte array through an Android Parcel, and unmarshall rebuilds
 * every list from those bytes in exactly the same field order, so the two must always change
 * together. moveToDraft gathers the cover and sound files into the draft's folder so the saved
 * paths stay valid. The backup fields tell whether the draft is known on the server and whether
 * its package has been unpacked.
 */
package com.pelvovik.model;

import android.content.Context;
import android.graphics.RectF;
import android.os.Parcel;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A draft: its name, times and cover, the scenes of the edit and the music on them.
 */
public class ShortVideoInfoImp implements IShortVideoInfo {

    private int id;
    private String name;
    private long createTime;
    private long updateTime;
    private float duration;
    private String cover;
    private String basePath;
    private long draftSize;
    private String uBid;
    private String backupFile;
    private boolean upload;
    /**
     * width / height of the frame the edit was fixed to, 0 for the media's own.
     */
    private float proportion;
    /**
     * The video ends with the app's ending picture.
     */
    private boolean ending;
    /**
     * The edit was made again from a template with captions and stickers, laid out in the
     * template's frame.
     */
    private boolean afreshApply;
    /**
     * Every list starts empty, so a new draft's getters and marshall see empty lists, not null.
     */
    private ArrayList<Scene> sceneList = new ArrayList<>();
    private ArrayList<SoundInfo> musicInfos = new ArrayList<>();
    private ArrayList<WordInfo> wordInfoList = new ArrayList<>();
    private ArrayList<WordInfoExt> wordNewList = new ArrayList<>();
    private ArrayList<WordTemplateInfo> wordTemplateList = new ArrayList<>();
    /**
     * Has no setter here and marshall does not write it, so it is not restored by unmarshall.
     */
    private WordInfo endingText;
    private ArrayList<SoundInfo> soundInfos = new ArrayList<>();
    private ArrayList<SoundInfo> audioInfoList = new ArrayList<>();
    private ArrayList<SoundInfo> fictitiousCvInfos = new ArrayList<>();
    private ArrayList<StickerInfo> stickerList = new ArrayList<>();
    private ArrayList<GraffitiInfo> graffitiList = new ArrayList<>();
    private ArrayList<FilterInfo> filterInfos = new ArrayList<>();
    private ArrayList<MOInfo> moInfos = new ArrayList<>();
    private ArrayList<ParticleInfo> particleList = new ArrayList<>();
    private ArrayList<CollageInfo> collageInfos = new ArrayList<>();
    private ArrayList<EffectInfo> effectInfos = new ArrayList<>();
    /**
     * At most one watermark; marshall stores it as a collage list of zero or one entry.
     */
    private CollageInfo watermark;
    private MediaCoverInfo coverInfo;
    /**
     * Set only through setCoverCaption and never written by marshall, so it is not in the stored
     * bytes.
     */
    private CaptionLiteObject coverCaption;
    private int previewWidth;
    private int previewHeight;
    private int proportionMode;
    /**
     * Neither configuration is written by marshall; they live only in this object.
     */
    private UIConfiguration uiConfiguration;
    private ExportConfiguration exportConfiguration;

    public ShortVideoInfoImp() {
        // Both times start at the same moment; only setTime changes them afterwards.
        createTime = updateTime = System.currentTimeMillis();
    }

    /**
     * A draft kept on the server, as its list shows it.
     *
     * @param createTime when it was made (ms)
     * @param duration   秒
     */
    public ShortVideoInfoImp(long createTime, float duration) {
        // A server draft's update time is taken as its creation time.
        this.createTime = this.updateTime = createTime;
        this.duration = duration;
    }

    /**
     * @param id       the draft's id
     * @param duration 秒
     */
    public ShortVideoInfoImp(int id, float duration) {
        // this() first sets both times to now; the id and duration are set after it.
        this();
        this.id = id;
        this.duration = duration;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public void setTime(long createTime, long updateTime) {
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getCurProportion() {
        return proportion;
    }

    public boolean isEnding() {
        return ending;
    }

    public boolean isAfreshApply() {
        return afreshApply;
    }

    @Override
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    @Override
    public long getDraftSize() {
        return draftSize;
    }

    public void setDraftSize(long draftSize) {
        this.draftSize = draftSize;
    }

    @Override
    public int getSceneNum() {
        // Counts scenes only, so it is the size of whatever list setSceneList or unmarshall last
        // put in place.
        return sceneList.size();
    }

    @Override
    public int getMusicNum() {
        // Counts only the music list; sound effects, dubbing and caption voices are not included.
        return musicInfos.size();
    }

    @Override
    public String getUBid() {
        return uBid;
    }

    public void setUBid(String uBid) {
        this.uBid = uBid;
    }

    @Override
    public String getBackupFile() {
        return backupFile;
    }

    /**
     * The draft as a backup: the folder it is (or will be) unpacked to, its name, its id on the
     * server, the url of its file and its cover.
     */
    public void setBackup(String basePath, String name, String uBid, String backupFile, String cover) {
        this.basePath = basePath;
        this.name = name;
        this.uBid = uBid;
        this.backupFile = backupFile;
        this.cover = cover;
    }

    /**
     * Makes the draft's folder and brings the cover and the sound files from outside into it, so
     * the draft keeps them when their first place goes.
     */
    public void moveToDraft(Context context) {
        // With no folder known, nothing is gathered and every path stays as it is.
        if (TextUtils.isEmpty(basePath)) {
            return;
        }
        File dir = new File(basePath);
        // If the folder is missing and cannot be made, the method stops before touching any path.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The cover path becomes the copy's path, or stays unchanged when moveInto leaves it.
        cover = moveInto(dir, cover);
        // Walks the same four sound lists as marshall and rewrites each SoundInfo's path in place
        // on the same objects.
        for (ArrayList<SoundInfo> list : Arrays.asList(musicInfos, soundInfos, audioInfoList, fictitiousCvInfos)) {
            for (SoundInfo info : list) {
                info.setPath(moveInto(dir, info.getPath()));
            }
        }
    }

    /**
     * Returns the path a file should be known by inside dir: the given path for empty paths, paths
     * already under dir and non-files, otherwise the new file's absolute path.
     */
    private static String moveInto(File dir, String path) {
        // Checking the dir prefix first keeps files already gathered from being copied again on a
        // second call.
        if (TextUtils.isEmpty(path) || path.startsWith(dir.getAbsolutePath()) || !new File(path).isFile()) {
            return path;
        }
        File target = new File(dir, new File(path).getName());
        // Picks a free name: if dir already has a.mp3, it tries 1_a.mp3, then 2_a.mp3, and so on
        // until one does not exist.
        for (int i = 1; target.exists(); i++) {
            target = new File(dir, i + "_" + new File(path).getName());
        }
        FileUtils.syncCopyFile(new File(path), target, null);
        // If the copy produced no file, the old path is kept so the draft still points at where
        // the file was.
        return target.exists() ? target.getAbsolutePath() : path;
    }

    @Override
    public boolean isBackup() {
        // Only the server id decides this; the package file and folder are not looked at.
        return uBid != null;
    }

    @Override
    public boolean isBackupDownload() {
        // Also needs the unpack folder to exist now, so deleting that folder turns this false
        // while isBackupRecover stays true.
        return backupFile != null && basePath != null && new File(basePath).exists();
    }

    /**
     * The draft was unpacked from a backup package (it knows the package's file).
     */
    public boolean isBackupRecover() {
        return backupFile != null;
    }

    @Override
    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    /**
     * Drafts are saved in the form this version reads; none needs bringing up to date.
     */
    @Override
    public boolean isUpgrade() {
        return false;
    }

    @Override
    public void onUpgrade() {
    }

    /**
     * Makes the draft's folder again if it has been cleared, for the files the edit writes into
     * it.
     */
    public void restoreData(Context context) {
        // With no folder set, nothing is made.
        if (basePath != null) {
            PathUtils.checkPath(new File(basePath));
        }
    }

    public ArrayList<Scene> getSceneList() {
        return sceneList;
    }

    public void setSceneList(ArrayList<Scene> sceneList) {
        // Keeps the given list itself rather than a copy, so the caller's later changes show in
        // the draft; the other list setters below do the same.
        this.sceneList = sceneList;
    }

    public ArrayList<SoundInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(ArrayList<SoundInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    /**
     * The older text captions.
     */
    public ArrayList<WordInfo> getWordInfoList() {
        return wordInfoList;
    }

    public void setWordInfoList(ArrayList<WordInfo> wordInfoList) {
        this.wordInfoList = wordInfoList;
    }

    /**
     * The newer captions.
     */
    public ArrayList<WordInfoExt> getWordNewList() {
        return wordNewList;
    }

    public void setWordNewList(ArrayList<WordInfoExt> wordNewList) {
        this.wordNewList = wordNewList;
    }

    /**
     * 交互字幕
     */
    public ArrayList<WordTemplateInfo> getWordTemplateList() {
        return wordTemplateList;
    }

    public void setWordTemplateList(ArrayList<WordTemplateInfo> wordTemplateList) {
        this.wordTemplateList = wordTemplateList;
    }

    /**
     * 片尾的文字
     */
    public WordInfo getEndingText() {
        return endingText;
    }

    /**
     * 音效
     */
    public ArrayList<SoundInfo> getSoundInfos() {
        return soundInfos;
    }

    public void setSoundInfos(ArrayList<SoundInfo> soundInfos) {
        this.soundInfos = soundInfos;
    }

    /**
     * 配音
     */
    public ArrayList<SoundInfo> getAudioInfoList() {
        return audioInfoList;
    }

    public void setAudioInfoList(ArrayList<SoundInfo> audioInfoList) {
        this.audioInfoList = audioInfoList;
    }

    /**
     * 语音包 (the voices read out from captions)
     */
    public ArrayList<SoundInfo> getFictitiousCvInfos() {
        return fictitiousCvInfos;
    }

    public void setFictitiousCvInfos(ArrayList<SoundInfo> fictitiousCvInfos) {
        this.fictitiousCvInfos = fictitiousCvInfos;
    }

    public ArrayList<StickerInfo> getStickerList() {
        return stickerList;
    }

    public void setStickerList(ArrayList<StickerInfo> stickerList) {
        this.stickerList = stickerList;
    }

    /**
     * 涂鸦，卡通画
     */
    public ArrayList<GraffitiInfo> getGraffitiList() {
        return graffitiList;
    }

    public void setGraffitiList(ArrayList<GraffitiInfo> graffitiList) {
        this.graffitiList = graffitiList;
    }

    /**
     * 滤镜和调色
     */
    public ArrayList<FilterInfo> getFilterInfos() {
        return filterInfos;
    }

    public void setFilterInfos(ArrayList<FilterInfo> filterInfos) {
        this.filterInfos = filterInfos;
    }

    /**
     * 马赛克，对焦
     */
    public ArrayList<MOInfo> getMOInfos() {
        return moInfos;
    }

    public void setMOInfos(ArrayList<MOInfo> moInfos) {
        this.moInfos = moInfos;
    }

    /**
     * 粒子特效
     */
    public ArrayList<ParticleInfo> getParticleList() {
        return particleList;
    }

    public void setParticleList(ArrayList<ParticleInfo> particleList) {
        this.particleList = particleList;
    }

    /**
     * 画中画
     */
    public ArrayList<CollageInfo> getCollageInfos() {
        return collageInfos;
    }

    public void setCollageInfos(ArrayList<CollageInfo> collageInfos) {
        this.collageInfos = collageInfos;
    }

    /**
     * 特效
     */
    public ArrayList<EffectInfo> getEffectInfos() {
        return effectInfos;
    }

    public void setEffectInfos(ArrayList<EffectInfo> effectInfos) {
        this.effectInfos = effectInfos;
    }

    /**
     * 水印
     */
    public CollageInfo getWatermark() {
        return watermark;
    }

    public void setWatermark(CollageInfo watermark) {
        this.watermark = watermark;
    }

    /**
     * 封面
     */
    public MediaCoverInfo getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(MediaCoverInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    /**
     * The cover's caption as drawn on the first frame.
     */
    public void setCoverCaption(CaptionLiteObject coverCaption) {
        this.coverCaption = coverCaption;
    }

    /**
     * The size the edit was previewed at (px).
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * @param mode  how the frame's proportion was chosen
     * @param ratio width / height
     */
    public void setProportion(int mode, float ratio) {
        proportionMode = mode;
        proportion = ratio;
    }

    /**
     * The configurations the draft was made with.
     */
    public void setUIConfiguration(UIConfiguration configuration) {
        uiConfiguration = configuration;
    }

    public void setExportConfiguration(ExportConfiguration configuration) {
        exportConfiguration = configuration;
    }

    /**
     * The edit (scenes, sounds, captions, effects, filters, particles, pictures-in-picture, the
     * cover, the frame, the ending, the watermark, stickers, mosaics and doodles) as bytes to keep
     * in the draft database.
     */
    public byte[] marshall() {
        // The Parcel is taken from the pool and always recycled in finally; the byte array is
        // taken before that.
        Parcel parcel = Parcel.obtain();
        try {
            // The write order here is the read order in unmarshall: adding, removing or moving any
            // write without the same change there shifts every field after it.
            parcel.writeTypedList(sceneList);
            // Each of the four sound lists is written as a count followed by its sounds: with 2
            // music tracks and no sound effects, this writes 2, two sounds, then 0.
            for (ArrayList<SoundInfo> list : Arrays.asList(musicInfos, soundInfos, audioInfoList, fictitiousCvInfos)) {
                writeSounds(parcel, list);
            }
            parcel.writeTypedList(wordInfoList);
            parcel.writeTypedList(wordNewList);
            parcel.writeTypedList(wordTemplateList);
            parcel.writeTypedList(effectInfos);
            parcel.writeTypedList(filterInfos);
            parcel.writeTypedList(particleList);
            writeCollages(parcel, collageInfos);
            // A 0 or 1 flag tells the reader whether the four cover fields follow.
            parcel.writeInt(coverInfo == null ? 0 : 1);
            if (coverInfo != null) {
                parcel.writeParcelable(coverInfo.getCover(), 0);
                parcel.writeInt(coverInfo.isCoverVideo() ? 1 : 0);
                parcel.writeFloat(coverInfo.getCoverTime());
                parcel.writeString(coverInfo.getPhotoPath());
            }
            parcel.writeInt(previewWidth);
            parcel.writeInt(previewHeight);
            parcel.writeInt(proportionMode);
            parcel.writeFloat(proportion);
            parcel.writeInt(ending ? 1 : 0);
            parcel.writeInt(afreshApply ? 1 : 0);
            // Writing the watermark as a collage list of zero or one entry lets readCollages read
            // it back too.
            writeCollages(parcel, watermark == null ? Collections.emptyList() : Collections.singletonList(watermark));
            // Stickers are written as a count, then the same fields for each, in the order the
            // reading loop sets them.
            parcel.writeInt(stickerList.size());
            for (StickerInfo info : stickerList) {
                parcel.writeInt(info.getId());
                parcel.writeInt(info.getStyleId());
                parcel.writeString(info.getResourceId());
                parcel.writeString(info.getCategory());
                parcel.writeString(info.getIcon());
                parcel.writeLong(info.getStart());
                parcel.writeLong(info.getEnd());
                parcel.writeInt(info.getLevel());
                parcel.writeParcelable(info.getRectOriginal(), 0);
                parcel.writeFloatArray(info.getCenterxy());
                parcel.writeFloat(info.getRotateAngle());
                parcel.writeInt(info.getParentWidth());
                parcel.writeInt(info.getParentHeight());
                parcel.writeFloat(info.getDisf());
                // Stored by constant name, so renaming a FlipType constant makes older bytes fail
                // at valueOf when read.
                parcel.writeString(info.getFlipType().name());
                parcel.writeTypedList(info.getList());
            }
            // Mosaic and focus entries are written as a count, then their fields.
            parcel.writeInt(moInfos.size());
            for (MOInfo info : moInfos) {
                parcel.writeInt(info.getId());
                parcel.writeInt(info.getLevel());
                parcel.writeInt(info.getStyleId());
                parcel.writeString(info.getName());
                parcel.writeInt(info.getStart());
                parcel.writeInt(info.getEnd());
                parcel.writeParcelable(info.getShowRectF(), 0);
                parcel.writeFloat(info.getValue());
                // Stored by ordinal, so reordering DewatermarkObject.Type constants changes which
                // type older bytes read back as.
                parcel.writeInt(info.getObject().getType().ordinal());
            }
            // Doodles are written as a count, then id, level, timeline range and path.
            parcel.writeInt(graffitiList.size());
            for (GraffitiInfo info : graffitiList) {
                parcel.writeInt(info.getId());
                parcel.writeInt(info.getLevel());
                parcel.writeInt(info.getTimelineFrom());
                parcel.writeInt(info.getTimelineTo());
                parcel.writeString(info.getPath());
            }
            // The name, id, times, cover path, cover caption, configurations and ending text are
            // not in these bytes.
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Writes a count, then for each collage its media object, id, identifier and group id;
     * readCollages reads the same order.
     */
    private static void writeCollages(Parcel parcel, List<CollageInfo> list) {
        parcel.writeInt(list.size());
        for (CollageInfo info : list) {
            parcel.writeParcelable(info.getMediaObject(), 0);
            parcel.writeInt(info.getId());
            parcel.writeString(info.identifier);
            parcel.writeInt(info.groupId);
        }
    }

    private static ArrayList<CollageInfo> readCollages(Parcel parcel) {
        int count = parcel.readInt();
        ArrayList<CollageInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The media object is the only constructor argument read from the bytes; the two
            // others are null and the remaining fields are set from the stream after it.
            CollageInfo info = new CollageInfo(parcel.readParcelable(MediaObject.class.getClassLoader()), null, null);
            info.setId(parcel.readInt());
            info.identifier = parcel.readString();
            info.groupId = parcel.readInt();
            list.add(info);
        }
        return list;
    }

    /**
     * Writes a count and eight fields per sound; readSounds must read the same fields in the same
     * order.
     */
    private static void writeSounds(Parcel parcel, ArrayList<SoundInfo> list) {
        parcel.writeInt(list.size());
        for (SoundInfo info : list) {
            parcel.writeInt(info.getId());
            parcel.writeString(info.getName());
            parcel.writeString(info.getPath());
            parcel.writeInt(info.getStart());
            parcel.writeInt(info.getEnd());
            parcel.writeInt(info.getTrimStart());
            parcel.writeInt(info.getTrimEnd());
            parcel.writeInt(info.getMixFactor());
        }
    }

    private static ArrayList<SoundInfo> readSounds(Parcel parcel) {
        int count = parcel.readInt();
        ArrayList<SoundInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each sound is a new SoundInfo filled only from the eight stored fields.
            SoundInfo info = new SoundInfo();
            info.setId(parcel.readInt());
            info.setName(parcel.readString());
            info.setPath(parcel.readString());
            info.setStart(parcel.readInt());
            info.setEnd(parcel.readInt());
            info.setTrimStart(parcel.readInt());
            info.setTrimEnd(parcel.readInt());
            info.setMixFactor(parcel.readInt());
            list.add(info);
        }
        return list;
    }

    /**
     * Reads back what {@link #marshall()} wrote.
     */
    public void unmarshall(byte[] data) {
        Parcel parcel = Parcel.obtain();
        try {
            // Loads the whole array; the read position is left at its end.
            parcel.unmarshall(data, 0, data.length);
            // Without resetting to the start, every read would run past the data.
            parcel.setDataPosition(0);
            // Every list is replaced by a new one, so list references taken earlier through the
            // getters no longer belong to the draft.
            sceneList = parcel.createTypedArrayList(Scene.CREATOR);
            musicInfos = readSounds(parcel);
            soundInfos = readSounds(parcel);
            audioInfoList = readSounds(parcel);
            fictitiousCvInfos = readSounds(parcel);
            wordInfoList = parcel.createTypedArrayList(WordInfo.CREATOR);
            wordNewList = parcel.createTypedArrayList(WordInfoExt.CREATOR);
            wordTemplateList = parcel.createTypedArrayList(WordTemplateInfo.CREATOR);
            effectInfos = parcel.createTypedArrayList(EffectInfo.CREATOR);
            filterInfos = parcel.createTypedArrayList(FilterInfo.CREATOR);
            particleList = parcel.createTypedArrayList(ParticleInfo.CREATOR);
            collageInfos = readCollages(parcel);
            // Cleared first, so a cover from before does not survive when the stored flag is 0.
            coverInfo = null;
            if (parcel.readInt() != 0) {
                coverInfo = new MediaCoverInfo();
                coverInfo.setCover(parcel.readParcelable(CaptionLiteObject.class.getClassLoader()));
                coverInfo.setCoverVideo(parcel.readInt() != 0);
                coverInfo.setCoverTime(parcel.readFloat());
                coverInfo.setPhotoPath(parcel.readString());
            }
            previewWidth = parcel.readInt();
            previewHeight = parcel.readInt();
            proportionMode = parcel.readInt();
            proportion = parcel.readFloat();
            ending = parcel.readInt() != 0;
            afreshApply = parcel.readInt() != 0;
            ArrayList<CollageInfo> watermarks = readCollages(parcel);
            // An empty list, written when there was no watermark, gives null.
            watermark = watermarks.isEmpty() ? null : watermarks.get(0);
            stickerList = new ArrayList<>();
            // The count is read once at the start; the loop then counts it down to zero.
            for (int i = parcel.readInt(); i > 0; i--) {
                StickerInfo info = new StickerInfo();
                info.setId(parcel.readInt());
                info.setStyleId(parcel.readInt());
                info.setResourceId(parcel.readString());
                // Java evaluates arguments left to right, so the category is read before the icon,
                // as marshall wrote them.
                info.setCategory(parcel.readString(), parcel.readString());
                // Start is read before end, as they were written.
                info.setTimelineRange(parcel.readLong(), parcel.readLong());
                info.setLevel(parcel.readInt());
                info.setRectOriginal(parcel.readParcelable(RectF.class.getClassLoader()));
                info.setCenterxy(parcel.createFloatArray());
                info.setRotateAngle(parcel.readFloat());
                // Parent width is read before parent height.
                info.setParent(parcel.readInt(), parcel.readInt());
                info.setDisf(parcel.readFloat());
                // Throws for a name that no FlipType constant has.
                info.setFlipType(FlipType.valueOf(parcel.readString()));
                info.setList(parcel.createTypedArrayList(CaptionLiteObject.CREATOR));
                stickerList.add(info);
            }
            moInfos = new ArrayList<>();
            for (int i = parcel.readInt(); i > 0; i--) {
                MOInfo info = new MOInfo();
                info.setId(parcel.readInt());
                info.setLevel(parcel.readInt());
                info.setStyleId(parcel.readInt());
                info.setName(parcel.readString());
                // Start, then end, as marshall wrote them.
                info.setTimelineRange(parcel.readInt(), parcel.readInt(), false);
                info.setShowRectF(parcel.readParcelable(RectF.class.getClassLoader()));
                info.setValue(parcel.readFloat());
                try {
                    // The stored ordinal indexes values(); if setting the type fails, the error is
                    // printed and the entry is still added.
                    info.getObject().setMOType(DewatermarkObject.Type.values()[parcel.readInt()]);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                moInfos.add(info);
            }
            graffitiList = new ArrayList<>();
            for (int i = parcel.readInt(); i > 0; i--) {
                GraffitiInfo info = new GraffitiInfo(0, 0);
                info.setId(parcel.readInt());
                info.setLevel(parcel.readInt());
                info.setTimelineFrom(parcel.readInt());
                info.setTimelineTo(parcel.readInt());
                info.setPath(parcel.readString());
                // Only doodles with a path get their object made; those without one are added as
                // they are.
                if (info.getPath() != null) {
                    info.createObject();
                }
                graffitiList.add(info);
            }
        } finally {
            parcel.recycle();
        }
    }
}
