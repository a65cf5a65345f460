/*
 * Drives the edit screen's speech-caption handler inside a real EditActivity that Robolectric
 * builds on a saved picture draft. Each test feeds the handler recognised lines or a sound list
 * and reads the results through the listener installed in setup. The caption list lands in
 * captions, and every onHideAI type is appended to hidden in call order. The first test then hands
 * the captions to the screen's parameter handler and works the batch-edit fragment by clicks,
 * idling the main looper after each click so that posted work has run before anything is checked.
 */
package com.pelvovik.handler.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.Devices;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.bean.FindText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Captions from speech recognition (EditTextHandler) and their batch editing
 * (SubtitleBacthEditFragment) on the edit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognisedCaptionsTest {
    private EditActivity editor;
    private EditTextHandler handler;
    /**
     * Holds the onHideAI types in arrival order; tests compare the whole sequence, so an extra or
     * reordered call fails them.
     */
    private final List<Integer> hidden = new ArrayList<>();
    /**
     * Stays null until onSuccess runs, which is how the failure tests show that no captions were
     * produced.
     */
    private ArrayList<WordInfoExt> captions;

    @Before
    public void editScreen() throws Exception {
        // Called before the draft and the activity exist, so whatever it sets up is in place when
        // the activity is created.
        Devices.engineWithAvcEncoder();
        // Clears drafts left by an earlier test so that the id inserted next belongs to this
        // test's application.
        Drafts.forget();
        int id = DraftManager.getInstance().insert(Drafts.pictureDraft(RuntimeEnvironment.getApplication()));
        // The draft id travels in the intent extra; setup() carries the activity through create,
        // start and resume, so its views exist before any click.
        editor = Robolectric.buildActivity(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("intent_extra_short_id", id)).setup().get();
        handler = new EditTextHandler(editor, editor);
        handler.setListener(new EditTextHandler.OnTextListener() {
            @Override
            public void onSuccess(ArrayList<WordInfo> list, ArrayList<WordInfoExt> newList, boolean isClear) {
                // Only newList is kept; the tests check the extracted captions, not the raw word
                // list.
                captions = newList;
            }

            @Override
            public void onHideAI(int type) {
                hidden.add(type);
            }
        });
    }

    @After
    public void forgetDrafts() {
        Drafts.forget();
    }

    @Test
    public void recognisedLinesBecomeCaptionsThatCanBeDeletedInTheBatchList() {
        // A 3 s line (1 s to 4 s) of 15 characters and a comma: split at the comma, the time
        // shared by the characters (200 ms each), 20 ms left between captions.
        handler.onResult(Collections.singletonList(new FindText.TextInfo("今天天气很好，我们一起去公园散步", 1f, 4f)), null);

        // Traced from the assertions: the comma splits 6 characters from 9, so the pieces span
        // 1000 to 1000 + 6 × 200 = 2200 ms and 2200 to 4000 ms, and each end is pulled in by 20
        // ms, giving 1020–2180 and 2220–3980.
        assertEquals(2, captions.size());
        assertEquals("今天天气很好", captions.get(0).getText());
        assertEquals(1020, captions.get(0).getStart());
        assertEquals(2180, captions.get(0).getEnd());
        assertEquals("我们一起去公园散步", captions.get(1).getText());
        assertEquals(2220, captions.get(1).getStart());
        assertEquals(3980, captions.get(1).getEnd());
        assertTrue(captions.get(0).getIsExtractWord());

        // The screen keeps them; the batch list shows them and deletes one with its row's button.
        for (WordInfoExt caption : captions) {
            // Both captions are added with false, and the batch list below then counts both of
            // them.
            editor.getParamHandler().addWordNewInfo(caption, false);
        }
        // The click commits a fragment; idling the main looper lets the commit and the fragment's
        // view creation run before it is looked up.
        editor.findViewById(R.id.btn_text_batch_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment batch = editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
        // RecyclerView creates view holders only during layout, so without this fixed 300 × 200
        // measure and layout findViewHolderForAdapterPosition would return null.
        batch.getView().measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        batch.getView().layout(0, 0, 300, 200);
        TextView count = batch.getView().findViewById(R.id.tvNum);
        assertEquals(editor.getString(R.string.vemultitrack_sub_num, 2), count.getText().toString());
        RecyclerView rows = batch.getView().findViewById(R.id.rvData);
        ViewGroup first = (ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView;
        // The row's last child is its delete button; this click removes the first caption, 今天天气很好.
        first.getChildAt(first.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The same count view now reads just "1".
        assertEquals("1", count.getText().toString());
        assertEquals(1, editor.getParamHandler().getExtractWordNewList().size());
        assertEquals("我们一起去公园散步", editor.getParamHandler().getExtractWordNewList().get(0).getText());
        // After the deletion, btn_revoke is enabled.
        assertTrue(editor.findViewById(R.id.btn_revoke).isEnabled());
    }

    @Test
    public void aCommaFollowedByASpaceMakesNoBlankCaption() {
        // The two separators leave an empty piece between them; it is not a caption.
        handler.onResult(Collections.singletonList(new FindText.TextInfo("今天天气很好， 我们一起去公园散步", 1f, 4f)), null);

        // The space splits like the comma and takes no time of its own: the second caption still
        // starts at 2220 ms, exactly as without the space.
        assertEquals(2, captions.size());
        assertEquals("今天天气很好", captions.get(0).getText());
        assertEquals("我们一起去公园散步", captions.get(1).getText());
        assertEquals(2220, captions.get(1).getStart());
    }

    @Test
    public void withoutARecognitionServiceTheMusicIsNotRecognised() {
        ArrayList<SoundInfo> sounds = new ArrayList<>();
        // A single SoundInfo with no fields set is enough to start the request.
        sounds.add(new SoundInfo());

        handler.aiIdentifyLyrics(sounds);
        // The refusal arrives through the main looper, so it is only seen after idling.
        shadowOf(Looper.getMainLooper()).idle();

        // The panel was told recognition starts (3), then that the service refused (1).
        assertEquals(java.util.Arrays.asList(3, 1), hidden);
        assertEquals(editor.getString(R.string.secret_id_not_found), ShadowToast.getTextOfLatestToast());
        // captions is still null, so onSuccess was never called.
        assertNull(captions);
        assertFalse(handler.mNewList.size() > 0);
    }

    @Test
    public void theUserCancelsFromTheLoadingDialog() {
        ArrayList<SoundInfo> sounds = new ArrayList<>();
        sounds.add(new SoundInfo());
        handler.aiIdentifyLyrics(sounds);
        // aiIdentifyLyrics shows the loading dialog at once, before any idling.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        ViewGroup content = loading.findViewById(android.R.id.content);
        ViewGroup panel = (ViewGroup) content.getChildAt(0);
        // The panel's last child is its cancel control; clicking it dismisses the dialog and
        // reports type 0 after the starting type 3.
        panel.getChildAt(panel.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        assertEquals(java.util.Arrays.asList(3, 0), hidden);
        assertEquals(editor.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoOfPicturesHasNoSpeechToRecognise() {
        // The scenes come from pictureDraft, a single picture clip with no sound, so the handler
        // reports type 2 and shows ai_none_audio.
        handler.aiIdentifySubtitles(editor.getSceneList(), null, null, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Arrays.asList(3, 2), hidden);
        assertEquals(editor.getString(R.string.ai_none_audio), ShadowToast.getTextOfLatestToast());
    }
}
