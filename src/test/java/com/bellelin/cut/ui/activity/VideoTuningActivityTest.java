/*
 * Runs VideoTuningActivity with BackendServer, MMKV, an AVC encoder from Devices and VE.mainInitVE
 * set up, and watches status text views change as downloads and the import finish. waitForText is
 * the shared wait: it advances the main looper's clock in 100 ms steps, sleeping 10 ms between
 * them, until the text matches or 20 s of real time pass, and then asserts. One test follows the
 * full sequence and the document picker. The other two check that the select button refuses with a
 * toast until its materials have arrived, and in particular the word-flower list. The second of
 * those holds the flower requests with an OkHttp interceptor placed in SortModel.sClient.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import backend.BackendServer;
import com.alvaza.Devices;
import com.alvaza.MediaFiles;
import com.bellelin.cut.R;
import com.bellelin.cut.base.MyVideoInfo;
import com.bellelin.cut.databinding.VideoTuningActivityBinding;
import com.bellelin.cut.databinding.VideoTuningActivityBindingImpl;
import com.bellelin.cut.ve.VE;
import com.pelvovik.mvp.model.SortModel;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okio.Buffer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The cutting pipeline's test screen (ToolFragment's "clipTest"): it fetches a canvas, music and a
 * sticker from the backend and imports the video it is given; the user may pick another one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTuningActivityTest {
    /**
     * Holds the clip the first test writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The device's AVC encoder, and the video SDK started as the main screen starts it.
        Devices.addAvcEncoder();
        VE.mainInitVE(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper (and its clock) until the text reads as expected, 20 s at most. */
    private static void waitForText(TextView view, String expected) throws InterruptedException {
        // The deadline is wall-clock time, because idleFor moves only Robolectric's clock while
        // downloads on other threads need real time.
        long end = System.currentTimeMillis() + 20_000;
        // contentEquals compares against the view's CharSequence as it is, without converting it
        // first.
        while (!expected.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Asserting after the loop reports the last text seen if the deadline passed.
        assertEquals(expected, view.getText().toString());
    }

    @Test
    public void theVideoItIsGivenIsImportedOnceTheMaterialsAreIn() throws Exception {
        // A 720x1280 clip, given to the screen as its video.
        File video = MediaFiles.mp4(folder.getRoot(), "clip.mp4", 720, 1280, 5000);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoTuningActivity.class)
                .putExtra("mVideoInfo", new MyVideoInfo(0, video.getPath(), "主标题", "", true, false, true, 1, 0));
        VideoTuningActivity activity = Robolectric.buildActivity(VideoTuningActivity.class, start).setup().get();
        VideoTuningActivityBinding binding = (VideoTuningActivityBinding) activity.getBinding();
        // The path line is already set when setup returns, before any download finishes.
        assertEquals("视频路径：" + video.getPath(), binding.tvVideoPath.getText().toString());

        // Each wait starts only after the previous one matched, so the total may pass 20 s; a
        // status that already matches returns at once.
        waitForText(binding.tvCanvas, "背景画布：已下载");
        waitForText(binding.tvMusic, "背景音乐：已下载");
        waitForText(binding.tvSticker, "底部贴纸：已下载");
        waitForText(binding.tvVideo, "视频资源：转换完成");
        // The title takes the word flower downloaded from the catalogue.
        waitForText(binding.tvLabel1, "顶部标题：花子样式配置成功");

        // Another video comes from the system's document picker.
        binding.selectVideoButton.performClick();
        // The picker is started for a result; its intent is what the screen sent.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("video/*", picker.getType());
    }

    @Test
    public void noVideoCanBePickedBeforeTheWordFlowersAreListed() throws Exception {
        // A slow network for the word-flower list: the catalogue's answers to it are held until let go.
        CountDownLatch flowers = new CountDownLatch(1);
        // The interceptor client goes into SortModel's static sClient by reflection, with
        // setAccessible because the field cannot be reached directly.
        Field client = SortModel.class.getDeclaredField("sClient");
        client.setAccessible(true);
        client.set(null, new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            // The body is copied into an okio Buffer so it can be read as text; only requests
            // whose body contains type=flower wait on the latch.
            chain.request().body().writeTo(body);
            try {
                // A held request waits at most 20 s; if the latch times out it proceeds anyway.
                if (body.readUtf8().contains("type=flower")) flowers.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt is rethrown as InterruptedIOException, an IOException the
                // interceptor's chain can pass on.
                throw new InterruptedIOException();
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            // Built with no intent, so no video is given and only the materials load.
            VideoTuningActivity activity = Robolectric.buildActivity(VideoTuningActivity.class).setup().get();
            VideoTuningActivityBinding binding = (VideoTuningActivityBinding) activity.getBinding();
            waitForText(binding.tvCanvas, "背景画布：已下载");
            waitForText(binding.tvMusic, "背景音乐：已下载");
            waitForText(binding.tvSticker, "底部贴纸：已下载");
            // Canvas, music and sticker are in but the flowers are held, so this click must be
            // refused with the loading toast.
            binding.selectVideoButton.performClick();
            assertNull("a video was picked before the flowers were listed", shadowOf(activity).getNextStartedActivityForResult());
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("首次资源正在加载中 请稍等"));

            // Once the flowers are in, the pick goes through.
            flowers.countDown();
            // Clicks again each round, since a refused click is not remembered; peek leaves any
            // started intent in place, so the loop ends on the first accepted click.
            long end = System.currentTimeMillis() + 20_000;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                binding.selectVideoButton.performClick();
            } while (shadowOf(activity).peekNextStartedActivityForResult() == null && System.currentTimeMillis() < end);
            // The accepted click shows this toast, unlike the loading one.
            assertEquals("选择视频", ShadowToast.getTextOfLatestToast());
        } finally {
            // finally releases the latch so no held request waits out its 20 s, and clears sClient
            // so this interceptor is not left there for later tests.
            flowers.countDown();
            client.set(null, null);
        }
    }

    @Test
    public void noVideoCanBePickedBeforeTheMaterialsAreIn() {
        // Clicked straight after setup, before any download result has been run on the main
        // looper.
        VideoTuningActivity activity = Robolectric.buildActivity(VideoTuningActivity.class).setup().get();
        VideoTuningActivityBinding binding = (VideoTuningActivityBinding) activity.getBinding();

        binding.selectVideoButton.performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("首次资源正在加载中 请稍等"));
        // Null: the picker was never started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
