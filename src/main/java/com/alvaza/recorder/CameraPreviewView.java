/*
 * A GL-backed camera source view. It owns a dedicated handler thread on which the camera is
 * opened, the preview layers are built and frames are rendered, and it hands those frames to its
 * own Recorder. Renderer callbacks drive the lifecycle by posting to that thread: ready opens the
 * source, a size change reconfigures the layers, and destroy closes it. A recording may be asked
 * for before the source is ready, in which case pendingStart holds it until openSource finishes.
 * Most other methods forward to RecorderPreviewUtil's layers or to the Recorder, and they return
 * false or null while no preview exists.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.view.GL2ViewBase;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.camera.CameraHelper2;
import com.alvaza.recorder.camera.RecorderLogger;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.utils.MiscUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 相机录制源：{@link RecorderManager} 放进预览容器的视图。表面就绪后在自己的 GL 线程上打开相机，
 * 建立预览图层栈（{@link RecorderPreviewUtil}，相机画面为其美颜层），按帧率渲染，并把同样的帧交给
 * 录制器（{@link Recorder}）。录制的开始与停止和 {@link CustomSourceRecorder} 一样：先给录制器输出，
 * 源未就绪时等到就绪再开始；有麦克风权限时另起音频线程。
 * <p>
 * 方法名是 RecorderManager 调用的名字；RecorderCore 经由它们到达的功能写在各方法上。
 */
