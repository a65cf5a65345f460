/*
 * Wraps an engine playback view in a frame layout and adapts it to the player interfaces. Player
 * controls go to the inner EnhancePlaybackView, with seconds converted to engine milliseconds.
 * Engine callbacks come back through listener fields that are read at the moment each event fires.
 * Scene edits (inserting or removing visuals, refresh) go through a SceneGroupProvider built
 * around this view and the inner view, while audio changes go straight to the inner view. A
 * project is stored with setBuildVirtualVideo and built into this view by build(); onBuilt then
 * calls flush and clearPending on the provider.
 */
package com.alvaza;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.Refreshable;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.editbridge.PlaybackGroupBridge;
import com.alvaza.utils.internal.editbridge.SceneGroupProvider;
import com.alvaza.utils.internal.editbridge.VirtualVideoEditor;

/**
 * The preview of a {@link VirtualVideo}: put it in a layout, call {@link VirtualVideo#build}
 * with it, then play it with {@link #start()}, {@link #pause()}, {@link #seekTo(float)}. Times are
 * in seconds. The picture is drawn by the engine in an {@link EnhancePlaybackView} inside.
 */
public class VirtualVideoView extends FrameLayout implements PlayerControl, BaseVirtualView, Refreshable {
    private final EnhancePlaybackView playbackView;
    private final SceneGroupProvider groupProvider;
    private PlayerListener playerListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekCompleteListener;
    /**
     * Set only by setBuildVirtualVideo; build() does nothing while it is null.
     */
    private VirtualVideo builtVideo;
    private float previewAspectRatio;
    /**
     * Only reported by getPreviewMaxWH until setPreviewMaxWH is called; the constructor never
     * passes this default to the inner view.
     */
    private int previewMaxWH = 960;

    public VirtualVideoView(Context context) {
        this(context, null);
    }

    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playbackView = new EnhancePlaybackView(context, null);
        // The inner view is added with MATCH_PARENT on both axes, so it fills this layout.
        addView(playbackView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Created after the inner view exists, because the provider is given both views.
        groupProvider = new SceneGroupProvider(this, playbackView);
        // Each callback reads playerListener when the event fires, so a listener set later still
        // gets events, and events before one is set are dropped.
        playbackView.setOnPlaybackListener(new EnhancePlaybackView.PlaybackListener() {
            @Override
            public void onPlaybackStart(EnhancePlaybackView view) {
                // The engine's playback start is reported to the listener as onPlayerPrepared.
                if (playerListener != null) {
                    playerListener.onPlayerPrepared();
                }
            }

            @Override
            public void onPlaybackProgress(EnhancePlaybackView view, int progressMs) {
                if (playerListener != null) {
                    // Engine progress arrives in milliseconds and is converted with MiscUtils.ms2s
                    // before it reaches the listener.
                    playerListener.onGetCurrentPosition(MiscUtils.ms2s(progressMs));
                }
            }

            @Override
            public boolean onPlaybackError(EnhancePlaybackView view, int code, int subCode) {
                // With no listener the error is reported to the engine as not handled (false).
                return playerListener != null && playerListener.onPlayerError(code, subCode);
            }

            @Override
            public void onPlaybackStop(EnhancePlaybackView view) {
                if (playerListener != null) {
                    // The engine's stop event is reported as completion.
                    playerListener.onPlayerCompletion();
                }
            }
        });
    }

    /** Binds the project's editor object to this preview. */
    public void bindVirtualObject(VirtualVideoEditor editor) {
        // The editor gets both this view and the inner one before the provider is given the
        // project.
        editor.setViews(this, playbackView);
        // The cast needs the editor's base virtual to be a VirtualVideo; any other type throws
        // ClassCastException.
        groupProvider.setVideo((VirtualVideo) editor.getBaseVirtual());
    }

    public void setBuildVirtualVideo(VirtualVideo video) {
        builtVideo = video;
    }

    /** The project shown, once built. */
    public VirtualVideo getBuildVirtualVideo() {
        return builtVideo;
    }

    public EnhancePlaybackView getInternalView() {
        return playbackView;
    }

    @Override
    public PlaybackGroupBridge getExtVirtualView() {
        return groupProvider;
    }

    @Override
    public View getWordLayout() {
        return this;
    }

    @Override
    public int getPreviewWidth() {
        // The measured size of this layout, which is 0 before the first layout pass.
        return getWidth();
    }

    @Override
    public int getPreviewHeight() {
        return getHeight();
    }

    /** Width / height of the preview; 0 or less to take it from the media. */
    public void setPreviewAspectRatio(float ratio) {
        previewAspectRatio = ratio;
        // The stored ratio and the inner view are updated together, so the getter reports what the
        // inner view was given.
        playbackView.setFixedAspectRatio(ratio);
    }

