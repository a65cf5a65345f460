package com.pelvovik.handler.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Moving things over the edit screen's preview with a finger: a picture-in-picture (EditPIPHandler)
 * and a mosaic region (EditDragHandler), on a 300 x 200 px preview of a 4 s picture video.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewDragTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditorHost host;

    @Before
    public void editScreen() throws Exception {
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "cut", "cut", null, false);
        host = Robolectric.buildActivity(EditorHost.class).setup().get();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(png("back.png", Color.BLUE)).setIntrinsicDuration(4);
        host.scenes.add(scene);
        host.video.addScene(scene);
        host.video.build(host.editor);
        host.position = 1000;
    }

    @Test
    public void pictureInPictureFollowsTheFinger() throws Exception {
        MediaObject media = new MediaObject(png("pip.png", Color.RED));
        media.setIntrinsicDuration(4);
        media.setTimelineRange(0, 4);
        media.setShowRectF(new RectF(0.25f, 0.25f, 0.75f, 0.75f));
        CollageInfo pip = new CollageInfo(media, null, null);
        host.data.addCollage(pip, false);
        DataManager.upInsertCollage(host.video, pip);

        EditPIPHandler handler = new EditPIPHandler(host, false, host);
        EditDragMediaView drag = host.overPreview(new EditDragMediaView(host, null));
        ImageView lock = host.overPreview(new ImageView(host));
        handler.setDrag(drag, host.overPreview(new DragBorderLineView(host)), lock);
        int[] freshed = {0};
        handler.setListener(new EditPIPHandler.OnPIPHandlerListener() {
            @Override
            public void onFresh() {
            }

            @Override
            public void onKeyframe(boolean is) {
            }

            @Override
            public void onFreshView() {
                freshed[0]++;
            }

            @Override
            public void onCutout(android.graphics.Bitmap bitmap) {
            }
        });
        // The timeline item is picked: its frame shows around it.
        handler.dragPIPMedia(pip.getId());
        assertEquals(View.VISIBLE, drag.getVisibility());
        assertEquals(View.VISIBLE, lock.getVisibility());

        // 30 px right on a 300 px preview: a tenth of its width.
        swipe(drag, 150, 100, 180, 100);

        RectF show = pip.getMediaObject().getShowRectF();
        assertEquals(0.35f, show.left, 0.01f);
        assertEquals(0.85f, show.right, 0.01f);
        assertEquals(0.25f, show.top, 0.01f);
        assertEquals(0.75f, show.bottom, 0.01f);
        assertTrue(freshed[0] > 0);
        // One undo step for the whole drag, named as the adjusting.
        assertEquals(1, host.steps.size());
        assertEquals(host.getString(R.string.prompt_adjust), host.steps.get(0));
    }

    @Test
    public void mosaicRegionIsPlacedInTheMiddleAndDragged() throws Exception {
        MOInfo mosaic = new MOInfo();
        mosaic.setStyleId(DewatermarkObject.Type.mosaic.ordinal());
        mosaic.setTimelineRange(0, 4000, false);
        host.data.getMOList().add(mosaic);

        EditDragHandler handler = new EditDragHandler(host, null, false);
        EditDragView drag = host.overPreview(new EditDragView(host));
        handler.setDragView(drag, host.overPreview(new DragBorderLineView(host)));
        handler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onEdit(boolean hasAnim) {
            }

            @Override
            public void onDelete() {
            }

            @Override
            public void onKeyframe(boolean can) {
            }

            @Override
            public void onFreshData() {
            }

            @Override
            public void onClickPosition(float xP, float yP) {
            }
        });

        handler.edit(mosaic.getId(), 9);
        assertNotNull(handler.getOSDtInfo());
        assertEquals(View.VISIBLE, drag.getVisibility());
        assertEquals(150f, drag.getCenter().x, 0.5f);
        assertEquals(100f, drag.getCenter().y, 0.5f);

        // 30 px to the left and 20 px down.
        swipe(drag, 150, 100, 120, 120);
        handler.onSave();

        // A new region (never placed) was a square a third of the preview's height, in the
        // middle: 66.7 px of 300 x 200; the stored region is where the finger left it.
        RectF saved = mosaic.getShowRectF();
        assertEquals(200 / 3f / 300, saved.width(), 0.005f);
        assertEquals(1 / 3f, saved.height(), 0.005f);
        assertEquals(0.4f, saved.centerX(), 0.005f);
        assertEquals(0.6f, saved.centerY(), 0.005f);
        assertEquals(View.INVISIBLE, drag.getVisibility());
        assertTrue(host.steps.contains(host.getString(R.string.edit_menu_adjust)));
    }

    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String png(String name, Color color) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        File f = new File(folder.getRoot(), name);
        ImageIO.write(image, "png", f);
        return f.getPath();
    }
}
