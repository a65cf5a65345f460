/*
 * Plays a media file into a PreviewFrame that the constructor inserts into the preview, and keeps
 * the player in step with the recording timeline. seek converts timeline time into a position
 * relative to player.startTime, activates the frame when it has no content yet, and plays, pauses
 * or reseeks the player depending on whether that position lies in the trim window from setTrim.
 * setPlaying and setSpeed pass play state and speed to the player; reset rewinds it and release
 * frees it.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.modal.PreviewFrame;

import java.io.IOException;

/**
 * @brief 播放媒体源,依赖RecordMediaPlayer
 */
class PlayerSource implements RecorderLayer
{
    private final PreviewFrame filters;

    private long offset;

    private long trimEnd;

    private boolean visible = true;

    private RecordMediaPlayer player;

    private long currentTime;

    private boolean playing;

    private AEFragmentInfo.FlexibleTimeParam timeParam;

    private float rate;

    private final RecorderPreviewUtil previewUtil;

    /**
     * Holds the name argument, not the media path, and serves as the log tag.
     */
    private final String path;

    public PlayerSource(String name, RecorderPreviewUtil previewUtil, String path, PreviewFrame filters, int dimension,
            final boolean isAudio) throws IOException
    {
        this.path = name;
        this.previewUtil = previewUtil;
        this.filters = filters;
        filters.setActive(false);
        previewUtil.insertLayer(filters, dimension);

        // Without a path no player is created, and the null checks below skip the player steps.
        if (path != null) {
            player = new RecordMediaPlayer(previewUtil);
            player.setDataSource(path);
            // Video loops while audio plays once; decoding is done in software, and playback
            // starts right away.
            player.setLooping(!isAudio);
            player.setRenderTarget(filters);
            player.setHardwareDecoder(false);
            player.start();
        }
    }

    public void setTrim(float start, float end)
    {
        // Seconds become milliseconds. For example, start 1.5 and end 0 give offset 1500 and
        // trimEnd Long.MAX_VALUE, since an end of zero or less means no end.
        offset = (int)(start * 1000);
        trimEnd = (int)(end * 1000);
        if (trimEnd <= 0) {
            trimEnd = Long.MAX_VALUE;
        }
    }

    public void resume()
    {
        filters.setActive(false);
        if (player != null && player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void setVisibility(boolean b)
    {
        visible = b;
        if (!b) {
            filters.setActive(false);
        }
    }

    @Override
    public void reset()
    {
        filters.setActive(false);
        currentTime = 0;
        playing = false;
        if (player != null) {
            player.seekTo(0);
            player.pause();
        }
    }

    public PlayerSource setRate(float rate)
    {
        this.rate = rate;
        return this;
    }

    public PlayerSource setTimeParam(AEFragmentInfo.FlexibleTimeParam timeParam)
    {
        this.timeParam = timeParam;
        return this;
    }

    @Override
    public void seek(long t)
    {
        // Public seeks use force=true, which the private seek ignores while playing.
        seek(t, true);
    }

    /**
     * @param force 是否一定seek
     */
    private void seek(long time, boolean force)
    {
        // During playback, only the unforced seek from setPlaying moves the player.
        if (playing && force) {
            return;
        }
        currentTime = time;
        if (visible) {
            // A frame with no content is activated and the player is flagged for seeking. Outside
            // realtime mode, startTime is anchored at this time, so the offset computed below
            // starts from 0.
            if (!filters.hasContent()) {
                filters.setActive(true);
                if (player != null && player.isPrepared()) {
                    player.setSeeking(true);
                    if (!RecorderManager.getInstance().isRealtime()) {
                        player.startTime = time;
                    }
                }
            }

            if (player != null && player.isPrepared()) {
                // Example: startTime 0, offset 1000, duration 4000 and currentTime 9500 give
                // offSetTime 9500 and pts (9500-1000) % 4000 = 500, so looped media wraps around.
                int offSetTime = (int)(currentTime - player.startTime);
                if (offSetTime >= offset && offSetTime <= trimEnd) {
                    long pts = (offSetTime - offset) % player.getDuration();
                    if (player.isSeeking()) {
                        // A seek happens on a forced call or when the player has drifted 200 ms or
                        // more from pts; the seeking flag is cleared either way.
                        if (force || Math.abs(player.getCurrentPosition() - pts) >= 200) {
                            Logger.debug(path,
                                    "Player seek, current:" + player.getCurrentPosition() + ", update pts:" + pts
                                            + ",speed:" + player.getSpeed() + ",duration:"
                                            + player.getDuration());
                            player.seekTo((int) pts);
                        }
                        player.setSeeking(false);
                    }
                    if (force && !player.isPlaying()) {
                        // While recording, a forced seek pauses the player only once preview time
                        // passes its duration by more than 200 ms; otherwise the player is paused
                        // at once.
                        if (RecorderCore.isRecording()) {
                            // 录制时
                            if (previewUtil != null
                                    && previewUtil.getCurrentTime() > player.getDuration() + 200) {
                                // 录制时间已超过播放时长
                                player.pause();
                            }
                        } else {
                            player.pause();
                        }
                    } else if (!player.isNativePlaying()) {
                        // Back inside the trim window, a player paused outside it plays again.
                        player.start();
                    }
                } else if (player.isPlaying()) {
                    // Outside the trim window, a playing player is paused.
                    player.pause();
                }
            }
            // Runs only when a time parameter is set and the rate is infinite. The computed
            // progress is scaled by the duration, and a gap of more than 500 ms triggers a seek.
            if (timeParam != null && Float.isInfinite(getRate())) {
                int currentPosition = (int)(FragmentTimeLine.computeProgress(timeParam, player.getDuration() / 1000f,
                        getRate(), (currentTime - offset) / 1000f) * player.getDuration());
                if (Math.abs(currentPosition - player.getCurrentPosition()) > 500) {
                    player.seekTo(currentPosition);
                }
            }
        } else if (filters.hasContent()) {
            // An invisible layer whose frame has content is deactivated through resume.
            resume();
        }
    }

    @Override
    public void release()
    {
        if (player != null) {
            player.release();
            player.stop();
            player = null;
        }
        filters.detach();
        filters.releaseInternalFrame();
    }

    @Override
    public void setPlaying(boolean playing, boolean force)
    {
        this.playing = playing;
        if (player != null && player.isPrepared()) {
            if (force) {
                // A forced change clears startTime and reseeks to the manager's current time with
                // force=false, which the playing check does not block.
                player.startTime = 0;
                player.setSeeking(true);
                seek(RecorderManager.getInstance().getCurrentTime(), false);
            }
            if (playing) {
                player.start();
            } else {
                player.pause();
            }
        }
    }

    @Override
    public void setSpeed(double speedControl)
    {
        if (player != null) {
            // The player speed is the reciprocal, so a speedControl of 2 plays at 0.5.
            player.setSpeed(1 / speedControl);
        }
    }

    private float getRate()
    {
        return rate;
    }

    @Override
    public boolean isVisibility()
    {
        return visible;
    }
}
