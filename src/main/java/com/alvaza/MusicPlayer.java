/*
 * Wraps a VirtualAudio instance as a single-track music player. A data source becomes a Music
 * object that is added to VirtualAudio, and the playback calls pass straight through to it.
 * Listeners are stored in fields and read by one adapter installed in the constructor, so they can
 * be set or replaced at any time; the info listener is instead handed to VirtualAudio directly.
 * The current Music is shared state: volume, mix factor, time range and filter calls change it,
 * and do nothing or return false until setDataSource has run.
 */
package com.alvaza;

import android.content.Context;
import android.util.Log;

import com.alvaza.exception.InitializeException;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MusicFilterType;
import com.alvaza.utils.internal.CoreConfigStore;

//播放引擎，主要用于播放音乐
public class MusicPlayer {
    private VirtualAudio virtualAudio;
    private OnProgressListener progressListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;
    private Music music;
    private OnPreparedListener preparedListener;

    public interface OnPreparedListener {
        void onPrepared(MusicPlayer mp);
    }

    public void setSpeed(float musicSpeed) {
        music.setSpeed(musicSpeed);
    }

    public interface OnInfoListener {
        boolean onInfo(MusicPlayer mp, int what, int arg1, Object extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MusicPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MusicPlayer mp, int what, int extra, Object msg);
    }

    public interface OnProgressListener {
        void onProgress(MusicPlayer mp, float time);
    }

    public MusicPlayer(final Context context) {
        // If the engine is not initialized yet, saved configuration is restored first; a failure
        // is only logged, and construction still goes on.
        if (!CoreHelper.isInitialized()) {
            try {
                CoreConfigStore.restoreAfterCrash(context);
            } catch (InitializeException e) {
                e.printStackTrace();
                Log.e("MusicPlayer", "MusicPlayer : AlvaZa  not be initialized....");
            }
        }
        virtualAudio = new VirtualAudio(context);
        // The adapter reads the listener fields at callback time, so listeners set after
        // construction are still used, and a null field makes that event silent.
        virtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                if (preparedListener != null) {
                    preparedListener.onPrepared(MusicPlayer.this);
                }
            }

            @Override
            public void onGetCurrentPosition(float seconds) {
                if (progressListener != null) {
                    progressListener.onProgress(MusicPlayer.this, seconds);
                }
            }

            @Override
            public void onPlayerCompletion() {
                if (completionListener != null) {
                    completionListener.onCompletion(MusicPlayer.this);
                }
            }

            @Override
            public boolean onPlayerError(int what, int extra, String msg) {
                if (errorListener != null) {
                    return errorListener.onError(MusicPlayer.this, what, extra, msg);
                }
                // Without an error listener the base class answers, which returns false through
                // its two-argument overload.
                return super.onPlayerError(what, extra, msg);
            }
        });
    }

    //设置播放进度的监听器
    public void setProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    //设置播放信息的监听器
    public void setOnInfoListener(OnInfoListener listener) {
        // Each call installs a new wrapper around the given listener; passing null installs one
        // that always returns false.
        virtualAudio.setOnInfoListener(new PlayerControl.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra, Object obj) {
                if (listener != null) {
                    return listener.onInfo(MusicPlayer.this, what, extra, obj);
                }
                return false;
            }
        });
    }

    //建立音频播放环境
    public void build() {
        virtualAudio.build();
    }

    //获取音频播放时间进度
    public float getCurrentPosition() {
        return virtualAudio.getCurrentPosition();
    }

    //获取音频播放总时长
    public float getDuration() {
        return virtualAudio.getDuration();
    }

    //释放播放实例
    public void release() {
        // Both null checks make a second release a no-op.
        if (virtualAudio != null) {
            virtualAudio.cleanUp();
            virtualAudio = null;
        }
        if (music != null) {
            music = null;
        }
    }

    //重置播放环境，但是播放器本身处于使用状态
    public void reset() {
        // Unlike release, this keeps the VirtualAudio for reuse and drops only the current Music.
        virtualAudio.reset();
        if (music != null) {
            music = null;
        }
    }

    //跳转播放的进度
    public void seekTo(float seconds) {
        // The null check makes seeking a no-op after release.
        if (virtualAudio != null) {
            virtualAudio.seekTo(seconds);
        }
    }

    //是否自动重复播放
    public void setAutoRepeat(boolean looping) {
        virtualAudio.setAutoRepeat(looping);
    }

    //设置播放数据源
    public void setDataSource(String path, float volume) {
        // A volume of 0 or less, which is what the one-argument overload passes, uses Music's
        // path-only constructor; any positive value goes to the two-argument one.
        if (volume <= 0) {
            music = new Music(path);
        } else {
            music = new Music(path, volume);
        }
        //清除上次使用的音乐
        virtualAudio.reset();
        // The new Music is already stored in the field even if adding it fails. The
        // InvalidArgumentException is reported as what -9, extra 0, and is dropped when no error
        // listener is set.
        try {
            virtualAudio.addMusic(music);
        } catch (InvalidArgumentException e) {
            if (errorListener != null) {
                errorListener.onError(this, -9, 0, e.getMessage());
            }
        }
    }

    //获取播放状态，是否在播放中
    public boolean isPlaying() {
        return virtualAudio.isPlaying();
    }

    public void setFactor(int factor) {
        if (music != null) {
            // Passes the factor through raw, unlike setVolume, which derives it from a 0..1
            // volume.
            music.setMixFactor(factor);
        }
    }

    //暂停播放
    public void pause() {
        virtualAudio.pause();
    }

    //设置播放的监听器
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    //设置播放的监听器
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    //设置播放的监听器
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    //开始播放
    public void start() {
        virtualAudio.start();
    }

    //停止播放
    public void stop() {
        virtualAudio.stop();
    }

    public boolean setVolume(float volume) {
        if (music != null) {
            // Clamped to 0..1, then scaled to a percentage and truncated: 0.257 gives 25, 1.5
            // gives 100 and -0.3 gives 0.
            volume = Math.max(0, Math.min(1, volume));
            music.setMixFactor((int) (100 * volume));
            return true;
        }
        return false;
    }

    public boolean setTimeRange(float startTime, float endTime) {
        // Same rule as setVolume: without a data source nothing changes and false is returned.
        if (music != null) {
            music.setTimeRange(startTime, endTime);
            return true;
        }
        return false;
    }

    public void setMusicFilter(MusicFilterType type, float pitch) {
        setMusicFilter(type, pitch, null, null);
    }

    public void setMusicFilter(MusicFilterType type, float pitch, MusicFilterType.MusicReverbOption[] echoParam, MusicFilterType.MusicReverbOption[] reverbParam) {
        // A null type or a missing data source makes the call a no-op.
        if (music != null && type != null) {
            music.setMusicFilter(type, pitch, echoParam, reverbParam);
        }
    }

    /**
     * Static accessors return the listeners currently stored on the given player; each may be
     * null.
     */
    public static OnPreparedListener getPreparedListener(MusicPlayer player) {
        return player.preparedListener;
    }

    public static OnErrorListener getErrorListener(MusicPlayer player) {
        return player.errorListener;
    }

    public static OnProgressListener getProgressListener(MusicPlayer player) {
        return player.progressListener;
    }

    public static OnCompletionListener getCompletionListener(MusicPlayer player) {
        return player.completionListener;
    }

    public void setMusicFilter(MusicFilterType musicFilterType) {
        // Uses a pitch of 0.5 and, through the two-argument overload, null echo and reverb
        // options.
        setMusicFilter(musicFilterType, 0.5f);
    }

    public void setDataSource(String path) {
        setDataSource(path, 0.0f);
    }
}
