/*
 * Tests VideoCuttingResultActivity opened the way the generation flow opens it, with a MyVideoInfo
 * extra. The list has one row per requested video, and the action button reads differently for one
 * video than for several. With the editing engine initialised, the progress steps run until the
 * export ends. open keeps the activity controller in a field so closeScreen can destroy the screen
 * after each test; setUp starts the backend and initialises MMKV before any screen is built.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import backend.BackendServer;
import com.alvaza.Devices;
import com.alvaza.MediaFiles;
import com.bellelin.cut.R;
import com.bellelin.cut.base.MyVideoInfo;
import com.bellelin.cut.databinding.ActivityVideoCuttingResultBinding;
import com.bellelin.cut.databinding.ActivityVideoCuttingResultBindingImpl;
import com.bellelin.cut.databinding.ItemResultVideosBindingImpl;
import com.bellelin.cut.ve.VE;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The results screen of the cutting pipeline: one entry per video asked for, and its action button. */
@RunWith(RobolectricTestRunner.class)
public class VideoCuttingResultActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The controller is kept so closeScreen can run pause, stop and destroy in order after the
     * test.
     */
    private ActivityController<VideoCuttingResultActivity> screen;
    private VideoCuttingResultActivity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    /** A screen left open would still take its lists as they arrive and fetch into the next test's files. */
    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** Opens the screen as VideoGenerationActivity does, for count videos cut from one clip at the scale chosen (0..3). */
    private ActivityVideoCuttingResultBinding open(int count, int scale) throws Exception {
        // A generated MP4 in the temporary folder serves as the source clip.
        File clip = MediaFiles.mp4(folder.getRoot(), "clip.mp4", 720, 1280, 5000);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoCuttingResultActivity.class)
                .putExtra("mVideoInfo", new MyVideoInfo(0, clip.getPath(), "主标题", "副标题", true, false, true, count, scale));
        // setup() runs create, start and resume, so the list and button are bound before open
        // returns.
        screen = Robolectric.buildActivity(VideoCuttingResultActivity.class, start).setup();
        activity = screen.get();
        return (ActivityVideoCuttingResultBinding) activity.getBinding();
    }

    @Test
    public void severalVideosAreListedAndTheButtonOpensTheVideoGallery() throws Exception {
        ActivityVideoCuttingResultBinding binding = open(3, 0);
        assertEquals(3, binding.rvVideos.getAdapter().getItemCount());
        // The list lays out a row for each video.
        assertNotNull(binding.rvVideos.findViewHolderForAdapterPosition(2));
        assertEquals("打开相册", binding.tvAction.getText().toString());

        binding.tvAction.performClick();
        // Idling the main looper runs whatever the click posted before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        // Several videos lead to a gallery view intent for the video directory type instead of
        // Douyin.
        assertEquals("vnd.android.cursor.dir/video", gallery.getType());
    }

    /**
     * The clip is imported (the engine set up as the main screen does), titled, given music and a
     * sticker from the backend and exported (cropped to the fourth ratio, 16:9); the engine's licence refuses the export.
     */
    @Test
    public void theVideoIsMadeUntilTheLicenceRefusesTheExport() throws Exception {
        // The device has an H.264 encoder, as the export config asks.
        Devices.addAvcEncoder();
        VE.mainInitVE(RuntimeEnvironment.getApplication());
        open(1, 3);
        List<String> steps = new ArrayList<>();
        // observeForever needs no lifecycle and records every progress value in order; the screen
        // is destroyed in closeScreen.
        new ViewModelProvider(activity).get(VideoCuttingResultViewModel.class).getTuningProgress().observeForever(steps::add);
        // The loop runs up to 1000 rounds of 20 ms real sleep plus 250 ms of looper time (about 20
        // s real and 250 s simulated) and stops early once 导出取消 appears.
        for (int i = 0; i < 1000 && !steps.contains("导出取消"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // 导出取消 must be the final step, so nothing may be reported after the export is refused.
        assertEquals("导出取消", steps.get(steps.size() - 1));
    }

    @Test
    public void oneVideoIsOfferedToDouyinButNotBeforeItIsMade() throws Exception {
        ActivityVideoCuttingResultBinding binding = open(1, 0);
        assertEquals(1, binding.rvVideos.getAdapter().getItemCount());
        assertEquals("前往抖音发布视频", binding.tvAction.getText().toString());

        // The click comes before the video has been made.
        binding.tvAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("视频正在生成中...", ShadowToast.getTextOfLatestToast());
        // Before the video exists, the click shows the in-progress toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
