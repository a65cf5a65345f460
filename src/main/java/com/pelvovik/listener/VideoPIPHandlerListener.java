/*
 * Declares editing operations on a picture-in-picture item: copy, split, freeze, delete, flip,
 * reset, cutout, angle and progress changes. It also binds the drag, border and back views used to
 * show the item. Several operations return a boolean whose meaning is left to the implementer.
 */
package com.pelvovik.listener;

import android.widget.ImageView;

import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.alvaza.models.MediaObject;

/**
 * 画中画素材,编辑器常用操作
 */
public interface VideoPIPHandlerListener {
    /***
     * 增加关键帧数据
     *
     * @param countPreviewTime 是否计算预览时长
     */
    void addKeyframe(boolean countPreviewTime);

    void dragPIPMedia(int index);

    /**
     * 隐藏拖拽框
     */
    void hideDragView();

    /**
     * 编辑素材
     */
    boolean onCopy();

    void onCutout(MediaObject mediaObject);

    /**
     * 删除拼图
     */
    boolean onDeleteMix();

    /**
     *  水平镜像
     */
    void onFlipHorizontal();

    /**
     * 垂直镜像
     */
    void onFlipVertical();

    boolean onFreeze();

    /**
     * 设置进度和效果
     *
     * @param progress -1 代表原始出厂声音  0 代表音乐音量值
     *                 从 0-100 属性值
     */
    void onProgress(int progress);

    /**
     * 执行重置
     */
    void onReset();

    /**
     * 编辑分割
     */
    boolean onSplit();

    /**
     * 释放内存
     */
    void release();

    void setAngle();

    /**
     * Hands over the drag view, border line view and back image view that the implementer works
     * with.
     */
    void setDrag(EditDragMediaView mDragView, DragBorderLineView mBorderLineView, ImageView mBackView);
}
