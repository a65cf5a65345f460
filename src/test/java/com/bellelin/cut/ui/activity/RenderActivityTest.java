/*
 * Builds a one-scene project from a generated PNG, fetches the first home product and opens
 * RenderActivity with both as extras. It idles one second of main-looper time and checks the
 * preparing tip. It then keeps idling in 100 ms steps until some toast appears, which must start
 * with the engine's auth text. Afterwards it checks the effect and filter lists held by
 * editDataHandler, that no other screen was started, and that the later tip starts with one of
 * VE's tips.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.alvaza.AlvaZa;
import com.alvaza.Devices;
import com.alvaza.models.Scene;
import com.bellelin.cut.R;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.base.PageBean;
import com.bellelin.cut.databinding.ActivityRenderBindingImpl;
import com.bellelin.cut.request.DataRepository;
import com.bellelin.cut.ve.VE;
import com.pelvovik.manager.Drafts;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The automatic render: while effects are fetched from the material catalogue the screen says it
 * is preparing them and lays them on the video; after the countdown the export starts, which the
 * engine's licence refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderActivityTest {
    /**
     * The rule's folder is created for each test and deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void afterTheCountdownTheExportStartsAndTheLicenceRefusesIt() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        // Called before the activity is built, so whatever it sets up is in place when the render
        // begins.
        Devices.engineWithAvcEncoder();

        // A 64 by 48 PNG in the temporary folder is the project's only media.
        File png = Drafts.png(folder.getRoot(), "task.png", 64, 48);
        Scene scene = new Scene();
        scene.addMedia(png.getPath()).setIntrinsicDuration(3f);
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        AtomicReference<PageBean<ArrayList<HomeTaskState>>> home = new AtomicReference<>();
        // runBlocking waits for the suspend request, and the callback stores the page read just
        // below.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) ->
                DataRepository.getInstance().requestHomeCommoditiles(0, 1, 0, r -> home.set(r.getResult()), c));
        RenderActivity activity = Robolectric.buildActivity(RenderActivity.class, new Intent()
                .putParcelableArrayListExtra("arrayScene", scenes)
                .putExtra("homeTaskStates", home.get().getData().get(0))).setup().get();
        ActivityRenderBindingImpl binding = (ActivityRenderBindingImpl) activity.getBinding();

        // executePendingBindings, just below, pushes pending data-binding changes into the views,
        // so the tip text read next is current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        binding.executePendingBindings();
        assertEquals("正在准备特效", binding.mboundView2.getText().toString());

        // Up to 2000 rounds of 100 ms of looper time, about 200 simulated seconds, stopping at the
        // first toast of any kind.
        for (int i = 0; i < 2000 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The toast text doubles as the failure message, so an unexpected toast shows up in the
        // report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("AlvaZa auth"));
        // The downloaded effects were registered with the engine and laid on the video, and the filter with them.
        assertFalse(activity.editDataHandler.getEffectList().isEmpty());
        assertEquals(1, activity.editDataHandler.getFilterList().size());
        // The refused export must not have opened another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The export has started: the tips now come from the tip list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A further 400 ms of looper time passes before the tip is read again.
        binding.executePendingBindings();
        String tip = binding.mboundView2.getText().toString();
        // The tip only has to start with one of VE's tips, so text appended after the tip still
        // passes.
        assertTrue(tip, VE.getShowTips().stream().anyMatch(tip::startsWith));
    }
}
