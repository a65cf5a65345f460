/*
 * Drives a native recorder through a worker HandlerThread. Start, stop and frame-encode requests
 * are posted as messages 1, 2 and 3 to that thread, so the native start, stop and encode calls run
 * there. The native side calls back through postEventFromNative: an error leads to an obligatory
 * stop plus failure reports, and progress is stored and forwarded to RecorderManager. The flags
 * recording, starting, requested and paused decide whether frames from pushFrames reach native
 * code. The requested flag allows only one pending stop until stopRecording clears it. Most
 * configuration goes through native_applyFeature with a feature number and its arguments.
 */
package com.alvaza.recorder;

import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.MusicFilterType;
import com.alvaza.recorder.camera.RecorderLogger;
import com.alvaza.utils.Log;

import java.lang.ref.WeakReference;

class Recorder implements Handler.Callback {
    /**
     * Set by requestStop and cleared only by stopRecording. While it is true, pushFrames drops
     * frames and further stop requests return false.
     */
    private boolean requested;
    private Handler handler;
    private HandlerThread workerThread;
    /**
     * release calls native_release only while this is nonzero.
     */
    private long m_lNativeContext;
    private boolean recording;
    private boolean paused;
    private boolean starting;
    private StatusListener listener;
    /**
     * Written by native progress events and reset to 0 by start. The preview adds it to the
     * recorded duration to get the recording timestamp.
     */
    private int progress;
    private boolean mirror;
    /**
     * When set, handleStart does not start native recording and requests a non-obligatory stop
     * instead of reporting a begin.
     */
    private boolean skipStart;
    private boolean framesEnabled;

