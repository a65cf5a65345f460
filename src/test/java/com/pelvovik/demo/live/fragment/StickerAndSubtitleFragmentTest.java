/*
 * Hosts StickerAndSubtitleFragment in the RecorderMusicTest Host activity. A local BackendServer's
 * URLs replace the sticker, caption, font and resource-type endpoints in the SDK's UI
 * configuration. The panel reaches video state through the OnResourceListener set before it is
 * attached. Its picks show up in a LiveRoomViewModel scoped to the host activity, which the tests
 * read back. The tests tap a sticker, toggle a caption's bold flag, pick an out animation, and cut
 * the network to see the failure toast. Results arrive from background work, so waitFor alternates
 * sleeping with draining the main looper.
 */
package com.pelvovik.demo.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.SubtitleHandler;
import com.pelvovik.fragment.recorder.RecorderMusicTest.Host;
import com.pelvovik.fragment.subtitle.SubtitleAnimFragment;
import com.pelvovik.fragment.subtitle.SubtitleStyleFragment;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The live room's sticker and caption panel, hosted as the live room hosts it. */
@RunWith(RobolectricTestRunner.class)
public class StickerAndSubtitleFragmentTest {
    /**
     * Gives AlvaZa.initialize a fresh working folder for every test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;
    private StickerAndSubtitleFragment panel;
    private VirtualVideo video;

    @Before
    public void setUp() throws Exception {
        // The SDK is initialised before the UI configuration is edited and before the panel is
        // built.
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "cut", "cut", folder.newFolder("alvaza").getPath(), false);
        // Returns the server's base URL, and every catalogue request below is pointed at it; the
        // failing-download test stops and restarts the same server.
        String base = BackendServer.start();
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        config.mResTypeUrl = base + "/filemanage/file/typeData";
        config.stickerUrl = base + "/filemanage/file/appData";
        config.subUrl = base + "/filemanage/file/appData";
        config.fontUrl = base + "/filemanage/file/appData";

        host = Robolectric.buildActivity(Host.class).setup().get();
        video = new VirtualVideo();
        VirtualVideoView player = new VirtualVideoView(host);
        panel = StickerAndSubtitleFragment.newInstance();
        // Set before commitNow attaches the panel, so the listener is already in place throughout
        // the panel's creation.
        panel.setResourceListener(new StickerAndSubtitleFragment.OnResourceListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public VirtualVideo getVirtualVideo() {
                return video;
            }

            @Override
            public VirtualVideoView getVirtualVideoView() {
                return player;
            }

            // 720 by 1280 is the size the panel is given; the sticker test expects 720 back as the
            // sticker's parent width.
            @Override
            public int getWidth() {
                return 720;
            }

            @Override
            public int getHeight() {
                return 1280;
            }

            @Override
            public SubtitleHandler getSubtitleHandler() {
                return null;
            }
        });
        // commitNow attaches the panel synchronously, so its view exists when each test starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
    }

    /**
     * Polls up to 800 times, 25 ms apart (about 20 s), draining the main looper after each sleep
     * so posted results are delivered; the final assert fails the test if the condition never
     * held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Asks the provider scoped to the host activity, so repeated calls return the same instance
     * while the host lives.
     */
    private LiveRoomViewModel viewModel() {
        return new ViewModelProvider(host, new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
    }

    @Test
    public void aPickedStickerIsDownloadedAndAddedToTheRoom() throws Exception {
        ShadowLooper.idleMainLooper();
        // The first page is looked up by its tag f0 and must be a StickerFragment.
        Fragment stickers = host.getSupportFragmentManager().findFragmentByTag("f0");
        assertTrue(stickers instanceof StickerFragment);
        RecyclerView grid = stickers.getView().findViewById(R.id.rv_data);
        // The grid has items only once the catalogue request has completed.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Nothing draws the grid in a test, so it is measured and laid out by hand to create its
        // children; without this getChildAt(0) returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 600);

        grid.getChildAt(0).findViewById(R.id.icon).performClick();
        // The click starts a download, and the view model's current sticker is set only once the
        // download finishes.
        waitFor(() -> viewModel().getCurrentSticker() != null);
        StickerInfo sticker = viewModel().getCurrentSticker();
        assertEquals(1, viewModel().getLiveRoomData().getStickerList().size());
        assertEquals("s1", sticker.getCategory());
        assertNotNull("the sticker is shown on the video", sticker.getList());
        // The parent width comes from the listener's getWidth, which returns 720.
        assertEquals(720, sticker.getParentWidth());

        panel.getView().findViewById(R.id.iv_sure).performClick();
        // The confirm button reports to the host, which records it in its sure field.
        assertTrue(host.sure);
    }

    @Test
    public void theStylePanelRestylesTheCurrentCaption() {
        WordInfoExt caption = new WordInfoExt();
        caption.initDefault("你好");
        panel.setCurrent(caption, null);
        // Called directly to run the panel's show path, which must leave the caption menu hsMenu
        // visible.
        panel.onHiddenChanged(false);
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.hsMenu).getVisibility());

