/*
 * Tests the album screen, SelectMediaActivity, and the picture editor, EditPictureActivity,
 * started the way other screens start them. Each test starts the target from a plain Activity
 * through the class's static launcher, takes the intent-for-result recorded on that caller, and
 * builds the real screen from it, so request codes and extras are checked end to end. The Album
 * provider, registered under the media authority, supplies the grid's photos and videos.
 * pictureEditor and touch drive the doodle and text tools on the SubtitleView. Before each test
 * startBackend points the UI configuration's sound-type and sticker URLs at BackendServer.
 */
package com.pelvovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.ReadOnlyProvider;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.demo.musicvideo.MusicPickTest;
import com.pelvovik.demo.picture.EditPictureActivity;
import com.pelvovik.demo.picture.view.SubtitleView;
import com.pelvovik.fragment.PhotoSelectFragment;
import com.pelvovik.manager.Drafts;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The album the editor opens to pick or replace a picture, and the picture editor it hands the pick to. */
@RunWith(RobolectricTestRunner.class)
public class AlbumAndPictureScreensTest {

    /** The picture editor loads its stickers from the catalogue: the backend stand-in's. */
    @Before
    public void startBackend() throws Exception {
        // start returns the base URL that both catalogue URLs are built on.
        String base = BackendServer.start();
        // The returned config's fields are set directly; the test relies on the editor built later
        // reading this same object.
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        config.soundTypeUrl = base + "/filemanage/file/typeData";
        config.stickerUrl = base + "/filemanage/file/appData";
    }

    /** WatermarkAddFragment's "replace": the album opens for one photo and shows its photo grid. */
    @Test
    public void replacePictureOpensThePhotoAlbum() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectMediaActivity.replaceMedia(caller, SelectMediaActivity.TYPE_PHOTO, true, 600);
        // The caller records the launch, so its request code and intent can be read back instead
        // of a real start.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(600, started.requestCode);
        assertEquals(SelectMediaActivity.class.getName(), started.intent.getComponent().getClassName());

