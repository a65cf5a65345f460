/*
 * Runs the recording preview. An ordered list of PreviewFrame layers is copied into an M[] array
 * that native code receives on each frame. renderFrame limits work to the configured frame rate
 * and picks a timestamp: elapsed time, a simulated recording clock, or recorded duration plus
 * recorder progress. With that time it draws the AE overlay into the root node, advances the text,
 * blend, object, particle and camera layers, then passes the frames to native preview and to
 * Recorder. Enable, disable, reset and speed calls are passed to the effect managers and the
 * camera controller. insertLayer keeps the AE overlay and the watermark as ordering anchors.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.RenderNode;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.CustomFilterNode;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.modal.AEOverlay;
import com.alvaza.recorder.modal.EffectSink;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.recorder.modal.GroupFrame;
import com.alvaza.recorder.modal.PreviewFrame;
import com.alvaza.recorder.modal.VideoParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecorderPreviewUtil {
    private final AEOverlay aeOverlay;
    private RenderNode rootNode;
    private boolean simulating;
    /**
     * -1 means the simulated clock has not started; computeTime sets it on the first active call.
     */
    private long simStartTime = -1;
    /**
     * lastSecondMark and frameCounter count frames in one-second windows to estimate simulatedFps.
     */
    private long lastSecondMark = 0;
    private int frameCounter = 0;
    private int simulatedFps;
    private double playbackSpeed = 1.0;
    private long m_lNativeContext;
    private Handler handler;
    /**
     * Each change to layers rebuilds previewMedia so the two stay index-aligned.
     */
    private List<PreviewFrame> layers;
    private M[] previewMedia;
    private PreviewFrame.BeautyFrame beautyFrame;
    private Recorder recorder;
    private int frameRate = Integer.MAX_VALUE;
    private long currentTime;
    private PreviewFrame watermarkLayer;
    private BlendEffectController blendController;
    private FilterEffectManager textLayer;
    private MediaObjectRecorderManager objectManager;
    private EffectManager2 particleLayer;
    private GroupFrame overlayLayer;
    /**
     * 0 means the clock restarts at the next renderFrame; getSurfaceTexture resets it.
     */
    private long startNanos; //启动时间
    /**
     * Index of the last rendered frame, used by renderFrame to skip ticks that fall in the same
     * frame slot.
     */
    private int lastFrame;

    public RecorderPreviewUtil(Context context, SurfaceRenderer rendererHandler,
                               Recorder recorder, Handler handler) {
        this.handler = handler;
        layers = new ArrayList<>();
        blendController = new BlendEffectController(this);
        textLayer = new FilterEffectManager(this);
        objectManager = new MediaObjectRecorderManager(this);
        particleLayer = new EffectManager2(this);
        aeOverlay = PreviewFrame.createAEOverlay(0, 0, this);
        // The list is empty here, so the overlay is appended. Each later addLayer goes before it,
        // giving the order beautyFrame, overlayLayer, aeOverlay.
        addLayer(aeOverlay);

        aeOverlay.setDrawn(false);

        beautyFrame = PreviewFrame.BeautyFrame.createBeautyFrame(getConfig().getVideoConfiguration().getPreviewWidth(), getConfig().getVideoConfiguration().getPreviewHeight(), this);
        overlayLayer = GroupFrame.merge(this, new PreviewFrame[]{beautyFrame});
        addLayer(beautyFrame);
        addLayer(overlayLayer);

        rootNode = RenderNode.createRootNode();
        native_setup(new WeakReference<>(this), rendererHandler);
        this.recorder = recorder;
    }

    /**
     * Restarts the preview clock, then returns the native texture for the beauty frame only if it
     * is a SurfaceTextureHolder, else null.
     */
    public SurfaceTexture getSurfaceTexture() {
        startNanos = 0l;
        Object texture = getLayerObject(beautyFrame);
        if (texture instanceof com.alvaza.internal.editor.SurfaceTextureHolder) {
            return ((com.alvaza.internal.editor.SurfaceTextureHolder) texture).getSurfaceTexture();
        }
        return null;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * In simulate mode the simulating flag decides, and the real recorder is not consulted.
     */
    public boolean isRecordingActive() {
        if (getConfig().isEnableSimulateRecord()) {
            return simulating;
        }
        return recorder != null && recorder.isRecording();
    }

    public void disableLayers() {
        textLayer.setLayerState(false, true);
        blendController.setLayerState(false, true);
        particleLayer.setLayerState(false, true);
        ((EffectSink) objectManager).setLayerState(false, true);
        aeOverlay.setLayerState(false, true);
        RecorderManager.getInstance().getCameraController().setLayerState(false, true);
    }

    public PreviewFrame.BeautyFrame getBeautyFrame() {
        return beautyFrame;
    }

    public void setWatermark(Context context) {
        final Watermark wo = RecorderManager.getInstance().getWatermark();
        // Any old watermark is removed first, so at most one is in the list.
        if (null != watermarkLayer) {
            removeLayer(watermarkLayer);
        }
        if (null == wo) {
            watermarkLayer = null;
            return;
        }
        // watermarkLayer is assigned before insertLayer, so insertLayer sees the layer as the
        // watermark and appends it last.
        watermarkLayer = PreviewFrame.createWatermark(context, wo, this);
        if (null != watermarkLayer) {
            insertLayer(watermarkLayer, 0);
        }
    }

    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    public void resetLayers() {
        particleLayer.reset();
        blendController.reset();
        textLayer.reset();
        aeOverlay.reset();
        objectManager.reset();
        RecorderManager.getInstance().getCameraController().reset();
    }

    /**
     * The native context is zeroed after release so a second call, for example from finalize,
     * skips native_release.
     */
    public void release() {
        if (null != rootNode) {
            rootNode.destroy();
        }
        if (m_lNativeContext != 0) {
            native_release();
            m_lNativeContext = 0;
        }
        for (final PreviewFrame layer : layers) {
            layer.releaseInternalFrame();
        }
        layers.clear();
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void renderFrame() {
        // Frame index is elapsed time in seconds times the configured fps, rounded. At 30 fps, 100
        // ms gives frame 3, so a tick at 110 ms (also 3) is skipped. Ticks at elapsed 0 always
        // render.
        if (0 == startNanos) startNanos = SystemClock.elapsedRealtimeNanos();
        final long elapsedNanos = SystemClock.elapsedRealtimeNanos() - startNanos;
        final long elapsedMs = elapsedNanos / 1000000l;
        double frames = Math.round(elapsedMs / 1000d * (double) getConfig().getVideoFrameRate());
        if (frames <= lastFrame && elapsedMs > 0l) return;
        lastFrame = (int) frames;
        long nowTime = -1;
        // nowTime is only computed while recording. Otherwise the plain elapsed milliseconds
        // become currentTime.
        if (isRecordingActive()) {
            nowTime = computeTime(elapsedMs);
        }

        try {
            // Native features 5 and 6 bracket each frame, and the finally block makes sure 6 runs
            // even if drawing or layer updates throw.
            native_applyFeature(5, 0, 0, null);
            currentTime = isRecordingActive() ? nowTime : elapsedMs;
            if (drawFrame(currentTime)) {
                aeOverlay.setDrawn(true);
            } else {
                aeOverlay.setDrawn(false);
            }

            textLayer.seek(currentTime);
            blendController.seek(currentTime);
            objectManager.seek(currentTime);
            particleLayer.update(currentTime);
            RecorderManager.getInstance().getCameraController().updatePts(currentTime);
            // currentTime is in milliseconds and is multiplied by 1000 for native code.
            native_setPreviewFrames(previewMedia, currentTime * 1000);
            // During simulated recording no frames go to Recorder. Otherwise it receives the raw
            // elapsed nanoseconds, not currentTime.
            if (!getConfig().isEnableSimulateRecord() && null != recorder) {
                recorder.pushFrames(previewMedia, elapsedNanos);
            }
        } finally {
            native_applyFeature(6, 0, 0, null);
        }
    }

    public void setFrameRate(int rate) {
        this.frameRate = rate;
    }

    public synchronized void addLayer(PreviewFrame layer) {
        // Mode 1 places the layer just before aeOverlay when it is in the list.
        insertLayer(layer, 1);
    }

    public boolean attachNative(PreviewFrame layer) {
        // Success is signalled by native code returning null.
        return null == native_applyFeature(1, 1, 0, layer.getInternalFrame());
    }

    public void configureSurface(int width, int height) {
        final VideoParams videoParams = RecorderManager.getInstance().getRecorderConfig().getVideoConfiguration();
        // Native code gets the configured video size, while the AE overlay gets the surface size
        // passed in.
        native_applyFeature(2, videoParams.getVideoWidth(), videoParams.getVideoHeight(), rootNode);
        aeOverlay.setSize(width, height);
        final List<CustomFilterNode> list = EnhanceVideoEditor.getFilters();
        // Each custom filter is serialized in list order into one byte[][]. Nothing is sent when
        // there are no filters.
        if (list.size() > 0) {
            final byte[][] shaders = new byte[list.size()][];
            int index = 0;
            for (CustomFilterNode node : list) {
                shaders[index] = node.toBytes();
                index++;
            }
            native_applyFeature(4, 0, 0, shaders);
        }
    }

    public void setLayersEnabled(boolean enabled) {
        textLayer.setLayerState(true, enabled);
        blendController.setLayerState(true, enabled);
        particleLayer.setLayerState(true, enabled);
        ((EffectSink) objectManager).setLayerState(true, enabled);
        aeOverlay.setLayerState(true, enabled);
        RecorderManager.getInstance().getCameraController().setLayerState(true, enabled);
    }

    /**
     * Removing a layer that is not in the list still rebuilds previewMedia.
     */
    public synchronized void removeLayer(PreviewFrame layer) {
        layers.remove(layer);
        previewMedia = new M[layers.size()];
        for (int i = 0; i < layers.size(); i++) {
            previewMedia[i] = layers.get(i).getInternalFrame();
        }
    }

    public void applyLayer(PreviewFrame f) {
        // Progress is scaled by 10000 and truncated, for example 0.5 becomes 5000.
        native_applyFeature(3, (int) (10000 * f.getProgress()), 0, f.getInternalFrame());
    }

    /**
     * Only the particle, blend, object and camera sinks get the speed; textLayer and aeOverlay do
     * not.
     */
    private void applySpeed(double rate) {
        particleLayer.setSpeed(rate);
        blendController.setSpeed(rate);
        ((EffectSink) objectManager).setSpeed(rate);
        RecorderManager.getInstance().getCameraController().setSpeed(rate);
    }

    public Object getLayerObject(PreviewFrame f) {
        return native_applyFeature(1, 0, 0, f.getInternalFrame());
    }

    private boolean drawFrame(long systemDuration) {
        // Locks on aeOverlay so drawing does not overlap other code holding that lock. Returns
        // true only when there was content and drawing did not throw; the canvas is always ended.
        synchronized (aeOverlay) {
            if (aeOverlay.hasContent()) {
                Canvas canvas = rootNode.start(aeOverlay.getBaseWidth(), aeOverlay.getBaseHeight());
                try {
                    aeOverlay.draw(canvas, systemDuration);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    rootNode.end(canvas);
                }
            }
        }
        return false;
    }

    /**
     * Simulated mode: on the first active call simStartTime is set to the current elapsed time,
     * and the result is the time since then divided by playbackSpeed. Start 2000, now 5000, speed
     * 2 gives 1500. Real mode adds RecorderManager's recorded duration to the recorder's progress,
     * or returns 0 without a recorder.
     */
    private long computeTime(long systemDuration) {
        long nowTime;
        if (getConfig().isEnableSimulateRecord()) {
            if (isRecordingActive()) {
                if (simStartTime == -1) {
                    simStartTime = systemDuration;
                    frameCounter = 0;
                    lastSecondMark = 0;
                }
            }

            // At least 1000 ms since the last mark closes the window: the count becomes
            // simulatedFps and counting restarts.
            if ((int) ((systemDuration - lastSecondMark) / 1000) >= 1) {
                lastSecondMark = systemDuration;
                simulatedFps = frameCounter;
                frameCounter = 0;
            } else frameCounter++;
            nowTime = (long) ((systemDuration - simStartTime) / playbackSpeed);
            if (simulatedFps > 0) {
                // The measured rate is capped at the configured frame rate before it is sent with
                // the timestamp.
                simulatedFps = Math.min(simulatedFps,
                        RecorderManager.getInstance().getRecorderConfig().getVideoFrameRate());
                RecorderManager.getInstance().sendMessage((int) nowTime, simulatedFps);
            }
        } else {
            nowTime = recorder == null ? 0 : RecorderManager.getInstance().getRecordedDuration() + recorder.getProgress();
        }
        return nowTime;
    }

    /**
     * The speed is stored for computeTime's division and also passed to the sinks.
     */
    public void setPlaybackSpeed(double speed) {
        playbackSpeed = speed;
        applySpeed(speed);
    }

    public void setSimulating(boolean simulating) {
        if (simulating) {
            this.simulating = true;
        } else {
            this.simulating = false;
            // Turning simulation off resets the start mark, so the next simulated recording starts
            // its clock at 0.
            simStartTime = -1;
        }
    }

    /**
     * The beauty frame takes the coded size and rotation. With auto clip on, the coded
     * width/height ratio is used for rotations 0 and 180 and inverted otherwise. Coded 720x1280 at
     * rotation 90 passes 1280/720 ≈ 1.78 to computeClipRect.
     */
    public void setCameraLayout(int rotation, CameraMedia camera) {
        int wide = getConfig().getCodedWidth();
        int high = getConfig().getCodedHeight();
        beautyFrame.setSize(wide, high);
        beautyFrame.setRotation(rotation);
        if (getConfig().isEnableCameraAutoClip()) {
            Rect setRect = new Rect();
            float lastRatio = (float) wide / (float) high;

            M.computeClipRect(getConfig().getVideoWidth(), getConfig().getVideoHeight(), rotation % 180 == 0 ? lastRatio : 1 / lastRatio, setRect);
            beautyFrame.setClipRect(setRect);
            beautyFrame.setDisplayRect(null);
        }
        if (null != camera)
            camera.resetParams();
    }

    /**
     * Duplicates are ignored. Mode 2 needs beautyFrame in the list and inserts before it. Mode 1
     * inserts before aeOverlay when present. Otherwise the layer goes just before the watermark,
     * or at the end when there is no watermark or the layer is the watermark. previewMedia is
     * rebuilt afterwards.
     */
    public synchronized void insertLayer(PreviewFrame layer, int mode) {
        if (layers.contains(layer)) return;
        final int index = layers.indexOf(aeOverlay);
        if (mode == 2) {
            int beautyIndex = layers.indexOf(beautyFrame);
            layers.add(beautyIndex, layer);
        } else {
            if (mode == 1 && index >= 0) {
                layers.add(index, layer);
            } else {
                if (null == watermarkLayer || layer == watermarkLayer) {
                    layers.add(layer);
                } else {
                    int ind = layers.indexOf(watermarkLayer);
                    layers.add(ind, layer);
                }
            }
        }
        previewMedia = new M[layers.size()];
        for (int i = 0; i < layers.size(); i++) {
            previewMedia[i] = layers.get(i).getInternalFrame();
        }
    }

    private native Object native_applyFeature(int type, int cmd, int iarg, Object objarg);

    public static native void native_init();

    private native void native_setup(Object mediaModel,
                                     Object handler);

    private native int native_setPreviewFrames(Object previewFrames[],
                                               long systemDuration);

    private native void native_release();

    private static Object postEventFromNative(Object thiz, int what,
                                              int arg1, int arg2, Object obj) {
        // Native events sent here are resolved to the instance and then dropped; the method always
        // returns null.
        RecorderPreviewUtil handler = (RecorderPreviewUtil) ((WeakReference) thiz).get();
        return null;
    }

    public BlendEffectController getBlendController() {
        return blendController;
    }

    public FilterEffectManager getTextLayer() {
        return textLayer;
    }

    public EffectManager2 getParticleLayer() {
        return particleLayer;
    }

    public MediaObjectRecorderManager getStickerLayer() {
        return objectManager;
    }

    public void refreshOverlay() {
        overlayLayer.syncGroup();
    }

    /**
     * The AE overlay has nothing left to draw: its layer is hidden.
     */
    public void clearAEOverlay() {
        aeOverlay.setDrawn(false);
    }

    public Handler getHandler() {
        return handler;
    }

    public AEOverlay getAeOverlay() {
        return aeOverlay;
    }

    public VideoRecorderConfig getConfig() {
        // Read from the RecorderManager singleton on each call, so config changes show up at once.
        return RecorderManager.getInstance().getRecorderConfig();
    }
}
