/*
 * Each test saves a draft through DraftManager in saveDraft, which records its id so deleteDrafts
 * can remove it afterwards. It then opens PreviewActivity the way a caller would:
 * PreviewActivity.newInstance starts an intent from a plain Activity, and open builds the preview
 * screen from that captured intent. setUp initializes the engine on a per-test temporary folder
 * and grants the read-storage permission before any screen is built; one test denies it again.
 * Timed behaviour is checked by advancing the main looper by set amounts rather than by waiting.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.ShortVideoInfoImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The draft list's "play": the preview screen plays a saved draft full screen. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards; the engine's working folder
     * and the red picture both live in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The engine is set up before any screen holding a VirtualVideoView is built, with its
        // working folder inside the temporary folder so nothing carries over between tests.
        AlvaZa.initialize(app, "cut", "cut", folder.newFolder("alvaza").getPath(), false);
        // Granted by default; playsWithoutTheStoragePermission denies it before opening the screen
        // to cover the other path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The draft store outlives a test; the drafts saved here go with it. */
    private final ArrayList<Integer> mDrafts = new ArrayList<>();

    @After
    public void deleteDrafts() {
        // The ids are collected in saveDraft right after insert, so each draft is deleted even
        // when a later assertion fails.
        for (int id : mDrafts) {
            DraftManager.getInstance().delete(id);
        }
    }

    /**
     * With withPicture false the scene list stays empty, which closesWhenTheDraftHasNothingToPlay
     * relies on.
     */
    private int saveDraft(float seconds, boolean withPicture) throws Exception {
        ShortVideoInfoImp draft = new ShortVideoInfoImp();
        draft.setName("草稿");
        draft.setDuration(seconds);
        ArrayList<Scene> scenes = new ArrayList<>();
        if (withPicture) {
            // The picture lasts as long as the draft, so the player's duration equals the draft's:
            // 8 s gives a total time of "00:08".
            scenes.add(Drafts.redPictureScene(folder.newFile("red.png"), seconds));
        }
        draft.setSceneList(scenes);
        int id = DraftManager.getInstance().insert(draft);
        mDrafts.add(id);
        return id;
    }

    /**
     * Building the screen from the intent that newInstance really started also covers how the
     * draft id is packed into that intent.
     */
    private PreviewActivity open(int draftId) {
        // setup drives the caller through create, start and resume, so it is able to start
        // activities.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.newInstance(caller, draftId);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
    }

    @Test
    public void playsTheDraftAndHidesTheControlsWhilePlaying() throws Exception {
        PreviewActivity preview = open(saveDraft(8f, true));
        // Runs work the screen posted while loading the draft, before its views are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(preview.isFinishing());
        VirtualVideoView player = preview.findViewById(R.id.vvp_video);
        View controls = preview.findViewById(R.id.rl_control);
        assertEquals(8f, player.getDuration(), 0.01f);
        assertEquals("00:08", ((TextView) preview.findViewById(R.id.tv_total_time)).getText().toString());

        preview.findViewById(R.id.btn_full_play).performClick();
        assertTrue(player.isPlaying());
        // 5100 ms is just past the 5 s delay after which the controls hide.
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertEquals("the controls hide 5 s after play", View.GONE, controls.getVisibility());
        // A tap on the player brings the hidden controls back.
        player.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        // The draft is 8 s long; 5.1 s have passed, and 3.5 s more reach 8.6 s, past the end.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertFalse("at the end it stops and rewinds", player.isPlaying());
        assertEquals(View.VISIBLE, controls.getVisibility());
        // The current time reads "00:00" again because the player rewinds when it ends.
        assertEquals("00:00", ((TextView) preview.findViewById(R.id.tv_current_time)).getText().toString());
    }

    /** Without the storage permission (refused, or not asked on newer phones) the draft, in the app's own storage, still plays. */
    @Test
    public void playsWithoutTheStoragePermission() throws Exception {
        // Denied before the screen opens, so the screen asks for it when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PreviewActivity preview = open(saveDraft(4f, true));
        String[] asked = shadowOf(preview).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // The refusal is delivered by hand, as the system would deliver it; the draft's files sit
        // in the app's own storage, so loading goes on regardless.
        preview.onRequestPermissionsResult(1, asked, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("00:04", ((TextView) preview.findViewById(R.id.tv_total_time)).getText().toString());
        assertEquals(4f, ((VirtualVideoView) preview.findViewById(R.id.vvp_video)).getDuration(), 0.01f);
    }

    @Test
    public void closesWhenTheDraftHasNothingToPlay() throws Exception {
        // Both a draft with no scenes and an id that was never inserted make the screen finish at
        // once.
        assertTrue(open(saveDraft(3f, false)).isFinishing());
        assertTrue("no such draft", open(4242).isFinishing());
    }
}
