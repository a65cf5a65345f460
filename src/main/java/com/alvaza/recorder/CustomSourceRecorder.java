/*
 * Records what a GL view renders through a Recorder, optionally with microphone audio. Renderer
 * callbacks drive it: onRendererCreated binds the recorder to the current EGL context via
 * initialize, each onRendererFrame pushes a frame stamped with elapsedRealtimeNanos, and
 * onRendererDestroyed tears the encoder down. setSource supplies metadata and starts recording, or
 * sets pendingStart while the context is unbound so that initialize starts it later. With audio
 * enabled, an AudioRecordThread feeds PCM back through the listener methods, which also set the
 * recorder's starting state and stop it on error.
 */
package com.alvaza.recorder;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.opengl.EGL14;
import android.os.Build;
import android.os.SystemClock;

import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.internal.view.GL2ViewBase;
import com.alvaza.recorder.api.IRecorderSourceCustom;
import com.alvaza.recorder.camera.RecorderLogger;

/**
 *  使用VirtualVideoView作为视频源,在录制前{@link #setSource(String, String, double)}设置录制源
 */
class CustomSourceRecorder implements SurfaceRenderer.RendererStateListener, IRecorderSourceCustom,
        AudioRecordThread.AudioRecordListener
{
    private int width;

    private int height;

    private GL2ViewBase view;

    /**
     * Fixed at construction; the view constructor enables audio exactly when a view is given.
     */
    private final boolean audioEnabled;

    /**
     * Created by startAudio and cleared when audio is stopped, fails or the recorder reports a
     * status.
     */
    private AudioRecordThread audioRecorder;

    /**
     * Last clear colour read from the renderer, passed to setTimeScale before each frame push.
     */
    private int clearColor = Color.BLACK;

    // 录制管理类
    private final Recorder recorder = new Recorder(2);

    /**
     * Set only by initialize from initializeTransmit. While it is false, onRendererCreated retries
     * initialize and setSource defers the start.
     */
    private boolean contextBound;

    public CustomSourceRecorder(VirtualVideoView view)
    {
        this(view != null);
        if (view != null) {
            view.getInternalView().setRendererStateListener(this);
        }
    }

    public CustomSourceRecorder(boolean audio)
    {
        // Any status the recorder reports stops and drops the audio thread, so a status report
        // ends audio capture.
        recorder.setListener(new Recorder.StatusListener() {
            @Override
            public void onStatus(int what, String msg)
            {
                if (audioRecorder != null) {
                    audioRecorder.stopRecording();
                    audioRecorder = null;
                }
            }
        });
        this.audioEnabled = audio;
    }

    private void configureSurface()
    {
        // The size is written into the shared recorder config before configure, which is given no
        // renderer.
        RecorderManager.getInstance().getRecorderConfig().setVideoSize(width, height);
        recorder.configure((SurfaceRenderer)null);
    }

    /**
     * 开始音频录制,第一次启动时创建音频录制线程
     */
    private void startAudio()
    {
        // Frames are enabled before anything starts; the failure paths below disable them again
        // and request a stop with false.
        recorder.setSkipStart(false);
        recorder.setFramesEnabled(true);
        // Only a start with an audio config and no thread creates the thread. A later call with a
        // running thread just restarts the recorder. With no audio config and no thread, nothing
        // is started.
        if (RecorderManager.getInstance().getRecorderConfig().getAudioConfig() != null && audioRecorder == null) {
            try {
                audioRecorder = new AudioRecordThread(RecorderManager.getInstance().getRecorderConfig()
                        .getAudioConfig(), this);
                audioRecorder.startRecording();
                recorder.start();
            } catch (RuntimeException e) {
                // Both failure types end in the same state: frames off, a stop requested, no
                // thread, and error -3 reported.
                recorder.setFramesEnabled(false);
                recorder.requestStop(false);
                audioRecorder = null;
                RecorderManager.getInstance().notifyError(-3, "Audio recorder start failed," + e.getMessage());
                RecorderLogger.log(e);
            } catch (RecorderException e) {
                recorder.setFramesEnabled(false);
                recorder.requestStop(false);
                audioRecorder = null;
                RecorderManager.getInstance().notifyError(-3, "Audio recorder start failed," + e.getMessage());
                RecorderLogger.log(e);
            }
        } else if (audioRecorder != null && audioRecorder.isRunning()) {
            try {
                recorder.start();
            } catch (RecorderException e) {
                // A restart failure is reported as -4, distinct from the -3 used when the thread
                // cannot be created.
                RecorderManager.getInstance().notifyError(-4, "Audio recorder start failed," + e.getMessage());
            }
        }
    }

    @Override
    public boolean audioEncodeAndTransmit(byte[] data)
    {
        // False both when not recording and when transmitAudio returns a negative result.
        return recorder.isRecording() && recorder.transmitAudio(data) >= 0;
    }

    @Override
    public boolean audioMixEncodeAndTransmit(int dataSize, byte[] data, float compositeFactor, int addFactor, int format)
    {
        // An empty or negative dataSize is rejected before any transmit.
        return recorder.isRecording() && dataSize > 0
                && recorder.transmitAudio(dataSize, data, compositeFactor, addFactor, format) >= 0;
    }

    public void releaseRecorder()
    {
        // Shares this object's lock with the encoder reset that recycle posts to the view thread.
        synchronized (this) {
            if (recorder != null) {
                recorder.release();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean initialize(GL2ViewBase gl2View, int width, int height)
    {
        this.view = gl2View;
        this.width = width;
        this.height = height;
        configureSurface();
        if (view != null) {
            // eglGetCurrentContext returns the context current on the calling thread, so
            // initialize must run on the GL thread, as it does from onRendererCreated.
            contextBound = recorder.initializeTransmit(EGL14.eglGetCurrentContext());
            recorder.setRecordParam(width, height);
            // Readiness is reported as code 1 on success and -1 on failure.
            RecorderManager.getInstance().notifyError(contextBound ? 1 : -1, null);
            if (contextBound) {
                // A start deferred by setSource runs here once the context is bound; with audio
                // off, a RecorderException is reported through notifyError rather than thrown.
                if (pendingStart) {
                    if (audioEnabled) {
                        startAudio();
                    } else {
                        try {
                            recorder.start();
                        } catch (RecorderException e) {
                            RecorderManager.getInstance().notifyError(e.getErrorCode(), e.getMessage());
                        }
                    }
                    pendingStart = false;
                }
            }
        }
        // With a null view nothing is bound, and the previous contextBound value is returned.
        return contextBound;
    }

    /**
     * The source is ready once the recorder is bound to the view's GL context.
     */
    public boolean isSourceReady()
    {
        return contextBound;
    }

    public boolean stopAudio()
    {
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            audioRecorder = null;
        }
        // Returns false when the stop request fails; the audio thread is stopped first, which
        // joins its capture loop.
        return recorder != null && recorder.requestStop(true);
    }

    @Override
    public void recycle()
    {
        // Audio and the recorder are stopped on the caller's thread; only the encoder reset and
        // transmit teardown are posted to the view.
        stopAudio();
        if (view != null) {
            // Encoder reset runs on the view's thread. The synchronized block locks this recorder,
            // as releaseRecorder does.
            view.post(new Runnable() {

                @Override
                public void run()
                {
                    synchronized (CustomSourceRecorder.this) {
                        if (recorder != null) {
                            recorder.resetEncoder();
                            recorder.uninitializeTransmit();
                        }
                    }
                }
            });

            // Cleared right after posting; the posted runnable uses the recorder, not this field.
            view = null;
        }
    }

    @Override
    public boolean videoEncodeAndTransmitEnd()
    {
        recorder.setTimeScale(clearColor);
        if (recorder.isRecording()) {
            // A null frame is pushed with a monotonic timestamp in nanoseconds, only while
            // recording; the method returns true either way.
            recorder.pushFrames(null, SystemClock.elapsedRealtimeNanos());
        }
        return true;
    }

    private boolean pendingStart;

    @Override
    public void onRendererReady(SurfaceRenderer render)
    {
    }

    @Override
    public void onRendererDestroyed(SurfaceRenderer render)
    {
        if (recorder != null) {
            // Audio is stopped only while recording. The encoder reset and transmit teardown run
            // in every case, without the lock that recycle uses.
            if (recorder.isRecording()) {
                stopAudio();
            }
            recorder.resetEncoder();
            recorder.uninitializeTransmit();
        }
        view = null;
    }

    @Override
    public void onRendererSizeChanged(SurfaceRenderer render, int width, int height)
    {
    }

    @Override
    public int onRendererCreated(SurfaceRenderer render)
    {
        if (!contextBound) {
            initialize(render.getGLView(), render.getWidth(), render.getHeight());
        }

        // The support check's result is ignored here, and 0 is always returned.
        videoEncodeAndTransmitBegin();
        return 0;
    }

    @Override
    public void onRendererFrame(SurfaceRenderer render, long timeStamp)
    {
        clearColor = render.getClearColor();
        videoEncodeAndTransmitEnd();
    }

    @Override
    public boolean videoEncodeAndTransmitBegin()
    {
        return recorder.isSupported();
    }

    @Override
    public boolean isRecording()
    {
        return recorder != null && recorder.isRecording();
    }

    @Override
    public void setPaused(boolean paused)
    {
        // The capture thread calls this with true at its first forwarded frame and with false on
        // stop or failure, and the value is passed on as the recorder's starting state.
        recorder.setStarting(paused);
    }

    @Override
    public void onAudioData(short[] data, int length)
    {
        int result = recorder.audioEncodeAndTransmit(data, length);
        // Zero or negative results are logged with text looked up by NativeErrorInfo.fromCode, and
        // the data is not retried.
        if (result <= 0) {
            // 音频编码失败
            Logger.warn("SourceCustomRecorder",
                    "Audio encode failed," + NativeErrorInfo.fromCode(result).errorInfo);
        }
    }

    @Override
    public void onAudioError()
    {
        // Called from the capture thread; it disables frames, requests a stop and reports -3, but
        // does not stop the thread itself.
        recorder.setSkipStart(true);
        recorder.setFramesEnabled(false);
        recorder.requestStop(false);
        RecorderManager.getInstance().notifyError(-3, "Audio recorder start failed,");
        audioRecorder = null;
    }

    public void setSource(String source, String filters, double speed) throws RecorderException
    {
        recorder.setMetadata(source, filters, speed);
        if (!contextBound) {
            // 等待GL上下文绑定后再开始录制
            pendingStart = true;
            return;
        }
        // Once bound, the start happens immediately; with audio off, a RecorderException from
        // start propagates to the caller.
        if (audioEnabled) {
            startAudio();
        } else {
            recorder.start();
        }
    }

}
