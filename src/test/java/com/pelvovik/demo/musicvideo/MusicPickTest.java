/*
 * Hosts MusicFragment in a plain FragmentActivity, with the SDK initialised and the sound
 * catalogue URLs pointed at a local BackendServer. Each tab is driven until it starts
 * EditMusicVideoActivity, and the SoundInfo under the "music_result" extra is checked. It comes
 * from a downloaded recommended piece, a song served by the Songs media-store provider, or an
 * extracted video's sound. The editor tests build EditMusicVideoActivity from the intent onMusic
 * starts, then open its background and theme panels in ll_menu_fragment and run the export to its
 * error toast. Work finishes asynchronously, so await interleaves main-looper idling with short
 * sleeps, and row lays a list out so its view holders exist.
 */
package com.pelvovik.demo.musicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.AlvaZa;
import com.alvaza.Devices;
import com.alvaza.MediaFiles;
import com.alvaza.models.VideoConfig;
import com.pelvovik.activity.AlbumAndPictureScreensTest;
import com.pelvovik.R;
import com.pelvovik.ReadOnlyProvider;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.musicvideo.activity.EditMusicVideoActivity;
import com.pelvovik.demo.musicvideo.fragemnt.MusicFragment;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.SoundInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The music video's music screen: a piece picked from the recommended or the phone's music opens the editor on it. */
@RunWith(RobolectricTestRunner.class)
public class MusicPickTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FragmentActivity host;
    private MusicFragment music;

    @Before
    public void setUp() throws Exception {
        // The phone has an H.264 encoder; the app starts the SDK (its engine) first; the pieces are previewed with it.
        Devices.addAvcEncoder();
        VideoConfig.checkEncoderProfile();
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
        // The returned base URL replaces the sound type and sound list endpoints below.
        String base = BackendServer.start();
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        config.soundTypeUrl = base + "/filemanage/file/typeData";
        config.soundUrl = base + "/filemanage/file/cloudMusicData";
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        music = MusicFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists when each test starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, music).commitNow();
    }

    /**
     * Polls up to 1000 times, idling the main looper before each 20 ms sleep (about 20 s in all);
     * the message names what was awaited if it times out.
     */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * The current tab sits in R.id.ll_data. The list is searched in the tab's own view first, then
     * in its first child fragment. It returns null while either is not yet created, which lets
     * await keep polling.
     */
    private RecyclerView list(int id) {
        Fragment tab = music.getChildFragmentManager().findFragmentById(R.id.ll_data);
        View view = tab.getView().findViewById(id);
        if (view == null) {
            // The tab has no child fragments until it adds its page, so an empty list yields null
            // instead of an exception.
            Fragment page = tab.getChildFragmentManager().getFragments().isEmpty() ? null
                    : tab.getChildFragmentManager().getFragments().get(0);
            view = page == null || page.getView() == null ? null : page.getView().findViewById(id);
        }
        return (RecyclerView) view;
    }

    /**
     * Lays the list out at 720 by 1280 so holders are bound, and returns null when the position
     * has no bound holder.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Recommended: the catalogue's first category; a piece is downloaded, added, and the editor opens on it. */
    @Test
    public void recommendedPieceOpensTheEditor() throws Exception {
        // The lookup is repeated inside the condition because the list itself may not exist yet.
        await("the recommended music is listed", () -> list(R.id.rv_sound) != null
                && list(R.id.rv_sound).getAdapter().getItemCount() > 1);
        RecyclerView sounds = list(R.id.rv_sound);
        // The first page of 流行 (4 of its 5 pieces) and the "more" footer.
        assertEquals(5, sounds.getAdapter().getItemCount());
        View first = row(sounds, 0);
        assertEquals("晴天", ((TextView) first.findViewById(R.id.name)).getText().toString());

        // down_state starts the download; item_add shows only afterwards, and row is re-read on
        // every poll because rebinding can replace the view.
        first.findViewById(R.id.down_state).performClick();
        await("the piece is downloaded", () -> row(sounds, 0).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        row(sounds, 0).findViewById(R.id.item_add).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EditMusicVideoActivity.class.getName(), next.getComponent().getClassName());
        // Picking starts the editor and also finishes the music screen.
        assertTrue(host.isFinishing());
        SoundInfo picked = next.getParcelableExtra("music_result");
        assertEquals("晴天", picked.getName());
        assertTrue(new File(picked.getPath()).isFile());
        // The piece reaches the editor as 0 to 30000 ms, which the editor's total time then shows
        // as 00:30.
        assertEquals(0, picked.getStart());
        assertEquals(30000, picked.getEnd());

        EditMusicVideoActivity editor = Robolectric.buildActivity(EditMusicVideoActivity.class, next).setup().get();
        assertEquals("00:30", ((TextView) editor.findViewById(R.id.tv_total_time)).getText().toString());
        // The theme menu opens its panel in the editor's menu area.
        editor.findViewById(R.id.em_theme_and_map).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // One child in ll_menu_fragment means the theme panel's view was added there.
        assertEquals(1, ((android.view.ViewGroup) editor.findViewById(R.id.ll_menu_fragment)).getChildCount());
    }

    /** The phone's songs (from the media store): a tap opens the editor on the whole song. */
    @Test
    public void localSongOpensTheEditor() throws Exception {
        // Installs one 12000 ms song in the media provider before the local tab queries it.
        File song = Songs.register(folder, "rain.mp3", "Rain", 12000, "2020");

        music.getView().findViewById(R.id.tv_local).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(music.getView().findViewById(R.id.tv_local).isSelected());
        RecyclerView list = list(R.id.rv_data);
        assertEquals(1, list.getAdapter().getItemCount());
        // A row takes a tap half a second after the last one (none here, at the clock's start).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, 0).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        SoundInfo picked = next.getParcelableExtra("music_result");
        assertEquals("Rain", picked.getName());
        assertEquals(song.getPath(), picked.getPath());
        // Trim end and duration both equal the song's 12000 ms, so the whole song is picked.
        assertEquals(12000, picked.getTrimEnd());
        assertEquals(12000, picked.getDuration());
    }

    /** The video extraction tab: the phone's videos in a grid; a tap opens the editor on the video's sound. */
    @Test
    public void extractedVideoOpensTheEditorOnItsSound() throws Exception {
        File clip = MediaFiles.mp4(folder.getRoot(), "clip.mp4", 720, 1280, 3000);
        // Registers no pictures and this one clip, with 3000, for the extraction tab's query.
        AlbumAndPictureScreensTest.Album.register(List.of(), List.of(clip), 3000);
        music.getView().findViewById(R.id.tv_video_extraction).performClick();
        await("the videos are listed", () -> list(R.id.rvVideosSelector) != null
                && list(R.id.rvVideosSelector).getAdapter().getItemCount() == 1);
        // The tap goes to paint_view inside the grid cell, not to the row itself.
        row(list(R.id.rvVideosSelector), 0).findViewById(R.id.paint_view).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EditMusicVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
        SoundInfo picked = next.getParcelableExtra("music_result");
        assertEquals(clip.getPath(), picked.getPath());
        // The trim end is the video's 3000 ms.
        assertEquals(3000, picked.getTrimEnd());
    }

    /** The music video editor on a 10 s piece of music. */
    private EditMusicVideoActivity editor() throws Exception {
        SoundInfo song = new SoundInfo();
        song.setName("song");
        // An mp4 of 10000 ms serves as the song's file, trimmed and placed on the line over its
        // whole length.
        song.setPath(MediaFiles.mp4(folder.getRoot(), "song.mp4", 720, 1280, 10000).getPath());
        song.setTrimTime(0, 10000);
        song.setLineTime(0, 10000);
        // onMusic starts the editor from host, and that started intent is taken back to build the
        // activity.
        EditMusicVideoActivity.onMusic(host, song);
        EditMusicVideoActivity editor = Robolectric.buildActivity(EditMusicVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets a second of delayed main-thread work in the editor run before a test taps its
        // menus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return editor;
    }

    private static RecyclerView panelList(EditMusicVideoActivity editor, int id) {
        // Returns whichever panel the last menu tap put in ll_menu_fragment.
        Fragment panel = editor.getSupportFragmentManager().findFragmentById(R.id.ll_menu_fragment);
        return panel.getView().findViewById(id);
    }

    /**
     * The editor's menus: the background menu lists the catalogue's backgrounds, each theme applies its
     * background; the export runs until the engine's licence refuses it.
     */
    @Test
    public void menusApplyAndTheExportEndsInTheLicenceRefusal() throws Exception {
        EditMusicVideoActivity editor = editor();
        editor.findViewById(R.id.rb_ediem_select_backgroundt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three backgrounds are expected, the first being the local-picture entry the next test
        // taps.
        await("the backgrounds are listed", () -> panelList(editor, R.id.rv_style).getAdapter().getItemCount() == 3);

        editor.findViewById(R.id.em_theme_and_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView themes = panelList(editor, R.id.rvTheme);
        String[] ids = {"1012", "1214", "1261", "1422"};
        for (int i = 0; i < ids.length; i++) {
            // Scrolls to the position first so that row's layout binds a holder for it.
            themes.scrollToPosition(i);
            row(themes, i).performClick();
            // Idles a second after each pick so the theme is applied before the scene is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Each theme must make the scene's first media its own background asset, named from
            // its id twice.
            assertEquals("asset://musicVideo/" + ids[i] + "/bg" + ids[i] + ".jpg",
                    editor.getCurrentScene().getAllMedia().get(0).getMediaPath());
        }

        editor.findViewById(R.id.tvExport).performClick();
        await("the export ends", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text doubles as the failure message, so an unexpected error shows up in the
        // report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("AlvaZa auth"));
    }

    /** Background → its first entry (a local picture): the album opens for one picture. */
    @Test
    public void theBackgroundsLocalEntryOpensTheAlbum() throws Exception {
        EditMusicVideoActivity editor = editor();
        editor.findViewById(R.id.rb_ediem_select_backgroundt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await("the backgrounds are listed", () -> panelList(editor, R.id.rv_style).getAdapter().getItemCount() == 3);

        row(panelList(editor, R.id.rv_style), 0).performClick();

        Intent album = shadowOf(editor).getNextStartedActivity();
        assertEquals(SelectMediaActivity.class.getName(), album.getComponent().getClassName());
    }

    /** The media store's audio table, as the test sets it (no other table). */
    public static class Songs extends ReadOnlyProvider {
        /**
         * Audio queries return this one cursor, and it is returned every time.
         */
        private final Cursor mCursor;

        private Songs(Cursor cursor) {
            mCursor = cursor;
        }

        /** The phone's one song: a file of 1 KB in this folder, listed in the media store. */
        public static File register(TemporaryFolder folder, String name, String title, int durationMs, String year)
                throws IOException {
            // Gives the song file 1024 bytes, matching the SIZE value in its row.
            File song = folder.newFile(name);
            try (FileOutputStream out = new FileOutputStream(song)) {
                out.write(new byte[1024]);
            }
            MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.YEAR,
                    MediaStore.Audio.Media.SIZE});
            // Values follow the header order: duration, path, album id 1, title, album, artist,
            // file name, year and size.
            songs.addRow(new Object[]{durationMs, song.getPath(), 1, title, "Album", "Artist", name, year, 1024L});
            // Registered under the media authority, so the test's media-store queries reach this
            // provider.
            ShadowContentResolver.registerProviderInternal("media", new Songs(songs));
            return song;
        }

        /**
         * Other tables get an empty cursor with the requested columns, or only _id when no
         * projection is passed, so their queries find nothing rather than fail.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The songs; the phone has no pictures or videos.
            return uri.getPath().contains("/audio/") ? mCursor
                    : new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }
    }
}
