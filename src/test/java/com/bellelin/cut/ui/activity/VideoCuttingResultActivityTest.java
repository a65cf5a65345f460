package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import com.alvaza.MediaFiles;
import com.bellelin.cut.R;
import com.bellelin.cut.base.MyVideoInfo;
import com.bellelin.cut.databinding.ActivityVideoCuttingResultBinding;
import com.bellelin.cut.databinding.ActivityVideoCuttingResultBindingImpl;
import com.bellelin.cut.databinding.AppMapper;
import com.bellelin.cut.databinding.ItemResultVideosBindingImpl;
import com.tencent.mmkv.MMKV;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The results screen of the cutting pipeline: one entry per video asked for, and its action button. */
@RunWith(RobolectricTestRunner.class)
public class VideoCuttingResultActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VideoCuttingResultActivity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AppMapper.register(R.layout.activity_video_cutting_result, "layout/activity_video_cutting_result_0",
                ActivityVideoCuttingResultBindingImpl::new);
        AppMapper.register(R.layout.item_result_videos, "layout/item_result_videos_0",
                ItemResultVideosBindingImpl::new);
    }

    /** Opens the screen as VideoGenerationActivity does, for count videos cut from one clip. */
    private ActivityVideoCuttingResultBinding open(int count) throws Exception {
        File clip = MediaFiles.mp4(folder.getRoot(), "clip.mp4", 720, 1280, 5000);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoCuttingResultActivity.class)
                .putExtra("mVideoInfo", new MyVideoInfo(0, clip.getPath(), "主标题", "副标题", true, false, true, count, 0));
        activity = Robolectric.buildActivity(VideoCuttingResultActivity.class, start).setup().get();
        return (ActivityVideoCuttingResultBinding) activity.getBinding();
    }

    @Test
    public void severalVideosAreListedAndTheButtonOpensTheVideoGallery() throws Exception {
        ActivityVideoCuttingResultBinding binding = open(3);
        assertEquals(3, binding.rvVideos.getAdapter().getItemCount());
        assertEquals("打开相册", binding.tvAction.getText().toString());

        binding.tvAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals("vnd.android.cursor.dir/video", gallery.getType());
    }

    @Test
    public void oneVideoIsOfferedToDouyinButNotBeforeItIsMade() throws Exception {
        ActivityVideoCuttingResultBinding binding = open(1);
        assertEquals(1, binding.rvVideos.getAdapter().getItemCount());
        assertEquals("前往抖音发布视频", binding.tvAction.getText().toString());

        binding.tvAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("视频正在生成中...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
