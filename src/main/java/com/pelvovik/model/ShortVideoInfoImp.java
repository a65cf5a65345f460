package com.pelvovik.model;

import android.content.Context;
import android.os.Parcel;

import com.alvaza.models.Scene;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;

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
    private ArrayList<Scene> sceneList = new ArrayList<>();
    private ArrayList<SoundInfo> musicInfos = new ArrayList<>();
    private ArrayList<WordInfo> wordInfoList = new ArrayList<>();

    public ShortVideoInfoImp() {
        createTime = updateTime = System.currentTimeMillis();
    }

    /**
     * @param id       the draft's id
     * @param duration 秒
     */
    public ShortVideoInfoImp(int id, float duration) {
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
        return sceneList.size();
    }

    @Override
    public int getMusicNum() {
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

    @Override
    public boolean isBackup() {
        return uBid != null;
    }

    @Override
    public boolean isBackupDownload() {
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
        if (basePath != null) {
            PathUtils.checkPath(new File(basePath));
        }
    }

    public ArrayList<Scene> getSceneList() {
        return sceneList;
    }

    public void setSceneList(ArrayList<Scene> sceneList) {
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
     * The edit (scenes, music, older captions, frame and ending) as bytes to keep in the draft database.
     */
    public byte[] marshall() {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeTypedList(sceneList);
            parcel.writeInt(musicInfos.size());
            for (SoundInfo info : musicInfos) {
                parcel.writeInt(info.getId());
                parcel.writeString(info.getName());
                parcel.writeString(info.getPath());
                parcel.writeInt(info.getStart());
                parcel.writeInt(info.getEnd());
                parcel.writeInt(info.getTrimStart());
                parcel.writeInt(info.getTrimEnd());
                parcel.writeInt(info.getMixFactor());
            }
            parcel.writeTypedList(wordInfoList);
            parcel.writeFloat(proportion);
            parcel.writeInt(ending ? 1 : 0);
            parcel.writeInt(afreshApply ? 1 : 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Reads back what {@link #marshall()} wrote.
     */
    public void unmarshall(byte[] data) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            sceneList = parcel.createTypedArrayList(Scene.CREATOR);
            int count = parcel.readInt();
            musicInfos = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                SoundInfo info = new SoundInfo();
                info.setId(parcel.readInt());
                info.setName(parcel.readString());
                info.setPath(parcel.readString());
                info.setStart(parcel.readInt());
                info.setEnd(parcel.readInt());
                info.setTrimStart(parcel.readInt());
                info.setTrimEnd(parcel.readInt());
                info.setMixFactor(parcel.readInt());
                musicInfos.add(info);
            }
            wordInfoList = parcel.createTypedArrayList(WordInfo.CREATOR);
            proportion = parcel.readFloat();
            ending = parcel.readInt() != 0;
            afreshApply = parcel.readInt() != 0;
        } finally {
            parcel.recycle();
        }
    }
}
