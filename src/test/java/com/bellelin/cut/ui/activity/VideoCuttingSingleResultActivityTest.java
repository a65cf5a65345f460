/*
 * Drives VideoCuttingSingleResultActivity under Robolectric with a real mp4 clip and a home task,
 * then reads the generated data-binding views directly. setUp starts and resets BackendServer and
 * initializes MMKV before any activity is built, because open() builds the task's cover URL from
 * BackendServer.baseUrl(). Each test builds the screen through open(). The first advances the
 * paused main looper's clock to watch the progress bar and tip text change. The second clicks the
 * two buttons and inspects the started intent and the finishing state.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import backend.BackendServer;
import com.alvaza.MediaFiles;
import com.bellelin.cut.R;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.base.MyVideoInfo;
import com.bellelin.cut.databinding.ActivityVideoCuttingSingleResultBindingImpl;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cutting pipeline for one home-task video: a progress bar and tips while it is made. */
@RunWith(RobolectricTestRunner.class)
public class VideoCuttingSingleResultActivityTest {
    /**
     * Each test gets a new folder for the generated clip, so runs share no files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        // MMKV is initialized with the application before the activity is built, since setup()
        // runs the activity's whole start-up at once.
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen as VideoGenerationActivity does for a home task's video. */
    private VideoCuttingSingleResultActivity open() throws Exception {
        // A 720x1280 clip; its path becomes the MyVideoInfo path.
        File clip = MediaFiles.mp4(folder.getRoot(), "clip.mp4", 720, 1280, 5000);
        // The cover URL is built from BackendServer.baseUrl(), so it resolves only while the
        // server started in setUp is running.
        HomeTaskState task = new HomeTaskState(7, "商品", "", BackendServer.baseUrl() + "/files/cover/7.png", null, null, null,
                0, 0, 0, 0, 0, true, 0, 0, 0, "", "", "", 0, "", 0, "", 0, Collections.emptyList(), false, false);
        // Type 2 in MyVideoInfo is the type VideoGenerationQuotaTest sees VideoGenerationActivity
        // send for a home task.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoCuttingSingleResultActivity.class)
                .putExtra("mVideoInfo", new MyVideoInfo(2, clip.getPath(), "主标题", "", true, false, true, 1, 0))
                .putExtra("homeTaskStates", task);
        // setup() runs create, start and resume, so the returned activity already has its binding.
        return Robolectric.buildActivity(VideoCuttingSingleResultActivity.class, start).setup().get();
    }

    @Test
    public void whileTheVideoIsPreparedTheBarMovesAndTipsAreAdded() throws Exception {
        VideoCuttingSingleResultActivity activity = open();
        // The cast exposes the generated Impl's mboundView fields, which are views the layout
        // binds but gives no id.
        ActivityVideoCuttingSingleResultBindingImpl binding = (ActivityVideoCuttingSingleResultBindingImpl) activity.getBinding();
        // executePendingBindings pushes bound values into the views now; without it the texts
        // could still show their earlier values.
        binding.executePendingBindings();
        assertEquals("渲染中", binding.mboundView1.getText().toString());
        assertEquals("正在准备资源", binding.mboundView3.getText().toString());
        // Nothing has advanced the clock yet, so the bar is still at 0.
        assertEquals(0, binding.mboundView4.getProgress());

        // Only Robolectric's clock moves the bar: after 1600 ms of looper time the timed callbacks
        // have pushed it to 4, whatever real time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        binding.executePendingBindings();
        assertEquals(4, binding.mboundView4.getProgress());
        String tips = binding.mboundView3.getText().toString();
        // The tip is put in front of the status text, not in its place; the message argument
        // prints the actual text if the check fails.
        assertTrue(tips, tips.startsWith("小提示：") && tips.endsWith("正在准备资源"));
    }

    @Test
    public void theGalleryButtonOpensThePicturesAndBackClosesTheScreen() throws Exception {
        VideoCuttingSingleResultActivity activity = open();
        ActivityVideoCuttingSingleResultBindingImpl binding = (ActivityVideoCuttingSingleResultBindingImpl) activity.getBinding();

        // mboundView6 is the gallery button and mboundView5 the back button; the numbers come from
        // the layout's order, so a layout edit can renumber them.
        binding.mboundView6.performClick();
        // getNextStartedActivity removes the intent it returns, so a second call would give the
        // next one or null.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());

        binding.mboundView5.performClick();
        // isFinishing turns true once finish() is called, even though Robolectric has not
        // destroyed the activity.
        assertTrue(activity.isFinishing());
    }
}
