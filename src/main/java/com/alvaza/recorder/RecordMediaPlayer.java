/*
 * Java front for a native media player that decodes a file into a preview frame. Callers set the
 * data source, time range and render target, then call start, pause or seekTo. Before the player
 * is prepared, these calls trigger one asynchronous native prepare and record the request in
 * flags. Native code reports back through postEventFromNative, which posts messages to an
 * EventHandler on a looper. The prepared message then replays the pending start, pause and seek.
 * While playing, a repeating runnable reports the scaled position to a listener.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceTextureHolder;
import com.alvaza.recorder.modal.PreviewFrame;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

class RecordMediaPlayer {

    public String TAG = "RecorderCore(player)";
    public long handle;
    private RecorderPreviewUtil previewUtil;
    private PreviewFrame renderTarget;

    private EventHandler eventHandler;

    /**
     * A value of -1 means no pending seek. A seek requested before preparation is stored here and
     * applied when the prepared message arrives.
     */
    private int seekPosition = -1;
    /**
     * Playable range bounds reported by the native player in the prepared and range-changed
     * messages; they are -1 until then and again after reset or release.
     */
    private int inPosition = -1;
    private int outPosition = -1;
    /**
     * Blocks a second native_prepareAsync while one is pending. It is cleared by the prepared
     * message and by reset.
     */
    private boolean prepareCalled;
    /**
     * Requests made before preparation. The prepared message applies a start in preference to a
     * pause, and both flags are then cleared.
     */
    private boolean stopRequested;
    private boolean startRequested;
    private boolean prepared;
    /**
     * Clock time (ms) the owning layer counts this player's position from.
     */
    public long startTime;
    private boolean seeking;
    private long m_nNativeContext; // accessed by native methods
    private boolean looping;
    /**
     * Scales the positions and durations the getters report.
     */
    private double speed = 1d;

    private OnPositionListener positionListener;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener infoListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    public RecordMediaPlayer() {
        this(null);
    }

    public RecordMediaPlayer(RecorderPreviewUtil previewUtil) {
        initNative();
        this.previewUtil = previewUtil;
    }

    //init all
    private void initNative() {
        // Construction requires the editor's global initialization to have happened first;
        // otherwise it throws IllegalStateException.
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        // Events go to the calling thread's looper if it has one, otherwise to the main looper.
        // With neither, native events are dropped and no position polling happens.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        // Only a weak reference goes to native code, so callbacks through postEventFromNative get
        // null once this player has been collected.
        native_setup(new WeakReference<>(this), RecorderManager.getInstance().isDebugEnabled());
    }

    /**
     * Reports the position, then reschedules itself 300 ms later. Removing it before posting keeps
     * at most one copy queued.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != positionListener) {
                positionListener
                        .onPosition(RecordMediaPlayer.this.getCurrentPosition());
            }
            if (null != eventHandler) {
                eventHandler.removeCallbacks(progressRunnable);
                eventHandler.postDelayed(progressRunnable, 300);
            }
        }
    };

    private void startInternal() {
        // m_nNativeContext is never assigned in Java; a nonzero value means native setup left a
        // live context.
        if (m_nNativeContext != 0) {
            native_start();
            if (eventHandler != null) {
                // The first position report comes 100 ms after starting; after that the runnable
                // repeats every 300 ms.
                eventHandler.postDelayed(progressRunnable, 100);
            }
        }
    }

    private void pauseInternal() {
        native_pause();
        if (eventHandler != null) {
            eventHandler.removeCallbacks(progressRunnable);
        }
    }

    private void resetPositions() {
        outPosition = inPosition = -1;
    }

    public final void prepare() {
        if (!prepareCalled && m_nNativeContext != 0) {
            // The result arrives asynchronously as message 1 on the event handler.
            native_prepareAsync();
            prepareCalled = true;
        }
    }

    public final void start() {
        logDebug("start");
        // Before preparation, start only triggers prepare and records the request for message 1 to
        // replay. Once prepared, it starts native playback only if it is not already running.
        if (!prepared) {
            prepare();
            startRequested = true;
        } else {
            if (!isNativePlaying()) {
                startInternal();
            }
        }
    }

    public void stop() {
        logDebug("stop");
        if (m_nNativeContext != 0) {
            native_stop();
            if (eventHandler != null) {
                eventHandler.removeCallbacks(progressRunnable);
            }
        }
    }

    public final void pause() {
        logDebug("pause");
        if (m_nNativeContext != 0) {
            // Before preparation, a pause records a pause request that cancels any pending start.
            if (!prepared) {
                prepare();
                stopRequested = true;
                startRequested = false;
            } else {
                pauseInternal();
            }
        }
    }

    public final void reset() {
        // Returns to the unprepared state and clears pending start, pause, seek and range, so the
        // next start, pause or seek prepares again.
        logDebug("resetAndPlay");
        if (null != eventHandler) {
            eventHandler.removeCallbacks(progressRunnable);
        }
        if (m_nNativeContext != 0) {
            native_reset();
        }
        resetPositions();
        prepared = false;
        prepareCalled = false;
        stopRequested = startRequested = false;
        seekPosition = -1;
    }

    public void release() {
        // Every listener is dropped so late events reach none. The player is detached from any mix
        // recorder before the native release, and polling stops.
        resetPositions();
        onCompletionListener = null;
        onErrorListener = null;
        infoListener = null;
        onPreparedListener = null;
        onVideoSizeChangedListener = null;
        onSeekCompleteListener = null;
        positionListener = null;
        if (m_nNativeContext != 0) {
            setMixRecorder(null);
            native_release();
        }
        if (null != eventHandler) {
            eventHandler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void finalize() {
        // Frees native state at collection time if the context is still nonzero.
        if (m_nNativeContext != 0) {
            native_finalize();
        }
    }

    /**
     * @param speed speed to modify
     */
    public RecordMediaPlayer setSpeed(double speed) {
        // Active playback is paused before the speed changes and is not restarted here.
        if (isNativePlaying()) {
            pause();
        }
        this.speed = speed;
        logDebug("Play speed:" + speed);
        native_setSpeed(speed);
        return this;
    }

    public double getSpeed() {
        return speed;
    }

    public final void setDataSource(String srcPath) throws IOException {
        // Null or nonexistent paths are rejected with IOException before native code sees them.
        if (srcPath == null || !new File(srcPath).exists()) {
            throw new IOException("Invalid path: " + srcPath);
        }
        native_setDataSource(srcPath.trim());
    }

    public final void setHardwareDecoder(boolean enabled) {
        native_enableHWDecoder(enabled);
    }

    /**
     * @param start start in seconds
     * @param end   end in seconds
     */
    public final void setTimeRange(float start, float end) {
        // Seconds become truncated milliseconds, so 2.5 s becomes 2500.
        native_setTimeRange((int) (start * 1000), (int) (end * 1000));
    }

    public final void setRenderTarget(PreviewFrame renderTarget) {
        // Kept so the render callback and the range-changed message can reach the frame. The
        // argument is dereferenced at once, so it must not be null.
        this.renderTarget = renderTarget;
        native_setOutputFrame(renderTarget.getInternalFrame());
    }

    /**
     * @param recorder instance
     */
    public void setMixRecorder(Recorder recorder) {
        native_setMixHandle(recorder);
    }

    /**
     * @param mix mix factor
     */
    public native void native_setMixFactor(float mix);

    public final void setAutoRepeat(boolean repeat) {
        native_setAutoRepeat(repeat);
    }

    public final void seekTo(int msec) {
        // Before preparation, the position is stored and prepare is triggered, and message 1 then
        // seeks to it. A later call before preparation overwrites the earlier position.
        if (prepared) {
            logDebug("seekTo " + msec);
            seekNativeTo(msec);
        } else {
            seekPosition = msec;
            prepare();
        }
    }

    private void seekNativeTo(int msec) {
        if (m_nNativeContext != 0) {
            native_seekTo(msec);
        }
    }

    public final boolean isNativePlaying() {
        if (m_nNativeContext != 0) {
            return native_isPlaying();
        }
        return false;
    }

    public boolean isPlaying() {
        // Reports the prepared flag, not whether native playback is running; isNativePlaying
        // answers that.
        return prepared;
    }

    public final int getCurrentPosition() {
        // The native position is scaled by speed, so 1000 ms at speed 2.0 gives 2000. The cast
        // truncates.
        return (int) (native_getCurrentPosition() * speed);
    }

    public final int getDuration() {
        return (int) (native_getDuration() * speed);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isSeeking() {
        // Only setSeeking changes this flag; the player never sets it from native events.
        return seeking;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public boolean isLooping() {
        // Only this field stores the looping flag and nothing here passes it to native code;
        // setAutoRepeat is what reaches the native player.
        return looping;
    }

    public RecordMediaPlayer setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    /**
     * Called from native code with the weak reference passed to native_setup. Event 300 is
     * answered at once on the calling thread with a render result. Every other event becomes a
     * handler message, and null is returned.
     */
    private static Object postEventFromNative(Object camera_ref,
                                              int what, int arg1, int arg2, Object obj) {
        RecordMediaPlayer mediaPlayer = (RecordMediaPlayer) ((WeakReference) camera_ref)
                .get();
        if (mediaPlayer == null) {
            return null;
        }
        if (what == 300) {
            // arg1 of 0 asks for a Surface, and any other value asks for a native attach.
            return mediaPlayer.getRenderResult(arg1 == 0);
        }
        if (mediaPlayer.eventHandler != null) {
            Message m = mediaPlayer.eventHandler.obtainMessage(what, arg1,
                    arg2, obj);
            mediaPlayer.eventHandler.sendMessage(m);
        }
        return null;
    }

    private void logDebug(String message) {
        if (RecorderManager.getInstance().isDebugEnabled()) {
            Log.d(TAG, message);
        }
    }

    /**
     * In Surface mode, it wraps the target layer's SurfaceTexture, held directly or in a
     * SurfaceTextureHolder, in a new Surface. In the other mode it returns true if the preview
     * attaches the target natively, and null otherwise. It also returns null with no target or an
     * unrecognized layer object.
     */
    private Object getRenderResult(boolean withSurface) {
        if (renderTarget != null) {
            if (withSurface) {
                Object output = previewUtil.getLayerObject(renderTarget);
                if (output instanceof SurfaceTextureHolder) {
                    return new Surface(((SurfaceTextureHolder) output).getSurfaceTexture());
                } else if (output instanceof SurfaceTexture) {
                    return new Surface((SurfaceTexture) output);
                }
            } else {
                return previewUtil.attachNative(renderTarget) ? true : null;
            }
        }
        return null;
    }

    /**
     * This is an inner class, so the fields it sets, such as prepared and the range, belong to the
     * enclosing player, which is the same object as player.
     */
    @SuppressLint("HandlerLeak")
    public class EventHandler extends Handler {

        private RecordMediaPlayer player;

        public EventHandler(RecordMediaPlayer mediaPlayer, Looper looper) {
            super(looper);
            player = mediaPlayer;
        }

        @Override
        public void handleMessage(Message msg) {
            // Events that arrive after the native context is gone are ignored.
            if (player.m_nNativeContext == 0) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // nothing to do
                    break;
                case 1: // prepared
                    inPosition = msg.arg1;
                    outPosition = msg.arg2;
                    prepared = true;
                    prepareCalled = false;
                    // The pending request is replayed first, then any stored seek, and only then
                    // is the prepared listener told.
                    if (startRequested) {
                        startRequested = stopRequested = false;
                        startInternal();
                    } else if (stopRequested) {
                        stopRequested = startRequested = false;
                        pauseInternal();
                    }
                    if (seekPosition >= 0) {
                        seekNativeTo(seekPosition);
                        seekPosition = -1;
                    }
                    if (null != onPreparedListener) {
                        onPreparedListener.onPrepared(player);
                    }
                    break;
                case 2: // playback complete
                    if (null != onCompletionListener) {
                        onCompletionListener.onCompletion(player);
                    }
                    if (null != eventHandler) {
                        // Polling stops once playback completes.
                        removeCallbacks(progressRunnable);
                    }
                    break;
                case 4: // seek complete
                    if (null != onSeekCompleteListener) {
                        onSeekCompleteListener.onSeekComplete(
                                RecordMediaPlayer.this, msg.arg1);
                    }
                    break;
                case 5: // playable range changed
                    inPosition = msg.arg1;
                    outPosition = msg.arg2;
                    if (null != onVideoSizeChangedListener) {
                        onVideoSizeChangedListener.onVideoSizeChanged(player,
                                inPosition, outPosition);
                    }
                    // Range updates are also pushed to the render target so the frame knows the
                    // playable span.
                    if (null != renderTarget) {
                        renderTarget.setRange(inPosition, outPosition);
                    }
                    break;
                case 100: // error
                    boolean ret = false;
                    if (null != onErrorListener) {
                        ret = onErrorListener.onError(player,
                                msg.arg1, msg.arg2);
                    }
                    // The error is logged only when no listener returned true.
                    if (!ret) {
                        Log.e(TAG, "Player error (" + msg.arg1 + ","
                                + msg.arg2 + ")");
                    }
                    if (null != eventHandler) {
                        // Polling stops after an error.
                        removeCallbacks(progressRunnable);
                    }
                    break;
                case 200: // info
                    if (null != infoListener) {
                        infoListener.onInfo(player, msg.arg1,
                                msg.arg2);
                    }
                    break;
                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }

    public interface OnPositionListener {
        void onPosition(int currentPos);
    }

    public final void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared(RecordMediaPlayer mp);
    }

    public final void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public interface OnCompletionListener {
        void onCompletion(RecordMediaPlayer mp);
    }

    public final void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public interface OnInfoListener {
        boolean onInfo(RecordMediaPlayer mp, int what, int extra);
    }

    public final void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public interface OnErrorListener {
        boolean onError(RecordMediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(RecordMediaPlayer mp, int position);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(RecordMediaPlayer mp, int inPosition,
                                int outPosition);
    }

    /**
     * Initialize native setup...
     */
    public static native void native_init();

    /**
     * Release all native setup...
     */
    private native void native_release();

    private synchronized native boolean native_getSnapshot(long i, Bitmap bmp,
                                                           boolean checkline);

    private native void native_setVideoSurface(Surface surface);

    private native void native_setTimeRange(int start, int end);

    private native void native_setRateRange(long tbegin1, long tend1,
                                            float rate);

    private native void native_prepareAsync();

    private native void native_setAutoRepeat(boolean isAutoRepeat);

    private native void native_setOutputFrame(Object frame);

    private native void native_setSpeed(double speed);

    private native void native_setDataSource(String srcPath);

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native void native_seekTo(int msec);

    private native boolean native_isPlaying();

    private native void native_start();

    private native void native_stop();

    private native void native_pause();

    private native void native_reset();

    private native void native_mute(boolean mute);

    private native void native_setup(Object weakThis, boolean isDebug);

    private native void native_setMixHandle(Object recorder);

    private native void native_enableHWDecoder(boolean use);

    private native void native_enableDropFrame(boolean enable);

    private native void native_finalize();
}
