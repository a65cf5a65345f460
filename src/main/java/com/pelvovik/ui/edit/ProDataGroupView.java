/*
 * Draws the editor's horizontal track for one timed item (a TimeDataInfo) and turns touch into
 * selection, trimming and moving of the items in mDataInfoList. Touch goes from onTouchEvent to
 * the GestureDetector (tap, double tap, long press) and to actionDown, actionMove and onActionUp.
 * Each drag step calls changeTrim, which turns the pixel offset into milliseconds, clamps it,
 * writes the new span to mTimeDataInfo and then snaps it with correction. A Handler loop
 * auto-scrolls the parent scroll view while the finger stays near a screen edge. setListener must
 * come before start(), and setBtnKeyframe before an item is drawn; on release, onActionUp commits
 * the change through apply and the listener's saveStep and saveDraft.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.timedata.TimeDataCollage;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Scene;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The x axis is time: calculationWidth puts time 0 at half the screen width, and onMeasure adds a
 * full screen width, so both ends of the track can scroll to the centre of the screen.
 */
public class ProDataGroupView extends View {

    private Context mContext;
    private GestureDetector mGestureDetector;

    /**
     * mPaint strokes the handle bitmaps and also erases with the DST_OUT mode; mFullPaint is the
     * translucent fill for a long-press drag; mDataPaint serves as the layer paint in drawHand;
     * mTimePaint draws the duration label.
     */
    private Paint mPaint, mFullPaint, mDataPaint, mTimePaint;
    private Xfermode mXfermode;
    private int mScreenWidth;
    /**
     * The item that onDraw paints and that changeTrim and correction edit. It is set by start,
     * update and setSelectId, so it can differ from the item at mIndex.
     */
    private TimeDataInfo mTimeDataInfo;
    /**
     * Line height of the duration label: descent minus ascent, times 1.2.
     */
    private float mTimeHeight;
    private OnThumbNailListener mListener;
    private Bitmap mHandLeft, mHandRight, mDrawablePosition;
    /**
     * onDraw dereferences this button whenever mTimeDataInfo is non-null, so setBtnKeyframe has to
     * be called before start or update.
     */
    private ImageView mBtnKeyframe;
    /**
     * Drawable resource ids from setKeyFrame; onDraw switches the keyframe button between them
     * according to isSelectKey.
     */
    private int addKeyFrame;
    private int deleteKeyFrame;

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Two passes. First, a tap on a keyframe of the selected item seeks there and scrolls to
         * it. Otherwise the tap hit-tests the items to change the selection.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                TimeDataInfo dataInfo = mDataInfoList.get(mIndex);
                int keyFrameTime = dataInfo.onClickKeyframe(x, y);
                if (keyFrameTime >= 0) {
                    mListener.onSeekTo(keyFrameTime, false);
                    // Time to scroll offset without the half-screen margin. With T =
                    // Utils.s2ms(ITEM_TIME) = 1000 and THUMB_WIDTH = 100, a keyframe at 1500 gives
                    // scrollTo 150.
                    int scrollTo = (int) (1.0f * keyFrameTime / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
                    mListener.getScroll().smoothScrollTo(scrollTo, 0);
                    return true;
                }
            }
            int index;
            // Keeps the previous selection, so that onIndex can still report the type of the item
            // that was just deselected.
            index = mIndex;
            int i;
            for (i = 0; i < mDataInfoList.size(); i++) {
                TimeDataInfo dataInfo = mDataInfoList.get(i);
                RectF showRectF = dataInfo.getShowRectF();

                // Item rects hold unscrolled track coordinates, so the vertical scroll mStartY is
                // added to the touch y before the test.
                if (showRectF.contains(x, mStartY + y)) {
                    // Tapping the selected item again deselects it; tapping another item selects
                    // that one.
                    if (mIndex == i)
                        setSelect(-1);
                    else
                        setSelect(i);
                    break;
                }
            }

            // The loop ran to the end without a hit, so a tap on empty track clears the selection.
            if (mIndex != -1 && i == mDataInfoList.size()) {
                setSelect(-1);
            }

            // Reports the new index with a type: the type of the new selection, or of the item
            // just deselected, or 0 when nothing was selected before or after.
            mListener.onIndex(mIndex, mIndex == -1 ? ((index >= 0 && index < mDataInfoList.size())
                    ? mDataInfoList.get(index).getType() : 0) : mDataInfoList.get(mIndex).getType(), -1);

            invalidate();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // A double tap inside the selected item opens it for editing. Anywhere else it counts
            // as a single tap, because onSingleTapConfirmed does not fire for double taps.
            if ((mIndex >= 0 && mIndex < mDataInfoList.size())) {
                TimeDataInfo dataInfo = mDataInfoList.get(mIndex);
                if (dataInfo.getShowRectF().contains(e.getX(), e.getY() + mStartY)) {

                    // Moves the playhead 50 ms inside the item if it lies outside. With a span of
                    // 2000–5000 and the playhead at 1000, it seeks to 2050; at 6000, it seeks to
                    // 4950.
                    if (mListener.getCurrentPosition() < dataInfo.getTimelineStart()) {
                        mListener.onSeekTo((int) (dataInfo.getTimelineStart() + 50), true);
                    } else if (mListener.getCurrentPosition() > dataInfo.getTimelineEnd()) {
                        mListener.onSeekTo((int) (dataInfo.getTimelineEnd() - 50), true);
                    }

                    mListener.onEdit(dataInfo);
                } else {
                    onSingleTapConfirmed(e);
                }
            } else
                onSingleTapConfirmed(e);

            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // A long press that lands while a handle drag is under way is ignored, so a trim is
            // not turned into a move.
            if (mMoveStatue != MOVE_NO) {
                return;
            }

            int index = mIndex;
            // If nothing was selected before the press, mLongPress is set, and onActionUp clears
            // the selection again on release. A long press then selects only for the length of the
            // drag.
            boolean isNoPressed = index == -1;
            int x = (int) (e.getX());
            int y = (int) (e.getY());
            for (int i = 0; i < mDataInfoList.size(); i++) {
                TimeDataInfo dataInfo = mDataInfoList.get(i);
                RectF showRectF = dataInfo.getShowRectF();

                if (showRectF.contains(x, mStartY + y)) {
                    setSelect(i);
                    break;
                }
            }

