/*
 * Drives RecorderConfigActivity by clicks, then presses back, which saves the choices to
 * AppConfiguration and hands the watermark to RecorderCore. A second screen built afterwards has
 * to show the saved values again. RecorderCore's watermark is static state shared by all tests, so
 * dropWatermark clears it after each one. The first test runs with native graphics so that the
 * text watermark's rendered bitmap file can really be decoded.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.api.RecorderCore;
import com.pelvovik.R;
import com.pelvovik.utils.AppConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The recorder's settings screen: video size and bit rate, and the watermark it puts on the camera. */
@RunWith(RobolectricTestRunner.class)
public class RecorderSettingsTest {

    @After
    public void dropWatermark() {
        // Without this, one test's watermark would still be on RecorderCore when the next test
        // reads it.
        RecorderCore.setWatermark(null);
    }

    /**
     * The largest size with a text watermark at the top left: saved on leaving, shown again on
     * return. The watermark's picture is drawn for real (NATIVE graphics) and read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsAreSavedOnLeavingAndShownAgain() {
        ActivityController<RecorderConfigActivity> controller = Robolectric.buildActivity(RecorderConfigActivity.class).setup();
        RecorderConfigActivity screen = controller.get();
        // A fresh screen starts at size mode 0 with its radio button checked.
        assertEquals(0, AppConfiguration.getRecorderSizeMode());
        assertTrue(((RadioButton) screen.findViewById(R.id.rbSize_0)).isChecked());

        screen.findViewById(R.id.rbSize_3).performClick();
        screen.findViewById(R.id.sw_water).performClick();
        // The text option opens a naming dialog, so the latest dialog is the one that takes the
        // watermark's text.
        screen.findViewById(R.id.rb_text).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText("Cut 2026");
        rename.findViewById(R.id.btnSure).performClick();
        assertEquals("Cut 2026", ((TextView) screen.findViewById(R.id.water_text)).getText().toString());
        screen.findViewById(R.id.align_left).performClick();
        screen.findViewById(R.id.align_top).performClick();
        // Nothing is stored before this point; leaving the screen is what saves size, bit rate and
        // watermark.
        screen.onBackPressed();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(3, AppConfiguration.getRecorderSizeMode());
        // Choosing size mode 3 with no bit rate of its own saves a bit rate of 3000.
        assertEquals(3000, AppConfiguration.getRecorderBitrate());
        Watermark watermark = RecorderCore.getWatermark();
        assertEquals("Cut 2026", watermark.getText());
        // Selecting left and then top combines into START | TOP.
        assertEquals(Gravity.START | Gravity.TOP, watermark.getGravity());
        // The watermark's path names a rendered file; decoding it with real graphics shows that a
        // picture of nonzero size was written.
        Bitmap picture = BitmapFactory.decodeFile(new File(watermark.getPath()).getPath());
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);

        // A new screen built after saving has to restore every choice from what was stored.
        RecorderConfigActivity again = Robolectric.buildActivity(RecorderConfigActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rbSize_3)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_text)).isChecked());
        assertEquals("Cut 2026", ((TextView) again.findViewById(R.id.water_text)).getText().toString());
        assertTrue(again.findViewById(R.id.align_left).isSelected());
        assertTrue(again.findViewById(R.id.align_top).isSelected());

        // Switched off, leaving takes the watermark off the camera.
        again.findViewById(R.id.sw_water).performClick();
        // With the switch off, leaving clears RecorderCore's watermark instead of setting one.
        again.onBackPressed();
        assertNull(RecorderCore.getWatermark());
    }

    /** A bit rate saved apart from its size's preset is saved again as it was when the screen is left unchanged. */
    @Test
    public void aSavedBitRateIsKeptOnLeaving() {
        // Bit rate 1000 is stored with size mode 1, and the screen is left without any change;
        // neither value may be replaced.
        AppConfiguration.saveRecorderConfig(1000, 1);
        RecorderConfigActivity screen = Robolectric.buildActivity(RecorderConfigActivity.class).setup().get();
        screen.onBackPressed();
        assertEquals(1000, AppConfiguration.getRecorderBitrate());
        assertEquals(1, AppConfiguration.getRecorderSizeMode());
    }

    /** The default watermark switched on: the camera gets the app's watermark picture at the bottom right. */
    @Test
    public void theDefaultWatermarkIsTheAppsPicture() throws Exception {
        // No native graphics here: the default watermark is a packaged picture read through
        // EnhanceVideoEditor.openStream, not a file this test renders.
        RecorderConfigActivity screen = Robolectric.buildActivity(RecorderConfigActivity.class).setup().get();
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_default)).isChecked());
        screen.findViewById(R.id.sw_water).performClick();
        screen.onBackPressed();

        Watermark watermark = RecorderCore.getWatermark();
        // The default watermark carries no text and sits at END | BOTTOM.
        assertNull(watermark.getText());
        assertEquals(Gravity.END | Gravity.BOTTOM, watermark.getGravity());
        Bitmap picture = BitmapFactory.decodeStream(EnhanceVideoEditor.openStream(screen, watermark.getPath()));
        // The decoded packaged picture must be 96 pixels wide.
        assertEquals(96, picture.getWidth());
    }
}
