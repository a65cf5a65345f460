/*
 * Reopens a draft of two 2 s pictures and a 3 s video in the edit screen, then checks three
 * things: a draft saved from the back button keeps every kind of edit, the text panel's caption is
 * one undoable step, and undo reverses music, mosaic and proportion steps. Setup inserts the draft
 * and opens the screen on its id. The helpers drive the screen the way a user does: tap clicks a
 * button and runs the main looper, and touch sends a finger's down and up because the undo button
 * only answers real touches. Each test reads the outcome back through the screen's
 * EditDataHandler.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alvaza.BaseVirtual;
import com.alvaza.Devices;
import com.alvaza.MediaFiles;
import com.alvaza.VirtualVideo;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.R;
import com.pelvovik.fragment.LocalVideoMusicFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * The edit screen on a draft of two pictures (2 s each) and a 3 s video, saved as 2 s: what a
 * reopened draft holds, the caption panel's step, and undo of music and mosaic steps.
 */
@RunWith(RobolectricTestRunner.class)
public class EditDraftAndStepsTest {

    /**
     * The app's context; the helpers use its files directory to hold the generated media.
     */
    private Context context;
    private EditActivity editor;
    /**
     * The draft's id from DraftManager.insert, which open passes to the screen as its intent
     * extra.
     */
    private int id;

    /**
     * Runs before each test with a fresh draft: 2 s picture, 2 s picture, 3 s video, so the edit
     * lasts 7000 ms.
     */
    @Before
    public void openDraft() throws Exception {
        Devices.engineWithAvcEncoder();
        Drafts.forget();
        context = RuntimeEnvironment.getApplication();
        ShortVideoInfoImp draft = Drafts.pictureDraft(context);
        draft.getSceneList().add(Drafts.pictureScene(context, "second.png"));
        Scene video = VirtualVideo.createScene();
        video.addMedia(new MediaObject(context, clip().getPath()));
        draft.getSceneList().add(video);
        id = DraftManager.getInstance().insert(draft);
        editor = open();
    }

    @After
    public void forgetDrafts() {
        Drafts.forget();
    }

    private java.io.File clip() throws Exception {
        // Makes a 320 x 240 video of 3000 ms, which becomes the draft's third scene.
        return MediaFiles.mp4(context.getFilesDir(), "clip.mp4", 320, 240, 3000);
    }

    private EditActivity open() {
        // setup() takes the activity through create, start and resume, so its views and its
        // EditDataHandler exist before a test reads them.
        return Robolectric.buildActivity(EditActivity.class,
                new Intent(context, EditActivity.class).putExtra("intent_extra_short_id", id)).setup().get();
    }

