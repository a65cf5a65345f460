/*
 * Runs a draft's backup round trip against an in-process HTTP server: a draft is inserted,
 * uploaded through BackupDraftHandler, listed back from the server, and then its uploaded package
 * is written to a file and parsed into a new local draft. The create context stores the multipart
 * "file" part in mPackage, and the tests replay those bytes as the downloaded zip, so an upload
 * must finish before any parse. Handler results arrive asynchronously, so each step polls with
 * idleUntil until the listener's lists fill.
 */
package com.pelvovik.demo.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alvaza.AlvaZa;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A draft backed up to the drafts' server and brought back from it as a new local draft.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupDraftHandlerTest {

    /**
     * Bound to a port the system picks, so handler builds its base URL from
     * getAddress().getPort().
     */
    private HttpServer mServer;
    /** The draft package the server was sent. */
    private byte[] mPackage;

    /**
     * Drains the whole request stream into memory, so it can be read only once per exchange.
     */
    private static byte[] body(HttpExchange exchange) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    /**
     * The length sent is that of the UTF-8 bytes, not of the string, because the non-ASCII title
     * takes more bytes than chars; closing the body ends the exchange.
     */
    private static void answer(HttpExchange exchange, String json) throws Exception {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The bytes of the part named {@code name} of a multipart form. */
    private static byte[] part(byte[] form, String name) {
        // ISO-8859-1 maps each byte to exactly one char, so offsets found in the text are byte
        // offsets and the binary zip turns back into the same bytes.
        String text = new String(form, StandardCharsets.ISO_8859_1);
        // The boundary is the form's first line, dashes included; the part therefore ends at CRLF
        // followed by that same line.
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int header = text.indexOf("name=\"" + name + "\"");
        // Adding 4 skips the "\r\n\r\n" that ends the part's headers, so start is the first byte
        // of the part's content.
        int start = text.indexOf("\r\n\r\n", header) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The drafts' server: create keeps the package, info lists it. */
    @Before
    public void server() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with ubid u1, which the first test expects as the success result's url.
        mServer.createContext("/draft/create", exchange -> {
            try {
                mPackage = part(body(exchange), "file");
                answer(exchange, "{\"code\":0,\"data\":{\"ubid\":\"u1\"}}");
            } catch (Exception e) {
                // Wrapped because the handler lambda may throw only IOException, while body and
                // answer declare Exception.
                throw new RuntimeException(e);
            }
        });
        // The check requires the handler's list request to send the uuid field with this value;
        // the single backup returned, u1 with its title, is what the list step asserts.
        mServer.createContext("/draft/info", exchange -> {
            try {
                String form = new String(body(exchange), StandardCharsets.UTF_8);
                assertTrue(form, form.contains("uuid=VEDeluxeDemo"));
                answer(exchange, "{\"code\":0,\"data\":[{\"ubid\":\"u1\",\"title\":\"草稿一\",\"duration\":2,"
                        + "\"createtime\":\"2026-12-14 10:00:00\",\"file\":\"http://127.0.0.1/u1.zip\",\"cover\":\"http://127.0.0.1/u1.jpg\"}]}");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        mServer.start();
        // The SDK is initialised with the Robolectric application before any draft is built.
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "cut", "cut", null, false);
        // The parse test's count of exactly two drafts relies on starting from none.
        Drafts.forget();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        mServer.stop(0);
        Drafts.forget();
    }

    /**
     * Runs queued main-looper tasks, then sleeps 10 ms, at most 2000 times (about 20 s); on
     * timeout it returns silently and the next assertion fails instead.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A handler on the drafts' server that notes each result and the backups it lists. */
    private BackupDraftHandler handler(List<String> results, List<IShortVideoInfo> listed) {
        // Records only fail and success, as "fail type message" and "success type url" strings,
        // and collects listed backups; file and progress callbacks are ignored.
        BackupDraftHandler handler = new BackupDraftHandler(RuntimeEnvironment.getApplication(), new OnUploadListener() {
            @Override
            public void onUploadFile(String pathid, String filePath) {
            }

            @Override
            public void onUploadFail(int type, int errorCode, String errorMsg) {
                results.add("fail " + type + " " + errorMsg);
            }

            @Override
            public void onUploadSuccess(int type, String url) {
                results.add("success " + type + " " + url);
            }

            @Override
            public void onUploadList(ArrayList<IShortVideoInfo> list) {
                listed.addAll(list);
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        // The base URL ends in /draft so the handler's requests reach the /draft/create and
        // /draft/info contexts.
        handler.init(BackupDraftHandler.UUID, "key", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/draft");
        return handler;
    }

    @Test
    public void aDraftIsBackedUpAndBroughtBackAsANewDraft() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShortVideoInfoImp draft = Drafts.pictureDraft(context);
        MediaCoverInfo cover = new MediaCoverInfo();
        // A 72 x 128 PNG cover is set, since the upload packages the draft's cover with it.
        cover.setCover(new CaptionLiteObject(Drafts.png(context.getFilesDir(), "cover.png", 72, 128).getAbsolutePath(), 72, 128));
        draft.setCoverInfo(cover);
        // Inserted first so the upload sends the stored copy from queryOne.
        int id = DraftManager.getInstance().insert(draft);

        List<String> results = new ArrayList<>();
        List<IShortVideoInfo> listed = new ArrayList<>();
        BackupDraftHandler handler = handler(results, listed);

        // Backed up: the draft goes as a package and the server gives it its id.
        handler.uploadBackup(DraftManager.getInstance().queryOne(id));
        idleUntil(() -> !results.isEmpty());
        // Exactly one result: success of type STATUE_CREATE whose url is the id the server
        // returned.
        assertEquals(List.of("success " + BackupDraftHandler.STATUE_CREATE + " u1"), results);
        assertNotNull(mPackage);

        // The server's list shows it as a backup not yet on this device.
        handler.getListBackup();
        idleUntil(() -> !listed.isEmpty());
        assertEquals(1, listed.size());
        IShortVideoInfo backup = listed.get(0);
        assertEquals("u1", backup.getUBid());
        assertEquals("草稿一", backup.getName());

        // Its package, once downloaded, becomes a new local draft with the scene.
        File download = new File(context.getFilesDir(), "u1.zip");
        try (FileOutputStream out = new FileOutputStream(download)) {
            out.write(mPackage);
        }
        // Cleared so the wait below ends on the parse result, not the earlier upload's.
        results.clear();
        handler.parseBackup(backup, download.getAbsolutePath());
        idleUntil(() -> !results.isEmpty());
        // A parse success reports null as its url.
        assertEquals(List.of("success " + BackupDraftHandler.STATUE_PARSE + " null"), results);
        List<IShortVideoInfo> drafts = DraftManager.getInstance().getAll();
        // The original draft plus the restored one.
        assertEquals(2, drafts.size());
        // The first draft of getAll is taken as the restored one.
        ShortVideoInfoImp restored = DraftManager.getInstance().queryOne(drafts.get(0).getId());
        assertEquals("u1", restored.getUBid());
        assertEquals("草稿一", restored.getName());
        assertEquals(1, restored.getSceneList().size());
        String path = restored.getSceneList().get(0).getAllMedia().get(0).getMediaPath();
        // The media path lies inside the new draft's base path and the file exists, so the
        // package's media were unpacked into the new draft's folder.
        assertTrue(path, path.startsWith(restored.getBasePath()) && new File(path).exists());
    }

    @Test
    public void aDraftKeptWithItsProportionAloneComesBackWithIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShortVideoInfoImp draft = Drafts.pictureDraft(context);
        MediaCoverInfo cover = new MediaCoverInfo();
        cover.setCover(new CaptionLiteObject(Drafts.png(context.getFilesDir(), "cover.png", 72, 128).getAbsolutePath(), 72, 128));
        draft.setCoverInfo(cover);
        // As the editor keeps it: the frame's proportion, no preview size.
        draft.setPreviewSize(0, 0);
        draft.setProportion(0, 9f / 16);
        DraftManager.getInstance().insert(draft);
        List<String> results = new ArrayList<>();
        BackupDraftHandler handler = handler(results, new ArrayList<>());

        handler.uploadBackup(draft);
        idleUntil(() -> !results.isEmpty());
        File download = new File(context.getFilesDir(), "u1.zip");
        try (FileOutputStream out = new FileOutputStream(download)) {
            out.write(mPackage);
        }
        results.clear();
        // Parses with the original draft object rather than a listed backup.
        handler.parseBackup(draft, download.getAbsolutePath());
        idleUntil(() -> !results.isEmpty());

        ShortVideoInfoImp restored = DraftManager.getInstance().queryOne(DraftManager.getInstance().getAll().get(0).getId());
        // 9/16 is 0.5625, accepted within 0.01.
        assertEquals(9f / 16, restored.getCurProportion(), 0.01f);
    }
}
