/*
 * Shows the editor timeline as a horizontal strip with one ThumbNailLineItem child per scene. The
 * children are laid end to end, starting half a screen in, and dispatchDraw paints the cover box,
 * mute toggle, add-ending entry, transition buttons and trim handles over them. Touches go through
 * onTouchEvent. ACTION_DOWN picks a left-trim, right-trim or idle mode in judgmentMove. The
 * GestureDetector turns a long press into drag-to-reorder and taps into selection or button
 * actions, and actionUp commits the result. Trims write straight into the MediaObjects from
 * OnThumbNailListener.getSceneList(), so that list, mItemList, mRectList and mTransRectList are
 * kept index-aligned by every add, delete, split and rebuild method. A Handler loop keeps trimming
 * or scrolling while the finger rests near a screen edge.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.KeyframeInfo;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.ThumbNailDownUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.caption.CaptionLiteObject;

import static com.pelvovik.utils.EditValueUtils.ITEM_TIME;
import static com.pelvovik.utils.EditValueUtils.THUMB_HEIGHT;
import static com.pelvovik.utils.EditValueUtils.THUMB_WIDTH;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 缩略图容器
 */
public class ThumbNailLineGroup extends ViewGroup implements PreviewPositionListener {

    /**
     * 圆角半径
     */
    public static final int RADIUS = 10;
    /**
     * The screen width is split into fifths. actionMove treats the outer fifth on each side as the
     * edge zone that drives accelerated scrolling and trimming.
     */
    private static final float DENOMINATOR = 5f;
    /**
     * 标准样式
     */
    public static final int TYPE_STANDARD = 0;
    /**
     * Only forwarded to each item through mType in setScene. This class draws and hit-tests the
     * same way for both styles.
     */
    public static final int TYPE_KK = 1;
    /**
     * 基准线
     */
    public static final int LINE = 4;
    /**
     * 修正宽度
     */
    public static final int CORRECTION_WIDTH = 30;
    /**
     * 不移动
     */
    private static final int MOVE_NO = 0;
    /**
     * 拖动左手柄
     */
    private static final int MOVE_LEFT = 1;
    /**
     * 拖动右手柄
     */
    private static final int MOVE_RIGHT = 2;
    /**
     * 长按移动
     */
    private static final int MOVE_LONG = 3;
    /**
     * 文字距离
     */
    private static final int TEXT_DISTANCE = 5;
    /**
     * 最短修剪时长
     */
    private static final float TRIM_MIN = 0.1f;
    /**
     * 分子
     */
    private static final int MOLECULAR = 4;
    /**
     * 判定为移动的距离
     */
    private static final int MOVING_THRESHOLD = 10;
    /**
     * 加速滚动的速度
     */
    private static final int SPEED = 50;
    /**
     * 修剪加速消息
     */
    private static final int TRIM = 31;
    /**
     * 长按排序加速消息
     */
    private static final int LONG_FAST = 32;
    /**
     * Trim handle bounds, rewritten in drawTransition on every draw. judgmentMove hit-tests
     * against the rects from the last draw, so a handle can be grabbed only once the selected
     * segment has been drawn with handles.
     */
    private final RectF mLeftRect = new RectF();
    private final RectF mRightRect = new RectF();
    /**
     * Holds one child item per scene, in scene order. Index i here, in mRectList, in
     * mTransRectList and in the listener's scene list must refer to the same scene.
     */
    private final ArrayList<ThumbNailLineItem> mItemList = new ArrayList<>();
    /**
     * Laid-out bounds of each child, written by onLayout and used for hit tests, transition
     * placement and visible-range picture loading.
     */
    private final ArrayList<RectF> mRectList = new ArrayList<>();
    /**
     * Usable strip width. On a pad it is the longer screen side minus the edit menu width. Half of
     * it is the left offset of the first segment and the other half is added after the last one in
     * onMeasure, so any content time can scroll under the centre line.
     */
    private int mScreenWidth;
    /**
     * Width of the mute icon. Zero makes drawVolume draw nothing.
     */
    private int mVolumeSize = 0;
    /**
     * Icon rect and a larger tap rect that also covers the label below. Both are computed once, on
     * the first drawVolume, and then kept.
     */
    private final Rect mVolumeRect = new Rect();
    private final Rect mVolumeBtnRect = new Rect();
    /**
     * Selected segment, or -1 for none. During a reorder drag it is the current slot of the
     * dragged thumbnail, and swapBitmap moves it.
     */
    private int mIndex = -1;
    private Context mContext;
    private final RectF mTransitionRect = new RectF();
    private final RectF mSelectRect = new RectF();
    /**
     * Tap area of the transition button after segment i. Buttons next to the selected segment get
     * an empty rect, so taps there fall through to the segment or its handles.
     */
    private final ArrayList<RectF> mTransRectList = new ArrayList<>();
    private RectF mShadowRect = new RectF();
    /**
     * When true, no handles are drawn, onTouchEvent refuses every event and onDown declines the
     * gesture.
     */
    private boolean mIsHideHandle = false;
    private Paint mShadowPaint;
    /**
     * Cover box, the crop source inside the cover bitmap, the cover label bounds and the
     * add-ending entry, all in strip coordinates.
     */
    private final RectF mCoverRectF = new RectF();
    private final Rect mCoverClip = new Rect();
    private final RectF mCoverTextRectF = new RectF();
    private final RectF mEndingRectF = new RectF();
    private boolean isTips = true;
    private String mCover, mEnding;
    private String mVolumeText, mMuteText;
    private int mMuteTextW;
    private int mMuteTextH;
    //关键帧按钮
    private ImageView mBtnKeyframe;
    //pad 关键帧按钮
    private HorizontalEditMenuView mHeKeyframe;
    /**
     * Absolute timeline nodes in seconds, copied from the listener on each ACTION_DOWN. Right
     * trims snap to them.
     */
    private ArrayList<Float> mTimeList = new ArrayList<>();
    /**
     * The decoded cover is cached together with its path, so a file is decoded only when the path
     * changes.
     */
    private Bitmap mCoverBitmap;
    private String mCoverPath;
    /**
     * Offset from a vertical centre line to the text baseline for mDataPaint, computed once from
     * its font metrics in init.
     */
    private float mEndingDistance;
    private final RectF mAddEndingRect = new RectF();
    private final RectF mBgRect = new RectF();
    /**
     * 添加关键帧按钮
     */
    private int addKeyFrame;
    /**
     * 删除关键帧按钮
     */
    private int deleteKeyFrame;
    /**
     * 修剪时的拖动距离
     */
    private float mMoveX = 0;
    /**
     * 加载图片的优先级
     */
    private int mSeekPriority = 2;
    /**
     * mHeight is the tallest child and mWidth the summed child widths, both from the last
     * onMeasure. mWidth leaves out the half-screen margins.
     */
    private int mHeight;
    private int mWidth;
    /**
     * 是否为底视图
     */
    private boolean mIsBase = false;
    /**
     * 按下时片段素材的副本
     */
    private MediaObject mObject;
    /**
     * 样式
     */
    private int mType = TYPE_STANDARD;
    /**
     * Pad layouts shift handle, label and tip positions by a few pixels and use the pad background
     * colours.
     */
    private boolean isPad = false;
    //封面文字
    private TextPaint mPTextPaint;
    private Paint mTextPaints;
    //pad 提示文字
    private Paint mTextPaint;
    /**
     * The pad-only drag hint: its text, bar height, dashed stroke paint and bar rect. It is drawn
     * only on a base or listener-less strip while isTips is true.
     */
    private String mPadText;
    private int rectH;
    private Paint mPadRectP;
    private RectF mPadRect;
    private Paint mPaint;
    /**
     * Runs two self-repeating loops while mFastIng is set. TRIM reposts at once and adds mSpeed *
     * SPEED px to mMoveX per pass before re-running changeTrim, so mSpeed 0.5 adds 25 px each
     * pass. LONG_FAST scrolls by a third of that every 30 ms and moves the dragged thumbnail, so
     * mSpeed ±1 gives about ±16.7 px per tick.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            float mxDp = mSpeed * SPEED;
            switch (msg.what) {
                case TRIM:
                    if (mFastIng) {
                        if (mSpeed != 0) {
                            mMoveX += mxDp;
                            changeTrim();
                            // Removing pending copies before posting keeps exactly one message in
                            // flight, so repeated starts cannot stack loops that run faster.
                            mHandler.removeMessages(TRIM);
                            mHandler.sendEmptyMessage(TRIM);
                        } else {
                            // The finger has left the edge zone. The loop stops here, and
                            // actionMove restarts it if the finger comes back.
                            mFastIng = false;
                        }
                    }
                    break;
                case LONG_FAST:
                    if (mFastIng) {
                        float disX = mxDp / 3;
                        // The scroll and mLongX move by the same amount, so the dragged thumbnail
                        // stays under the finger while the strip slides beneath it.
                        mListener.getScroll().appScrollTo((int) (mListener.getScroll().getScrollX() + disX), true);
                        mLongX += disX;
                        //改变顺序
                        swapBitmap();
                        invalidate();
                        mHandler.removeMessages(LONG_FAST);
                        mHandler.sendEmptyMessageDelayed(LONG_FAST, 30);
                    }
                    break;
            }
            return false;
        }
    });
    private Bitmap mTransitionAdd;
    private Bitmap mTransitionOn;
    /**
     * 添加片尾图片
     */
    private Bitmap mAddEndingBitmap;
    private Bitmap mHandLeft;
    private Bitmap mHandRight;
    private Bitmap mMuteBitmap;
    private Bitmap mVolumeBitmap;
    private Bitmap mPlaceholderBmp;
    private Paint mDataPaint;
    /**
     * 背景 为了适配主题的颜色
     */
    private Paint mBgPaint;
    private int mTransitionW;
    private int mTransitionH;
    private boolean mIsMute = false;
    private OnThumbNailListener mListener;
    /**
     * Snapshot of the item thumbnails taken when a reorder drag starts, then reordered live by
     * swapBitmap. A non-empty list means a reorder drag is on screen.
     */
    private final ArrayList<Bitmap> mBitmaps = new ArrayList<>();
    private final Rect mBitmapRect = new Rect();
    /**
     * Press position. During a reorder drag, swapBitmap shifts mDownX by THUMB_WIDTH with every
     * swap, so it tracks the current slot rather than the first touch.
     */
    private float mDownX, mDownY;
    private int mMoveStatue = MOVE_NO;
    /**
     * Horizontal centre of the dragged thumbnail in strip coordinates.
     */
    private float mLongX = 0;
    /**
     * Segment index when the gesture began. actionUp compares it with the final mIndex to decide
     * whether a reorder happened.
     */
    private int mTempIndex = 0;
    /**
     * The value -100 means the left edge of the drag strip is not computed yet. drawLongTouch
     * fills it on the first drag frame, and down and up reset it.
     */
    private int mStartX = -100;
    /**
     * 滑动修剪时，剪掉的长度
     */
    private float mTrimLeftLength = 0;
    /**
     * Extra measured width added on the right during a right trim, so the segment can grow past
     * the current content end.
     */
    private int mTrimRightLength = 0;
    /**
     * Press time, used for the 500 ms hand-off to the scroll view. Once the handle snaps to the
     * centre, it is reused as the time the snap began.
     */
    private long mDownTime = 0;
    /**
     * While false, changeTrim holds mMoveX at mIsTrim until the finger passes that distance. This
     * stops the left padding jump from trimming further on its own.
     */
    private boolean mIsComplete = false;
    /**
     * mMoveX at the moment fast left trimming first gave the scroll view its left padding. Zero
     * means that has not happened in this gesture.
     */
    private float mIsTrim = 0.0f;
    /**
     * Snapping to time nodes is armed while isVibration is true. mMove is mMoveX at the last snap,
     * and snapping re-arms after the handle moves more than MOVING_THRESHOLD px from it.
     */
    private boolean isVibration = true;
    private float mMove = 0.0f;
    /**
     * Edge-zone factor from actionMove. It is negative near the left edge, positive near the right
     * edge and zero between them.
     */
    private float mSpeed = 0.0f;
    private boolean mFastIng = false;
    /**
     * 剪裁标记
     */
    private boolean mIsChange = false;
    /**
     * Right edge of the selected segment at press time during a left trim. onLayout pins the
     * child's right side here, so only its left edge follows the drag.
     */
    private float mLongLeftRectRight = 0;
    /**
     * Width from the measure spec before this view adds its own margins. drawCover fills the area
     * beyond the content with background up to it.
     */
    private int mOriginalWidth;
    /**
     * Start of the selected segment on the timeline in ms, added to segment-relative seek times.
     */
    private int mIndexStartTime;
    /**
     * Scroll x at press time, rebased when fast left trimming adds padding. Trim scrolling is
     * computed from it.
     */
    private int mScrollTo = 0;
    /**
     * 剪裁需要重置scrollTo
     */
    private float mRawX = 0;
    private float mDownRaw = 0;
    private GestureDetector mGestureDetector;
    /**
     * 进入长按状态
     */
    private boolean mLongPress = false;
    /**
     * 移动超过阈值后才允许加速滚动
     */
    private boolean mAllowFast = false;
    /**
     * 滑动时 靠近中心重置滑动
     */
    private float mProRawX = 0.0f;
    /**
     * 偏移量
     */
    private float mDeviationRawX = 0.0f;
    /**
     * True while the handle is held at the screen centre. Drift and acceleration are ignored until
     * 2 s pass or the handle moves more than CORRECTION_WIDTH away.
     */
    private boolean mCorrectCenter = false;
    /**
     * True when no finger is down, so a long press reported after release is ignored.
     */
    private boolean mIsActionUp = true;