    public float getPreviewAspectRatio() {
        return previewAspectRatio;
    }

    /** Longest side, in pixels, the preview renders at. */
    public int getPreviewMaxWH() {
        return previewMaxWH;
    }

    public void setPreviewMaxWH(int wh) {
        previewMaxWH = wh;
        playbackView.setMaximumWH(wh);
    }

    @Override
    public void setPreviewFrameRate(int frameRate) {
        playbackView.setPreviewFrameRate(frameRate);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides View's method without calling super: the color goes to the inner view, and
        // this layout's own background stays as it was.
        playbackView.setBackgroundColor(color);
    }

    /** The picture size of the project as the engine renders it. */
    public int getVideoWidth() {
        return playbackView.getVideoWidth();
    }

    public int getVideoHeight() {
        return playbackView.getVideoHeight();
    }

    /** Called by the project when its preview is built: the engine starts with it. */
    public void onBuilt() {
        // flush is called on the provider before clearPending.
        groupProvider.flush();
        groupProvider.clearPending();
    }

    /** Tells the listener about an error (the project could not be built or played). */
    public void notifyError(int code, int extra, String msg) {
        if (playerListener != null) {
            playerListener.onPlayerError(code, extra, msg);
        }
    }

    @Override
    public boolean insertVisual(VisualM visual, VisualM hook, boolean before, boolean needsRender) {
        // Placement before or after hook is left to the provider, and its result is returned as
        // is.
        return groupProvider.addVisual(visual, hook, before, needsRender);
    }

    @Override
    public boolean removeVisual(VisualM visual, boolean needsRender) {
        return groupProvider.removeVisual(visual, needsRender);
    }

    @Override
    public boolean updateAudio(AudioObject audio, boolean addition) {
        // Audio skips the group provider and goes straight to the inner view.
        return playbackView.setAudio(audio, addition);
    }

    @Override
    public void refresh() {
        groupProvider.refresh();
    }

    @Override
    public void build() {
        if (builtVideo != null) {
            try {
                // An InvalidStateException from the build becomes a listener error with code -10,
                // extra 0 and the exception's message; other exceptions propagate to the caller.
                builtVideo.build(this);
            } catch (com.alvaza.exception.InvalidStateException e) {
                notifyError(-10, 0, e.getMessage());
            }
        }
    }

    @Override
    public float getCurrentPosition() {
        // The inner view reports milliseconds; callers get seconds, like every time in this
        // class's public methods.
        return MiscUtils.ms2s(playbackView.getCurrentPosition());
    }

    @Override
    public float getDuration() {
        return MiscUtils.ms2s(playbackView.getDuration());
    }

    @Override
    public boolean isPlaying() {
        return playbackView.isPlaying();
    }

    @Override
    public void pause() {
        playbackView.pause();
    }

    @Override
    public void start() {
        playbackView.play();
    }

    @Override
    public void start(float seconds) {
        // The seek comes before play, so playback starts from the requested time.
        seekTo(seconds);
        start();
    }

    @Override
    public void stop() {
        playbackView.stopEditor();
    }

    /** Stops playback and drops what was built, so the project can be built again. */
    @Override
    public void reset() {
        playbackView.release();
    }

    @Override
    public void seekTo(float seconds) {
        // Seconds are converted with MiscUtils.s2ms, and the second argument to the inner seekTo
        // is always 0 here.
        playbackView.seekTo(MiscUtils.s2ms(seconds), 0);
    }

    /** Seeks to a time in ms. */
    public void seekTo(int ms) {
        // Java picks this overload for an int argument, so seekTo(5) seeks to 5 ms while
        // seekTo(5f) seeks to 5 seconds.
        playbackView.seekTo(ms, 0);
    }

    @Override
    public void setOnPlaybackListener(PlayerListener listener) {
        playerListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        // A null listener clears the inner view's listener; otherwise the wrapper reads
        // infoListener on each event and returns false once it is unset.
        playbackView.setOnInfoListener(listener == null ? null : new com.alvaza.internal.editor.EnhanceVideoEditor.CustomEventListener() {
            @Override
            public boolean onInfo(com.alvaza.internal.editor.EnhanceVideoEditor editor, int what, int arg, Object extra) {
                return infoListener != null && infoListener.onInfo(what, arg, extra);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
        // A null listener clears the inner one; otherwise frame positions in ms are converted to
        // seconds for onSeekComplete.
        playbackView.setOnSeekCompleteListener(listener == null ? null : new com.alvaza.internal.editor.EnhanceVideoEditor.FrameListener() {
            @Override
            public void onFrame(com.alvaza.internal.editor.EnhanceVideoEditor editor, int positionMs) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(MiscUtils.ms2s(positionMs));
                }
            }
        });
    }

    /** Frees the engine; the view cannot play after this. */
    public void cleanUp() {
        playbackView.destroy();
    }
}
