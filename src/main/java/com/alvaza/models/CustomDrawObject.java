package com.alvaza.models;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.utils.internal.MediaGroupHelper;
import com.alvaza.utils.internal.editbridge.VirtualVideoEditor;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomDrawObject {
    private final float timelineFrom;
    private final float duration;
    private List<MediaObject> mediaList;
    private List<MGroup> mGroups;
    /**
     * Tracks the media pushed directly into the editor, kept apart from mediaList and mGroups.
     */
    private List<MediaObject> addedMedia;
    private List<AudioObject> originalAudios;
    private VirtualVideoEditor editor;
    private CanvasObject canvasObject;
    private BaseVirtual.Size size;

    private String name = "CustomDrawObject";

    /**
     * @param duration 绘制包时长
     */
    public CustomDrawObject(float duration) {
        this(0, duration);
    }

    /**
     * @param timelineFrom 插入主轴入点时间 （绝对时间）
     * @param duration     绘制包时长
     */
    public CustomDrawObject(float timelineFrom, float duration) {
        this.duration = duration;
        this.timelineFrom = timelineFrom;
        mediaList = new ArrayList<>();
        originalAudios = new ArrayList<>();
        mGroups = new ArrayList<>();
        addedMedia = new ArrayList<>();
    }

    /**
     * 获取时间轴起始点时间（绝对时间）
     */
    public float getTimelineFrom() {
        return timelineFrom;
    }

    /**
     * 获取时间轴结束位置(绝对时间)
     */
    public float getTimelineTo() {
        // For example, timelineFrom 2 and duration 3 gives an end of 5.
        return timelineFrom + duration;
    }

    /**
     * 获取绘制包时长
     */
    public float getDuration() {
        return duration;
    }

    /**
     * 解析媒体对象
     */
    private MGroup createGroup(MediaObject mediaObject) {
        return MediaGroupHelper.createGroup(timelineFrom, duration, mediaObject, size, originalAudios);
    }

    /**
     * 添加带播放的媒体对象
     *
     * @param mediaObject 媒体对象
     */
    public void addMediaObject(MediaObject mediaObject) {
        // Uses the bound editor, so bindCanvasObjectInternal must have been called first.
        if (mediaObject != null) {
            MGroup group = createGroup(mediaObject);
            editor.addGroup(group);
            addedMedia.add(mediaObject);
        }
    }


    /**
     * 修改媒体对象（先移除再重新添加）
     *
     * @param mediaObject 媒体对象
     */
    public void update(MediaObject mediaObject) {
        if (mediaObject != null) {
            // Removal comes first so that the object's old group is taken out of the editor before
            // the new one is added.
            remove(mediaObject);
            addMediaObject(mediaObject);
        }
    }

    /**
     * 移除媒体对象
     *
     * @param mediaObject 媒体对象
     */
    public void remove(MediaObject mediaObject) {
        if (mediaObject != null) {
            // Finds the editor group through the media object's internal object rather than
            // through addedMedia.
            editor.removeGroup(mediaObject.getInternalObj().getGroup());
            addedMedia.remove(mediaObject);
        }
    }


    /**
     * 获取当前绘制画面的MGroup列表
     *
     * @return MGroupList
     */
    public List<MGroup> getMGroupList() {
        return mGroups;
    }

    /**
     * 绘制画面回调
     *
     * @param canvasObject 绘制画面对象
     * @param progress     绘制进度
     */
    public abstract void draw(CanvasObject canvasObject, float progress);

    /**
     * 设置更新画面的媒体对象
     */
    public void setMediaList(List<MediaObject> mediaList) {
        this.mediaList.clear();
        if (mediaList != null && mediaList.size() > 0) {
            this.mediaList.addAll(mediaList);
        }
    }

    /**
     * 计算当前绘制的MGroupList
     *
     * @param size 画布尺寸
     */
    public void fixMediaList(BaseVirtual.Size size) {
        // Clears the groups and the original audio list before rebuilding, so repeated calls do
        // not build up duplicates. Media whose group comes back null are skipped.
        this.size = size;
        mGroups.clear();
        originalAudios.clear();
        int count = mediaList.size();
        for (int i = 0; i < count; i++) {
            addGroup(mediaList.get(i));
        }
    }

    private void addGroup(MediaObject mediaObject) {
        MGroup group = createGroup(mediaObject);
        if (group != null)
            mGroups.add(group);
    }

    /**
     * 获取原音频列表
     *
     * @return 音频列表
     */
    public List<AudioObject> getOriginalAudios() {
        return originalAudios;
    }

    /**
     * 复制出一个绘制对象 （注：用于创建完成后将内容拷贝至绑定页面）
     *
     * @return 复制的绘制对象
     */
    public abstract CustomDrawObject copy();

    /**
     * 绑定父对象
     *
     * @param canvasObject 父对象引用
     * @param virtual      VideoEditor对象
     */
    public void bindCanvasObjectInternal(CanvasObject canvasObject, Object virtual) {
        this.canvasObject = canvasObject;
        // The virtual argument must be a VirtualVideoEditor, otherwise the cast throws
        // ClassCastException.
        editor = (VirtualVideoEditor) virtual;
    }

    /**
     * 获取绑定的父对象
     *
     * @return 父对象
     */
    public CanvasObject getCanvasObject() {
        return canvasObject;
    }

    /**
     * 回收本对象的资源
     */
    public void recycle() {
        // The null checks let recycle run more than once. Afterwards, methods that touch the lists
        // or the editor throw NullPointerException. The canvasObject reference is kept.
        if (mGroups != null) {
            mGroups.clear();
            mGroups = null;
        }
        if (originalAudios != null) {
            originalAudios.clear();
            originalAudios = null;
        }
        if (mediaList != null) {
            mediaList.clear();
            mediaList = null;
        }
        if (addedMedia != null) {
            addedMedia.clear();
            addedMedia = null;
        }

        editor = null;
    }


}