    private void tap(int button) {
        editor.findViewById(button).performClick();
        // Click handlers may post work to the main looper, so it is run until empty before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on an undo button (they take taps through a gesture detector). */
    private void touch(int button) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up share one down time and the up comes 50 ms later, which makes a
            // single short tap at (5, 5) inside the button.
            editor.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, action, 5, 5, 0));
        }
        // The looper's clock moves on a full second so that work the tap posts with a delay has
        // run before the test reads the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MediaObject picture(String name) throws Exception {
        MediaObject media = new MediaObject(context, Drafts.png(context.getFilesDir(), name, 64, 48).getPath());
        // A shown rectangle and a 0..2 timeline are set so the picture is placed on the frame as a
        // picture-in-picture or a watermark.
        media.setShowRectF(new RectF(0.1f, 0.1f, 0.5f, 0.5f));
        media.setTimelineRange(0, 2);
        return media;
    }

    @Test
    public void aReopenedDraftHoldsEveryEditAndItsLength() throws Exception {
        // Adds one item of each kind straight through the handler, then uses the mosaic and 1:1
        // buttons, closing each panel, so the saved draft holds all of them.
        EditDataHandler data = editor.getParamHandler();
        WordInfoExt caption = new WordInfoExt();
        caption.initDefault("字幕一");
        caption.setTimeline(0, 3000);
        data.addWordNewInfo(caption, false);
        data.addCollage(new CollageInfo(picture("pip.png"), null, null), false);
        data.setWatermark(new CollageInfo(picture("water.png"), null, null), true);
        StickerInfo sticker = new StickerInfo();
        sticker.setCategory("1", Drafts.png(context.getFilesDir(), "sticker.png", 32, 32).getPath());
        sticker.setTimelineRange(1000, 3000);
        data.addSticker(sticker, false);
        FilterInfo filter = new FilterInfo(new VisualFilterConfig(VisualFilterConfig.FILTER_ID_GRAY), 0, "gray");
        filter.setLineTime(0, 7000);
        data.addFilterInfo(filter, false);
        EffectInfo effect = new EffectInfo(VisualFilterConfig.FILTER_ID_GRAY);
        effect.setTimelineRange(2, 4);
        data.addEffect(effect, false);
        GraffitiInfo doodle = new GraffitiInfo(0, 2000);
        doodle.setPath(Drafts.png(context.getFilesDir(), "doodle.png", 64, 48).getPath());
        doodle.createObject();
        data.addGraffiti(doodle, true);
        tap(R.id.btn_mosaic);
        editor.onHideFragment();
        tap(R.id.btn_1_1);
        editor.onHideFragment();

        // Back saves the draft without blocking. The loop polls for up to 5 s, 20 ms at a time,
        // until the stored duration reads 7 (2 + 2 + 3 s).
        editor.onBackPressed();
        long deadline = System.currentTimeMillis() + 5000;
        while (DraftManager.getInstance().queryOne(id).getDuration() != 7f && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Reads the first entry of the full list, not the queried one, so the length the draft
        // list shows is checked too.
        assertEquals("the list's length", 7f, DraftManager.getInstance().getAll().get(0).getDuration(), 0f);

        // A second screen on the same id has to rebuild everything from the stored draft: 7000 ms,
        // aspect 1 from the 1:1 button, the sticker still starting at 1000.
        editor = open();
        data = editor.getParamHandler();
        assertEquals(7000, editor.getDuration());
        assertEquals(1f, data.getAsp(), 0f);
        assertTrue(shown(data.getWordNewList().get(0)).contains("字幕一"));
        assertEquals(1, data.getCollageList().size());
        assertNotNull(data.getWatermark());
        assertEquals(1000, data.getStickerInfo().get(0).getStart());
        assertEquals(1, data.getFilterList().size());
        assertEquals(1, data.getEffectList().size());
        assertEquals(1, data.getGraffitiList().size());
        assertEquals(1, data.getMOList().size());
    }

    /** The text the engine holds for a caption's labels. */
    private static String shown(WordInfoExt caption) {
        StringBuilder text = new StringBuilder();
        // Collects the labels' text from the engine's objects, not from the caption model, so the
        // test proves the text reached the engine.
        for (LabelObject label : caption.getCaption().getLabelObjectList(false)) {
            byte[] style = label.native_getByteArray(65543);
            // A label with no bytes adds nothing to the result, and it is not an error.
            text.append(style == null ? "" : new String(style, StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    @Test
    public void theTextPanelsCaptionIsAStepAndItsTextShowsOnSure() throws Exception {
        // The new-text button adds a caption at once, before any text is typed.
        tap(R.id.btn_new_text);
        assertEquals(1, editor.getParamHandler().getWordNewList().size());
        Fragment panel = editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
        ((EditText) panel.getView().findViewById(R.id.subtitle_new_text)).setText("你好");
        // Sure applies the typed text to the caption already in the list and adds no second one.
        panel.getView().findViewById(R.id.subtitle_new_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WordInfoExt caption = editor.getParamHandler().getWordNewList().get(0);
        assertTrue(shown(caption).contains("你好"));

        touch(R.id.btn_revoke);
        assertEquals(0, editor.getParamHandler().getWordNewList().size());
        // The reused video lays out again every caption it holds: the undone one is not among them.
        Field held = BaseVirtual.class.getDeclaredField("subTemplates");
        held.setAccessible(true);
        assertFalse(((List<?>) held.get(editor.getEditorVideo())).contains(caption.getCaption()));
    }

    @Test
    public void undoTakesBackAMusicAMosaicAndAProportion() throws Exception {
        // A clip's first two seconds, handed back the way the trim screen returns an imported
        // track.
        MediaObject sound = new MediaObject(context, clip().getPath());
        sound.setTimeRange(0, 2);
        editor.onActivityResult(LocalVideoMusicFragment.REQUEST_IMPORT_TRIM, Activity.RESULT_OK,
                new Intent().putExtra(TrimMediaActivity.INTENT_EXTRA_MEDIA, sound));
        assertEquals(1, editor.getParamHandler().getMusicList().size());
        touch(R.id.btn_revoke);
        assertEquals(0, editor.getParamHandler().getMusicList().size());

        // At 5000 ms the playhead is inside the video (4 to 7 s), so the split gives 3 + 1 = 4
        // scenes. Undoing the later mosaic must leave those 4.
        editor.onSeekTo(5000, false);
        tap(R.id.btn_split);
        editor.onHideFragment();
        tap(R.id.btn_mosaic);
        editor.onHideFragment();
        assertEquals(1, editor.getParamHandler().getMOList().size());
        touch(R.id.btn_revoke);
        assertEquals(0, editor.getParamHandler().getMOList().size());
        assertEquals("the split stays", 4, editor.getSceneList().size());
        // Its frame is closed, and a touch where it was records no step (the redo stays).
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.drag_word).getVisibility());
        touch(R.id.drag_word);
        // If the touch on the hidden frame had recorded a step, the redo button would no longer be
        // enabled.
        assertTrue(editor.findViewById(R.id.btn_reduction).isEnabled());

        tap(R.id.btn_1_1);
        editor.onHideFragment();
        touch(R.id.btn_revoke);
        // Undoing the 1:1 step brings the aspect back to 0, its value before the proportion was
        // picked.
        assertEquals(0f, editor.getParamHandler().getAsp(), 0f);
    }
}
