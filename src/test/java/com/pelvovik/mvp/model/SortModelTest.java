/*
 * Asks SortModel and SortModelEx for sticker categories, sticker lists, paged cloud music and an
 * unknown category. BackendServer, started before each test, serves the answers. Each test's
 * callback stores its answer in an AtomicReference; the test starts the request and then calls
 * await. await runs the main looper until the answer is set, because the models post results
 * there. Callbacks that expect data throw from onFailed, so an unexpected failure is thrown while
 * the looper runs inside await.
 */
package com.pelvovik.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WebMusicInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** The material catalogue as the app's DataRepository asks it, from the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SortModelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built in startBackend from the server's base address, so they are set before each test
     * creates a model.
     */
    private String typeUrl;
    private String dataUrl;
    private String musicUrl;

    @Before
    public void startBackend() throws Exception {
        // start returns the base address that the three catalogue paths are appended to.
        String base = BackendServer.start();
        typeUrl = base + "/filemanage/file/typeData";
        dataUrl = base + "/filemanage/file/appData";
        musicUrl = base + "/filemanage/file/cloudMusicData";
    }

    /** Runs the main looper until the callback has answered (the answer is posted to it). */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, about 20 seconds. Each round idles the main looper so posted
        // callbacks run, and the loop stops as soon as the reference holds an answer.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the loop ran out with nothing set, the test fails here instead of dereferencing null.
        assertNotNull("no answer from the catalogue", answer.get());
        return answer.get();
    }

    /** Sticker categories up to the app's version (146), then the stickers of one of them. */
    @Test
    public void stickerCategoriesThenTheStickersOfOne() throws Exception {
        AtomicReference<ArrayList<ISortApi>> sorts = new AtomicReference<>();
        // Given both URLs and the "stickers" type; getApiSort(146) fetches the categories and
        // drops those needing a later version.
        new SortModelEx(context, typeUrl, dataUrl, "stickers", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sortApis) {
                sorts.set(sortApis);
            }

            @Override
            public void onFailed(String msg) {
                throw new AssertionError(msg);
            }
        }).getApiSort(146);
        ArrayList<ISortApi> categories = await(sorts);
        // "Festival" needs version 200, so it is left out.
        assertEquals(2, categories.size());
        assertEquals("Lovely", categories.get(0).getName());
        assertEquals("s2", categories.get(1).getId());

        AtomicReference<List<?>> items = new AtomicReference<>();
        // No type URL is passed because this call fetches only the items of a known category.
        new SortModelEx(context, null, dataUrl, "stickers", new SortModel.DataCallBack() {
            @Override
            public void onData(List<?> list, String category) {
                // The callback must be told the category it was asked for, "s2".
                assertEquals("s2", category);
                items.set(list);
            }

            @Override
            public void onFailed(String msg) {
                throw new AssertionError(msg);
            }
        }).getStickerData("s2");
        List<?> stickers = await(items);
        assertEquals(2, stickers.size());
        StyleInfo sun = (StyleInfo) stickers.get(0);
        assertEquals("太阳", sun.code);
        assertEquals("s2", sun.category);
        // The sticker's caption field carries the package address on the local server, so it must
        // start with the loopback host and end in the package file name.
        assertTrue(sun.caption, sun.caption.startsWith("http://127.0.0.1:") && sun.caption.endsWith("/s2a.zip"));
    }

    /** Cloud music comes a page at a time, with the page numbers. */
    @Test
    public void musicOfACategoryComesByPage() throws Exception {
        AtomicReference<int[]> pages = new AtomicReference<>();
        List<WebMusicInfo> music = new ArrayList<>();
        // Plain SortModel with a PageCallBack, which also reports the current and last page
        // numbers.
        new SortModel(context, null, musicUrl, "cloud_music", new SortModel.PageCallBack<WebMusicInfo>() {
            @Override
            public void onData(List<WebMusicInfo> list, String category, int currentPage, int lastPage) {
                // Items are added to a list outside the callback, so a page delivered more than
                // once would show as extra items.
                music.addAll(list);
                pages.set(new int[]{currentPage, lastPage});
            }

            @Override
            public void onFailed(String msg) {
                throw new AssertionError(msg);
            }
        }).getMusic("cloud_music", "m1", 2);
        int[] page = await(pages);
        // Page 2 was requested in getMusic; it must come back as page 2 of 2.
        assertEquals(2, page[0]);
        assertEquals(2, page[1]);
        // Five pieces at four a page: the second page holds the last one.
        assertEquals(1, music.size());
        assertEquals("回声", music.get(0).getMusicName());
        assertEquals(32000, music.get(0).getDuration());
    }

    /** A category the catalogue does not have ends in onFailed with the catalogue's message. */
    @Test
    public void anUnknownCategoryFails() throws Exception {
        AtomicReference<String> failure = new AtomicReference<>();
        // No sort type is passed; the request below names a category the backend does not hold.
        new SortModelEx(context, null, dataUrl, null, new SortModel.DataCallBack() {
            @Override
            public void onData(List<?> list, String category) {
                throw new AssertionError("data for an unknown category");
            }

            @Override
            public void onFailed(String msg) {
                failure.set(msg);
            }
        }).getFilterData("filter2", "nope", "none");
        // onFailed must receive the backend's own message text unchanged.
        assertEquals("unknown category", await(failure));
    }
}
