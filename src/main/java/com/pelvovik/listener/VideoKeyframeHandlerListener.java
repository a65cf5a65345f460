package com.pelvovik.listener;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.alvaza.models.MediaObject;

/**
 * 关键帧动画属性执行
 */
public interface VideoKeyframeHandlerListener {
    /**
     * 添加字幕
     * @param wordInfo 字幕数据
     * @param countPreviewTime 是否计算预览时长
     */
    void addKeyframeText(WordInfo wordInfo, boolean countPreviewTime);

    /**
     * 设置图片贴纸
     * @param stickerInfo 贴纸数据
     * @param countPreviewTime 是否计算预览时长
     */
    void addKeyframeSticker(StickerInfo stickerInfo, boolean countPreviewTime);

    /**
     * 添加字幕预设
     * @param wordInfoExt 字幕预设数据
     * @param countPreviewTime 是否计算预览时长
     */
    void addKeyframeWordExt(WordInfoExt wordInfoExt, boolean countPreviewTime);

    /**
     *添加字幕模板
     * @param wordTemplateInfo  字幕模板数据
     * @param countPreviewTime 是否计算预览时长
     */
    void addKeyframeWordTemplate(WordTemplateInfo wordTemplateInfo, boolean countPreviewTime);

    /**
     * 增加媒体数据
     * @param media 媒体数据
     * @param time  位置和时间
     * @param countPreviewTime 是否计算预览时长
     */
    void addKeyframeMedia(MediaObject media, int[] time, boolean countPreviewTime);

    /**
     * 增加画中画数据
     * @param collageInfo 画中画数据
     * @param countPreviewTime 是否计算预览时长
     */
    void addKeyframePIP(CollageInfo collageInfo, boolean countPreviewTime);

    /**
     * 添加音乐
     *
     * @param soundInfo 音乐数据
     * @param countPreviewTime 是否计算预览时长
     */
    void addKeyframeMusic(SoundInfo soundInfo, boolean countPreviewTime);

    /**
     * Sets the playback progress of a main-track media item; time carries its position and time,
     * as in addKeyframeMedia.
     */
    void setMediaProgress(int progress, MediaObject media, int[] time, EditDragMediaView view);

    /**
     * Sets the playback progress of a picture-in-picture item, shown through the given drag view.
     */
    void setPIPProgress(int progress, CollageInfo collageInfo, EditDragMediaView view);

    /**
     * Sets the progress of an image sticker; the view is the drag box that shows it.
     */
    void setStickerProgress(int progress, EditDragView view, StickerInfo stickerInfo);

    /**
     * Sets the progress of a subtitle preset item, shown through the given drag view.
     */
    void setWordExtProgress(int progress, EditDragView view, WordInfoExt wordInfoExt);

    /**
     * Sets the progress of a subtitle item, shown through the given drag view.
     */
    void setWordProgress(int progress, EditDragView view, WordInfo wordInfo);
}
