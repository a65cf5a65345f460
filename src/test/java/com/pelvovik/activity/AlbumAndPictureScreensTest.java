package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.demo.picture.EditPictureActivity;
import com.pelvovik.fragment.PhotoSelectFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

/** The album the editor opens to pick or replace a picture, and the picture editor it hands the pick to. */
@RunWith(RobolectricTestRunner.class)
public class AlbumAndPictureScreensTest {

    /** The picture editor loads its stickers from the catalogue: the backend stand-in's. */
    @Before
    public void startBackend() throws Exception {
        String base = BackendServer.start();
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        config.soundTypeUrl = base + "/filemanage/file/typeData";
        config.stickerUrl = base + "/filemanage/file/appData";
    }

    /** WatermarkAddFragment's "replace": the album opens for one photo and shows its photo grid. */
    @Test
    public void replacePictureOpensThePhotoAlbum() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectMediaActivity.replaceMedia(caller, 2, true, 600);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(600, started.requestCode);
        assertEquals(SelectMediaActivity.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<SelectMediaActivity> controller = Robolectric.buildActivity(SelectMediaActivity.class,
                started.intent).setup();
        SelectMediaActivity album = controller.get();
        Fragment grid = album.getSupportFragmentManager().findFragmentById(R.id.fl_select_media);
        assertTrue(grid instanceof PhotoSelectFragment);
        assertNotNull(grid.getView().findViewById(R.id.rvVideosSelector));
        assertEquals("0/1", ((TextView) album.findViewById(R.id.tv_select_media_count)).getText().toString());
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** CoverPadActivity's picked photo: the picture editor opens on it with the title it is given. */
    @Test
    public void pickedPhotoOpensInThePictureEditor() throws Exception {
        File photo = folder.newFile("cover.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditPictureActivity.newInstance(caller, photo.getPath(), 1f, "封面", 1, true, 613);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(613, started.requestCode);

        EditPictureActivity editor = Robolectric.buildActivity(EditPictureActivity.class, started.intent).setup().get();
        assertFalse(editor.isFinishing());
        assertEquals("封面", ((TextView) editor.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(editor.findViewById(R.id.cv_crop));
    }
}
