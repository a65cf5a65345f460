/*
 * Drives the recorder API end to end on Robolectric's shadow cameras. setUp registers a back and a
 * front camera, initialises the engine and then the recorder with folders under a TemporaryFolder,
 * and sets a 720x1280, 25 fps, 2 Mbps config; tearDown shuts the recorder down after each test.
 * Most tests grant permissions, prepare the preview into a container, hand its SurfaceView a
 * surface by hand, and then wait on fields that the Events callback sets from the recorder's
 * threads. Outcomes are checked as result codes: 1 means success and negative values mean refusals
 * or failures (-101 no camera permission, -11 encoder open failure, -202 a custom source after the
 * camera).
 */
package com.alvaza.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Particle;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Recording from the camera through the SDK's recorder API, and the rules the recording rests on. */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application context;
    private Events events;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Ids 0 and 1 are registered before any test prepares, back with orientation 90 and front
        // with 270.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        events = new Events();
        container = new FrameLayout(context);
        // The app initialises the SDK (its engine) first, then the recorder.
        AlvaZa.initialize(context, "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
        // initialize returns whether it succeeded; the empty-key test shows that it returns false.
        assertTrue(RecorderCore.initialize(context, "appkey", folder.newFolder("recorder").getPath(),
                folder.newFolder("tmp").getPath()));
        // 2000 * 1000 gives 2,000,000 bits per second.
        RecorderCore.setRecorderConfig(new RecorderConfig().setVideoSize(720, 1280).setVideoFrameRate(25)
                .setVideoBitrate(2000 * 1000));
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failed ones, so a recorder does not carry
        // over into the next setUp.
        RecorderCore.onDestory();
    }

    @Test
    public void recordsFromTheCameraAndReportsBeginProgressAndEnd() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        prepareWithSurface();
        // prepared stays null until onPrepared arrives; a value of 1 means the preview is ready.
        waitFor(() -> events.prepared != null);
        assertEquals(1, (int) events.prepared);

        assertTrue(RecorderCore.startRecord(new File(folder.getRoot(), "take1.mp4").getPath()));
        waitFor(() -> events.begin != null);
        assertEquals(1, (int) events.begin);
        assertTrue(RecorderCore.isRecording());
        // Waits until the position reported by onGetRecordStatus reaches 300, the same bound the
        // end result is then checked against.
        waitFor(() -> events.position >= 300);

        RecorderCore.stopRecord();
        waitFor(() -> events.end != null);
        // The assertion message treats onRecordEnd's result as the recorded length in
        // milliseconds.
        assertTrue("recorded ms: " + events.end, events.end >= 300);
        assertFalse(RecorderCore.isRecording());
        assertNull(events.failed);
    }

    @Test
    public void stoppingWithARestartBeginsTheNextRecording() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        prepareWithSurface();
        waitFor(() -> events.prepared != null);
        assertTrue(RecorderCore.startRecord(new File(folder.getRoot(), "take1.mp4").getPath()));
        waitFor(() -> events.begin != null);
        // Cleared so that the wait below sees the onRecordBegin of the restarted recording, not
        // the first one.
        events.begin = null;

        // stopRecord(true) ends this recording and starts the next one, so the wait needs both an
        // end and a fresh begin, and isRecording stays true.
        RecorderCore.stopRecord(true);
        waitFor(() -> events.end != null && events.begin != null);
        assertEquals(1, (int) events.begin);
        assertTrue(RecorderCore.isRecording());
    }

    @Test
    public void aFilterEffectIsAddedToThePreview() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        prepareWithSurface();
        waitFor(() -> events.prepared != null);

        RecorderFilterEffectCtrl effect = RecorderCore.addFilterEffect(new EffectInfo(2));
        assertNotNull(effect);
        // The filter id 2 given to EffectInfo comes back through the returned control.
        assertEquals(2, effect.getEffectInfo().getFilterId());
    }

    @Test
    public void aParticleEffectsProgressRunsOverItsTimeline() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        prepareWithSurface();
        waitFor(() -> events.prepared != null);
        Particle particle = new Particle();
        // With a timeline from 1 to 3 and a pts of 2000, the expected 0.5 equals (2 - 1) / (3 - 1)
        // when the timeline counts seconds and the pts counts milliseconds.
        particle.setTimeline(1, 3);

        // The cast gives access to updatePts and to the preview frame whose progress is read.
        ParticleEffectRecorderImpl effect = (ParticleEffectRecorderImpl) RecorderCore.addPartilce(particle);
        effect.updatePts(2000);
        assertEquals(0.5f, effect.getPreviewFrame().getProgress(), 0.001f);
    }

    @Test
    public void anAudioFileThatIsNotMp4OrM4aIsRefused() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        prepareWithSurface();
        waitFor(() -> events.prepared != null);

        // The call with an audio path and a factor of 1.0 is refused synchronously because of the
        // .aac file.
        assertFalse(RecorderCore.startRecord(new File(folder.getRoot(), "take.mp4").getPath(),
                new File(folder.getRoot(), "voice.aac").getPath(), 1.0));
        // Half a second of looper time gives a late onRecordBegin the chance to arrive before the
        // null check.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(events.begin);
        assertFalse(RecorderCore.isRecording());
    }

    @Test
    public void withoutTheCameraPermissionNoPreviewIsMade() {
        // No permission is granted, so the -101 result is read without a wait, and the container
        // gets no preview view.
        RecorderCore.prepare(container, events);

        assertEquals(-101, (int) events.permissionFailed);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void recordingIntoAMissingFolderFailsToOpenTheEncoder() throws Exception {
        // With the microphone the audio thread starts before the encoder fails, and is stopped at once.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        prepareWithSurface();
        waitFor(() -> events.prepared != null);

        // Twenty starts in a row check that the failure repeats the same way and that each start
        // leaves the recorder not recording.
        for (int start = 0; start < 20; start++) {
            events.begin = null;
            RecorderCore.startRecord(new File(folder.getRoot(), "no/such/folder/take.mp4").getPath());
            waitFor(() -> events.begin != null);

            // Both the -11 code and its message come from onRecordBegin, not from onRecordFailed.
            assertEquals(-11, (int) events.begin);
            assertEquals("Open video encoder failed", events.beginMessage);
            assertFalse(RecorderCore.isRecording());
        }
    }

    @Test
    public void aCustomSourceIsRefusedOnceTheCameraIsPrepared() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        prepareWithSurface();
        waitFor(() -> events.prepared != null);
        // Reset so that the wait below sees the answer to the second prepare.
        events.prepared = null;

        // The call returns false and still reports -202 through onPrepared, later.
        assertFalse(RecorderCore.setVirtualVideoAndPrepare(new VirtualVideoView(context), events));
        waitFor(() -> events.prepared != null);
        assertEquals(-202, (int) events.prepared);
    }

    @Test
    public void initialisingWithoutAKeyFails() throws Exception {
        assertFalse(RecorderCore.initialize(context, "", folder.newFolder("r2").getPath(),
                folder.newFolder("t2").getPath()));
    }

    /** Prepares the camera in the container and gives its view a surface, as the window does. */
    private void prepareWithSurface() {
        RecorderCore.prepare(container, events);
        // The container's first child is the preview's SurfaceView, and that view is itself the
        // holder callback, so calling surfaceCreated and then surfaceChanged at 720x1280 gives the
        // recorder its surface.
        SurfaceView view = (SurfaceView) container.getChildAt(0);
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback) view;
        callback.surfaceCreated(view.getHolder());
        callback.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 720, 1280);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Lets the clock run (10 ms steps) until the condition holds: the camera view and the recorder
     * work on their own threads, which the test's clock drives.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 seconds of wall-clock time. The 5 ms sleep gives the recorder's
        // threads real time to run, and each idle advances the main looper's clock by 10 ms so
        // that posted callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The fields are volatile because the callbacks arrive on recorder threads while waitFor polls
     * from the test thread; null means the callback has not come yet.
     */
    private static class Events implements IRecorderCallBack {
        volatile Integer prepared;
        volatile Integer begin;
        volatile String beginMessage;
        volatile Integer end;
        volatile Integer failed;
        volatile Integer permissionFailed;
        /**
         * Unlike the other fields it starts at 0, so a position wait fails until a status report
         * exceeds the bound.
         */
        volatile int position;

        @Override
        public void onPrepared(int result, String msg) {
            prepared = result;
        }

        @Override
        public void onRecordBegin(int result, String msg) {
            beginMessage = msg;
            begin = result;
        }

        @Override
        public void onRecordEnd(int result, String msg) {
            end = result;
        }

        @Override
        public void onRecordFailed(int result, String msg) {
            failed = result;
        }

        @Override
        public void onGetRecordStatus(int position, int recordFPS, int delayed) {
            this.position = position;
        }

        @Override
        public void onPermissionFailed(int result, String msg) {
            permissionFailed = result;
        }

        /**
         * Camera events are ignored; no test checks them.
         */
        @Override
        public void onCamera(int result, String msg) {
        }
    }
}
