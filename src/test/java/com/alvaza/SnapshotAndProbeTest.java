package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.exception.SnapshotOnMainThreadException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/** A still picture of the project (cover) and reading what a media file holds. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotAndProbeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Devices.addAvcEncoder();
        AlvaZa.initialize(context, "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
    }

    private VirtualVideo redThenBlue() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene first = new Scene();
        first.addMedia(MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED).getPath()).setIntrinsicDuration(2f);
        video.addScene(first);
        Scene second = new Scene();
        second.addMedia(MediaFiles.png(folder.getRoot(), "blue.png", 64, 48, Color.BLUE).getPath()).setIntrinsicDuration(2f);
        video.addScene(second);
        return video;
    }

    @Test
    public void snapshotDrawsThePictureShownAtTheTime() throws Exception {
        VirtualVideo video = redThenBlue();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        AtomicBoolean done = new AtomicBoolean();

        Thread worker = new Thread(() -> done.set(video.getSnapshot(context, 2.5f, bitmap, true, false, 0)));
        worker.start();
        worker.join(10_000);

        assertTrue(done.get());
        String drawn = shadowOf(bitmap).getDescription();
        assertTrue(drawn, drawn.contains("blue.png"));
        assertFalse(drawn, drawn.contains("red.png"));
    }

    @Test
    public void snapshotOnTheMainThreadIsRefused() throws Exception {
        VirtualVideo video = redThenBlue();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);

        assertThrows(SnapshotOnMainThreadException.class,
                () -> video.getSnapshot(context, 1f, bitmap, true, false, 0));
    }

    @Test
    public void videoAndPictureFilesAreProbed() throws Exception {
        File clip = MediaFiles.mp4(folder.getRoot(), "clip.mp4", 320, 240, 3500);
        File picture = MediaFiles.png(folder.getRoot(), "photo.png", 120, 90, Color.GREEN);

        MediaObject video = new MediaObject(clip.getPath());
        MediaObject photo = new MediaObject(picture.getPath());

        assertEquals(3.5f, video.getIntrinsicDuration(), 0.01f);
        assertEquals(320, video.getWidth());
        assertEquals(240, video.getHeight());
        assertTrue(video.isHasAudio());
        assertEquals(120, photo.getWidth());
        assertEquals(90, photo.getHeight());
        assertTrue(VirtualVideo.isVideoAllKeyFrame(clip.getPath()));
        assertFalse(VirtualVideo.isVideoAllKeyFrame(picture.getPath()));
    }
}
