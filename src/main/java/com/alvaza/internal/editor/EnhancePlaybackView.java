/*
 * Hosts a GL surface view that plays a media list through an EnhanceVideoEditor, which it builds
 * only when needed. Media and audio are collected in playlist and audioObjects first. play, pause
 * and seekTo then call startEditor, which builds and prepares a new editor from them. Requests
 * made before the editor is ready are kept in pendingPlay, paused and pendingSeekPosition, and
 * onEditorReady replays them. After that, edits reach the running editor through applyMedia, a
 * posted runnable reports progress while playing, and reset tears the editor down under the view's
 * lock.
 */
package com.alvaza.internal.editor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.CustomFilterNode;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.view.GL2ViewBase;

import java.util.ArrayList;
import java.util.List;

public class EnhancePlaybackView extends GL2ViewBase implements EditorApi {
    private SurfaceRenderer renderer;
    private EnhanceVideoEditor editor;
    /**
     * Media collected before the editor exists; startEditor copies it into each new editor, and
     * applyMedia keeps it in step with the editor afterwards.
     */
    private EnhanceVideoEditor.MediaList playlist;
    /**
     * Audio added through setAudio, copied into each new editor by startEditor.
     */
    private ArrayList<AudioObject> audioObjects;
    /**
     * -1 means no seek is waiting; onEditorReady replays a value of 0 or more with seekMode and
     * then resets both.
     */
    private int pendingSeekPosition;
    private int seekMode;
    private boolean autoRepeat;
    /**
     * Passed to editor.prepare; the constructor sets it to 0.
     */
    private float fixedAspectRatio;
    /**
     * Becomes true only in onEditorReady; startEditor sets it false, so requests made before the
     * start callback are queued instead of sent.
     */
    private boolean editorReady;
    private boolean pendingPlay;
    /**
     * Set when the playlist is empty or the editor reports an error; onEditorEnded then skips its
     * final progress report, and reset clears it.
     */
    public boolean ended;
    /**
     * Size cap handed to the renderer and the editor; setMaximumWH also limits it to the larger
     * screen side.
     */
    private int maximumWH;
    /**
     * Handed to editor.setFeatureFlag; the default is 1024 * 400 = 409600.
     */
    private int swDecoderSize;
    private boolean paused;
    /**
     * True from the end of startEditor until the editor's start or error callback, so a second
     * startEditor in that window does nothing.
     */
    private boolean started;
    public int videoWidth, videoHeight;
    private boolean lowLatency;
    private SurfaceRenderer.RendererStateListener rendererStateListener;
    public PlaybackListener playbackListener;
    private EnhanceVideoEditor.CustomEventListener infoListener;
    private EnhanceVideoEditor.FrameListener seekCompleteListener;
    private EnhanceVideoEditor.ExtraDrawListener extraDrawListener;
    private EnhanceVideoEditor.ItemListener mediaStatusListener;
    /**
     * True for the length of reset, so startEditor does nothing while the old editor is torn down.
     */
    private boolean resetting;
    private boolean calcSquare;
    private boolean previewFlag;
    /**
     * 0 or less means defaultPreviewFrameRate is used.
     */
    private int previewFrameRate;
    /**
     * Milliseconds between progress callbacks, 16 by default.
     */
    private int progressDelay;

    public EnhancePlaybackView(Context context, AttributeSet attrs) {
        this(context, attrs, false);

    }

