package com.alvaza.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Downloads through DownLoadUtils against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadUtilsTest {
    private Context context;
    private LocalHttpServer server;

    /** What a listener heard. */
    static class Heard implements IDownListener {
        String finishedPath;
        boolean canceled;
        /**
         * Integer.MIN_VALUE means onFailed has not been called, so a failure code of 0 or -1 still
         * counts as an ending.
         */
        int failedCode = Integer.MIN_VALUE;
        /**
         * -1 means that no progress has been reported yet; no test reads it.
         */
        int lastProgress = -1;

        @Override
        public void onProgress(long id, int progress) {
            lastProgress = progress;
        }

        @Override
        public void Finished(long id, String path) {
            finishedPath = path;
        }

        @Override
        public void Canceled(long id) {
            canceled = true;
        }

        @Override
        public void onFailed(long id, int code) {
            failedCode = code;
        }

        /**
         * True once any ending callback has fired; progress reports alone never end the wait.
         */
        boolean ended() {
            return finishedPath != null || canceled || failedCode != Integer.MIN_VALUE;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new LocalHttpServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls for up to 20 seconds in 20 ms sleeps and runs queued main-looper tasks each round. On
     * timeout it returns without failing, so the test's own assertions report a download that
     * never ended. The idle after the loop delivers anything posted after the last check.
     */
    private static void waitFor(Heard heard) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!heard.ended() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadSavesTheFileUnderTheMd5OfTheUrl() throws Exception {
        byte[] data = new byte[50000];
        // (byte)(i * 7) gives a varying pattern rather than zeros, so a truncated or reordered
        // copy fails assertArrayEquals.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        server.serve("/sticker.zip", data);
        String url = server.url("/sticker.zip");
        Heard heard = new Heard();

        new DownLoadUtils(context, 7, url, "zip").DownFile(heard);
        waitFor(heard);

        assertNotNull("finished", heard.finishedPath);
        File file = new File(heard.finishedPath);
        // The saved name is the MD5 of the whole URL, then "_.", then the extension given to the
        // constructor, so the name depends only on the URL and the extension.
        assertEquals(MD5.getMD5(url) + "_.zip", file.getName());
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // A .nomedia file must sit beside the download, which keeps Android's media scanner out of
        // that folder.
        assertTrue(new File(file.getParentFile(), ".nomedia").exists());
    }

    @Test
    public void aTemporaryRedirectIsFollowedToTheFile() throws Exception {
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 3);
        server.serve("/cdn/filter.zip", data);
        // /filter.zip answers 307 with a Location header pointing at /cdn/filter.zip. Only the
        // final bytes are checked, not the number of requests.
        server.redirect("/filter.zip", 307, server.url("/cdn/filter.zip"));
        Heard heard = new Heard();

        new DownLoadUtils(context, 11, server.url("/filter.zip"), "zip").DownFile(heard);
        waitFor(heard);

        assertNotNull("finished", heard.finishedPath);
        assertArrayEquals(data, Files.readAllBytes(new File(heard.finishedPath).toPath()));
    }

    @Test
    public void notFoundIsNotRetriedAndEndsCanceled() throws Exception {
        server.status("/missing.zip", 404);
        Heard heard = new Heard();

        new DownLoadUtils(context, 8, server.url("/missing.zip"), "zip").DownFile(heard);
        waitFor(heard);

        assertTrue(heard.canceled);
        // Exactly one request shows that a 404 ends the download without a retry.
        assertEquals(1, server.count("/missing.zip"));
    }

    @Test
    public void withoutNetworkTheListenerHearsFailedMinusOne() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the download must report RESULT_NET_UNCONNECTED. The path
        // answers 500 rather than serving a file.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.status("/offline.zip", 500);
        Heard heard = new Heard();

        new DownLoadUtils(context, 9, server.url("/offline.zip"), "zip").DownFile(heard);
        waitFor(heard);

        assertEquals(DownLoadUtils.RESULT_NET_UNCONNECTED, heard.failedCode);
        // The failure arrives through onFailed, not as a cancel.
        assertFalse(heard.canceled);
    }

    @Test
    public void aUrlThatIsNotHttpIsCanceledWithoutARequest() throws Exception {
        Heard heard = new Heard();

        // A file: URL never reaches the server, as the empty request log shows.
        new DownLoadUtils(context, 10, "file:///sdcard/a.zip", "zip").DownFile(heard);
        waitFor(heard);

        assertTrue(heard.canceled);
        assertTrue(server.requests.isEmpty());
    }
}
