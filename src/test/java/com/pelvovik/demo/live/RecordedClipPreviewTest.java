package com.pelvovik.demo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvaza.Devices;
import com.alvaza.MediaFiles;
import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The recorded clip's preview, opened as its caller opens it: it plays the clip and hands it on to the editor. */
@RunWith(RobolectricTestRunner.class)
public class RecordedClipPreviewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theClipPlaysAndGoesOnToTheEditor() throws Exception {
        Devices.engineWithAvcEncoder();
        File clip = MediaFiles.mp4(folder.getRoot(), "clip.mp4", 720, 1280, 3000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = PreviewActivity.newInstance(caller, clip.getPath());
        assertNotNull("declared in the manifest", caller.getPackageManager().resolveActivity(intent, 0));

        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(3000, ((ExtSeekBar2) screen.findViewById(R.id.sb_time)).getMax());
        screen.findViewById(R.id.btn_edit).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(PreviewActivity.IMPORT_EDIT, result.getIntExtra(PreviewActivity.KEY, 0));
        assertEquals(clip.getPath(), result.getStringExtra(PreviewActivity.TEMPLATE_PATH));
    }
}
