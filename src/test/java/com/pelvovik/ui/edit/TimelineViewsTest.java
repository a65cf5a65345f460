/*
 * Robolectric tests that fill an EditDataHandler with sounds, captions, collages and stickers,
 * build DataGroupView or single TimeData blocks from them, and check the rectangles, rows, times
 * and thumbnails that come out. The track talks to its host through a proxy from host(), which
 * reports a 10000 ms duration and records every onMaxTime call. Tests that need a MediaObject
 * first write a real PNG with ImageIO into the per-test folder. Each test builds its own objects;
 * only ThumbNailCache's shared instance outlives a test.
 */
package com.pelvovik.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;

import com.alvaza.base.lib.utils.CoreUtils;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.TimeDataListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.timedata.TimeDataSound;
import com.pelvovik.model.timedata.TimeDataCollage;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;

import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor's timeline track: the edit's data of the mode being edited, laid out in rows. */
@RunWith(RobolectricTestRunner.class)
public class TimelineViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new folder before each test and deletes it after, so the two tests that call
     * AlvaZa.initialize each get their own fresh folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The trim spans the whole block length from file time 0, so the played part is exactly as
     * long as the block; sound(2000, 6000) plays file 0..4000.
     */
    private static SoundInfo sound(int start, int end) {
        SoundInfo info = new SoundInfo();
        info.setId(Utils.getId());
        info.setLineTime(start, end);
        info.setTrimTime(0, end - start);
        return info;
    }

    /** The track's host: a 10 s video; the times the track asks to reach go to maxTimes. */
    private static DataGroupView.OnThumbNailListener host(List<Integer> maxTimes) {
        // Only three methods are answered; any other call falls to the last line, which gives 0
        // for int, false for boolean and null otherwise, and that includes void methods such as
        // onMaxTime.
        return (DataGroupView.OnThumbNailListener) Proxy.newProxyInstance(TimelineViewsTest.class.getClassLoader(),
                new Class[]{DataGroupView.OnThumbNailListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getDuration")) {
                        return 10000;
                    }
                    if (method.getName().equals("onMaxTime")) {
                        maxTimes.add((Integer) args[0]);
                    }
                    // A new empty list on each call, so the track sees no scenes.
                    if (method.getName().equals("getSceneList")) {
                        return new ArrayList<>();
                    }
                    return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                });
    }

    /**
     * Gives null when the view holds no block for the id.
     */
    private static RectF rect(DataGroupView view, int id) {
        TimeDataInfo info = view.getCurrentData(id);
        return info == null ? null : info.getShowRectF();
    }

    /**
     * In music mode the track shows the music (not the spoken captions), an overlapping one a row
     * up; the rows are written back to the sounds. In caption mode it shows the captions.
     */
    @Test
    public void trackLaysOutTheMusicOrTheCaptionsOfTheEditMode() {
        EditDataHandler handler = new EditDataHandler(context, null, null);
        SoundInfo first = sound(0, 4000);
        // first is 0..4000 ms and second 2000..6000, so they overlap from 2000 to 4000 and second
        // must go one row up.
        SoundInfo second = sound(2000, 6000);
        // third (5000..8000) overlaps only second; row 0 is free again after first ends at 4000,
        // so third stays on row 0.
        SoundInfo third = sound(5000, 8000);
        handler.addMusic(first, false);
        handler.addMusic(second, false);
        handler.addMusic(third, false);
        // The spoken sound and the caption are added so the assertions can check that the track
        // leaves them out in this mode.
        SoundInfo spoken = sound(0, 1000);
        handler.addFictitiousCv(spoken, false);
        WordInfoExt caption = new WordInfoExt();
        caption.setId(Utils.getId());
        caption.setTimeline(1000, 3000);
        handler.addWordNewInfo(caption, false);

        DataGroupView view = new DataGroupView(context, null);
        view.setListener(host(new ArrayList<>()));
        // The mode is set before start(), because start() lays out whatever the mode selects; the
        // assertions below show that mode 32 gives only the music.
        handler.setEditMode(32);
        view.start(handler, null);

        // Time 0 sits at the middle of the screen. For first, 0..4000 ms maps to x = half .. half
        // + 4 * THUMB_WIDTH.
        int half = CoreUtils.getMetrics().widthPixels / 2;
        float secondWidth = EditValueUtils.THUMB_WIDTH; // one thumbnail per second
        int row = EditValueUtils.PIP_HEIGHT;
        // Row 0 covers y 0..PIP_HEIGHT and row 1 covers PIP_HEIGHT..2 * PIP_HEIGHT.
        assertEquals(new RectF(half, 0, half + 4 * secondWidth, row), rect(view, first.getId()));
        assertEquals(new RectF(half + 2 * secondWidth, row, half + 6 * secondWidth, 2 * row), rect(view, second.getId()));
        assertEquals(new RectF(half + 5 * secondWidth, 0, half + 8 * secondWidth, row), rect(view, third.getId()));
        // Laying out writes each block's row back into its SoundInfo's level.
        assertEquals(1, second.getLevel());
        assertEquals(0, third.getLevel());
        assertNull(view.getCurrentData(spoken.getId()));
        assertNull(view.getCurrentData(caption.getId()));

        // Calling start() again after the mode changes rebuilds the blocks. The caption at
        // 1000..3000 lands at half + THUMB_WIDTH .. half + 3 * THUMB_WIDTH, and the music blocks
        // are gone.
        handler.setEditMode(3002);
        view.start(handler, null);
        assertEquals(new RectF(half + secondWidth, 0, half + 3 * secondWidth, row), rect(view, caption.getId()));
        assertNull(view.getCurrentData(first.getId()));
    }

    /**
     * Dragging a sound block keeps the part of the file it plays; dragging one of its ends cuts the
     * played part at that end, through the sound's speed.
     */
    @Test
    public void movingASoundKeepsItsPlayedPartAndMovingAnEndCutsIt() {
        SoundInfo info = sound(1000, 5000);
        // The line lasts 4000 ms and the played part, 500..4500, also lasts 4000 ms.
        info.setTrimTime(500, 4500);
        TimeDataSound block = new TimeDataSound(context, info, 0, 32);
        // This is a plain move of 2000 ms that keeps the length, so after apply() the trim is
        // still 500..4500.
        block.setTimeLine(3000, 7000);
        block.apply(false);
        assertEquals(3000, info.getStart());
        assertEquals(7000, info.getEnd());
        assertEquals(500, info.getTrimStart());
        assertEquals(4500, info.getTrimEnd());

        // At speed 2, each line millisecond plays two file milliseconds. Moving the start from
        // 3000 to 4000 cuts 1000 line ms, which is 2000 file ms, so trimStart goes from 500 to
        // 2500 while trimEnd stays at 4500.
        info.setSpeed(2f);
        block.setTimelineStart(4000);
        block.apply(false);
        assertEquals(4000, info.getStart());
        assertEquals(2500, info.getTrimStart());
        assertEquals(4500, info.getTrimEnd());
    }

    /**
     * Data stays before the ending picture (its 2 s of a 10 s video): a sound reaching into it makes
     * the track ask for the time to its end; without an ending it fits.
     */
    @Test
    public void trackAsksForMoreTimeWhenDataReachesIntoTheEnding() throws Exception {
        EditDataHandler handler = new EditDataHandler(context, null, null);
        handler.setEditMode(32);
        // The sound ends at 9000, inside the host's 10000 ms.
        handler.addMusic(sound(5000, 9000), false);
        DataGroupView view = new DataGroupView(context, null);
        List<Integer> maxTimes = new ArrayList<>();
        view.setListener(host(maxTimes));

        view.start(handler, null);
        // With no ending the sound fits, so onMaxTime is never called.
        assertEquals(new ArrayList<>(), maxTimes);

        AlvaZa.initialize(context, "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
        File picture = new File(folder.getRoot(), "ending.png");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The ending takes the last 2000 ms, so data must end by 8000. The sound ends at 9000, so
        // the track asks once for 9000.
        handler.initEnding(new MediaObject(picture.getPath()));
        view.start(handler, null);
        assertEquals(Arrays.asList(9000), maxTimes);
    }

    /** A picture-in-picture's block on the track fetches its strip's thumbnails at the track's size. */
    @Test
    public void pictureInPictureBlockFetchesItsThumbnails() throws Exception {
        AlvaZa.initialize(context, "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
        File picture = new File(folder.getRoot(), "pip.png");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
        CollageInfo collage = new CollageInfo(new MediaObject(picture.getPath()), null, null);
        // The collage's block is set up by hand: its rectangle is 300 wide and one row high, and
        // drawing it into a 400x200 canvas starts the thumbnail fetch.
        collage.updateLineTime(1f, 4f);
        TimeDataCollage block = new TimeDataCollage(context, collage, 0);
        block.setShowRectF(0, 0, 300, EditValueUtils.PIP_HEIGHT);
        block.onDraw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)), 400, 200);

        // The cache key of the collage's first strip time is the entry the fetch fills.
        String key = collage.getKey(collage.getTime().get(0));
        // Thumbnails arrive off the test thread, so the test polls every 20 ms for up to 10 s. If
        // none arrives, thumbnail is null and the next line fails the test.
        long until = System.currentTimeMillis() + 10_000;
        while (ThumbNailCache.getInstance().getCache(key) == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        Bitmap thumbnail = ThumbNailCache.getInstance().getCache(key);
        // The 80x60 source comes back at PIP_WIDTH x PIP_HEIGHT, the track's size.
        assertEquals(EditValueUtils.PIP_WIDTH, thumbnail.getWidth());
        assertEquals(EditValueUtils.PIP_HEIGHT, thumbnail.getHeight());
    }

    /** A sticker's block moved before the sticker is on the video puts it there, at the new time. */
    @Test
    public void movingAStickerNotYetOnTheVideoShowsItThere() throws Exception {
        File picture = new File(folder.getRoot(), "sticker.png");
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", picture);
        StickerInfo info = new StickerInfo();
        info.setCategory("1", picture.getPath());
        // The sticker starts at 1000..4000 and has not been put on any video yet.
        info.setTimelineRange(1000, 4000);
        VirtualVideo video = new VirtualVideo();
        TimeDataSticker block = new TimeDataSticker(context, info, 0);
        // The listener hands the block this VirtualVideo for getVideo; its other methods give 0
        // for int and null otherwise.
        block.setListener((TimeDataListener<StickerInfo>) Proxy.newProxyInstance(TimelineViewsTest.class.getClassLoader(),
                new Class[]{TimeDataListener.class}, (proxy, method, args) ->
                        method.getName().equals("getVideo") ? video : method.getReturnType() == int.class ? 0 : null));
        // The move shifts the sticker by 1000 ms to 2000..5000, and apply(true) both writes the
        // new start and puts the sticker on the video, which a non-null getList shows.
        block.setTimeLine(2000, 5000);
        block.apply(true);
        assertEquals(2000, info.getStart());
        assertNotNull("it is on the video", info.getList());
    }
}
