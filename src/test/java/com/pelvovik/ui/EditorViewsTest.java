/*
 * Checks the editor's custom views under Robolectric. Layouts must inflate with the view classes
 * their fragments cast to. Seek bars, the speed ruler, the list bar, crop views, the zoom layout,
 * the beat view and the loading view must compute and report values as the fragments rely on. Most
 * tests build a view directly and lay it out at a fixed pixel size so position maths has known
 * dimensions. They then feed synthetic MotionEvents to onTouchEvent or dispatchTouchEvent and
 * assert on getters or on events a listener collects. Multi-finger events come from
 * PreviewDragTest.fingers.
 */
package com.pelvovik.ui;

import static com.pelvovik.handler.edit.PreviewDragTest.fingers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvaza.models.FlipType;
import com.pelvovik.R;
import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.picture.photoview.PhotoView;
import com.pelvovik.demo.picture.view.CropView;
import com.pelvovik.demo.picture.view.StickerView;
import com.pelvovik.demo.picture.view.SubtitleView;
import com.pelvovik.manager.Drafts;
import com.pelvovik.ui.edit.ListSeekBarView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.ui.loading.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor's custom views: the layouts that name them inflate, and the rules they show values by. */
@RunWith(RobolectricTestRunner.class)
public class EditorViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * With a null root, the layout's own root layout parameters are not applied. That does not
     * matter here, since only the view classes are checked.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /** Phone and pad forms of the panels inflate with the custom views their fragments cast. */
    @Test
    public void phoneAndPadLayoutsInflateWithTheCustomViews() {
        // Each pair is a panel's phone and pad form; the same id must resolve to the same custom
        // class in both, or the fragment's cast would fail on one of them.
        for (int layout : new int[]{R.layout.fragment_edit_alpha, R.layout.fragment_edit_pad_alpha}) {
            assertTrue(inflate(layout).findViewById(R.id.sb_alpha) instanceof ExtSeekBar2);
        }
        for (int layout : new int[]{R.layout.fragment_edit_beauty, R.layout.fragment_edit_pad_beauty}) {
            assertTrue(inflate(layout).findViewById(R.id.bar_face_shape) instanceof ExtSeekBar3);
        }
        for (int layout : new int[]{R.layout.fragment_edit_toning, R.layout.fragment_pad_edit_toning}) {
            assertTrue(inflate(layout).findViewById(R.id.sbar_config_brightness) instanceof ExtFilterSeekBar);
        }
        for (int layout : new int[]{R.layout.fragment_edit_noise, R.layout.fragment_edit_pad_noise}) {
            assertTrue(inflate(layout).findViewById(R.id.lsb_noise) instanceof ListSeekBarView);
        }
        assertTrue(inflate(R.layout.fragment_menu_edit).findViewById(R.id.btn_segment_person) instanceof EditMenuView);
        assertTrue(inflate(R.layout.fragment_pad_menu_edit).findViewById(R.id.rb_cancel_2) instanceof HorizontalEditMenuView);
        // An item layout holds two custom views, and both are checked from the same inflation.
        View item = inflate(R.layout.item_category);
        assertTrue(item.findViewById(R.id.item_border) instanceof ExtListItemStyle);
        assertTrue(item.findViewById(R.id.loading) instanceof LoadingView);
        assertTrue(inflate(R.layout.fragment_material_library).findViewById(R.id.loading) instanceof CustomLoadingView);
        for (int layout : new int[]{R.layout.fragment_edit_speed, R.layout.fragment_edit_pad_speed}) {
            assertTrue(inflate(layout).findViewById(R.id.rs_speed) instanceof RulerSeekbar);
        }
        for (int layout : new int[]{R.layout.fragment_edit_cutout, R.layout.fragment_edit_pad_cutout}) {
            assertTrue(inflate(layout).findViewById(R.id.cv_color) instanceof CircleView);
        }
        assertTrue(inflate(R.layout.vemultitrack_item_color_layout).findViewById(R.id.ivColor) instanceof ColorView);
        View picture = inflate(R.layout.activity_edit_picture);
        assertTrue(picture.findViewById(R.id.show_image) instanceof PhotoView);
        assertTrue(picture.findViewById(R.id.cv_crop) instanceof CropView);
        assertTrue(picture.findViewById(R.id.sv_sticker) instanceof StickerView);
        assertTrue(picture.findViewById(R.id.sv_subtitle) instanceof SubtitleView);
        assertTrue(picture.findViewById(R.id.color_doodle) instanceof ColorDragScrollView);
        for (int layout : new int[]{R.layout.fragment_edit_picture_duration, R.layout.fragment_edit_pad_picture_duration}) {
            assertTrue(inflate(layout).findViewById(R.id.thumb) instanceof com.pelvovik.ui.edit.ThumbNailView);
        }
        // The beat panel holds three custom views; each form of the layout must contain all of
        // them.
        for (int layout : new int[]{R.layout.fragment_edit_kadian, R.layout.fragment_edit_pad_kadian}) {
            View kadian = inflate(layout);
            assertTrue(kadian.findViewById(R.id.kadian) instanceof com.pelvovik.ui.edit.KadianView);
            assertTrue(kadian.findViewById(R.id.timeline) instanceof com.pelvovik.ui.edit.TimelineView);
            assertTrue(kadian.findViewById(R.id.rl_thumbnail) instanceof com.pelvovik.ui.edit.EditZoomRelativeLayout);
        }
        View config = inflate(R.layout.activity_record_config);
        assertTrue(config.findViewById(R.id.sw_water) instanceof SwitchButton);
        assertTrue(config.findViewById(R.id.sbBitrateBar) instanceof ExtSeekBar);
    }

    /** The watermark's rotate handle dragged slowly, a third of a degree a move, turns it all the same. */
    @Test
    public void watermarkTurnsWhenItsHandleIsDraggedSlowly() throws Exception {
        String logo = Drafts.png(context.getFilesDir(), "logo.png", 100, 100).getPath();
        DragView view = new DragView(context, 0, 1f, new int[]{400, 400}, new PointF(0.5f, 0.5f), logo, FlipType.FLIP_TYPE_NONE);
        view.setControl(true);
        // 100 x 100 px about (200, 200): the rotate handle is its bottom right corner.
        long now = SystemClock.uptimeMillis();
        // The down lands on the bottom-right corner, (250, 250): 50 px right of and 50 px below
        // the centre at (200, 200), which is 45 degrees.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 250, 0));
        // hypot(50, 50) is about 70.7 px. Keeping every move at that distance from the centre
        // makes each move a pure turn with no scale.
        double radius = Math.hypot(50, 50);
        for (int i = 1; i <= 90; i++) {
            double angle = Math.toRadians(45 + i / 3.0);
            view.onTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE,
                    (float) (200 + radius * Math.cos(angle)), (float) (200 + radius * Math.sin(angle)), 0));
        }
        // The up is straight below the centre, which is 90 degrees. The angle must stay at 30, so
        // the up's position is not taken as a further turn.
        view.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 271, 0));
        assertEquals(30, view.getRotateAngle(), 1);
    }

    /** The prompt shows progress / proportion (VolumeFragment's 0.2 turns 0..100 into the 0..500 factor). */
    @Test
    public void seekBarPromptDividesProgressByProportionAndCountsBackWhenReversed() {
        // With max 100 and progress 40, the prompts are 40 / 0.2 = 200, then 40 / 10 = 4 shown
        // with one decimal once setMin(true) is on, and then 100 - 40 = 60 when reversed at
        // proportion 1.
        ExtSeekBar2 bar = new ExtSeekBar2(context);
        bar.setMax(100);
        bar.setProgress(40);
        bar.setProportion(0.2f);
        assertEquals("200", bar.getPrompt());
        bar.setProportion(10f);
        // setMin(true) is what switches the prompt to a decimal form, "4.0" rather than "4".
        bar.setMin(true);
        assertEquals("4.0", bar.getPrompt());
        bar.setProportion(1f);
        bar.setMin(false);
        bar.setReverse();
        assertEquals("60", bar.getPrompt());
        // TextToSpeechFragment's rate bar: max 190, the middle is a factor of 1.1
        ExtSeekBar2 rate = new ExtSeekBar2(context);
        // The fictitious mode is switched on before max and progress are set; in this mode the
        // midpoint 95 of 190 must read 1.1.
        rate.setFictitiousCv(true);
        rate.setMax(190);
        rate.setProgress(95);
        assertEquals("1.1", rate.getPrompt());
    }

    /** BeautyFragment's face bars: zero in the middle, -100 at the left end, 100 at the right. */
    @Test
    public void leftValueBarCountsFromItsZeroPoint() {
        // setLeftValue(0.5) puts zero at half of max. Progress 75 shows (75 - 50) / 50 * 100 = 50,
        // and progress 0 shows -100. With leftValue 0 the shown value is the progress itself, 30.
        ExtSeekBar3 bar = new ExtSeekBar3(context);
        bar.setMax(100);
        bar.setLeftValue(0.5f);
        bar.setProgress(75);
        assertEquals(50, bar.getShowValue());
        bar.setProgress(0);
        assertEquals(-100, bar.getShowValue());
        bar.setLeftValue(0f);
        bar.setProgress(30);
        assertEquals(30, bar.getShowValue());
    }

    /** A touch moves the list bar to the nearest stop and reports it once; setIndex reports nothing. */
    @Test
    public void listSeekBarSnapsATouchToTheNearestStop() {
        ListSeekBarView bar = new ListSeekBarView(context);
        // The bar is given a parent before any touch reaches it.
        new FrameLayout(context).addView(bar);
        List<String> reported = new ArrayList<>();
        // Five stops, starting at index 2. The listener is attached afterwards, so the initial
        // index reports nothing.
        bar.setData(Arrays.asList("1", "2", "3", "4", "5"), 2);
        bar.setListener((index, text) -> reported.add(index + ":" + text));
        // An exact width of 500 fixes where the stops lie; the height is unspecified so the bar
        // chooses its own, which layout then uses.
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 500, bar.getMeasuredHeight());
        // Moving the bar from code must not call the listener.
        bar.setIndex(0);
        assertTrue(reported.isEmpty());
        // stops lie between the thumb radius on each side; x = 470 is nearest the last one
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 470, 10, 0));
        // A tap, down then up at one spot, must report exactly once, as index 4 with text "5".
        bar.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 470, 10, 0));
        assertEquals(Arrays.asList("4:5"), reported);
        assertEquals("5", bar.getData());
    }

    /** SpeedFragment's ruler: 0.1x at the left end, 1x in the middle, 10x at the right, log scale between. */
    @Test
    public void speedRulerMapsPositionOnALogScale() {
        RulerSeekbar ruler = new RulerSeekbar(context);
        new FrameLayout(context).addView(ruler);
        // 12 dp in pixels. Adding it on both sides gives the track exactly 200 px between the
        // margins, so positions map to round fractions.
        float margin = 12 * context.getResources().getDisplayMetrics().density;
        int width = (int) (200 + 2 * margin);
        ruler.layout(0, 0, width, 60);
        // x = 0 lies in the left margin yet reads the lowest value, 0.1, and x = width reads 10.
        // So positions beyond the track take the value at its ends, and the middle reads 1.
        assertEquals(0.1f, ruler.valueAt(0), 0f);
        assertEquals(1f, ruler.valueAt(width / 2f), 0f);
        assertEquals(10f, ruler.valueAt(width), 0f);
        // a quarter of the way: 10^-0.5 = 0.316 -> 0.3
        assertEquals(0.3f, ruler.valueAt(margin + 50), 0f);
        List<String> events = new ArrayList<>();
        ruler.setOnSeekListener(new RulerSeekbar.OnSeekListener() {
            @Override
            public void onSeekStart(float value) {
                events.add("start " + value);
            }

            @Override
            public void onSeek(float value) {
                events.add("seek " + value);
            }

            @Override
            public void onSeekEnd(float value) {
                events.add("end " + value);
            }
        });
        long now = SystemClock.uptimeMillis();
        // Down at the middle reports start 1.0, the move to the right end reports seek 10.0, and
        // the up reports end 10.0. There is one event per touch event.
        ruler.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2f, 10, 0));
        ruler.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, width, 10, 0));
        ruler.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, width, 10, 0));
        assertEquals(Arrays.asList("start 1.0", "seek 10.0", "end 10.0"), events);
    }

    /** The crop screen notices any change to the picture since it was opened and can undo it (EditPictureActivity's cancel). */
    @Test
    public void cropViewRestoresThePictureAsItWasOpened() {
        EditDataModel model = new EditDataModel();
        // The picture starts at 400 x 300 with no rotation, no mirroring and the full crop.
        // setBitmap records that state as the one to restore.
        model.setOriginalInfo(400, 300);
        CropView crop = new CropView(context);
        crop.setDataModel(model);
        crop.setBitmap(android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888));
        assertFalse(crop.isChange());
        // Three changes are made on the model: a quarter turn, a vertical mirror and a crop to the
        // left three quarters.
        model.setAngle(model.getAngle() - 90);
        model.setMirrorV(true);
        model.setCrop(new android.graphics.RectF(0, 0, 0.75f, 1f));
        // The view is refreshed after the model changes, before isChange is checked.
        crop.refresh(2);
        assertTrue(crop.isChange());
        // restoreData must put all three fields back to their opening values, after which isChange
        // is false again.
        crop.restoreData();
        assertFalse(crop.isChange());
        assertEquals(0, model.getAngle());
        assertFalse(model.isMirrorV());
        assertEquals(new android.graphics.RectF(0, 0, 1, 1), model.getCrop());
    }

    /** The trim window (middle 80% of the view) spans the trim length, so one thumbnail stands for trim * thumb / window seconds. */
    @Test
    public void fixedTrimWindowSetsTheSecondsPerThumbnail() {
        com.pelvovik.ui.edit.FixedInterceptionView view = new com.pelvovik.ui.edit.FixedInterceptionView(context);
        // A 1000 px view: the left edge of the window is at 100 px, so the window spans the middle
        // 800 px.
        view.layout(0, 0, 1000, 100);
        assertEquals(100f, view.getLeftValue(), 0f);
        // init takes the trim length in ms and returns seconds per thumbnail. For 16000 ms that is
        // 16 * THUMB_WIDTH / 800, so a thumb 50 px wide would stand for 1 s.
        float itemTime = view.init(16000);
        assertEquals(16f * com.pelvovik.utils.EditValueUtils.THUMB_WIDTH / 800f, itemTime, 1e-4f);
    }

    /** A 1000 x 1000 px crop view over a 200 x 100 clip, its show rects collected in {@code changes}. */
    private com.pelvovik.ui.edit.ProportionalCropView cropView(List<android.graphics.RectF> changes) {
        // A parent and a 1000 x 1000 layout give touches and the frame fixed pixel dimensions. The
        // listener reports a 200 x 100 clip at angle 0 and records each show rect passed to
        // onChange.
        com.pelvovik.ui.edit.ProportionalCropView view = new com.pelvovik.ui.edit.ProportionalCropView(context);
        new FrameLayout(context).addView(view);
        view.layout(0, 0, 1000, 1000);
        view.setListener(new com.pelvovik.ui.edit.ProportionalCropView.OnProportionalListener() {
            @Override
            public int[] getMediaSize() {
                return new int[]{200, 100};
            }

            @Override
            public int getAngle() {
                return 0;
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onDown() {
            }

            @Override
            public void onChange(android.graphics.RectF showRectF) {
                changes.add(showRectF);
            }
        });
        return view;
    }

    /** InterceptAndCropActivity: the square frame crops the middle of a 2:1 clip, and a drag cannot uncover the frame. */
    @Test
    public void cropFrameCoversTheMiddleOfTheMediaAndStaysCovered() {
        List<android.graphics.RectF> changes = new ArrayList<>();
        com.pelvovik.ui.edit.ProportionalCropView view = cropView(changes);
        // Ratio 1 makes a square frame: 900 x 900 from 50 to 950. Covering it takes a height of
        // 900, so the clip is 1800 wide, centred from -400 to 1400. The show rect is then (-0.4,
        // 0.05, 1.4, 0.95). The frame covers 450..1350 of the clip's 1800 px, which gives a crop
        // of 0.25 to 0.75.
        android.graphics.RectF show = view.init(1f, null, null, null);
        // frame 900x900 in the middle; the clip is scaled to 1800x900 to cover it
        assertEquals(new android.graphics.RectF(-0.4f, 0.05f, 1.4f, 0.95f), show);
        assertEquals(new android.graphics.RectF(0.25f, 0f, 0.75f, 1f), view.getCropRectF()[1]);
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0));
        // A 1000 px drag to the right would put the clip's left edge at 600, inside the frame. The
        // clip stops with its left edge at 50, so the frame covers clip pixels 0..900 and the crop
        // is 0 to 0.5.
        view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 1500, 500, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 1500, 500, 0));
        // moved right as far as the clip's left edge meets the frame's
        assertEquals(new android.graphics.RectF(0f, 0f, 0.5f, 1f), view.getCropRectF()[1]);
        // init reports nothing and the whole drag reports once, so exactly one show rect is
        // collected.
        assertEquals(1, changes.size());
    }

    /** InterceptAndCropActivity: after a pinch, the finger left on the clip drags it by its own move only. */
    @Test
    public void fingerLeftAfterAPinchDragsTheClipByItsOwnMove() {
        com.pelvovik.ui.edit.ProportionalCropView view = cropView(new ArrayList<>());
        // the clip is shown at 1800x900 px from x = -400; the frame spans x 50..950
        view.init(1f, null, null, null);
        long now = SystemClock.uptimeMillis();
        // Pointer 0 at 400 and pointer 1 at 600. The second finger goes down and the first goes up
        // with no change of distance, so the pinch scales nothing.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 500, 0));
        view.onTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new int[]{0, 1}, 400, 100, 600, 100));
        // No index shift in the action, so pointer index 0 lifts and the finger at 600 stays down.
        view.onTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_UP, new int[]{0, 1}, 400, 100, 600, 100));
        view.onTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 650, 500, 0));
        // the finger at 600 moved 50 px right, so the clip starts at x = -350
        assertEquals(400f / 1800, view.getCropRectF()[1].left, 1e-4f);
    }

    /** KadianFragment's timeline: spreading two fingers over the strip, which took the first finger, zooms in. */
    @Test
    public void pinchOverTheTimelineStripZooms() {
        com.pelvovik.ui.edit.EditZoomRelativeLayout layout = new com.pelvovik.ui.edit.EditZoomRelativeLayout(context);
        View strip = new View(context);
        // Clickable, so the strip takes the first finger. The layout must still pick up the pinch,
        // which is why the events go through dispatchTouchEvent and not to the strip.
        strip.setClickable(true);
        layout.addView(strip, 1000, 200);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 200);
        List<Double> scales = new ArrayList<>();
        layout.setListener(new com.pelvovik.ui.edit.EditZoomRelativeLayout.OnZoomListener() {
            @Override
            public void onDown() {
            }

            @Override
            public void onSingleDown() {
            }

            @Override
            public void onUp() {
            }

            @Override
            public void onZoom(double newScale) {
                scales.add(newScale);
            }
        });
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0));
        layout.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new int[]{0, 1}, 400, 100, 600, 100));
        // Fingers 400 px apart after starting 200 px apart. The reported scale is old distance
        // over new, 200 / 400 = 0.5, in a single onZoom call.
        layout.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_MOVE, new int[]{0, 1}, 300, 100, 700, 100));
        // the fingers went from 200 px to 400 px apart
        assertEquals(Arrays.asList(0.5), scales);
    }

    /** KadianFragment: a beat within a tenth of a second of the play position is selected, reported once per change. */
    @Test
    public void beatNearThePlayPositionIsSelected() {
        com.pelvovik.ui.edit.KadianView view = new com.pelvovik.ui.edit.KadianView(context);
        List<String> events = new ArrayList<>();
        view.setOnTimeSelectLinstener((isSelect, index) -> events.add(isSelect + " " + index));
        // Beats at 1.0 s and 2.5 s; setPosition takes milliseconds.
        view.setTimeList(new ArrayList<>(Arrays.asList(1.0f, 2.5f)));
        // At 500 ms no beat is within 100 ms. At 2450 and 2550 the beat at 2500 is within it, but
        // only the first of those reports. At 3000 nothing is near, which reports a deselect with
        // index -1.
        view.setPosition(500);
        view.setPosition(2450);
        view.setPosition(2550);
        view.setPosition(3000);
        assertEquals(Arrays.asList("true 1", "false -1"), events);
    }

    /** Retry goes back to loading only when the page starts loading again; cancel is offered unless hidden. */
    @Test
    public void loadingViewRetriesThroughItsListener() {
        CustomLoadingView view = new CustomLoadingView(context);
        // Arrays let the anonymous listener count calls and read a flag the test changes between
        // clicks.
        boolean[] reload = {false};
        int[] calls = {0};
        view.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                calls[0]++;
                return reload[0];
            }

            @Override
            public void onCancel() {
            }
        });
        view.loadError("网络异常");
        TextView retry = findText(view, context.getString(R.string.loading_retry));
        TextView message = findText(view, "网络异常");
        // reloadLoading returns false, so the error message stays and the view does not go back to
        // loading.
        retry.performClick();
        assertEquals(1, calls[0]);
        assertEquals("网络异常", message.getText().toString());
        reload[0] = true;
        // Now reloadLoading returns true, so the message switches to the loading text and the
        // retry button is hidden.
        retry.performClick();
        assertEquals(context.getString(R.string.loading), message.getText().toString());
        assertEquals(View.GONE, retry.getVisibility());
        // A null message shows the default error text. With false as the second argument, retry
        // stays hidden.
        view.loadError(null, false);
        assertEquals(context.getString(R.string.loading_error), message.getText().toString());
        assertEquals(View.GONE, retry.getVisibility());
        TextView cancel = findText(view, context.getString(R.string.cancel));
        view.setHideCancel(true);
        // Hidden cancel may be GONE or INVISIBLE; the check accepts either.
        assertFalse(cancel.getVisibility() == View.VISIBLE);
    }

    /**
     * Looks a view up by its text. findViewsWithText matches text containing the given string,
     * ignoring case. Exactly one match is required, so the lookup fails loudly if another view
     * also contains the text.
     */
    private static TextView findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return (TextView) found.get(0);
    }
}