    public ThumbNailLineGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThumbNailLineGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * When this returns true, the last item is the ending. Reordering, trimming and handle drawing
     * exclude it.
     */
    private boolean isEnding() {
        return (mListener.getEnding() != null);
    }

    /**
     * Turns completed gestures into taps and long presses. The trims themselves are handled in
     * onTouchEvent.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Sets the scroll view's intercept flag, so a fling goes to the scroll view instead of
            // staying with this strip.
            mListener.getScroll().setIntercept(true);

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (mIsActionUp) {
                return;
            }
            // With nothing selected, the segment under the finger becomes the drag source and the
            // ending is skipped. mLongPress records that this selection came from the long press,
            // so actionUp clears it again.
            if (mIndex == -1) {
                int sign1x = (int) e.getX();
                int sign1y = (int) e.getY();
                int size = isEnding() ? mRectList.size() - 1 : mRectList.size();
                for (int i = 0; i < size; i++) {
                    if (mRectList.get(i).contains(sign1x, sign1y)) {
                        mIndex = i;
                        break;
                    }
                }
                if (mIndex != -1) {
                    mMoveStatue = MOVE_LONG;
                    mLongPress = true;
                    mTempIndex = mIndex;
                    mLongX = mDownX;
                    mBitmaps.clear();
                }
            } else {
                // With a segment selected, only that segment can be dragged, and only if no trim
                // handle was grabbed, it is not the ending, and the press landed inside it.
                if (mMoveStatue == MOVE_NO && !(isEnding() && mIndex >= mItemList.size() - 1)) {
                    if (mRectList.get(mIndex).contains((int) mDownX, (int) mDownY)) {
                        mMoveStatue = MOVE_LONG;
                        mLongX = mDownX;
                        mTempIndex = mIndex;
                        mBitmaps.clear();
                    }
                }
            }

            if (mMoveStatue != MOVE_LONG) {
                return;
            }
            mListener.onLongBegin(mTempIndex);

            // Real items are hidden and their thumbnails are copied into mBitmaps, so
            // drawLongTouch paints the reorder preview in their place. The ending is hidden too
            // but left out of the snapshot, so it cannot be moved.
            if (mMoveStatue == MOVE_LONG) {
                final int size = isEnding() ? mItemList.size() - 1 : mItemList.size();
                if (isEnding()) {
                    //不允许拖动末尾 末尾不可见
                    mItemList.get(mItemList.size() - 1).setVisibility(View.GONE);
                }
                for (int i = 0; i < size; i++) {
                    ThumbNailLineItem item = mItemList.get(i);
                    mBitmaps.add(item.getThumb());
                    item.setVisibility(View.GONE);
                }
            }
            postInvalidate();
            vibration();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Hit tests run in this order: mute toggle, cover, add-ending entry, keyframe markers
            // of the selected segment, then transition buttons and segments. The first match
            // handles the tap.
            int touchX = (int) e.getX();
            int touchY = (int) e.getY();
            float sign1x = touchX;
            float sign1y = touchY;
            if (mVolumeBtnRect.contains(touchX, touchY)) {
                setMute(!mIsMute);
                mListener.onMute(mIsMute);
                return true;
            } else if (mCoverRectF.contains(sign1x, sign1y)) {
                mListener.onClickCover();
                return true;
            } else if (mEndingRectF.contains(sign1x, sign1y)) {
                mListener.onEnding();
                return true;
            } else if (mIndex >= 0 && mIndex < mItemList.size()) {
                //关键帧单独处理
                ArrayList<KeyframeInfo> keyframeList = mItemList.get(mIndex).getKeyframeList();
                // Keyframe rects are stored in item-local coordinates, so the touch x is shifted
                // by the segment's left edge before testing.
                float keyframeX = sign1x - mRectList.get(mIndex).left;
                if (keyframeList.size() > 0) {
                    for (KeyframeInfo info : keyframeList) {
                        if (info.getRectF().contains(keyframeX, sign1y)) {
                            int seekTime = info.getTime() + mListener.getIndexStartTime(mIndex);
                            mListener.onSeekTo(seekTime);
                            // Converts ms to strip pixels at one THUMB_WIDTH per ITEM_TIME
                            // seconds. A seek to twice ITEM_TIME scrolls to 2 * THUMB_WIDTH.
                            // Because content starts half a screen in, that scroll puts the
                            // keyframe under the centre line.
                            int scrollW = (int) (seekTime * 1f / Utils.s2ms(ITEM_TIME) * THUMB_WIDTH);
                            mListener.getScroll().smoothScrollTo(scrollW, 0);
                            return true;
                        }
                    }
                }
            }
            for (int i = 0; i < mRectList.size(); i++) {
                // Transition buttons straddle segment edges and are tested before segments, so a
                // tap on a button opens the transition, not the segment under it.
                if (mTransRectList.get(i).contains(sign1x, sign1y)) {//转场
                    mListener.onTransition(i);
                    mIndex = -1;
                    invalidate();
                    break;
                }
                if (mRectList.get(i).contains(sign1x, sign1y)) {//场景
                    // A second tap on the selected segment clears the selection. While handles are
                    // hidden, a tap always selects.
                    if (mIsHideHandle || mIndex != i) {
                        mIndex = i;
                    } else {
                        mIndex = -1;
                    }
                    mListener.onScene(mIndex);
                    final int size = mItemList.size();
                    for (int j = 0; j < size; j++) {
                        // The second flag tells each item whether the segment before it is
                        // selected.
                        mItemList.get(j).setSelect(mIndex == j, j > 0 && mIndex == j - 1);
                    }
                    invalidate();
                    break;
                }
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The view's onTouchEvent returns the detector's result. Returning false on the down
            // event therefore makes the view decline the rest of the gesture.
            return !mIsHideHandle;
        }

    }

    /**
     * Loads bitmaps and strings and builds the paints. mScreenWidth comes from the display here,
     * and setScreenWidth can override it later.
     */
    private void init(Context context) {
        mContext = context;
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            // Takes the longer display side, so the strip width stays the same whichever way the
            // device is held.
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mScreenWidth = (CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH);
            } else {
                mScreenWidth = (CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH);
            }
        } else {
            mScreenWidth = CoreUtils.getMetrics().widthPixels;
        }
        mHeight = THUMB_HEIGHT;
        mTransitionAdd = BitmapFactory.decodeResource(getResources(), R.drawable.transition_add);
        mTransitionOn = BitmapFactory.decodeResource(getResources(), R.drawable.transition_on);
        mAddEndingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_music);
        mTransitionW = mTransitionAdd.getWidth();
        mTransitionH = mTransitionAdd.getHeight();

        mMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_enable_mute);
        mVolumeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_unable_mute);
        mVolumeSize = mMuteBitmap.getWidth();
        mMuteText = getResources().getString(R.string.vemultitrack_open_audio);
        mVolumeText = getResources().getString(R.string.vemultitrack_close_audio);

        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left);
        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right);
        Bitmap placeholderBmp = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);

        //缩图
        float w = THUMB_WIDTH * 1.0f / placeholderBmp.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(w, w);
        mPlaceholderBmp = Bitmap.createBitmap(placeholderBmp, 0, 0, placeholderBmp.getWidth(), placeholderBmp.getHeight(), matrix, false);
        if (!placeholderBmp.isRecycled()) {
            placeholderBmp.recycle();
        }

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.bg_audio));
        mBgPaint.setStyle(Paint.Style.FILL);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mPaint.setStyle(Paint.Style.STROKE);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(6);
        mShadowPaint.setColor(ContextCompat.getColor(context, R.color.pad_bg_color_20));
        mShadowPaint.setStyle(Paint.Style.STROKE);

        mDataPaint = new Paint();
        mDataPaint.setAntiAlias(true);
        mDataPaint.setTextAlign(Paint.Align.LEFT);
        mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
        mDataPaint.setStyle(Paint.Style.FILL);

        mPTextPaint = new TextPaint();
        mPTextPaint.setAntiAlias(true);
        mPTextPaint.setTextAlign(Paint.Align.CENTER);
        mPTextPaint.setColor(Color.WHITE);
        mPTextPaint.setTextSize(CoreUtils.dip2px(mContext, 10));

        mTextPaints = new Paint();
        mTextPaints.setAntiAlias(true);
        mTextPaints.setTextAlign(Paint.Align.CENTER);
        mTextPaints.setColor(Color.WHITE);
        mTextPaints.setTextSize(CoreUtils.dip2px(mContext, 10));

        if (isPad) {
            mPadText = mContext.getString(R.string.vemultitrack_drag_the_material);
            rectH = CoreUtils.dip2px(mContext, 50);
            mTextPaint = new Paint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setColor(getResources().getColor(R.color.pad_tips_text_color));
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setTextSize(CoreUtils.dip2px(mContext, 14));
            mTextPaint.setStyle(Paint.Style.FILL);

            mPadRectP = new Paint();
            mPadRectP.setAntiAlias(true);
            mPadRectP.setColor(mContext.getResources().getColor(R.color.pad_tips_text_color));
            mPadRectP.setStyle(Paint.Style.STROKE);
            mPadRectP.setStrokeWidth(1);
            mPadRectP.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
            mPadRect = new RectF();
        }


        mCover = mContext.getString(R.string.setting_cover);
        Rect ret = new Rect();
        mPTextPaint.getTextBounds(mCover, 0, mCover.length(), ret);
        mCoverTextRectF.set(ret);
        mEnding = mContext.getString(R.string.add_ending);

        Paint.FontMetrics fontMetrics = mDataPaint.getFontMetrics();
        // (bottom - top) / 2 - bottom gives the offset from a centre line to the baseline. With
        // top -10 and bottom 3 it is 3.5, so text drawn at cy + 3.5 spans cy - 6.5 to cy + 6.5.
        mEndingDistance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        if (mListener != null) {
            mListener.registerPositionListener(this);
        }
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first and everything below paints on top of them.
        super.dispatchDraw(canvas);
        if (mIsBase || mListener == null) {
            if (isPad && isTips) {
                // rectH >> 1 is half of rectH, so the dashed hint bar is rectH tall, centred at y
                // = rectH, and starts at the screen centre.
                mPadRect.set(mScreenWidth / 2, rectH - (rectH >> 1), 2 * mScreenWidth, rectH + (rectH >> 1));
                canvas.drawRoundRect(mPadRect, 12, 12, mPadRectP);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float baseline = mPadRect.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                canvas.drawText(mPadText, mScreenWidth / 2 + 60, baseline + 2, mTextPaint);
            }
            return;
        }
        // Cover and mute controls are painted only while no trim or drag is active.
        if (mMoveStatue == MOVE_NO) {
            drawCover(canvas);
            drawVolume(canvas);
        }
        // During a reorder drag, the drag preview replaces the transition buttons, selection frame
        // and handles. The bounds check guards mIndex, which swapBitmap keeps changing.
        if (mMoveStatue == MOVE_LONG && mBitmaps.size() > 0 && mIndex >= 0 && mIndex < mBitmaps.size()) {
            drawLongTouch(canvas);
        } else {
            drawTransition(canvas);
        }
    }

    /**
     * 绘制封面、片尾入口和背景
     */
    private void drawCover(Canvas canvas) {
        // The cover box is laid out once, on the first draw. It is getHeight() - RADIUS wide, ends
        // 2 * RADIUS left of the first segment and is inset 5 px top and bottom. With height 100
        // and width 1080 it spans x 430 to 520 and y 5 to 95.
        if (mCoverRectF.width() == 0) {
            int min = mScreenWidth / 2 - RADIUS - getHeight();
            int max = mScreenWidth / 2 - RADIUS * 2;
            int minH = 5;
            int maxH = getHeight() - minH;
            mCoverRectF.set(min, minH, max, maxH);
            mCoverTextRectF.set(min + minH, minH * 3, min + mCoverTextRectF.width() + (RADIUS * 2), minH + mCoverTextRectF.height() + minH * 6);
        }
        mDataPaint.setColor(ContextCompat.getColor(mContext, R.color.bg_audio));
        canvas.drawRoundRect(mCoverRectF, 5f, 5f, mDataPaint);
        if (mListener.getCover() != null) {
            // The cover is decoded again when its file changes, so a replaced cover shows.
            if (mCoverBitmap == null || !TextUtils.equals(mCoverPath, mListener.getCover().getPath())) {
                mCoverPath = mListener.getCover().getPath();
                mCoverBitmap = BitmapFactory.decodeFile(mCoverPath);
            }
            if (mCoverBitmap != null) {
                // Centre-crop. When the bitmap is relatively wider than the box, its width is cut
                // to height * ps; otherwise its height is cut to width / ps. A 1920x1080 bitmap in
                // a square box gives w = 1080 and a clip from x 420 to 1500.
                float ps = mCoverRectF.width() / mCoverRectF.height();
                float pc = (mCoverBitmap.getWidth() * 1.0f / mCoverBitmap.getHeight());
                if (pc > ps) {
                    //本身的比例较大  宽大
                    int w = (int) (mCoverBitmap.getHeight() * ps);
                    mCoverClip.set((mCoverBitmap.getWidth() - w) / 2, 0, (mCoverBitmap.getWidth() + w) / 2, mCoverBitmap.getHeight());
                } else {
                    //本身比例较小
                    int h = (int) (mCoverBitmap.getWidth() / ps);
                    mCoverClip.set(0, (mCoverBitmap.getHeight() - h) / 2, mCoverBitmap.getWidth(), (mCoverBitmap.getHeight() + h) / 2);
                }
                canvas.drawBitmap(mCoverBitmap, mCoverClip, mCoverRectF, mDataPaint);
            }
        } else {
            // With no cover, the cached bitmap is dropped, so a cover set later is decoded again
            // even if its path matches.
            mCoverBitmap = null;
        }
        drawLinesText(canvas);
        //添加片尾入口
        if (!isEnding() && mListener.isCanvasCover()) {
            float left = (mWidth + mScreenWidth / 2f) + 6;
            float right = 280;
            int sep = 5;
            float realRight = left + right;
            float bottom = getHeight() - sep;
            mEndingRectF.set(left, sep, realRight, bottom);
            if( isPad){
                mDataPaint.setColor(ContextCompat.getColor(mContext, R.color.pad_bg_color));
            }else {
                mDataPaint.setColor(ContextCompat.getColor(mContext, R.color.bg_thumb));
            }
            canvas.drawRect(mEndingRectF, mDataPaint);
            mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 12));
            mDataPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
            int sep2 = 30;
            //画一个icon
            mAddEndingRect.set(mEndingRectF.left + sep2, mEndingRectF.centerY() - mAddEndingBitmap.getHeight() / 2f
                    , mEndingRectF.left + sep2 + mAddEndingBitmap.getWidth(), mEndingRectF.centerY() + mAddEndingBitmap.getHeight() / 2f);
            canvas.drawBitmap(mAddEndingBitmap, null, mAddEndingRect, null);
            canvas.drawText(mEnding, mAddEndingRect.right + 10, mEndingRectF.centerY() + mEndingDistance + 2, mDataPaint);
        }else{
            mEndingRectF.set(0,0,0,0);
        }

        //画背景
        if ((mOriginalWidth - mWidth) - mScreenWidth > 10) {
            float min = (mEndingRectF.width() == 0 ? (mWidth + mScreenWidth / 2f) : mEndingRectF.right) + 12;
            float max = mOriginalWidth - (mScreenWidth / 2f);
            if (max > min) {
                mBgRect.set(min, 5, max, getHeight() - 5);
                if(isPad){
                    mBgPaint.setColor(getResources().getColor(R.color.pad_bg_color));
                }
                canvas.drawRect(mBgRect, mBgPaint);
            }
        }
    }

    /**
     * Dims the cover box with a half-transparent black layer, then draws the label centred on it.
     */
    private void drawLinesText(Canvas canvas) {
        mDataPaint.setColor(getResources().getColor( R.color.black_50));
        canvas.drawRoundRect(mCoverRectF,0,0, mDataPaint);
        if( mCover.equals("Cover")){
            mDataPaint.setColor(getResources().getColor(R.color.white));
            canvas.drawText(mCover, mCoverRectF.left + mCoverRectF.width()/2,(mCoverRectF.top+ (mCoverRectF.height()+getFontHeight( mPTextPaint)/2)/2), mPTextPaint);
        }else{
            // The label is re-wrapped to half its measured width, limited to as many lines as fit
            // the box height, and vertically centred from the font height times the line count.
            Vector<String> textLines = getTextLinesVector(mPTextPaint,mCover,mCoverRectF.height(), mCoverTextRectF.width() / 2);
            mCover = vectorToString(textLines);
            StaticLayout layout = new StaticLayout(mCover, mPTextPaint, (int) mCoverRectF.width(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            float yOffset = mCoverRectF.top + (mCoverRectF.height()-getFontHeight( mPTextPaint) * textLines.size())/2;
            canvas.translate( mCoverRectF.left +  mCoverRectF.width() / 2, yOffset);
            layout.draw(canvas);
            canvas.restore();
        }

    }

    private void drawVolume(Canvas canvas) {
        // The icon is 3/4 of the bitmap width in integer arithmetic, so a 64 px bitmap gives 48
        // px. It sits RADIUS * 6 left of the cover box. The icon, label and a gap are centred
        // vertically, and the gap is halved on pads.
        if (mVolumeSize == 0) {
            return;
        }
        mDataPaint.setColor(getResources().getColor(R.color.white));
        mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
        if (mVolumeRect.width() == 0) {
            Rect rect = new Rect();
            mDataPaint.getTextBounds(mMuteText, 0, mMuteText.length(), rect);
            mMuteTextW = rect.width();
            mMuteTextH = rect.height();
            int left = (int) (mCoverRectF.left - (mVolumeSize / 4 * 3) - (RADIUS * 6));
            int right = left + (mVolumeSize / 4 * 3);

            int distance = 20 ;
            int top = 0;
            if( isPad){
                top = (getHeight() - (mVolumeSize / 4 * 3) - mMuteTextH - (distance/2)) / 2;
            }else{
                top = (getHeight() - (mVolumeSize / 4 * 3) - mMuteTextH - distance) / 2;
            }
            int bottom = top + (mVolumeSize / 4 * 3);
            mVolumeRect.set(left, top, right, bottom);
            //字体
            mVolumeBtnRect.set(mVolumeRect.left - (mMuteTextW - mVolumeRect.width()) / 2, top, mVolumeRect.left - (mMuteTextW - mVolumeRect.width()) / 2 + mMuteTextW, bottom + mMuteTextH + 2*distance);
        }
        mDataPaint.setColor(getResources().getColor(R.color.white));
        // The icon and label show the current mute state. The label sits 20 px below the icon on
        // pads and 40 px elsewhere.
        if (mIsMute) {
            canvas.drawBitmap(mMuteBitmap, null, mVolumeRect, null);
            if( isPad){
                canvas.drawText(mMuteText, mVolumeRect.left - (mMuteTextW - mVolumeRect.width()) / 2, mVolumeRect.bottom+20, mDataPaint);
            }else{
                canvas.drawText(mMuteText, mVolumeRect.left - (mMuteTextW - mVolumeRect.width()) / 2, mVolumeRect.bottom+40, mDataPaint);
            }

        } else {
            canvas.drawBitmap(mVolumeBitmap, null, mVolumeRect, null);
            if( isPad){
                canvas.drawText(mVolumeText, mVolumeRect.left - (mMuteTextW - mVolumeRect.width()) / 2, mVolumeRect.bottom+20, mDataPaint);
            }else{
                canvas.drawText(mVolumeText, mVolumeRect.left - (mMuteTextW - mVolumeRect.width()) / 2, mVolumeRect.bottom+40, mDataPaint);
            }
        }
    }

    /**
     * Full line height from the font metrics, used to count how many lines fit and to centre text
     * blocks.
     */
    private float getFontHeight(TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    private void drawTransition(Canvas canvas) {
        List<Scene> sceneList = mListener != null ? mListener.getSceneList() : null;
        // One button per gap between segment i and i + 1, centred on segment i's right edge and
        // vertically centred. Gaps next to the selected segment are skipped, because its handles
        // sit there.
        for (int i = 0; i < mItemList.size() - 1; i++) {
            if (mIndex != i && mIndex - 1 != i) {
                float left = mRectList.get(i).right;
                mTransitionRect.set(left - mTransitionW / 2f, (mHeight - mTransitionH) / 2f, left + mTransitionW / 2f, (mHeight + mTransitionH) / 2f);
                // The icon depends on whether the scene already has a real transition. Without a
                // listener no icon is drawn, but the tap rect is still stored.
                if (sceneList != null) {
                    Transition transition = sceneList.get(i).getTransition();
                    if (transition != null && transition.getType() != TransitionType.TRANSITION_NULL) {
                        canvas.drawBitmap(mTransitionOn, null, mTransitionRect, null);
                    } else {
                        canvas.drawBitmap(mTransitionAdd, null, mTransitionRect, null);
                    }
                }
                mTransRectList.get(i).set(mTransitionRect);
            } else {
                mTransRectList.get(i).set(0, 0, 0, 0);
            }
        }
        if (mIndex >= 0 && mIndex < mItemList.size()) {
            RectF rectF = mRectList.get(mIndex);
            int sep = 4;
            int t = getHeight() - sep;
            mSelectRect.set(rectF.left - sep + 6, 2, rectF.right + sep - 6, t + sep / 2f);
            // Handles are drawn at 0.6 of their bitmap width and overlap the segment by 6 px; the
            // left one overlaps 12 px on pads. The ending segment gets the frame but no handles.
            if (!mIsHideHandle && (!isEnding() || mIndex < mItemList.size() - 1)) {
                float left;
                if(isPad){
                    left = rectF.left - mHandLeft.getWidth() * 0.6f + 12;
                }else{
                    left = rectF.left - mHandLeft.getWidth() * 0.6f + 6;
                }
                mLeftRect.set(left, 0, rectF.left + 6, getHeight());
                canvas.drawBitmap(mHandLeft, null, mLeftRect, null);
                float right = rectF.right - 6;

                if(isPad){
                    mRightRect.set(right, mLeftRect.top, right + mHandRight.getWidth() * 0.6f - 6, mLeftRect.bottom);
                }else {
                    mRightRect.set(right, mLeftRect.top, right + mHandRight.getWidth() * 0.6f, mLeftRect.bottom);
                }

                canvas.drawBitmap(mHandRight, null, mRightRect, null);
            }
            // A wider translucent stroke inset by 3 and 2 px sits under the white selection frame
            // as its shadow.
            mShadowRect.set(mSelectRect.left+3, mSelectRect.top+2, mSelectRect.right-3, mSelectRect.bottom-2);
            canvas.drawRect(mShadowRect, mShadowPaint);
            canvas.drawRect(mSelectRect, mPaint);

        }
    }



    /**
     * Paints the reorder preview: neighbours in snapshot order with 10 px gaps, and the dragged
     * thumbnail on top at mLongX inside a white frame. Null or recycled thumbnails are replaced by
     * the placeholder.
     */
    private void drawLongTouch(Canvas canvas) {
        int left, right;
        Bitmap bitmap = mBitmaps.get(mIndex);
        bitmap = bitmap == null || bitmap.isRecycled() ? mPlaceholderBmp : bitmap;
        left = (int) (mLongX - bitmap.getWidth() / 2);
        right = (int) (mLongX + bitmap.getWidth() / 2);

        int line = 10;
        // On the first drag frame the neighbours are laid outward from the dragged thumbnail's
        // slot, and the leftmost edge is stored in mStartX.
        if (mStartX == -100) {
            mStartX = left;
            for (int i = mIndex - 1; i >= 0; i--) {
                left -= line;
                bitmap = mBitmaps.get(i);
                bitmap = bitmap == null || bitmap.isRecycled() ? mPlaceholderBmp : bitmap;
                mBitmapRect.set(left - bitmap.getWidth(), 0, left, bitmap.getHeight());
                left -= bitmap.getWidth();
                mStartX = left;
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
            for (int i = mIndex + 1; i < mBitmaps.size(); i++) {
                right += line;
                bitmap = mBitmaps.get(i);
                bitmap = bitmap == null || bitmap.isRecycled() ? mPlaceholderBmp : bitmap;
                mBitmapRect.set(right, 0, right + bitmap.getWidth(), bitmap.getHeight());
                right += bitmap.getWidth();
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
        } else {
            // On later frames the strip is redrawn left to right from mStartX, which stays put,
            // so every frame starts from the same left edge.
            int start = mStartX;
            for (int i = 0; i < mBitmaps.size(); i++) {
                if (i == mIndex) {
                    start += bitmap.getWidth() + line;
                    continue;
                }
                bitmap = mBitmaps.get(i);
                bitmap = bitmap == null || bitmap.isRecycled() ? mPlaceholderBmp : bitmap;
                mBitmapRect.set(start, 0, start + bitmap.getWidth(), bitmap.getHeight());
                start += bitmap.getWidth() + line;
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
        }
        bitmap = mBitmaps.get(mIndex);
        bitmap = bitmap == null || bitmap.isRecycled() ? mPlaceholderBmp : bitmap;
        left = (int) (mLongX - bitmap.getWidth() / 2);
        right = (int) (mLongX + bitmap.getWidth() / 2);
        mBitmapRect.set(left, 0, right, bitmap.getHeight());
        canvas.drawBitmap(bitmap, null, mBitmapRect, null);
        canvas.drawRect(mBitmapRect, mPaint);
    }

    /**
     * Width is the sum of child widths plus one screen width, so half a screen of margin sits on
     * each side. With three 300 px children and a 1080 px screen, mWidth is 900 and the measured
     * width 1980. Trims add room: mMoveX + mTrimLeftLength on the left, mTrimRightLength on the
     * right.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mOriginalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int w = 0, h = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            w += childWidth;
            h = Math.max(h, childHeight);
        }
        mWidth = w;
        w += mScreenWidth;
        mHeight = h;
        if (mMoveStatue == MOVE_LEFT) {
            w = (int) ((int) (w + mMoveX) + mTrimLeftLength);
        } else if (mMoveStatue == MOVE_RIGHT) {
            w += mTrimRightLength;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Children are placed side by side from half a screen in. A left trim shifts that origin
        // by mMoveX, so the strip before the trimmed edge moves with the finger.
        int left = mScreenWidth / 2;
        if (mMoveStatue == MOVE_LEFT) {
            left = Math.round(left + mMoveX);
        }
        int right;
        View childView;
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            int childW = childView.getMeasuredWidth();
            // During a left trim the selected child's right edge stays at its press-time position,
            // so only its left edge follows the drag.
            if (mIndex == i && mLongLeftRectRight != 0) {
                childView.layout(left, 0, (int) mLongLeftRectRight, mHeight);
                mRectList.get(i).set(left, 0, (int) mLongLeftRectRight, mHeight);
                left = (int) mLongLeftRectRight;
            } else {
                right = left + childW;
                childView.layout(left, 0, right, mHeight);
                mRectList.get(i).set(left, 0, right, mHeight);
                left = right;
            }
        }
    }

    /**
     * 页面回收
     */
    public void recycler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mListener != null) {
            mListener.unregisterPositionListener(this);
        }
        mRectList.clear();
        mTransRectList.clear();
        if (mTransitionAdd != null) {
            mTransitionAdd.recycle();
            mTransitionAdd = null;
        }
        if (mTransitionOn != null) {
            mTransitionOn.recycle();
            mTransitionOn = null;
        }
        if (mHandLeft != null) {
            mHandLeft.recycle();
            mHandLeft = null;
        }
        if (mHandRight != null) {
            mHandRight.recycle();
            mHandRight = null;
        }
        if (mMuteBitmap != null) {
            mMuteBitmap.recycle();
            mMuteBitmap = null;
        }
        if (mVolumeBitmap != null) {
            mVolumeBitmap.recycle();
            mVolumeBitmap = null;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).recycler();
        }
        mItemList.clear();
    }

    /**
     * 减少过多的请求
     */
    public void startLoadPictureSeek() {
        // When more than 500 load jobs are queued, the backlog is dropped first. The priority then
        // rises by one per call and stops rising at 50000, so the first call from the starting
        // value of 2 loads with priority 3.
        if (EditThreadPoolUtils.getInstance().size() > 500) {
            EditThreadPoolUtils.getInstance().clearQueue();
        }
        if (mSeekPriority < 50000) {
            ++mSeekPriority;
        }
        startLoadPicture(mSeekPriority);
    }

    /**
     * 只加载可见区域附近的图片
     */
    public void startLoadPicture(int priority) {
        if (mListener == null) {
            return;
        }
        List<Scene> sl = mListener.getSceneList();
        if (sl == null || sl.size() <= 0) {
            return;
        }
        if (mItemList.size() != sl.size()) {
            return;
        }
        if (mListener == null || mListener.getScroll() == null) {
            return;
        }
        // Content x under the screen centre: scroll x plus half the screen width.
        float sx = mListener.getScroll().getScrollX() + (mScreenWidth / 2f);
        int space = 0;
        for (int i = 0; i < mRectList.size(); i++) {
            if (i >= mItemList.size()) {
                return;
            }
            RectF rectF = mRectList.get(i);
            if (Math.abs(sx - rectF.left) < (mScreenWidth / 2f)
                    || Math.abs(sx - rectF.right) < (mScreenWidth / 2f)
                    || (sx > rectF.left && sx < rectF.right)) {
                // Ms offset of the centre line inside this segment, or 0 when the centre is before
                // the segment. For example, a centre 1.5 * THUMB_WIDTH past the left edge gives
                // 1.5 * ITEM_TIME seconds in ms.
                int startTime = (int) (Math.max((sx - rectF.left) / THUMB_WIDTH * Utils.s2ms(ITEM_TIME), 0));
                mItemList.get(i).startLoadPicture(startTime, space, priority);
            }
            // space adds up each earlier scene's source length in ms, counting images as 3000 ms
            // and videos by intrinsic duration, and is passed to the item as the offset of its
            // source.
            MediaObject mediaObject = sl.get(i).getAllMedia().get(0);
            if (Utils.isImage(mediaObject)) {
                //默认为3秒
                space += 3000;
            } else {
                space += Utils.s2ms(mediaObject.getIntrinsicDuration());
            }
        }
    }


    /**
     * Queues every item from start time -1 with priority 500, then queues the first item again
     * from 0 with priority 4.
     */
    public void startLoadPicture(List<Scene> sl) {
        if (sl == null || sl.size() <= 0) {
            return;
        }
        if (mItemList.size() != sl.size()) {
            return;
        }
        int space = 0;
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).startLoadPicture(-1, space, 500);
            MediaObject mediaObject = sl.get(i).getAllMedia().get(0);
            if (Utils.isImage(mediaObject)) {
                //默认为3秒
                space += 3000;
            } else {
                space += Utils.s2ms(mediaObject.getIntrinsicDuration());
            }
        }
        mItemList.get(0).startLoadPicture(0, 0, 4);
    }

    /**
     * Joins the lines with a newline after each one, so the result always ends with a newline.
     */
    private String vectorToString(Vector<String> textLines) {
        StringBuffer buffer = new StringBuffer();
        Iterator iter = textLines.iterator();
        while( iter.hasNext()){
            buffer.append(iter.next()+"\n");
        }
        return buffer.toString();
    }


    /**
     * 按宽度把文本拆成多行
     *
     * @param paint   画笔对象
     * @param content 要计算的文本
     * @param height  可用的高度
     * @param maxWidth 一行的最大宽度
     * @return 拆分后的各行
     */
    public Vector<String> getTextLinesVector(TextPaint paint, String content, float height, float maxWidth) {
        Vector<String> textlines = new Vector<String>();
        float textWidth = maxWidth;
        int tempWidth = 0;// 当前行已用的宽度
        int rows = 0;
        // 已拆出的行数
        int cursorPosition = 0;// 光标在整个文本中的位置
        // 文本的长度
        int totalLength = content.length();
        // 单个字符的宽度
        float cons[] = new float[1];
        char ch;
        float textHeight = getFontHeight(paint);
        // 可容纳的最大行数
        int totalHeight = (int) (height / textHeight);

        for (int i = 0; i < totalLength; i++) {
            ch = content.charAt(i);
            paint.getTextWidths(String.valueOf(ch), cons);
            // 折行符号 换到下一文本块
            if (ch == '\n') {
                rows++;
                textlines.addElement(content.substring(cursorPosition, i));
                tempWidth = 0;
                cursorPosition = i + 1;
            } else {
                // With maxWidth 40 and 15 px characters the running widths are 15, 30 and 45. The
                // third overflows, so a two-character line is emitted and the third character
                // starts the next line.
                tempWidth += (int) Math.ceil(cons[0]);
                if (tempWidth <= textWidth) {
                    // 小于换行宽度 记录矩形宽度
                } else {
                    // 大于换行宽度
                    rows++;
                    tempWidth = 0;
                    textlines.addElement(content.substring(cursorPosition, i));
                    cursorPosition = i;
                    // Stepping back makes the loop re-read the overflowing character as the first
                    // one of the new line.
                    i--;
                }
                // The text after the last break is emitted when the final character is reached.
                if (i == totalLength - 1) {
                    rows++;
                    textlines.addElement(content.substring(cursorPosition,
                            totalLength));
                }
            }
            if (rows == totalHeight) {
                break;
            }
        }
        return textlines;
    }

    public void setScreenWidth(int screenWidth) {
        this.mScreenWidth = screenWidth;
    }

    /**
     * Clears all per-gesture state and records where the gesture started: touch, raw x, time and
     * scroll. Then judgmentMove decides on a trim, and mObject is set there for the rest of the
     * drag.
     */
    private void actionDown(MotionEvent event) {
        mMoveStatue = MOVE_NO;
        mDownX = event.getX();
        mDownY = event.getY();
        mTempIndex = mIndex;
        mStartX = -100;
        mTrimLeftLength = 0;
        mDownTime = System.currentTimeMillis();
        mLongPress = false;
        mAllowFast = false;
        mScrollTo = mListener.getScroll().getScrollX();
        mMoveX = 0;
        mRawX = 0;
        mFastIng = false;
        mDownRaw = event.getRawX();
        mIsChange = false;
        mLongLeftRectRight = 0;
        mTrimRightLength = 0;
        mIsTrim = 0.0f;
        mProRawX = event.getRawX();
        mCorrectCenter = false;
        judgmentMove();
    }

    /**
     * Decides whether the press grabbed a trim handle of the selected, non-ending segment. Without
     * a selected segment nothing happens and the gesture stays in MOVE_NO.
     */
    private void judgmentMove() {
        if (mIndex == -1) {
            return;
        }
        if (isEnding() && mIndex >= mItemList.size() - 1) {
            return;
        }
        mIsComplete = true;
        mLongLeftRectRight = 0;
        boolean leftContainsTouch = false;
        boolean rightContainsTouch = false;
        // On a segment wider than seven handle widths, a press within 1.5 handle widths of a
        // handle's centre counts as grabbing it. Narrower segments need an exact hit, so the two
        // zones cannot overlap.
        if (mRectList.get(mIndex).width() > mLeftRect.width() * 7) {
            leftContainsTouch = Math.abs(mLeftRect.centerX() - mDownX) < mLeftRect.width() * (3 / 2f) && mDownY > mLeftRect.top && mDownY < mLeftRect.bottom;
            rightContainsTouch = Math.abs(mRightRect.centerX() - mDownX) < mRightRect.width() * (3 / 2f) && mDownY > mRightRect.top && mDownY < mRightRect.bottom;
        } else {
            leftContainsTouch = mLeftRect.contains((int) mDownX, (int) mDownY);
            rightContainsTouch = mRightRect.contains((int) mDownX, (int) mDownY);
        }
        if (leftContainsTouch) {
            mMoveStatue = MOVE_LEFT;
            mLongLeftRectRight = mRectList.get(mIndex).right;

            MediaObject mediaObject = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                // Left room for images is the 30000 cap, the same cap changeTrim clamps image
                // durations to, converted to pixels at THUMB_WIDTH per ITEM_TIME. For video it is
                // the trimmed-off head plus a screen width. This padding lets the segment grow
                // leftwards.
                mTrimLeftLength = Utils.s2ms(30000) / (Utils.s2ms(ITEM_TIME) + 0f) * THUMB_WIDTH;
            } else {
                mTrimLeftLength = (Utils.s2ms(mediaObject.getTrimStart()) / (Utils.s2ms(ITEM_TIME) + 0f) * THUMB_WIDTH) + mScreenWidth;
            }
            mDeviationRawX = mDownX - mLeftRect.right;
            mListener.onLoad(mIndex, true);
        } else if (rightContainsTouch) {
            mMoveStatue = MOVE_RIGHT;
            MediaObject mediaObject = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                // Right room is the untrimmed tail of the video, or for images what remains up to
                // the 30000 cap, plus a screen width. refresh() relayouts at once, so onMeasure
                // adds it.
                mTrimRightLength = (int) (Utils.s2ms(30000 - mediaObject.getIntrinsicDuration()) / (Utils.s2ms(ITEM_TIME) + 0f) * THUMB_WIDTH);
            } else {
                mTrimRightLength = (int) (Utils.s2ms(mediaObject.getIntrinsicDuration() - mediaObject.getTrimEnd()) / (Utils.s2ms(ITEM_TIME) + 0f) * THUMB_WIDTH);
            }
            mTrimRightLength += mScreenWidth;
            refresh();
            mDeviationRawX = mDownX - mRightRect.left;
            mListener.onLoad(mIndex, false);
        }
        // A copy of the scene media taken at press time. Every trim step is computed from this
        // copy instead of accumulating on the live object, so results do not drift during the
        // drag.
        mObject = mListener.getSceneList().get(mIndex).copy().getAllMedia().get(0);
        mIndexStartTime = mListener.getIndexStartTime(mIndex);
        // A trim counts as a drag for the listener, and keyframe markers are hidden while it
        // lasts.
        if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {
            mListener.onLongBegin(mTempIndex);
            setHideKeyframe(true);
        }
    }

    private boolean actionMove(MotionEvent event) {
        if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {
            //靠近屏幕两侧时按距离加速
            if (event.getRawX() > mScreenWidth / DENOMINATOR * 4) {
                mSpeed = (event.getRawX() - mScreenWidth / DENOMINATOR * 4) / (mScreenWidth / DENOMINATOR);
            } else if (event.getRawX() < mScreenWidth / DENOMINATOR) {
                mSpeed = event.getRawX() / (mScreenWidth / DENOMINATOR) - 1;
            } else {
                mSpeed = 0;
            }
            mRawX = event.getRawX() - mDownRaw;
            //缩小范围  滑到这个区域内才触发倍速
            if (!mAllowFast && Math.abs(event.getX() - mDownX) > MOVING_THRESHOLD) {
                mAllowFast = true;
            }
            if (!mAllowFast) {
                mSpeed = 0;
            }

            //靠近屏幕中心时吸附到中心
            float x = event.getRawX() - mDeviationRawX;
            float correction = 0;
            if (mCorrectCenter && (System.currentTimeMillis() - mDownTime > 2000 || Math.abs(x - mScreenWidth / 2f) > CORRECTION_WIDTH)) {
                mCorrectCenter = false;
                mDownTime = 0;
            }
            if (mCorrectCenter || (Math.abs(mProRawX - mScreenWidth / 2f) > CORRECTION_WIDTH && Math.abs(x - mScreenWidth / 2f) < CORRECTION_WIDTH)) {
                correction = mScreenWidth / 2f - x;
                mSpeed = 0;
                if (!mCorrectCenter) {
                    mDownTime = System.currentTimeMillis();
                    vibration();
                }
                mCorrectCenter = true;
            }
            mProRawX = x;
            // An edge-zone speed starts the TRIM loop once. Otherwise finger travel plus any snap
            // correction maps straight to mMoveX, and the trim is applied at once.
            if (mSpeed != 0) {
                if (!mFastIng) {
                    mFastIng = true;
                    mHandler.removeMessages(TRIM);
                    mHandler.sendEmptyMessage(TRIM);
                }
            } else {
                mMoveX = (event.getX() - mDownX) + correction;
                mFastIng = false;
                changeTrim();
            }
        } else if (mMoveStatue == MOVE_LONG) {
            mLongX = event.getX();
            //缩小长按的范围  滑到这个区域内才触发滑动
            if (Math.abs(mLongX - mDownX) > THUMB_WIDTH / 2f && mIndex >= 0 && mIndex < mBitmaps.size()) {
                if (mIndex > 0 && mIndex < mBitmaps.size() - 1) {
                    if (event.getRawX() < mScreenWidth / DENOMINATOR) {
                        mSpeed = -1;
                    } else if (event.getRawX() > mScreenWidth / DENOMINATOR * 4) {
                        mSpeed = 1;
                    } else {
                        mSpeed = 0;
                    }
                } else {
                    mSpeed = 0;
                }
                if (mSpeed == 0) {
                    mFastIng = false;
                    mHandler.removeMessages(LONG_FAST);
                } else {
                    if (!mFastIng) {
                        mFastIng = true;
                        mHandler.removeMessages(LONG_FAST);
                        mHandler.sendEmptyMessage(LONG_FAST);
                    }
                }
                swapBitmap();
            } else if (mIndex <= 0 || mIndex >= mBitmaps.size() - 1) {
                mFastIng = false;
            }
            invalidate();
        } else {
            // With no mode, moving past the threshold or holding longer than 500 ms passes the
            // gesture to the scroll view. The true result makes onTouchEvent return false.
            if (mMoveStatue == MOVE_NO && (Math.abs(event.getX() - mDownX) > MOVING_THRESHOLD || Math.abs(event.getY() - mDownY) > MOVING_THRESHOLD || System.currentTimeMillis() - mDownTime > 500)) {
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }
        return false;
    }

    /**
     * 开启距离修剪
     */
    private void changeTrim() {
        if (mIndex >= 0 && mIndex < mListener.getSceneList().size()) {
            //一次修剪只记录一次步骤
            onSaveStep(true);
            // After fast left trimming has added padding, mMoveX is held at the recorded distance
            // and the scroll is re-pinned until the finger passes it. Then mIsComplete is set and
            // normal mapping resumes.
            if (mTrimLeftLength > 0 && !mIsComplete) {
                if (Math.abs(mMoveX) < Math.abs(mIsTrim)) {
                    mMoveX = mIsTrim;
                    int scrollTo = (int) (mScrollTo - mRawX + mTrimLeftLength + mMoveX);
                    mListener.getScroll().scrollTo(scrollTo, 0);
                } else {
                    mIsComplete = true;
                }
            }
            //拖动距离换算成素材时间
            float to = Utils.ms2s((int) (mMoveX / THUMB_WIDTH * Utils.s2ms(ITEM_TIME) * mObject.getSpeed()));
            float start = 0;
            float end = 0;
            if (mObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                start = mObject.getTrimStart();
                end = mObject.getTrimEnd();
                // The left video trim keeps start in [0, trimEnd - TRIM_MIN]. With trimStart 2,
                // trimEnd 10 and to 9, start clamps to 9.9, and mMoveX becomes 7.9 / ITEM_TIME *
                // THUMB_WIDTH / speed.
                if (mMoveStatue == MOVE_LEFT) {
                    start = mObject.getTrimStart() + to;
                    boolean max = false;
                    if (start <= 0) {
                        mFastIng = false;
                        start = 0;
                    } else if (start >= mObject.getTrimEnd() - TRIM_MIN) {
                        max = true;
                        start = mObject.getTrimEnd() - TRIM_MIN;
                    }
                    mMoveX = (start - mObject.getTrimStart()) / ITEM_TIME * THUMB_WIDTH / mObject.getSpeed();
                    if (max) {
                        fastEnd(true);
                    }
                } else if (mMoveStatue == MOVE_RIGHT) {
                    end = mObject.getTrimEnd() + to;
                    boolean max = false;
                    // Right video trim is clamped to [trimStart + TRIM_MIN, intrinsic duration].
                    if (end >= mObject.getIntrinsicDuration()) {
                        max = true;
                        end = mObject.getIntrinsicDuration();
                    } else if (end <= mObject.getTrimStart() + TRIM_MIN) {
                        end = mObject.getTrimStart() + TRIM_MIN;
                        mFastIng = false;
                    }
                    mMoveX = (end - mObject.getTrimEnd()) / ITEM_TIME * THUMB_WIDTH / mObject.getSpeed();
                    if (max) {
                        fastEnd(false);
                    }
                    //靠近timeList节点时吸附并震动
                    if (!isVibration && Math.abs(mMoveX - mMove) > MOVING_THRESHOLD) {
                        isVibration = true;
                    }
                    if (isVibration) {
                        for (int i = 0; i < mTimeList.size(); i++) {
                            // Timeline nodes are given in absolute seconds. Subtracting the
                            // segment's start time in seconds makes them relative to the segment,
                            // and through the speed from the trim start they become source time
                            // like end. Within 0.1 s the end snaps to the node.
                            float trim = mObject.getTrimStart() + (mTimeList.get(i) - getIndexTime(mIndex)[0] / 1000.0f) * mObject.getSpeed();
                            if (end >= trim - 0.1 && end <= trim + 0.1) {
                                isVibration = false;
                                mMove = mMoveX;
                                vibration();
                                end = trim;
                                break;
                            }
                        }
                    }
                }
                MediaObject mediaObject = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
                // Writes the clamped range into the live scene and shifts keyframes by comparing
                // with the press-time copy. The preview then seeks to the moving edge, so that
                // frame is shown while dragging.
                mediaObject.setTimeRange(start, end);
                updateKeyFrame(mediaObject, mObject);
                if (mMoveStatue == MOVE_LEFT) {
                    seekTime((int) Utils.s2ms(start));
                } else if (mMoveStatue == MOVE_RIGHT) {
                    seekTime((int) Utils.s2ms(end));
                }
            } else {
                // Images have no source range; the drag changes their duration. A left drag
                // subtracts to, so dragging left lengthens the image, and a right drag adds it.
                // Both clamp to [TRIM_MIN, 30000].
                if (mMoveStatue == MOVE_LEFT) {
                    end = mObject.getIntrinsicDuration() - to;
                    boolean max = false;
                    if (end <= TRIM_MIN) {
                        mFastIng = false;
                        end = TRIM_MIN;
                    } else if (end >= 30000) {
                        max = true;
                        end = 30000;
                    }
                    mMoveX = -(end - mObject.getIntrinsicDuration()) / ITEM_TIME * THUMB_WIDTH;
                    if (max) {
                        fastEnd(true);
                    }
                } else {
                    end = mObject.getIntrinsicDuration() + to;
                    boolean max = false;
                    if (end <= TRIM_MIN) {
                        max = true;
                        end = TRIM_MIN;
                    } else if (end >= 30000) {
                        mFastIng = false;
                        end = 30000;
                    }
                    mMoveX = (end - mObject.getIntrinsicDuration()) / ITEM_TIME * THUMB_WIDTH;
                    if (max) {
                        fastEnd(false);
                    }
                    //靠近timeList节点时吸附并震动
                    if (!isVibration && Math.abs(mMoveX - mMove) > MOVING_THRESHOLD) {
                        isVibration = true;
                    }
                    if (isVibration) {
                        for (int i = 0; i < mTimeList.size(); i++) {
                            // For images the node is converted only to segment-relative seconds,
                            // because an image's duration maps one to one to timeline time.
                            float trim = mTimeList.get(i) - getIndexTime(mIndex)[0] / 1000.0f;
                            if (end >= trim - 0.1 && end <= trim + 0.1) {
                                vibration();
                                isVibration = false;
                                mMove = mMoveX;
                                end = trim;
                                break;
                            }
                        }
                    }
                }
                if (mMoveStatue == MOVE_LEFT) {
                    //更新图片缩放结束位移
                    MediaObject mediaObject = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
                    // Pixels removed from the front of the image, passed to its item when a left
                    // trim changes the duration.
                    float imageTrimDistance = (mediaObject.getIntrinsicDuration() - end) / ITEM_TIME * THUMB_WIDTH;
                    mItemList.get(mIndex).setImageTrimDistance(imageTrimDistance);
                }
                MediaObject mediaObject = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
                mediaObject.setIntrinsicDuration(end);
                if (mMoveStatue == MOVE_LEFT) {
                    updateKeyFrame(mediaObject, mObject);
                }
            }
            // On the first fast left-trim step, the scroll view gets the left padding and
            // mScrollTo is rebased onto the padded scroll. mIsTrim records the distance reached so
            // far.
            if (mFastIng && mIsTrim == 0 && (mMoveStatue == MOVE_LEFT) && mTrimLeftLength != 0) {
                mListener.getScroll().setTrimLeft(mTrimLeftLength);
                mScrollTo = mListener.getScroll().getScrollX();
                mIsComplete = false;
                mIsTrim = mMoveX;
            }
            // While accelerating, the scroll target is press scroll plus trim distance minus
            // finger travel, which keeps the moving edge under the finger.
            if (mFastIng) {
                //padding 加上滑动距离
                int scrollTo = (int) (mScrollTo + mMoveX - mRawX);
                mListener.getScroll().appScrollTo(scrollTo, false);
            }
            refresh();
        }
    }

    /**
     * 如果修剪领达到最大值就不能再变速
     *
     * @param isLeft 是否为左侧修剪
     */
    private void fastEnd(boolean isLeft) {
        // At a trim limit the scroll is nudged 20 px, forward for left trims and back for right
        // trims, and the fast loop stops so the edge cannot be pushed further.
        if (mFastIng) {
            int scrollTo = (int) (mScrollTo + mMoveX - mRawX);
            int pre = 20;
            mListener.getScroll().appScrollTo(scrollTo + (isLeft ? pre : -pre), false);
        }
        mFastIng = false;
    }

    /**
     * 手势滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mListener.isShowMenu() || mIsBase) {
            return false;
        }
        if (mIsHideHandle) {
            return false;
        }
        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        // A multi-finger cancel, or any up, ends an active reorder drag. On a single-finger up
        // actionUp then runs again below and finds MOVE_NO, so it only resets state.
        if ((pointerCount > 1 && action == MotionEvent.ACTION_CANCEL) || action == MotionEvent.ACTION_UP) {
            mIsActionUp = true;
            if( mBitmaps.size()>0){
                actionUp();
            }
        }
        if (pointerCount == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsActionUp = false;
                    // The time nodes are refreshed at every press, so snapping uses the current
                    // timeline.
                    ArrayList<Float> timeList = mListener.getTimeList();
                    mTimeList.clear();
                    if (timeList != null && timeList.size() > 0) {
                        mTimeList.addAll(timeList);
                    }
                    actionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (actionMove(event)) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    actionUp();
                    performClick();
                    break;
            }
            // Every single-pointer event also goes through the detector, which reports taps and
            // long presses and decides the return value.
            return mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Commits the gesture. Trims clamp transitions, remove the scroll padding and save a draft,
     * while reorders rebuild the item order. The state every gesture shares is then reset.
     */
    public void actionUp() {
        mLongLeftRectRight = 0;
        mTrimRightLength = 0;
        mFastIng = false;
        if (mMoveStatue != MOVE_NO) {
            if (mMoveStatue == MOVE_LEFT) {
                resetTransition();
                ThumbHorizontalScrollView scroll = mListener.getScroll();
                // Removing the left padding moves the content, so scrolling back by
                // mTrimLeftLength keeps the same content under the centre.
                scroll.setTrimLeft(0);
                scroll.appScrollTo((int) (mScrollTo - mTrimLeftLength), false);
                mListener.onLongUp(true, mIndex);
                mMoveStatue = MOVE_NO;
                refresh();
                mListener.onSaveDraft(1);
            } else if (mMoveStatue == MOVE_RIGHT) {
                resetTransition();
                mListener.onLongUp(false, mIndex);
                mMoveStatue = MOVE_NO;
                refresh();
                mListener.onSaveDraft(1);
            } else if (mMoveStatue == MOVE_LONG) {
                for (int i = 0; i < mItemList.size(); i++) {
                    mItemList.get(i).setVisibility(View.VISIBLE);
                }
                mBitmaps.clear();
                mMoveStatue = MOVE_NO;
                if (mTempIndex != mIndex) {
                    //移动后更新所有的时间轴
                    onSaveStep(false);
                    // Moves the item and its scene from mTempIndex to mIndex by adjacent swaps,
                    // keeping both lists aligned. Going from 4 to 1 swaps the pairs (4,3), (3,2)
                    // and (2,1), and the others keep their order.
                    if (mTempIndex > mIndex) {
                        int i = mTempIndex;
                        while (i > mIndex) {
                            if (i > 0) {
                                Collections.swap(mItemList, i, i - 1);
                                Collections.swap(mListener.getSceneList(), i, i - 1);
                            }
                            i--;
                        }
                    } else {
                        int i = mTempIndex;
                        while (i < mIndex) {
                            Collections.swap(mItemList, i, i + 1);
                            Collections.swap(mListener.getSceneList(), i, i + 1);
                            i++;
                        }
                    }
                    final List<Scene> sl = mListener.getSceneList();
                    float prevTransDuration = 0;
                    // After a reorder each transition is capped by its scene's duration minus the
                    // previous transition. The one before the ending is capped at 1 s, and every
                    // other one at half the next scene. For a 3 s scene, previous 1 s and
                    // transition 2.5 s, the cap is 2 s; a next scene of 3 s then lowers it to 1.5
                    // s.
                    for (int i = 0; i < sl.size() - 1; i++) {
                        Scene scene = sl.get(i);
                        float transDuration = 0;
                        Transition transition = scene.getTransition();
                        if (transition != null) {
                            transDuration = transition.getDuration();
                        }
                        if (transDuration > 0) {
                            float sceneAvailableDuration = scene.getDuration() - prevTransDuration;
                            if (transDuration > sceneAvailableDuration) {
                                transition.setDuration(sceneAvailableDuration);
                                transDuration = transition.getDuration();
                            }
                            //片尾前的转场最长1秒
                            if (isEnding() && i == sl.size() - 2) {
                                if (1 < transDuration) {
                                    transition.setDuration(1);
                                    transDuration = transition.getDuration();
                                }
                            } else {
                                float curDuration = sl.get(i + 1).getDuration();
                                if (curDuration < 2 * transDuration) {
                                    transition.setDuration(curDuration / 2);
                                    transDuration = transition.getDuration();
                                }
                            }
                        }
                        prevTransDuration = transDuration;
                    }
                    // Children are re-added in the new list order and renumbered, then thumbnails
                    // are requested again.
                    removeAllViews();
                    for (int i = 0; i < mItemList.size(); i++) {
                        ThumbNailLineItem item = mItemList.get(i);
                        addView(item);
                        item.setNum(i, mItemList.size());
                    }
                    setThumbNail(mListener.getSceneList());
                    refresh();
                } else {
                    invalidate();
                }
                mListener.onLongSort(mIndex, mTempIndex);
            }
        }
        setHideKeyframe(false);
        mMoveX = 0;
        // A selection made by the long press is cleared on release, and the listener is told
        // nothing is selected.
        if (mLongPress) {
            mIndex = -1;
            mLongPress = false;
            mListener.onScene(-1);
        }
        mStartX = -100;
        mTrimLeftLength = 0;
    }

    /**
     * Ends the reorder display without applying any reorder, restoring the hidden items.
     */
    public void sortEnd() {
        if (mBitmaps.size() > 0) {
            for (int i = 0; i < mItemList.size(); i++) {
                mItemList.get(i).setVisibility(View.VISIBLE);
            }
            mBitmaps.clear();
            mMoveStatue = MOVE_NO;
        }
    }


    /**
     * Vibrates for 40 ms. The fast flag is cleared in every case, so a snap or a long press also
     * stops any accelerated trim or drag.
     */
    private void vibration() {
        Vibrator vibrator;
        if ((vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)) == null) {
            mFastIng = false;
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40);
        }
        mFastIng = false;
    }

    /**
     * 交换位置bitmap数据 改变顺序
     */
    private void swapBitmap() {
        if (mLongX > mDownX && mIndex < mBitmaps.size() - 1) {
            Collections.swap(mBitmaps, mIndex, ++mIndex);
            mDownX += THUMB_WIDTH;
        } else if (mLongX < mDownX && mIndex > 0) {
            Collections.swap(mBitmaps, mIndex, --mIndex);
            mDownX -= THUMB_WIDTH;
        }
    }

    public float getTrimLeftLength() {
        return mTrimLeftLength;
    }

    /**
     * Re-times the keyframes after a trim. start is the amount cut from the front, from the
     * trimStart difference for video or the duration difference for images. end is the trimEnd
     * difference for video and 0 for images. It does nothing when the front is unchanged and the
     * end did not shrink.
     */
    private void updateKeyFrame(MediaObject mediaObject, MediaObject originObject) {
        if (mediaObject == null || originObject == null) {
            return;
        }
        List<AnimationGroup> animGroupList = originObject.getAnimGroupList();
        if (animGroupList == null || animGroupList.size() <= 0) {
            return;
        }
        float start = 0, end = 0;
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            start = mediaObject.getTrimStart() - originObject.getTrimStart();
            end = mediaObject.getTrimEnd() - originObject.getTrimEnd();
        } else {
            start = originObject.getIntrinsicDuration() - mediaObject.getIntrinsicDuration();
        }
        if (start == 0 && end >= 0) {
            return;
        }
        //更新关键帧keyFrame
        List<AnimationObject> keyFrameList = new ArrayList<>();
        float dur = mediaObject.getDuration();
        // Uses only the first animation group of the press-time copy. Its inner frames are taken
        // without the first and last, shifted earlier by start, cut at the new duration, and those
        // at or before 0 are dropped. Frames 0, 1, 2.5, 4, 5 with start 1.5 keep 1 and 2.5.
        List<AnimationObject> list = animGroupList.get(0).getAnimationObjectList();
        for (int i = 1; i < list.size() - 1; i++) {
            AnimationObject keyFrame = list.get(i).copy();
            keyFrame.setAtTime(keyFrame.getAtTime() - start);
            //去除超出范围的关键帧
            if (keyFrame.getAtTime() >= dur) {
                break;
            }
            //加上开始时间的起始点移除掉
            if (keyFrame.getAtTime() > 0) {
                keyFrameList.add(keyFrame);
            }
        }
        if (keyFrameList.size() > 0) {
            //画面范围是不断变化的 这里重新设置边界
            AnimationObject firstFrame = keyFrameList.get(0);
            AnimationObject startFrame = new AnimationObject(0f);
            startFrame.setRectPosition(firstFrame.getRectPosition());
            startFrame.setRotate(firstFrame.getRotate());

            AnimationObject lastFrame = keyFrameList.get(keyFrameList.size() - 1);
            AnimationObject endFrame = new AnimationObject(dur + end);
            endFrame.setRectPosition(lastFrame.getRectPosition());
            endFrame.setRotate(lastFrame.getRotate());

            keyFrameList.add(0, startFrame);
            keyFrameList.add(endFrame);

            mediaObject.setAnimationList(keyFrameList);
        } else {
            mediaObject.setAnimationList(null);
        }
    }

    private void setHideKeyframe(boolean isHide) {
        for (ThumbNailLineItem item : mItemList) {
            item.setHideKeyframe(isHide);
        }
    }

    public void setBase(boolean base) {
        mIsBase = base;
        invalidate();
    }

    public void setBtnKeyframe(ImageView view) {
        mBtnKeyframe = view;
    }

    public void setBtnKeyframe(HorizontalEditMenuView view) {
        mHeKeyframe = view;
    }

    public void setKeyFrame(int add, int delete) {
        addKeyFrame = add;
        deleteKeyFrame = delete;
    }

    /**
     * 是否隐藏操作手柄
     */
    public void setHideHandle(boolean isHideHandle) {
        mIsHideHandle = isHideHandle;
        setHideKeyframe(mIsHideHandle);
        invalidate();
    }

    public void setTips(boolean tips) {
        isTips = tips;
        invalidate();
    }

    /**
     * 选中指定片段
     */
    public void setIndex(int index) {
        // Setting the same index again does nothing.
        if (mIndex == index) {
            return;
        }
        mIndex = index;
        for (int i = 0; i < mItemList.size(); i++) {
            ThumbNailLineItem item = mItemList.get(i);
            item.setSelect(mIndex == i, i > 0 && mIndex == i - 1);
        }
        invalidate();
    }

    /**
     * Registers for preview position updates, which onGetPosition forwards to the items.
     */
    public void setListener(OnThumbNailListener listener) {
        this.mListener = listener;
        if (mListener != null) {
            mListener.registerPositionListener(this);
        }
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Replaces the list reference. The next ACTION_DOWN overwrites its contents with the
     * listener's list.
     */
    public void setTimeList(ArrayList<Float> timeList) {
        mTimeList.clear();
        mTimeList = timeList;
    }

    public void setMute(boolean mute) {
        mIsMute = mute;
        for (ThumbNailLineItem item : mItemList) {
            item.setMute(mIsMute);
        }
        invalidate();
    }

    /**
     * 分割片段
     */
    public void split(Scene transitScene, Scene scene) {
        // Gives the selected item the first half, inserts a new item after it for the second half,
        // renumbers all items and restarts thumbnail loading. Rect entries are appended at the end
        // because onLayout rewrites every entry by position.
        if (mIndex >= 0 && mIndex < mItemList.size()) {
            mItemList.get(mIndex).changeScene(transitScene);
            ThumbNailLineItem item = new ThumbNailLineItem(mContext, null);
            addView(item, mIndex + 1);
            item.setScene(scene, mType);
            item.setBtnKeyframe(isLock -> setKeyframe(isLock));
            mItemList.add(mIndex + 1, item);
            mRectList.add(new RectF());
            mTransRectList.add(new RectF());
            for (int i = 0; i < mItemList.size(); i++) {
                mItemList.get(i).setNum(i, mItemList.size());
            }
            if (mListener != null) {
                EditThreadPoolUtils.getInstance().clearQueue();
                setThumbNail(mListener.getSceneList());
            }
            refreshView();
        }
    }

    /**
     * 删除元素
     */
    public void delete(int index) {
        // The item, its view and its rects are removed. A transition rect sits at its segment's
        // right edge, so deleting the last segment drops the one before it, which has no
        // segment after it now.
        mItemList.remove(index);
        mRectList.remove(index);
        mTransRectList.remove(index > 0 && index == mItemList.size() ? index - 1 : index);
        if (mListener != null) {
            setThumbNail(mListener.getSceneList());
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }
        removeViewAt(index);
        refreshView();
    }

    /**
     * 添加元素
     */
    public void addScene(int index, Scene scene) {
        // Inserts the item and view at index and appends fresh rects, since onLayout rewrites all
        // of them. Items are then renumbered and thumbnails queued.
        ThumbNailLineItem item = new ThumbNailLineItem(mContext, null);
        addView(item, index);
        item.setScene(scene, mType);
        item.setBtnKeyframe(isLock -> setKeyframe(isLock));
        mItemList.add(index, item);
        mRectList.add(new RectF());
        mTransRectList.add(new RectF());
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }
        if (mListener != null) {
            setThumbNail(mListener.getSceneList());
        }
        refreshView();
    }

    /**
     * 添加片尾
     */
    public void addEnding(Scene scene) {
        // The ending is appended as the last item and flagged, which is what isEnding-based checks
        // rely on.
        addScene(mItemList.size(), scene);
        mItemList.get(mItemList.size() - 1).setEnding(true);
    }

    /**
     * 移除片尾
     */
    public void removeEnding() {
        if (isEnding()) {
            delete(mItemList.size() - 1);
        }
    }

    /**
     * 替换元素
     */
    public void replace(int index, Scene scene) {
        // Removes the item, view and both rects at index, then inserts the new scene at the same
        // position through addScene.
        if (index >= 0 && index < mItemList.size()) {
            mItemList.remove(index);
            removeViewAt(index);
            mRectList.remove(index);
            mTransRectList.remove(index);
            addScene(index, scene);
            setIndex(mIndex);
        }
    }

    /**
     * Shows the scenes: one item each, with thumbnails drawn from these scenes.
     */
    public void setSceneList(List<Scene> sceneList) {
        removeAllViews();
        mItemList.clear();
        mRectList.clear();
        mTransRectList.clear();
        for (int i = 0; i < sceneList.size(); i++) {
            ThumbNailLineItem item = new ThumbNailLineItem(mContext, null);
            addView(item);
            item.setScene(sceneList.get(i), mType);
            item.setBtnKeyframe(isLock -> setKeyframe(isLock));
            mItemList.add(item);
            mRectList.add(new RectF());
            mTransRectList.add(new RectF());
            // Each item knows its position and the total, so setNum is applied right away.
            item.setNum(i, sceneList.size());
        }
        setThumbNail(sceneList);
        refreshView();
    }

    /**
     * 撤销后按场景列表重建片段
     */
    public void undoReduction(ArrayList<Scene> sceneList) {
        // Reuses any existing item whose scene equals a restored scene and creates new items only
        // for unmatched scenes, then re-adds them in the restored order.
        mRectList.clear();
        mTransRectList.clear();
        removeAllViews();
        if (sceneList != null) {
            ArrayList<ThumbNailLineItem> newItemList = new ArrayList<>();
            for (int i = 0; i < sceneList.size(); i++) {
                for (int j = 0; j < mItemList.size() && j >= 0; j++) {
                    if (sceneList.get(i).equals(mItemList.get(j).getScene())) {
                        newItemList.add(mItemList.get(j));
                        // Setting j to -100 ends the inner search after a match and keeps the
                        // creation check below from firing for this scene.
                        j = -100;
                    }
                    if (j >= mItemList.size() - 1) {
                        ThumbNailLineItem timeLineItem = new ThumbNailLineItem(mContext, null);
                        timeLineItem.setBtnKeyframe(isLock -> setKeyframe(isLock));
                        timeLineItem.setScene(sceneList.get(i), mType);
                        // The strip's mute state is taken from the media mix factor of newly
                        // created scenes; 0 counts as muted.
                        mIsMute = sceneList.get(i).getAllMedia().get(0).getMixFactor() == 0;
                        newItemList.add(timeLineItem);
                    }
                }
            }
            mItemList.clear();
            for (int i = 0; i < newItemList.size(); i++) {
                addView(newItemList.get(i));
                mItemList.add(newItemList.get(i));
                mItemList.get(i).setEnding(isEnding() && i == newItemList.size() - 1);
                mRectList.add(new RectF());
                mTransRectList.add(new RectF());
                newItemList.get(i).setNum(i, newItemList.size());
            }
            newItemList.clear();
        } else {
            mItemList.clear();
        }
        invalidate();
    }

    /**
     * 不同缩放刷新
     */
    public void zoomChange() {
        // Zooming ends any reorder drag and hides handles. Each item recomputes its layout before
        // the full refresh.
        mIsHideHandle = true;
        sortEnd();
        for (ThumbNailLineItem item : mItemList) {
            item.changeZoom();
            item.setHideKeyframe(mIsHideHandle);
        }
        refreshView();
    }

    public int getIndex() {
        return mIndex;
    }

    public void onChange(List<Scene> sceneList) {
        // Iterates over the given list, so it must not hold more scenes than there are items.
        for (int i = 0; i < sceneList.size(); i++) {
            mItemList.get(i).changeScene(sceneList.get(i));
        }
        refreshView();
    }

    public void onChange(Scene scene, int index) {
        if (index >= 0 && index < mItemList.size() && scene != null) {
            mItemList.get(index).changeScene(scene);
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Rebuilds only the selected item from its scene, then relayouts. Trims call it so the
        // changed segment width is measured again.
        if (mListener == null) {
            return;
        }
        if (mIndex >= 0 && mIndex < mItemList.size()) {
            List<Scene> sl = mListener.getSceneList();
            mItemList.get(mIndex).changeScene(sl.get(mIndex));
            requestLayout();
            invalidate();
        }
    }

    /**
     * 刷新所有视图 包括图片加载
     */
    private void refreshView() {
        // Loads pictures around the visible area at priority 1, then relayouts and redraws.
        startLoadPicture(1);
        requestLayout();
        invalidate();
    }

    @Override
    public void onGetPosition(int position) {
        // During a left trim the strip is offset by mMoveX. The position is shifted back by the
        // same amount in ms and clamped at 0, so the items' position display lines up with the
        // moved segment.
        if (mMoveStatue == MOVE_LEFT) {
            position = (int) (position - mMoveX / THUMB_WIDTH * Utils.s2ms(ITEM_TIME));
        }
        if (position < 0) {
            position = 0;
        }
        int index = 0;
        for (ThumbNailLineItem item : mItemList) {
            index += item.setPosition(position, index);
        }
    }

    /**
     * 修正当前片段及前一片段的转场时长
     */
    private void resetTransition() {
        // After a trim, the trimmed scene and the one before it lose their transitions if the
        // scene is now shorter than 0.2 s. Otherwise each transition is capped at half of it: a 3
        // s scene turns a 2 s transition into 1.5 s.
        List<Scene> sl = mListener.getSceneList();
        if (mIndex < 0 || mIndex >= sl.size()) {
            return;
        }
        Scene scene = sl.get(mIndex);
        if (scene.getDuration() < 0.2f) {
            scene.setTransition(null);
            if (mIndex > 0) {
                sl.get(mIndex - 1).setTransition(null);
            }
        } else {
            Transition transition = scene.getTransition();
            if (transition != null && transition.getType() != TransitionType.TRANSITION_NULL
                    && transition.getDuration() > scene.getDuration() / 2) {
                transition.setDuration(scene.getDuration() / 2);
            }
            if (mIndex > 0) {
                transition = sl.get(mIndex - 1).getTransition();
                if (transition != null && transition.getType() != TransitionType.TRANSITION_NULL
                        && transition.getDuration() > scene.getDuration() / 2) {
                    transition.setDuration(scene.getDuration() / 2);
                }
            }
        }
        // If the blur background is enabled, its time range is set to the main media's new trim
        // range.
        Object tag = scene.getTag();
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam esp = (ExtSceneParam) tag;
            MediaObject sceneBkg = scene.getBackground();
            if (esp.getBgBlur() != -1 && sceneBkg != null) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                sceneBkg.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimEnd());
            }
        }
    }

    /**
     * Converts a segment-relative ms time into an absolute seek time.
     */
    private void seekTime(int position) {
        mListener.onSeekTo(position + mIndexStartTime);
    }

    private void setThumbNail(List<Scene> scene) {
        // Hands the scenes to the thumbnail downloader, which calls startLoadPictureSeek with a
        // rising priority as pictures become available.
        ThumbNailDownUtils.getInstance().addScene(mContext, scene, this::startLoadPictureSeek);
    }

    /**
     * 获取时间节点
     */
    private int[] getIndexTime(int index) {
        int total = 0;
        index = Math.max(0, Math.min(index, mListener.getSceneList().size() - 1));
        for (int i = 0; i < index; i++) {
            total += Utils.s2ms(mListener.getSceneList().get(i).getDuration());
        }
        return new int[]{total, total + Utils.s2ms(mListener.getSceneList().get(index).getDuration())};
    }

    private void setKeyframe(boolean isLock) {
        // The lock state chooses the add or delete icon resource on the pad menu view or the phone
        // button, whichever matches the layout.
        if (isPad) {
            if (mHeKeyframe != null) {
                mHeKeyframe.setDrawables(isLock ? addKeyFrame : deleteKeyFrame);
            }
        } else {
            if (mBtnKeyframe != null) {
                mBtnKeyframe.setBackgroundResource(isLock ? addKeyFrame : deleteKeyFrame);
            }
        }
    }

    /**
     * 保存操作步骤
     *
     * @param isTrim true 修剪 false 排序
     */
    private void onSaveStep(boolean isTrim) {
        if (isTrim) {
            if (!mIsChange) {
                mIsChange = true;
                mListener.onSaveMediaStep(mContext.getString(R.string.preview_trim), 1);
            }
        } else {
            mListener.onSaveMediaStep(mContext.getString(R.string.prompt_swap), 36);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    /**
     * Source of the scene list, scroll view, cover, ending and time nodes, and the receiver of the
     * view's events. Most methods need it set before they run.
     */
    public interface OnThumbNailListener {
        void onScene(int index);

        void onTransition(int index);

        void onLoad(int index, boolean isLeft);

        void onMute(boolean isMute);

        void onEnding();

        void registerPositionListener(PreviewPositionListener listener);

        ThumbHorizontalScrollView getScroll();

        void onLongBegin(int index);

        void onLongUp(boolean isLeft, int index);

        void unregisterPositionListener(PreviewPositionListener listener);

        void onLongSort(int index, int tempIndex);

        boolean isShowMenu();

        void onSeekTo(int position);

        void onClickCover();

        boolean isCanvasCover();

        MediaObject getEnding();

        List<Scene> getSceneList();

        CaptionLiteObject getCover();

        ArrayList<Float> getTimeList();

        void onSaveDraft(int type);

        void onSaveMediaStep(String info, int op);

        int getIndexStartTime(int index);
    }

}
