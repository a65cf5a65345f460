package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.pelvovik.fragment.PhotoSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The album the editor opens to pick or replace a picture. */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {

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
}
