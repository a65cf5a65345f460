package com.pelvovik.listener;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

/**
 * 获取时间数据接口
 */
public interface TimeDataListener<T>{
    /**
     * 增加数据
     * @param item 操作数据
     * @param changeTime 是否改变时间
     */
    void onAdd(T item, boolean changeTime);

    /**
     * 删除数据
     * @param position 主轨索引
     */
    void onDelete(int position);

    /**
     * 获取最后的播放进度
     */
    int getCurrentPosition();

    /**
     * 获取VideoView
     */
    VirtualVideoView getVideoView();

    /**
     * 获取VirtualVideo
     */
    VirtualVideo getVideo();
}
