/*
 * Opens the edit screen on a draft of a 2 s picture and a 3 s video, 5000 ms in all, with the UI
 * configuration's resource, sticker, background and sound addresses pointed at a local
 * BackendServer. The tests cover what comes back from pickers: the album adds a
 * picture-in-picture, the system document picker adds a scene, and the trim screen returns a
 * video's sound as music. They also open menu panels and check what reaches the draft. Another
 * group picks caption, sticker and picture-in-picture blocks on the data track and uses their
 * rows. Every panel is found in the ll_menu_fragment container after the main looper has run, and
 * picks go through touch and pick, which other tests can call as well.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.Devices;
import com.alvaza.MediaFiles;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.R;
import com.pelvovik.ReadOnlyProvider;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.live.fragment.StickerFragment;
import com.pelvovik.demo.musicvideo.MusicPickTest;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.fragment.edit.BooksStyleFragment;
import com.pelvovik.fragment.edit.VolumeFragment;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.edit.DataGroupView;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The edit screen on a draft of a picture (2 s) and a 3 s video, laid out on a 720 x 1280 window:
 * what the album and the system picker hand back, extracting a video's sound, the rows of blocks
 * picked on the data track, and menu buttons whose panels come from other parts of the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPicksAndMenuPanelsTest {

    /**
     * The screen under test. A new one is built before each test, so no state carries between
     * tests.
     */
    private EditActivity editor;
    /**
     * The draft's 3 s video. Tests reuse it as an album pick, as the sound to extract and as the
     * expected media path.
     */
    private File clip;

    @Before
    public void openDraft() throws Exception {
        // The lists of stickers, canvas styles, sounds and sound types load from these addresses.
        // Pointing them at the local server lets the panels fill without the network.
        String base = BackendServer.start();
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        config.mResTypeUrl = base + "/filemanage/file/typeData";
        config.stickerUrl = base + "/filemanage/file/appData";
        config.backgroundUrl = base + "/filemanage/file/appData";
        config.soundTypeUrl = base + "/filemanage/file/typeData";
        config.soundUrl = base + "/filemanage/file/cloudMusicData";
        Devices.engineWithAvcEncoder();
        Drafts.forget();
        Context context = RuntimeEnvironment.getApplication();
        ShortVideoInfoImp draft = Drafts.pictureDraft(context);
        clip = MediaFiles.mp4(context.getFilesDir(), "clip.mp4", 320, 240, 3000);
        Scene video = VirtualVideo.createScene();
        video.addMedia(new MediaObject(context, clip.getPath()));
        draft.getSceneList().add(video);
        int id = DraftManager.getInstance().insert(draft);
        editor = Robolectric.buildActivity(EditActivity.class,
                new Intent(context, EditActivity.class).putExtra("intent_extra_short_id", id)).setup().get();
        // The content root is measured and laid out at exactly 720 x 1280. Views then have real
        // sizes, which the data track's block rectangles and the touch coordinates need.
        View root = editor.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @After
    public void forgetDrafts() {
        Drafts.forget();
    }

    private Fragment panel() {
        // The looper is run first so that a panel a click asked for has been committed before the
        // container is searched.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
    }

    @Test
    public void aPictureInPictureAndTheSystemPickersDocumentJoinTheEdit() throws Exception {
        File photo = Drafts.png(editor.getFilesDir(), "picked.png", 64, 48);
        editor.findViewById(R.id.btn_new_pip).performClick();
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(602, album.requestCode);
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
        // The album's result is a list of paths. The editor makes the single path into one
        // picture-in-picture.
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT, picked));
        assertEquals(1, editor.getCollageList().size());
        RectF shown = editor.getCollageList().get(0).getMediaObject().getShowRectF();
        // The picture is centred, and its longer side is 0.6 of the frame's, whatever the size of
        // the picture.
        assertEquals("centred, 60 % of the frame's long side", 0.5f, shown.centerX(), 1e-3f);
        assertEquals(0.6f, Math.max(shown.width(), shown.height()), 1e-3f);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.drag_pip).getVisibility());

        // The add button with the default configuration: the system's document picker.
        editor.findViewById(R.id.addMedia).performClick();
        album = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(601, album.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.intent.getAction());
        // The provider registered under "documents" serves the picked content URI from the app's
        // files, where the photo was written.
        Robolectric.setupContentProvider(Documents.class, "documents");
        Uri document = Uri.parse("content://documents/picked.png");
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(document).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // The document joins as a third scene after the picture and the video, and it keeps its
        // content URI as the media path.
        assertEquals(3, editor.getSceneList().size());
        assertEquals(document.toString(), editor.getSceneList().get(2).getAllMedia().get(0).getMediaPath());
    }

    @Test
    public void extractingMusicTrimsThePickedVideosSound() throws Exception {
        // The album holds no pictures and one 3000 ms video, so the extract panel lists exactly
        // one row.
        AlbumAndPictureScreensTest.Album.register(List.of(), List.of(clip), 3000);
        editor.findViewById(R.id.btn_extract_music).performClick();
        RecyclerView videos = panel().requireView().findViewById(R.id.rvVideosSelector);
        MusicPickTest.await("the phone's video is listed", () -> videos.getAdapter().getItemCount() == 1);
        MusicPickTest.row(videos, 0).findViewById(R.id.paint_view).performClick();

        ShadowActivity.IntentForResult trim = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TrimMediaActivity.class.getName(), trim.intent.getComponent().getClassName());
        TrimMediaActivity trimmer = Robolectric.buildActivity(TrimMediaActivity.class, trim.intent).setup().get();
        trimmer.findViewById(R.id.btn_trim_sure).performClick();
        // The trim screen's own result code and intent go back to the editor, just as the system
        // would deliver them.
        shadowOf(editor).receiveResult(trim.intent, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        assertEquals(1, editor.getParamHandler().getMusicList().size());
        assertEquals(clip.getPath(), editor.getParamHandler().getMusicList().get(0).getPath());
        // The trim was accepted without changes, so the track ends at 3000, the clip's full
        // length.
        assertEquals(3000, editor.getParamHandler().getMusicList().get(0).getTrimEnd());
    }

    @Test
    public void stickerFadeReverseAndBlurButtonsReachTheirParts() throws Exception {
        editor.findViewById(R.id.btn_sticker).performClick();
        RecyclerView stickers = panel().requireView().findViewById(R.id.rv_data);
        assertTrue(panel() instanceof StickerFragment);
        MusicPickTest.await("the stickers are listed", () -> stickers.getAdapter().getItemCount() > 0);
        MusicPickTest.row(stickers, 0).findViewById(R.id.icon).performClick();
        MusicPickTest.await("the sticker is added", () -> editor.getParamHandler().getStickerInfo().size() == 1);
        assertNotNull("it is shown on the video", editor.getParamHandler().getStickerInfo().get(0).getList());
        // A sticker from the panel runs to 5000, the end of the 5 s edit.
        assertEquals(5000, editor.getParamHandler().getStickerInfo().get(0).getEnd());

        // On the video (2..5 s): its fade page, and its reverse (which the licence refuses).
        editor.onSeekTo(3000, false);
        editor.findViewById(R.id.btn_audio_dilute).performClick();
        assertTrue(panel() instanceof VolumeFragment);
        assertEquals(View.VISIBLE, panel().requireView().findViewById(R.id.fade_in_out).getVisibility());
        editor.onHideFragment();
        editor.findViewById(R.id.btn_upside_down).performClick();
        // The first item of the reverse dialog is picked. The scene keeps the clip's own path
        // afterwards.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(clip.getPath(), editor.getSceneList().get(1).getAllMedia().get(0).getMediaPath());

        editor.findViewById(R.id.btn_blurry).performClick();
        // Blur gives only the video scene a gaussian background of its own clip. The picture scene
        // keeps no background until the canvas blur button is used.
        MediaObject background = editor.getSceneList().get(1).getBackground();
        assertEquals(clip.getPath(), background.getMediaPath());
        assertEquals(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN, background.getBlurConfig().getBlurType());
        assertEquals(null, editor.getSceneList().get(0).getBackground());
        editor.findViewById(R.id.btn_canvas_blurry).performClick();
        assertNotNull(editor.getSceneList().get(0).getBackground().getBlurConfig());
    }

    @Test
    public void theCanvasStylesAreListedAndThePickedOneJoins() throws Exception {
        editor.findViewById(R.id.btn_canvas_style).performClick();
        BooksStyleFragment styles = (BooksStyleFragment) panel();
        MusicPickTest.await("the first category's styles are listed", () -> {
            RecyclerView page = firstPage(styles);
            return page != null && page.getAdapter().getItemCount() == 2;
        });
        // The row takes a tap half a second after the last (on the clock since the start).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MusicPickTest.row(firstPage(styles), 0).performClick();
        // The picked style joins as a third scene after the picture and the video.
        MusicPickTest.await("the picked style is added", () -> editor.getSceneList().size() == 3);
    }

    /** 音乐 and 音效: the panel lists the first category of its type; a downloaded piece joins the draft's music. */
    @Test
    public void theMusicAndSoundEffectButtonsAddTheDownloadedPiece() throws Exception {
        addsTheFirstPiece(R.id.btn_music_many, "晴天");
        addsTheFirstPiece(R.id.btn_sound_effects, "掌声");
        assertEquals(2, editor.getParamHandler().getMusicList().size());
    }

    private void addsTheFirstPiece(int button, String name) throws Exception {
        // The panel open before the click is kept, so that on the second call the wait is for a
        // new sound panel and not the one still showing.
        Fragment before = panel();
        editor.findViewById(button).performClick();
        MusicPickTest.await("the panel opens", () -> panel() != before && panel() instanceof CloudSoundFragment);
        RecyclerView sounds = panel().requireView().findViewById(R.id.rv_sound);
        // The wait is for more than one row. Only the first row is downloaded and added.
        MusicPickTest.await("its pieces are listed", () -> sounds.getAdapter().getItemCount() > 1);
        assertEquals(name, ((TextView) MusicPickTest.row(sounds, 0).findViewById(R.id.name)).getText().toString());
        MusicPickTest.row(sounds, 0).findViewById(R.id.down_state).performClick();
        // The add control only becomes visible once the download has finished, so it is what the
        // test waits on.
        MusicPickTest.await("the piece is downloaded", () -> MusicPickTest.row(sounds, 0).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        MusicPickTest.row(sounds, 0).findViewById(R.id.item_add).performClick();
        List<SoundInfo> music = editor.getParamHandler().getMusicList();
        // The newest entry is checked because the second call appends to the music the first call
        // added.
        assertEquals(name, music.get(music.size() - 1).getName());
        assertTrue(new File(music.get(music.size() - 1).getPath()).isFile());
    }

    /** A finger's tap at (x, y) of the view; a tap on the data track picks the block there. */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up share one down time and the up is 50 ms later, so the view sees a
            // single short tap at (x, y).
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, action, x, y, 0));
        }
        // The clock moves on a second so that delayed handling of the tap, such as picking a
        // block, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The user taps the block of this id on the data track. */
    public static void pick(EditActivity editor, int id) {
        DataGroupView track = editor.findViewById(R.id.data_group);
        // The block's rectangle on the track gives the tap position. The track must have been laid
        // out and refreshed for the block to be there.
        RectF block = track.getCurrentData(id).getShowRectF();
        touch(track, block.centerX(), block.centerY());
    }

    /** A 32 x 32 sticker, id 7, from 1 s to 4 s, added to the screen's draft. */
    private StickerInfo sticker7() throws Exception {
        StickerInfo sticker = new StickerInfo();
        // Id 7 is what the tests pass to pick and getCurrentData to find this sticker's block.
        sticker.setId(7);
        sticker.setCategory("1", Drafts.png(editor.getFilesDir(), "sticker.png", 32, 32).getPath());
        // Times are in milliseconds: 1000 to 4000 lies across both scenes of the 5 s edit.
        sticker.setTimelineRange(1000, 4000);
        editor.getParamHandler().addSticker(sticker, false);
        return sticker;
    }

    @Test
    public void thePickedCaptionsAndStickersRowsSplitCopyAndDeleteItNotTheClips() throws Exception {
        editor.findViewById(R.id.rb_cancel_2).performClick();
        ((ViewGroup) editor.findViewById(R.id.ll_menu_main)).getChildAt(2).performClick();
        WordInfoExt caption = new WordInfoExt();
        caption.initDefault("字幕");
        caption.setTimeline(0, 3000);
        editor.getParamHandler().addWordNewInfo(caption, false);
        StickerInfo sticker = sticker7();
        // The track is rebuilt after the handler adds items, so their blocks exist for pick.
        editor.freshDataGroup();
        // The playhead sits at 2000, where the split cuts each picked item.
        editor.onSeekTo(2000, false);

        pick(editor, caption.getId());
        assertTrue(editor.findViewById(R.id.ll_menu3_text).isShown());
        editor.findViewById(R.id.btn_text_split).performClick();
        // The caption ran 0 to 3000. Split keeps the picked caption as 0 to 2000 and adds a second
        // part, which with the copy makes 3 captions. Deleting the picked one leaves 2.
        assertEquals(2000, caption.getEnd());
        editor.findViewById(R.id.btn_text_copy).performClick();
        assertEquals(3, editor.getParamHandler().getWordNewList().size());
        editor.findViewById(R.id.btn_text_delete).performClick();
        assertEquals(2, editor.getParamHandler().getWordNewList().size());
        assertFalse(editor.getParamHandler().getWordNewList().contains(caption));

        pick(editor, 7);
        // The sticker (1000 to 4000) goes through the same split, copy and delete: 2, then 3, then
        // 2 stickers.
        editor.findViewById(R.id.btn_sticker_split).performClick();
        editor.findViewById(R.id.btn_sticker_copy).performClick();
        assertEquals(3, editor.getParamHandler().getStickerInfo().size());
        editor.findViewById(R.id.btn_sticker_delete).performClick();
        assertEquals(2, editor.getParamHandler().getStickerInfo().size());
        assertEquals("the clips stay", 2, editor.getSceneList().size());
        // None of these rows touched the clips, so the edit still has 2 scenes and 5000 ms.
        assertEquals(5000, editor.getDuration());
        touch(editor.findViewById(R.id.btn_revoke), 5, 5);
        // The single undo brings back the deleted sticker, which shows the delete was recorded as
        // a step.
        assertEquals("the delete was a step", 3, editor.getParamHandler().getStickerInfo().size());
    }

    @Test
    public void undoingAStickersMoveShowsItAtItsOldTimeAgain() throws Exception {
        editor.findViewById(R.id.rb_cancel_2).performClick();
        ((ViewGroup) editor.findViewById(R.id.ll_menu_main)).getChildAt(2).performClick();
        StickerInfo sticker = sticker7();
        editor.freshDataGroup();

        // Its block let go 1 s later, as the end of a drag does: a step, then the new time.
        TimeDataInfo block = ((DataGroupView) editor.findViewById(R.id.data_group)).getCurrentData(7);
        // The step is saved before the block changes, as the end of a drag does, so undo returns
        // the 1000 to 4000 times.
        editor.saveStep(block.getType());
        block.setTimeLine(2000, 5000);
        block.apply(true);
        // The engine's object is timed in seconds. A move to 2000 ms shows as 2 s.
        assertEquals(2f, sticker.getList().get(0).getTimelineStart(), 1e-3f);

        touch(editor.findViewById(R.id.btn_revoke), 5, 5);
        StickerInfo back = editor.getParamHandler().getStickerInfo().get(0);
        assertEquals(1000, back.getStart());
        // Undo restores both the model's 1000 ms and the engine object's start of 1 s.
        assertEquals("the video shows it from 1 s again", 1f, back.getList().get(0).getTimelineStart(), 1e-3f);
    }

    @Test
    public void thePickedPictureInPicturesRowChangesItNotTheClips() throws Exception {
        editor.findViewById(R.id.btn_new_pip).performClick();
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT, new ArrayList<>(List.of(clip.getPath()))));
        List<CollageInfo> pips = editor.getCollageList();
        editor.onSeekTo(1000, false);
        pick(editor, pips.get(0).getId());
        assertTrue(editor.findViewById(R.id.ll_menu3_pip).isShown());
        editor.findViewById(R.id.btn_pip_split).performClick();
        // The split's second part starts at the playhead, 1000. The copy makes 3, and deleting the
        // picked first part leaves 2.
        assertEquals(1000, pips.get(1).getStart());
        editor.findViewById(R.id.btn_pip_copy).performClick();
        assertEquals(3, pips.size());
        CollageInfo first = pips.get(0);
        editor.findViewById(R.id.btn_pip_delete).performClick();
        assertEquals(2, pips.size());
        assertFalse(pips.contains(first));

        editor.onSeekTo(2000, false);
        pick(editor, pips.get(0).getId());
        editor.findViewById(R.id.btn_pip_blurry).performClick();
        assertNotNull(pips.get(0).getMediaObject().getBlurConfig());
        editor.findViewById(R.id.btn_pip_freeze).performClick();
        // Holding a frame runs in the background and grows the list from 2 to 4, so the test waits
        // for it.
        MusicPickTest.await("the frame is held", () -> pips.size() == 4);
        assertEquals("the clips stay", 2, editor.getSceneList().size());
        assertEquals(5000, editor.getDuration());
        // The picture-in-picture blur stays on its own media and gives the scene no background.
        assertEquals(null, editor.getSceneList().get(1).getBackground());
    }

    /** The system picker's documents: the app's files, by name. */
    public static class Documents extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The single row carries only the display name, which is the last path segment.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is opened read-only, and a missing file makes the call throw
            // FileNotFoundException.
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    private static RecyclerView firstPage(BooksStyleFragment styles) {
        // The first child page that has a view is taken as the first category's page. It gives
        // null while no page has a view, and the wait then tries again.
        for (Fragment page : styles.getChildFragmentManager().getFragments()) {
            if (page.getView() != null) {
                return page.getView().findViewById(R.id.rv_data);
            }
        }
        return null;
    }
}
