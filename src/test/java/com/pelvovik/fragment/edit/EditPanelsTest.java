package com.pelvovik.fragment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.Devices;
import com.alvaza.MediaFiles;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.activity.CropRotateMirrorActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.handler.edit.EditorHost;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ShortVideoInfoImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit panels as the editor hosts them: a change records an undo step in the screen's undo
 * list (EditUndoHandler, linked through EditDataHandler), back takes it away again, and the value
 * goes onto the media and into the draft.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPanelsTest {

    private EditorHost editor;

    @Before
    public void setUp() throws Exception {
        Devices.engineWithAvcEncoder();
        editor = Robolectric.buildActivity(EditorHost.class).setup().get();
    }

    private MediaObject picture(String name) throws Exception {
        return new MediaObject(editor, Drafts.png(editor.getFilesDir(), name, 64, 48).getPath());
    }

    /** The user drags the slider's thumb to this part of its length. */
    private static void drag(SeekBar bar, float part) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        float x = bar.getPaddingLeft() + part * (400 - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, 20, 0);
            bar.onTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aVolumeChangeIsAnUndoStepThatBackTakesAway() throws Exception {
        MediaObject media = picture("pip.png");
        CollageInfo pip = new CollageInfo(media, null, null);
        editor.data.addCollage(pip, false);
        editor.data.setEditMode(5);
        VolumeFragment panel = VolumeFragment.newInstance();
        editor.show(panel);
        panel.setMode(5, pip);
        int volume = media.getMixFactor();
        assertNull(editor.undo.getSaveStepMode());
        assertFalse(editor.undoButton.isEnabled());

        drag(panel.$(R.id.sb_factor), 0.25f);
        assertNotEquals(volume, media.getMixFactor());
        assertEquals(editor.getString(R.string.edit_menu_pip) + "\t" + editor.getString(R.string.prompt_adjust_volume),
                editor.undo.getSaveStepMode());
        assertTrue(editor.undoButton.isEnabled());
        // Further drags of the same visit are the same step.
        drag(panel.$(R.id.sb_factor), 0.75f);
        assertEquals(150, media.getMixFactor());

        // Back drops the step and puts the volume back.
        panel.onBackPressed();
        assertNull(editor.undo.getSaveStepMode());
        assertFalse(editor.undoButton.isEnabled());
        assertEquals(volume, media.getMixFactor());
        assertEquals(List.of(false), editor.sure);
    }

    @Test
    public void aVoiceEffectGoesOntoTheSceneAndIntoItsDraft() throws Exception {
        Scene scene = new Scene();
        scene.addMedia(new MediaObject(editor, MediaFiles.mp4(editor.getFilesDir(), "clip.mp4", 320, 240, 3000).getPath()));
        editor.scenes.add(scene);
        ShortVideoInfoImp draft = new ShortVideoInfoImp();
        draft.setSceneList(new ArrayList<>(editor.scenes));
        int id = DraftManager.getInstance().insert(draft);
        editor.data.setShortVideoInfo(draft);
        editor.data.setEditMode(1);
        VoiceChangerFragment panel = VoiceChangerFragment.newInstance();
        editor.show(panel);

        // Entry 2 of the list is the man's voice.
        RecyclerView list = panel.$(R.id.recyclerViewFilter);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 100);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_border).performClick();
        assertEquals(MusicFilterType.MUSIC_FILTER_BOY, scene.getAllMedia().get(0).getMusicFilterType());
        assertEquals(editor.getString(R.string.media) + "\t" + editor.getString(R.string.prompt_adjust_sound_effect),
                editor.undo.getSaveStepMode());

        panel.$(R.id.btnSure).performClick();
        MusicFilterType saved = null;
        for (int i = 0; i < 100 && saved != MusicFilterType.MUSIC_FILTER_BOY; i++) {
            Thread.sleep(20);
            saved = DraftManager.getInstance().queryOne(id).getSceneList().get(0).getAllMedia().get(0).getMusicFilterType();
        }
        assertEquals("the draft keeps the effect", MusicFilterType.MUSIC_FILTER_BOY, saved);
        assertEquals(List.of(false), editor.sure);
        // The draft store outlives the test's application.
        DraftManager.getInstance().delete(id);
    }

    /**
     * The watermark panel asks the album for its picture: the pick comes back to the panel, which opens the crop on
     * it; the crop's answer (here: cancelled) comes back to the panel too, which then closes.
     */
    @Test
    public void theAlbumsPickComesBackToThePanelThatAskedForIt() throws Exception {
        WatermarkAddFragment panel = WatermarkAddFragment.newInstance();
        List<String> closed = new ArrayList<>();
        panel.setWatermarkListener(new WatermarkAddFragment.OnWatermarkListener() {
            @Override
            public void onAddWatermark() {
            }

            @Override
            public void onAdd() {
            }

            @Override
            public void onDelete() {
            }

            @Override
            public void onBack() {
                closed.add("back");
            }
        });
        editor.show(panel);
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        String photo = Drafts.png(editor.getFilesDir(), "logo.png", 64, 48).getPath();
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT, new ArrayList<>(List.of(photo))));
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(CropRotateMirrorActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(closed.isEmpty());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("back"), closed);
    }
}
