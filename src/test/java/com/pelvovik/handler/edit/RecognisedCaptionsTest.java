package com.pelvovik.handler.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.SubtitleBacthEditFragment;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.bean.FindText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Captions from speech recognition (EditTextHandler) and their batch editing
 * (SubtitleBacthEditFragment) on the edit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognisedCaptionsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditorHost host;
    private EditTextHandler handler;
    private final List<Integer> hidden = new ArrayList<>();
    private ArrayList<WordInfoExt> captions;

    @Before
    public void editScreen() throws Exception {
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "cut", "cut", null, false);
        host = Robolectric.buildActivity(EditorHost.class).setup().get();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(png()).setIntrinsicDuration(5);
        host.scenes.add(scene);
        host.video.addScene(scene);
        host.video.build(host.editor);
        handler = new EditTextHandler(host, host);
        handler.setListener(new EditTextHandler.OnTextListener() {
            @Override
            public void onSuccess(ArrayList<WordInfo> list, ArrayList<WordInfoExt> newList, boolean isClear) {
                captions = newList;
            }

            @Override
            public void onHideAI(int type) {
                hidden.add(type);
            }
        });
    }

    @Test
    public void recognisedLinesBecomeCaptionsThatCanBeDeletedInTheBatchList() {
        // A 3 s line (1 s to 4 s) of 15 characters and a comma: split at the comma, the time
        // shared by the characters (200 ms each), 20 ms left between captions.
        handler.onResult(Collections.singletonList(new FindText.TextInfo("今天天气很好，我们一起去公园散步", 1f, 4f)), null);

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
            host.data.addWordNewInfo(caption, false);
        }
        SubtitleBacthEditFragment batch = SubtitleBacthEditFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), batch).commitNow();
        host.layOut();
        TextView count = batch.getView().findViewById(R.id.tvNum);
        assertEquals(host.getString(R.string.vemultitrack_sub_num, 2), count.getText().toString());
        RecyclerView rows = batch.getView().findViewById(R.id.rvData);
        ViewGroup first = (ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView;
        first.getChildAt(first.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", count.getText().toString());
        assertEquals(1, host.data.getExtractWordNewList().size());
        assertEquals("我们一起去公园散步", host.data.getExtractWordNewList().get(0).getText());
        assertEquals(Collections.singletonList(host.getString(R.string.edit_menu_batch_edit)), host.steps);
    }

    @Test
    public void withoutARecognitionServiceTheMusicIsNotRecognised() {
        ArrayList<SoundInfo> sounds = new ArrayList<>();
        sounds.add(new SoundInfo());

        handler.aiIdentifyLyrics(sounds);
        shadowOf(Looper.getMainLooper()).idle();

        // The panel was told recognition starts (3), then that the service refused (1).
        assertEquals(java.util.Arrays.asList(3, 1), hidden);
        assertEquals(host.getString(R.string.secret_id_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(captions);
        assertFalse(handler.mNewList.size() > 0);
    }

    @Test
    public void theUserCancelsFromTheLoadingDialog() {
        ArrayList<SoundInfo> sounds = new ArrayList<>();
        sounds.add(new SoundInfo());
        handler.aiIdentifyLyrics(sounds);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        ViewGroup content = (ViewGroup) loading.findViewById(android.R.id.content);
        ViewGroup panel = (ViewGroup) content.getChildAt(0);
        panel.getChildAt(panel.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        assertEquals(java.util.Arrays.asList(3, 0), hidden);
        assertEquals(host.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoOfPicturesHasNoSpeechToRecognise() {
        handler.aiIdentifySubtitles(host.scenes, null, null, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Arrays.asList(3, 2), hidden);
        assertEquals(host.getString(R.string.ai_none_audio), ShadowToast.getTextOfLatestToast());
    }

    private String png() throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GREEN);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        File f = new File(folder.getRoot(), "back.png");
        ImageIO.write(image, "png", f);
        return f.getPath();
    }
}