    public EnhancePlaybackView(Context context, AttributeSet attrs,
            boolean translucent) {
        super(context, attrs);
        audioObjects = new ArrayList<AudioObject>();
        pendingSeekPosition = -1;
        seekMode = 0;
        fixedAspectRatio = 0.0f;
        maximumWH = 720;
        swDecoderSize = 1024 * 400;
        calcSquare = true;
        previewFrameRate = 0;
        progressDelay = 16;
        // GL setup is skipped in the layout editor preview; otherwise setup throws if
        // EnhanceVideoEditor is not initialized.
        if (!isInEditMode()) {
            setup(translucent, 16, 8);
        }
        // Looked up by class on Marshmallow and later and by service name before;
        // requestAudioFocus and abandonAudioFocus use it.
        audioManager = EditorUtils.hasMarshmallow() ? context.getSystemService(AudioManager.class) :
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 30 when EditorUtils reports support, else 20; getPreviewFrameRate uses it whenever
     * previewFrameRate is 0 or less.
     */
    public static int defaultPreviewFrameRate() {
        return (EditorUtils.isSupported() ? 30 : 20);
    }

    /**
     * Tears down the current editor under the view lock. from=true also drops pending play, pause
     * and seek requests, as stop does; startEditor passes false so that requests made before it
     * survive the rebuild. destroyContext also clears every listener and the progress runnable and
     * releases the shared editor context.
     */
    private void reset(boolean destroyContext, boolean from) {
        synchronized (this) {
            resetting = true;
            ended = false;
            if (from) {
                paused = false;
                pendingPlay = false;
                pendingSeekPosition = -1;
            }
            if (editor != null) {
                // The editor is stopped only while it plays, but it is always reset and released.
                if (editor.isPlaying()) {
                    editor.stop();
                }
                editor.reset();
                editor.release();
                editor = null;
                removeCallbacks(progressRunnable);
                editorReady = false;
                started = false;
            }
            if (destroyContext) {
                progressRunnable = null;
                playbackListener = null;
                extraDrawListener = null;
                mediaStatusListener = null;
                rendererStateListener = null;
                infoListener = null;
                EnhanceVideoEditor.releaseContext(5);
            }
            setKeepScreenOn(false);
            resetting = false;
            // Audio focus is given up even when no editor existed.
            abandonAudioFocus();
        }
    }

    /**
     * Does nothing, so drawable backgrounds are never applied; colors reach the renderer through
     * setBackgroundColor.
     */
    @Override
    public void setBackground(Drawable background) {
    }

    @Override
    public void setBackgroundColor(int color) {
        // Ignored before setup has created a renderer, for example in edit mode, and after
        // destroy.
        if (renderer != null) {
            renderer.setBackgroundColor(color);
        }
    }

    public void setViewBackgroundColor(int color) {
        if (renderer != null) {
            renderer.setViewBackgroundColor(color);
        }
    }

    public void setRequestAudioFocus(boolean anAudioFocusEnabled) {
        audioFocusEnabled = anAudioFocusEnabled;
    }

    public boolean isCalcSquare() {
        return calcSquare;
    }

    /**
     * 设置是否自动计算是否是正方形模式
     */
    public void setCalcSquare(boolean calcSquare) {
        this.calcSquare = calcSquare;
    }

    @Override
    public void setup(boolean translucent, int depthSize, int stencilSize) {
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        setEGLContextClientVersion(3);
        this.initConfig(translucent, depthSize,
                stencilSize);
        renderer = new SurfaceRenderer(this);
        renderer.setSurfaceEventListener(new SurfaceRenderer.SurfaceEventListener() {
            @Override
            public void onSurfaceEvent(SurfaceRenderer renderer, int eventType,
                    int arg, Object obj) {
                if (infoListener != null) {
                    switch (eventType) {
                        case 1:
                            infoListener.onInfo(editor, 3, arg, obj);
                            break;
                        case 2:
                            infoListener.onInfo(editor, 4, arg, obj);
                            break;
                    }
                }
            }
        });
        // Applies a listener set before setup; setRendererStateListener forwards later changes
        // itself.
        renderer.setRendererStateListener(rendererStateListener);
        setRenderer(renderer);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Asks an existing editor to refresh once the new surface exists.
        super.surfaceCreated(holder);
        if (editor != null) {
            editor.refresh();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pauses playback and marks the renderer's surface as gone before the base class tears the
        // surface down.
        if (editor != null && editor.isPlaying()) {
            editor.pause();
        }
        if (renderer != null) {
            renderer.setSurfaceDestroyed(true);
        }
        super.surfaceDestroyed(holder);
    }

    /**
     * With addition true, it first removes every AudioObject from the playlist and clears
     * audioObjects, so the given object replaces the existing audio; with false it is appended. A
     * null object with addition true only clears. The next startEditor uses the stored list; a
     * running editor also gets the call, and its result is returned, otherwise false.
     */
    synchronized public boolean setAudio(AudioObject object, boolean addition) {
        if (addition) {
            if (null != playlist) {
                // Matches are collected first and removed after the loop, so the playlist is not
                // changed while it is iterated.
                ArrayList<M> all = new ArrayList<M>();
                for (M media : (List<M>) (List<?>) playlist) {
                    if (media instanceof AudioObject) {
                        all.add(media);
                    }
                }
                for (M media : all) {
                    playlist.removeMedia(media);
                }
            }
            if (null != audioObjects) {
                audioObjects.clear();
            }
        }
        if (null != object) {
            if (null != audioObjects) {
                audioObjects.add(object);
            }
        }
        if (editor != null) {
            return editor.setAudio(object, addition);
        }
        return false;
    }

    @Override
    synchronized public boolean addMedia(M object) {
        // Only fills the playlist before the editor is ready; returns false for null or once the
        // editor is ready, so later edits must go through applyMedia. The playlist is created on
        // first use.
        if (editorReady || object == null) {
            return false;
        }
        if (playlist == null) {
            playlist = new EnhanceVideoEditor.MediaList();
        }
        return playlist.add(object);
    }

    public boolean applyVisual(VisualM visualM, boolean force) {
        // Passed as firstVisual, so it takes applyMedia's update path and is not inserted into the
        // playlist.
        return applyMedia(visualM, null, null, false, force);
    }

    public boolean applyVisual(VisualM visual, VisualM fixedTexture, boolean matchClip,
            boolean force) {
        // Passed as secondVisual, so an ungrouped visual is first inserted into the playlist next
        // to fixedTexture.
        return applyMedia(null, visual, fixedTexture, matchClip, force);
    }

    public boolean applyTransition(T transition, boolean force) {
        return applyTransition(transition, null, false, force);
    }

    public boolean applyTransitionTo(T transition, boolean force) {
        return applyMedia(transition, null, null, false, force);
    }

    public boolean applyTransition(T transition, VisualM fixedTexture,
            boolean matchClip, boolean force) {
        return applyMedia(null, transition, fixedTexture, matchClip, force);
    }

    /**
     * Returns false unless the editor is ready and a playlist exists. firstVisual is handed to
     * editor.applyMedia as the existing item and secondVisual as the new one. A T, or a VisualM
     * with no group, given as secondVisual is first inserted into the playlist next to
     * fixedTexture, and a distinct firstVisual is then dropped from it. Playback is paused around
     * the editor call and resumed even if that call throws.
     */
    private synchronized boolean applyMedia(M firstVisual,
            M secondVisual, VisualM fixedTexture, boolean matchClip,
            boolean force) {
        if (!editorReady || editor == null || null == playlist) {
            return false;
        }
        boolean removeMedia = false;
        if (null != secondVisual
                && (secondVisual instanceof T
                || secondVisual instanceof VisualM
                && ((VisualM) secondVisual).getGroup() == null)) {
            // A grouped anchor is not used; an ungrouped one has its sort weight cleared before
            // the insertion.
            if (null != fixedTexture) {
                if (fixedTexture.getGroup() != null) {
                    fixedTexture = null;
                } else {
                    fixedTexture.clearSortWeight();
                }
            }
            // Without an anchor, a transition is placed against its own texture with matchClip
            // forced true; applyTransition(t, force) therefore inserts t next to t.getTexture().
            if (null == fixedTexture && secondVisual instanceof T) {
                fixedTexture = ((T) secondVisual).getTexture();
                matchClip = true;
            }
            removeMedia = true;
            playlist.addMedia(secondVisual, fixedTexture, matchClip);
            // When no existing item is given, the playlist entry with the same id stands in for
            // it.
            if (null == firstVisual) {
                firstVisual = playlist.getById(secondVisual.getId());
            }
        }
        // For items that were not inserted, passing the same id as both first and second reduces
        // the call to secondVisual alone.
        if (!removeMedia && null != firstVisual && null != secondVisual
                && secondVisual.getId() == firstVisual.getId()) {
            firstVisual = null;
        }
        boolean pause = editor.isPlaying();
        boolean result = false;
        try {
            if (pause) {
                editor.pause();
            }
            result = editor.applyMedia(firstVisual, secondVisual, fixedTexture,
                    matchClip, force);
        } finally {
            // Runs in finally, so the playlist is trimmed even when the editor call throws; an
            // entry sharing the inserted item's id is kept.
            if (removeMedia && null != firstVisual && null != secondVisual
                    && firstVisual.getId() != secondVisual.getId()) {
                playlist.removeMedia(firstVisual);
            }
            if (pause) {
                editor.start();
            }
        }
        return result;
    }

    /**
     * Frees every playlist item and the stored audio, then resets with pending requests cleared
     * but listeners and the shared context kept, so the view can be filled and played again.
     */
    public void release() {
        if (null != playlist) {
            playlist.releaseAll();
            playlist.clear();
            playlist = null;
        }
        if (null != audioObjects) {
            audioObjects.clear();
        }
        removeCallbacks(progressRunnable);
        stop(false);
    }

    /**
     * Stops the editor, releases the media, then resets with destroyContext, which drops all
     * listeners and the shared editor context. With renderer null, later color, layout and size
     * calls do nothing.
     */
    public void destroy() {
        stopEditor();
        release();
        stop(true);
        renderer = null;
    }

    public boolean isPlaying() {
        return editor != null ? editor.isPlaying() : false;
    }

    public int addCustomFilter(CustomFilterNode customFilterNode) {
        // -4 is returned as is when no ready editor exists.
        return isReady() ? editor.addCustomFilter(customFilterNode)
                : -4;
    }

    public EnhancePlaybackView setPreviewFrameRate(int previewFrameRate) {
        this.previewFrameRate = previewFrameRate;
        return this;
    }

    public int getPreviewFrameRate() {
        return previewFrameRate <= 0 ? defaultPreviewFrameRate()
                : previewFrameRate;
    }

    /**
     * Before the editor is ready, this starts building it and records paused, so onEditorReady
     * shows frame 0 and pauses. Once ready, it pauses the editor, stops progress reports and
     * keep-screen-on, and clears paused.
     */
    public void pause() {
        boolean isPaused = false;
        if (!editorReady) {
            startEditor();
            isPaused = true;
        } else if (editor == null) {
            return;
        } else {
            editor.pause();
            removeCallbacks(progressRunnable);
            setKeepScreenOn(false);
        }
        paused = isPaused;
    }

    public void play() {
        startPlayback(false);
    }

    /**
     * Before readiness, the position and mode are stored for onEditorReady, overwriting any
     * earlier pending seek.
     */
    public void seekTo(int timeMs, int mode) {
        if (!editorReady) {
            startEditor();
            pendingSeekPosition = timeMs;
            seekMode = mode;
        } else if (editor != null) {
            editor.seekTo(timeMs, mode);
        }
    }

    @Override
    public void finalize() throws Throwable {
        try {
            destroy();
        } catch (RuntimeException localRuntimeException) {

        } finally {
            super.finalize();
        }

    }

    /**
     * Builds and prepares a new editor from the playlist and the stored audio. Does nothing while
     * an editor is being built, while reset runs, or without a playlist. An empty playlist instead
     * ends playback and reports error -275 to playbackListener. After prepare, started stays true
     * and editorReady false until the start callback reaches onEditorReady or the error listener
     * clears started.
     */
    synchronized private void startEditor() {
        if (started || resetting || null == playlist) {
            return;
        }
        if (playlist.size() <= 0) {
            started = false;
            ended = true;
            removeCallbacks(progressRunnable);
            if (playbackListener != null) {
                playbackListener.onPlaybackError(EnhancePlaybackView.this, -275, 0);
            }
            return;
        }
        if (infoListener != null) {
            // Info code 2 is sent with a null editor before the old editor is torn down.
            infoListener.onInfo(null, 2, 0, null);
        }
        // Disposes of any previous editor but keeps pending play, pause and seek, which
        // onEditorReady needs.
        reset(false, false);

        editor = new EnhanceVideoEditor();
        editor.setStartListener(startListener);
        editor.setStateListener(stateListener);
        editor.setReadyListener(readyListener);
        editor.setErrorListener(errorListener);
        editor.setInfoListener(infoListener);
        editor.setSeekCompleteListener(seekCompleteListener);
        editor.setMediaStatusListener(mediaStatusListener);
        editor.setExtraDrawListener(extraDrawListener);
        editor.setExtraDrawEnabled(extraDrawEnabled);
        editor.setLowLatency(lowLatency);
        // The playlist is prepared before its items are copied into the editor in list order.
        EnhanceVideoEditor.preparePlaylist(playlist);
        for (int i = 0; i < playlist.size(); i++) {
            editor.addMedia((M) playlist.get(i));
        }
        for (AudioObject audio : audioObjects) {
            editor.addAudio(audio);
        }
        editor.setRenderer(renderer);
        editor.setMaximumWH(maximumWH);
        int fr = getPreviewFrameRate();

        // The decoder size, repeat flag, aspect ratio, frame rate and square setting take effect
        // at this prepare call; later changes to autoRepeat or the decoder size are forwarded
        // separately.
        editor.setFeatureFlag(swDecoderSize);
        editor.prepare(autoRepeat, fixedAspectRatio, fr,
                previewFlag, isCalcSquare());

        started = true;
        editorReady = false;
    }

    public EnhanceVideoEditor getEditor() {
        return editor;
    }

    public EnhanceVideoEditor getVideoEditor() {
        return editor;
    }

    public void stopEditor() {
        // Only a ready editor is stopped, but progress reports and keep-screen-on always stop.
        // Volume keys go back to the default stream, because Integer.MIN_VALUE is
        // AudioManager.USE_DEFAULT_STREAM_TYPE.
        if (editorReady && editor != null) {
            editor.stop();
        }
        removeCallbacks(progressRunnable);
        setKeepScreenOn(false);
        setVolumeStream(Integer.MIN_VALUE);
    }

    public int getCurrentPosition() {
        if (editorReady && editor != null) {
            return editor.getCurrentPosition();
        } else {
            // A seek made before the editor is ready is where it will start.
            return Math.max(pendingSeekPosition, 0);
        }
    }

    public int getDuration() {
        return editor != null ? editor.getDuration() : 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean isEditorReady() {
        if (editorReady && editor != null) {
            // Returns the editor's refresh result, so a ready editor can still report false.
            return editor.refresh();
        }
        return false;
    }

    public void setOnPlaybackListener(PlaybackListener l) {
        playbackListener = l;
    }

    public void setOnSeekCompleteListener(EnhanceVideoEditor.FrameListener onSeekCompleteListener) {
        this.seekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public void setExtraDrawListener(EnhanceVideoEditor.ExtraDrawListener eDrawListener) {
        extraDrawListener = eDrawListener;
    }

    public void setLayoutMode(int mode) {
        if (renderer != null) {
            renderer.setLayoutMode(mode);
        }
    }

    @Override
    public void setLowLatency(boolean enabled) {
        lowLatency = enabled;
    }

    /**
     * onPlaybackStart comes from onEditorReady. onPlaybackProgress comes every progressDelay ms,
     * plus once with the duration at the end. onPlaybackError comes from startEditor or the
     * editor's error listener, which passes its return value back to the editor. onPlaybackStop
     * comes from onEditorEnded.
     */
    public interface PlaybackListener {

        void onPlaybackStart(EnhancePlaybackView playbackView);

        void onPlaybackProgress(EnhancePlaybackView playbackView,
                int progressMs);

        boolean onPlaybackError(EnhancePlaybackView playbackView, int code,
                int subCode);

        void onPlaybackStop(EnhancePlaybackView playbackView);

    }

    public void setAutoRepeat(boolean enabled) {
        // Stored for the next prepare, and pushed to the editor only once it is ready.
        autoRepeat = enabled;
        if (editorReady) {
            if (editor != null) {
                editor.setAutoRepeat(enabled);
            }
        }
    }

    public boolean getAutoRepeat() {
        return autoRepeat;
    }

    public void setMediaObjectStatusUpdatedListener(
            EnhanceVideoEditor.ItemListener l) {
        mediaStatusListener = l;
    }

    public void setOnInfoListener(EnhanceVideoEditor.CustomEventListener listener) {
        infoListener = listener;
    }

    public void setRendererStateListener(SurfaceRenderer.RendererStateListener listener) {
        rendererStateListener = listener;
        if (renderer != null) {
            renderer.setRendererStateListener(listener);
        }
    }

    public void setFixedAspectRatio(float aspectRatio) {
        fixedAspectRatio = aspectRatio;
    }

    public int getMaximumＷＨ() {
        return maximumWH;
    }

    public void setMaximumWH(int wh) {
        // Clamped to the larger screen side: 4096 on a 1080x2400 display becomes 2400. The
        // renderer gets it now, and an editor at the next startEditor.
        wh = Math.min(wh,
                Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
                        Resources.getSystem().getDisplayMetrics().heightPixels));
        maximumWH = wh;
        if (renderer != null) {
            renderer.setMaximumWH(wh);
        }
    }

    public void setSWDecoderSize(int size) {
        swDecoderSize = size;
        // Also applied to an existing editor, whether or not it is ready yet.
        if (null != editor) {
            editor.setFeatureFlag(size);
        }
    }

    public int getSWDecoderSize() {
        return swDecoderSize;
    }

    /**
     * Reports the position every progressDelay ms and reposts itself only while a listener is set
     * and the editor plays; pause, stop, end and error remove it.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            if (playbackListener != null) {
                playbackListener.onPlaybackProgress(EnhancePlaybackView.this,
                        getCurrentPosition());
                if (isPlaying()) {
                    postDelayed(this, progressDelay);
                }
            }
        }
    };

    public int getGetProgressDelayTime() {
        return progressDelay;
    }

    private void setVolumeStream(int volumeStream) {
        // Only an Activity can route the hardware volume keys; other contexts are left alone.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.setVolumeControlStream(volumeStream);
        }
    }

    /**
     * A ready editor is started after taking audio focus, keeping the screen on and restarting
     * progress reports. Otherwise pendingPlay is recorded and the editor is built, and
     * onEditorReady calls play again. fromSurface skips the focus and progress setup. Exceptions
     * are printed, not thrown.
     */
    private void startPlayback(boolean fromSurface) {
        try {
            if (editorReady && editor != null) {
                if (!fromSurface) {
                    requestAudioFocus();
                    setKeepScreenOn(true);
                    // Removing first keeps a single progress loop when play is called repeatedly.
                    removeCallbacks(progressRunnable);
                    postDelayed(progressRunnable, progressDelay);
                    setVolumeStream(AudioManager.STREAM_MUSIC);
                }
                if (!isPlaying()) {
                    editor.start();
                }
            } else {
                pendingPlay = true;
                paused = false;
                startEditor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stop(boolean destroyCotext) {
        reset(destroyCotext, true);
    }

    private EnhanceVideoEditor.StartListener startListener = new EnhanceVideoEditor.StartListener() {
        @Override
        public void onStart(EnhanceVideoEditor videoEditor) {
            // The editor's start signal is what marks it ready.
            onEditorReady(videoEditor);
        }
    };

    private EnhanceVideoEditor.StateListener stateListener = new EnhanceVideoEditor.StateListener() {

        @Override
        public void onSizeChanged(EnhanceVideoEditor videoEditor, int w,
                int h) {
            // Stores the video size and gives the renderer width over height: 1920x1080 gives
            // about 1.78.
            videoWidth = w;
            videoHeight = h;
            if (renderer != null) {
                renderer.setAspectRatio((float) videoWidth / videoHeight);
            }
        }
    };

    private EnhanceVideoEditor.ReadyListener readyListener = new EnhanceVideoEditor.ReadyListener() {
        @Override
        public void onCompleted(EnhanceVideoEditor videoEditor) {
            // The editor's completion callback ends progress reporting and playback state.
            onEditorEnded(videoEditor);
        }
    };

    private EnhanceVideoEditor.ErrorListener errorListener = new EnhanceVideoEditor.ErrorListener() {

        @Override
        public boolean onError(
                EnhanceVideoEditor videoEditor, int code, int subCode) {
            // Marks playback as ended and stops progress before asking playbackListener; returns
            // false when none is set.
            started = false;
            ended = true;
            removeCallbacks(progressRunnable);
            if (playbackListener != null) {
                return playbackListener.onPlaybackError(
                        EnhancePlaybackView.this, code, subCode);
            }
            return false;
        }
    };

    private AudioManager audioManager;
    private boolean audioFocusEnabled;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Transient loss and focus change 0 pause only while playing. Permanent loss pauses
            // and gives up focus. Gain and every other change, including transient loss where
            // ducking is allowed, are ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (!isPlaying()) {
                        return;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    return;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isPlaying()) {
                        pause();
                    }
                    abandonAudioFocus();
                    return;
                case 0:
                    if (!isPlaying()) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            pause();
        }
    };

    private boolean requestAudioFocus() {
        // False without calling AudioManager when audio focus is disabled; otherwise true only
        // when a gain request for the music stream is granted.
        return audioFocusEnabled
                && audioManager.requestAudioFocus(audioFocusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        if (audioFocusEnabled) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    public boolean isReady() {
        return editorReady && editor != null;
    }

    public void onEditorReady(EnhanceVideoEditor videoEditor) {
        // Replays requests queued before readiness, under the view lock. A pending seek wins and
        // cancels a pending pause; with nothing requested, frame 0 is shown. pendingPlay then
        // starts playback, and a pending pause seeks to 0 and pauses. onPlaybackStart comes last,
        // whatever was replayed.
        synchronized (this) {
            editorReady = true;
            started = false;
            if (pendingSeekPosition >= 0) {
                seekTo(pendingSeekPosition, seekMode);
                pendingSeekPosition = -1;
                seekMode = 0;
                paused = false;
            } else if (!paused && !pendingPlay) {
                // nothing requested yet: show the first frame
                seekTo(0, 0);
            }
            if (pendingPlay) {
                pendingPlay = false;
                play();
            }
            if (paused) {
                seekTo(0, 0);
                pause();
            }
            if (playbackListener != null) {
                playbackListener.onPlaybackStart(EnhancePlaybackView.this);
            }
        }
    }

    public void onEditorEnded(EnhanceVideoEditor videoEditor) {
        // Sends a final progress equal to the duration unless the view already ended on an error,
        // then calls onPlaybackStop; screen, focus and volume-key routing are released even
        // without a listener.
        if (playbackListener != null) {
            if (!ended) {
                playbackListener.onPlaybackProgress(EnhancePlaybackView.this,
                        getDuration());
            }
            playbackListener.onPlaybackStop(EnhancePlaybackView.this);
        }
        removeCallbacks(progressRunnable);
        setKeepScreenOn(false);
        abandonAudioFocus();
        setVolumeStream(Integer.MIN_VALUE);
    }


    private boolean extraDrawEnabled;

    @Override
    public boolean addDataSource(M media) {
        return addMedia(media);
    }

    @Override
    public void setFeatureBit(boolean inPreview) {
        previewFlag = inPreview;
    }

    @Override
    public void setExtraDrawEnabled(boolean enabled) {
        extraDrawEnabled = enabled;
        if (editor != null) {
            editor.setExtraDrawEnabled(enabled);
        }
    }

    /**
     * Adds a visual next to hook (before or after it; at the end without hook): to the playlist
     * before playback starts, to the playing editor after.
     */
    public synchronized boolean addVisual(VisualM visual, VisualM hook, boolean before, boolean needsRender) {
        // Once the editor is ready, hook becomes the anchor for applyMedia's insert path, with
        // matchClip false.
        if (editorReady && editor != null) {
            return applyVisual(visual, hook, false, needsRender);
        }
        if (playlist == null) {
            playlist = new EnhanceVideoEditor.MediaList();
        }
        return playlist.addMedia(visual, hook, !before);
    }

    /** Takes a visual out of the playlist (and out of the playing editor). */
    public synchronized boolean removeVisual(VisualM visual, boolean needsRender) {
        // Playlist removal and the editor update are independent; the return value reflects only
        // the playlist.
        boolean removed = playlist != null && playlist.removeMedia(visual);
        if (editorReady && editor != null) {
            editor.updateDataSource(visual, null, visual, false, needsRender);
        }
        return removed;
    }

    public boolean addTransition(T transition, boolean needsRender) {
        // Before readiness the transition is queued with addMedia; once ready it goes through
        // applyMedia's insert path, anchored on its texture.
        if (editorReady && editor != null) {
            return applyTransition(transition, needsRender);
        }
        return addMedia(transition);
    }

    /** Adds a scene group below the custom drawing layer. */
    public boolean addGroup(MGroup group, CustomDrawM customDraw, boolean before, boolean needsRender) {
        return addVisual(group, customDraw, before, needsRender);
    }

    /** Sends a changed group to the playing editor. */
    public boolean updateGroup(MGroup group, boolean needsRender) {
        // Goes through applyMedia's update path, so it returns false until the editor is ready.
        return applyVisual(group, needsRender);
    }

}