        // The recorded intent is replayed into a real SelectMediaActivity.
        ActivityController<SelectMediaActivity> controller = Robolectric.buildActivity(SelectMediaActivity.class,
                started.intent).setup();
        SelectMediaActivity album = controller.get();
        // The grid fragment is looked up in the fl_select_media container.
        Fragment grid = album.getSupportFragmentManager().findFragmentById(R.id.fl_select_media);
        assertTrue(grid instanceof PhotoSelectFragment);
        assertNotNull(grid.getView().findViewById(R.id.rvVideosSelector));
        // The counter reads picked over allowed: 0 picked of 1.
        assertEquals("0/1", ((TextView) album.findViewById(R.id.tv_select_media_count)).getText().toString());
    }

    /**
     * Holds the photos and clips the tests write; the rule field may sit anywhere in the class.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** CoverPadActivity's picked photo: the picture editor opens on it with the title it is given. */
    @Test
    public void pickedPhotoOpensInThePictureEditor() throws Exception {
        File photo = folder.newFile("cover.png");
        // A real 64x48 red PNG, written through Bitmap.compress so the editor has a picture it can
        // decode.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The title passed here is the one read back from tvTitle below; 613 is the request code.
        EditPictureActivity.newInstance(caller, photo.getPath(), 1f, "封面", 1, true, 613);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(613, started.requestCode);

        // The editor not finishing shows it accepted the picture; without a path it finishes at
        // once, as the test further down shows.
        EditPictureActivity editor = Robolectric.buildActivity(EditPictureActivity.class, started.intent).setup().get();
        assertFalse(editor.isFinishing());
        assertEquals("封面", ((TextView) editor.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(editor.findViewById(R.id.cv_crop));
    }

    /** EditActivityHelper's "add": the album lays the phone's photos and videos out in a grid of 4; the picks come back. */
    @Test
    public void albumGridShowsThePhonesMediaAndReturnsThePicks() throws Exception {
        File clip = folder.newFile("clip.mp4");
        // Two pictures and one video, each video 3000 ms long, registered before the album queries
        // the media store.
        Album.register(List.of(folder.newFile("red.png"), folder.newFile("blue.png")), List.of(clip), 3000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Up to 9 picks, request code 601.
        SelectMediaActivity.addMedia(caller, 9, 601);
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();

        RecyclerView grid = album.findViewById(R.id.rvVideosSelector);
        // The media load asynchronously, so MusicPickTest.await polls until all three rows are
        // listed.
        MusicPickTest.await("the media are listed", () -> grid.getAdapter().getItemCount() == 3);
        // Four columns, so the three items fit in one row.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        for (int i = 0; i < 3; i++) {
            // Clicking each row's paint_view selects that item; MusicPickTest.row gives the row
            // view at that position.
            MusicPickTest.row(grid, i).findViewById(R.id.paint_view).performClick();
        }
        // All three items are laid out as children of the grid.
        assertEquals(3, grid.getChildCount());
        // Three picks of the nine allowed.
        assertEquals("3/9", ((TextView) album.findViewById(R.id.tv_select_media_count)).getText().toString());

        // Import finishes the album and sets a result intent whose ALBUM_RESULT list holds the
        // picked paths.
        album.findViewById(R.id.btn_select_media_import).performClick();
        assertTrue(album.isFinishing());
        ArrayList<String> picked = shadowOf(album).getResultIntent().getStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT);
        assertEquals(3, picked.size());
        // The video's path is among them, so picks of both kinds come back.
        assertTrue(picked.contains(clip.getPath()));
    }

    /** The picture editor opened without a picture closes at once, and closing it does not crash. */
    @Test
    public void thePictureEditorWithoutAPictureCloses() {
        // An empty Intent gives the editor no picture path.
        ActivityController<EditPictureActivity> controller = Robolectric.buildActivity(EditPictureActivity.class,
                new Intent()).setup();
        assertTrue(controller.get().isFinishing());
        // destroy runs the rest of the lifecycle on the finishing editor; the test passes only if
        // nothing throws.
        controller.destroy();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and meta state is 0; the event goes straight to
        // the given view, not through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The picture editor on a 64x48 picture, as a caller opens it. */
    private EditPictureActivity pictureEditor() throws Exception {
        // Drafts.png writes the 64x48 picture into the test folder.
        File photo = Drafts.png(folder.getRoot(), "photo.png", 64, 48);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The same launcher as in pickedPhotoOpensInThePictureEditor, with 0 instead of 1 as the
        // fifth argument.
        EditPictureActivity.newInstance(caller, photo.getPath(), 1f, "封面", 0, true, 613);
        EditPictureActivity editor = Robolectric.buildActivity(EditPictureActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        // Idling finishes what setup posted, so views are laid out before the tests touch them.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** The picture editor's doodle menu: a stroke and a text, confirmed, are still there when the menu opens again. */
    @Test
    public void confirmedDoodlesAndTextsAreKept() throws Exception {
        EditPictureActivity editor = pictureEditor();
        SubtitleView canvas = editor.findViewById(R.id.sv_subtitle);

        // With the doodle menu open, down at (5,5), a move to (20,20) and up at (30,25) on the
        // canvas make one stroke.
        editor.findViewById(R.id.rb_menu_doodle).performClick();
        touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
        touch(canvas, MotionEvent.ACTION_MOVE, 20, 20);
        touch(canvas, MotionEvent.ACTION_UP, 30, 25);
        // The first tap puts the view in text mode, the second opens the text input.
        editor.findViewById(R.id.rb_text).performClick();
        editor.findViewById(R.id.rb_text).performClick();
        ((EditText) editor.findViewById(R.id.subtitle_et)).setText("你好");
        // btn_sure confirms the typed text; the stroke and the text then give one entry each.
        editor.findViewById(R.id.btn_sure).performClick();
        assertEquals(1, canvas.getDoodleInfos().size());
        assertEquals(1, canvas.getSubtitleInfos().size());
        // btnExport leaves the doodle menu and keeps its changes.
        editor.findViewById(R.id.btnExport).performClick();

        // Reopening the menu shows the kept text with its content unchanged.
        editor.findViewById(R.id.rb_menu_doodle).performClick();
        assertEquals(1, canvas.getSubtitleInfos().size());
        assertEquals("你好", canvas.getSubtitleInfos().get(0).getContent());
        // Leaving the menu again without a change keeps them too.
        editor.onBackPressed();
        editor.findViewById(R.id.rb_menu_doodle).performClick();
        assertEquals(1, canvas.getDoodleInfos().size());
        // The kept stroke still has the points drawn, not an empty path.
        assertFalse(canvas.getDoodleInfos().get(0).getPath().isEmpty());
    }

    /** The doodle menu's cancel, confirmed, drops the stroke drawn there. */
    @Test
    public void cancelledDoodlesAreDropped() throws Exception {
        EditPictureActivity editor = pictureEditor();
        SubtitleView canvas = editor.findViewById(R.id.sv_subtitle);
        editor.findViewById(R.id.rb_menu_doodle).performClick();
        touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
        touch(canvas, MotionEvent.ACTION_MOVE, 20, 20);
        touch(canvas, MotionEvent.ACTION_UP, 30, 25);
        assertEquals(1, canvas.getDoodleInfos().size());

        // rb_cancel asks for confirmation in an AlertDialog; its positive button confirms dropping
        // the stroke.
        editor.findViewById(R.id.rb_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        editor.findViewById(R.id.rb_menu_doodle).performClick();
        // After reopening, the dropped stroke is gone.
        assertEquals(0, canvas.getDoodleInfos().size());
    }

    /** A doodle drawn by touch on the shown picture is a visible stroke of some width. */
    @Test
    public void aStrokeOnThePictureDrawsADoodle() throws Exception {
        EditPictureActivity editor = pictureEditor();
        editor.findViewById(R.id.rb_menu_doodle).performClick();
        // 100 ms of clock lets the menu's layout settle, so show_image has its size and position.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        SubtitleView canvas = editor.findViewById(R.id.sv_subtitle);
        int[] at = new int[2];
        // The touch starts at the centre of show_image in window coordinates: its window location
        // plus half its size, for example (32,124) for a 64x48 view placed at (0,100).
        editor.findViewById(R.id.show_image).getLocationInWindow(at);
        View picture = editor.findViewById(R.id.show_image);
        float x = at[0] + picture.getWidth() / 2f;
        float y = at[1] + picture.getHeight() / 2f;

        // These touches go to the decor view, so they follow the window's own dispatch to whatever
        // view lies under that point, unlike the direct touches in the tests above.
        View window = editor.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_MOVE, x + 10, y + 5);
        touch(window, MotionEvent.ACTION_UP, x + 20, y + 10);

        assertEquals(1, canvas.getDoodleInfos().size());
        // Alpha and stroke width above 0 mean the stroke really draws something.
        assertTrue(canvas.getDoodleInfos().get(0).getPaint().getAlpha() > 0);
        assertTrue(canvas.getDoodleInfos().get(0).getPaint().getStrokeWidth() > 0);
    }

    /** The phone's media store: these pictures and videos (each video this long), nothing else. */
    public static class Album extends ReadOnlyProvider {
        /**
         * The files served for image and video queries; the lists are kept as given.
         */
        private final List<File> mPhotos;
        private final List<File> mVideos;
        private final long mDurationMs;

        /**
         * Private: providers are made only through register.
         */
        private Album(List<File> photos, List<File> videos, long durationMs) {
            mPhotos = photos;
            mVideos = videos;
            mDurationMs = durationMs;
        }

        public static void register(List<File> photos, List<File> videos, long durationMs) {
            // Registered under the authority media, which MediaStore's content URIs use, so the
            // album's queries reach this provider instead of the system store.
            ShadowContentResolver.registerProviderInternal("media", new Album(photos, videos, durationMs));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The URI path picks the list: /video/ gives the videos, /images/ the photos, and
            // anything else an empty cursor; selection and sort order are ignored.
            boolean video = uri.getPath().contains("/video/");
            List<File> files = video ? mVideos : uri.getPath().contains("/images/") ? mPhotos : List.of();
            // The cursor has exactly the caller's projection, so every column it asks for exists.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : projection) {
                    // Each asked column gets a value: _id counts from 1, _data is the path, title
                    // and display name the file name, the MIME type follows the list, duration is
                    // the registered value, width and height are 64, bucket columns read Camera,
                    // and anything else is null. For example, the second photo gets _id 2 and
                    // image/png.
                    row.add(column.equals("_id") ? i + 1 : column.equals("_data") ? file.getPath()
                            : column.equals("title") || column.equals("_display_name") ? file.getName()
                            : column.equals("mime_type") ? (video ? "video/mp4" : "image/png")
                            : column.equals("duration") ? mDurationMs
                            : column.equals("width") || column.equals("height") ? 64
                            : column.startsWith("bucket") ? "Camera" : null);
                }
            }
            // The cursor is complete before it is returned; nothing else is fetched later.
            return cursor;
        }
    }
}