    /**
     * native_setup gets only a weak reference, so native code does not keep this object alive. The
     * handler is bound to the worker looper, so handleMessage runs on that thread.
     */
    public Recorder(int transmitMode) {
        native_setup(new WeakReference<>(this), RecorderManager.getInstance().isForTransmit(), transmitMode);
        workerThread = new HandlerThread("RecorderThread-" + hashCode() + "(" + transmitMode + ")");
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), this);
    }

    private synchronized void setRecording(boolean recording) {
        this.recording = recording;
    }

    private void handleStart() {
        int ret = 0;
        String errorMsg = "";
        // This default is what postRecordBegin receives when native start returns a positive
        // value.
        int startResult = 1;
        if (!skipStart) {
            MusicFilterType musicFilterType = RecorderManager.getInstance().getFilterType();
            if (musicFilterType != null) {
                setMusicType(musicFilterType.ordinal());
            }
            setQualityMode(RecorderManager.getInstance().getVideoQualityMode());
            int captureMode = RecorderManager.getInstance().getCaptureMode();
            if (captureMode > 0) {
                setCaptureMode(captureMode);
            }
            // With skipStart set, ret stays 0 and goes through the failure branch below, so the
            // listener still receives a status.
            ret = native_startRecord();
        }

        String logstr;
        // Zero or negative means failure. A known code is swapped for its app result and message.
        // An unknown code is logged and passed on raw.
        if (ret <= 0) {
            NativeErrorInfo errorInfo = NativeErrorInfo.fromCode(ret);
            if (errorInfo != null) {
                errorMsg = errorInfo.errorInfo;
                ret = errorInfo.appResult;
                logstr = "onStartRecord:" + ret + "," + errorMsg;
                RecorderLogger.log(logstr);
                Log.e("RecorderCore(R)", logstr);
            } else {
                logstr = "onStartRecord:" + ret;
                RecorderLogger.log(logstr);
            }
            if (listener != null) {
                listener.onStatus(ret, errorMsg);
            }
            startResult = ret;
        } else {
            setRecording(true);
        }
        // starting is cleared on both success and failure, before the begin is posted or the stop
        // is requested.
        synchronized (this) {
            starting = false;
        }
        if (skipStart) {
            requestStop(false);
        } else {
            RecorderManager.getInstance().postRecordBegin(startResult, errorMsg);
        }
    }

    @SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
    private static Object postEventFromNative(Object weakThiz, int what,
                                              int arg1, int arg2, Object obj) {
        // The weak reference may already be cleared, and then the event is ignored. Event codes
        // other than 1 and 2 are ignored.
        Recorder core = (Recorder) ((WeakReference) weakThiz).get();
        if (core == null) {
            return null;
        }

        switch (what) {
            case 1:
                //error
                core.reportError(arg1);
                break;
            case 2:
                // Written on the caller's thread without the lock and read by getProgress.
                core.progress = arg1;
                RecorderManager.getInstance().sendMessage(arg1, arg2);
                break;
        }
        return null;
    }

    /**
     * Pending encode messages are removed before the native pause, so no queued encode runs after
     * it. Returns -1 without calling native code when not recording.
     */
    public int pauseRecord() {
        if (isRecording()) {
            if (handler != null) {
                handler.removeMessages(3);
            }
            paused = true;
            return native_pauseRecord();
        }
        return -1;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public boolean isSupported() {
        // Counts as supported only if native code returns a Long equal to 1. Any other type or
        // value means false.
        Object val = native_applyFeature(11, 1, 0, null);
        if (val instanceof Long) {
            return 1 == ((Long) val);
        }
        return false;
    }

    /**
     * Returns -1 without calling native code unless paused.
     */
    public int resumeRecording() {
        if (isPaused()) {
            paused = false;
            return native_continueRecord();
        }
        return -1;
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isStarting() {
        return starting;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                stopRecording(msg.arg1 == 1);
                return true;
            case 3:
                native_encodeFrames();
                return true;
            case 1:
                break;
            default:
                return false;
        }
        handleStart();
        return true;
    }

    /**
     * Fails with code -4 while recording. Any start message already queued is removed before a new
     * one is posted, so at most one start is pending.
     */
    public void start() throws RecorderException {
        if (isRecording()) {
            throw new RecorderException(-4, "Recording...");
        }
        synchronized (this) {
            starting = true;
            handler.removeMessages(1);
            handler.obtainMessage(1).sendToTarget();
        }
        progress = 0;
    }

    public int getProgress() {
        return progress;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /**
     * Returns false while a stop is already pending. obligatory travels as arg1, 1 or 0, and
     * handleMessage turns it into stopRecording's performCallback.
     */
    public synchronized boolean requestStop(boolean obligatory) {
        if (requested) {
            return false;
        }
        requested = true;
        if (handler != null) {
            handler.removeMessages(2);
            handler.obtainMessage(2, obligatory ? 1 : 0, 0).sendToTarget();
        }
        return true;
    }

    public void configure(SurfaceRenderer renderer) {
        // Settings come from RecorderManager's config on each call, and nothing is applied while
        // recording, so changes take effect for the next recording.
        if (!isRecording()) {
            //框架前镜像
            native_applyFeature(1, getRecorderConfig().isEnableFrontMirror() ? 1 : 0, 0, getRecorderConfig().getVideoConfiguration().getValues());
            //音频配置
            native_applyFeature(2, 0, 0, getRecorderConfig().getAudioConfig().toNativeParams());
            //硬件机器
            native_applyFeature(3, getRecorderConfig().isEnableHW() ? 1 : 0, 0, null);
            native_applyFeature(9, 0, 0, renderer);
        }
    }

    public void setDisplayMode(int status) {
        native_applyFeature(4, status, 0, null);
    }

    public void setQualityMode(int videoQualityMode) {
        native_applyFeature(10, videoQualityMode, 0, null);
    }

    public synchronized void setFramesEnabled(boolean framesEnabled) {
        this.framesEnabled = framesEnabled;
    }

    public boolean isMirror() {
        return mirror;
    }

    public synchronized void setSkipStart(boolean skipStart) {
        this.skipStart = skipStart;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        native_applyFeature(5, mirror ? 1 : 0, 0, null);
    }

    /**
     * Order: map the code, log it, turn 0 into -1, request an obligatory stop, then notify the
     * listener and RecorderManager. Listeners therefore never get 0 as an error.
     */
    private void reportError(int error) {
        NativeErrorInfo errorInfo = NativeErrorInfo.fromCode(error);
        String errorMsg = "";
        String logError = "";
        if (errorInfo != null) {
            errorMsg = errorInfo.errorInfo;
            error = errorInfo.appResult;
        }
        logError = "Recorder got error:" + error + ",info:" + errorMsg;
        RecorderLogger.log(logError);
        // Catches both a raw 0 and a known code whose app result is 0.
        if (error == 0) {
            error = -1;
        }
        requestStop(true);
        if (listener != null) {
            listener.onStatus(error, errorMsg);
        }
        RecorderManager.getInstance().postRecordFailed(error, errorMsg);
    }

    public void setCaptureMode(int uCaptureMode) {
        native_applyFeature(7, uCaptureMode, 0, null);
    }

    public void setTimeScale(int timeScale) {
        native_applyFeature(11, 2, timeScale, null);
    }

    /**
     * Runs on the worker thread via message 2. If nothing is recording, it only clears requested
     * so that later stop requests are accepted.
     */
    private void stopRecording(boolean performCallback) {
        String errorMsg = "";
        synchronized (this) {
            if (!recording) {
                requested = false;
                return;
            }
        }
        if (handler != null) {
            // Queued encode messages are dropped before the native stop so none runs against a
            // stopped recorder.
            handler.removeMessages(3);
        }

        int ret = native_stopRecord();

        // recording goes false first, so pushFrames skips frames from here on, and the recorder is
        // idle before postRecordEnd, which may start the next recording.
        setRecording(false);
        synchronized (this) {
            starting = false;
            requested = false;
            paused = false;
        }

        if (performCallback) {

            // A positive stop result is passed on unchanged. Zero or negative maps to a known app
            // result, or to -1 when the code is unknown.
            if (ret <= 0) {
                NativeErrorInfo errorInfo = NativeErrorInfo.fromCode(ret);
                if (errorInfo != null) {
                    errorMsg = errorInfo.errorInfo;
                    ret = errorInfo.appResult;
                } else {
                    ret = -1;
                }
            }
            RecorderManager.getInstance().postRecordEnd(ret, errorMsg);
        }
    }

    public boolean initializeTransmit(EGLContext eglContext) {
        boolean result;
        // EGLContext.getNativeHandle needs API 21; older devices report failure without touching
        // native code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            result = false;
        } else {
            // Any non-negative native result counts as success.
            result = native_initializeTransmit(eglContext.getNativeHandle()) >= 0;
        }
        return result;
    }

    /**
     * Drops the handler so later pushFrames and requestStop calls post nothing. On JELLY_BEAN_MR2
     * and later, quitSafely lets messages already due still run; before that, quit discards the
     * whole queue.
     */
    public void release() {
        if (workerThread != null) {
            handler.removeMessages(3);
            handler = null;
        }
        if (workerThread != null) {
            if (CoreUtils.hasJELLY_BEAN_MR2()) {
                workerThread.quitSafely();
            } else {
                workerThread.quit();
            }
            workerThread = null;
        }
        if (m_lNativeContext != 0) {
            native_release();
        }
    }

    public synchronized void setStarting(boolean starting) {
        this.starting = starting;
    }

    public void setMetadata(String key, String value, double offset) {
        // The offset is scaled by 10000 and truncated, for example 1.23456 becomes 12345.
        int off = (int) (10000 * offset);
        native_applyFeature(8, off, 0, new Object[]{key, value});
    }

    public void setMusicType(int musicType) {
        native_applyFeature(6, musicType, 0, null);
    }

    /**
     * Frames go to native code only while recording, with no pending stop, frames enabled and not
     * paused. A result of 1 or more posts an encode message, so encoding happens on the worker
     * thread rather than the caller's thread. The flags are read without the lock.
     */
    public void pushFrames(M[] previewFrames, long presentationTimeUs) {
        if (!requested && recording && framesEnabled && !paused) {
            int ret = native_setRecordFrames(previewFrames, presentationTimeUs);
            if (ret >= 1 && handler != null) {
                handler.obtainMessage(3).sendToTarget();
            }
        }
    }

    public int transmitAudio(byte[] data) {
        // This overload passes length 0, volume 1 and no seek or flag.
        return native_audioMixEncodeAndTransmit(0, data, 1, 0, 0);
    }

    public int transmitAudio(int length, byte[] data, float v, int seekTime, int swbFlag) {
        // A non-positive length returns -1 without calling native code.
        return (length > 0) ? native_audioMixEncodeAndTransmit(length, data, v, seekTime, swbFlag) : -1;
    }

    public void setRecordParam(int param, int value) {
        // Feature 11 selects its operation through cmd: 0 sets a record parameter, 1 queries
        // support, 2 sets the time scale and 3 resets the encoder.
        native_applyFeature(11, 0, 0, new int[]{param, value});
    }

    public void resetEncoder() {
        native_applyFeature(11, 3, 0, null);
    }

    private VideoRecorderConfig getRecorderConfig() {
        // Read from the RecorderManager singleton on each call, never cached.
        return RecorderManager.getInstance().getRecorderConfig();
    }

    private native void native_setup(Object weakThiz, boolean forTransmit, int mBufferModel);

    private native int native_setRecordFrames(Object previewFrames[],
                                              long systemDuration);

    private native int native_startRecord();

    private native int native_pauseRecord();

    private native int native_continueRecord();

    private native int native_stopRecord();

    private native void native_release();

    private native Object native_applyFeature(int type, int cmd, int iarg, Object objarg);

    private native int native_audioMixEncodeAndTransmit(int length, byte[] buffer, float v, int seekTime, int swbFlag);

    public native int audioEncodeAndTransmit(short[] buffer, int swbFlag);

    private native int native_initializeTransmit(long nativeObject);

    public native int uninitializeTransmit();

    private native void native_encodeFrames();

    public static native void native_init();

    public static native int apiRDVideoEncypt(String path);

    public static native int apiIsRDEncyptVideo(String path);

    /**
     * Receives a status code and a message from start failures and from reportError. Start
     * failures arrive on the worker thread; errors arrive on the thread that calls
     * postEventFromNative.
     */
    public interface StatusListener {

        void onStatus(int status, String message);
    }
}
