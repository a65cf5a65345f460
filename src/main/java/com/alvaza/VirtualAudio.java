/*
 * Plays a list of music tracks through an engine editor and offers static music helpers used by
 * video projects. addMusic turns each Music into an engine AudioObject stored on the Music itself.
 * build then makes a fresh editor, wires its listeners to the caller's listeners and adds those
 * audios. Playback calls do nothing, and positions read 0, until build has run; reset drops both
 * the editor and the music. While playing, a main-thread Runnable reports the position every 100
 * ms.
 */
package com.alvaza;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.AudioFilterUtils;
import com.alvaza.utils.internal.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio-only playback of music tracks (preview of a music before it is added to a video), and the
 * audio helpers of {@link VirtualVideo}: adding music and finding the beats of the music.
 * Times are in seconds.
 */
public class VirtualAudio implements PlayerControl {
    /** Points per second read to find beats. */
    private static final int WAVE_POINTS_PER_SECOND = 20;
    private static final int PROGRESS_DELAY_MS = 100;

    /** Receives the beat times of the music, in seconds. */
    public interface CadenceTimeCallback {
        void onGetCadenceTime(List<Float> times);
    }

    private final Context context;
    private final List<Music> musicList = new ArrayList<>();
    private EnhanceVideoEditor editor;
    private PlayerListener playerListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekCompleteListener;
    private boolean autoRepeat;
    /**
     * Bound to the main looper, so position reports reach listeners on the main thread whatever
     * thread called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Reports the position while playing, every {@link #PROGRESS_DELAY_MS}. */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (playerListener != null) {
                playerListener.onGetCurrentPosition(getCurrentPosition());
            }
            // Reposts itself only while playing, so the chain ends after one final report once
            // playback stops or completes.
            if (isPlaying()) {
                handler.postDelayed(this, PROGRESS_DELAY_MS);
            }
        }
    };

    public VirtualAudio(Context context) {
        this.context = context;
    }

    /**
     * Probes an audio or video file.
     *
     * @return its duration in seconds, or a negative value when it cannot be read
     */
    public static float getMediaInfo(String path, VideoConfig config) {
        return MediaUtils.getMediaInfo(path, config, false);
    }

    /**
     * Adds a music track to a video's lists: its engine audio goes to the original audio (moving
     * with the scenes) when isSetMoveScene, else to the music audio.
     *
     * @throws InvalidArgumentException when the music's file cannot be opened as audio
     */
    public static void addMusicTo(Music music, boolean isSetMoveScene, List<AudioObject> originalAudios,
                                  List<AudioObject> musicAudios, List<Music> musicList, String tag) throws InvalidArgumentException {
        // The checks run before any list changes, so a failed add leaves every list as it was.
        if (music == null) {
            throw new InvalidArgumentException(tag + ": music is null");
        }
        AudioObject audio = AudioFilterUtils.toAudioObject(music);
        if (audio == null) {
            throw new InvalidArgumentException(tag + ": music " + music.getMusicPath() + " is not audio");
        }
        // The audio is stored on the Music because build reads it back with getAudio.
        music.setAudioObject(audio);
        // The Music is listed in either case; only the target audio list differs.
        musicList.add(music);
        if (isSetMoveScene) {
            originalAudios.add(audio);
        } else {
            musicAudios.add(audio);
        }
    }

    /**
     * Finds the beats of the first music: the times where the loudness peaks above
     * {@code threshold} (0..1) of the loudest point. The callback gets an empty list when there is
     * no music or it cannot be read.
     */
    public static void computeCadenceTime(List<Music> musicList, float threshold, CadenceTimeCallback callback) {
        List<Float> times = new ArrayList<>();
        if (musicList != null && !musicList.isEmpty()) {
            Music music = musicList.get(0);
            float duration = music.getDuration();
            // About 20 points a second, at least one: a 30 s track gives 600 points.
            int count = Math.max(1, (int) (duration * WAVE_POINTS_PER_SECOND));
            AudioWavePointInfo wave = EnhanceVideoEditor.getAudioWavePoints(music.getMusicPath(),
                    MiscUtils.s2ms(music.getTrimStart()), MiscUtils.s2ms(duration), count);
            // A peak needs a neighbour on each side, so fewer than three points give no beats.
            if (wave != null && wave.getCount() > 2) {
                int max = 0;
                for (int i = 0; i < wave.getCount(); i++) {
                    max = Math.max(max, wave.getValue(i));
                }
                // threshold is clamped to 0..1. At 0.5 with a loudest value of 80, only points of
                // 40 or more count.
                float level = max * Math.max(0f, Math.min(1f, threshold));
                // Seconds per point: 10 s over 200 points gives 0.05 s.
                float step = duration / wave.getCount();
                for (int i = 1; i < wave.getCount() - 1; i++) {
                    int v = wave.getValue(i);
                    // A beat must be positive, not below its left neighbour and strictly above its
                    // right one, so a flat top is reported once, at its last point.
                    if (v > 0 && v >= level && v >= wave.getValue(i - 1) && v > wave.getValue(i + 1)) {
                        // Times are on the timeline: with the music starting at 3 s, point 40 at
                        // 0.05 s each gives 5.0 s.
                        times.add(music.getTimelineStart() + i * step);
                    }
                }
            }
        }
        // The callback runs on the calling thread before this method returns, with an empty list
        // when nothing was found.
        if (callback != null) {
            callback.onGetCadenceTime(times);
        }
    }

    /** Adds a music to play. */
    public void addMusic(Music music) throws InvalidArgumentException {
        // The list passed for music audio is discarded; what build needs is stored on the Music
        // and in musicList.
        List<AudioObject> audios = new ArrayList<>();
        addMusicTo(music, false, new ArrayList<AudioObject>(), audios, musicList, "AlvaZa(VirtualAudio)");
    }

    /** Prepares the engine with the music added. */
    @Override
    public void build() {
        // Any previous editor is stopped and freed first, so rebuilding does not leave a second
        // engine playing.
        releaseEditor();
        editor = new EnhanceVideoEditor();
        // The listener fields are read when each event fires, so listeners set after build still
        // receive events.
        editor.setReadyListener(new EnhanceVideoEditor.ReadyListener() {
            @Override
            public void onCompleted(EnhanceVideoEditor e) {
                if (playerListener != null) {
                    playerListener.onPlayerCompletion();
                }
            }
        });
        editor.setStartListener(new EnhanceVideoEditor.StartListener() {
            @Override
            public void onStart(EnhanceVideoEditor e) {
                if (playerListener != null) {
                    playerListener.onPlayerPrepared();
                }
            }
        });
        editor.setErrorListener(new EnhanceVideoEditor.ErrorListener() {
            @Override
            public boolean onError(EnhanceVideoEditor e, int what, int extra) {
                // With no listener set, the error counts as unhandled.
                return playerListener != null && playerListener.onPlayerError(what, extra);
            }
        });
        editor.setSeekCompleteListener(new EnhanceVideoEditor.FrameListener() {
            @Override
            public void onFrame(EnhanceVideoEditor e, int positionMs) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(MiscUtils.ms2s(positionMs));
                }
            }
        });
        editor.setInfoListener(new EnhanceVideoEditor.CustomEventListener() {
            @Override
            public boolean onInfo(EnhanceVideoEditor e, int what, int extra, Object obj) {
                return infoListener != null && infoListener.onInfo(what, extra, obj);
            }
        });
        // Tracks without an audio object are skipped.
        for (Music music : musicList) {
            AudioObject audio = music.getAudio();
            if (audio != null) {
                editor.addAudio(audio);
            }
        }
        // Playback repeats when autoRepeat was set before build; setAutoRepeat also applies it to
        // an existing editor.
        editor.prepare(autoRepeat, 0, EnhancePlaybackView.defaultPreviewFrameRate(), true, false);
    }

    private void releaseEditor() {
        if (editor != null) {
            editor.stop();
            editor.release();
            editor = null;
        }
    }

    public void setAutoRepeat(boolean repeat) {
        autoRepeat = repeat;
        if (editor != null) {
            editor.setAutoRepeat(repeat);
        }
    }

    @Override
    public float getCurrentPosition() {
        // Reads 0 before build and after reset.
        return editor != null ? MiscUtils.ms2s(editor.getCurrentPosition()) : 0;
    }

    @Override
    public float getDuration() {
        return editor != null ? MiscUtils.ms2s(editor.getDuration()) : 0;
    }

    @Override
    public boolean isPlaying() {
        return editor != null && editor.isPlaying();
    }

    @Override
    public void pause() {
        if (editor != null) {
            editor.pause();
        }
    }

    /** Stops and forgets the music. */
    @Override
    public void reset() {
        // After reset, build prepares an editor with no music until addMusic is called again.
        releaseEditor();
        musicList.clear();
    }

    @Override
    public void seekTo(float seconds) {
        if (editor != null) {
            editor.seekTo(MiscUtils.s2ms(seconds), 0);
        }
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnPlaybackListener(PlayerListener listener) {
        playerListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void start() {
        if (editor != null) {
            editor.start();
            // Starts the position reports; nothing happens when build has not run.
            handler.post(progress);
        }
    }

    @Override
    public void start(float seconds) {
        // Seeks, then starts; both do nothing without an editor.
        seekTo(seconds);
        start();
    }

    @Override
    public void stop() {
        if (editor != null) {
            // Keeps the editor and the music; only reset or cleanUp free them.
            editor.stop();
        }
    }

    /** Frees the engine. */
    public void cleanUp() {
        // Same as reset.
        reset();
    }
}
