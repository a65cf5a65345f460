/*
 * Plays a Music item through RecordMediaPlayer. load sets the source, mix factor and trim range,
 * then prepares and starts playback. The timeline getters turn the item's start and end into
 * milliseconds. The constructor installs one adapter per base callback that forwards to this
 * class's listener fields with this player as the argument; stop clears those fields, so later
 * base callbacks reach no listener.
 */
package com.alvaza.recorder;

import com.alvaza.Music;

import java.io.IOException;

final class RecorderMusicPlayer extends RecordMediaPlayer
{
    public boolean enabled;
    private boolean syncEnabled;

    private Music music;

    private InfoListener infoListener;

    private ErrorListener errorListener;

    private PreparedListener preparedListener;

    private CompletionListener completionListener;

    public RecorderMusicPlayer()
    {
        super();
        TAG = "RecorderCore(Music)";
        registerListeners();
    }

    private void registerListeners()
    {
        // The adapters stay installed for the player's life, and each checks its field for null
        // when the callback arrives.
        super.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(RecordMediaPlayer mp, int what, int extra)
            {
                if (errorListener != null) {
                    // The error result comes from the listener when one is set, otherwise false.
                    return errorListener.onError(RecorderMusicPlayer.this, what, extra);
                }
                return false;
            }
        });
        super.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(RecordMediaPlayer mp)
            {
                if (preparedListener != null) {
                    preparedListener.onPrepared(RecorderMusicPlayer.this);
                }
            }
        });
        super.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(RecordMediaPlayer mp)
            {
                if (completionListener != null) {
                    completionListener.onCompletion(RecorderMusicPlayer.this);
                }
            }
        });
        super.setOnInfoListener(new OnInfoListener() {

            @Override
            public boolean onInfo(RecordMediaPlayer mp, int what, int extra)
            {
                if (infoListener != null) {
                    infoListener.onInfo(RecorderMusicPlayer.this, what, extra);
                }
                // Returns false even when a listener handled the info.
                return false;
            }
        });
    }

    @Override
    public final void stop()
    {
        super.stop();
        preparedListener = null;
        infoListener = null;
        errorListener = null;
        completionListener = null;
    }

    /**
     * 加载音乐,设置音乐混合度与截取范围后开始播放
     */
    public RecorderMusicPlayer load(Music music) throws IOException
    {
        this.music = music;
        setDataSource(music.getMusicPath());
        // The mix factor is divided by 100, so 80 becomes 0.8.
        native_setMixFactor(music.getMixFactor() / 100f);
        enabled = false;

        // The trim range is set before prepare and start.
        setTimeRange(music.getTrimStart(), music.getTrimEnd());

        prepare();
        start();
        return this;
    }

    /**
     * While set, the next tick in range seeks the player to the timeline position once.
     */
    public boolean isSyncEnabled()
    {
        return syncEnabled;
    }

    public void setSyncEnabled(boolean syncEnabled)
    {
        this.syncEnabled = syncEnabled;
    }

    public Music getMusic()
    {
        return music;
    }

    public interface InfoListener
    {
        boolean onInfo(RecorderMusicPlayer player, int what, int extra);
    }

    public interface ErrorListener
    {
        boolean onError(RecorderMusicPlayer player, int what, int extra);
    }

    public interface CompletionListener
    {
        void onCompletion(RecorderMusicPlayer player);
    }

    public interface PreparedListener
    {
        void onPrepared(RecorderMusicPlayer player);
    }

    public int getTimelineStart()
    {
        // Seconds are truncated to milliseconds, so 1.25 gives 1250; load must have set music
        // first.
        return (int)(music.getTimelineStart() * 1000);
    }

    public int getTimelineEnd()
    {
        int endTime = (int)(music.getTimelineEnd() * 1000);
        // An end of zero or less means open-ended and maps to Integer.MAX_VALUE.
        return endTime > 0 ? endTime : Integer.MAX_VALUE;
    }
}
