/*
 * Robolectric tests that host RecorderMusicFragment in a bare FragmentActivity and follow one
 * piece of music from the list to the panel's listener. open installs a listener that records the
 * picked Music and its name, then adds the panel. await keeps idling the main looper and laying
 * the panel out until a condition holds. The cloud test reads categories and pieces from
 * BackendServer, downloads one and follows the licence links. The local test registers one song
 * with MusicPickTest.Songs. Host.sure records whether the panel reported it was done.
 */
package com.pelvovik.fragment.recorder;

import static com.pelvovik.demo.musicvideo.MusicPickTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.AlvaZa;
import com.alvaza.Music;
import com.pelvovik.R;
import com.pelvovik.activity.MusicSignActivity;
import com.pelvovik.demo.musicvideo.MusicPickTest;
import com.pelvovik.model.CloudAuthorizationInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The recorder's music: the catalogue's cloud music by category, or the phone's own songs. */
@RunWith(RobolectricTestRunner.class)
public class RecorderMusicTest {
    /**
     * A new folder per test holds the engine's files and the registered song.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A screen hosting a recorder panel (the recorder, the live room): the panel tells it on onSure it is done. */
    public static class Host extends FragmentActivity implements OnRecorderFragmentListener {
        /**
         * False until the panel calls onSure.
         */
        public boolean sure;

        @Override
        public void onSure() {
            sure = true;
        }
    }

    private Host host;
    private RecorderMusicFragment panel;
    /**
     * Set by the listener installed in open; null until a piece is picked.
     */
    private Music picked;
    private String pickedName;

    @Before
    public void setUp() throws Exception {
        // The engine is initialised on the temporary folder's alvaza directory before the host
        // activity exists.
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private void open(RecorderMusicFragment fragment) {
        panel = fragment;
        // The listener is set before the panel is added, so it is in place before any pick.
        panel.setMusicListener((music, name) -> {
            picked = music;
            pickedName = name;
        });
        // commitNow adds the panel synchronously, so its view exists when open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
    }

    private void layout() {
        View root = panel.getView();
        // RecyclerViews bind rows only once they have a size, so the panel's view is laid out at
        // 720 x 1280 px before rows are looked up.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private void await(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, about 20 s. Each round runs posted main-thread work and lays
        // out again, so rows loaded in between get bound.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            layout();
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails with the given message.
        assertTrue(what, done.getAsBoolean());
    }

    private Fragment page(int position) {
        // Pages are found by the tag "f" plus their position, the tag androidx's
        // FragmentStateAdapter gives the page fragments it adds.
        return host.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** Cloud music: one tab per category; a downloaded piece is handed to the recorder and the panel closes. The licence's links open. */
    @Test
    public void cloudPieceGoesToTheRecorder() throws Exception {
        // start returns the base from which both catalogue addresses are built.
        String base = BackendServer.start();
        // The last argument carries the artist, the linked name, a home address, the licence's
        // title and the licence's address; the licence's address is what the sign page must load.
        open(RecorderMusicFragment.newInstance(base + "/filemanage/file/typeData", base + "/filemanage/file/cloudMusicData",
                new CloudAuthorizationInfo("Lin", "Home", "http://127.0.0.1:1/home", "授权书", "http://127.0.0.1:1/sign")));
        // The loading view goes GONE once the categories have arrived.
        await("the categories' pages load", () -> panel.getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        RecyclerView tabs = panel.getView().findViewById(R.id.rv_sort_sound);
        // The server's catalogue has two categories, one tab each.
        assertEquals(2, tabs.getAdapter().getItemCount());

        await("the first page lists its music", () -> page(0) != null && page(0).getView() != null
                && ((RecyclerView) page(0).getView().findViewById(R.id.rv_sound)).getAdapter().getItemCount() > 1);
        RecyclerView sounds = page(0).getView().findViewById(R.id.rv_sound);
        // down_state starts the download; item_add becomes visible once it is done.
        row(sounds, 0).findViewById(R.id.down_state).performClick();
        await("the piece is downloaded", () -> row(sounds, 0).findViewById(R.id.item_add).getVisibility() == View.VISIBLE);
        row(sounds, 0).findViewById(R.id.item_add).performClick();

        // Adding hands the piece to the listener with its name and a trim of 0 to 30, and the
        // panel reports to the host that it is done.
        assertEquals("晴天", pickedName);
        assertTrue(new File(picked.getMusicPath()).isFile());
        assertEquals(0f, picked.getTrimStart(), 0.001f);
        assertEquals(30f, picked.getTrimEnd(), 0.001f);
        assertTrue(host.sure);

        // "Lin@Home": only "Home" links; the licence's title opens its page.
        TextView artist = panel.getView().findViewById(R.id.yun_artist);
        assertEquals("Lin@Home", artist.getText().toString());
        Spanned artistText = (Spanned) artist.getText();
        // The only link span starts at index 4, just past "Lin@", so only "Home" is clickable.
        assertEquals(4, artistText.getSpanStart(artistText.getSpans(0, artistText.length(), ClickableSpan.class)[0]));
        TextView sign = panel.getView().findViewById(R.id.yun_sign);
        Spanned signText = (Spanned) sign.getText();
        // Clicking the licence's span starts MusicSignActivity; its intent is then run as a real
        // activity to read which address its WebView loaded.
        signText.getSpans(0, signText.length(), ClickableSpan.class)[0].onClick(sign);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MusicSignActivity.class.getName(), next.getComponent().getClassName());
        MusicSignActivity signPage = Robolectric.buildActivity(MusicSignActivity.class, next).setup().get();
        assertEquals("http://127.0.0.1:1/sign", shadowOf((WebView) signPage.findViewById(R.id.wv_sign)).getLastLoadedUrl());
    }

    /** Without the catalogue's addresses: one local tab; a song of the phone goes whole to the recorder. */
    @Test
    public void localSongGoesToTheRecorder() throws Exception {
        // Registers one song file, named Wind, with a duration of 8000, for the phone's media.
        File song = MusicPickTest.Songs.register(folder, "wind.mp3", "Wind", 8000, "2021");

        // With all three arguments null there is no catalogue: the tab strip and the licence row
        // are GONE and only the local page is shown.
        open(RecorderMusicFragment.newInstance(null, null, null));
        assertEquals(View.GONE, panel.getView().findViewById(R.id.rv_sort_sound).getVisibility());
        assertEquals(View.GONE, panel.getView().findViewById(R.id.sign_layout).getVisibility());
        await("the local page opens", () -> page(0) != null && page(0).getView() != null);
        RecyclerView list = page(0).getView().findViewById(R.id.rv_local_music);
        // The registered song is the list's only row.
        assertEquals(1, list.getAdapter().getItemCount());
        // The videos' tab (none on this phone) and back to the songs.
        page(0).getView().findViewById(R.id.tv_local_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getVisibility());
        // The videos tab hides the song list and shows rlNoVideos, since the phone has no videos.
        assertEquals(View.VISIBLE, page(0).getView().findViewById(R.id.rlNoVideos).getVisibility());
        page(0).getView().findViewById(R.id.tv_local_music).performClick();
        // A full second of looper time lets delayed work from switching back finish before the row
        // is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, 0).performClick();

        assertEquals("Wind", pickedName);
        assertEquals(song.getPath(), picked.getMusicPath());
        // The registered 8000 comes back as a trim end of 8: the song goes whole, uncut.
        assertEquals(8f, picked.getTrimEnd(), 0.001f);
        assertTrue(host.sure);
    }
}
