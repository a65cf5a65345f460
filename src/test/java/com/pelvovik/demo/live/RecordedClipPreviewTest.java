/*
 * Drives PreviewActivity under Robolectric the way a caller opens it, through the intent
 * PreviewActivity.newInstance builds from a clip path. The first test checks two things. The seek
 * bar spans the clip's 3000 ms, and the edit button ends the screen with a result that carries
 * IMPORT_EDIT and the same path. The second test checks that export inserts a media-store row
 * under the app's relative path, streams the clip's exact bytes to it, leaves the source file in
 * place and finishes the screen. Every clip is made inside a TemporaryFolder, so nothing outlives
 * a test.
 */
package com.pelvovik.demo.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvaza.AlvaZa;
import com.alvaza.Devices;
import com.alvaza.MediaFiles;
import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.PathUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** The recorded clip's preview, opened as its caller opens it: it plays the clip, hands it on to the editor and
 * puts it in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class RecordedClipPreviewTest {
    /**
     * Holds the generated mp4 clips and the SDK's working folder; JUnit deletes it after each
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theClipPlaysAndGoesOnToTheEditor() throws Exception {
        // Runs before any clip is made or any screen is built, so what it sets up is already in
        // place for both.
        Devices.engineWithAvcEncoder();
        // The last argument, 3000, is the value the seek bar's maximum is checked against below.
        File clip = MediaFiles.mp4(folder.getRoot(), "clip.mp4", 720, 1280, 3000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = PreviewActivity.newInstance(caller, clip.getPath());
        // Resolving the intent through the package manager proves the manifest declares the
        // activity the intent targets.
        assertNotNull("declared in the manifest", caller.getPackageManager().resolveActivity(intent, 0));

        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Runs the main-looper tasks that setup posted, so the seek bar has its maximum before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(3000, ((ExtSeekBar2) screen.findViewById(R.id.sb_time)).getMax());
        screen.findViewById(R.id.btn_edit).performClick();
        // The edit button does not start the editor itself; it sets a result for the caller, which
        // shadowOf(screen) exposes.
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(PreviewActivity.IMPORT_EDIT, result.getIntExtra(PreviewActivity.KEY, 0));
        assertEquals(clip.getPath(), result.getStringExtra(PreviewActivity.TEMPLATE_PATH));
    }

    @Test
    public void exportCopiesTheClipIntoTheGalleryAndKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, "cut", "cut", folder.newFolder("alvaza").getPath(), false);
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // A clip recorded to shared storage, then one in the app's own folder.
        File[] clips = {MediaFiles.mp4(folder.getRoot(), "recorded.mp4", 64, 48, 2000),
                MediaFiles.mp4(app.getExternalFilesDir(null), "recorded.mp4", 64, 48, 2000)};
        // Insert statements pile up across iterations, so get(i) below picks the insert made in
        // this round.
        for (int i = 0; i < clips.length; i++) {
            ByteArrayOutputStream copy = new ByteArrayOutputStream();
            // Registers a stream under the URI the test expects the i-th insert to yield, ending
            // in i + 1, so the export's writes land in copy.
            resolver.registerOutputStream(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1)), copy);
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class,
                    PreviewActivity.newInstance(caller, clips[i].getPath())).setup().get();

            screen.findViewById(R.id.btn_export).performClick();

            // RELATIVE_PATH present and DATA absent means the row is placed by relative path, not
            // by naming a file path.
            ContentValues values = resolver.getInsertStatements().get(i).getContentValues();
            assertEquals(PathUtils.getRerativePath(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            assertFalse(values.containsKey(MediaStore.MediaColumns.DATA));
            // Byte-for-byte equality with the source shows the whole clip went through the
            // registered output stream.
            assertArrayEquals(Files.readAllBytes(clips[i].toPath()), copy.toByteArray());
            // The source stays on disk in both locations, so export copies the clip rather than
            // moving it.
            assertTrue(clips[i].exists());
            assertTrue(screen.isFinishing());
        }
    }
}
