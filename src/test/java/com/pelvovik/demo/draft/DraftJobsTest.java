/*
 * Host is an activity that shows DraftFragment through TemplateWebFragmentTest.FragmentHost and
 * implements DraftListener, so it records exported paths. Each test inserts a picture draft,
 * builds Host and lays out the list to bind the first row, then clicks parts of that row. The
 * cover opens PreviewActivity, the row opens EditActivity for a result, and More opens a dialog
 * whose option list is laid out and then tapped by position. The export ends on a background path,
 * so the test polls toasts, and Drafts.forget runs before and after so that each test lists only
 * its own draft.
 */
package com.pelvovik.demo.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.Devices;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.PreviewActivity;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.fragment.TemplateWebFragmentTest;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The draft list as its host shows it: a draft is played, opened for editing and exported
 * through SdkEntry; the engine's licence refuses the export.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftJobsTest {

    /** A screen hosting the draft list, as DraftFragment asks of its host. */
    public static class Host extends TemplateWebFragmentTest.FragmentHost implements DraftListener {
        /**
         * Paths passed to onExport; it stays empty when the export fails.
         */
        final List<String> exported = new ArrayList<>();

        @Override
        protected Fragment fragment() {
            return DraftFragment.newInstance(-1);
        }

        @Override
        public void onMultiple(boolean isChoice) {
        }

        @Override
        public void onBackupList(ArrayList<IShortVideoInfo> shortVideoInfos) {
        }

        @Override
        public void onExport(String path) {
            exported.add(path);
        }

        @Override
        public void onRefresh() {
        }
    }

    /** The device has an H.264 encoder, as the export config asks. */
    @Before
    public void deviceAndEngine() throws Exception {
        Devices.engineWithAvcEncoder();
        Drafts.forget();
    }

    @After
    public void forgetDrafts() {
        Drafts.forget();
    }

    private static View row(Host host) {
        // A 1080x1920 layout binds the first row; getChildAt(0) is null if no draft is listed,
        // which assertNotNull catches.
        RecyclerView list = host.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void aDraftIsPlayedOpenedAndExportedUntilTheLicenceRefusesIt() throws Exception {
        int id = DraftManager.getInstance().insert(Drafts.pictureDraft(RuntimeEnvironment.getApplication()));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View row = row(host);
        assertNotNull("the draft is listed", row);

        // Its picture plays it: the draft preview screen opens on its id.
        row.findViewById(R.id.ivCover).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        // The draft's id travels to the preview screen under this extra key.
        assertEquals(id, started.getIntExtra("intent_extra_short_id", -1));

        // Tapping it opens the multi-track editor on it, for the result of request 500.
        row.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor is started for a result with request code 500.
        assertEquals(500, edit.requestCode);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit.intent).setup().get();
        assertEquals("the draft's picture plays there", 1, editor.getSceneList().size());
        // 2000 ms, the length of the picture draft.
        assertEquals(2000, editor.getDuration());

        // More → export (the second option).
        row.findViewById(R.id.ivMore).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView options = menu.findViewById(R.id.rv_option);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, options.getMeasuredHeight());
        // Five options; export is at index 1 and rename at index 3.
        assertEquals(5, options.getAdapter().getItemCount());
        // An option takes a tap half a second after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        options.getChildAt(1).performClick();
        String failed = host.getString(R.string.export_failed);
        // Polls up to 2000 rounds of 10 ms for the export-failed toast, stopping once it appears.
        for (int i = 0; i < 2000 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("the licence refuses the export", failed, ShadowToast.getTextOfLatestToast());
        // A refused export never reaches the host's onExport.
        assertTrue(host.exported.isEmpty());
    }

    /** More → rename (the fourth option): the list shows the draft under its new name. */
    @Test
    public void aRenamedDraftIsListedUnderItsNewName() throws Exception {
        DraftManager.getInstance().insert(Drafts.pictureDraft(RuntimeEnvironment.getApplication()));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        row(host).findViewById(R.id.ivMore).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_option);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, options.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Rename is the fourth option, at index 3, and it opens a naming dialog.
        options.getChildAt(3).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText("海边");
        rename.findViewById(R.id.btnSure).performClick();

        // Confirming closes the rename dialog.
        assertFalse(rename.isShowing());
        // row lays the list out again, so the renamed draft's row is rebound before its name is
        // read.
        assertEquals("海边", ((TextView) row(host).findViewById(R.id.tvName)).getText().toString());
    }
}
