package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alvaza.Devices;
import com.alvaza.MediaFiles;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.ShortVideoInfoImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The multi-track edit screen on a draft of two pictures (2 s each) and a 3 s video.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private EditActivity editor;
    private int id;

    @Before
    public void openDraft() throws Exception {
        Devices.engineWithAvcEncoder();
        Drafts.forget();
        android.content.Context context = RuntimeEnvironment.getApplication();
        ShortVideoInfoImp draft = Drafts.pictureDraft(context);
        draft.getSceneList().add(Drafts.pictureScene(context, "second.png"));
        Scene video = VirtualVideo.createScene();
        video.addMedia(new MediaObject(context, MediaFiles.mp4(context.getFilesDir(), "clip.mp4", 320, 240, 3000).getPath()));
        draft.getSceneList().add(video);
        id = DraftManager.getInstance().insert(draft);
        editor = Robolectric.buildActivity(EditActivity.class,
                new Intent(context, EditActivity.class).putExtra("intent_extra_short_id", id)).setup().get();
    }

    @After
    public void forgetDrafts() {
        Drafts.forget();
    }

    @Test
    public void theDraftPlaysPausesAndSeeks() {
        assertEquals(3, editor.getSceneList().size());
        assertEquals(7000, editor.getDuration());
        assertEquals("00:07", ((TextView) editor.findViewById(R.id.tv_total_time)).getText().toString());

        editor.findViewById(R.id.btn_play).performClick();
        assertTrue(editor.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        editor.findViewById(R.id.btn_play).performClick();
        assertFalse(editor.isPlaying());

        // The third clip (the video) starts at 4 s.
        editor.onSeekTo(5000, false);
        assertEquals(5000, editor.getCurrentPosition());
        assertEquals(2, editor.getCurrentIndex());
        assertEquals("00:05", ((TextView) editor.findViewById(R.id.tv_current_time)).getText().toString());
        assertEquals(4000, editor.getIndexTime()[0]);
        assertEquals(7000, editor.getIndexTime()[1]);
    }
}
