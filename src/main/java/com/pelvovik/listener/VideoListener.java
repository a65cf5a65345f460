package com.pelvovik.listener;

import com.pelvovik.handler.edit.EditDataHandler;

/**
 * 草稿接口
 */
public interface VideoListener {
    /**
     * Returns the current preview playback position, in the same time unit that onSeekTo takes.
     */
    int getCurrentPosition();

    /**
     * 获取最大长度
     */
    int getDuration();

    /**
     * 获取数据集合操作者
     */
    EditDataHandler getParamHandler();

    /**
     * Whether the preview is playing now.
     */
    boolean isPlaying();

    /**
     * seekTo处理并提示文字
     *
     * @param time    时间
     * @param seekTip 是否提示
     */
    void onSeekTo(int time, boolean seekTip);

    /**
     * 预览视频暂停
     */
    void onVideoPause();
}
