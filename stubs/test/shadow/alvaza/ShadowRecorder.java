package shadow.alvaza;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Stand-in for the recorder's native encoder behind {@code com.alvaza.recorder.Recorder} (the
 * engine library cannot load on a JVM). It keeps what the Java side configures (video and audio
 * settings, the output paths), starts a recording when the output's folder exists (else it
 * answers "open video encoder failed", or "invalid parameter" without a video path), takes the
 * frames and sound pushed to it while recording and not paused, and reports the recorded time
 * back through {@code postEventFromNative} (event 2: position in ms and frames per second), as
 * the native encoder does. It cannot encode: no media is written. Stopping answers the recorded
 * duration in ms (at least 1).
 */
@Implements(className = "com.alvaza.recorder.Recorder")
public class ShadowRecorder {
    private static long nextContext = 1;

    @RealObject
    private Object realRecorder;

    private Object weakThiz;
    private int[] videoValues;
    private int[] audioValues;
    private String videoPath;
    private String audioPath;
    private boolean recording;
    private boolean paused;
    private long firstPts = -1;
    private long pausedAt = -1;
    private long pausedTotal;
    private long lastPositionMs;
    private int framesEncoded;
    private long audioBytes;
    private long secondStart = -1;
    private int framesThisSecond;
    private int fps;

    @Implementation
    protected void native_setup(Object weakThiz, boolean forTransmit, int bufferModel) {
        this.weakThiz = weakThiz;
        synchronized (ShadowRecorder.class) {
            ReflectionHelpers.setField(realRecorder, "m_lNativeContext", nextContext++);
        }
    }

    @Implementation
    protected synchronized Object native_applyFeature(int type, int cmd, int iarg, Object objarg) {
        switch (type) {
            case 1: // video settings (the front mirror flag in cmd)
                // cmd is ignored here, so the mirror flag is not kept.
                if (objarg instanceof int[]) {
                    videoValues = ((int[]) objarg).clone();
                }
                return null;
            case 2: // audio settings
                if (objarg instanceof int[]) {
                    audioValues = ((int[]) objarg).clone();
                }
                return null;
            case 8: // output: video path, audio path
                if (objarg instanceof Object[]) {
                    Object[] paths = (Object[]) objarg;
                    videoPath = paths.length > 0 ? (String) paths[0] : null;
                    audioPath = paths.length > 1 ? (String) paths[1] : null;
                }
                return null;
            case 11:
                if (cmd == 1) { // query: the encoder is set up
                    return ReflectionHelpers.getField(realRecorder, "m_lNativeContext").equals(0L) ? 0L : 1L;
                }
                return null;
            default:
                return null;
        }
    }

    @Implementation
    protected synchronized int native_startRecord() {
        if (videoPath == null || videoPath.isEmpty()) {
            return -(1 << 16 | 14); // invalid parameter
        }
        File folder = new File(videoPath).getAbsoluteFile().getParentFile();
        if (folder == null || !folder.isDirectory()) {
            return -(1 << 16 | 4); // open video encoder failed
        }
        recording = true;
        paused = false;
        firstPts = -1;
        pausedAt = -1;
        pausedTotal = 0;
        lastPositionMs = 0;
        framesEncoded = 0;
        audioBytes = 0;
        secondStart = -1;
        framesThisSecond = 0;
        fps = 0;
        return 1;
    }

    @Implementation
    protected int native_setRecordFrames(Object[] previewFrames, long presentationTimeNs) {
        int position;
        int rate;
        synchronized (this) {
            if (!recording || paused) {
                return 0;
            }
            if (firstPts < 0) {
                firstPts = presentationTimeNs;
            }
            if (pausedAt >= 0) {
                pausedTotal += presentationTimeNs - pausedAt;
                pausedAt = -1;
            }
            lastPositionMs = (presentationTimeNs - firstPts - pausedTotal) / 1000000L;
            // At 30 frames a second the rate reads 0 through the first second, then 30 from the
            // frame that opens the next one.
            if (secondStart < 0 || lastPositionMs - secondStart >= 1000) {
                if (secondStart >= 0) {
                    fps = framesThisSecond;
                }
                secondStart = lastPositionMs;
                framesThisSecond = 0;
            }
            framesThisSecond++;
            position = (int) lastPositionMs;
            rate = fps;
        }
        post(2, position, rate);
        return 1;
    }

    @Implementation
    protected synchronized void native_encodeFrames() {
        if (recording) {
            framesEncoded++;
        }
    }

    @Implementation
    protected synchronized int native_pauseRecord() {
        if (!recording || paused) {
            return -1;
        }
        paused = true;
        return 1;
    }

    @Implementation
    protected synchronized int native_continueRecord() {
        if (!recording || !paused) {
            return -1;
        }
        paused = false;
        // the time spent paused is left out once the next frame comes
        pausedAt = firstPts < 0 ? -1 : firstPts + lastPositionMs * 1000000L + pausedTotal;
        return 1;
    }

    @Implementation
    protected synchronized int native_stopRecord() {
        if (!recording) {
            return -1;
        }
        recording = false;
        return (int) Math.max(1, lastPositionMs);
    }

    @Implementation
    protected synchronized void native_release() {
        recording = false;
        ReflectionHelpers.setField(realRecorder, "m_lNativeContext", 0L);
    }

    @Implementation
    protected synchronized int native_audioMixEncodeAndTransmit(int length, byte[] buffer, float v, int seekTime, int swbFlag) {
        if (!recording || paused) {
            return -1;
        }
        audioBytes += length;
        return length;
    }

    @Implementation
    protected synchronized int audioEncodeAndTransmit(short[] buffer, int length) {
        if (!recording || paused) {
            return -1;
        }
        audioBytes += 2L * length;
        return length;
    }

    /**
     * nativeContext is ignored and both calls answer 0 without setting anything up.
     */
    @Implementation
    protected int native_initializeTransmit(long nativeContext) {
        return 0;
    }

    @Implementation
    protected int uninitializeTransmit() {
        return 0;
    }

    private void post(int what, int arg1, int arg2) {
        try {
            Class<?> type = Class.forName("com.alvaza.recorder.Recorder", false, realRecorder.getClass().getClassLoader());
            ReflectionHelpers.callStaticMethod(type, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(Object.class, weakThiz),
                    ReflectionHelpers.ClassParameter.from(int.class, what),
                    ReflectionHelpers.ClassParameter.from(int.class, arg1),
                    ReflectionHelpers.ClassParameter.from(int.class, arg2),
                    ReflectionHelpers.ClassParameter.from(Object.class, null));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
