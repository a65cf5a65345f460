/*
 * Declares what the music-video editing host offers its parts: the preview container, editor
 * objects, playback position, duration and play state, seeking, aspect ratio, edit parameters and
 * a confirm callback.
 */
package com.pelvovik.demo.musicvideo.handler;

import android.widget.FrameLayout;

import com.pelvovik.handler.edit.EditDataHandler;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

/**
 * @说明:　接口
 * MusicVideoHandlerListener 播放、拖动、移动监听
 */
public interface MusicVideoHandlerListener {

    FrameLayout getContainer();

    void onSeekTo(int pos, boolean seek);

    void setAsp(float asp);

    VirtualVideo getEditorVideo();

    VirtualVideoView getEditor();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    EditDataHandler getParamHandler();

    void onSure(boolean removeTimeline);
}