            // Only a press that lands on an item starts a whole-item move (MOVE_LONG). mTempRect
            // keeps the item's rect as it was when the press began.
            if (mIndex != -1) {
                mLongPress = isNoPressed;
                mMoveStatue = MOVE_LONG;
                mDataInfoList.get(mIndex).setMoveStatue(mMoveStatue);
                mTempRect.set(mDataInfoList.get(mIndex).getShowRectF());
                vibration();
                invalidate();
            }
        }
    }

    private String TAG = "====>";

    /**
     * Touch areas of the two trim handles in view coordinates (mStartY already subtracted).
     * drawHand fills them and zeroes them when no handle is shown, so actionDown cannot hit a
     * hidden handle.
     */
    private final RectF mLeftRect = new RectF();
    private final RectF mRightRect = new RectF();
    private final RectF mPositionRect = new RectF();
    private final RectF mSelectRect = new RectF();
    /**
     * An 80 dp wide rect whose right edge is set to the view width at draw time. drawHand strokes
     * it with the DST_OUT paint inside the saved layer.
     */
    private final RectF mSelectMode = new RectF();
    private final RectF mTimeRectF = new RectF();
    private final Rect mTextRect = new Rect();
    /**
     * Formats the duration label with one decimal, e.g. 2500 ms becomes "2.5s".
     */
    private final DecimalFormat mDf = new DecimalFormat("0.0");
    private final RectF mTempRect = new RectF();
    private ArrayList<TimeDataInfo> mDataInfoList = new ArrayList<>();
    private int mIndex = -1;//选中对象index
    /**
     * Highest level among the items, never below 2. It bounds vertical scrolling to (mLevel - 2) *
     * PIP_HEIGHT.
     */
    private int mLevel = 2;//最大等级  默认2

    private int mStartY = 0;//纵向滑动距离
    /**
     * Length of the track in ms. It sets the measured width, caps right trims and moves, and can
     * grow by 20000 ms during a drag; onActionUp resets it to the listener's duration.
     */
    private int mMaxTime = 0;//整个轨道最大时间

    // 左侧手把拉动1，右侧手把拉动2，整个片段滑动3，不滑动0
    public static final int MOVE_NO = 0;
    public static final int MOVE_LEFT = 1;
    public static final int MOVE_RIGHT = 2;
    public static final int MOVE_LONG = 3;
    private int mMoveStatue = MOVE_NO;
    /**
     * Message codes for mHandler: FAST_MOVE is the edge auto-scroll loop, LEVEL_MOVE the repeating
     * check while dragging into the top or bottom band.
     */
    private static final int FAST_MOVE = 31;
    private static final int LEVEL_MOVE = 32;

    /**
     * Time of the last ACTION_DOWN; after 500 ms a plain drag is handed to the scroll container.
     */
    private long mDownTime = 0;

    private float mDownX;
    private float mDownY;

    /**
     * Horizontal finger offset since ACTION_DOWN in view pixels. The FAST_MOVE loop adds to it, so
     * auto-scroll keeps extending the trim or move.
     */
    private float mMoveX = 0;
    private float mMoveY = 0;

    public static final int RADIUS = 10;
    public static final int MAX_LEVEL = 100;

    /**
     * Vertical scroll at ACTION_DOWN; vertical drags are measured from it.
     */
    private int mChangeYTemp = 0;

    /**
     * Latches once the finger reaches the outer sixteenth of the screen. Until then, edge
     * auto-scroll cannot start during the gesture.
     */
    private boolean mTriggerFast = false;//是否触发快滑

    private boolean mIsFastMove = false;//是否快速滑动

    /**
     * Auto-scroll speed from -1 to 1, computed in actionMove from how far the finger has gone into
     * the left or right quarter of the screen.
     */
    private float mSpeed = 0;

    public static final int TIME_PADDING = 20;

    private boolean mFastIng = false;//是否快滑中
    /**
     * Scroll x of the container at ACTION_DOWN. With mMoveX and mFastTemp it gives the auto-scroll
     * target mScrollTo + mMoveX - mFastTemp.
     */
    private int mScrollTo = 0;
    /**
     * Raw-x finger offset since ACTION_DOWN. It is subtracted from the auto-scroll target so that
     * the finger's own motion is not counted twice.
     */
    private float mFastTemp = 0;
    /**
     * Shortest length in ms that a trim may leave. Left and right trims keep start and end at
     * least 500 ms apart.
     */
    private static final int TRIM_TIME_MIN = 500;
    private static final int TEXT_PADDING_HEIGHT = 8; // 时间距离下方的间隔

    private float mDownRawTemp = 0;

    private boolean mAllowFastMove = true;

    private boolean mMoveLevel = false;//是否用户主动触发平移
    private boolean mMoveLeveling = false;//是否用户主动触发平移中
    private boolean mUpLevel = false;//是否向上触发  默认向下触发

    private int mLevelMoveY = 0;

    private boolean mLongPress = false;//当前是否长按状态
    /**
     * Set by changeTrim; onActionUp commits and saves only when it is true.
     */
    private boolean mChange = false;//数据是否有变化

    /**
     * Snap window in ms: an edge closer than 100 ms to a snap target jumps onto it.
     */
    public static final int CORRECTION_TIME = 100;//自动校正时间-毫秒
    /**
     * Latched once a non-drag gesture turns out vertical. From then on, the gesture scrolls levels
     * instead of going to the container.
     */
    private boolean mIsMoveY = false;//是否上下移动

    public ProDataGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProDataGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Screen width in pixels. It gives the half-screen time origin and the edge zones for
        // auto-scroll.
        mScreenWidth = CoreUtils.getMetrics().widthPixels;
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);
        final int color = R.color.white;
        mPaint.setColor(ContextCompat.getColor(context, color));
        mPaint.setStyle(Paint.Style.STROKE);
        mSelectMode.set(0, 0, CoreUtils.dip2px(context, 80), 0);

        mFullPaint = new Paint();
        mFullPaint.setAntiAlias(true);

        mFullPaint.setColor(ContextCompat.getColor(context, R.color.transparent_black_20));
        mFullPaint.setStyle(Paint.Style.FILL);

        mDataPaint = new Paint();
        mDataPaint.setAntiAlias(true);
        mDataPaint.setStyle(Paint.Style.FILL);
        mDataPaint.setTextAlign(Paint.Align.CENTER);
        mDataPaint.setTextSize(CoreUtils.dip2px(context, 10));

        mTimePaint = new Paint();
        mTimePaint.setColor(ContextCompat.getColor(context, color));
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextSize(CoreUtils.dip2px(context, 10));//设置字体大小
        mTimePaint.setTextAlign(Paint.Align.CENTER); // 设置居中对齐方式
        // Text height is descent minus ascent of the time paint; the 20% extra gives the label box
        // some room.
        mTimeHeight = measureTextHeight(mTimePaint) * 1.2f;

        // Handle bitmaps are decoded once here and recycled in recycler.
        mHandLeft = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.hand_left);
        mHandRight = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.hand_right);
        mDrawablePosition = BitmapFactory.decodeResource(getResources(), R.drawable.edit_duration_bg_white);

        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }

    /**
     * Callbacks to the host. The view reads the playhead, duration, scene list and scroll
     * container through it, and reports selection, trims, level changes and save points.
     */
    public interface OnThumbNailListener {

        void setIndex(int index);

        void onUp(int time);


        void onChangeTrim();

        void onFastMove();

        void onChangeLevel();

        void onSeekTo(int time, boolean render);

        int getCurrentPosition();

        int getDuration();

        void onEdit(TimeDataInfo data);

        void onMaxTime(int maxTime);

        void maxLevel(boolean maxLevel);

        void saveStep(int type);//保存一步

        void saveDraft(int type);//保存草稿

        void onIndex(int index, int type, int id);//类型更新

        ThumbHorizontalScrollView getScroll();

        void changeWidth(int width);

        List<Scene> getSceneList();
    }

    /**
     * Packs the chosen start and end times together with their x positions, as {start, end,
     * xStart, xEnd}.
     */
    private int[] judgmentCorrect(int index, int start, int end) {
        return new int[]{start, end, calculationWidth(start), calculationWidth(end)};
    }

    /**
     * Snaps edges of the item at mIndex to the span's boundaries start and end, for the current
     * drag mode, and returns true on the first snap. info is the state before this step; it
     * vibrates only when that state was not yet within the window, so an item that stays snapped
     * does not buzz again.
     */
    private boolean correctionLevel(TimeDataInfo info, int start, int end) {
        final TimeDataInfo data = getDataInfo(mIndex);
        RectF rectF = data.getShowRectF();
        int tStart = data.getTimelineStart();
        int tEnd = data.getTimelineEnd();

        int tStart2 = info.getTimelineStart();
        int tEnd2 = info.getTimelineEnd();
        if (mMoveStatue == MOVE_LEFT) {
            // Left trim: with the start edge at 1960 and a boundary at 2000, |1960 - 2000| = 40 <
            // 100, so the start becomes 2000 and rect.left is recomputed.
            if (Math.abs(tStart - start) < CORRECTION_TIME) {
                if (Math.abs(tStart2 - start) >= CORRECTION_TIME)
                    vibration();

                data.setTimelineStart(start);
                rectF.left = calculationWidth(data.getTimelineStart());
                return true;
            } else if (Math.abs(tStart - end) < CORRECTION_TIME) {
                if (Math.abs(tStart2 - end) >= CORRECTION_TIME)
                    vibration();

                data.setTimelineStart(end);
                rectF.left = calculationWidth(data.getTimelineStart());
                return true;
            }
        } else if (mMoveStatue == MOVE_RIGHT) {
            if (Math.abs(tEnd - end) < CORRECTION_TIME) {
                if (Math.abs(tEnd2 - end) >= CORRECTION_TIME)
                    vibration();

                data.setTimelineEnd(end);
                rectF.right = calculationWidth(data.getTimelineEnd());
                return true;
            } else if (Math.abs(tEnd - start) < CORRECTION_TIME) {
                if (Math.abs(tEnd2 - start) >= CORRECTION_TIME)
                    vibration();

                data.setTimelineEnd(start);
                rectF.right = calculationWidth(data.getTimelineEnd());
                return true;
            }
        } else if (mMoveStatue == MOVE_LONG) {
            // Whole move keeps the length getTime() and tries four pairings in order: start to
            // start, end to end, start to end, end to start. The first that falls within the
            // window wins.
            if (Math.abs(tStart - start) < CORRECTION_TIME) {
                if (Math.abs(tStart2 - start) >= CORRECTION_TIME)
                    vibration();

                int time = data.getTime();
                data.setTimelineStart(start);
                data.setTimelineEnd(start + time);
                rectF.left = calculationWidth(data.getTimelineStart());
                rectF.right = calculationWidth(data.getTimelineEnd());
                return true;
            } else if (Math.abs(tEnd - end) < CORRECTION_TIME) {
                if (Math.abs(tEnd2 - end) >= CORRECTION_TIME)
                    vibration();

                data.setTimelineStart(end - data.getTime());
                data.setTimelineEnd(end);
                rectF.left = calculationWidth(data.getTimelineStart());
                rectF.right = calculationWidth(data.getTimelineEnd());
                return true;
            } else if (Math.abs(tStart - end) < CORRECTION_TIME) {
                if (Math.abs(tStart2 - end) >= CORRECTION_TIME)
                    vibration();

                int time = data.getTime();
                data.setTimelineStart(end);
                data.setTimelineEnd(end + time);
                rectF.left = calculationWidth(data.getTimelineStart());
                rectF.right = calculationWidth(data.getTimelineEnd());
                return true;
            } else if (Math.abs(tEnd - start) < CORRECTION_TIME) {
                if (Math.abs(tEnd2 - start) >= CORRECTION_TIME)
                    vibration();

                data.setTimelineStart(start - data.getTime());
                data.setTimelineEnd(start);
                rectF.left = calculationWidth(data.getTimelineStart());
                rectF.right = calculationWidth(data.getTimelineEnd());
                return true;
            }
        }

        return false;
    }

    /**
     * 校正 带震动
     *
     * @param info 改变前的状态
     */
    private void correction(TimeDataInfo info) {
        // Snaps the edited item after each drag step, in priority order: playhead, track start or
        // duration, items on the same level, items on other levels, scene boundaries. The first
        // snap that applies returns. info is the copy taken before the step; it decides whether to
        // vibrate.
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return;
        }

        RectF rectF = mTimeDataInfo.getShowRectF();

        int time = mListener.getCurrentPosition();
        int end = mListener.getDuration();

        int tStart = mTimeDataInfo.getTimelineStart();
        int tEnd = mTimeDataInfo.getTimelineEnd();

        int tStart2 = info.getTimelineStart();
        int tEnd2 = info.getTimelineEnd();

        // While an edge sits exactly on the playhead or the duration, no snapping is done, so an
        // edge already placed there is not pulled elsewhere.
        if (time == tStart || time == tEnd || end == tStart || end == tEnd) {//当前时间轴片段的起点和终点不参与校正
            return;
        }

        if (mMoveStatue == MOVE_LEFT) {
            // Snapping to the playhead is skipped during edge auto-scroll, since the playhead
            // follows the scroll then.
            if (Math.abs(time - tStart) < CORRECTION_TIME && !mIsFastMove) {
                if (Math.abs(time - tStart2) > CORRECTION_TIME)
                    vibration();
                mTimeDataInfo.setTimelineStart(time);
                rectF.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                return;
            } else if (tStart < CORRECTION_TIME) {
                if (tStart2 > CORRECTION_TIME)
                    vibration();
                mTimeDataInfo.setTimelineStart(0);
                rectF.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                return;
            }
        } else if (mMoveStatue == MOVE_RIGHT) {
            if (Math.abs(time - tEnd) < CORRECTION_TIME && !mIsFastMove) {
                if (Math.abs(time - tEnd2) > CORRECTION_TIME)
                    vibration();
                mTimeDataInfo.setTimelineEnd(time);
                rectF.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                return;
            } else if ((Math.abs(end - tEnd) < CORRECTION_TIME)) {
                if (Math.abs(end - tEnd2) > CORRECTION_TIME)
                    vibration();
                mTimeDataInfo.setTimelineEnd(end);
                rectF.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                return;
            }
        } else if (mMoveStatue == MOVE_LONG) {
            // For a whole move, the playhead snap runs only when not auto-scrolling. It moves both
            // edges and keeps the length.
            if (!mIsFastMove) {
                if (Math.abs(time - tStart) < CORRECTION_TIME) {
                    if (Math.abs(time - tStart2) > CORRECTION_TIME)
                        vibration();

                    int duration = mTimeDataInfo.getTime();

                    mTimeDataInfo.setTimelineStart(time);
                    mTimeDataInfo.setTimelineEnd(time + duration);

                    rectF.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                    rectF.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                    return;
                } else if (Math.abs(time - tEnd) < CORRECTION_TIME) {
                    if (Math.abs(time - tEnd2) > CORRECTION_TIME)
                        vibration();

                    int duration = mTimeDataInfo.getTime();

                    mTimeDataInfo.setTimelineEnd(time);
                    mTimeDataInfo.setTimelineStart(time - duration);

                    rectF.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                    rectF.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                    return;
                }
            }

            // Next come the track limits: the end snaps to the duration, or the start to 0, and
            // the other edge follows at the same length.
            if ((Math.abs(end - tEnd) < CORRECTION_TIME)) {
                if (Math.abs(end - tEnd2) > CORRECTION_TIME)
                    vibration();

                int duration = mTimeDataInfo.getTime();
                mTimeDataInfo.setTimelineStart(end - duration);
                mTimeDataInfo.setTimelineEnd(end);
                rectF.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                rectF.right = calculationWidth(mTimeDataInfo.getTimelineEnd());

                return;
            } else if (tStart < CORRECTION_TIME) {
                if (tStart2 > CORRECTION_TIME)
                    vibration();

                int duration = mTimeDataInfo.getTime();
                mTimeDataInfo.setTimelineStart(0);
                mTimeDataInfo.setTimelineEnd(duration);
                rectF.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                rectF.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                return;
            }
        }

        // Same-level neighbours: a left trim joins its start to a neighbour's end, a right trim
        // joins its end to a neighbour's start, and a move tries both.
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo data = getDataInfo(i);
            if (mIndex == i)
                continue;

            if (mTimeDataInfo.getLevel() == data.getLevel()) {
                if (mMoveStatue == MOVE_LEFT) {
                    if (Math.abs(tStart - data.getTimelineEnd()) < CORRECTION_TIME) {
                        if (Math.abs(tStart2 - data.getTimelineEnd()) >= CORRECTION_TIME)
                            vibration();

                        mTimeDataInfo.setTimelineStart(data.getTimelineEnd());
                        rectF.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                        return;
                    }
                } else if (mMoveStatue == MOVE_RIGHT) {
                    if (Math.abs(data.getTimelineStart() - tEnd) < CORRECTION_TIME) {
                        if (Math.abs(data.getTimelineStart() - tEnd2) >= CORRECTION_TIME)
                            vibration();

                        mTimeDataInfo.setTimelineEnd(data.getTimelineStart());
                        rectF.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                        return;
                    }
                } else if (mMoveStatue == MOVE_LONG) {
                    if (Math.abs(tStart - data.getTimelineEnd()) < CORRECTION_TIME) {
                        if (Math.abs(tStart2 - data.getTimelineEnd()) >= CORRECTION_TIME)
                            vibration();

                        int duration = mTimeDataInfo.getTime();
                        mTimeDataInfo.setTimelineStart(data.getTimelineEnd());
                        mTimeDataInfo.setTimelineEnd(data.getTimelineEnd() + duration);

                        rectF.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                        rectF.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                        return;
                    } else if (Math.abs(data.getTimelineStart() - tEnd) < CORRECTION_TIME) {
                        if (Math.abs(data.getTimelineStart() - tEnd2) >= CORRECTION_TIME)
                            vibration();

                        int duration = mTimeDataInfo.getTime();
                        mTimeDataInfo.setTimelineStart(data.getTimelineStart() - duration);
                        mTimeDataInfo.setTimelineEnd(data.getTimelineStart());

                        rectF.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                        rectF.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                        return;
                    }
                }
            }
        }

        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo data = getDataInfo(i);
            if (mIndex == i)
                continue;

            // Items on other levels give snap edges through correctionLevel, which also matches
            // start to start and end to end.
            if (mTimeDataInfo.getLevel() != data.getLevel()) {//不同level的移动到片段边缘

                int tS = data.getTimelineStart();
                int tE = data.getTimelineEnd();
                if (correctionLevel(info, tS, tE)) {
                    return;
                }
            }
        }

        //按各场景的起止时间校正
        int start = 0;
        // Scene spans are laid end to end from 0. With scene lengths of 3000 and 2000 ms after
        // Utils.s2ms, the spans are [0, 3000] and [3000, 5000].
        for (Scene scene : mListener.getSceneList()) {
            int sceneEnd = start + Utils.s2ms(scene.getDuration());
            if (correctionLevel(info, start, sceneEnd)) {
                return;
            }
            start = sceneEnd;
        }
    }

    /**
     * Raises the time to the item's getTimeMin when at or below it. Clearing mFastIng stops the
     * auto-scroll loop once the limit is reached.
     */
    private int limitStart(TimeDataInfo info, int time) {
        int minStart = info.getTimeMin();
        if (minStart >= time) {
            mFastIng = false;
            time = minStart;
        }

        return time;
    }

    private int limitEnd(TimeDataInfo info, int time) {
        int minEnd = info.getTimeMax();
        // A getTimeMax of 0 or less means no upper limit; otherwise the end is capped and
        // auto-scroll stops.
        if (minEnd > 0 && minEnd <= time) {
            mFastIng = false;
            time = minEnd;
        }
        return time;
    }

    /**
     * Recomputes the edited item's span from the total finger offset. The offset is applied to the
     * start and end from when the gesture began (getOldStart, getOldEnd), so repeated calls do not
     * add up.
     */
    private synchronized void changeTrim() {

        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return;
        }

        mChange = true;

        // Snapshot before this step; correction uses it to decide whether a snap is new and should
        // vibrate.
        TimeDataInfo info = mTimeDataInfo.copy();

        // Pixels to ms: with mMoveX = 50, THUMB_WIDTH = 100 and T = 1000, the delta is 500 ms.
        int currentMoveX = (int) ((mMoveX / EditValueUtils.THUMB_WIDTH) * Utils.s2ms(EditValueUtils.ITEM_TIME));
        int duration = currentMoveX;
        if (duration > 0) {//向右侧移动
            // Items that may widen the track grow it by 20000 ms when dragged right past its end,
            // then relayout so the new space can be scrolled.
            if (info.isChangeWidth()) {
                if (mTimeDataInfo.getTimelineEnd() >= mMaxTime) {
                    mMaxTime += 20000;
                    mListener.changeWidth(mMaxTime);
                    mListener.onFastMove();
                    requestLayout();
                    invalidate();
                }
            }
        }

        int currentStart = info.getOldStart();
        int currentEnd = info.getOldEnd();

        int start = currentStart;
        int end = currentEnd;
        if (mMoveStatue == MOVE_LEFT) {
            // Left trim: start = clamp(oldStart + delta, 0, min(oldEnd - 500, duration)), then
            // limitStart. With old span 1000–3000 and a delta of 2500, it stops at 2500, leaving
            // 500 ms.
            start = limitStart(info, Math.max(Math.min(currentStart + duration,
                    Math.min(currentEnd - TRIM_TIME_MIN, mListener.getDuration())), 0));
            end = currentEnd;
        } else if (mMoveStatue == MOVE_RIGHT) {
            // Right trim: end = max(min(oldEnd + delta, mMaxTime), oldStart + 500), then limitEnd,
            // so the item never gets shorter than 500 ms.
            end = limitEnd(info, Math.max(Math.min(currentEnd + duration, mMaxTime), currentStart + TRIM_TIME_MIN));
            start = currentStart;
        } else if (mMoveStatue == MOVE_LONG) {
            int timelineDuration = mTimeDataInfo.getTime();
            // Whole move shifts both edges. Hitting 0 or mMaxTime pins that edge and keeps the
            // length: with old span 300–1300 and a delta of -500, the span becomes 0–1000.
            start = Math.max(currentStart + duration, 0);
            end = Math.min(currentEnd + duration, mMaxTime);
            if (start <= 0) {
                start = 0;
                end = start + timelineDuration;
            } else if (end >= mMaxTime) {
                end = mMaxTime;
                start = end - timelineDuration;
            }

            // Entering the top or bottom band starts one LEVEL_MOVE timer; mMoveLeveling keeps it
            // from being started again on every move event.
            if (mMoveLevel && !mMoveLeveling) {
                mMoveLeveling = true;
                mHandler.removeMessages(LEVEL_MOVE);
                mHandler.sendEmptyMessageDelayed(LEVEL_MOVE, 100);
            }
        }


        int[] data = judgmentCorrect(mIndex, start, end);

        mTimeDataInfo.setTimeLine(data[0], data[1]);

        // For a collage, a left trim also passes the new left x to setImageTrimDistance.
        if (mMoveStatue == MOVE_LEFT && mTimeDataInfo instanceof TimeDataCollage) {
            ((TimeDataCollage) mTimeDataInfo).setImageTrimDistance(data[2]);
        }

        // The rect always spans 0 to PIP_HEIGHT vertically; only x comes from the new times.
        mTimeDataInfo.setShowRectF(data[2], 0, data[3], EditValueUtils.PIP_HEIGHT);

        // Snapping runs after the raw placement, so a snap overrides the clamped position.
        correction(info);

        if (mListener != null)
            mListener.onChangeTrim();
    }

    /**
     * Inverse of calculationWidth, clamped at 0: with THUMB_WIDTH = 100 and T = 1000, x =
     * mScreenWidth / 2 + 250 gives 2500 ms.
     */
    private int calculationTime(float x) {
        return (int) (Math.max((x - mScreenWidth / 2f) / EditValueUtils.THUMB_WIDTH
                * Utils.s2ms(EditValueUtils.ITEM_TIME), 0));
    }

    /**
     * Time to x: with T = 1000 and THUMB_WIDTH = 100, 2500 ms maps to 250 + mScreenWidth / 2.
     */
    private int calculationWidth(int time) {
        return (int) (time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME)
                * EditValueUtils.THUMB_WIDTH) + mScreenWidth / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mTimeDataInfo == null) {
            return;
        }

        // Only mTimeDataInfo is drawn here, then the keyframe button icon is updated and the
        // handles and label are drawn over it.
        mTimeDataInfo.onDraw(canvas, getWidth(), getHeight());
        mBtnKeyframe.setImageResource(mTimeDataInfo.isSelectKey() ? deleteKeyFrame : addKeyFrame);
        drawHand(canvas);

    }

    private void drawTime(Canvas canvas, int time, RectF select) {
        if (select == null || select.width() == 0) {
            return;
        }

        // Label text is the item's length in seconds with one decimal, e.g. "2.5s".
        String text = mDf.format(Utils.ms2s(time)) + "s";

        float width = (int) mTimePaint.measureText(text) + ProDataGroupView.TIME_PADDING * 1.5f;

        // The label is drawn only if its width plus 1.5 × TIME_PADDING fits inside the item; a
        // too-short item shows no label.
        if (width < select.width()) {

            if (mMoveStatue != MOVE_NO) {
                // While trimming left, the label sits 150 px in from the left edge and is pushed
                // back inside when it would pass the right edge. Right trims mirror this.
                if (mMoveStatue == MOVE_LEFT) {
                    //左侧裁剪显示在左下方
                    mTimeRectF.set(select.left + 150, select.bottom - TEXT_PADDING_HEIGHT - mTimeHeight,
                            select.left + width + 150, select.bottom - TEXT_PADDING_HEIGHT);

                    if (mTimeRectF.right > select.right) {
                        mTimeRectF.right = select.right;
                        mTimeRectF.left = select.right - width;
                    }
                } else {
                    //右侧裁剪显示在右下方
                    mTimeRectF.set(select.right - width - 150, select.bottom - TEXT_PADDING_HEIGHT
                            - mTimeHeight, select.right - 150, select.bottom - TEXT_PADDING_HEIGHT);

                    if (mTimeRectF.left < select.left) {
                        mTimeRectF.left = select.left;
                        mTimeRectF.right = select.left + width;
                    }
                }
            } else {
                //否则显示右下角
                mTimeRectF.set(select.right - width, select.bottom - TEXT_PADDING_HEIGHT
                        - mTimeHeight, select.right, select.bottom - TEXT_PADDING_HEIGHT);
            }

            // The rect is in track coordinates, so mStartY is subtracted. Since ascent is
            // negative, adding a third of it raises the baseline above the rect bottom.
            float y = mTimeRectF.bottom + (mTimePaint.getFontMetrics().ascent) / 3 - mStartY;

            canvas.drawText(text, mTimeRectF.centerX(), y, mTimePaint);

        }
    }


    private void drawHand(Canvas canvas) {
        RectF click = mTimeDataInfo.getShowRectF();
        // While moving, the item is covered with a translucent fill inset by 1 px and 4 px, and
        // the handle rects are zeroed so a new touch cannot grab them.
        if (mMoveStatue == MOVE_LONG) {
            //根据top 调节矩形位置
            mSelectRect.set(click.left + 1, click.top + 4 - mStartY, click.right - 1, click.bottom - 4 - mStartY);
            canvas.drawRoundRect(mSelectRect, RADIUS, RADIUS, mFullPaint);
            mLeftRect.set(0, 0, 0, 0);
            mRightRect.set(0, 0, 0, 0);
        } else {
            //根据top 调节矩形位置
            mSelectRect.set(click.left, click.top + 4 - mStartY, click.right, click.bottom - 4 - mStartY);

            // Nothing is drawn when vertical scroll has pushed the item above the top of the view.
            if (mSelectRect.bottom <= 0)
                return;

            // An offscreen layer keeps the DST_OUT stroke below erasing only what is drawn in this
            // layer; restoreToCount then composites it.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mDataPaint, Canvas.ALL_SAVE_FLAG);


            drawTime(canvas, mTimeDataInfo.getTime(), click);
            if (mTimeDataInfo.isDrawHand()) { // 编辑时候才显示

                //左右手柄分别位于选中区域两侧
                mLeftRect.set(click.left - mHandLeft.getWidth() * 0.6f + 1, click.top + 2 - mStartY,
                        click.left + 1, click.bottom - 2 - mStartY);
                canvas.drawBitmap(mHandLeft, null, mLeftRect, mPaint);

                mRightRect.set(click.right - 1, click.top + 2 - mStartY, click.right - 1 + mHandRight.getWidth() *
                        0.6f, click.bottom - 2 - mStartY);
                canvas.drawBitmap(mHandRight, null, mRightRect, mPaint);

                mPaint.setXfermode(mXfermode);
                mSelectMode.right = getWidth();

                canvas.drawRoundRect(mSelectMode, RADIUS, RADIUS, mPaint);
                mPaint.setXfermode(null);
                canvas.restoreToCount(layer);
            } else {
                mLeftRect.set(0, 0, 0, 0);
                mRightRect.set(0, 0, 0, 0);

                mPaint.setXfermode(mXfermode);
                mSelectMode.right = getWidth();
                canvas.drawRoundRect(mSelectMode, RADIUS, RADIUS, mPaint);
                mPaint.setXfermode(null);
                canvas.restoreToCount(layer);
            }
        }
    }

    /**
     * Text height is descent minus ascent; a null paint gives 0.
     */
    private float measureTextHeight(Paint paint) {
        if (paint == null)
            return 0;
        Paint.FontMetrics fontMetricsInt = paint.getFontMetrics();
        return (fontMetricsInt.descent - fontMetricsInt.ascent);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the track length in pixels plus one screen width. For example, 10000 ms with T
        // = 1000 and THUMB_WIDTH = 100 gives 1000 + screen width, which leaves half a screen
        // before time 0 and after the end.
        if (mMaxTime > 0) {
            setMeasuredDimension(
                    (int) Math.ceil(mMaxTime * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME)
                            * EditValueUtils.THUMB_WIDTH) + CoreUtils.getMetrics().widthPixels,
                    heightMeasureSpec);
        } else
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public int getIndex() {
        return mIndex;
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            // Auto-scroll loop. Each message adds mSpeed × 40 px to mMoveX (20 px at speed 0.5),
            // re-trims, scrolls the container to mScrollTo + mMoveX - mFastTemp, seeks the
            // playhead to the scroll progress and posts itself again at once.
            if (msg.what == FAST_MOVE) {
                if (mFastIng) {
                    mMoveX += mSpeed * 40;

                    // The loop ends when the target would scroll before 0 or the selection is
                    // gone. It also ends when mFastIng is cleared by a limit, a vibration or
                    // release.
                    if (mScrollTo + mMoveX - mFastTemp < 0) {
                        return false;
                    }

                    if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
                        return false;
                    }

                    changeTrim();
                    invalidate();
                    if (mFastIng && mAllowFastMove) {
                        if (mMoveStatue == MOVE_LEFT) {
                            // Limits that end the loop: for trims, the item reaching 500 ms or the
                            // track end; for a move, the start reaching 0 or the end reaching
                            // mMaxTime.
                            if ((mTimeDataInfo.getTime() > TRIM_TIME_MIN && mTimeDataInfo.getTimelineEnd() > 0)) {
                            } else {
                                return false;
                            }
                        } else if (mMoveStatue == MOVE_RIGHT) {
                            if ((mTimeDataInfo.getTime() > TRIM_TIME_MIN && mTimeDataInfo.getTimelineEnd() < mMaxTime)) {
                            } else {
                                return false;
                            }
                        } else if (mMoveStatue == MOVE_LONG) {
                            if (mTimeDataInfo.getTimelineStart() > 0 && mTimeDataInfo.getTimelineEnd() < mMaxTime) {

                            } else {
                                return false;
                            }
                        }

                        mIsFastMove = true;

                        mListener.getScroll().appScrollTo((int) (mScrollTo + mMoveX - mFastTemp), true);

                        mListener.onSeekTo(mListener.getScroll().getProgress(), false);

                        mHandler.removeMessages(FAST_MOVE);
                        mHandler.sendEmptyMessage(FAST_MOVE);

                    } else {
                        mAllowFastMove = true;
                    }
                }
            } else if (msg.what == LEVEL_MOVE) {

                if (mMoveLeveling && mIndex >= 0 && mIndex < mDataInfoList.size() && mMoveLeveling) {
                    // 此处做升高的可叠加判断， 以及不可继续升高的回调
                    TimeDataInfo info = getDataInfo(mIndex);
                    if (info.getLevel() >= mLevel + 1) {
                        mListener.maxLevel(true);
                        return false;
                    }

                    mListener.maxLevel(false);
                    mHandler.removeMessages(LEVEL_MOVE);
                    mHandler.sendEmptyMessageDelayed(LEVEL_MOVE, 800);
                }
            }
            return false;
        }
    });

    private void vibration() {

        // Vibrates at most once per 600 ms, so nearby snap targets do not buzz in a row.
        if (System.currentTimeMillis() - mVibrationTime < 600) {
            return;
        }

        mVibrationTime = System.currentTimeMillis();
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator == null) {

            mFastIng = false;
            return;
        }

        // VibrationEffect needs API 26; older devices use the deprecated length-only call, both
        // for 40 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40);
        }

        // Each vibration also stops edge auto-scroll, so the item stays on the snap point it just
        // reached.
        mFastIng = false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private long mVibrationTime = 0L;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With no listener or no items the view returns false, so it gets no further events of
        // this gesture.
        if (mListener == null || mDataInfoList.size() <= 0) {
            return false;
        }

        int action = event.getAction();
        // Multi-finger events are consumed but not handled. The detector sees each single-finger
        // event first, so tap and long-press callbacks run alongside the handling below.
        if (event.getPointerCount() == 1) {//单指操作
            mGestureDetector.onTouchEvent(event);
            switch (action) {

                case MotionEvent.ACTION_DOWN: {

                    actionDown(event);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (mListener != null)
                        mListener.onChangeTrim();
                    // actionMove returns true when the drag has been handed to the scroll
                    // container; the view then reports the event as not consumed.
                    return !actionMove(event);
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (mListener != null)
                        mListener.onChangeTrim();

                    onActionUp(event);
                    performClick();
                    break;
                }
            }
        }

        return true;
    }

    private void actionDown(MotionEvent event) {
        mChange = false;

        // Each gesture starts with all drag, fast-move and level state reset. The handle test
        // below decides whether it becomes a trim.
        mMoveStatue = MOVE_NO;

        mDownX = event.getX();
        mDownY = event.getY();

        mMoveX = 0;
        mMoveY = 0;
        mDownTime = System.currentTimeMillis();

        mMoveLevel = false;
        mMoveLeveling = false;
        mChangeYTemp = mStartY;
        mLevelMoveY = 0;

        mIsMoveY = false;
        mLongPress = false;//当前是否长按状态

        mAllowFastMove = true;

        mTriggerFast = false;//是否触发快滑
        mIsFastMove = false;//是否快速滑动
        mFastTemp = 0;
        mFastIng = false;

        // Raw x and container scroll at the press are the fixed points from which auto-scroll
        // targets are computed.
        mDownRawTemp = event.getRawX();
        mScrollTo = mListener.getScroll().getScrollX();

        // Hit-testing uses the handle rects from the last draw; they are zero-sized when no handle
        // is shown.
        if (isContains(mDownX, mDownY, mLeftRect)) {
            mMoveStatue = MOVE_LEFT;
            vibration();
            invalidate();
        } else if (isContains(mDownX, mDownY, mRightRect)) {
            mMoveStatue = MOVE_RIGHT;
            vibration();
            invalidate();
        }

        if (mMoveStatue != MOVE_NO) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_DOWN);
                mDataInfoList.get(mIndex).setMoveStatue(mMoveStatue);
            }
        }
    }

    /**
     * @param event
     * @return true表示交由外层滚动处理  false表示其余
     */
    private boolean actionMove(MotionEvent event) {

        // Tells the dragged item a move is in progress before the mode-specific handling.
        if (mMoveStatue != MOVE_NO) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_MOVE);
            }
        }

        if (mMoveStatue != MOVE_NO) {
            mMoveX = event.getX() - mDownX;
            mFastTemp = event.getRawX() - mDownRawTemp;

            if (!mTriggerFast) {
                // The auto-scroll zones only arm after the finger has entered the outer 1/16 of
                // either side, so a trim that starts near an edge does not scroll at once.
                if (event.getRawX() < mScreenWidth / 16f || event.getRawX() > mScreenWidth / 16f * 15) {
                    mTriggerFast = true;
                }
            }

            if (mTriggerFast) {
                // Speed rises linearly across the outer quarters. On a 1080 px screen, raw x 1000
                // gives (1000 - 810) / 270 ≈ 0.70, and raw x 100 gives 100 / 270 - 1 ≈ -0.63.
                if (event.getRawX() > mScreenWidth / 4f * 3) {
                    mSpeed = (event.getRawX() - mScreenWidth / 4f * 3) / (mScreenWidth / 4f);
                } else if (event.getRawX() < mScreenWidth / 4f) {
                    mSpeed = (event.getRawX() / (mScreenWidth / 4f) - 1);
                } else
                    mSpeed = 0;
            } else
                mSpeed = 0;

            if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {

                // Trimming starts after 10 px of travel; once something has changed, small moves
                // also apply.
                if (Math.abs(mMoveX) > 10 || mChange) {

                    //快速划屏逻辑
                    if (mSpeed != 0) {
                        if (!mFastIng) {
                            mFastIng = true;
                            mHandler.removeMessages(FAST_MOVE);
                            mHandler.sendEmptyMessage(FAST_MOVE);
                        }
                    } else {
                        mFastIng = false;
                        changeTrim();
                        invalidate();
                    }
                }

                if (mListener != null)
                    mListener.onChangeTrim();
            } else if (mMoveStatue == MOVE_LONG) {

                mMoveY = event.getY() - mDownY;

                // Dragging into the top or bottom quarter of PIP_HEIGHT flags a level change, up
                // or down; leaving the band cancels it.
                if (event.getY() < EditValueUtils.PIP_HEIGHT / 4f) {
                    mMoveLevel = true;//触发上升
                    mUpLevel = true;
                } else if (event.getY() > getHeight() - EditValueUtils.PIP_HEIGHT / 4f) {
                    mMoveLevel = true;//触发下降
                    mUpLevel = false;
                } else {
                    mMoveLevel = false;
                    mMoveLeveling = false;
                }

                if (mSpeed != 0) {
                    if (!mFastIng) {
                        mFastIng = true;
                        mHandler.removeMessages(FAST_MOVE);
                        mHandler.sendEmptyMessage(FAST_MOVE);
                    }
                } else {
                    mFastIng = false;
                    changeTrim();
                    invalidate();
                }
            }
            return false;//表示当前正在移动左右或者手柄
        } else {
            // Without a handle or long press, a mostly vertical drag scrolls levels. moveY is the
            // scroll at the press plus the upward finger travel, clamped to 0..(mLevel - 2) ×
            // PIP_HEIGHT, so with mLevel 2 it stays at 0.
            if (mIsMoveY || Math.abs(event.getX() - mDownX) < Math.abs(event.getY() - mDownY)) {
                mIsMoveY = true;
                int moveY = (int) (mChangeYTemp + mDownY - event.getY());

                moveY = Math.max(0, Math.min(moveY, (mLevel - 2) * EditValueUtils.PIP_HEIGHT));
                setStartY(moveY);
                invalidate();
                return false;
            } else if (mMoveStatue == MOVE_NO &&
                    ((Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10) || (System.currentTimeMillis() - mDownTime > 500))) {
                // A horizontal drag past 10 px, or any touch held over 500 ms, is handed to the
                // container's horizontal scroll.
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }

        return false;
    }

    /**
     * 纵向滚动到指定层级
     *
     * @param y 层级
     */
    private void moveLevel(int y) {

        // Clamps the level to 0..mLevel - 2 before scrolling: with mLevel 4, a request for 5
        // scrolls to 2 × PIP_HEIGHT.
        if (y > mLevel - 2) {
            y = mLevel - 2;
        } else if (y < 0) {
            y = 0;
        }

        setStartY(y * EditValueUtils.PIP_HEIGHT);
        invalidate();
    }

    /**
     * 根据当前状态去判断 移动 还是 修剪触摸事件
     *
     * @param event
     */
    private void onActionUp(MotionEvent event) {

        // Release stops both Handler loops before anything is committed, so no late step changes
        // the item after apply.
        mFastIng = false;
        mMoveLeveling = false;
        mHandler.removeMessages(FAST_MOVE);
        mHandler.removeMessages(LEVEL_MOVE);

        if (mMoveStatue != MOVE_NO) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_UP);

                // Only a gesture that changed the item is committed. A move applies with true and
                // tells the listener the level may have changed; a trim applies with false.
                if (mChange) {
                    if (mMoveStatue == MOVE_LONG) {
                        onOverallMove(mTimeDataInfo);

                        // mLevel is recomputed from all items, since a move may have changed
                        // levels.
                        mLevel = 2;
                        for (int i = 0; i < mDataInfoList.size(); i++) {
                            TimeDataInfo data = getDataInfo(i);
                            mLevel = Math.max(data.getLevel(), mLevel);
                        }

                    } else {
                        onTrimMove(mTimeDataInfo);
                    }
                    if (mLongPress) {
                        mLongPress = false;
                        setSelect(-1);
                    }

                    // After auto-scroll the playhead is reported at the trimmed edge, or for a
                    // move at the time under the finger; otherwise it is reported at the current
                    // playhead.
                    if (mIsFastMove) {
                        if (mMoveStatue == MOVE_LEFT) {
                            mListener.onUp((int) mTimeDataInfo.getTimelineStart());
                        } else if (mMoveStatue == MOVE_RIGHT) {
                            mListener.onUp((int) mTimeDataInfo.getTimelineEnd());
                        } else if (mMoveStatue == MOVE_LONG) {
                            mListener.onUp((int) ((event.getX() - mScreenWidth / 2f) / EditValueUtils.THUMB_WIDTH
                                    * Utils.s2ms(EditValueUtils.ITEM_TIME)));
                        }
                    } else
                        mListener.onUp(mListener.getCurrentPosition());
                }
            }
        }

        if (mLongPress) {
            setSelect(-1);
            mLongPress = false;
        }

        mIsFastMove = false;

        mListener.maxLevel(false);
        mMoveStatue = MOVE_NO;

        // The track length goes back to the listener's duration, undoing growth from dragging past
        // the end, and the width is relaid out.
        if (mListener.getDuration() != mMaxTime) {
            mMaxTime = mListener.getDuration();
            mListener.changeWidth(mMaxTime);
            requestLayout();
        }

        invalidate();
        mMoveX = 0;
    }

    private void onOverallMove(TimeDataInfo info) {
        // A step is saved, then the item's data is applied, then a draft is saved, in that order.
        saveStep(info.getType());
        info.apply(true);
        mListener.onChangeLevel();
        saveDraft(info.getType());
    }

    private void onTrimMove(TimeDataInfo info) {
        saveStep(info.getType());
        info.apply(false);
        saveDraft(info.getType());
    }

    private void saveStep(int type) {
        if (mListener != null) {
            mListener.saveStep(type);
        }
    }

    private void saveDraft(int type) {
        if (mListener != null) {
            mListener.saveDraft(type);
        }
    }

    /**
     * 判断触碰是否在rectf内
     *
     * @param x
     * @param y
     * @param rectF
     * @return
     */
    private boolean isContains(float x, float y, RectF rectF) {
        // Touch area is the rect widened by RADIUS + 5 = 15 px on each side, with no vertical
        // slack. A zeroed rect can never match, since top < y < bottom is then impossible.
        return rectF.left - RADIUS - 5 < x && rectF.right + RADIUS + 5 > x
                && rectF.top < y && rectF.bottom > y;
    }


    private TimeDataInfo getDataInfo(int index) {
        return getDataInfo(index, false);
    }

    /**
     * Never returns null unless absolute is true. An index out of range falls back to item 0, or
     * to a new empty sticker when the list is empty, which correctionLevel and correction rely on.
     */
    private TimeDataInfo getDataInfo(int index, boolean absolute) {
        if ((index >= 0 && index < mDataInfoList.size())) {
            TimeDataInfo dataInfo = mDataInfoList.get(index);

            return dataInfo;
        } else {
            if (!absolute) {
                if (mDataInfoList.size() > 0) {
                    return mDataInfoList.get(0);
                }

                return new TimeDataSticker(mContext, new StickerInfo(), 0);
            } else
                return null;
        }
    }

    public void start(EditDataHandler handler, TimeDataInfo info) {
        if (handler == null) {
            return;
        }

        // Clears the selection before the list is replaced, so no selection flag is left on the
        // old items.
        setSelect(-1);//显示全部

        ArrayList<TimeDataInfo> array = handler.getTimeData();
        mLevel = 2;
        // The track starts at the listener's duration minus the handler's theme tail and grows to
        // the latest item end. mListener must be set before this call.
        mMaxTime = mListener.getDuration() - handler.getThemeLast();
        mDataInfoList.clear();
        if (array != null) {
            mDataInfoList.addAll(array);
        }

        ArrayList<TimeDataInfo> timeSelects = new ArrayList<>();

        //计算最大level
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo data = getDataInfo(i);
            data.setStartY(mStartY);

            // Items with a negative level are set aside and placed on level 0 after all the
            // others, and count toward mMaxTime and mLevel the same way.
            if (data.getLevel() < 0) {
                timeSelects.add(data);
            } else {
                //重新计算最大长度时间
                int left = calculationWidth(data.getTimelineStart());
                int right = calculationWidth(data.getTimelineEnd());

                data.setRealLevel(data.getLevel());
                mMaxTime = Math.max(mMaxTime, data.getTimelineEnd());
                mLevel = Math.max(data.getLevel(), mLevel);

                data.setShowRectF(left, 0, right, 0 + EditValueUtils.PIP_HEIGHT);
            }
        }

        for (int i = 0; i < timeSelects.size(); i++) {
            TimeDataInfo data = timeSelects.get(i);
            data.setLevel(0);//重新计算最大长度时间
            int left = calculationWidth(data.getTimelineStart());
            int right = calculationWidth(data.getTimelineEnd());

            data.setRealLevel(data.getLevel());
            mMaxTime = Math.max(mMaxTime, data.getTimelineEnd());
            mLevel = Math.max(data.getLevel(), mLevel);

            data.setShowRectF(left, 0, right, 0 + EditValueUtils.PIP_HEIGHT);
        }

        // The listener hears of the new length only when items reach past the base duration.
        if (mMaxTime > mListener.getDuration() - handler.getThemeLast() && mListener != null)
            mListener.onMaxTime(mMaxTime);

        this.mTimeDataInfo = info;
        invalidate();
    }

    public void recycler() {
        // After this the Handler and the list are null, so it must be the last call on the view;
        // any later touch or selection call would dereference them.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (mHandLeft != null) {
            mHandLeft.recycle();
            mHandLeft = null;
        }
        if (mHandRight != null) {
            mHandRight.recycle();
            mHandRight = null;
        }

        if (mDrawablePosition != null) {
            mDrawablePosition.recycle();
            mDrawablePosition = null;
        }

        mDataInfoList.clear();
        mDataInfoList = null;
    }


    /**
     * Replaces the item at index, keeping the old rect, the current vertical scroll and its
     * selection flag; an index out of range is ignored.
     */
    public void setDataItem(TimeDataInfo dataInfo, int index) {
        if (index >= mDataInfoList.size() || index < 0) {
            return;
        }

        RectF rectF = mDataInfoList.get(index).getShowRectF();
        dataInfo.setShowRectF(rectF);
        dataInfo.setStartY(mStartY);
        dataInfo.setSelected(mIndex == index);
        mDataInfoList.set(index, dataInfo);

        invalidate();
    }

    /**
     * Returns the selected item, or null when nothing is selected or the list is empty.
     */
    public TimeDataInfo<Object> getCurrentData() {
        if (mDataInfoList.size() <= 0) {
            return null;
        }

        if ((mIndex >= 0 && mIndex < mDataInfoList.size())) {
            return getDataInfo(Math.min(mDataInfoList.size(), Math.max(0, mIndex)));
        }

        return null;
    }

    /**
     * Adds the ending length to the track; it takes effect at the next measure, and onActionUp
     * resets mMaxTime to the duration.
     */
    public void setEnding() {
        mMaxTime += Utils.s2ms(EditValueUtils.ENDING_TIME);
    }

    /**
     * Makes the item at index the edited and drawn one, restores it and rebuilds its rect from its
     * times. mMaxTime and mLevel can only grow here.
     */
    public void update(int index) {
        if (index >= mDataInfoList.size() || index < 0) {
            return;
        }

        mTimeDataInfo = mDataInfoList.get(index);
        mTimeDataInfo.restore();
        mTimeDataInfo.setStartY(mStartY);
        //重新计算最大长度时间
        int left = calculationWidth(mTimeDataInfo.getTimelineStart());
        int right = calculationWidth(mTimeDataInfo.getTimelineEnd());

        mTimeDataInfo.setRealLevel(mTimeDataInfo.getLevel());
        mMaxTime = Math.max(mMaxTime, mTimeDataInfo.getTimelineEnd());
        mLevel = Math.max(mTimeDataInfo.getLevel(), mLevel);

        mTimeDataInfo.setShowRectF(left, 0, right, 0 + EditValueUtils.PIP_HEIGHT);

        invalidate();
    }

    /**
     * Delegates to the selected item's own delete and returns its result, or -1 with no selection.
     * The list itself is not changed here.
     */
    public int delete() {
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return -1;
        }

        return getDataInfo(mIndex).delete();
    }

    /**
     * Public selection that also notifies the listener, unlike setSelect; selecting the current
     * index again does nothing.
     */
    public void setIndex(int index) {
        if (mIndex == index)
            return;

        setSelect(index);

        if (mListener != null) {
            mListener.setIndex(index);
        }

        invalidate();
    }

    /**
     * mIndex is assigned only here. Every item's selected flag is updated, so -1 clears all flags;
     * mTimeDataInfo is left as it is.
     */
    private void setSelect(int index) {
        this.mIndex = index;

        for (int i = 0; i < mDataInfoList.size(); i++) {
            mDataInfoList.get(i).setSelected(i == mIndex);
        }
    }

    public void setListener(OnThumbNailListener listener) {
        mListener = listener;
    }

    public void setStartY() {
        setStartY(0);
    }

    /**
     * Each item gets the new offset because items hit-test and draw relative to it.
     */
    public void setStartY(int startY) {
        mStartY = startY;

        for (TimeDataInfo dataInfo : mDataInfoList) {
            dataInfo.setStartY(mStartY);
        }
    }

    public void setBtnKeyframe(ImageView ivKeyFrame) {
        mBtnKeyframe = ivKeyFrame;
    }

    public void setKeyFrame(int addKeyFrame, int deleteKeyFrame) {
        this.addKeyFrame = addKeyFrame;
        this.deleteKeyFrame = deleteKeyFrame;
    }

    /**
     * Redraws only when the selected item reports that its keyframe state changed at that time.
     */
    public void freshKeyframe(int time) {
        if ((mIndex < 0 || mIndex >= mDataInfoList.size()))
            return;

        if (mDataInfoList.get(mIndex).isFreshKeyframe(time))
            invalidate();
    }

    /**
     * Selects the item with the given id, makes it the edited one, notifies the listener and
     * scrolls vertically to its level. An id that is already selected changes nothing.
     */
    public void setSelectId(int id) {
        boolean find = false;

        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo timeDataInfo = getDataInfo(i);

            if (timeDataInfo.getId() == id) {
                if (i != mIndex) {
                    setSelect(i);
                    mTimeDataInfo = timeDataInfo;

                    mListener.onIndex(mIndex, mDataInfoList.get(mIndex).getType(), id);
                    moveLevel(getDataInfo(mIndex).getLevel());
                }

                find = true;
                break;
            }
        }

        // An unknown id clears the selection and reports index -1 and type 0; mTimeDataInfo keeps
        // its previous item.
        if (!find) {
            setSelect(-1);

            mListener.onIndex(-1, 0, -1);

            invalidate();
        }
    }
}
