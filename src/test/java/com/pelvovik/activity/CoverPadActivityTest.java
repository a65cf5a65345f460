/*
 * Drives the cover editor end to end under Robolectric. Before each test a draft with one 4-second
 * red picture scene is stored, and after each test it is deleted. The phone test launches
 * CoverPadActivity from a bare Activity through newInstance, replays the captured intent and reads
 * the MediaCoverInfo from the result intent. The tablet test adds PadCoverFragment to a bare
 * FragmentActivity and catches the cover in its listener. Both tests pick the video-frame cover,
 * add a caption, type its text and confirm, then poll the main looper until the cover is handed
 * back.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alvaza.AlvaZa;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.fragment.PadCoverFragment;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.MediaCoverInfo;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

/** The editor's "cover": a frame of the draft's video with a caption written on it (phone screen, tablet page). */
@RunWith(RobolectricTestRunner.class)
public class CoverPadActivityTest {
    /**
     * Gives each test its own directory for the engine's working folder and the picture file, and
     * removes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set from DraftManager.insert in setUp; both tests pass it to the cover screen, and
     * deleteDraft removes that draft again.
     */
    private int draftId;

    @Before
    public void setUp() throws Exception {
        // Initialised before the scene is built, with its working folder inside the temporary
        // directory so nothing written there outlives the test.
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "cut", "cut", folder.newFolder("alvaza").getPath(), false);
        ArrayList<Scene> scenes = new ArrayList<>();
        // The draft's only clip, a 4-second picture, matching the duration set on the draft next.
        scenes.add(Drafts.redPictureScene(folder.newFile("red.png"), 4f));
        ShortVideoInfoImp draft = new ShortVideoInfoImp();
        draft.setDuration(4f);
        draft.setSceneList(scenes);
        draftId = DraftManager.getInstance().insert(draft);
    }

    @After
    public void deleteDraft() {
        DraftManager.getInstance().delete(draftId);
    }

    @Test
    public void aFrameWithACaptionBecomesTheCover() throws Exception {
        // Serves as the caller, so the launch is recorded on its shadow and no cover screen starts
        // by itself.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        CoverPadActivity.newInstance(editor, draftId, 16f / 9, new MediaCoverInfo(), 615);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // newInstance must carry the request code 615 through unchanged.
        assertEquals(615, started.requestCode);
        // Replays the exact intent newInstance built, so the screen reads the same draft id,
        // aspect and cover info a real launch would pass.
        CoverPadActivity cover = Robolectric.buildActivity(CoverPadActivity.class, started.intent).setup().get();
        // A screen that is not finishing right after setup shows that the draft was found and
        // accepted.
        assertFalse(cover.isFinishing());

        cover.findViewById(R.id.btn_cover_video).performClick();
        // Each click may post work, so the looper is drained before the next view or fragment
        // lookup.
        ShadowLooper.idleMainLooper();
        cover.findViewById(R.id.btn_add_text).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cover.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment) instanceof SubtitleNewFragment);
        // Adding text creates exactly one word holding the default caption text; the test replaces
        // that text below.
        assertEquals(1, cover.getParamHandler().getWordNewList().size());
        assertEquals("默认字幕", cover.getParamHandler().getWordNewList().get(0).getText());

        ((EditText) cover.findViewById(R.id.subtitle_new_text)).setText("封面标题");
        cover.findViewById(R.id.subtitle_new_sure).performClick();
        ShadowLooper.idleMainLooper();
        // A gone menu container shows that the subtitle panel closed after its sure button.
        assertEquals(View.GONE, cover.findViewById(R.id.ll_menu_fragment).getVisibility());

        cover.findViewById(R.id.btnExport).performClick();
        // Export completes later, so the loop sleeps 25 ms and drains the looper up to 800 times,
        // about 20 s, until the activity finishes.
        for (int i = 0; i < 800 && !cover.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(cover.isFinishing());
        Intent result = shadowOf(cover).getResultIntent();
        MediaCoverInfo info = result.getParcelableExtra("extra_cover");
        assertTrue(info.isCoverVideo());
        // The snapshot path must be set and must point at a file that was actually written.
        assertNotNull("the frame's snapshot", info.getCoverPath());
        assertTrue(new File(info.getCoverPath()).exists());
        assertEquals("封面标题", info.getWordInfoExtList().get(0).getText());
    }

    /** The tablet's cover page, a page of the pad editor: it hands the cover to its listener. */
    @Test
    public void theTabletPageHandsItsCoverToTheEditor() throws Exception {
        FragmentActivity editor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Aspect 1 and request code 0, unlike the phone launch; the page reports through its
        // listener, not through a result.
        PadCoverFragment page = PadCoverFragment.newInstance(draftId, 1f, new MediaCoverInfo(), 0);
        MediaCoverInfo[] result = new MediaCoverInfo[1];
        // Only onSure records anything; the photo callbacks stay empty because the test never taps
        // those buttons.
        page.setCoverOnClicklistener(new PadCoverFragment.CoverOnClicklistener() {
            @Override
            public void onAddPhoto() {
            }

            @Override
            public void onEditPhoto(String path) {
            }

            @Override
            public void onSure(MediaCoverInfo info) {
                result[0] = info;
            }
        });
        // commitNow attaches the page synchronously, so getView returns its view on the very next
        // line.
        editor.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.getView().findViewById(R.id.btn_cover_video).performClick();
        ShadowLooper.idleMainLooper();
        page.getView().findViewById(R.id.btn_add_text).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) page.getView().findViewById(R.id.subtitle_new_text)).setText("平板封面");
        page.getView().findViewById(R.id.subtitle_new_sure).performClick();
        ShadowLooper.idleMainLooper();

        page.getView().findViewById(R.id.btnSure).performClick();
        // The same bounded polling as the phone test, ending as soon as onSure has stored a cover.
        for (int i = 0; i < 800 && result[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(result[0]);
        assertTrue(result[0].isCoverVideo());
        assertEquals("平板封面", result[0].getWordInfoExtList().get(0).getText());
    }
}
