/*
 * Robolectric tests of EditActivity on a draft that openDraft builds fresh for every test: two
 * pictures of 2 s and a 3 s video, so the clips cover 0–2 s, 2–4 s and 4–7 s. The draft is saved
 * through DraftManager, and its id reaches the screen in the "intent_extra_short_id" extra. Tests
 * act on the screen through clicks, synthetic touch events and seeks, let the main looper run,
 * then read the result from the editor's getters, its param handler, the draft store or the
 * started intents. Views have no size until measured, so every test that touches or draws the clip
 * track lays it out first with layOutClips.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaza.Devices;
import com.alvaza.MediaFiles;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.R;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.ShortVideoInfoImp;

import androidx.fragment.app.Fragment;

import com.pelvovik.fragment.LocalVideoMusicFragment;
import com.pelvovik.fragment.edit.*;
import com.pelvovik.fragment.subtitle.SubtitleBacthEditFragment;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.fragment.subtitle.TextToSpeechFragment;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.equalizer.Equalizer;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.ui.dialog.UnifiedSettingDialog;

import backend.BackendServer;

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

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The multi-track edit screen on a draft of two pictures (2 s each) and a 3 s video.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * The screen under test, built anew by openDraft before each test.
     */
    private EditActivity editor;
    /**
     * Id of the draft saved for this test; the cover screen's intent must carry it and the
     * draft-saving test reads the draft back with it.
     */
    private int id;

    @Before
    public void openDraft() throws Exception {
        BackendServer.start();
        // Must run before any scene or media object is created below.
        Devices.engineWithAvcEncoder();
        // Clears drafts before this test's draft is built; forgetDrafts clears them again after.
        Drafts.forget();
        android.content.Context context = RuntimeEnvironment.getApplication();
        ShortVideoInfoImp draft = Drafts.pictureDraft(context);
        draft.getSceneList().add(Drafts.pictureScene(context, "second.png"));
        Scene video = VirtualVideo.createScene();
        video.addMedia(new MediaObject(context, MediaFiles.mp4(context.getFilesDir(), "clip.mp4", 320, 240, 3000).getPath()));
        draft.getSceneList().add(video);
        // The id passed to the screen is the one the store returns, so the screen loads this exact
        // draft.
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
        // 2 s + 2 s + 3 s of clips make 7000 ms.
        assertEquals(7000, editor.getDuration());
        assertEquals("00:07", ((TextView) editor.findViewById(R.id.tv_total_time)).getText().toString());

        editor.findViewById(R.id.btn_play).performClick();
        assertTrue(editor.isPlaying());
        // Half a second of play between the two clicks; the second click pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        editor.findViewById(R.id.btn_play).performClick();
        assertFalse(editor.isPlaying());

        // The third clip (the video) starts at 4 s.
        editor.onSeekTo(5000, false);
        assertEquals(5000, editor.getCurrentPosition());
        // 5000 ms falls in the video's 4000–7000 ms span, so the current index is 2 and the index
        // times are that span's bounds.
        assertEquals(2, editor.getCurrentIndex());
        assertEquals("00:05", ((TextView) editor.findViewById(R.id.tv_current_time)).getText().toString());
        assertEquals(4000, editor.getIndexTime()[0]);
        assertEquals(7000, editor.getIndexTime()[1]);
    }

    /** The panel a menu button opened (and closes it again). */
    private Fragment tap(int button) {
        // The idle commits the fragment transaction the click started, so the panel can be found
        // in the menu container.
        editor.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
        // The panel is closed again so each tap starts from a closed panel; the returned fragment
        // is still the one that was shown.
        editor.onHideFragment();
        return panel;
    }

    private void opens(Class<?> panel, int... buttons) {
        for (int button : buttons) {
            // The button's resource name is the failure message, so a failing case names the
            // button; a button that opens no panel gets null back and fails on getClass.
            assertEquals(editor.getResources().getResourceEntryName(button), panel, tap(button).getClass());
        }
    }

    @Test
    public void theClipsButtonsOpenTheirPanels() {
        opens(AlphaFragment.class, R.id.btn_alpha);
        opens(CutoutFragment.class, R.id.btn_cutout);
        opens(NoiseFragment.class, R.id.btn_noise);
        opens(PictureDurationFragment.class, R.id.btn_picture_duration);
        opens(VoiceChangerFragment.class, R.id.btn_voice_change);
        // Two buttons may open the same panel class.
        opens(ToningFragment.class, R.id.btn_filter, R.id.btn_adjust);
        opens(EqualizerFragment.class, R.id.btn_equalizer);
        opens(BeautyFragment.class, R.id.btn_new_beauty);
        opens(SpeedFragment.class, R.id.btn_speed_conventional);
        opens(VolumeFragment.class, R.id.rl_volume);
        opens(MixedModeFragment.class, R.id.btn_pip_mixed);
        opens(DoodleFragment.class, R.id.btn_doodle);
        opens(BooksStyleFragment.class, R.id.btn_canvas_style);
        opens(WatermarkAddFragment.class, R.id.btn_water, R.id.btn_watermark);
    }

    @Test
    public void theTextAndSoundButtonsOpenTheirPanels() {
        opens(SubtitleNewFragment.class, R.id.btn_new_text);
        opens(SubtitleBacthEditFragment.class, R.id.btn_text_batch_edit);
        opens(TextToSpeechFragment.class, R.id.btn_text_to_speech);
        opens(RoleFragment.class, R.id.btn_text_binding);
        opens(LocalVideoMusicFragment.class, R.id.btn_extract_music);
        // The planted points are put on a music.
        editor.getParamHandler().addMusic(music(), false);
        opens(KadianFragment.class, R.id.btn_kadian);

        // Recognition: no service answers here.
        tap(R.id.btn_identify_lyrics);
        // With no recognition service, the lyrics button only shows this toast.
        assertEquals(editor.getString(R.string.secret_id_not_found), ShadowToast.getTextOfLatestToast());
        tap(R.id.btn_text_unified_setting);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnifiedSettingDialog);
    }

    @Test
    public void theCustomEqualizerPickedOverTheClipsOwnIsAnUndoStep() {
        // The seek makes the video the current clip, whose audio the equalizer acts on.
        editor.onSeekTo(5000, false);
        MediaObject clip = editor.getSceneList().get(2).getAllMedia().get(0);
        // The clip's own equalizer, with a gain of 16 on its first band, so the custom preset's
        // effect can be told apart.
        Equalizer own = new Equalizer(1);
        own.getEq()[0].setGain(16);
        clip.setMusicFilter(own.getSampleEQ(), own.getGainEQ());
        editor.findViewById(R.id.btn_equalizer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EqualizerFragment panel = (EqualizerFragment) editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
        View undo = editor.findViewById(R.id.btn_revoke);
        // Opening the panel is not an undo step, so undo is still disabled.
        assertFalse(undo.isEnabled());

        // The preset list drops down; its first entry is the custom (flat) one.
        panel.$(R.id.spPresets).performClick();
        // The spinner's drop-down is a popup window; its content's first child holds the preset
        // entries.
        ViewGroup presets = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        presets.getChildAt(0).performClick();
        // Picking the custom preset rewrites the clip's first band to 10 and makes undo available.
        assertEquals(10, clip.getGainEQ()[0], 0f);
        assertTrue(undo.isEnabled());
    }

    @Test
    public void theClipButtonsChangeTheClipAtThePlayhead() throws Exception {
        // Split the video (4..7 s) at 5 s: 1 s and 2 s of it.
        editor.onSeekTo(5000, false);
        tap(R.id.btn_split);
        // The split adds one scene but not time; the first half, now at index 2, spans 4–5 s.
        assertEquals(4, editor.getSceneList().size());
        assertEquals(7000, editor.getDuration());
        assertEquals(1000, Math.round(editor.getSceneList().get(2).getDuration() * 1000));
        // The copy and delete that follow act on the clip under the playhead, which is still at 5
        // s.
        tap(R.id.btn_copy);
        assertEquals(5, editor.getSceneList().size());
        tap(R.id.btn_delete);
        assertEquals(4, editor.getSceneList().size());
        tap(R.id.btn_edit_rotate);
        assertEquals(90, editor.getCurrentScene().getAllMedia().get(0).getShowAngle());
        tap(R.id.btn_edit_mirror_h);
        assertEquals(FlipType.FLIP_TYPE_HORIZONTAL, editor.getCurrentScene().getAllMedia().get(0).getFlipType());
        tap(R.id.btn_volume_mute);
        // Mute sets the clip's mix factor to 0.
        assertEquals(0, editor.getCurrentScene().getAllMedia().get(0).getMixFactor());
        tap(R.id.btn_freeze);
        // The freeze frame is made off the main thread, so the loop sleeps and idles up to 2000
        // times until a fifth scene appears.
        for (int i = 0; i < 2000 && editor.getSceneList().size() < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, editor.getSceneList().size());
        tap(R.id.btn_mosaic);
        // Mosaic adds one entry to the handler's mosaic list and shows the drag view for placing
        // it.
        assertEquals(1, editor.getParamHandler().getMOList().size());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.drag_word).getVisibility());
        tap(R.id.btn_1_1);
        assertEquals(1f, editor.getParamHandler().getAsp(), 0f);

        // Pictures-in-picture, replacing and cropping go through their screens.
        tap(R.id.btn_new_pip);
        assertEquals(SelectMediaActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.btn_replace);
        assertEquals(SelectMediaActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.btn_edit_crop);
        assertEquals(CropRotateMirrorActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstLevelOpensEachRowAndCancelBringsItBack() {
        ViewGroup main = editor.findViewById(R.id.ll_menu_main);
        int[] rows = {R.id.ll_menu_edit, R.id.ll_menu_audio, R.id.ll_menu_text, R.id.ll_menu_pip, R.id.ll_menu_effect, R.id.ll_menu_filter,
                R.id.ll_menu_background, R.id.ll_menu_proportion, R.id.ll_menu_watermark, R.id.ll_menu_doodle, R.id.ll_menu_particle};
        // The array lists the rows in the same order as the main menu's children, so child i opens
        // rows[i].
        assertEquals(rows.length, main.getChildCount());
        // The screen opens on the edit row, which hides the main menu.
        assertFalse("the edit row is open", main.isShown());
        for (int i = 0; i < rows.length; i++) {
            // Cancel goes back to the main menu before each child is clicked, so every row is
            // opened from the same starting state.
            editor.findViewById(R.id.rb_cancel_2).performClick();
            assertTrue(main.isShown());
            assertFalse(editor.findViewById(rows[i]).isShown());
            main.getChildAt(i).performClick();
            assertFalse(main.isShown());
            assertTrue(editor.getResources().getResourceEntryName(rows[i]), editor.findViewById(rows[i]).isShown());
        }
    }

    @Test
    public void theEditRowFollowsTheClipUnderThePlayhead() {
        View speed = editor.findViewById(R.id.btn_speed);
        // The playhead starts on a picture, which has no speed to change.
        assertFalse("a picture has no speed", speed.isEnabled());
        editor.findViewById(R.id.btn_play).performClick();
        // Plays in 100 ms steps, at most 10 s in all, until the playhead reaches the video at
        // index 2.
        for (int i = 0; i < 100 && editor.getCurrentIndex() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(2, editor.getCurrentIndex());
        assertTrue("the video has", speed.isEnabled());
        assertTrue(editor.findViewById(R.id.btn_freeze).isEnabled());
    }

    @Test
    public void theClipsVolumeSliderSetsTheVideosVolume() {
        editor.onSeekTo(5000, false);
        editor.findViewById(R.id.rl_volume).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VolumeFragment panel = (VolumeFragment) editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
        // A quarter of the slider's travel sets the video's mix factor to 50.
        EditPanelsTest.drag(panel.$(R.id.sb_factor), 0.25f);
        assertEquals(50, editor.getCurrentScene().getAllMedia().get(0).getMixFactor());
    }

    @Test
    public void aRebuildKeepsThePlayhead() {
        editor.onSeekTo(5000, false);
        tap(R.id.btn_edit_rotate);
        // Rotating rebuilds the player, and the playhead comes back to where it was.
        assertEquals(5000, editor.getCurrentPosition());
        tap(R.id.btn_copy);
        // The copy goes in right after the original, at index 3, and carries the original's 90°
        // rotation.
        assertEquals(90, editor.getSceneList().get(2).getAllMedia().get(0).getShowAngle());
        assertEquals("the copy is of the rotated video", 90, editor.getSceneList().get(3).getAllMedia().get(0).getShowAngle());
    }

    /** A finger's tap (the undo buttons take taps through a gesture detector). */
    private void touch(int button) {
        // Down and up 50 ms apart at the same point form a tap, and the second of idling lets
        // anything the detector posts run.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            editor.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, action, 5, 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void undoRestoresAStepTheDraftKeepsTheEditAndTheLicenceRefusesTheExport() throws Exception {
        editor.onSeekTo(5000, false);
        // Split at 5 s turns 3 scenes into 4; undo brings back the whole 3 s video and redo the
        // split.
        tap(R.id.btn_split);
        assertEquals(4, editor.getSceneList().size());
        touch(R.id.btn_revoke);
        assertEquals(3, editor.getSceneList().size());
        assertEquals(3000, Math.round(editor.getSceneList().get(2).getDuration() * 1000));
        touch(R.id.btn_reduction);
        assertEquals(4, editor.getSceneList().size());
        // The draft is written off the main thread, so the store is polled up to 1000 times, 20 ms
        // apart, until it holds four scenes.
        for (int i = 0; i < 1000 && DraftManager.getInstance().queryOne(id).getSceneList().size() != 4; i++) {
            Thread.sleep(20);
        }
        assertEquals("the draft keeps the split", 4, DraftManager.getInstance().queryOne(id).getSceneList().size());

        // A picture from the album joins the end.
        editor.findViewById(R.id.addMedia).performClick();
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        // 601 is the request code the add button uses for the album.
        assertEquals(601, album.requestCode);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(Drafts.png(editor.getFilesDir(), "added.png", 64, 48).getPath());
        // The album returns file paths under ALBUM_RESULT; the picked picture becomes a fifth
        // scene at the end.
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT, picked));
        assertEquals(5, editor.getSceneList().size());

        editor.findViewById(R.id.btnExport).performClick();
        // The export answer comes as a toast after work off the main thread, so the loop waits up
        // to 2000 rounds for it.
        for (int i = 0; i < 2000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The export is refused with a licence message and the screen stays open.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("AlvaZa auth"));
        assertFalse(editor.isFinishing());
    }

    /** The video's sound as a music of 3 s at the start. */
    private SoundInfo music() {
        // The extra key and the info's arguments are the ones toMusic reads; the sound is the
        // video's own file.
        return new EditActivityHelper().toMusic(Activity.RESULT_OK, new Intent().putExtra("musicinfo.....",
                new AudioMusicInfo(editor.getSceneList().get(2).getAllMedia().get(0).getMediaPath(), "clip", 0, 3000, 3000)), 0, 0);
    }

    @Test
    public void theTimelineShowsTheEditedDataAndScrollingItSeeks() {
        SoundInfo music = music();
        editor.getParamHandler().addMusic(music, false);
        // With this edit mode the data track shows the music.
        editor.getParamHandler().setEditMode(32);
        editor.freshDataGroup();
        DataGroupView track = editor.findViewById(R.id.data_group);
        // The music ends at 3000 ms on the timeline, the video's length.
        assertEquals(3000, track.getCurrentData(music.getId()).getTimelineEnd());

        View root = editor.findViewById(android.R.id.content);
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        // The whole screen is measured and laid out at the display's width and 2000 px high, so
        // the timeline has a size to scroll in.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, 2000);
        ThumbHorizontalScrollView timeline = editor.findViewById(R.id.hsv_timeline);
        long now = SystemClock.uptimeMillis();
        // A down event precedes the scroll, as with a finger's drag.
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Two thumbnails to the left: two seconds on.
        timeline.scrollTo(2 * EditValueUtils.THUMB_WIDTH, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The seek follows the scroll within 50 ms, and scrolling doesn't start play.
        assertEquals(2000, editor.getCurrentPosition(), 50);
        assertFalse(editor.isPlaying());
    }

    @Test
    public void theAudioRowListsTheMusicAndThePickedMusicsPanelsActOnIt() {
        SoundInfo music = music();
        editor.getParamHandler().addMusic(music, false);
        ((ViewGroup) editor.findViewById(R.id.ll_menu_main)).getChildAt(1).performClick();
        // A tap on the music, which starts in the middle of the screen.
        DataGroupView track = editor.findViewById(R.id.data_group);
        // The timeline's start sits in the middle of the screen, so 20 px to the right of it lands
        // on the music.
        float x = editor.getResources().getDisplayMetrics().widthPixels / 2f + 20;
        EditPicksAndMenuPanelsTest.touch(track, x, 10);
        assertTrue(editor.findViewById(R.id.ll_menu3_audio).isShown());

        MediaObject clip = editor.getSceneList().get(2).getAllMedia().get(0);
        int clipFactor = clip.getMixFactor();
        editor.findViewById(R.id.btn_audio_dilute).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VolumeFragment panel = (VolumeFragment) editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
        // Half of the fade-in slider gives the music a fade-in of 5 s.
        EditPanelsTest.drag(panel.$(R.id.sb_volume_in), 0.5f);
        assertEquals(5f, music.getAudioFadeIn(), 0.1f);
        editor.onHideFragment();
        editor.findViewById(R.id.btn_audio_volume).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        panel = (VolumeFragment) editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
        EditPanelsTest.drag(panel.$(R.id.sb_factor), 0.25f);
        assertEquals(50, music.getMixFactor());
        // The fade and volume panels change only the picked music; the video's own fade and factor
        // stay as they were.
        assertEquals(0f, clip.getAudioFadeIn(), 0f);
        assertEquals(clipFactor, clip.getMixFactor());

        // Its row's split, copy and delete change the music list, not the clips.
        editor.onHideFragment();
        // The seek to 1 s and a second tap on the music put the row's split at 1 s, on the music
        // just picked.
        editor.onSeekTo(1000, false);
        EditPicksAndMenuPanelsTest.touch(track, x, 10);
        List<SoundInfo> sounds = editor.getParamHandler().getMusicList();
        editor.findViewById(R.id.btn_audio_split).performClick();
        assertEquals(2, sounds.size());
        // Split leaves the first part ending at 1000 ms; copy then adds a third sound and delete
        // removes one, while the scene count stays 3.
        assertEquals(1000, sounds.get(0).getEnd());
        editor.findViewById(R.id.btn_audio_copy).performClick();
        assertEquals(3, sounds.size());
        editor.findViewById(R.id.btn_audio_delete).performClick();
        assertEquals(2, sounds.size());
        assertEquals(3, editor.getSceneList().size());
    }

    /** After the planted-point panel's sure, a tap on the music still opens its row, whose fade acts on it. */
    @Test
    public void afterThePlantedPointsATappedMusicOpensItsRow() {
        SoundInfo music = music();
        editor.getParamHandler().addMusic(music, false);
        ((ViewGroup) editor.findViewById(R.id.ll_menu_main)).getChildAt(1).performClick();
        // Sure closes the planted-point panel; the tap that follows must still open the music's
        // row.
        editor.findViewById(R.id.btn_kadian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment).requireView().findViewById(R.id.btnSure).performClick();
        EditPicksAndMenuPanelsTest.touch(editor.findViewById(R.id.data_group), editor.getResources().getDisplayMetrics().widthPixels / 2f + 20, 10);
        assertTrue(editor.findViewById(R.id.ll_menu3_audio).isShown());
        editor.findViewById(R.id.btn_audio_dilute).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VolumeFragment panel = (VolumeFragment) editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
        EditPanelsTest.drag(panel.$(R.id.sb_volume_in), 0.5f);
        assertEquals(5f, music.getAudioFadeIn(), 0.1f);
    }

    @Test
    public void theClipTrackShowsEachClipItsCoverAreaOpensTheCoverScreenAndDraggingItSeeks() {
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        ThumbNailLineGroup clips = layOutClips();
        // One block per clip, as long as the clip: 2 s, 2 s and 3 s.
        assertEquals(3, clips.getChildCount());
        // Widths keep the 2:2:3 ratio of 2 s, 2 s and 3 s, so three times the first equals twice
        // the third within 3 px.
        assertEquals(clips.getChildAt(0).getWidth() * 3, clips.getChildAt(2).getWidth() * 2, 3);

        // The cover area sits just left of the first clip.
        ThumbHorizontalScrollView timeline = editor.findViewById(R.id.hsv_timeline);
        float y = clips.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A tap 40 px left of the screen's middle, where the timeline starts, lands in the
            // cover area.
            timeline.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, action, width / 2f - 40, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult cover = shadowOf(editor).getNextStartedActivityForResult();
        // 615 is the cover screen's request code, and the draft id goes with it so that screen
        // opens the same draft.
        assertEquals(615, cover.requestCode);
        assertEquals(CoverPadActivity.class.getName(), cover.intent.getComponent().getClassName());
        assertEquals(id, cover.intent.getIntExtra("intent_extra_short_id", -1));

        // A finger on the first clip drags the track to the left: the player follows.
        float x = width / 2f + 30;
        now = SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twelve moves of a quarter thumbnail each, about 3 s of track; the playhead must pass 1 s
        // and match the timeline's progress within 50 ms.
        for (int i = 1; i <= 12; i++) {
            timeline.dispatchTouchEvent(MotionEvent.obtain(now, now + 16 * i, MotionEvent.ACTION_MOVE, x - i * EditValueUtils.THUMB_WIDTH / 4f, y, 0));
        }
        assertTrue(String.valueOf(editor.getCurrentPosition()), editor.getCurrentPosition() > 1000);
        assertEquals(timeline.getProgress(), editor.getCurrentPosition(), 50);
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x - 3 * EditValueUtils.THUMB_WIDTH, y, 0));
        assertFalse(editor.isPlaying());
    }

    /** The clip track laid out on the screen's width and drawn once. */
    private ThumbNailLineGroup layOutClips() {
        View root = editor.findViewById(android.R.id.content);
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, 2000);
        ThumbNailLineGroup clips = editor.findViewById(R.id.thumbnail);
        // Drawing once onto a bitmap of the track's own size runs its draw pass, as the screen
        // would.
        clips.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(clips.getWidth(), clips.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        return clips;
    }

    private void touch(int action, long down, long at, float x, float y) {
        ThumbHorizontalScrollView timeline = editor.findViewById(R.id.hsv_timeline);
        // Callers give positions in the track's content; subtracting the scroll turns them into
        // the view's own coordinates.
        timeline.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x - timeline.getScrollX(), y, 0));
    }

    private void tapClips(float x, float y) {
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, now, x, y);
        touch(MotionEvent.ACTION_UP, now, now + 50, x, y);
        // The second of idling lets the tap's delayed handling run before the selection is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** After the last clip is deleted from the track, a tap where it was drawn selects nothing. */
    @Test
    public void aTapWhereADeletedLastClipWasSelectsNothing() {
        ThumbNailLineGroup clips = layOutClips();
        View last = clips.getChildAt(2);
        float y = clips.getHeight() / 2f;
        // Taken before the delete, so the taps below can aim where the old last clip was drawn.
        float lastLeft = last.getLeft(), lastMiddle = (last.getLeft() + last.getRight()) / 2f;
        // The scene and the track's block are both removed, keeping the track in step with the
        // scene list.
        editor.getSceneList().remove(2);
        clips.delete(2);
        layOutClips();
        tapClips(lastMiddle, y);
        // -1 means no clip is selected.
        assertEquals(-1, clips.getIndex());
        // Just past the new last clip's end, where its transition button was, the first clip stays selected.
        tapClips(clips.getChildAt(0).getLeft() + 10, y);
        assertEquals(0, clips.getIndex());
        layOutClips();
        // A new layout must not bring a selection back for the removed clip's area; the first clip
        // stays selected.
        tapClips(lastLeft + 5, y);
        assertEquals(0, clips.getIndex());
    }

    /** While a long-pressed clip is dragged, the other clips' thumbnails stay where the first frame put them. */
    @Test
    public void draggingALongPressedClipLeavesTheOthersInPlace() {
        ThumbNailLineGroup clips = layOutClips();
        float y = clips.getHeight() / 2f;
        float x = (clips.getChildAt(1).getLeft() + clips.getChildAt(1).getRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, now, x, y);
        // One second with the finger down is taken as a long press, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<List<android.graphics.Rect>> frames = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            touch(MotionEvent.ACTION_MOVE, now, now + 1000 + 16 * i, x + i, y);
            List<android.graphics.Rect> drawn = new ArrayList<>();
            // The canvas records each bitmap's destination rectangle instead of drawing it.
            clips.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(clips.getWidth(), clips.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawBitmap(android.graphics.Bitmap bitmap, android.graphics.Rect src, android.graphics.Rect dst, android.graphics.Paint paint) {
                    drawn.add(new android.graphics.Rect(dst));
                }
            });
            // The last one drawn is the dragged clip, which follows the finger.
            frames.add(drawn.subList(0, drawn.size() - 1));
        }
        // Two rectangles besides the dragged clip's, and they stay the same over the three frames
        // while the finger moves.
        assertEquals(2, frames.get(0).size());
        assertEquals(frames.get(0), frames.get(1));
        assertEquals(frames.get(0), frames.get(2));
        touch(MotionEvent.ACTION_UP, now, now + 1100, x + 3, y);
    }

    /** A finger held at the screen's right edge while right-trimming a slowed video trims it out to the video's end. */
    @Test
    public void holdingTheRightTrimAtTheEdgeReachesTheEndOfASlowedVideo() {
        MediaObject media = editor.getSceneList().get(2).getAllMedia().get(0);
        // Half speed over the first second of the file: 2 s on the timeline, with 2 s of the 3 s
        // file left to trim into.
        media.setSpeed(0.5f);
        media.setTimeRange(0, 1);
        ThumbNailLineGroup clips = layOutClips();
        // The track has to be told of the change, and laid out again, before its blocks take the
        // new length.
        clips.onChange(editor.getSceneList());
        layOutClips();
        float y = clips.getHeight() / 2f, right = clips.getChildAt(2).getRight();
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        ThumbHorizontalScrollView timeline = editor.findViewById(R.id.hsv_timeline);
        // The scroll puts the clip's end in the middle of the screen, where the tap below selects
        // it.
        timeline.scrollTo((int) right - width / 2, 0);
        tapClips(right - 30, y);
        layOutClips();
        long now = SystemClock.uptimeMillis();
        // The down event grabs the right trim handle just past the clip's end; the move takes the
        // finger near the screen's right edge.
        touch(MotionEvent.ACTION_DOWN, now, now, right + 2, y);
        touch(MotionEvent.ACTION_MOVE, now, now + 16, timeline.getScrollX() + width - 10, y);
        // Holding at the edge keeps posting further trim steps, so queued tasks are run one at a
        // time, at most 300, until the looper is idle.
        for (int i = 0; i < 300 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The trim stops at the file's end, 3 s, however long the finger is held.
        assertEquals(3f, media.getTrimEnd(), 0.01f);
    }

    /** Right-trimming a video whose start is trimmed snaps its end to a timeline node that the end passes near. */
    @Test
    public void theRightTrimOfAStartTrimmedVideoSnapsToTheNodeItNears() throws Exception {
        MediaObject media = editor.getSceneList().get(2).getAllMedia().get(0);
        // The clip now covers 1–2 s of the file, so its right trim can move both ways.
        media.setTimeRange(1, 2);
        ThumbNailLineGroup clips = layOutClips();
        clips.onChange(editor.getSceneList());
        // The track's private listener is read so the proxy below can pass every call on to it.
        Field held = ThumbNailLineGroup.class.getDeclaredField("mListener");
        held.setAccessible(true);
        Object host = held.get(clips);
        // One node at 5.5 s: 1.5 s into the video, which starts at 4 s; its source time is 2.5 s.
        clips.setListener((ThumbNailLineGroup.OnThumbNailListener) Proxy.newProxyInstance(host.getClass().getClassLoader(),
                new Class[]{ThumbNailLineGroup.OnThumbNailListener.class}, (proxy, method, args) ->
                        method.getName().equals("getTimeList") ? new ArrayList<>(Arrays.asList(5.5f)) : method.invoke(host, args)));
        layOutClips();
        float y = clips.getHeight() / 2f, right = clips.getChildAt(2).getRight();
        ThumbHorizontalScrollView timeline = editor.findViewById(R.id.hsv_timeline);
        // Scrolls by the clip's end before tapping near it to select the clip.
        timeline.scrollTo((int) right, 0);
        tapClips(right - 20, y);
        layOutClips();
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, now, right + 2, y);
        // 0.42 s further on: 2.42 s, within 0.1 s of the node.
        touch(MotionEvent.ACTION_MOVE, now, now + 16, right + 2 + 0.42f * EditValueUtils.THUMB_WIDTH, y);
        // The end snaps to the node's source time, 2.5 s, and not to where the finger stopped.
        assertEquals(2.5f, media.getTrimEnd(), 0.001f);
    }

    /** A cover replaced by another one: the clip track's cover area shows the new cover's picture. */
    @Test
    public void aReplacedCoverShowsTheNewPicture() throws Exception {
        ThumbNailLineGroup clips = layOutClips();
        // The two covers differ in width, so the bitmap width drawn tells which cover the track
        // shows.
        for (int width : new int[]{33, 66}) {
            MediaCoverInfo cover = new MediaCoverInfo();
            cover.setCover(new CaptionLiteObject(Drafts.png(editor.getFilesDir(), "cover" + width + ".png", width, 40).getPath(), width, 40));
            // The same request code and "extra_cover" extra the cover screen returns with.
            editor.onActivityResult(615, Activity.RESULT_OK, new Intent().putExtra("extra_cover", cover));
            List<Integer> drawn = new ArrayList<>();
            // Records each drawn bitmap's width instead of drawing; this overload takes a RectF
            // destination.
            clips.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(clips.getWidth(), clips.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawBitmap(android.graphics.Bitmap bitmap, android.graphics.Rect src, android.graphics.RectF dst, android.graphics.Paint paint) {
                    drawn.add(bitmap.getWidth());
                }
            });
            // After the second cover, the new picture's width shows up among the drawn bitmaps.
            assertTrue(drawn.toString(), drawn.contains(width));
        }
    }
}