class CameraPreviewView extends GL2ViewBase implements SurfaceRenderer.RendererStateListener,
        AudioRecordThread.AudioRecordListener {

    /**
     * Created and started in the constructor, and quit only by the last task that release posts;
     * every posted camera and render task runs on it.
     */
    private final HandlerThread glThread;
    private final Handler glHandler;
    private final SurfaceRenderer renderer;
    // 录制管理类
    private final Recorder recorder = new Recorder(0);
    /**
     * Built on the first successful camera open and kept on reopen, so layers and effects survive
     * a camera switch; it is null before that and after release.
     */
    private RecorderPreviewUtil previewUtil;
    private Camera camera;
    /**
     * Stays -1 until a camera opens; switchCamera, applyRecorderConfig and getCameraFacing read
     * it.
     */
    private int openedCameraId = -1;
    /**
     * Wraps the preview's beauty frame and is made once, together with previewUtil.
     */
    private CameraMedia cameraMedia;
    private AudioRecordThread audioRecorder;
    private ICameraZoomHandler zoomHandler;
    /**
     * Written by the renderer callbacks on their thread and read on the GL thread, which is why it
     * is volatile; openSource needs it true.
     */
    private volatile boolean surfaceReady;
    /**
     * True from a successful preview start until closeSource or release; the frame loop, recording
     * start and isMirrored depend on it.
     */
    private volatile boolean sourceReady;
    /**
     * Turns true at the first successful open and is never reset.
     */
    private volatile boolean initialized;
    /**
     * Remembers a start asked for before the source was ready; openSource consumes it once.
     */
    private boolean pendingStart;
    private boolean muted;
    private boolean shooting;
    private boolean torchOn;
    private boolean textureEnabled;
    private boolean flipped;
    private int cameraMode;

    /**
     * Reschedules itself only while the source is ready, so clearing sourceReady or removing the
     * callback ends the loop.
     */
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (sourceReady && previewUtil != null) {
                previewUtil.renderFrame();
                // A 30 fps config gives a 33 ms delay; a rate of 0 is clamped to 1, giving 1000
                // ms.
                glHandler.postDelayed(this, 1000 / Math.max(1, getConfig().getPreviewFrameRate()));
            }
        }
    };

    public CameraPreviewView(Context context) {
        super(context, null);
        // The hash code in the name keeps the threads of several views apart.
        glThread = new HandlerThread("RecorderGLThread-" + hashCode());
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        renderer = new SurfaceRenderer(this);
        renderer.setRendererStateListener(this);
        setRenderer(renderer);
        // Default surface setup: opaque, with no depth or stencil buffer.
        setup(false, 0, 0);
        // Any recorder status event stops and drops the audio thread, as for the custom source.
        recorder.setListener(new Recorder.StatusListener() {
            @Override
            public void onStatus(int status, String message) {
                stopAudio();
            }
        });
    }

    @Override
    public void setup(boolean translucent, int depthSize, int stencilSize) {
        initConfig(translucent, depthSize, stencilSize);
    }

    private VideoRecorderConfig getConfig() {
        // Read from the manager on every call, so config changes there apply at the next use.
        return RecorderManager.getInstance().getRecorderConfig();
    }

    /**
     * The GL thread's handler: camera work, rendering and {@link #postToGlThread} run on it.
     */
    @Override
    public Handler getHandler() {
        return glHandler;
    }

    public void postToGlThread(Runnable r) {
        glHandler.post(r);
    }

    // ---- surface and camera ----

    @Override
    public void onRendererReady(SurfaceRenderer renderer) {
        // The flag is set before posting, so openSource sees it when it runs.
        surfaceReady = true;
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                openSource();
            }
        });
    }

    @Override
    public void onRendererSizeChanged(SurfaceRenderer renderer, final int width, final int height) {
        // Before the first open there is no preview yet; openSource then takes the size straight
        // from the renderer.
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                if (previewUtil != null) {
                    previewUtil.configureSurface(width, height);
                }
            }
        });
    }

    @Override
    public void onRendererDestroyed(SurfaceRenderer renderer) {
        // Cleared at once, so an openSource still waiting in the queue returns without opening.
        surfaceReady = false;
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                closeSource();
            }
        });
    }

    /**
     * The camera asked for: {@link RecorderManager#getCameraId()} when set, else the front or
     * back camera as the config says, else the first one.
     */
    private int chooseCameraId() {
        // A manager id inside the camera count wins; -1 or an out-of-range id falls through to the
        // facing check.
        int wanted = RecorderManager.getInstance().getCameraId();
        int count = Camera.getNumberOfCameras();
        if (wanted >= 0 && wanted < count) {
            return wanted;
        }
        int facing = getConfig().isEnableFront() ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // With cameras present but none facing the wanted way, camera 0 is used; with none at all,
        // -1 makes openSource report an error.
        return count > 0 ? 0 : -1;
    }

    private void openSource() {
        // Makes repeated ready callbacks harmless and stops any opening once the surface is gone.
        if (sourceReady || !surfaceReady) {
            return;
        }
        int id = chooseCameraId();
        if (id < 0) {
            RecorderManager.getInstance().notifyError(-1, "No camera.");
            return;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is busy or refused; the error
            // is reported and the source stays not ready.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            RecorderLogger.log(e);
            RecorderManager.getInstance().notifyError(-1, "Open camera failed," + e.getMessage());
            return;
        }
        openedCameraId = id;
        // Integer.MAX_VALUE in the config means the exposure is left alone.
        if (getConfig().getExposureCompensation() != Integer.MAX_VALUE) {
            CameraHelper2.setExposure(camera, getConfig().getExposureCompensation());
        }
        // Layers are built only once; a reopen reuses them and only the orientation is set again
        // below.
        if (previewUtil == null) {
            previewUtil = new RecorderPreviewUtil(getContext(), renderer, recorder, glHandler);
            cameraMedia = new CameraMedia(previewUtil.getBeautyFrame());
        }
        // Sized from the renderer here, because a size callback may have arrived before the
        // preview existed.
        previewUtil.configureSurface(renderer.getWidth(), renderer.getHeight());
        previewUtil.setWatermark(getContext());
        previewUtil.setCameraLayout(CameraHelper2.getCameraDisplayOrientation(getContext(), id), cameraMedia);
        // The camera draws into the preview's SurfaceTexture; without one, startPreview is still
        // attempted with no target.
        SurfaceTexture texture = previewUtil.getSurfaceTexture();
        try {
            if (texture != null) {
                camera.setPreviewTexture(texture);
            }
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            RecorderLogger.log(e);
            // On failure the camera is released, so a later openSource can try again.
            releaseCamera();
            RecorderManager.getInstance().notifyError(-1, "Start camera preview failed," + e.getMessage());
            return;
        }
        // Only a front camera with front mirroring enabled in the config records mirrored.
        recorder.setMirror(getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT
                && getConfig().isEnableFrontMirror());
        recorder.configure(renderer);
        // sourceReady turns true only after the recorder is configured; startRecording reads it to
        // choose between starting now and waiting.
        sourceReady = true;
        initialized = true;
        // The music players mix into this recorder when mixing is on.
        RecorderManager.getInstance().setMeteringEnabled(RecorderManager.getInstance().getMeteringMode());
        RecorderManager.getInstance().notifyPrepared(1, null, texture);
        // Removing first keeps a single frame loop even when openSource runs again.
        glHandler.removeCallbacks(frameTask);
        glHandler.post(frameTask);
        // A start asked for while the camera was opening runs now, on the GL thread.
        if (pendingStart) {
            pendingStart = false;
            startRecording();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview stops before release, and the field is nulled so later controls see no
            // camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void closeSource() {
        // The frame loop stops before the camera goes away.
        glHandler.removeCallbacks(frameTask);
        // An active recording is stopped first, so its length is added to the manager's recorded
        // duration.
        if (recorder.isRecording()) {
            stopRecording();
        }
        sourceReady = false;
        releaseCamera();
    }

    /**
     * 释放相机、预览图层和录制器（RecorderCore.resetPrepared / onDestory）。
     */
    public void release() {
        // Cleared on the caller's thread, so the frame loop and new recording starts stop at once.
        sourceReady = false;
        stopAudio();
        // Drops every queued task, including the frame loop and pending opens, before queuing the
        // final release; quitSafely then lets that last task finish.
        glHandler.removeCallbacksAndMessages(null);
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseCamera();
                if (previewUtil != null) {
                    previewUtil.release();
                    previewUtil = null;
                }
                recorder.release();
                // Once the thread has quit, tasks posted to glHandler no longer run, so this view
                // cannot open a camera again.
                glThread.quitSafely();
            }
        });
    }

    /**
     * 切换前后摄像头：打开下一个摄像头并重建预览。
     */
    public boolean switchCamera() {
        int count = Camera.getNumberOfCameras();
        // No switch happens with a single camera or while recording.
        if (count < 2 || recorder.isRecording()) {
            return false;
        }
        // Cycles to the next id: with 3 cameras and camera 2 open the next is 0; with none open it
        // counts from 0 and gives 1. Only the id is stored here; applyRecorderConfig does the
        // reopen.
        RecorderManager.getInstance().setCameraId((Math.max(openedCameraId, 0) + 1) % count);
        return true;
    }

    /**
     * 重新打开 {@link RecorderManager#getCameraId()} 所指的摄像头（不同于当前时）。
     */
    public void applyRecorderConfig() {
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reopens only when the chosen id differs and nothing is recording, so an
                // unchanged config does nothing.
                if (camera != null && chooseCameraId() != openedCameraId && !recorder.isRecording()) {
                    closeSource();
                    openSource();
                }
            }
        });
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    public boolean isSourceReady() {
        return sourceReady;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Camera getCamera() {
        return camera;
    }

    public Camera.Parameters getCameraParameters() {
        // Each call returns a fresh Parameters object; edits to it take effect only through
        // setParameters.
        return camera != null ? camera.getParameters() : null;
    }

    /**
     * @return {@link Camera.CameraInfo#CAMERA_FACING_BACK} or FRONT; -1 without a camera
     */
    public int getCameraFacing() {
        if (openedCameraId < 0) {
            return -1;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The facing is looked up from the opened id on every call.
        Camera.getCameraInfo(openedCameraId, info);
        return info.facing;
    }

    /**
     * 是否准备中（RecorderCore.isPreparing）：表面已有、相机源还未就绪。
     */
    public boolean isMirrored() {
        return surfaceReady && !sourceReady;
    }

    public RecorderPreviewUtil getRecorderPreview() {
        return previewUtil;
    }

    /**
     * 相机画面（RecorderCore.getCameraMedia）。
     */
    public MediaObject getMediaObject() {
        return cameraMedia;
    }

    /**
     * The recorder the music players mix into.
     */
    public Recorder getMeteringSource() {
        return recorder;
    }

    public void applyFlags(boolean textureEnabled, boolean flipped) {
        this.textureEnabled = textureEnabled;
        this.flipped = flipped;
    }

    // ---- recording ----

    /**
     * 开始录制（RecorderCore.startRecord）：录制器的输出为视频路径、音频路径和精度，同自定义源的
     * setSource；源未就绪时等就绪后开始。
     */
    public void setFilterParam(String videoPath, String audioPath, double precision) throws RecorderException {
        // Outputs are stored before the ready check, so a deferred start uses them.
        recorder.setMetadata(videoPath, audioPath, precision);
        if (!sourceReady) {
            // The start is deferred without an error; openSource calls startRecording once the
            // source is ready.
            pendingStart = true;
            return;
        }
        // Start errors are thrown to the caller here, while startRecording reports them through
        // the manager.
        startRecorder();
    }

    /**
     * 以已给的输出开始录制；源未就绪时等就绪后开始。
     */
    public void startRecording() {
        if (!sourceReady) {
            pendingStart = true;
            return;
        }
        try {
            startRecorder();
        } catch (RecorderException e) {
            // Failures are handed to the manager instead of thrown, because this path also runs
            // from openSource on the GL thread.
            RecorderManager.getInstance().postRecordFailed(e.getErrorCode(), e.getMessage());
        }
    }

    private void startRecorder() throws RecorderException {
        // Undoes what onAudioError set, so a recording after an audio failure starts normally.
        recorder.setSkipStart(false);
        recorder.setFramesEnabled(true);
        // Sound needs the microphone permission; without it the video is recorded without sound.
        if (getConfig().getAudioConfig() != null && audioRecorder == null
                && MiscUtils.checkSelfPermission(getContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            // Only one audio thread exists at a time; if it fails to start, none is kept and the
            // call aborts with code -3 before the recorder starts.
            try {
                audioRecorder = new AudioRecordThread(getConfig().getAudioConfig(), this);
                audioRecorder.startRecording();
            } catch (RuntimeException e) {
                audioRecorder = null;
                RecorderLogger.log(e);
                throw new RecorderException(-3, "Audio recorder start failed," + e.getMessage());
            }
        }
        // The recorder starts last, so a failed audio start means no recording begins.
        recorder.start();
    }

    /**
     * Does nothing when no audio thread runs; the field is nulled so the next start makes a new
     * thread.
     */
    private void stopAudio() {
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            audioRecorder = null;
        }
    }

    /**
     * 停止录制（RecorderCore.stopRecord）；本段时长计入之前各段。
     */
    public boolean stopRecording() {
        // Sound stops first, and the segment's progress is added before the stop request while the
        // recorder still reports it.
        stopAudio();
        if (recorder.isRecording()) {
            RecorderManager.getInstance().addRecordedDuration(recorder.getProgress());
        }
        return recorder.requestStop(true);
    }

    public boolean isRecordingStarted() {
        return recorder.isRecording();
    }

    public boolean isRecordingPaused() {
        return recorder.isPaused();
    }

    /**
     * 是否暂停中（RecorderCore.isPausing）。
     */
    public boolean isRecorderActive() {
        return recorder.isPaused();
    }

    /**
     * 暂停录制（RecorderCore.pauseRecord）。
     */
    public int getShootingStatus() {
        return recorder.pauseRecord();
    }

    /**
     * 继续录制（RecorderCore.continueRecord）。
     */
    public int getSurfaceRotation() {
        return recorder.resumeRecording();
    }

    /**
     * 录制开始时各特效从头开始。
     */
    public void resetPreviewEffects() {
        if (previewUtil != null) {
            previewUtil.resetLayers();
        }
    }

    public void enablePreviewEffects() {
        if (previewUtil != null) {
            previewUtil.setLayersEnabled(true);
        }
    }

    /**
     * 静音（RecorderCore.setMute）：静音时麦克风的声音不编码。
     */
    public void setFlashEnabled(boolean mute) {
        this.muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setPaused(boolean paused) {
        recorder.setStarting(paused);
    }

    @Override
    public boolean isRecording() {
        return recorder.isRecording();
    }

    @Override
    public void onAudioData(short[] data, int length) {
        // Muted buffers are dropped before encoding while the audio thread keeps running.
        if (muted) {
            return;
        }
        int result = recorder.audioEncodeAndTransmit(data, length);
        // A result of 0 or less is logged with its native error text, and recording goes on.
        if (result <= 0) {
            RecorderLogger.log("Audio encode failed," + NativeErrorInfo.fromCode(result).errorInfo);
        }
    }

    @Override
    public void onAudioError() {
        // As for the custom source: no recording goes on without its sound.
        recorder.setSkipStart(true);
        recorder.setFramesEnabled(false);
        recorder.requestStop(false);
        RecorderManager.getInstance().notifyError(-3, "Audio recorder start failed,");
        // Only the field is cleared here; the next startRecorder creates a new audio thread.
        audioRecorder = null;
    }

    // ---- camera controls ----

    private boolean applyParameters(Camera.Parameters parameters) {
        // Cameras reject unsupported values with a RuntimeException; returning false lets callers
        // leave their own state unchanged.
        try {
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            RecorderLogger.log(e);
            return false;
        }
    }

    /**
     * 闪光灯常亮开关（RecorderCore.setFlashMode）。
     */
    public boolean setStabilization(boolean on) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        if (applyParameters(parameters)) {
            // The torch state is recorded only after the camera has accepted it.
            torchOn = on;
            return true;
        }
        return false;
    }

    /**
     * 闪光灯状态（RecorderCore.getFlashMode）。
     */
    public boolean isMeteringEnabled() {
        return torchOn;
    }

    /**
     * 自动对焦（RecorderCore.cameraAutoFocus）。
     */
    public void focusAtCenter() {
        if (camera != null) {
            // Any running focus is cancelled first so a new one starts; no callback is passed.
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        }
    }

    public void focusAt(boolean lock, int x, int y, AutoFocusCallback callback) {
        setFocusPoint(x, y, 0);
    }

    /**
     * Focuses on the view point (x, y); a zoom above 0 (a share of the camera's largest zoom)
     * zooms too.
     */
    public void setFocusPoint(int x, int y, double zoom) {
        // Without a camera or a laid-out view nothing happens, which also keeps the divisions
        // below from using a zero size.
        if (camera == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The camera's focus area runs from -1000 to 1000 on both axes.
        int fx = x * 2000 / getWidth() - 1000;
        // For a 1080 px wide view tapped at x 270, fx is 270 * 2000 / 1080 - 1000 = -500.
        int fy = y * 2000 / getHeight() - 1000;
        // A 200-unit square around the point, clipped to the valid range, so a tap near an edge
        // gives a smaller area.
        android.graphics.Rect area = new android.graphics.Rect(Math.max(-1000, fx - 100), Math.max(-1000, fy - 100),
                Math.min(1000, fx + 100), Math.min(1000, fy + 100));
        if (parameters.getMaxNumFocusAreas() > 0) {
            // 1000 is the highest weight Camera.Area allows.
            parameters.setFocusAreas(java.util.Collections.singletonList(new Camera.Area(area, 1000)));
        }
        if (zoom > 0 && parameters.isZoomSupported()) {
            // Zoom is a share of the maximum: 0.5 with a maximum of 60 gives 30, and values above
            // 1 are capped at the maximum.
            parameters.setZoom((int) Math.min(parameters.getMaxZoom(), zoom * parameters.getMaxZoom()));
        }
        if (applyParameters(parameters)) {
            // Focus runs only if the camera accepted the new parameters.
            camera.autoFocus(null);
        }
    }

    public void setCameraMode(int mode) {
        this.cameraMode = mode;
    }

    public void setZoomHandler(ICameraZoomHandler handler) {
        this.zoomHandler = handler;
    }

    // ---- picture ----

    public boolean isShooting() {
        return shooting;
    }

    /**
     * 拍照存到文件（RecorderCore.shotPicture）；结果由 {@link RecorderManager#postScreenShot} 送出。
     */
    public boolean takePhoto(boolean front, final String path, int scaleW, int scaleH, int rate) {
        if (camera == null || path == null) {
            return false;
        }
        // Stays true until the picture callback runs.
        shooting = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                shooting = false;
                int result = -1;
                if (data != null) {
                    // takePicture's third callback receives JPEG data, which is written to the
                    // file unchanged; result becomes 1 only when the write succeeds.
                    try (FileOutputStream out = new FileOutputStream(new File(path))) {
                        out.write(data);
                        result = 1;
                    } catch (IOException e) {
                        RecorderLogger.log(e);
                    }
                }
                // Sent in every case, with -1 when there was no data or the write failed.
                RecorderManager.getInstance().postScreenShot(result, path);
                if (camera != null) {
                    // The preview stops after takePicture, so it is restarted after each shot.
                    camera.startPreview();
                }
            }
        });
        return true;
    }

    public void takeShot(boolean fast, final ShotPictureCallBack callBack) {
        if (camera == null) {
            // A missing camera is reported to the callback at once, on the caller's thread.
            callBack.onShotFailed(-1, "No camera.");
            return;
        }
        shooting = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                shooting = false;
                if (data == null) {
                    callBack.onShotFailed(-1, "No picture.");
                } else {
                    // A successful shot is reported through the manager with no path; the callback
                    // hears only about failures.
                    RecorderManager.getInstance().postScreenShot(1, null);
                }
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    // ---- the beauty layer (camera picture) ----

    public void setBeautifyEnabled(boolean enabled) {
        if (previewUtil != null) {
            previewUtil.getBeautyFrame().setSkinBeautyEnabled(enabled);
        }
    }

    /**
     * 美颜等级为 0 时美颜层关闭，否则打开。
     */
    public void applyBeautyLevel() {
        if (previewUtil != null) {
            // A level of 0 or below turns the beauty layer off, and any positive level turns it
            // on.
            previewUtil.getBeautyFrame().setSkinBeautyEnabled(RecorderManager.getInstance().getBeautyLevel() > 0);
        }
    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
        if (previewUtil != null) {
            previewUtil.getBeautyFrame().setSkinBeauty(skinBeauty);
        }
    }

    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment faceAdjustment) {
        if (previewUtil != null) {
            previewUtil.getBeautyFrame().setFaceAdjustment(faceAdjustment);
        }
    }

    /**
     * 滤镜文件（RecorderCore.setLookupFilter / setColorEffect("none")）。
     */
    public void setSourcePath(String path) {
        if (previewUtil != null) {
            previewUtil.getBeautyFrame().setFilterPath(getContext(), path);
        }
    }

    /**
     * 滤镜强度（RecorderCore.setFilterValue）。
     */
    public void setVolume(float value) {
        if (previewUtil != null) {
            previewUtil.getBeautyFrame().setFilterValue(value);
        }
    }

    public void setVisualFilter(VisualFilterConfig config) {
        if (previewUtil != null) {
            previewUtil.getBeautyFrame().setFilterConfig(getContext(), config);
        }
    }

    public void setFilterConfigs(List<VisualFilterConfig> configs) {
        if (previewUtil != null) {
            previewUtil.getBeautyFrame().setFilterConfigs(getContext(), configs);
        }
    }

    public void applyWatermark() {
        if (previewUtil != null) {
            previewUtil.setWatermark(getContext());
        }
    }

    // ---- effect layers ----

    public RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo info, RecorderAEFragmentCtrl.Parameters args) {
        // This and the layer methods below return null or false while no preview exists, which is
        // before the first camera open and after release.
        return previewUtil == null ? null : previewUtil.getAeOverlay().getOrCreateFragment(getContext(), info, args);
    }

    /**
     * 去除 AE 特效（RecorderCore.removeAEFragment）。
     */
    public boolean applyAEFragment(AEFragmentInfo info) {
        return previewUtil != null && previewUtil.getAeOverlay().removeFragment(info);
    }

    /**
     * 清除 AE 特效（RecorderCore.clearAEFragments）。
     */
    public boolean setAutoExposure(boolean onlyClearAudio) {
        return previewUtil != null && previewUtil.getAeOverlay().clear();
    }

    public RecorderMediaObjectCtrl addMediaObject(MediaObject info, boolean video) {
        return previewUtil == null ? null : previewUtil.getStickerLayer().getOrCreate(info, video);
    }

    public boolean removeMediaObject(MediaObject info) {
        return previewUtil != null && previewUtil.getStickerLayer().removeObject(info);
    }

    /**
     * 清除所有画中画（RecorderCore.clearMediaObjects）。
     */
    public boolean isMediaObjectReady() {
        return previewUtil != null && previewUtil.getStickerLayer().removeAllObjects();
    }

    public RecorderBlendEffectCtrl createBlendEffect(BlendEffectObject effect) {
        return previewUtil == null ? null : previewUtil.getBlendController().attach(effect);
    }

    /**
     * 去除混合特效（RecorderCore.removeBlendEffect）。
     */
    public boolean addBlendEffect(BlendEffectObject effect) {
        return previewUtil != null && previewUtil.getBlendController().addEffect(effect);
    }

    public boolean clearBlendEffects() {
        return previewUtil != null && previewUtil.getBlendController().hasEffects();
    }

    public RecorderParticleEffectCtrl createParticleEffect(Particle particle) {
        return previewUtil == null ? null : previewUtil.getParticleLayer().addParticle(particle);
    }

    /**
     * 去除粒子特效（RecorderCore.removeParticleEffect）。
     */
    public boolean addParticle(Particle particle) {
        return previewUtil != null && previewUtil.getParticleLayer().remove(particle);
    }

    /**
     * 清除所有粒子特效（RecorderCore.clearParticleEffects）。
     */
    public boolean isParticleReady() {
        return previewUtil != null && previewUtil.getParticleLayer().clearAll();
    }

    public RecorderFilterEffectCtrl createFilterEffect(EffectInfo info, int index) {
        return previewUtil == null ? null : previewUtil.getTextLayer().addEffect(info, index);
    }

    /**
     * 去除画面质感（RecorderCore.removeFilterEffect）。
     */
    public boolean addEffect(EffectInfo info) {
        return previewUtil != null && previewUtil.getTextLayer().removeEffect(info);
    }

    /**
     * 删除画面所有质感（RecorderCore.clearFilterEffects）。
     */
    public boolean isAudioEnabled() {
        return previewUtil != null && previewUtil.getTextLayer().removeAll();
    }
}
