/*
 * Reads the material catalogue through DataRepository's plain callback methods, which are not
 * suspend calls. Each test passes a callback from into() that fills an AtomicReference. await()
 * then keeps draining the main looper until the reference is set or ten seconds of wall time pass.
 * The tests go from music categories to one category's page, read the sticker categories, and list
 * a filter category whose first entry is then downloaded to disk.
 */
package com.bellelin.cut.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.WebFilterInfo;
import java.io.File;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WebMusicInfo;
import java.util.ArrayList;
import kotlin.Pair;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The material catalogue DataRepository reads (through SortModel) at the cut.catalogue.url address. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private DataRepository repo;

    @Before
    public void setUp() throws Exception {
        repo = Calls.repository();
    }

    /** The catalogue answers on OkHttp's threads and SortModel hands it to the main looper. */
    private static <T> RequestResult<T> await(AtomicReference<RequestResult<T>> got) throws InterruptedException {
        // The answer is produced on another thread, so the wait is measured in real time, ten
        // seconds from now.
        long end = System.currentTimeMillis() + 10_000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            // The answer is posted to the main looper, so only running the looper delivers it;
            // sleeping alone would leave it queued.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the network thread time without spinning the CPU.
            Thread.sleep(10);
        }
        if (got.get() == null) {
            throw new AssertionError("no answer from the catalogue");
        }
        return got.get();
    }

    @SuppressWarnings("unchecked")
    private static <T> RequestResult.ResultCallback<T> into(AtomicReference<RequestResult<T>> got) {
        // The unchecked cast lets one helper serve every result type; a mismatched T would surface
        // only when the test reads the result.
        return result -> got.set((RequestResult<T>) result);
    }

    @Test
    public void musicCategoriesThenOnePageOfACategorysMusic() throws Exception {
        AtomicReference<RequestResult<ArrayList<ISortApi>>> categories = new AtomicReference<>();
        repo.requestMusicCategories(into(categories));
        ArrayList<ISortApi> sorts = await(categories).getResult();
        // Two categories come back, in catalogue order; the first one's id drives the next
        // request.
        assertEquals(2, sorts.size());
        assertEquals("流行", sorts.get(0).getName());

        AtomicReference<RequestResult<ArrayList<WebMusicInfo>>> music = new AtomicReference<>();
        repo.requestMusicList(into(music), sorts.get(0).getId());
        ArrayList<WebMusicInfo> page = await(music).getResult();
        // The first category's page holds four tracks, the first named 晴天.
        assertEquals(4, page.size());
        assertEquals("晴天", page.get(0).getMusicName());
        // The track's address ends in .wav, the format the catalogue serves.
        assertTrue(page.get(0).getMusicUrl().endsWith(".wav"));
    }

    @Test
    public void stickersComeFromACategoryLeftAfterTheDroppedNamesAndTheVersionFilter() throws Exception {
        AtomicReference<RequestResult<ArrayList<StyleInfo>>> stickers = new AtomicReference<>();
        repo.requestStickerCategories(into(stickers));

        ArrayList<StyleInfo> list = await(stickers).getResult();
        // Two stickers come back from the category that remains after the dropped names and the
        // version filter, the first with resource id s2a.
        assertEquals(2, list.size());
        assertEquals("s2a", list.get(0).resourceId);
    }

    @Test
    public void aFilterOfACategoryIsDownloadedToALocalFile() throws Exception {
        AtomicReference<RequestResult<Pair<String, ArrayList<WebFilterInfo>>>> filters = new AtomicReference<>();
        repo.requestFliterTwo("filter2", "f1", "人像", "人像", into(filters));
        Pair<String, ArrayList<WebFilterInfo>> named = await(filters).getResult();
        // The pair's first element echoes the category name that was passed in, and its second
        // element holds the category's two filters.
        assertEquals("人像", named.getFirst());
        assertEquals(2, named.getSecond().size());
        WebFilterInfo first = named.getSecond().get(0);

        AtomicReference<RequestResult<WebFilterInfo>> done = new AtomicReference<>();
        repo.downLoadFliterFile("", first, into(done));
        WebFilterInfo downloaded = await(done).getResult();

        // The download result carries a local path; that path must name an existing, non-empty
        // file.
        File local = new File(downloaded.getLocalPath());
        assertTrue(local.isFile());
        assertTrue(local.length() > 0);
    }
}
