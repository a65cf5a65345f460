/*
 * Covers RenderVideoActivity, the screen shown for a made video, in three cases, plus the Douyin
 * share callback. setUp initialises the AlvaZa engine in a temporary folder and writes a 64 by 48
 * PNG, whose path is passed as the video and stored in the shared MyVideoInfo. With a
 * renderVideoDetails task the button goes on to TaskDetailsActivity, and without one it offers the
 * upload and reports a missing app by toast. Opened from the Tool tab, the button is gone. The
 * last test builds DouYinEntryActivity from a share response bundle and checks its toast and that
 * it finishes.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.alvaza.AlvaZa;
import com.bellelin.cut.R;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.base.MyVideoInfo;
import com.bellelin.cut.base.PageBean;
import com.bellelin.cut.databinding.ActivityRenderVideoBindingImpl;
import com.bellelin.cut.douyinapi.DouYinEntryActivity;
import com.bellelin.cut.request.DataRepository;
import com.bytedance.sdk.open.aweme.share.Share;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The made video's screen: on to the task with the video, or to Douyin to upload it. */
@RunWith(RobolectricTestRunner.class)
public class RenderVideoActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Path of the PNG written in setUp, passed as renderVideoPath and set on info.
     */
    private String video;
    /**
     * JUnit creates a new test instance for every test, so each test gets its own info and the
     * setPath call in setUp does not carry over. The third and fourth constructor arguments
     * reappear joined in dyTitle.
     */
    private final MyVideoInfo info = new MyVideoInfo(2, "", "补水保湿面霜深层滋润", "一整天", true, false, true, 1, 0);

    @Before
    public void setUp() throws Exception {
        // The engine is initialised with a data folder under the rule's temporary folder before
        // any activity is built.
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
        File made = folder.newFile("made.png");
        // A blank RGB image written with ImageIO gives a real PNG file on disk.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", made);
        video = made.getPath();
        info.setPath(video);
    }

    @Test
    public void withTheTaskItGoesOnToTheTaskCarryingTheVideo() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        AtomicReference<PageBean<ArrayList<HomeTaskState>>> home = new AtomicReference<>();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                DataRepository.getInstance().requestHomeCommoditiles(0, 1, 0, r -> home.set(r.getResult()), c));
        HomeTaskState task = home.get().getData().get(0);
        RenderVideoActivity activity = Robolectric.buildActivity(RenderVideoActivity.class, new Intent()
                .putExtra("renderVideoPath", video).putExtra("mVideoInfo", info).putExtra("renderVideoDetails", task)).setup().get();
        ActivityRenderVideoBindingImpl binding = (ActivityRenderVideoBindingImpl) activity.getBinding();

        assertEquals(View.VISIBLE, binding.titleText.getVisibility());
        binding.titleText.performClick();
        // Idling runs the work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video, next.getStringExtra("dyVideoPath"));
        // dyTitle joins info's two text fields with two spaces: the third argument, then the
        // fourth.
        assertEquals("补水保湿面霜深层滋润  一整天", next.getStringExtra("dyTitle"));
        // The task is compared by id only.
        assertEquals(task.getId(), ((HomeTaskState) next.getParcelableExtra("homeTaskStates")).getId());
    }

    @Test
    public void withoutTheTaskItOffersDouyinAndSaysWhenItIsNotInstalled() throws Exception {
        RenderVideoActivity activity = Robolectric.buildActivity(RenderVideoActivity.class, new Intent()
                .putExtra("renderVideoPath", video).putExtra("mVideoInfo", info)).setup().get();
        ActivityRenderVideoBindingImpl binding = (ActivityRenderVideoBindingImpl) activity.getBinding();

        assertEquals("前往抖音上传视频", binding.titleText.getText().toString());
        binding.titleText.performClick();
        // Polls for up to about five seconds for any toast. Robolectric's package manager knows no
        // other app unless a test installs one, so the missing-app message is expected.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("未检测到该应用,请手动打开抖音", ShadowToast.getTextOfLatestToast());
        // When the app is missing, no screen may be started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theGuideFromTheToolTabOffersNoUpload() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        // A null phone skips sign-in. The activity is built from the intent that the Tool tab's
        // mboundView7 entry starts.
        RenderVideoActivity activity = Robolectric.buildActivity(RenderVideoActivity.class,
                StartScreensTest.fromToolTab(null, tool -> tool.mboundView7)).setup().get();

        // GONE rather than INVISIBLE, so the button takes no space either.
        assertEquals(View.GONE, ((ActivityRenderVideoBindingImpl) activity.getBinding()).titleText.getVisibility());
    }

    @Test
    public void theDouyinAppsShareAnswerIsToldOnTheVideo() throws Exception {
        RenderVideoActivity activity = Robolectric.buildActivity(RenderVideoActivity.class, new Intent()
                .putExtra("renderVideoPath", video).putExtra("mVideoInfo", info)).setup().get();
        // The Douyin app answers through the declared callback activity.
        ActivityInfo callback = activity.getPackageManager().getActivityInfo(new ComponentName(activity, DouYinEntryActivity.class), 0);
        // Android lets another app start only an exported activity, so the share answer can reach
        // this callback only if it is exported.
        assertTrue(callback.exported);
        Share.Response answer = new Share.Response();
        // The test expects this errorCode and subCode pair to produce the toast checked below.
        answer.errorCode = -2;
        answer.subCode = 20002;
        Bundle extras = new Bundle();
        // toBundle writes the response into the bundle, which becomes the entry activity's intent
        // extras.
        answer.toBundle(extras);
        DouYinEntryActivity entry = Robolectric.buildActivity(DouYinEntryActivity.class, new Intent().putExtras(extras)).setup().get();
        // Idling lets the entry activity post its toast.
        ShadowLooper.idleMainLooper();

        assertEquals("用户手动取消，无效请求参数", ShadowToast.getTextOfLatestToast());
        // After reporting, the entry activity must finish itself.
        assertTrue(entry.isFinishing());
    }
}