        panel.getView().findViewById(R.id.menu_style).performClick();
        // Runs the posted transaction so the style fragment is in R.id.fragment before the lookup.
        ShadowLooper.idleMainLooper();
        Fragment style = panel.getChildFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(style instanceof SubtitleStyleFragment);
        assertFalse(caption.getCaptionItem().isBold());
        ((CheckBox) style.getView().findViewById(R.id.style_bold)).performClick();
        ShadowLooper.idleMainLooper();
        // The checkbox writes straight into the caption's item, and the same caption object
        // becomes the view model's current word.
        assertTrue(caption.getCaptionItem().isBold());
        assertEquals(caption, viewModel().getCurrentWord());
    }

    /** The animation panel: an out animation picked from the catalogue is the caption's out animation. */
    @Test
    public void thePickedOutAnimationIsTheCaptions() throws Exception {
        WordInfoExt caption = new WordInfoExt();
        caption.initDefault("你好");
        // Places the caption from 0 to 3000 ms.
        caption.setTimeline(0, 3000);
        panel.setCurrent(caption, null);
        panel.onHiddenChanged(false);
        panel.getView().findViewById(R.id.menu_anim).performClick();
        ShadowLooper.idleMainLooper();
        Fragment anims = panel.getChildFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(anims instanceof SubtitleAnimFragment);

        // Switches the list to out animations; two rows are awaited and the second one, at index
        // 1, is picked.
        anims.getView().findViewById(R.id.anim_out).performClick();
        ViewGroup list = anims.getView().findViewById(R.id.anim_list);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        // getAnimOut stays null until the pick has been downloaded and read; in and group stay
        // unset, so an out pick fills nothing else.
        waitFor(() -> caption.getAnimOut() != null);
        assertEquals("渐隐", caption.getAnimOut().getName());
        assertEquals(null, caption.getAnimIn());
        assertEquals(null, caption.getAnimGroup());
        assertTrue("its corners are read", caption.getAnimOut().getList().size() > 0);
    }

    /** The network is gone after the list came: the picked animation cannot be downloaded, and the panel says so. */
    @Test
    public void aFailedAnimationDownloadIsSaid() throws Exception {
        WordInfoExt caption = new WordInfoExt();
        caption.initDefault("你好");
        panel.setCurrent(caption, null);
        panel.onHiddenChanged(false);
        panel.getView().findViewById(R.id.menu_anim).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup list = panel.getChildFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.anim_list);
        waitFor(() -> list.getChildCount() == 2);
        // Both the reported network and the server are removed, so the download fails whichever of
        // the two the panel meets first.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BackendServer.stop();
        // The finally block restarts the server even when the wait fails, so later tests find it
        // running.
        try {
            list.getChildAt(1).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            BackendServer.start();
        }
        assertEquals(host.getString(R.string.please_check_network), ShadowToast.getTextOfLatestToast());
        // The failed pick leaves the caption without an in animation.
        assertNull(caption.getAnimIn());
    }
}
