/*
 * Fakes the editor by registering a DraftManager.OnDraftListener that serves one picture scene on
 * a 720x1280 frame. It then starts TemplateMakeActivity from a plain activity with a request code
 * and builds the screen from the captured intent. The listener is state on the DraftManager
 * singleton, so noEditor clears it after each test. Making the template runs off the main thread:
 * the test polls the main looper until the state text reports the engine's authorization failure,
 * then reads the template from the path in the result intent.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alvaza.Devices;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.TemplateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The edit on the editor's screen made into a template: saved under its name with its clip as
 * a place to fill; its video is refused by the engine's licence, and the template stays.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateMakeActivityTest {

    /** The device has an H.264 encoder, as the export config asks. */
    @Before
    public void deviceAndEngine() throws Exception {
        // Gives the device the encoder the export config asks for, so the export gets as far as
        // the engine's licence check.
        Devices.engineWithAvcEncoder();
    }

    @After
    public void noEditor() {
        // The listener set in editorWithAPicture stays on the singleton; clearing it keeps later
        // tests from seeing this editor.
        DraftManager.getInstance().setListener(null);
    }

    /** The editor's screen with one picture clip of 2 s on a 720x1280 frame. */
    private static void editorWithAPicture(Activity editor) throws Exception {
        List<Scene> scenes = new ArrayList<>();
        scenes.add(Drafts.pictureScene(editor, "clip.png"));
        EditDataHandler handler = new EditDataHandler(editor, null, null);
        // Set before the screen is built, so the screen finds the scenes and frame size here when
        // it reads the edit.
        DraftManager.getInstance().setListener(new DraftManager.OnDraftListener() {
            @Override
            public VirtualVideoView getEditor() {
                return null;
            }

            @Override
            public EditDataHandler getHandler() {
                return handler;
            }

            @Override
            public List<Scene> getScene() {
                return scenes;
            }

            @Override
            public int getWidth() {
                return 720;
            }

            @Override
            public int getHeight() {
                return 1280;
            }

            @Override
            public void onEnd() {
            }
        });
    }

    @Test
    public void theEditBecomesATemplateWhoseVideoTheLicenceRefuses() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        editorWithAPicture(editor);
        TemplateMakeActivity.newInstance(editor, new ExportInfo(), 618);
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        // The request code passed to newInstance must come back unchanged on the started intent.
        assertEquals(618, asked.requestCode);
        TemplateMakeActivity screen = Robolectric.buildActivity(TemplateMakeActivity.class, asked.intent).setup().get();

        // A template needs a name.
        screen.findViewById(R.id.btn_template_make).performClick();
        // Without a name, the tap only shows this toast and makes nothing.
        assertEquals(screen.getString(R.string.template_make_name_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_template_name)).setText("海边");
        screen.findViewById(R.id.btn_template_make).performClick();
        TextView state = screen.findViewById(R.id.tv_template_make_state);
        // Polls up to 2000 rounds of 10 ms, about 20 s, and stops as soon as the state text starts
        // with "AlvaZa".
        for (int i = 0; i < 2000 && !state.getText().toString().startsWith("AlvaZa"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The state text is the failure message, so a timeout shows what the screen last said.
        assertTrue(state.getText().toString(), state.getText().toString().startsWith("AlvaZa auth"));

        // The result is OK even though the video failed, because the template was written before
        // the video step.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        String path = result.getStringExtra(TemplateMakeActivity.RESULT_PATH);
        TemplateInfo template = new TemplateInfo();
        // readInfo returns true only if the template at the result path reads back.
        assertTrue(template.readInfo(path));
        assertEquals("海边", template.getBase().mName);
        assertEquals(1, template.getScenesList().size());
        // The single picture clip becomes an image slot to fill, which mPictureNeed counts as 1.
        assertEquals(LockingType.LockingImage, template.getScenesList().get(0).getMediaList().get(0).replaceType);
        assertEquals("the clip is copied into the template", "Media/clip.png",
                template.getScenesList().get(0).getMediaList().get(0).path);
        assertEquals(1, template.getBase().mPictureNeed);
        // The media path is relative to the template folder, and the copied file exists there.
        assertTrue(new File(path, "Media/clip.png").exists());
    }
}
