/*
 * Covers templates end to end against Robolectric's file system and a local HTTP server. Fixtures
 * write a template folder by hand, PNG media plus a JSON config. The tests then run the real scan,
 * TemplateManager, TemplateInfo reading and writing, and UploadModel. Results arrive
 * asynchronously, so every wait goes through idleUntil, which drains the main looper while polling
 * a condition. The upload test starts HttpServer on a free port, records each upload body, and
 * inspects the multipart form once the server has stopped.
 */
package com.pelvovik.model.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alvaza.AlvaZa;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.model.template.bean.TemplateMedia;
import com.pelvovik.model.template.bean.TemplateScenes;
import com.pelvovik.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A template the user has: found among the local templates, its scenes offered to be replaced,
 * filled with the user's pictures and saved again with them inside it; and a template shared to
 * the templates' server.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

    /**
     * The Robolectric application, set again before each test.
     */
    private Context mContext;

    @Before
    public void engine() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // AlvaZa is initialised before each test, ahead of any template, scene or media object
        // being built.
        AlvaZa.initialize(mContext, "cut", "cut", null, false);
    }

    private static File png(File file) throws Exception {
        // Unlike Drafts.png, this creates missing parent folders, so nested paths such as
        // Media/a.png work.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void writeConfig(File dir, String config) throws Exception {
        // The config is written under the name TemplateInfo.CONFIG and in UTF-8, so the Chinese
        // names read back intact.
        try (FileOutputStream out = new FileOutputStream(new File(dir, TemplateInfo.CONFIG))) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 2000 times with 10 ms sleeps, about 20 s in all; on timeout it returns
        // quietly and the next assertion reports the failure. Each pass idles the main looper so
        // that callbacks posted from other threads run.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aLocalTemplateTakesTheUsersPicturesInPlaceOfItsScenes() throws Exception {
        // A template as unpacked for use: two picture scenes of 2 s, 720x1280.
        File dir = new File(PathUtils.getMimeTemplate(), "spring");
        png(new File(dir, "Media/a.png"));
        png(new File(dir, "Media/b.png"));
        // Timelines 0–2 and 2–4 s give two replaceable places of 2 s each; both media have
        // replaceType 1, and each scene holds one of them trimmed to 2 s.
        String config = "{\"ver\":3,\"name\":\"春游\",\"duration\":4,\"size\":{\"width\":720,\"height\":1280},"
                + "\"mediaInfo\":[{\"path\":\"Media/a.png\",\"timelineFrom\":0,\"timelineTo\":2,\"replaceType\":1},"
                + "{\"path\":\"Media/b.png\",\"timelineFrom\":2,\"timelineTo\":4,\"replaceType\":1}],"
                + "\"scenes\":[{\"identifier\":\"s1\",\"media\":[{\"path\":\"Media/a.png\",\"replaceType\":1,\"trimTimeEnd\":2}]},"
                + "{\"identifier\":\"s2\",\"media\":[{\"path\":\"Media/b.png\",\"replaceType\":1,\"trimTimeEnd\":2}]}]}";
        writeConfig(dir, config);
        // A broken one beside it is pruned by the scan.
        assertTrue(new File(PathUtils.getMimeTemplate(), "broken").mkdirs());

        // The folder named broken has no config, and the scan deletes it.
        List<TemplateShowInfo> found = new ArrayList<>();
        // found fills asynchronously, so the test waits on it with idleUntil; only mine, the local
        // templates, is kept.
        new ScanModel(new ScanModel.CallBack() {
            @Override
            public void onSuccess(ArrayList<TemplateShowInfo> mine, ArrayList<TemplateShowInfo> downloaded) {
                found.addAll(mine);
            }

            @Override
            public void onFailed() {
            }
        }).scanTemplate();
        idleUntil(() -> !found.isEmpty());
        assertEquals(1, found.size());
        assertEquals("春游", found.get(0).getName());
        // The two replaceable picture media make getPictureNeed return 2.
        assertEquals("two pictures to choose", 2, found.get(0).getPictureNeed());
        assertFalse(new File(PathUtils.getMimeTemplate(), "broken").exists());

        // The template is picked: its two scenes are the places to fill, one after the other.
        assertTrue(TemplateManager.getInstance().setLocalPath(found.get(0).getLocalPath()));
        TemplateInfo info = TemplateManager.getInstance().getTemplateInfo();
        ArrayList<ReplaceMedia> replace = info.getReplace(false);
        assertEquals(2, replace.size());
        // Config seconds become milliseconds: a place of 2 − 0 s has duration 2000, and the second
        // place starts at 2 s, that is 2000 ms.
        assertEquals(2000, replace.get(0).getDuration());
        assertEquals(2000, replace.get(1).getTimeLineStart());
        // A place's cover is the absolute path of the template's own picture for that place.
        assertEquals(new File(dir, "Media/b.png").getAbsolutePath(), replace.get(1).getCover());

        // The user's pictures fill both places.
        File mine = png(new File(mContext.getFilesDir(), "mine.png"));
        for (int i = 0; i < 2; i++) {
            // The first place gets mine.png and the second a new mine2.png, each set to 2 s to
            // match its place.
            MediaObject picture = new MediaObject(mContext, (i == 0 ? mine : png(new File(mContext.getFilesDir(), "mine2.png"))).getAbsolutePath());
            picture.setTimeRange(0, 2);
            replace.get(i).setMediaObject(picture);
        }
        // Once the list is set, the scenes are built from the replacements, so the first scene's
        // media path is mine.png.
        info.setReplaceList(replace);

        List<Scene> scenes = info.getShortInfoImp().getSceneList();
        assertEquals(2, scenes.size());
        assertEquals(mine.getAbsolutePath(), scenes.get(0).getAllMedia().get(0).getMediaPath());
        assertEquals(720, info.getShortInfoImp().getPreviewWidth());

        // Saved, the template carries the user's picture in its own Media folder.
        info.setDraft(false);
        // writeInfo returns null on success; with draft turned off, the user's picture is copied
        // into the template's Media folder.
        assertEquals(null, info.writeInfo());
        assertTrue(new File(dir, "Media/mine.png").exists());
        TemplateInfo again = new TemplateInfo();
        // A fresh TemplateInfo reads the saved folder back, the way a later session would load it.
        assertTrue(again.readInfo(dir.getAbsolutePath()));
        ArrayList<TemplateScenes> saved = again.getScenesList();
        assertEquals(2, saved.size());
        TemplateMedia first = saved.get(0).getMediaList().get(0);
        // The saved path is relative to the template folder, and replaceType 1 reads back as
        // LockingImage.
        assertEquals("Media/mine.png", first.path);
        assertEquals(LockingType.LockingImage, first.replaceType);
        assertNotNull(again.getShortInfoImp().getSceneList().get(0).getAllMedia().get(0));
        // The 4 s total from the original config is kept through the save.
        assertEquals(4f, again.getDuration(), 0.001f);
    }

    @Test
    public void aTemplateWithoutALengthKeepsItsSizeWhenSavedAgain() throws Exception {
        File dir = new File(PathUtils.getMimeTemplate(), "autumn");
        png(new File(dir, "Media/a.png"));
        // This config has no duration field; saving and reading again must still give 720 × 1280.
        String config = "{\"ver\":3,\"name\":\"秋天\",\"size\":{\"width\":720,\"height\":1280},"
                + "\"mediaInfo\":[{\"path\":\"Media/a.png\",\"timelineFrom\":0,\"timelineTo\":2,\"replaceType\":1}],"
                + "\"scenes\":[{\"identifier\":\"s1\",\"media\":[{\"path\":\"Media/a.png\",\"replaceType\":1,\"trimTimeEnd\":2}]}]}";
        writeConfig(dir, config);
        TemplateInfo info = new TemplateInfo();
        assertTrue(info.readInfo(dir.getAbsolutePath()));
        info.setDraft(false);
        assertEquals(null, info.writeInfo());

        TemplateInfo again = new TemplateInfo();
        assertTrue(again.readInfo(dir.getAbsolutePath()));
        assertEquals(720, again.getWidth());
        assertEquals(1280, again.getHeight());
    }

    @Test
    public void aTemplateIsSharedToTheTemplatesServerWithItsCoverAndVideoApart() throws Exception {
        File dir = new File(PathUtils.getMimeTemplate(), "share");
        png(new File(dir, "Media/a.png"));
        png(new File(dir, TemplateInfo.COVER));
        // A video file is written next to the cover, so the upload has both to send.
        try (FileOutputStream out = new FileOutputStream(new File(dir, TemplateInfo.VIDEO))) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // The config names the cover and video cover.jpg and video.mp4, the names the package
        // check below searches for.
        String config = "{\"ver\":3,\"name\":\"海边\",\"description\":\"夏天\",\"duration\":2,\"cover\":\"cover.jpg\","
                + "\"video\":\"video.mp4\",\"size\":{\"width\":720,\"height\":1280},"
                + "\"mediaInfo\":[{\"path\":\"Media/a.png\",\"timelineFrom\":0,\"timelineTo\":2,\"replaceType\":1}],"
                + "\"scenes\":[{\"identifier\":\"s1\",\"media\":[{\"path\":\"Media/a.png\",\"replaceType\":1,\"trimTimeEnd\":2}]}]}";
        writeConfig(dir, config);
        TemplateInfo info = new TemplateInfo();
        assertTrue(info.readInfo(dir.getAbsolutePath()));

        // The templates' server: a kind of template gets an id; a template is sent as a form.
        List<String> form = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /type answers with type_id 7, which the listener receives as createTypeId("7").
        server.createContext("/type", exchange -> answer(exchange, "{\"code\":0,\"data\":{\"type_id\":\"7\"}}"));
        server.createContext("/upload", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            // ISO-8859-1 maps each byte to one char, so the binary zip part survives as a string
            // with its byte positions intact.
            form.add(body.toString(StandardCharsets.ISO_8859_1));
            answer(exchange, "{\"code\":0}");
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            List<String> heard = new ArrayList<>();
            UploadModel model = new UploadModel(mContext, new UploadModel.OnTemplateUploadListener() {
                @Override
                public void createTypeId(String typeId) {
                    heard.add("type " + typeId);
                }

                @Override
                public void onFailed(String message) {
                    heard.add("failed " + message);
                }

                @Override
                public void onSuccess() {
                    heard.add("success");
                }

                @Override
                public void onProgress(String progress) {
                }
            });
            // The type is created first, and its id 7 is then passed to uploadTemplateFile.
            model.createType(url + "/type", "key", "旅行", "videoae");
            idleUntil(() -> !heard.isEmpty());
            assertEquals(List.of("type 7"), heard);
            model.uploadTemplateFile(info, url + "/upload", "key", "7", "videoae");
            idleUntil(() -> heard.size() > 1);
            // No failed message was heard, so the upload reached onSuccess after the server
            // answered code 0.
            assertEquals(List.of("type 7", "success"), heard);
        } finally {
            // Stopping in finally frees the port even when a wait or an assertion fails.
            server.stop(0);
        }
        String sent = form.get(0);
        // The utid field carries the type id 7; the check accepts the part with or without a
        // Content-Length header.
        assertTrue(sent.contains("name=\"utid\"\r\nContent-Length: 1\r\n\r\n7") || sent.contains("name=\"utid\"\r\n\r\n7"));
        assertTrue(sent.contains("name=\"picture_need\""));
        // The package holds the template's description and media; cover and video go apart.
        String zip = sent.substring(sent.indexOf("filename=\"file.zip\""), sent.indexOf("filename=\"video.mp4\""));
        // Entry names are stored as plain text in zip headers, so they can be found in the raw
        // form bytes.
        assertTrue(zip.contains("config.json") && zip.contains("Media/a.png"));
        assertFalse(zip.contains("cover.jpg") || zip.contains("video.mp4"));
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String json) throws java.io.IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        // The exact body length is sent first; closing the response stream then ends the exchange.
        exchange.sendResponseHeaders(200, bytes.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
