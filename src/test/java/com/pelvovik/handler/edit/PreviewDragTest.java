package com.pelvovik.handler.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvaza.Devices;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.pelvovik.R;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.handler.BookDragHandler;
import com.pelvovik.ui.edit.EditAllDragView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Moving things over the edit screen's preview with a finger: a picture-in-picture (EditPIPHandler),
 * a mosaic region (EditDragHandler) and one of a page's captions (BookDragHandler), on the edit screen's
 * preview (sized 300 x 200 px) of a draft of one picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewDragTest {
    private EditActivity editor;
    private PreviewFrameLayout preview;

    @Before
    public void editScreen() throws Exception {
        Devices.engineWithAvcEncoder();
        Drafts.forget();
        int id = DraftManager.getInstance().insert(Drafts.pictureDraft(RuntimeEnvironment.getApplication()));
        editor = Robolectric.buildActivity(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("intent_extra_short_id", id)).setup().get();
        editor.onSeekTo(1000, false);
        shadowOf(Looper.getMainLooper()).idle();
        preview = editor.findViewById(R.id.pfl_video);
        preview.setAspectRatio(1.5);
        layOut();
    }

    @After
    public void forgetDrafts() {
        Drafts.forget();
    }

    /** The screen's preview is 300 x 200 px. */
    private void layOut() {
        preview.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        preview.layout(0, 0, 300, 200);
    }

    /** Puts a view over the preview, as large as it. */
    private <T extends View> T overPreview(T view) {
        preview.addView(view, new FrameLayout.LayoutParams(300, 200));
        layOut();
        return view;
    }

    /** A 64 x 48 picture over the frame's middle quarter for the draft's first 4 s, as a picture in picture. */
    private CollageInfo pictureInPicture() throws Exception {
        MediaObject media = new MediaObject(Drafts.png(editor.getFilesDir(), "pip.png", 64, 48).getPath());
        media.setIntrinsicDuration(4);
        media.setTimelineRange(0, 4);
        media.setShowRectF(new RectF(0.25f, 0.25f, 0.75f, 0.75f));
        CollageInfo pip = new CollageInfo(media, null, null);
        editor.getParamHandler().addCollage(pip, false);
        DataManager.upInsertCollage(editor.getEditorVideo(), pip);
        return pip;
    }

    /** The mosaic region, for the draft's first 4 s, opened on the screen's drag view. */
    private EditDragHandler mosaicBeingDragged(MOInfo mosaic) {
        mosaic.setStyleId(DewatermarkObject.Type.mosaic.ordinal());
        mosaic.setTimelineRange(0, 4000, false);
        editor.getParamHandler().getMOList().add(mosaic);
        EditDragHandler handler = new EditDragHandler(editor, null, false);
        handler.setDragView(editor.findViewById(R.id.drag_word), editor.findViewById(R.id.dbl_view));
        handler.setFrameListener(editor);
        handler.edit(mosaic.getId(), 9);
        return handler;
    }

    @Test
    public void pictureInPictureFollowsTheFinger() throws Exception {
        CollageInfo pip = pictureInPicture();

        EditPIPHandler handler = new EditPIPHandler(editor, false, editor);
        EditDragMediaView drag = editor.findViewById(R.id.drag_pip);
        ImageView lock = editor.findViewById(R.id.iv_locking);
        handler.setDrag(drag, editor.findViewById(R.id.dbl_view), lock);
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
        // One undo step for the whole drag.
        assertOneUndoStep();
    }

    /** Morph turns a picture in picture's rectangle into four corners, each where it was. */
    @Test
    public void morphKeepsThePictureInPicturesCornersInPlace() throws Exception {
        CollageInfo pip = pictureInPicture();
        EditPIPHandler handler = new EditPIPHandler(editor, false, editor);
        handler.setDrag(editor.findViewById(R.id.drag_pip), editor.findViewById(R.id.dbl_view), editor.findViewById(R.id.iv_locking));
        handler.setListener(editor);
        handler.dragPIPMedia(pip.getId());

        handler.onMorph();

        MediaObject shown = pip.getMediaObject();
        assertEquals(new PointF(0.25f, 0.75f), shown.getLb());
        assertEquals(new PointF(0.75f, 0.75f), shown.getRb());
    }

    /** Split at 1 s, a 4 s picture in picture's key frames end where each part ends. */
    @Test
    public void splittingAPictureInPictureEndsEachPartsKeyFramesAtItsOwnEnd() throws Exception {
        CollageInfo pip = pictureInPicture();
        List<AnimationObject> frames = new ArrayList<>();
        for (float at : new float[]{0, 0.5f, 3, 4}) {
            AnimationObject frame = new AnimationObject(at);
            frame.setRectPosition(new RectF(0.25f, 0.25f, 0.75f, 0.75f));
            frames.add(frame);
        }
        pip.getMediaObject().setAnimationList(frames);
        EditPIPHandler handler = new EditPIPHandler(editor, false, editor);
        handler.setDrag(editor.findViewById(R.id.drag_pip), editor.findViewById(R.id.dbl_view), editor.findViewById(R.id.iv_locking));
        handler.setListener(editor);
        handler.dragPIPMedia(pip.getId());

        assertTrue(handler.onSplit());

        List<CollageInfo> parts = editor.getParamHandler().getCollageList();
        assertEquals(2, parts.size());
        MediaObject second = parts.get(0) == pip ? parts.get(1).getMediaObject() : parts.get(0).getMediaObject();
        List<AnimationObject> tail = second.getAnimGroupList().get(0).getAnimationObjectList();
        assertEquals(3f, second.getDuration(), 0.01f);
        assertEquals(3f, tail.get(tail.size() - 1).getAtTime(), 0.01f);
        List<AnimationObject> head = pip.getMediaObject().getAnimGroupList().get(0).getAnimationObjectList();
        assertEquals(1f, head.get(head.size() - 1).getAtTime(), 0.01f);
    }

    /** A caption's key frame, then a picture in picture's: the caption stays where it was. */
    @Test
    public void aPictureInPicturesKeyFrameLeavesACaptionWhereItWas() throws Exception {
        WordInfo word = new WordInfo();
        word.setTimelineRange(0, 4000, false);
        word.getCaptionObject().setShowRectF(new RectF(0.1f, 0.1f, 0.3f, 0.2f));
        EditKeyframeHandler keyframes = new EditKeyframeHandler(editor);
        keyframes.addKeyframeText(word, true);
        keyframes.addKeyframePIP(pictureInPicture(), true);
        assertEquals(new RectF(0.1f, 0.1f, 0.3f, 0.2f), word.getCaptionObject().getShowRectF());
    }

    /** A key frame added at 1 s to a clip faded from 0.2 to 0.8: it stays 0.8 after its last key frame. */
    @Test
    public void aNewKeyFrameKeepsTheClipsLastOpacityToItsEnd() throws Exception {
        MediaObject media = new MediaObject(Drafts.png(editor.getFilesDir(), "clip.png", 64, 48).getPath());
        media.setIntrinsicDuration(4);
        media.setTimelineRange(0, 4);
        media.setShowRectF(new RectF(0.25f, 0.25f, 0.75f, 0.75f));
        List<AnimationObject> frames = new ArrayList<>();
        for (float at : new float[]{0, 0.5f, 3, 4}) {
            AnimationObject frame = new AnimationObject(at);
            frame.setRectPosition(media.getShowRectF());
            frame.setAlpha(at < 1 ? 0.2f : 0.8f);
            frames.add(frame);
        }
        media.setAnimationList(frames);
        media.setAlpha(0.5f);
        new EditKeyframeHandler(editor).addKeyframeMedia(media, new int[]{0, 4000}, true);
        List<AnimationObject> keyed = media.getAnimGroupList().get(0).getAnimationObjectList();
        assertEquals(5, keyed.size());
        assertEquals(0.8f, keyed.get(4).getAlpha(), 0.001f);
    }

    /** Scrubbed onto a caption's key frame before anything else: the frame is drawn at the key frame's place. */
    @Test
    public void scrubbingOntoACaptionsKeyFrameDrawsItsFrameThere() {
        WordInfoExt word = caption("文字", 0.5f);
        AnimationObject frame = new AnimationObject(1);
        frame.setRectPosition(new RectF(0.1f, 0.1f, 0.5f, 0.5f));
        word.getCaption().setKeyAnimate(List.of(frame));
        EditDragView drag = editor.findViewById(R.id.drag_word);
        new EditKeyframeHandler(editor).setWordExtProgress(1000, drag, word);
        assertEquals(90f, drag.getCenter().x, 0.5f);
        assertEquals(60f, drag.getCenter().y, 0.5f);
    }

    @Test
    public void mosaicRegionIsPlacedInTheMiddleAndDragged() throws Exception {
        MOInfo mosaic = new MOInfo();
        EditDragHandler handler = mosaicBeingDragged(mosaic);
        EditDragView drag = editor.findViewById(R.id.drag_word);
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
    }

    @Test
    public void theDraftKeepsWhereTheMosaicRegionWasLeft() throws Exception {
        MOInfo mosaic = new MOInfo();
        EditDragHandler handler = mosaicBeingDragged(mosaic);
        EditDragView drag = editor.findViewById(R.id.drag_word);

        swipe(drag, 150, 100, 120, 120);
        handler.onSave();

        int id = DraftManager.getInstance().getAll().get(0).getId();
        for (int i = 0; i < 250 && DraftManager.getInstance().queryOne(id).getMOInfos().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("the draft keeps the region", 1, DraftManager.getInstance().queryOne(id).getMOInfos().size());
        RectF saved = DraftManager.getInstance().queryOne(id).getMOInfos().get(0).getShowRectF();
        assertEquals(0.4f, saved.centerX(), 0.005f);
        assertEquals(0.6f, saved.centerY(), 0.005f);
    }

    @Test
    public void aCaptionOfThePageFollowsTheFingerAndTheOthersStay() {
        WordInfoExt top = caption("上面", 0.3f);
        WordInfoExt bottom = caption("下面", 0.8f);

        BookDragHandler handler = new BookDragHandler(editor, null);
        EditAllDragView drag = overPreview(new EditAllDragView(editor, null));
        handler.setDragView(drag, editor.findViewById(R.id.dbl_view));
        // The captions starting in the page's time are laid out together.
        handler.setData(0, 4000);
        // Both are picked (as the timeline picks them) and drawn with their frames.
        handler.setCheckedIndex(top.getId(), 3002);
        handler.setCheckedIndex(bottom.getId(), 3002);
        drag.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));

        // The upper caption (30..270 x 40..80 px) is taken 30 px to the right.
        swipe(drag, 100, 60, 130, 60);

        RectF moved = top.getCaption().getShowRectF();
        assertEquals(0.2f, moved.left, 0.01f);
        assertEquals(1.0f, moved.right, 0.01f);
        assertEquals(0.3f, moved.centerY(), 0.01f);
        RectF stayed = bottom.getCaption().getShowRectF();
        assertEquals(0.1f, stayed.left, 0.01f);
        assertEquals(0.8f, stayed.centerY(), 0.01f);
        assertOneUndoStep();
    }

    /**
     * A frame placed by its corners (a picture-in-picture's): a finger takes its top left corner across to the right,
     * then a second finger comes down and holds still; the corner stays where the first finger took it.
     */
    @Test
    public void aCornerTakenAcrossTheFrameStaysWhenASecondFingerComes() {
        EditDragMediaView drag = overPreview(new EditDragMediaView(editor, null));
        PointF corner = new PointF();
        drag.setListener(new EditDragMediaView.OnDragListener() {
            @Override
            public boolean onRectChange(RectF rect, float angle) {
                return true;
            }

            @Override
            public boolean onPointFChange(ArrayList<PointF> points, float angle) {
                corner.set(points.get(0));
                return true;
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public float getWidth() {
                return 300;
            }

            @Override
            public float getHeight() {
                return 200;
            }

            @Override
            public void onClick(float x, float y) {
            }

            @Override
            public void onDown() {
            }

            @Override
            public void onDelete() {
            }
        });
        drag.setData(new ArrayList<>(List.of(new PointF(75, 50), new PointF(225, 50), new PointF(225, 150), new PointF(75, 150))), 0);
        drag.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));

        long down = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, new int[]{0}, 75, 50));
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, new int[]{0}, 240, 100));
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                new int[]{0, 1}, 240, 100, 150, 130));
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, new int[]{0, 1}, 240, 100, 150, 130));
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                new int[]{0, 1}, 240, 100, 150, 130));
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_UP, new int[]{0}, 240, 100));

        assertEquals(240, corner.x, 0.5f);
        assertEquals(100, corner.y, 0.5f);
    }

    /** Three fingers on a caption and the middle one lifted: the two left turn it on. */
    @Test
    public void aCaptionTurnsWithTheTwoFingersLeftOfThree() {
        WordInfoExt word = caption("文字", 0.5f);
        BookDragHandler handler = new BookDragHandler(editor, null);
        EditAllDragView drag = overPreview(new EditAllDragView(editor, null));
        handler.setDragView(drag, editor.findViewById(R.id.dbl_view));
        handler.setData(0, 4000);
        handler.setCheckedIndex(word.getId(), 3002);
        drag.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));

        // Fingers 0, 1 and 2 go down on the caption (30..270 x 80..120 px), then finger 1 lifts.
        long down = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, new int[]{0}, 60, 100));
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                new int[]{0, 1}, 60, 100, 240, 100));
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                new int[]{0, 1, 2}, 60, 100, 240, 100, 150, 100));
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                new int[]{0, 1, 2}, 60, 100, 240, 100, 150, 100));
        // Finger 2 turns about finger 0: past the 30 degrees that start a turn, then on to 90.
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, new int[]{0, 2}, 60, 100, 150, 160));
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, new int[]{0, 2}, 60, 100, 60, 190));
        drag.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                new int[]{0, 2}, 60, 100, 60, 190));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(57, Math.abs(word.getAngle()) % 360, 1);
    }

    /** A motion event of these fingers (ids) at these points (x, y, x, y ...). */
    public static MotionEvent fingers(long down, int action, int[] ids, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i * 2];
            coords[i].y = xy[i * 2 + 1];
        }
        return MotionEvent.obtain(down, down + 50, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A caption across the middle 80 % of the preview, centred at this height. */
    private WordInfoExt caption(String text, float centerY) {
        WordInfoExt word = new WordInfoExt();
        word.setVirtualVideo(editor.getEditorVideo(), editor.getEditor());
        word.initDefault(text);
        word.getCaption().setCenter(new PointF(0.5f, centerY));
        word.setTimeline(0, 4000);
        word.setText(text);
        editor.getParamHandler().addWordNewInfo(word, false);
        return word;
    }

    /** The undo button takes one step back, and no more. */
    private void assertOneUndoStep() {
        View undo = editor.findViewById(R.id.btn_revoke);
        assertTrue(undo.isEnabled());
        long now = SystemClock.uptimeMillis();
        undo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        undo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(undo.isEnabled());
    }

    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
