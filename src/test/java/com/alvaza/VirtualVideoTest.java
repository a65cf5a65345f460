package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.ExportUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Making a video from the user's media: start the SDK, build a project, export it. */
@RunWith(RobolectricTestRunner.class)
public class VirtualVideoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private File picture;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Devices.addAvcEncoder();
        AlvaZa.initialize(context, "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
        picture = MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED);
    }

    @Test
    public void initialiseStartsTheSdk() {
        assertTrue(CoreHelper.isInitialized());
    }

    @Test
    public void exportOfAProjectEndsInTheLicenceRefusal() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene scene = new Scene();
        scene.addMedia(picture.getPath());
        video.addScene(scene);

        RecordingExport listener = new RecordingExport();
        video.export(context, new File(folder.getRoot(), "out.mp4").getPath(), new VideoConfig(), listener);
        ShadowLooper.idleMainLooper();

        assertEquals(1, listener.results.size());
        assertEquals(-401, (int) listener.results.get(0));
    }

    @Test
    public void exportBeforeTheSdkIsStartedEndsWithNotInitialised() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene scene = new Scene();
        scene.addMedia(picture.getPath());
        video.addScene(scene);
        CoreHelper.recycle(false);

        RecordingExport listener = new RecordingExport();
        video.export(context, new File(folder.getRoot(), "out.mp4").getPath(), new VideoConfig(), listener);

        assertEquals(-10, (int) listener.results.get(0));
    }

    @Test
    public void reverseOfAClipEndsInTheLicenceRefusal() throws Exception {
        MediaObject clip = new MediaObject(MediaFiles.mp4(folder.getRoot(), "clip.mp4", 64, 48, 2000).getPath());
        VideoConfig config = new VideoConfig();
        VirtualVideo.getMediaInfo(clip.getMediaPath(), config, true);

        RecordingExport listener = new RecordingExport();
        ExportUtils.reverseExport(context, clip, new File(folder.getRoot(), "reverse.mp4").getPath(), config,
                ExportUtils.REVERSE_AUDIO_REVERSE, listener);
        ShadowLooper.idleMainLooper();

        assertEquals(1, listener.results.size());
        assertEquals(-401, (int) listener.results.get(0));
    }

    private static class RecordingExport implements ExportListener {
        final List<Integer> results = new ArrayList<>();

        @Override
        public void onExportStart() {
        }

        @Override
        public boolean onExporting(int progress, int max) {
            return true;
        }

        @Override
        public void onExportEnd(int result, int extra, String info) {
            results.add(result);
        }
    }
}
