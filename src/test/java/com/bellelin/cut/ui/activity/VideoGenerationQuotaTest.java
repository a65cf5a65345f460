/*
 * Checks which quota VideoGenerationActivity spends when a home task's cut starts. Each test seeds
 * freeTimes in the default MMKV and opens the activity with one scene holding a small PNG and a
 * task read from JSON. It then clicks the start button and polls until either a screen starts or a
 * dialog appears. The first test has free uses and does not start BackendServer. The second signs
 * a new user in through PhoneLoginViewModel, stores the user in MMKV and lets the server's count
 * decide twice, once with a generation left and once without.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import backend.BackendServer;

import com.alvaza.AlvaZa;
import com.alvaza.models.Scene;
import com.bellelin.cut.R;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.base.MyVideoInfo;
import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.databinding.ActivityVideoGenerationBindingImpl;
import com.bellelin.cut.databinding.DialogVipTimesBindingImpl;
import com.bellelin.cut.databinding.FragmentVideoGenerationBindingImpl;
import com.bellelin.cut.request.RequestResult;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starting a home-task cut: the trial's free uses first, then the server's generation count. */
@RunWith(RobolectricTestRunner.class)
public class VideoGenerationQuotaTest {
    /**
     * Holds the AlvaZa data folder and the task picture, both new for each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // AlvaZa gets a data folder inside the TemporaryFolder, so nothing it writes carries into
        // the next test.
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
    }

    /**
     * Polls up to 500 rounds of idling plus a 10 ms sleep, about 5 s, and returns the LiveData's
     * value, which is still null if none arrived in time.
     */
    private static <T> T await(LiveData<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.getValue();
    }

    /**
     * Same polling shape as await, but it stops on any condition and returns nothing.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private VideoGenerationActivity openHomeTask() throws Exception {
        // A 64x48 RGB PNG with one red pixel, written with javax.imageio so the scene points at a
        // real, decodable picture.
        File png = folder.newFile("task.png");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, Color.RED.getRGB());
        ImageIO.write(image, "png", png);
        Scene scene = new Scene();
        scene.addMedia(png.getPath());
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        // Only id and title are in the JSON; the 13-character title is what the 10-character split
        // is checked against.
        HomeTaskState task = new Gson().fromJson("{\"id\":1,\"title\":\"补水保湿面霜深层滋润一整天\"}", HomeTaskState.class);
        // The scene list and the task go in as extras of the intent the activity is built with.
        Intent intent = new Intent().putParcelableArrayListExtra("arrayScene", scenes).putExtra("homeTaskStates", task);
        ActivityController<VideoGenerationActivity> controller =
                Robolectric.buildActivity(VideoGenerationActivity.class, intent).setup();
        // Idling runs what setup posted to the main looper, so the start button is ready to click.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Intent startCutting(VideoGenerationActivity activity) throws InterruptedException {
        ((ActivityVideoGenerationBindingImpl) activity.getBinding()).tvStartCutting.performClick();
        // Waits for whichever comes first: a started screen, or any dialog, which is how the VIP
        // offer shows.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        // Null when only a dialog appeared.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freeUsesAreSpentFirstWithoutAskingTheServer() throws Exception {
        // MMKV's default instance is written through its SharedPreferences-style putInt: 3 free
        // uses.
        MMKV.defaultMMKV().putInt("freeTimes", 3);
        VideoGenerationActivity activity = openHomeTask();

        Intent started = startCutting(activity);

        assertEquals(VideoCuttingSingleResultActivity.class.getName(), started.getComponent().getClassName());
        MyVideoInfo info = started.getParcelableExtra("mVideoInfo");
        // The task's title is split at 10 characters into title and subtitle.
        assertEquals("补水保湿面霜深层滋润", info.getTitle());
        assertEquals("一整天", info.getSubtitle());
        assertEquals(2, info.getType());
        // One use spent: 3 became 2.
        assertEquals(2, MMKV.defaultMMKV().getInt("freeTimes", -1));
    }

    @Test
    public void withoutFreeUsesTheServerCountDecidesAndIsSpent() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        // Signs in as the phone screen does: request a code, then bind the phone with the code
        // BackendServer issued for it.
        PhoneLoginViewModel login = new PhoneLoginViewModel();
        String phone = "13900000052";
        login.loginWithGetVerify(phone, "com.bellelin.cut");
        // Each await waits for the first value of that LiveData, so the code is issued before it
        // is read.
        await(login.getVerifyResult());
        login.loginBindPhone(phone, BackendServer.smsCode(phone));
        RequestResult<UserInfoState> user = await(login.getResultBean());
        // The signed-in user is saved under userInfoBean in the default MMKV before the activity
        // is opened.
        MMKV.defaultMMKV().encode("userInfoBean", user.getResult());
        // With no free uses, only the server's count can allow the cut.
        MMKV.defaultMMKV().putInt("freeTimes", 0);
        VideoGenerationActivity activity = openHomeTask();

        // A new user has one generation on the server: it is spent on this cut.
        Intent started = startCutting(activity);
        assertEquals(VideoCuttingSingleResultActivity.class.getName(), started.getComponent().getClassName());
        // Null because no dialog has been shown so far in this test.
        assertNull(ShadowDialog.getLatestDialog());

        // None left: the VIP offer instead of a cut.
        assertNull(startCutting(activity));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // freeTimes stays at 0, so the server's count was spent and not the free one.
        assertEquals(0, MMKV.defaultMMKV().getInt("freeTimes", -1));
    }
}
