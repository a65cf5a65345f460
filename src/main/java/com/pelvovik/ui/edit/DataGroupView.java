/*
 * Draws the timed overlay items of the editor timeline as rectangles on stacked rows, and lets the
 * user select them, drag their left or right handles to trim, or long-press and drag them along
 * time and between rows. Touches reach a GestureDetector for taps, double taps and long presses,
 * and then actionDown, actionMove and onActionUp, which set mMoveStatue. Each move step runs
 * changeTrim, which turns the pixel drag into milliseconds, clamps it, pushes it off same-row
 * neighbours and snaps edges through correction. A Handler loop auto-scrolls while the finger sits
 * near a screen edge and shifts rows while the item is held near the top or bottom. setListener
 * must come before start, which loads the items and lays out their rows; in the non-deluxe,
 * non-pad mode a single item, mTimeDataInfo, is edited and drawn instead.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.timedata.TimeDataCollage;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Scene;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DataGroupView extends View {
    /**
     * Snap distance in ms: an edge within this of a target snaps to it. It is also the item length
     * at or below which auto-scroll stops during a trim.
     */
    public static final int CORRECTION_TIME = 100;//校准时间
    /**
     * Corner radius of drawn rects in px, and also the horizontal distance in px a handle must be
     * dragged before trimming starts.
     */
    public static final int RADIUS = 10;
    /**
     * Space in px around the text inside the time bubble drawn by drawDialogTime.
     */
    public static final int TIME_PADDING = 20;

    /**
     * Drag states held in mMoveStatue: none, left handle, right handle, and whole-item move after
     * a long press.
     */
    public static final int MOVE_NO = 0;
    public static final int MOVE_LEFT = 1;
    public static final int MOVE_RIGHT = 2;
    public static final int MOVE_LONG = 3;

    /**
     * Shortest item length in ms that a left or right trim may leave.
     */
    private static final int TRIM_TIME_MIN = 100;

    private Context mContext;
    private int mScreenWidth;

    private Paint mPaint, mStrokePaint, mFullPaint, mDataPaint, mTimePaint, mShadowPaint;
    private Xfermode mXfermode;
    private Bitmap mHandLeft, mHandRight;
    private Bitmap mDrawablePosition;
    private float mDownX, mDownY;
    /**
     * Position of the selected item in mDataInfoList, or -1 when none; most methods check the
     * range before using it.
     */
    private int mIndex = -1;

    /**
     * Highest row an item may be placed on by the layout loops and changeTrim.
     */
    public static final int MAX_LEVEL = 100;
    /**
     * Handler message codes for the auto-scroll loop and the row-change loop.
     */
    private static final int FAST_MOVE = 31;
    private static final int LEVEL_MOVE = 32;
    /**
     * Items on the timeline; each one's row comes from its level and its pixel rect from its
     * showRectF.
     */
    private ArrayList<TimeDataInfo> mDataInfoList = new ArrayList<>();


    private final RectF mSelectRect = new RectF();
    private final RectF mSelectMode = new RectF();
    /**
     * mLeftRect and mRightRect are the handle hit areas, written in drawHand and read by
     * actionDown and the tap handler; mPositionRect holds the time bubble.
     */
    private final RectF mLeftRect = new RectF(), mRightRect = new RectF(),
            mPositionRect = new RectF();
    private float mTimeHeight;
    private RectF mShadowRect = new RectF();
    private final RectF mTimeRectF = new RectF();
    private final Rect mTextRect = new Rect();
    private final DecimalFormat mDf = new DecimalFormat("0.0");
    private OnThumbNailListener mListener;

    /**
     * Timeline length in ms; it bounds right-side drags and sets the measured width.
     */
    private int mMaxTime = 0;
    /**
     * Item edited when neither deluxe nor pad is on; setSelectId and update also assign it.
     */
    private TimeDataInfo mTimeDataInfo;

    private HorizontalEditMenuView mHeKeyframe;
    private ImageView mBtnKeyframe;
    private int addKeyFrame;//添加关键帧图片
    private int deleteKeyFrame;//删除关键帧图片

    /**
     * Highest row in use, kept at least 2; it bounds vertical scrolling and row moves.
     */
    private int mLevel = 2;//可操作层级
    private boolean isDeluxe = true;
    private boolean isPad = true;
    //编辑状态
    private int mMoveStatue = MOVE_NO;
    /**
     * A press that lasts over 500 ms without grabbing a handle is handed to the scroll view as a
     * scroll.
     */
    private long mDownTime = 0;
    /**
     * Drag since the down event, in view px; the FAST_MOVE loop also adds its steps to mMoveX.
     */
    private float mMoveX = 0, mMoveY = 0;
    /**
     * Item rect at the start of a long press, put back when a drag ends overlapping another item.
     */
    private final RectF mTempRect = new RectF();
    /**
     * mStartY is the vertical row scroll in px; mChangeYTemp is its value at the down event.
     */
    private int mStartY = 0, mChangeYTemp = 0;
    /**
     * mTriggerFast latches once the finger reaches an edge zone. mIsFastMove records that
     * auto-scroll moved the parent, which turns off playhead snapping and changes what onUp
     * reports.
     */
    private boolean mTriggerFast = false, mIsFastMove = false;
    /**
     * mSpeed runs from -1 to 1 and gives the auto-scroll direction and rate; mFastTemp is the
     * finger's raw x travel on screen.
     */
    private float mSpeed = 0, mFastTemp = 0;
    private boolean mFastIng = false;//快速移动
    /**
     * Parent scroll x captured at the down event.
     */
    private int mScrollTo = 0;

    private float mDownRawTemp = 0;

    private boolean mAllowFastMove = true;//是否允许快速移动
    /**
     * mMoveLevel is true while the finger is in the top or bottom band; mMoveLeveling is true
     * while the LEVEL_MOVE loop is active.
     */
    private boolean mMoveLevel = false, mMoveLeveling = false;//上移调整层级
    private boolean mUpLevel = false;//向上拖动
    /**
     * Rows scrolled by the LEVEL_MOVE loop during this drag, added into the row that changeTrim
     * computes.
     */
    private int mLevelMoveY = 0;

    /**
     * True only when the long press began with nothing selected, so that release clears the
     * selection again.
     */
    private boolean mLongPress = false;//长按标记
    /**
     * Set once changeTrim has run in this gesture; only then does release commit or roll back the
     * item.
     */
    private boolean mChange = false;
    private boolean mIsMoveY = false;

    /**
     * Result of the item's isCanMove() during a drag; when false, actionMove refuses every move
     * event.
     */
    private boolean mIsCanMove = false;
    /**
     * Which handle drawHand shows with its highlighted bitmap.
     */
    private boolean mMoveLeft = false;
    private boolean mMoveRight = false;

    /**
     * Runs two self-reposting loops on the looper of the thread that built the view. FAST_MOVE
     * repeats with no delay while mFastIng holds, nudging the drag and scrolling the parent.
     * LEVEL_MOVE repeats every 800 ms while mMoveLeveling holds, moving the dragged item one row.
     * Each loop stops by not reposting, and onActionUp removes any pending message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == FAST_MOVE && mFastIng) {
                // Each tick advances the drag by mSpeed * 40 px; at mSpeed -0.5 the edge moves 20
                // px left per tick, so the rate follows how deep the finger sits in the edge zone.
                mMoveX += mSpeed * 40;

                // Stops the loop once the parent's scroll target would fall below zero.
                if (mScrollTo + mMoveX - mFastTemp < 0) {
                    return false;
                }
                if (mIndex >= 0 && mIndex < mDataInfoList.size()) {

                    changeTrim();
                    invalidate();
                    if (mFastIng && mAllowFastMove) {
                        TimeDataInfo info;
                        if (isDeluxe || isPad) info = getDataInfo(mIndex);
                        else info = mTimeDataInfo;
                        boolean canAdvance = true;
                        // Stops advancing when the edge can go no further. For the left handle
                        // this is an item length at most CORRECTION_TIME or an end at or before 0.
                        // For the right handle it is a length at most CORRECTION_TIME or an end at
                        // or past mMaxTime. For a whole move it is a start at or before 0 or an
                        // end at or past mMaxTime.
                        if (mMoveStatue == MOVE_LEFT) {
                            if (info.getTime() <= CORRECTION_TIME || info.getTimelineEnd() <= 0) {
                                canAdvance = false;
                            }
                        } else if (mMoveStatue == MOVE_RIGHT) {
                            if (info.getTime() <= CORRECTION_TIME || info.getTimelineEnd() >= mMaxTime) {
                                canAdvance = false;
                            }
                        } else if (mMoveStatue == MOVE_LONG) {
                            if (info.getTimelineStart() <= 0 || info.getTimelineEnd() >= mMaxTime) {
                                canAdvance = false;
                            }
                        }
                        if (canAdvance) {
                            mIsFastMove = true;
                            // Scrolls the parent to mScrollTo plus the part of mMoveX that the
                            // finger's own on-screen travel (mFastTemp) does not account for, so
                            // the content slides under a finger held still. Playback is then
                            // sought to the new scroll progress.
                            mListener.getScroll().appScrollTo((int) (mScrollTo + mMoveX - mFastTemp), true);
                            mListener.onSeekTo(mListener.getScroll().getProgress(), false);
                            // Removing before sending keeps only one FAST_MOVE message queued.
                            mHandler.removeMessages(FAST_MOVE);
                            mHandler.sendEmptyMessage(FAST_MOVE);
                        } else {
                            return false;
                        }
                    } else {
                        mAllowFastMove = true;
                    }
                }
            } else if (msg.what == LEVEL_MOVE && mMoveLeveling) {

                // Row changes exist only in the multi-row mode.
                if (isDeluxe || isPad) {
                    moveLevel();
                }
                if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                    if (mMoveLeveling) {
                        // Once the item is on row mLevel + 1, one past the highest row in use, the
                        // listener is told the limit is reached and the loop ends; otherwise it
                        // repeats after 800 ms.
                        if (getDataInfo(mIndex).getLevel() >= mLevel + 1) {
                            mListener.maxLevel(true);
                            return false;
                        } else {
                            mListener.maxLevel(false);
                            mHandler.removeMessages(LEVEL_MOVE);
                            mHandler.sendEmptyMessageDelayed(LEVEL_MOVE, 800);
                        }
                    }
                }
            }
            return false;
        }
    });

    public DataGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private GestureDetector mGestureDetector;

    private void init(Context context) {

        // Both flags are assigned only here, so they fix for the view's life whether it shows many
        // rows (deluxe or pad) or a single item.
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();

        mContext = context;
        // On pad the usable width is the longer screen side minus the edit menu width, whatever
        // the orientation. The row height PIP_HEIGHT, a static shared by every row computation in
        // this view, is also set to 30 dp here.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mScreenWidth = CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH;
            } else {
                mScreenWidth = CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
            }
            EditValueUtils.PIP_HEIGHT = CoreUtils.dip2px(context, 30);
        } else {
            mScreenWidth = CoreUtils.getMetrics().widthPixels;
        }
        // DST_OUT makes drawing with mPaint erase from the layer saved in drawHand instead of
        // painting onto it.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mPaint.setStyle(Paint.Style.STROKE);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(2);
        mStrokePaint.setColor(ContextCompat.getColor(context, R.color.pad_bg_color_20));
        mStrokePaint.setStyle(Paint.Style.STROKE);

        // Only the horizontal extent is set here; drawHand widens right to the view width on each
        // frame, while top and bottom stay 0.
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
        mTimePaint.setColor(ContextCompat.getColor(context, R.color.white));
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextSize(CoreUtils.dip2px(context, 10));
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        // Label height is the font's ascent-to-descent span plus 20 %.
        mTimeHeight = measureTextHeight(mTimePaint) * 1.2f;

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(6);
        mShadowPaint.setColor(ContextCompat.getColor(context, R.color.pad_bg_color_20));
        mShadowPaint.setStyle(Paint.Style.STROKE);

        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left);
        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right);

        mDrawablePosition = BitmapFactory.decodeResource(getResources(), R.drawable.edit_duration_bg_white);

        // onTouchEvent hands this detector every single-pointer event before its own handling.
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width covers the whole timeline at THUMB_WIDTH px per ITEM_TIME, plus one screen
        // width that gives the half-screen margins calculationWidth adds at each end. Example:
        // with s2ms(ITEM_TIME) 1000, THUMB_WIDTH 100 and mMaxTime 12340 ms, the content is
        // ceil(1234) = 1234 px plus the screen width.
        if (mMaxTime > 0) {
            setMeasuredDimension(
                    (int) Math.ceil(1.0f * mMaxTime / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH) + CoreUtils.getMetrics().widthPixels,
                    heightMeasureSpec);
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Snaps the dragged edge of the selected item onto a nearby point after changeTrim has placed
     * it, writing the timeline value and the matching showRectF edge. `info` is the copy taken
     * before this step, so its start and end tell whether the edge was already snapped. vibration
     * fires only when the old value lay outside the snap window, giving one buzz per new snap.
     * Candidates are tried in order and the first within CORRECTION_TIME wins: playhead, timeline
     * ends, same-row neighbour edges, other-row item edges, then scene boundaries.
     */
    private void correction(TimeDataInfo info) {//校正
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return;
        }
        TimeDataInfo infoNumCur;
        if (isDeluxe || isPad) {
            infoNumCur = getDataInfo(mIndex);
        } else {
            infoNumCur = mTimeDataInfo;
        }
        RectF rf = infoNumCur.getShowRectF();

        int time = mListener.getCurrentPosition();
        int duration = mListener.getDuration();

        int start = infoNumCur.getTimelineStart();
        int end = infoNumCur.getTimelineEnd();

        int startOld = info.getTimelineStart();
        int endOld = info.getTimelineEnd();


        // An edge already exactly on the playhead or on the total duration is left as it is, and
        // no other snap is tried.
        if (time == start || time == end) {
            return;
        }
        if (duration == start || duration == end) {
            return;
        }
        if (mMoveStatue == MOVE_LEFT) {//左侧
            // Playhead snapping is skipped during auto-scroll, when the FAST_MOVE loop is seeking
            // the playhead along with the scroll. Example: playhead 5000 and left edge dragged to
            // 4930 gives |5000 - 4930| = 70 < 100, so the start becomes 5000.
            if (Math.abs(time - start) < CORRECTION_TIME && !mIsFastMove) {
                if (Math.abs(time - startOld) > CORRECTION_TIME) {
                    vibration();
                }
                infoNumCur.setTimelineStart(time);
                rf.left = calculationWidth(infoNumCur.getTimelineStart());
                return;
            } else if (start < CORRECTION_TIME) {
                if (startOld > CORRECTION_TIME) {
                    vibration();
                }
                infoNumCur.setTimelineStart(0);
                rf.left = calculationWidth(infoNumCur.getTimelineStart());
                return;
            }
        } else if (mMoveStatue == MOVE_RIGHT) {//右侧
            if (Math.abs(time - end) < CORRECTION_TIME && !mIsFastMove) {
                if (Math.abs(time - endOld) > CORRECTION_TIME) {
                    vibration();
                }
                infoNumCur.setTimelineEnd(time);
                rf.right = calculationWidth(infoNumCur.getTimelineEnd());
                return;
            } else if (Math.abs(duration - end) < CORRECTION_TIME) {
                if (Math.abs(duration - endOld) > CORRECTION_TIME) {
                    vibration();
                }
                infoNumCur.setTimelineEnd(duration);
                rf.right = calculationWidth(infoNumCur.getTimelineEnd());
                return;
            }
        } else if (mMoveStatue == MOVE_LONG) {//中间
            if (!mIsFastMove) {
                // A whole move snaps whichever end is near the playhead and keeps the length from
                // getTime(): start 4950, length 2000 and playhead 5000 give 5000 to 7000.
                if (Math.abs(time - start) < CORRECTION_TIME) {
                    if (Math.abs(time - startOld) > CORRECTION_TIME) {
                        vibration();
                    }
                    int timer = infoNumCur.getTime();
                    infoNumCur.setTimelineStart(time);
                    infoNumCur.setTimelineEnd(time + timer);
                    rf.left = calculationWidth(infoNumCur.getTimelineStart());
                    rf.right = calculationWidth(infoNumCur.getTimelineEnd());
                    return;
                } else if (Math.abs(time - end) < CORRECTION_TIME) {
                    if (Math.abs(time - endOld) > CORRECTION_TIME) {
                        vibration();
                    }

                    int timer = infoNumCur.getTime();
                    infoNumCur.setTimelineEnd(time);

                    infoNumCur.setTimelineStart(time - timer);
                    rf.left = calculationWidth(infoNumCur.getTimelineStart());
                    rf.right = calculationWidth(infoNumCur.getTimelineEnd());
                    return;
                }
            }

            // Pinning to the timeline ends applies even during auto-scroll, and the right end is
            // checked before the left.
            if (Math.abs(duration - end) < CORRECTION_TIME) {//右侧滑动至边缘

                if (Math.abs(duration - endOld) > CORRECTION_TIME) {
                    vibration();
                }
                infoNumCur.setTimelineStart(duration - infoNumCur.getTime());
                infoNumCur.setTimelineEnd(duration);
                rf.left = calculationWidth(infoNumCur.getTimelineStart());
                rf.right = calculationWidth(infoNumCur.getTimelineEnd());
                return;
            } else if (start < CORRECTION_TIME) {//左侧边缘

                if (startOld > CORRECTION_TIME) {
                    vibration();
                }
                int timer = infoNumCur.getTime();
                infoNumCur.setTimelineStart(0);
                infoNumCur.setTimelineEnd(timer);
                rf.left = calculationWidth(infoNumCur.getTimelineStart());
                rf.right = calculationWidth(infoNumCur.getTimelineEnd());
                return;
            }
        }

        // Same-row neighbours: a left handle snaps to a neighbour's end, a right handle to a
        // neighbour's start, and a moved item to either one, keeping its length.
        TimeDataInfo infoNum;
        //吸附功能，其他轨道
        for (int i = 0; i < mDataInfoList.size(); i++) {
            infoNum = getDataInfo(i);
            if (mIndex == i || infoNumCur.getLevel() != infoNum.getLevel()) {
                continue;
            }
            if (mMoveStatue == MOVE_LEFT) {//尾部吸附

                int endNum = infoNum.getTimelineEnd();
                if (Math.abs(start - endNum) < CORRECTION_TIME) {
                    if (Math.abs(startOld - endNum) >= CORRECTION_TIME) {
                        vibration();
                    }
                    infoNumCur.setTimelineStart(endNum);
                    rf.left = calculationWidth(infoNumCur.getTimelineStart());
                    return;
                }
            } else if (mMoveStatue == MOVE_RIGHT) {//头部吸附
                int startJ = infoNum.getTimelineStart();
                if (Math.abs(startJ - end) < CORRECTION_TIME) {
                    if (Math.abs(startJ - endOld) >= CORRECTION_TIME) {
                        vibration();
                    }
                    infoNumCur.setTimelineEnd(startJ);
                    rf.right = calculationWidth(infoNumCur.getTimelineEnd());
                    return;
                }
            } else if (mMoveStatue == MOVE_LONG) {//左侧吸附


                int endNum = infoNum.getTimelineEnd();
                if (Math.abs(start - endNum) < CORRECTION_TIME) {
                    //头吸附尾
                    if (Math.abs(startOld - endNum) >= CORRECTION_TIME) {
                        vibration();
                    }
                    int timer = infoNumCur.getTime();
                    infoNumCur.setTimelineStart(endNum);
                    infoNumCur.setTimelineEnd(endNum + timer);
                    rf.left = calculationWidth(infoNumCur.getTimelineStart());
                    rf.right = calculationWidth(infoNumCur.getTimelineEnd());
                    return;
                } else {
                    int startJ = infoNum.getTimelineStart();
                    if (Math.abs(startJ - end) < CORRECTION_TIME) {

                        //尾吸附头
                        if (Math.abs(startJ - endOld) >= CORRECTION_TIME) {
                            vibration();
                        }
                        int timer = infoNumCur.getTime();
                        infoNumCur.setTimelineStart(startJ - timer);
                        infoNumCur.setTimelineEnd(startJ);
                        rf.left = calculationWidth(infoNumCur.getTimelineStart());
                        rf.right = calculationWidth(infoNumCur.getTimelineEnd());
                        return;
                    }
                }
            }
        }
        //相邻轨道也要
        for (int i = 0; i < mDataInfoList.size(); i++) {
            // Items on other rows come next. correctionLevel also lets an edge meet an edge of the
            // same kind, since items on different rows may overlap in time.
            infoNum = getDataInfo(i);
            if (mIndex == i || infoNumCur.getLevel() == infoNum.getLevel()) {
                continue;
            } else {
                if (correctionLevel(info, infoNum.getTimelineStart(), infoNum.getTimelineEnd())) {
                    return;
                }
            }
        }
        //主轨道，片头片尾
        List<Scene> list = mListener.getSceneList();
        // Scene boundaries come from summing the scene durations; for example, scenes converting
        // to 3000 and 4000 ms give spans 0 to 3000 and 3000 to 7000.
        int startNum = 0;
        for (Scene scene : list) {
            int sceneDuration = Utils.s2ms(scene.getDuration());
            if (correctionLevel(info, startNum, startNum + sceneDuration)) {
                return;
            }
            startNum = startNum + sceneDuration;
        }

    }

    /**
     * 吸附功能
     *
     * @param start
     * @param end
     */
    private boolean correctionLevel(TimeDataInfo info, int start, int end) {
        // Tries to snap the selected item's dragged edge to the span start to end taken from
        // another row or a scene. It returns true when it moved something, which makes correction
        // stop looking. A left or right edge may meet either end of the span. A moved item may
        // align start to start, end to end, start to end or end to start, keeping its length. As
        // elsewhere, it buzzes only when the pre-step copy was at least CORRECTION_TIME away.
        TimeDataInfo dataInfo = getDataInfo(mIndex);
        boolean isUp = false;
        RectF rf = dataInfo.getShowRectF();
        int timeStart = dataInfo.getTimelineStart();
        int timeEnd = dataInfo.getTimelineEnd();

        int startOld = info.getTimelineStart();
        int endOld = info.getTimelineEnd();

        if (mMoveStatue == MOVE_LEFT) {//头部吸附
            if (Math.abs(timeStart - start) < CORRECTION_TIME) {
                if (Math.abs(startOld - start) >= CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineStart(start);
                rf.left = calculationWidth(dataInfo.getTimelineStart());
                isUp = true;
            } else if (Math.abs(timeStart - end) < CORRECTION_TIME) {
                if (Math.abs(startOld - end) >= CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineStart(end);
                rf.left = calculationWidth(dataInfo.getTimelineStart());
                isUp = true;
            }
        } else if (mMoveStatue == MOVE_RIGHT) {//尾部吸附
            if (Math.abs(timeEnd - end) < CORRECTION_TIME) {
                if (Math.abs(endOld - end) >= CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineEnd(end);
                rf.right = calculationWidth(dataInfo.getTimelineEnd());
                isUp = true;
            } else if (Math.abs(timeEnd - start) < CORRECTION_TIME) {
                if (Math.abs(endOld - start) >= CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineEnd(start);
                rf.right = calculationWidth(dataInfo.getTimelineEnd());
                isUp = true;
            }
        } else if (mMoveStatue == MOVE_LONG) {//左侧吸附
            if (Math.abs(timeStart - start) < CORRECTION_TIME) {
                if (Math.abs(startOld - start) >= CORRECTION_TIME) {
                    vibration();
                }
                int timer = dataInfo.getTime();
                dataInfo.setTimelineStart(start);
                dataInfo.setTimelineEnd(timer + start);
                rf.left = calculationWidth(dataInfo.getTimelineStart());
                rf.right = calculationWidth(dataInfo.getTimelineEnd());
                isUp = true;
            } else if (Math.abs(timeEnd - end) < CORRECTION_TIME) {
                if (Math.abs(endOld - end) >= CORRECTION_TIME) {
                    vibration();
                }
                int timer = dataInfo.getTime();
                dataInfo.setTimelineStart(end - timer);
                dataInfo.setTimelineEnd(end);
                rf.left = calculationWidth(dataInfo.getTimelineStart());
                rf.right = calculationWidth(dataInfo.getTimelineEnd());
                isUp = true;
            } else if (Math.abs(timeStart - end) < CORRECTION_TIME) {
                if (Math.abs(startOld - end) >= CORRECTION_TIME) {
                    vibration();
                }
                int timer = dataInfo.getTime();
                dataInfo.setTimelineStart(end);
                dataInfo.setTimelineEnd(end + timer);
                rf.left = calculationWidth(dataInfo.getTimelineStart());
                rf.right = calculationWidth(dataInfo.getTimelineEnd());
                isUp = true;
            } else if (Math.abs(timeEnd - start) < CORRECTION_TIME) {
                if (Math.abs(endOld - start) >= CORRECTION_TIME) {
                    vibration();
                }
                int timer = dataInfo.getTime();
                dataInfo.setTimelineStart(start - timer);
                dataInfo.setTimelineEnd(start);
                rf.left = calculationWidth(dataInfo.getTimelineStart());
                rf.right = calculationWidth(dataInfo.getTimelineEnd());
                isUp = true;
            }
        }
        return isUp;
    }


    /**
     * 计算出时间对应位置
     *
     * @param time
     * @return
     */
    private int calculationWidth(int time) {

        // Maps a time in ms to an x in content px, at THUMB_WIDTH px per ITEM_TIME and offset by
        // half of mScreenWidth. Example: with s2ms(ITEM_TIME) 1000, THUMB_WIDTH 100 and a width of
        // 1080, 2500 ms gives 250 + 540 = 790.
        return (int) (time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH) + (mScreenWidth / 2);
    }

    /**
     * Inverse of calculationWidth, clamped at 0: with the same numbers, x = 790 gives 2500 ms and
     * any x left of 540 gives 0.
     */
    private int calculationTime(float x) {

        return (int) Math.max((x - (mScreenWidth / 2f)) / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME), 0);
    }

    /**
     * Handles one ACTION_MOVE. With a handle or a long press active, it updates the drag
     * distances, decides whether edge auto-scroll applies, and then either starts the FAST_MOVE
     * loop or applies the step directly through changeTrim. With nothing active, it scrolls the
     * rows vertically or, once the gesture looks like a horizontal scroll, hands it to the scroll
     * view. A true result makes onTouchEvent return false for this event.
     */
    private boolean actionMove(MotionEvent event) {
        // The item's permission to move is read again on each step, and when it is refused every
        // move event is rejected.
        if (mMoveStatue != MOVE_NO && mIndex >= 0 && mIndex < mDataInfoList.size()) {
            mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_MOVE);
            mIsCanMove = mDataInfoList.get(mIndex).isCanMove();
        }
        if (!mIsCanMove) {
            return true;
        }
        if (mMoveStatue != MOVE_NO) {
            // mMoveX is the drag in view coordinates and mFastTemp the finger's travel on screen;
            // the two differ by how far the parent has scrolled since the down event.
            mMoveX = event.getX() - mDownX;
            mFastTemp = event.getRawX() - mDownRawTemp;

            // Auto-scroll is armed only after the finger reaches the outer sixteenth of the screen
            // on either side (below 67.5 or above 1012.5 px at a width of 1080), and it stays
            // armed for the rest of the gesture.
            if (!mTriggerFast) {
                if (event.getRawX() < mScreenWidth / 16f || event.getRawX() > (mScreenWidth / 16f) * 15) {
                    mTriggerFast = true;
                }
            }
            // Speed is 0 in the middle half and grows linearly toward the edges: from 0 to 1 right
            // of 3/4 width and from -1 to 0 left of 1/4 width. At a width of 1080, raw x 1000
            // gives (1000 - 810) / 270 ≈ 0.70 and raw x 135 gives 135 / 270 - 1 = -0.5.
            if (mTriggerFast) {
                if (event.getRawX() > (mScreenWidth / 4f) * 3) {
                    mSpeed = (event.getRawX() - (mScreenWidth / 4f) * 3) / (mScreenWidth / 4f);
                } else if (event.getRawX() < mScreenWidth / 4f) {
                    mSpeed = event.getRawX() / (mScreenWidth / 4f) - 1;
                } else {
                    mSpeed = 0;
                }
            } else {
                mSpeed = 0;
            }
            if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {
                // A handle reacts only after the finger has moved more than RADIUS px, or once a
                // step has already been applied in this gesture.
                if (Math.abs(mMoveX) > RADIUS || mChange) {
                    if (mSpeed != 0) {
                        // Only one FAST_MOVE loop is started; while it runs, the loop calls
                        // changeTrim instead of this method.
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
            } else if (mMoveStatue == MOVE_LONG) {

                mMoveY = (event.getY() - mDownY);
                // Holding the item within a quarter row of the view's top or bottom arms an upward
                // or downward row change; leaving both bands disarms it.
                if (event.getY() < (EditValueUtils.PIP_HEIGHT / 4f)) {
                    mMoveLevel = true;
                    mUpLevel = true;
                } else if (event.getY() > getHeight() - (EditValueUtils.PIP_HEIGHT / 4f)) {
                    mMoveLevel = true;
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
        } else if (mIsMoveY || Math.abs(event.getX() - mDownX) < Math.abs(event.getY() - mDownY)) {
            //Y轴
            mIsMoveY = true;
            // Dragging up raises mStartY from its value at the down event. Pad allows up to mLevel
            // - 1 rows of scroll and the other layouts mLevel - 2; with mLevel 4 and PIP_HEIGHT
            // 90, the pad limit is 270 px.
            int y = (int) (mChangeYTemp + mDownY - event.getY());

            if (isPad) {
                setStartY(Math.max(0, Math.min(y, EditValueUtils.PIP_HEIGHT * (mLevel - 1))));
            } else {
                setStartY(Math.max(0, Math.min(y, EditValueUtils.PIP_HEIGHT * (mLevel - 2))));
            }
            invalidate();
        } else if (mMoveStatue == MOVE_NO) {
            // Moving more than 10 px in either direction, or pressing longer than 500 ms, turns on
            // interception in the scroll view and refuses the event.
            if (Math.abs(event.getX() - mDownX) > 10 ||
                    Math.abs(event.getY() - mDownY) > 10 || System.currentTimeMillis() - mDownTime > 500) {
                //滑动
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the current drag (mMoveX, mMoveY) to the selected item, starting from the
     * getOldStart, getOldEnd and getOldLevel values of a copy made on entry. It clamps the new
     * range, picks the row, and pushes the edges off same-row neighbours through judgmentCorrect.
     * It then writes the timeline values and showRectF, and finally snaps through correction.
     */
    private synchronized void changeTrim() {
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return;
        }

        mChange = true;
        TimeDataInfo infoNum, infoNumCur;
        if (isDeluxe || isPad) {
            infoNum = getDataInfo(mIndex);
            infoNumCur = infoNum.copy();
        } else {
            infoNum = mTimeDataInfo;
            infoNumCur = mTimeDataInfo.copy();
        }

        // Converts the pixel drag to ms: at THUMB_WIDTH 100 and s2ms(ITEM_TIME) 1000, mMoveX =
        // -150 gives size -1500.
        int size = (int) (mMoveX / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME));
        if (size > 0) {
            // Dragging right while the item already reaches mMaxTime grows the timeline by 20000
            // ms if the item allows a width change; the listener resizes and the view re-measures.
            // onActionUp later sets mMaxTime back to the listener's duration.
            if (infoNum.getTimelineEnd() >= mMaxTime && infoNumCur.isChangeWidth()) {//是否修改总长度
                mMaxTime = mMaxTime + 20000;
                mListener.changeWidth(mMaxTime);
                mListener.onFastMove();
                requestLayout();
                invalidate();
            }
        }

        int startNum = infoNumCur.getOldStart();
        int endNum = infoNumCur.getOldEnd();

        // The row is the whole rows dragged plus the starting row plus the rows scrolled by
        // LEVEL_MOVE, rounded up once the remainder passes half a row. With PIP_HEIGHT 90 and
        // starting row 1, mMoveY 130 gives 2.44, then 2 (remainder 40); 140 gives 2, then 3
        // (remainder 50 > 45).
        int levelInt = (int) Math.max(0, (mMoveY / EditValueUtils.PIP_HEIGHT) + (infoNumCur.getOldLevel() + mLevelMoveY));
        levelInt = Math.min(MAX_LEVEL, levelInt);
        if ((mMoveY % EditValueUtils.PIP_HEIGHT) > (EditValueUtils.PIP_HEIGHT / 2f)) {
            levelInt++;
        }
        // Single-item mode has only row 0.
        if (!isDeluxe && !isPad) {
            levelInt = 0;
        }
        if (mMoveStatue == MOVE_LEFT) {
            // The new start stays at least TRIM_TIME_MIN before the end, no later than the
            // duration and not below 0, and limitStart may then raise it to getTimeMin(). With
            // start 1000 and end 3000, size -1500 gives 0 and size +2500 gives min(3500, 2900) =
            // 2900.
            startNum = limitStart(infoNumCur, Math.max(Math.min(startNum + size, Math.min(endNum - TRIM_TIME_MIN, mListener.getDuration())), 0));
        } else if (mMoveStatue == MOVE_RIGHT) {
            // The new end is capped at mMaxTime and kept at least TRIM_TIME_MIN after the start;
            // limitEnd may then lower it to a positive getTimeMax().
            endNum = limitEnd(infoNumCur, Math.max(Math.min(endNum + size, mMaxTime), startNum + TRIM_TIME_MIN));
        } else if (mMoveStatue == MOVE_LONG) {
            int dur = infoNum.getTime();

            // A whole move shifts both ends and keeps the length getTime() when pinned: start 500,
            // end 2500 and size -800 give start 0 and end 2000. At the far end the range is pinned
            // to mMaxTime minus the length, up to mMaxTime.
            startNum = Math.max(startNum + size, 0);
            endNum = Math.min(endNum + size, mMaxTime);
            if (startNum <= 0) {
                startNum = 0;
                endNum = dur;
            } else if (endNum >= mMaxTime) {
                endNum = mMaxTime;
                startNum = endNum - dur;
            }
            // Entering an edge band starts the LEVEL_MOVE loop after 100 ms, and mMoveLeveling
            // prevents a second start.
            if (mMoveLevel && !mMoveLeveling) {
                mMoveLeveling = true;
                mHandler.removeMessages(LEVEL_MOVE);
                mHandler.sendEmptyMessageDelayed(LEVEL_MOVE, 100);
            }
        }

        // Keeps the row within the three rows now scrolled into view, from mStartY / PIP_HEIGHT up
        // to two more. With mStartY 90 and PIP_HEIGHT 90, row 0 becomes 1 and row 5 becomes 3.
        if (isDeluxe || isPad) {
            //避让
            while (levelInt * EditValueUtils.PIP_HEIGHT < mStartY) {//层级在可见区域上方
                levelInt++;
            }
            while ((levelInt + 1) * EditValueUtils.PIP_HEIGHT > mStartY + EditValueUtils.PIP_HEIGHT * 3) {//层级超出可见区域下方
                levelInt--;
            }
            // Moving to a smaller row number clears the listener's row-limit indication.
            if (infoNum.getLevel() > levelInt) {
                mListener.maxLevel(false);
            }
            infoNum.setLevel(levelInt);
        }

        // The result holds start ms, end ms, left px and right px after being pushed off same-row
        // neighbours; a collage item also takes the left px as its image trim distance.
        int[] size2 = judgmentCorrect(false, mIndex, startNum, endNum);
        infoNum.setTimeLine(size2[0], size2[1]);
        if (mMoveStatue == MOVE_LEFT) {
            if (infoNum instanceof TimeDataCollage) {
                ((TimeDataCollage) infoNum).setImageTrimDistance(size2[2]);
            }
        }
        infoNum.setShowRectF(size2[2], EditValueUtils.PIP_HEIGHT * levelInt, size2[3], EditValueUtils.PIP_HEIGHT * (levelInt + 1));
        // Snapping runs last, so it may overwrite the clamped values written above.
        correction(infoNumCur);

    }


    /**
     * Hit test with 15 px of slack on each horizontal side and none vertically, which widens the
     * narrow handle bitmaps as targets.
     */
    private boolean isContains(float x, float y, RectF rect) {
        return rect.left - 15 < x && rect.right + 15 > x && rect.top < y && rect.bottom > y;
    }

    private long mVibrationTime = 0;


    /**
     * Gives a 40 ms buzz at default amplitude, at most once per 600 ms. Every call that passes the
     * throttle also clears mFastIng, so a snap, a row change or a handle grab halts the FAST_MOVE
     * loop.
     */
    private void vibration() {
        if (System.currentTimeMillis() - mVibrationTime < 2 * 300) {
            //震动时间间隔
            return;
        }
        mVibrationTime = System.currentTimeMillis();
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            mFastIng = false;
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, -1));
        } else {
            vibrator.vibrate(40);
        }
        mFastIng = false;
    }

    /**
     * Multi-row mode draws every unselected item first and the selected one last, so the selected
     * one sits on top, and it sets the keyframe button icon to add or delete from isSelectKey().
     * Single-item mode draws only mTimeDataInfo. Handles are drawn on top in both modes.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDeluxe && !isPad) {
            if (mTimeDataInfo != null) {
                mTimeDataInfo.onDraw(canvas, getWidth(), getHeight());
                mBtnKeyframe.setBackgroundResource(mTimeDataInfo.isSelectKey() ? deleteKeyFrame : addKeyFrame);
            }
        } else {
            //非选中的轨道绘制
            for (int i = 0; i < mDataInfoList.size(); i++) {
                if (mIndex == i) {
                    continue;
                }
                TimeDataInfo dataInfo = mDataInfoList.get(i);
                dataInfo.onDraw(canvas, getWidth(), getHeight());
            }
            //选中的轨道最上层绘制
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                TimeDataInfo timeDataInfo = mDataInfoList.get(mIndex);
                timeDataInfo.setSelected(true);
                timeDataInfo.onDraw(canvas, getWidth(), getHeight());

                if (isPad) {
                    if (mHeKeyframe != null) {
                        mHeKeyframe.setDrawables(timeDataInfo.isSelectKey() ? deleteKeyFrame : addKeyFrame);
                    }
                } else if (mBtnKeyframe != null) {
                    mBtnKeyframe.setBackgroundResource(timeDataInfo.isSelectKey() ? deleteKeyFrame : addKeyFrame);
                }
            }
        }
        //绘制手柄
        drawHand(canvas);
    }


    /**
     * 绘制手柄
     *
     * @param canvas
     */
    private void drawHand(Canvas canvas) {
        // Draws the selection frame, the length label and the trim handles of the selected item,
        // and records the handle hit areas in mLeftRect and mRightRect for actionDown. Each y
        // subtracts mStartY to turn content rows into view positions.
        TimeDataInfo infoNum = null;
        if (isDeluxe || isPad) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                infoNum = getDataInfo(mIndex);
            }
        } else {
            infoNum = mTimeDataInfo;
        }
        if (infoNum == null) {
            return;
        }
        RectF rf = infoNum.getShowRectF();
        // During a long-press move the item gets a translucent fill instead, and the hit areas are
        // emptied so that no handle can be grabbed mid-move.
        if (mMoveStatue == MOVE_LONG) {
            mSelectRect.set(rf.left + 1, rf.top + 4 - mStartY, rf.right - 1, rf.bottom - 4 - mStartY);
            canvas.drawRoundRect(mSelectRect, RADIUS, RADIUS, mFullPaint);
            mLeftRect.set(0, 0, 0, 0);
            mRightRect.set(0, 0, 0, 0);
        } else {
            if (isPad) {
                mSelectRect.set(rf.left, rf.top + 6 - mStartY, rf.right, rf.bottom - 6 - mStartY);
            } else {
                mSelectRect.set(rf.left, rf.top + 4 - mStartY, rf.right, rf.bottom - 4 - mStartY);
            }

            if (mSelectRect.bottom <= 0) {
                return;
            }

            // The layer confines the DST_OUT pass below to what this method drew, and both paths
            // after this point restore it.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mDataPaint, Canvas.ALL_SAVE_FLAG);
            if (isDeluxe || isPad) {
                mShadowRect.set(mSelectRect.left + 3, mSelectRect.top + 2, mSelectRect.right - 3, mSelectRect.bottom - 2);
                canvas.drawRect(mShadowRect, mShadowPaint);

                canvas.drawRect(mSelectRect, mPaint);
            }
            drawTime(canvas, infoNum.getTime(), rf);
            if (infoNum.isDrawHand()) {
                //左边点 左边点绘制在要裁剪的部分左侧
                if (isPad) {
                    // Each handle is drawn at 60 % of its bitmap's width, the left one ending at
                    // the item's left edge and the right one starting at its right edge, so both
                    // sit outside the item. Pad insets them by 8 px and trims less height.
                    mLeftRect.set(rf.left - mHandLeft.getWidth() * 0.6f + 8, rf.top + 4 - mStartY, rf.left + 1, rf.bottom - 4 - mStartY);
                } else {
                    mLeftRect.set(rf.left - mHandLeft.getWidth() * 0.6f + 1, rf.top + 2 - mStartY, rf.left + 1, rf.bottom - 2 - mStartY);
                }

                // The held handle uses a highlighted bitmap, chosen by mMoveLeft and mMoveRight as
                // set in actionDown, onLongPress or setMove.
                if (mMoveLeft) {
                    mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left);
                } else {
                    mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left);
                }
                canvas.drawBitmap(mHandLeft, null, mLeftRect, mPaint);

                //右边点
                float x = rf.right - 1;
                if (isPad) {
                    mRightRect.set(x, rf.top + 4 - mStartY, x + mHandRight.getWidth() * 0.6f - 8, rf.bottom - 4 - mStartY);
                } else {
                    mRightRect.set(x, rf.top + 2 - mStartY, x + mHandRight.getWidth() * 0.6f, rf.bottom - 2 - mStartY);
                }

                if (mMoveRight) {
                    mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right);
                } else {
                    mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right);
                }
                canvas.drawBitmap(mHandRight, null, mRightRect, mPaint);
                // Erases whatever mSelectMode covers from the layer with DST_OUT; its width
                // follows the view, and its top and bottom stay as set in init.
                mPaint.setXfermode(mXfermode);
                mSelectMode.right = getWidth();
                canvas.drawRoundRect(mSelectMode, RADIUS, RADIUS, mPaint);
                mPaint.setXfermode(null);
                canvas.restoreToCount(saveCount);

            } else {
                mLeftRect.set(0, 0, 0, 0);
                mRightRect.set(0, 0, 0, 0);
                mPaint.setXfermode(mXfermode);
                mSelectMode.right = getWidth();
                canvas.drawRoundRect(mSelectMode, RADIUS, RADIUS, mPaint);
                mPaint.setXfermode(null);
                canvas.restoreToCount(saveCount);
            }
        }

    }

    /**
     * 绘制手柄上方的时间提示
     */
    private void drawDialogTime(Canvas canvas, RectF rect) {
        // Draws a time bubble above the held handle. The time under that edge comes from
        // calculationTime, the text is measured, and a background bitmap is sized to it plus
        // TIME_PADDING on each side and twice that in height, ending at the handle's top.
        if (mMoveStatue == MOVE_LEFT) {
            String text = DateTimeUtils.stringForMillisecondTime(Math.max(0, calculationTime(rect.left)), true, true);
            mDataPaint.getTextBounds(text, 0, text.length(), mTextRect);
            mPositionRect.set(mLeftRect.centerX() - mTextRect.width() / 2f - TIME_PADDING,
                    mLeftRect.top - mTextRect.height() - 2 * TIME_PADDING,
                    mLeftRect.centerX() + mTextRect.width() / 2f + TIME_PADDING, mLeftRect.top);
            canvas.drawBitmap(mDrawablePosition, null, mPositionRect, null);
            mDataPaint.setColor(Color.BLACK);
            canvas.drawText(text, mPositionRect.centerX(), mPositionRect.centerY(), mDataPaint);
        } else if (mMoveStatue == MOVE_RIGHT) {
            String text = DateTimeUtils.stringForMillisecondTime(Math.max(0, calculationTime(rect.right)), true, true);
            mDataPaint.getTextBounds(text, 0, text.length(), mTextRect);
            mPositionRect.set(mRightRect.centerX() - mTextRect.width() / 2f - TIME_PADDING,
                    mRightRect.top - mTextRect.height() - 2 * TIME_PADDING,
                    mRightRect.centerX() + mTextRect.width() / 2f + TIME_PADDING, mRightRect.top);
            canvas.drawBitmap(mDrawablePosition, null, mPositionRect, null);
            mDataPaint.setColor(Color.BLACK);
            canvas.drawText(text, mPositionRect.centerX(), mPositionRect.centerY(), mDataPaint);
        }
    }

    /**
     * Draws the item length in seconds with one decimal, e.g. "2.5s", but only when the text plus
     * 30 px of padding fits inside the item.
     */
    private void drawTime(Canvas canvas, int time, RectF rect) {
        if (rect == null || rect.width() == 0)
            return;

        final String text = mDf.format(Utils.ms2s(time)) + "s";
        final float width = 30 + (int) mTimePaint.measureText(text);//文字宽度 + padding
        if (width < rect.width()) {

            // The label sits away from the held handle. When trimming left it goes 150 px right of
            // the left edge, pulled back inside the right edge if needed. For right trims and
            // moves it goes 150 px left of the right edge, kept inside the left edge. When idle it
            // sits flush right. Example: rect 100 to 400, label width 120, trimming left: 250 to
            // 370 fits.
            switch (mMoveStatue) {

                case MOVE_LEFT:
                    mTimeRectF.set(rect.left + 150, rect.bottom - 8 - mTimeHeight, rect.left + width + 150, rect.bottom - 8);
                    if (mTimeRectF.right > rect.right) {
                        mTimeRectF.right = rect.right;
                        mTimeRectF.left = rect.right - width;
                    }
                    break;
                case MOVE_RIGHT:
                case MOVE_LONG:
                    mTimeRectF.set(rect.right - width - 150, rect.bottom - 8 - mTimeHeight, rect.right - 150, rect.bottom - 8);
                    if (mTimeRectF.left < rect.left) {
                        mTimeRectF.left = rect.left;
                        mTimeRectF.right = rect.left + width;
                    }
                    break;
                case MOVE_NO:
                    mTimeRectF.set(rect.right - width, rect.bottom - 8 - mTimeHeight, rect.right, rect.bottom - 8);
                    break;
            }
            // The baseline is the label box's bottom raised by a third of the (negative) ascent,
            // then shifted by mStartY.
            canvas.drawText(text, mTimeRectF.centerX(), mTimeRectF.bottom + mTimePaint.getFontMetrics().ascent / 3 - mStartY, mTimePaint);

        }
    }

    /**
     * 计算绘制字符串高度
     *
     * @param paint
     * @return
     */
    private float measureTextHeight(Paint paint) {
        if (paint == null) {
            return 0;
        }
        // Line height is descent minus ascent; ascent is negative, so this is the full span.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.descent - fm.ascent);
    }

    /**
     * Returns false with no listener or no items, so the touch passes on. Only single-pointer
     * events are processed; others are consumed and ignored. UP and CANCEL both end the gesture
     * through onActionUp, after onChangeTrim tells the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mDataInfoList.size() <= 0) {
            return false;
        }
        int action = event.getAction();
        if (event.getPointerCount() == 1) {
            mGestureDetector.onTouchEvent(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    actionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move event that actionMove refuses is reported as not handled.
                    if (actionMove(event)) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mListener != null) {
                        mListener.onChangeTrim();
                    }
                    onActionUp(event);
                    performClick();
                    break;
            }
        }
        return true;
    }


    /**
     * 点击事件
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * A double tap on the selected item seeks into it when the playhead lies outside, 50 ms
         * inside its start or end, and then opens it for editing. Anywhere else it acts as a
         * single tap. Adding mStartY to the tap y converts it to content rows, matching showRectF.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                TimeDataInfo t = mDataInfoList.get(mIndex);
                if (t.getShowRectF().contains(e.getX(), e.getY() + mStartY)) {
                    if (mListener.getCurrentPosition() < t.getTimelineStart()) {
                        mListener.onSeekTo(t.getTimelineStart() + 50, true);// 跳到起始位置
                    } else if (mListener.getCurrentPosition() > t.getTimelineEnd()) {
                        mListener.onSeekTo(t.getTimelineEnd() - 50, true);// 结束位置
                    }
                    mListener.onEdit(t);//进入编辑
                } else {
                    onSingleTapConfirmed(e);
                }
            } else {
                onSingleTapConfirmed(e);
            }
            return true;
        }


        /**
         * A tap on a keyframe of the selected item wins: playback seeks there and the parent
         * smooth-scrolls by that time's pixel offset. Otherwise, in multi-row mode, a tap outside
         * both handles selects the item under it. Tapping an item already selected clears the
         * selection, except on pad, and a tap on empty space also clears it.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {//单击
            int x = (int) e.getX();
            int y = (int) e.getY();
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {//选中状态
                // A non-negative result is treated as a hit on a keyframe at that time.
                int time = mDataInfoList.get(mIndex).onClickKeyframe(x, y);
                if (time >= 0) {//点击关键帧
                    mListener.onSeekTo(time, false);
                    int scrollX = (int) (1.0f * time / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
                    mListener.getScroll().smoothScrollTo(scrollX, 0);
                    return true;
                }
            }
            if (isDeluxe || isPad) {
                if (!isContains(x, y, mLeftRect) && !isContains(x, y, mRightRect)) {
                    int index = mIndex;
                    int size = mDataInfoList.size();
                    int i;
                    for (i = 0; i < size; i++) {
                        if (mDataInfoList.get(i).getShowRectF().contains(x, y + mStartY)) {//选中状态
                            if (mIndex == i) {//如果相同则取消
                                if (isPad) {
                                    return true;
                                }
                                setSelect(-1);
                            } else {
                                setSelect(i);
                            }
                            break;
                        }
                    }
                    // The loop ran to the end without a hit, so the tap landed on empty space.
                    if (mIndex != -1 && i == size) {//取消
                        setSelect(-1);
                    }
                    // Reports the new index with its item type, or, when the selection was
                    // cleared, with the type of the previously selected item (0 if there was
                    // none).
                    mListener.onIndex(mIndex,
                            mIndex == -1 ? (index >= 0 && index < mDataInfoList.size() ? mDataInfoList.get(index).getType() : 0) : mDataInfoList.get(mIndex).getType(), -1);
                }
            }
            invalidate();
            return true;
        }

        /**
         * A long press on an item selects it and enters MOVE_LONG for whole-item dragging; it is
         * ignored while a handle drag is under way. mLongPress remembers that nothing was selected
         * before, and mTempRect keeps the starting rect so it can be put back on overlap.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (mMoveStatue != MOVE_NO) {
                return;
            }
            boolean flag = (mIndex == -1);

            int x = (int) e.getX();
            int y = (int) e.getY();
            for (int i = 0; i < mDataInfoList.size(); i++) {
                if (mDataInfoList.get(i).getShowRectF().contains(x, y + mStartY)) {//选中状态
                    setSelect(i);
                    break;
                }
            }
            if (mIndex != -1) {
                // 增加移动的震动功能
                mMoveLeft = false;
                mMoveRight = false;
                mLongPress = flag;
                mMoveStatue = MOVE_LONG;
                mDataInfoList.get(mIndex).setMoveStatue(mMoveStatue);
                mTempRect.set(mDataInfoList.get(mIndex).getShowRectF());
                vibration();
                invalidate();
            }
        }
    }

    /**
     * Changes the selection without notifying the listener, keeping each item's selected flag in
     * step with mIndex; -1 clears it.
     */
    private void setSelect(int index) {
        mIndex = index;
        for (int i = 0; i < mDataInfoList.size(); i++) {
            mDataInfoList.get(i).setSelected(i == mIndex);
        }
    }

    /**
     * Public selection change: does nothing when the index is unchanged, otherwise selects,
     * informs the listener and redraws.
     */
    public void setIndex(int index) {
        if (mIndex == index) {
            return;
        }
        setSelect(index);
        if (mListener != null) {
            mListener.setIndex(index);
        }
        invalidate();
    }

    /**
     * Resets all per-gesture state, records where the finger and the parent scroll started, and
     * tests the handle hit areas from the last draw. Hitting one starts a left or right trim at
     * once, with a buzz.
     */
    private void actionDown(MotionEvent event) {
        mChange = false;
        mMoveStatue = MOVE_NO;
        mDownX = event.getX();
        mDownY = event.getY();
        mMoveX = 0;
        mMoveY = 0;
        mDownTime = System.currentTimeMillis();
        mMoveLevel = false;
        mMoveLeveling = false;
        // Vertical row scrolling in actionMove is measured from this starting offset.
        mChangeYTemp = mStartY;
        mLevelMoveY = 0;
        mIsMoveY = false;
        mLongPress = false;
        mAllowFastMove = true;
        mTriggerFast = false;
        mIsFastMove = false;
        mFastTemp = 0;
        mFastIng = false;

        mDownRawTemp = event.getRawX();
        // The FAST_MOVE loop scrolls relative to this position.
        mScrollTo = mListener.getScroll().getScrollX();

        //判断首位裁剪能否移动
        mIsCanMove = true;

        if (isContains(mDownX, mDownY, mLeftRect)) {
            mMoveLeft = true;
            mMoveRight = false;
            mMoveStatue = MOVE_LEFT;
            mListener.onHandle(true);
            vibration();
            invalidate();
        } else if (isContains(mDownX, mDownY, mRightRect)) {
            mMoveStatue = MOVE_RIGHT;
            mMoveLeft = false;
            mMoveRight = true;
            mListener.onHandle(false);
            vibration();
            invalidate();
        }
        if (mMoveStatue != MOVE_NO && mIndex >= 0 && mIndex < mDataInfoList.size()) {
            TimeDataInfo timeDataInfo = mDataInfoList.get(mIndex);
            timeDataInfo.setTouchStatue(TimeDataInfo.TOUCH_STATUE_DOWN);
            timeDataInfo.setMoveStatue(mMoveStatue);
        }
    }

    /**
     * Ends a gesture by stopping both loops. If the drag changed the item, it commits or rolls
     * back the move or trim, recomputes mLevel as the highest row in use (never below 2) and
     * reports a position through onUp. It then clears a long-press selection if needed and sets
     * mMaxTime back to the listener's duration, undoing any growth from changeTrim.
     */
    private void onActionUp(MotionEvent event) {
        mFastIng = false;
        mMoveLeveling = false;
        mHandler.removeMessages(FAST_MOVE);
        mHandler.removeMessages(LEVEL_MOVE);

        if (mMoveStatue != MOVE_NO && mIndex >= 0 && mIndex < mDataInfoList.size()) {
            mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_UP);
            if (mChange) {
                TimeDataInfo timeDataInfo;
                if (isDeluxe || isPad) {
                    timeDataInfo = getDataInfo(mIndex);
                } else {
                    timeDataInfo = mTimeDataInfo;
                }

                if (mMoveStatue == MOVE_LONG) {
                    onOverallMove(timeDataInfo);
                    //同步层级
                    mLevel = 2;
                    for (int i = 0; i < mDataInfoList.size(); i++) {
                        mLevel = Math.max(getDataInfo(i).getLevel(), mLevel);
                    }
                } else {
                    onTrimMove(timeDataInfo);
                }
                if (mLongPress) {
                    mLongPress = false;
                    setSelect(-1);
                }

                // Without auto-scroll the playhead position is reported. After auto-scroll the
                // dragged edge is reported, or for a move the time under the finger, using
                // calculationTime's formula without its clamp at 0.
                if (!mIsFastMove) {
                    mListener.onUp(mListener.getCurrentPosition());
                } else {
                    if (mMoveStatue == MOVE_LEFT) {
                        mListener.onUp(timeDataInfo.getTimelineStart());
                    } else if (mMoveStatue == MOVE_RIGHT) {
                        mListener.onUp(timeDataInfo.getTimelineEnd());
                    } else if (mMoveStatue == MOVE_LONG) {
                        mListener.onUp((int) ((event.getX() - (mScreenWidth / 2f)) / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME)));
                    }
                }

            }
        }
        // Also covers a long press released without any drag step.
        if (mLongPress) {
            setSelect(-1);
            mLongPress = false;
        }
        mIsFastMove = false;
        mListener.maxLevel(false);
        mMoveStatue = MOVE_NO;


        if (mListener.getDuration() != mMaxTime) {
            mMaxTime = mListener.getDuration();
            mListener.changeWidth(mMaxTime);//修改总长度
            requestLayout();
        }
        invalidate();

        mMoveX = 0;
    }

    /**
     * Ends a trim. In multi-row mode, if the item's rect now overlaps another on its row, the item
     * is restored and its rect reset to mTempRect. Otherwise saveStep, apply(false) and saveDraft
     * run in that order.
     */
    private void onTrimMove(TimeDataInfo dataInfo) {
        RectF showRectF = dataInfo.getShowRectF();
        if (overlapping(showRectF.left, showRectF.right, showRectF.top) && (isDeluxe || isPad)) {
            dataInfo.restore();
            dataInfo.setShowRectF(mTempRect);
        } else {
            saveStep(dataInfo.getType());
            dataInfo.apply(false);
            saveDraft(dataInfo.getType());
        }
    }

    /**
     * Same as onTrimMove for a whole move, but with apply(true) and an onChangeLevel notice
     * between apply and saveDraft.
     */
    private void onOverallMove(TimeDataInfo dataInfo) {
        RectF showRectF = dataInfo.getShowRectF();
        if (overlapping(showRectF.left, showRectF.right, showRectF.top) && (isDeluxe || isPad)) {
            dataInfo.restore();
            dataInfo.setShowRectF(mTempRect);
        } else {
            saveStep(dataInfo.getType());
            dataInfo.apply(true);
            mListener.onChangeLevel();
            saveDraft(dataInfo.getType());
        }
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
     * True when another item on the row whose top equals startY overlaps the span startX to endX;
     * the selected item is skipped. Touching edges do not count: 100–200 and 200–300 do not
     * overlap, while 100–200 and 150–250 do.
     */
    private boolean overlapping(float startX, float endX, float startY) {
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (i != mIndex) {
                RectF r = mDataInfoList.get(i).getShowRectF();
                if (r.top == startY) {
                    if ((r.left >= startX && r.left < endX)
                            ||
                            (r.right > startX && r.right <= endX)
                            ||
                            (r.left <= startX && r.right >= endX)
                            ||
                            (r.left > startX && r.right < endX)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Raises a start at or below the item's getTimeMin() to that minimum and stops auto-scroll.
     */
    private int limitStart(TimeDataInfo dataInfo, int time) {
        int timeMin = dataInfo.getTimeMin();
        if (timeMin >= time) {
            mFastIng = false;
            return timeMin;
        }
        return time;
    }

    /**
     * Lowers an end at or past a positive getTimeMax() to that maximum and stops auto-scroll; a
     * maximum of 0 or less means no limit.
     */
    private int limitEnd(TimeDataInfo dataInfo, int time) {
        int timeMax = dataInfo.getTimeMax();
        if (timeMax > 0 && timeMax <= time) {
            mFastIng = false;
            return timeMax;
        }
        return time;
    }

    /**
     * Loads the items from dataHandler and lays them out. It clears the selection, sets mMaxTime
     * to the duration minus getThemeLast(), and places each item on its stored row, moving it down
     * one row while overlapping reports a clash, up to MAX_LEVEL. Items with a negative row are
     * placed after the rest, starting from row 0. mMaxTime grows to the latest item end and mLevel
     * to the highest row, and the listener hears of any growth past the initial length. The
     * listener must be set first.
     */
    public void start(EditDataHandler dataHandler, TimeDataInfo timeDataInfo) {
        if (dataHandler == null) {
            return;
        }

        setSelect(-1);
        ArrayList<TimeDataInfo> musics = dataHandler.getTimeData();
        mLevel = 2;
        mMaxTime = mListener.getDuration() - dataHandler.getThemeLast();
        List<TimeDataInfo> timeDataInfos = new ArrayList<>();
        mDataInfoList.clear();
        if (musics != null) mDataInfoList.addAll(musics);

        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo = getDataInfo(i);
            dataInfo.setStartY(mStartY);
            if (dataInfo.getLevel() < 0) {
                timeDataInfos.add(dataInfo);
                continue;
            }
            int left = calculationWidth(dataInfo.getTimelineStart());
            int right = calculationWidth(dataInfo.getTimelineEnd());
            int top = 0;
            if (isDeluxe || isPad) {
                top = dataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                while (overlapping(left, right, top)) {
                    dataInfo.setLevel((dataInfo.getLevel() + 1));
                    top = dataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                    if (dataInfo.getLevel() >= MAX_LEVEL) {
                        break;
                    }
                }
            }
            dataInfo.setRealLevel(dataInfo.getLevel());

            mMaxTime = Math.max(mMaxTime, dataInfo.getTimelineEnd());

            mLevel = Math.max(dataInfo.getLevel(), mLevel);
            dataInfo.setShowRectF(left, top, right, top + EditValueUtils.PIP_HEIGHT);
        }

        for (int i = 0; i < timeDataInfos.size(); i++) {
            TimeDataInfo dataInfo = timeDataInfos.get(i);
            dataInfo.setLevel(0);
            int left = calculationWidth(dataInfo.getTimelineStart());
            int right = calculationWidth(dataInfo.getTimelineEnd());
            int top = 0;
            if (isDeluxe || isPad) {
                top = dataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                while (overlapping(left, right, top)) {
                    dataInfo.setLevel((dataInfo.getLevel() + 1));
                    top = dataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                    if (dataInfo.getLevel() >= MAX_LEVEL) {
                        break;
                    }
                }
            }
            dataInfo.setRealLevel(dataInfo.getLevel());
            mMaxTime = Math.max(mMaxTime, dataInfo.getTimelineEnd());

            mLevel = Math.max(dataInfo.getLevel(), mLevel);
            dataInfo.setShowRectF(left, top, right, top + EditValueUtils.PIP_HEIGHT);
        }

        if (mMaxTime > mListener.getDuration() - dataHandler.getThemeLast()) {
            if (mListener != null) {
                mListener.onMaxTime(mMaxTime);
            }
        }
        mTimeDataInfo = timeDataInfo;
        invalidate();
    }


    private TimeDataInfo<Object> getDataInfo(int index) {
        return getDataInfo(index, false);
    }

    /**
     * An out-of-range index gives null only when isNull is set. Otherwise it gives the first item,
     * or a new empty sticker when the list is empty, so the one-argument form never returns null.
     */
    private TimeDataInfo getDataInfo(int index, boolean isNull) {
        TimeDataInfo info;
        if (index >= 0 && index < mDataInfoList.size()) {
            info = mDataInfoList.get(index);
        } else {
            if (isNull) {
                info = null;
            } else {
                if (mDataInfoList.size() > 0) {
                    info = mDataInfoList.get(0);
                } else {
                    info = new TimeDataSticker(mContext, new StickerInfo(), 0);
                }
            }
        }
        return info;
    }

    /**
     * 当前选中的索引
     *
     * @return
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Lays out one item again after outside edits: it calls restore(), recomputes the item's rect
     * and row with the same clash loop as start, and grows mMaxTime and mLevel as needed. In
     * single-item mode the item also becomes mTimeDataInfo.
     */
    public void update(int index) {
        if (index < mDataInfoList.size() && index >= 0) {
            TimeDataInfo dataInfo = mDataInfoList.get(index);
            dataInfo.restore();
            dataInfo.setStartY(mStartY);

            int left = calculationWidth(dataInfo.getTimelineStart());
            int right = calculationWidth(dataInfo.getTimelineEnd());
            int top = 0;
            if (isDeluxe || isPad) {
                top = dataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                while (overlapping(left, right, top)) {
                    dataInfo.setLevel((dataInfo.getLevel() + 1));
                    top = dataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                    if (dataInfo.getLevel() >= MAX_LEVEL) {
                        break;
                    }
                }
            }
            dataInfo.setRealLevel(dataInfo.getLevel());
            mMaxTime = Math.max(mMaxTime, dataInfo.getTimelineEnd());

            mLevel = Math.max(dataInfo.getLevel(), mLevel);
            dataInfo.setShowRectF(left, top, right, top + EditValueUtils.PIP_HEIGHT);
            if (!isDeluxe && !isPad) {
                mTimeDataInfo = dataInfo;
            }
            invalidate();
        }
    }

    /**
     * Returns the selected item, or null when nothing valid is selected.
     */
    public TimeDataInfo<Object> getCurrentData() {
        if (mDataInfoList.size() <= 0) {
            return null;
        }
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return null;
        }
        return getDataInfo(Math.min(mDataInfoList.size(), Math.max(0, mIndex)));
    }

    /**
     * Looks up an item by id and returns the first match, or null.
     */
    public TimeDataInfo getCurrentData(int id) {
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (id == mDataInfoList.get(i).getId()) {
                return mDataInfoList.get(i);
            }
        }
        return null;
    }

    public void setSelectId(int id) {
        setSelectId(id, true);
    }

    /**
     * Renames the given item, or the first item with this id when dataInfo is null.
     */
    public void updateName(TimeDataInfo dataInfo, int id, String name) {
        if (dataInfo == null) {
            for (int i = 0; i < mDataInfoList.size(); i++) {
                if (mDataInfoList.get(i).getId() == id) {
                    mDataInfoList.get(i).setName(name);
                    break;
                }
            }
        } else {
            dataInfo.setName(name);
        }
        invalidate();
    }

    /**
     * Selects the item with this id and scrolls the rows so it is visible; an unknown id clears
     * the selection. With once set, the listener hears of the change. Asking for the item already
     * selected does nothing.
     */
    public void setSelectId(int id, boolean once) {
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo info = getDataInfo(i);
            if (info.getId() == id) {
                if (i != mIndex) {
                    setSelect(i);
                    mTimeDataInfo = info;
                    if (once) {
                        mListener.onIndex(mIndex, info.getType(), id);
                    }
                    int level = getDataInfo(mIndex).getLevel();
                    moveLevel(level);
                }
                return;
            }
        }
        setSelect(-1);
        if (once) {
            mListener.onIndex(-1, 0, -1);
        }
        invalidate();

    }

    /**
     * Sets mIndex straight to the position of the item whose id matches, or -1 to clear, and
     * returns that position (-1 when absent). Unlike setSelect, it leaves each item's selected
     * flag as it was and does not tell the listener.
     */
    public int setSelectIndex(int iCameraType) {
        int id = -1;
        if (iCameraType == -1) {//清理轨道
            this.mIndex = id;
            invalidate();
            return -1;
        }
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (iCameraType == mDataInfoList.get(i).getId()) {
                id = i;
                this.mIndex = id;
                invalidate();
                break;
            }
        }
        return id;

    }

    /**
     * 拖动到上下边缘时逐级调整选中轨道的层级
     */
    private void moveLevel() {
        // One LEVEL_MOVE step. Moving up scrolls one row up and lowers the row by one. Moving down
        // scrolls one row down and raises the row, but not past mLevel + 1, undoing the scroll
        // when capped. The row is then clamped into the three visible rows and written with its
        // rect, and each step buzzes, which also stops auto-scroll.
        if (mIndex < 0 || mIndex >= mDataInfoList.size() || !mMoveLeveling) {
            return;
        }
        TimeDataInfo dataInfo = getDataInfo(mIndex);
        int level = dataInfo.getLevel();
        // Once the item is on the extra row below all others, further downward steps are ignored.
        if (level >= mLevel + 1 && !mUpLevel) {
            return;
        }
        if (mUpLevel) {
            // Upward steps stop once the view is scrolled to the top.
            if (mStartY <= 0) {
                return;
            }
            setStartY(Math.max(0, mStartY - EditValueUtils.PIP_HEIGHT));
            mLevelMoveY--;
            level = Math.max(0, level - 1);
        } else {
            setStartY(mStartY + EditValueUtils.PIP_HEIGHT);
            mLevelMoveY++;
            level++;
            if (level > mLevel + 1) {
                level = mLevel + 1;
                setStartY(mStartY - EditValueUtils.PIP_HEIGHT);
            }
        }
        while (level * EditValueUtils.PIP_HEIGHT < mStartY) {
            level++;
        }
        while ((level + 1) * EditValueUtils.PIP_HEIGHT > mStartY + EditValueUtils.PIP_HEIGHT * 3) {
            level--;
        }
        dataInfo.setLevel(level);
        RectF rf = dataInfo.getShowRectF();
        dataInfo.setShowRectF(rf.left, level * EditValueUtils.PIP_HEIGHT, rf.right, (level + 1) * EditValueUtils.PIP_HEIGHT);
        vibration();
        invalidate();
    }

    /**
     * Scrolls so the given row is the top visible row, limited to the range 0 to mLevel - 2; with
     * mLevel 4, row 3 scrolls to row 2, that is 2 × PIP_HEIGHT.
     */
    private void moveLevel(int level) {
        if (level > mLevel - 2) {
            level = mLevel - 2;
        } else if (level < 0) {
            level = 0;
        }
        setStartY(level * EditValueUtils.PIP_HEIGHT);
        invalidate();
    }

    public void setListener(OnThumbNailListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks the view relies on: timeline length and playhead, seeking, the horizontal scroll
     * view, and scenes for snapping. It also receives notices for selection, editing, row limits,
     * width changes, handle grabs, trims, and saving steps and drafts. getScroll() must return a
     * scroll view during any touch.
     */
    public interface OnThumbNailListener {
        int getDuration();

        int getCurrentPosition();

        void onSeekTo(int time, boolean seekTip);

        ThumbHorizontalScrollView getScroll();

        void onUp(int eventTime);

        List<Scene> getSceneList();

        void onIndex(int index, int iCameraType, int id);

        void setIndex(int index);

        void onEdit(TimeDataInfo timeDataInfo);

        void maxLevel(boolean isMaxLevel);

        void onChangeLevel();

        void onMaxTime(int time);

        void changeWidth(int time);

        void onFastMove();

        void onHandle(boolean isLeft);

        void onChangeTrim();

        void saveStep(int type);

        void saveDraft(int type);
    }

    /**
     * Redraws only when isFreshKeyframe(time) on the selected item returns true.
     */
    public void freshKeyframe(int time) {
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return;
        }
        if (mDataInfoList.get(mIndex).isFreshKeyframe(time)) {
            invalidate();
        }
    }

    /**
     * Passes delete() to the selected item and returns its result, or returns -1 when nothing is
     * selected.
     */
    public int delete() {
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return -1;
        }
        return getDataInfo(mIndex).delete();
    }

    /**
     * Pushes a proposed start and end off items on the same row as the item at index, returning
     * start ms, end ms, left px and right px; this is skipped in single-item mode and during a
     * whole-item move. A neighbour covering the left edge moves the start to its right side, and
     * one covering the right edge moves the end to its left side. One lying fully inside moves the
     * start past it for left trims or when isMove is set, and otherwise moves the end before it.
     * Example: neighbour 300–500 px and proposed 400–800 px give left 500.
     */
    public int[] judgmentCorrect(boolean isMove, int index, int start, int end) {
        int startX = calculationWidth(start);
        int endX = calculationWidth(end);
        int[] resultStart = new int[]{
                start, end, startX, endX
        };
        boolean isJudge = isPad || isDeluxe;
        if (isJudge && mMoveStatue != MOVE_LONG) {
            if (index >= 0 && index < mDataInfoList.size()) {
                TimeDataInfo dataInfo = getDataInfo(index);
                for (int i = 0; i < mDataInfoList.size(); i++) {
                    TimeDataInfo other = getDataInfo(i);
                    if (i == index || other.getLevel() != dataInfo.getLevel()) {
                        continue;
                    }
                    RectF rectF = other.getShowRectF();
                    if (rectF.right > startX && startX > rectF.left) {
                        startX = (int) rectF.right;
                        resultStart[2] = startX;
                        resultStart[0] = calculationTime(startX);
                    } else if (rectF.left < endX && rectF.right > endX) {
                        endX = (int) rectF.left;
                        resultStart[3] = endX;
                        resultStart[1] = calculationTime(endX);
                    } else if (rectF.left >= startX && rectF.right <= endX) {
                        if (mMoveStatue == MOVE_LEFT || isMove) {
                            startX = (int) rectF.right;
                            resultStart[2] = startX;
                            resultStart[0] = calculationTime(startX);
                        } else {
                            endX = (int) rectF.left;
                            resultStart[3] = endX;
                            resultStart[1] = calculationTime(endX);
                        }

                    }
                }
            }
        }
        return resultStart;
    }

    public void setStartY() {
        setStartY(0);
    }

    /**
     * Sets the vertical row scroll in px and copies it into every item so each draws shifted. It
     * is forced to 0 in single-item mode and on pad with only one item.
     */
    public void setStartY(int startY) {
        if (isDeluxe || isPad) {
            mStartY = startY;
        } else {
            mStartY = 0;
        }
        if (isPad && mDataInfoList.size() == 1) {
            mStartY = 0;
        }
        for (TimeDataInfo info : mDataInfoList) {
            info.setStartY(mStartY);
        }
    }


    /**
     * Extends the timeline by the ending length ENDING_TIME.
     */
    public void setEnding() {
        mMaxTime += Utils.s2ms(EditValueUtils.ENDING_TIME);
    }


    /**
     * Drops pending handler messages, recycles the bitmaps and clears the item list. The handler
     * and list become null, so this must be the last call made on the view.
     */
    public void recycler() {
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
     * Sets which handle drawHand highlights: the first argument controls the left handle and the
     * second the right.
     */
    public void setMove(boolean isRight, boolean isRightOne) {
        this.mMoveLeft = isRight;
        this.mMoveRight = isRightOne;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Button used outside pad mode; onDraw sets its background to the add or delete icon. The
     * overload below takes the pad menu view instead.
     */
    public void setBtnKeyframe(ImageView btnKeyframe) {
        mBtnKeyframe = btnKeyframe;
    }

    /**
     * Drawable ids that onDraw shows when the selected item has no selected keyframe (add) or has
     * one (delete).
     */
    public void setKeyFrame(int addKeyFrame, int deleteKeyFrame) {
        this.addKeyFrame = addKeyFrame;
        this.deleteKeyFrame = deleteKeyFrame;
    }

    /**
     * Puts a new object in at index, carrying over the old rect, the current vertical scroll and
     * the selection flag so it draws in the same place.
     */
    public void setDataItem(TimeDataInfo timeDataInfo, int index) {
        if (index < mDataInfoList.size() && index >= 0) {
            timeDataInfo.setShowRectF(mDataInfoList.get(index).getShowRectF());
            timeDataInfo.setStartY(mStartY);
            timeDataInfo.setSelected(mIndex == index);
            mDataInfoList.set(index, timeDataInfo);
            invalidate();
        }
    }

    public void setBtnKeyframe(HorizontalEditMenuView heKeyframe) {
        mHeKeyframe = heKeyframe;
    }

}
