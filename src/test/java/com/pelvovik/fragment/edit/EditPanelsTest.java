/*
 * Robolectric tests that open the edit screen on a newly stored one-picture draft and drive its
 * menu panels with clicks, slider drags and window touches. They then check the media, the param
 * handler's lists, the undo button and the stored draft. setUp clears stored drafts, inserts the
 * picture draft and starts EditActivity on its id, which the voice test reuses to read the draft
 * back. The After method clears the drafts again, so no test sees another's. open returns whatever
 * fragment sits in the menu container after a button click. drag and stroke feed real touch
 * events, so the views' own touch handling decides the outcome.
 */
package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.Devices;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.activity.CropRotateMirrorActivity;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.EditPicksAndMenuPanelsTest;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.CollageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit panels as the edit screen hosts them, on a draft of one picture: a change records an
 * undo step in the screen's undo list (EditUndoHandler, linked through EditDataHandler), back takes
 * it away again, and the value goes onto the media and into the draft.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPanelsTest {

    /**
     * The screen under test, built again for each test by setUp.
     */
    private EditActivity editor;
    /**
     * Id of the inserted draft; the voice test polls DraftManager with it to see what was saved.
     */
    private int id;

    @Before
    public void setUp() throws Exception {
        Devices.engineWithAvcEncoder();
        // Drafts left by an earlier test would otherwise be stored beside the new one.
        Drafts.forget();
        id = DraftManager.getInstance().insert(Drafts.pictureDraft(RuntimeEnvironment.getApplication()));
        // The screen reads the draft to edit from the "intent_extra_short_id" extra; setup() takes
        // it through create, start and resume.
        editor = Robolectric.buildActivity(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("intent_extra_short_id", id)).setup().get();
    }

    @After
    public void forgetDrafts() {
        Drafts.forget();
    }

    /** The panel a menu button opens. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int button) {
        editor.findViewById(button).performClick();
        // The click may only post the fragment transaction; idling the main looper runs it, so the
        // container holds the new panel before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast is unchecked: a panel of another type fails with a ClassCastException only
        // where the caller assigns the result.
        return (T) editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
    }

    /** The user drags the slider's thumb to this part of its length. */
    public static void drag(SeekBar bar, float part) {
        // A SeekBar that was never laid out has no track width to map a touch onto, so it is
        // measured and laid out at a fixed 400 x 40 px first.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        // x lies on the track between the paddings: with no padding, part 0.25 gives 100 px and
        // 0.75 gives 300 px; y 20 is the bar's vertical middle.
        float x = bar.getPaddingLeft() + part * (400 - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // Down, move and up at one spot and one time make a complete drag, so the bar both changes
        // its value and ends its tracking.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, 20, 0);
            bar.onTouchEvent(event);
            // Each obtained event goes back to the pool once the bar has handled it.
            event.recycle();
        }
    }

    @Test
    public void aVolumeChangeIsAnUndoStepThatBackTakesAway() throws Exception {
        // A 64 x 48 PNG in the app's files dir becomes a picture-in-picture's media, on the
        // timeline from 0 to 2.
        MediaObject media = new MediaObject(editor, Drafts.png(editor.getFilesDir(), "pip.png", 64, 48).getPath());
        media.setTimelineRange(0, 2);
        CollageInfo pip = new CollageInfo(media, null, null);
        editor.getParamHandler().addCollage(pip, false);
        editor.getParamHandler().setEditMode(5);
        VolumeFragment panel = open(R.id.rl_volume);
        // The volume before any drag, which back must restore.
        int volume = media.getMixFactor();
        View undo = editor.findViewById(R.id.btn_revoke);
        // A freshly opened screen has nothing to undo.
        assertFalse(undo.isEnabled());

        drag(panel.$(R.id.sb_factor), 0.25f);
        // The asserts after each drag read the mix factor of this picture-in-picture's media, so
        // that is where the panel's slider writes.
        assertNotEquals(volume, media.getMixFactor());
        assertTrue(undo.isEnabled());
        // Further drags of the same visit are the same step.
        drag(panel.$(R.id.sb_factor), 0.75f);
        // The value follows the last drag: three quarters of the track reads as 150, while undo
        // still holds a single step.
        assertEquals(150, media.getMixFactor());

        // Back drops the step, puts the volume back and closes the panel.
        editor.onBackPressed();
        assertFalse(undo.isEnabled());
        assertEquals(volume, media.getMixFactor());
        // An empty menu container shows the panel was removed, not only hidden.
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment));
    }

    @Test
    public void backAfterTheOriginalSoundWasDraggedToSilenceUnmutesIt() {
        // In edit mode 4 the panel's slider acts on the param handler's mute flag rather than on a
        // media's mix factor.
        editor.getParamHandler().setEditMode(4);
        VolumeFragment panel = open(R.id.rl_volume);
        assertFalse(editor.getParamHandler().isMute());

        // The thumb at the very start of the track is silence, which the handler records as muted.
        drag(panel.$(R.id.sb_factor), 0f);
        assertTrue(editor.getParamHandler().isMute());

        // Back cancels the drag, so the flag returns to its earlier false.
        editor.onBackPressed();
        assertFalse(editor.getParamHandler().isMute());
    }

    @Test
    public void aVoiceEffectGoesOntoTheSceneAndIntoItsDraft() throws Exception {
        // The draft's only scene; its first media is the picture whose effect is checked.
        Scene scene = editor.getSceneList().get(0);
        VoiceChangerFragment panel = open(R.id.btn_voice_change);

        // Entry 2 of the list is the man's voice.
        RecyclerView list = panel.$(R.id.recyclerViewFilter);
        // The list is laid out 2000 px wide so that row 2 is bound;
        // findViewHolderForAdapterPosition returns null for a row that has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 100);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_border).performClick();
        // The pick reaches the scene's media at once, before confirming, and records an undo step.
        assertEquals(MusicFilterType.MUSIC_FILTER_BOY, scene.getAllMedia().get(0).getMusicFilterType());
        assertTrue(editor.findViewById(R.id.btn_revoke).isEnabled());

        // Confirming closes the panel and leads to the draft being saved.
        panel.$(R.id.btnSure).performClick();
        MusicFilterType saved = null;
        // The draft is re-read every 20 ms for up to 1000 rounds, about 20 s, stopping as soon as
        // it holds the effect.
        for (int i = 0; i < 1000 && saved != MusicFilterType.MUSIC_FILTER_BOY; i++) {
            Thread.sleep(20);
            saved = DraftManager.getInstance().queryOne(id).getSceneList().get(0).getAllMedia().get(0).getMusicFilterType();
        }
        assertEquals("the draft keeps the effect", MusicFilterType.MUSIC_FILTER_BOY, saved);
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment));
    }

    /** The filter row (edit mode 7): its button opens the toning panel on a new filter segment, an undo step. */
    @Test
    public void theFilterButtonAddsAFilterSegment() {
        ((ViewGroup) editor.findViewById(R.id.ll_menu_main)).getChildAt(5).performClick();
        // Child 5 of the main menu shows the row holding btn_new_filter; that button opens the
        // toning panel and adds one filter segment to the param handler.
        ToningFragment panel = open(R.id.btn_new_filter);
        assertEquals(1, editor.getParamHandler().getFilterList().size());
        assertTrue(editor.findViewById(R.id.btn_revoke).isEnabled());
        drag(panel.$(R.id.sbar_range), 0.8f);
        // With the range slider at 0.8 of its track, the new segment's brightness reads 0.6, to
        // within 0.01.
        assertEquals(0.6f, editor.getParamHandler().getFilterList().get(0).getMediaParamImp().getBrightness(), 0.01f);
        panel.$(R.id.btnSure).performClick();
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment));

        // Picked on the data track (it starts at the screen's middle), its row splits, copies and deletes it, not the clip.
        EditPicksAndMenuPanelsTest.touch(editor.findViewById(R.id.data_group), editor.getResources().getDisplayMetrics().widthPixels / 2f + 20, 10);
        // The touch lands 20 px right of the screen's middle and 10 px down on data_group, inside
        // the segment, and brings up the filter row ll_menu3_filter.
        assertTrue(editor.findViewById(R.id.ll_menu3_filter).isShown());
        // The seek puts the split point inside the segment, so the split has two parts to make.
        editor.onSeekTo(1000, false);
        editor.findViewById(R.id.btn_filter3_split).performClick();
        // Split 1 → 2, copy 2 → 3, delete 3 → 2.
        assertEquals(2, editor.getParamHandler().getFilterList().size());
        editor.findViewById(R.id.btn_filter3_copy).performClick();
        assertEquals(3, editor.getParamHandler().getFilterList().size());
        editor.findViewById(R.id.btn_filter3_delete).performClick();
        assertEquals(2, editor.getParamHandler().getFilterList().size());
        // The scene list still holds its one clip, so the three buttons acted on filters only.
        assertEquals(1, editor.getSceneList().size());
    }

    /** Under each tall panel the preview keeps its height, so a stroke on it draws a doodle. */
    @Test
    public void thePreviewKeepsItsHeightUnderThePanels() {
        // The preview's height with no panel open is the reference for every panel.
        View preview = editor.findViewById(R.id.pfl_video);
        int alone = preview.getHeight();
        for (int button : new int[]{R.id.btn_adjust, R.id.btn_water, R.id.btn_doodle}) {
            // The panels open one after another without closing the earlier ones; each must leave
            // the preview at half the reference height, to within 1 px.
            open(button);
            // The button's resource entry name is the failure message, so a failure tells which
            // panel changed the height.
            assertEquals(editor.getResources().getResourceEntryName(button), alone / 2, preview.getHeight(), 1);
        }
        // The doodle panel is the last one opened; a stroke across the preview then adds exactly
        // one graffiti.
        stroke(preview);
        assertEquals(1, editor.getParamHandler().getGraffitiList().size());
    }

    /** A finger drawn across the middle of the preview, as the window hands it on. */
    private void stroke(View preview) {
        // The preview's position in the window turns the stroke into window coordinates, because
        // the events enter at the decor view.
        int[] at = new int[2];
        preview.getLocationInWindow(at);
        View window = editor.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The x offset grows with the action constant: DOWN (0) at +50 px, MOVE (2) at +90 px,
            // UP (1) at +70 px, all at half the preview's height.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 50 + action * 20, at[1] + preview.getHeight() / 2f, 0));
        }
    }

    /** A mosaic's drag frame closes when its row is left, so a doodle stroke after it draws. */
    @Test
    public void aMosaicLeftInTheDragFrameLetsTheDoodleDraw() {
        ViewGroup main = editor.findViewById(R.id.ll_menu_main);
        // Child 8 of the main menu shows the row holding btn_mosaic; that button shows the
        // drag_word frame over the preview.
        main.getChildAt(8).performClick();
        editor.findViewById(R.id.btn_mosaic).performClick();
        assertTrue(editor.findViewById(R.id.drag_word).isShown());
        // rb_cancel_2 leaves the row. The frame must close then, or it would take the later
        // stroke.
        editor.findViewById(R.id.rb_cancel_2).performClick();
        main.getChildAt(9).performClick();
        // Child 9 of the main menu shows the row whose btn_doodle opens the doodle panel.
        open(R.id.btn_doodle);
        stroke(editor.findViewById(R.id.pfl_video));
        assertEquals(1, editor.getParamHandler().getGraffitiList().size());
        // The mosaic is still listed: leaving the row closed its frame without removing it.
        assertEquals(1, editor.getParamHandler().getMOList().size());
    }

    /** A picture-in-picture's frame closes when its row is left, and shows again as the PIP is picked in its row. */
    @Test
    public void aPictureInPicturesFrameLeftInItsRowLetsTheDoodleDraw() throws Exception {
        ViewGroup main = editor.findViewById(R.id.ll_menu_main);
        main.getChildAt(3).performClick();
        editor.findViewById(R.id.btn_new_pip).performClick();
        // The new-pip button starts the album for a result; that request is answered with one
        // photo path under ALBUM_RESULT, the form the album returns.
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        String photo = Drafts.png(editor.getFilesDir(), "pip.png", 64, 48).getPath();
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT, new ArrayList<>(List.of(photo))));
        View frame = editor.findViewById(R.id.drag_pip);
        // The drag_pip frame shows around the picture-in-picture just added.
        assertTrue(frame.isShown());
        editor.findViewById(R.id.rb_cancel_2).performClick();
        main.getChildAt(9).performClick();
        open(R.id.btn_doodle);
        stroke(editor.findViewById(R.id.pfl_video));
        assertEquals(1, editor.getParamHandler().getGraffitiList().size());

        editor.findViewById(R.id.rb_cancel_2).performClick();
        main.getChildAt(3).performClick();
        // Back in the picture-in-picture row, the collage is picked by id. A button of that row
        // must then bring the frame back.
        EditPicksAndMenuPanelsTest.pick(editor, editor.getCollageList().get(0).getId());
        editor.findViewById(R.id.btn_pip_upside_down).performClick();
        assertTrue(frame.isShown());
    }

    /**
     * The watermark panel asks the album for its picture: the pick comes back to the panel, which opens the crop on
     * it; the crop's answer (here: cancelled) comes back to the panel too, which then closes.
     */
    @Test
    public void theAlbumsPickComesBackToThePanelThatAskedForIt() throws Exception {
        WatermarkAddFragment panel = open(R.id.btn_water);
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        // The panel's request goes to SelectMediaActivity.
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        String photo = Drafts.png(editor.getFilesDir(), "logo.png", 64, 48).getPath();
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT, new ArrayList<>(List.of(photo))));
        // The album's answer reached the panel, which started CropRotateMirrorActivity next.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(CropRotateMirrorActivity.class.getName(), crop.getComponent().getClassName());
        // The panel is still in the container while the crop runs, so it is there to take the
        // crop's answer.
        assertEquals(panel, editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment));
        shadowOf(editor).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // Idling lets the panel's closing transaction run before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment));
    }
}
