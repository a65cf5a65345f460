/*
 * A Robolectric test that builds an EditDataHandler on a plain Activity and takes it through
 * music, a sticker and an export. wav writes a silent audio file that serves as the music. The
 * sticker comes from an unpacked package on disk and StickerExportHandler turns it into the
 * engine's caption objects. ExportHandler then has a VirtualVideo filled through its addData
 * callback, where DataManager.loadPreview loads the handler's data into it. The run ends in
 * onCancel, since the engine's licence is not activated. The test polls the main looper until one
 * end callback has been seen.
 */
package com.pelvovik.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import com.alvaza.Devices;
import com.alvaza.VirtualVideo;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.CommonStyleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What VideoCuttingResultActivity asks of the edit data and the export: music and a sticker on a
 * 9:16 frame, exported; the engine's licence refuses the export.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportHandlerTest {

    /**
     * The device has an H.264 encoder, as the export config asks; the engine is set up as an app sets
     * it up, its licence not activated.
     */
    @Before
    public void engine() throws Exception {
        Devices.engineWithAvcEncoder();
    }

    /** A mono 16-bit 8 kHz WAV of silence, this many ms long. */
    private static File wav(File file, int millis) throws Exception {
        // 8000 samples per second: 3000 ms gives 24000 samples, 48000 data bytes and a 48044-byte
        // file; 8000 * millis stays within int for millis up to 268435.
        int samples = 8000 * millis / 1000;
        // allocate zero-fills the buffer, so every sample after the header is silence; WAV fields
        // are little-endian.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size (36 + data bytes), fmt chunk size 16, PCM format 1,
        // one channel, 8000 Hz, 16000 bytes per second (8000 x 2), block align 2, 16 bits, then
        // the data chunk's size.
        b.put("RIFF".getBytes("US-ASCII")).putInt(36 + samples * 2).put("WAVEfmt ".getBytes("US-ASCII"))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes("US-ASCII")).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    @Test
    public void theEditIsExportedUntilTheLicenceRefusesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditDataHandler handler = new EditDataHandler(activity, null, null);
        // 0.5625 is 9 / 16, the frame's width over its height.
        handler.setAsp(0.5625f);
                // The music: the activity drops the one before and adds the new one.
        File wav = wav(new File(activity.getFilesDir(), "music.wav"), 3000);
        SoundInfo music = new SoundInfo();
        music.setId(7);
        music.setPath(wav.getAbsolutePath());
        music.setEnd(3000);
        music.setTrimEnd(3000);
        music.setMixFactor(30);
        handler.setEditMode(32);
        handler.addMusic(music, false);
        // The same SoundInfo is added on both sides of the delete, and the list must end with one
        // entry, not two.
        handler.deleteMusic(0);
        handler.addMusic(music, false);
        assertEquals(1, handler.getMusicList().size());

        // An unpacked sticker package: its config gives the size, its picture is named by code.
        File dir = new File(activity.getFilesDir(), "sticker");
        assertTrue(dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "config.json"))) {
            out.write("{\"width\":120,\"height\":80}".getBytes("UTF-8"));
        }
        Drafts.png(dir, "heart.png", 120, 80);
        StyleInfo style = new StyleInfo(true, true);
        style.pid = 42;
        style.code = "heart";
        style.mlocalpath = dir.getAbsolutePath();
        // getConfig fills the style's source size from config.json and returns true on success.
        assertTrue(CommonStyleUtils.getConfig(new File(dir, "config.json"), style));
        assertEquals(120, style.srcWidth);

        StickerInfo sticker = new StickerInfo();
        sticker.setTimelineRange(0, 3000);
        // The sticker refers to its style by the pid 42.
        sticker.setStyleId(style.pid);
        // The original rect is 144 x 96 px; where it shows is decided by the centre set next, not
        // by this rect's position.
        sticker.setRectOriginal(new RectF(300, 900, 444, 996));
        sticker.setCenterxy(new float[]{0.5f, 0.85f});
        handler.addSticker(sticker, false);
        new StickerExportHandler(activity, sticker, 720, 1280).export(null);
        List<CaptionLiteObject> lite = sticker.getList();
        assertNotNull(lite);
        // 144x96 px of a 720x1280 frame, centred at (0.5, 0.85).
        RectF show = lite.get(0).getShowRectF();
        // 144 / 720 = 0.2 of the width around x 0.5 gives 0.4 to 0.6. The centre y is the 0.85
        // from setCenterxy, while the original rect's own centre is 948 / 1280 ≈ 0.74.
        assertEquals(0.4f, show.left, 0.001f);
        assertEquals(0.6f, show.right, 0.001f);
        assertEquals(0.85f, show.centerY(), 0.001f);

        List<VirtualVideo> filled = new ArrayList<>();
        List<String> ends = new ArrayList<>();
        // The callback only records: each end appends one entry to ends, and each filled video is
        // kept in filled.
        ExportHandler export = new ExportHandler(activity, new ExportHandler.GyExportStatueCallBack() {
            @Override
            public void onSuccess(String path) {
                ends.add("success " + path);
            }

            @Override
            public void gyLoading(int progress, int max) {
            }

            @Override
            public void onCancel() {
                ends.add("cancel");
            }

            @Override
            public void addData(VirtualVideo virtualVideo) {
                filled.add(virtualVideo);
                // Each VirtualVideo the export asks for is loaded from the handler's data, music
                // included.
                DataManager.loadPreview(virtualVideo, handler, 0, true);
            }
        });
        // The video config is built for the same 9:16 ratio on a black background.
        export.onExport(false, new ExportInfo().getVideoConfig(0.5625f, Color.BLACK), false, true);
        // Up to 1000 rounds of 20 ms, about 20 s, stopping once either end callback has run.
        for (int i = 0; i < 1000 && ends.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // addData ran once: the video was filled before the engine refused the export.
        assertEquals(1, filled.size());
        assertEquals("the licence refuses the export", List.of("cancel"), ends);
        // The engine's own message of its licence check (export code -401) is shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("AlvaZa auth"));
        // The music went into the exported video.
        assertNotNull(music.getMusic());
    }
}
