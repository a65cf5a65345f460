/*
 * Base class for one block on an editing timeline: it holds the block's time range, level, colour,
 * label and thumbnail, and draws them. onDraw turns the unscrolled bounds in mShowRectF into the
 * inset rectangle mDrawRectF, paints it and clips to it. It then hands over to the subclass hooks
 * onDrawData and onDrawOther. Keyframe markers are placed by converting times to x positions
 * around the screen centre, and are cached for hit-testing by onClickKeyframe. Subclasses bind the
 * block to a model object T, and apply/restore move time and level between the block and that
 * model.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.TimeDataListener;
import com.pelvovik.model.KeyframeInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public abstract class TimeDataInfo<T> {
    public final static int DATA_SHRINK_LR = 1;
    public final static int DATA_SHRINK_TB = 4;

    /**
     * Shared by every instance and reset to 50 by each constructor. It is the strict tolerance, in
     * the same units as keyframe times, within which a keyframe counts as current: a gap of 49
     * matches, 50 does not.
     */
    public static int KEYFRAME_RANGE;

    public static int TOUCH_STATUE_UP = 0;
    public static int TOUCH_STATUE_DOWN = 1;
    public static int TOUCH_STATUE_MOVE = 2;

    public Context mContext;
    public int mId;//区分Id
    public int mColor;//颜色
    public String mName;//标题
    public String mToningName;//调色名字
    public Bitmap mBitmap;//缩略图
    public int mTime;//视频时间
    public int mIndex;//list序列
    public int mType;//区分滤镜、贴纸 等
    public int mLevel = -1;//层级

    private int mTimelineStart = 0; //timeline开始时间
    private int mTimelineEnd = 0; //timeline结束时间

    public int mHeight;//高度
    public int mWidth;

    public boolean mSelected = false;

    /**
     * Track bounds before any vertical scroll; mDrawRectF is recomputed from it on every draw and
     * is what gets filled, clipped to and hit-tested.
     */
    private final RectF mShowRectF = new RectF();
    /**
     * Vertical scroll offset, subtracted from the draw rectangle only in the pad and deluxe
     * layouts.
     */
    private int mStartY = 0;
    public RectF mDrawRectF = new RectF();//边框

    public final Rect mTextRect = new Rect();//文字区域
    private final Rect mBitmapRect = new Rect();//缩略图区域

    /**
     * Pool of keyframe hit areas, indexed by the position passed to drawKeyframeItem, so entries
     * are updated in place instead of reallocated each frame.
     */
    private final ArrayList<KeyframeInfo> mKeyframeInfos = new ArrayList<>();

    private final RectF mKeyRectF = new RectF();
    /**
     * Rect of the keyframe near the current playback position in the last draw; empty when none
     * is, which isSelectKey relies on.
     */
    public RectF mCurrentKeyRectF = new RectF();
    /**
     * Usable track width; half of it is the x where time 0 lands, so the playhead sits in the
     * middle.
     */
    public int mScreenWidth;

    public int mTouchStatue = TOUCH_STATUE_UP;
    public int mMoveStatue = 0;

    public Paint mDataPaint;
    private final Paint mPaint;
    private final Bitmap mKeySelectBmp;
    private final Bitmap mKeyBmp;
    public final Bitmap mVolumeBmp;
    private final int mKeyWidth;
    private final int mKeyHeight;

    public TimeDataListener<T> mListener;
    public boolean mIsExtractWord = false;

    /**
     * On pad layouts the side menu width is taken off the screen width before any time-to-x
     * mapping uses it.
     */
    public TimeDataInfo(Context context) {
        mContext = context;
        if(SdkEntry.getSdkService().getUIConfig().isPad()){
            mScreenWidth = CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
        }else{
            mScreenWidth = CoreUtils.getMetrics().widthPixels;
        }
        mDataPaint = new Paint();
        mDataPaint.setStrokeWidth(1f);
        mDataPaint.setAntiAlias(true);
        mDataPaint.setStyle(Paint.Style.FILL);
        mDataPaint.setTextAlign(Paint.Align.CENTER);
        mDataPaint.setTextSize(CoreUtils.dip2px(context, 10));
        mPaint = new Paint();
        mPaint.setStrokeWidth(1f);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(CoreUtils.dip2px(context, 10));

        mKeySelectBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_keyframe_p);
        mKeyBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_keyframe_n);
        mVolumeBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sound_low);
        // Half of the selected bitmap's size is kept and used as a half-extent around the keyframe
        // centre, so markers are drawn at that bitmap's full size, and both bitmaps are scaled
        // into the same rect.
        mKeyWidth = mKeySelectBmp.getWidth() / 2;
        mKeyHeight = mKeySelectBmp.getHeight() / 2;

        KEYFRAME_RANGE = 50;
    }

    /**
     * Fits the thumbnail into a box 10 px inside the top and bottom edges, whose right edge is one
     * block-height from the left edge. With a left inset of 20 the box is height minus 20 px wide;
     * for a 60 px tall block that is 40 px wide and 40 px tall. Recycled or null bitmaps are
     * skipped.
     */
    public void drawBitmap(Canvas canvas) {
        if (null != mBitmap && !mBitmap.isRecycled()) {
            float left = mDrawRectF.left;
            int top = (int) (mDrawRectF.top + 10);
            int right = (int) (left + mDrawRectF.height());
            int bottom = (int) (mDrawRectF.bottom - 10);
            mBitmapRect.set((int) (left + 20), top, right, bottom);
            canvas.drawBitmap(mBitmap, null, mBitmapRect, mDataPaint);
        }
    }

    /**
     * Draws the name, the toning name, or both joined as "name|toning", at 20 px from the left; if
     * both are empty nothing is drawn. The text is ellipsized at the end when its measured width
     * exceeds the room up to 10 px before the right edge.
     */
    public void drawName(Canvas canvas) {
        if(!TextUtils.isEmpty(mName) && TextUtils.isEmpty(mToningName)){
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            mPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
            float baseline = fm.bottom - fm.top;
            baseline = baseline / 2 - fm.bottom;
            float nameX = mDrawRectF.left + 20;
            float nameY = 30 + baseline + mDrawRectF.top;
            mPaint.setColor(Color.WHITE);
            if (mTextRect.width() > mDrawRectF.right - nameX - 10) {
                CharSequence ellipsize = TextUtils.ellipsize(mName, new TextPaint(mPaint), mDrawRectF.right - nameX - 10, TextUtils.TruncateAt.END);
                canvas.drawText(ellipsize.toString(), nameX, nameY, mPaint);
            } else {
                canvas.drawText(mName, nameX, nameY, mPaint);
            }
        }else if(TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mToningName)){
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            mPaint.getTextBounds(mToningName, 0, mToningName.length(), mTextRect);
            float baseline = fm.bottom - fm.top;
            baseline = baseline / 2 - fm.bottom;
            float nameX = mDrawRectF.left + 20;
            float nameY = 30 + baseline + mDrawRectF.top;
            mPaint.setColor(Color.WHITE);
            if (mTextRect.width() > mDrawRectF.right - nameX - 10) {
                CharSequence ellipsize = TextUtils.ellipsize(mToningName, new TextPaint(mPaint), mDrawRectF.right - nameX - 10, TextUtils.TruncateAt.END);
                canvas.drawText(ellipsize.toString(), nameX, nameY, mPaint);
            } else {
                canvas.drawText(mToningName, nameX, nameY, mPaint);
            }
        }else if(!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mToningName)){
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            mPaint.getTextBounds(mName + "|" + mToningName, 0, (mName + "|" + mToningName).length(), mTextRect);
            float baseline = fm.bottom - fm.top;
            baseline = baseline / 2 - fm.bottom;
            float nameX = mDrawRectF.left + 20;
            float nameY = 30 + baseline + mDrawRectF.top;
            mPaint.setColor(Color.WHITE);
            if (mTextRect.width() > mDrawRectF.right - nameX - 10) {
                CharSequence ellipsize = TextUtils.ellipsize(mName + "|" + mToningName, new TextPaint(mPaint), mDrawRectF.right - nameX - 10, TextUtils.TruncateAt.END);
                canvas.drawText(ellipsize.toString(), nameX, nameY, mPaint);
            } else {
                canvas.drawText(mName + "|" + mToningName, nameX, nameY, mPaint);
            }
        }
    }

    /**
     * Insets the bounds by 1 px horizontally, and vertically by 4 px in the pad or deluxe layouts,
     * which also apply the scroll, or by 2 px otherwise. It must run before the clip in onDraw,
     * because that clip reads mDrawRectF.
     */
    private void drawData(Canvas canvas) {
        if(SdkEntry.getSdkService().getUIConfig().isPad() || SdkEntry.getSdkService().getUIConfig().isDeluxe()){
            mDrawRectF.set(mShowRectF.left + 1, mShowRectF.top + 4 - mStartY, mShowRectF.right - 1, mShowRectF.bottom - 4 - mStartY);
        }else{
            mDrawRectF.set(mShowRectF.left + 1, mShowRectF.top + 2, mShowRectF.right - 1, mShowRectF.bottom - 2);
        }

        // Skips the fill when the block lies wholly above or below the view height; mDrawRectF is
        // still updated, so the later clip removes everything.
        if (mDrawRectF.bottom <= 0 || mDrawRectF.top >= mHeight) {
            return;
        }
        mDataPaint.setColor(mColor);
        canvas.drawRoundRect(mDrawRectF, 10, 10, mDataPaint);
    }

    /**
     * Per-frame reset before keyframes are drawn. It fixes the marker's vertical extent around the
     * block's centre line and clears the current-key rect, so a stale selection does not survive a
     * frame with no near keyframe.
     */
    public void drawFrame(Canvas canvas) {
        mKeyRectF.set(0, mDrawRectF.centerY() - mKeyHeight, 0, mDrawRectF.centerY() + mKeyHeight);
        for (KeyframeInfo keyframeInfo : mKeyframeInfos) {
            keyframeInfo.reset();
        }
        mCurrentKeyRectF.set(0, 0, 0, 0);
    }

    /**
     * Maps the keyframe time to x, drops markers wholly outside the block horizontally, and
     * records the rect for hit-testing. Requires mListener to be set.
     */
    public void drawKeyframeItem(Canvas canvas, int time, int position) {
        float nowX = calculationWidth(time) + mScreenWidth / 2.0f;
        mKeyRectF.left = (nowX - mKeyWidth);
        mKeyRectF.right = (nowX + mKeyWidth);
        if (mKeyRectF.right < mDrawRectF.left || mKeyRectF.left > mDrawRectF.right) {
            return;
        }
        // A position past the end of the pool appends a new entry, so callers are expected to pass
        // positions 0, 1, 2… in order.
        if (position >= mKeyframeInfos.size()) {
            mKeyframeInfos.add(new KeyframeInfo(time, mKeyRectF));
        } else {
            KeyframeInfo keyframeInfo = mKeyframeInfos.get(position);
            keyframeInfo.upData(time, mKeyRectF);
        }
        // Uses the selected bitmap when the playback position is within KEYFRAME_RANGE of this
        // keyframe.
        if (Math.abs(mListener.getCurrentPosition() - time) < KEYFRAME_RANGE) {
            mCurrentKeyRectF.set(mKeyRectF);
            canvas.drawBitmap(mKeySelectBmp, null, mKeyRectF, null);
        } else {
            canvas.drawBitmap(mKeyBmp, null, mKeyRectF, null);
        }
    }

    /**
     * Inverse of calculationWidth, measured from the screen centre: x equal to mScreenWidth/2
     * gives 0, and any x left of centre would be negative and is clamped to 0.
     */
    public int calculationTime(float x) {
        float time = (x - mScreenWidth / 2.0f) / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME);
        return (int) Math.max(time, 0);
    }

    /**
     * Scales a time by THUMB_WIDTH pixels per Utils.s2ms(ITEM_TIME); for example a time of two
     * such item spans gives 2 * THUMB_WIDTH pixels. The result is truncated to an int.
     */
    private int calculationWidth(int time) {
        return (int) (time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
    }

    public int onClickKeyframe(int x, int y) {
        if (mKeyframeInfos.size() > 0) {
            for(KeyframeInfo keyframeInfo : mKeyframeInfos) {
                // Touch y is used as is because keyframe rects already include the scroll
                // offset. The first match wins, and -1 means no hit.
                if (keyframeInfo.getRectF().contains(x, y))
                    return keyframeInfo.getTime();
            }
        }
        return -1;
    }

    /**
     * Stores the view size first because drawData's visibility test reads mHeight.
     */
    public void onDraw(Canvas canvas, int width, int height) {
        mWidth = width;
        mHeight = height;
        // An offscreen layer keeps the clip and the subclass drawing contained; restoreToCount
        // undoes the clip and composites the layer.
        int layerId = canvas.saveLayer(0, 0, width, height, mDataPaint, Canvas.ALL_SAVE_FLAG);
        drawData(canvas);
        // Clipping to the inset rectangle keeps subclass text and icons inside the rounded block.
        canvas.clipRect(mDrawRectF);
        onDrawData(canvas);
        onDrawOther(canvas);
        canvas.restoreToCount(layerId);
    }

    public abstract void onDrawData(Canvas canvas);
    public abstract void onDrawOther(Canvas canvas);

    public boolean isSelectKey() {
        return mCurrentKeyRectF.width() > 0;
    }

    /**
     * 是否删除
     */
    public int delete() {
        // Base behaviour only notifies the listener with this block's list index and returns -1;
        // subclasses return their own code after calling this.
        if (null != mListener) {
            mListener.onDelete(mIndex);
        }
        return -1;
    }

    /**
     * Same strict KEYFRAME_RANGE tolerance as drawKeyframeItem, usable without drawing.
     */
    public boolean judgeKey(int giveTime, int nowTime) {
        return Math.abs(nowTime - giveTime) < KEYFRAME_RANGE;
    }

    /**
     * 分割
     */
    public boolean split() {
        return false;
    }

    /**
     * 拷贝
     *
     * @param maxTime 最大结束时间
     */
    public abstract boolean onCopy(int maxTime);

    /**
     * 是否微调
     */
    public boolean isDrawHand() {
        return true;
    }

    /**
     * 是否能移动
     */
    public boolean isCanMove() {
        return true;
    }

    /**
     * 应用调整的数据
     *
     * @param isEffectData 是否同时应用层级
     */
    public abstract void apply(boolean isEffectData);

    /**
     * 恢复数据
     */
    public abstract void restore();

    /**
     * 设置层级
     *
     * @param level 层级
     */
    public abstract void setRealLevel(int level);

    /**
     * 获取原始的开始时间
     */
    public abstract int getOldStart();

    /**
     * 获取原始的结束时间
     */
    public abstract int getOldEnd();

    /**
     * 获取原始的层级
     */
    public abstract int getOldLevel();

    /**
     * 获取数据
     */
    public abstract T getData();

    /**
     * 复制数据
     */
    public abstract TimeDataInfo<T> copy();

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * mTime is kept equal to end minus start by this method and the two single-edge setters below.
     */
    public void setTimeLine(int start, int end) {
        mTimelineStart = start;
        mTimelineEnd = end;
        mTime = end - start;
    }

    public void setTimelineStart(int start) {
        mTimelineStart = start;
        mTime = mTimelineEnd - mTimelineStart;
    }

    public void setTimelineEnd(int end) {
        mTimelineEnd = end;
        mTime = mTimelineEnd - mTimelineStart;
    }

    public int getTimelineStart() {
        return mTimelineStart;
    }

    public int getTimelineEnd() {
        return mTimelineEnd;
    }

    /**
     * Sets the duration directly, so it can diverge from the stored start and end until one of the
     * timeline setters runs again.
     */
    public void setTime(int time) {
        mTime = time;
    }

    public int getTime() {
        return mTime;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setIsExtractWord(boolean isExtractWord) {
        mIsExtractWord = isExtractWord;
    }

    public boolean getIsExtractWord() {
        return mIsExtractWord;
    }

    /**
     * The block's bounds on the track (unscrolled); callers move its edges in place while dragging.
     */
    public RectF getShowRectF() {
        return mShowRectF;
    }

    /**
     * An empty rect is ignored so the previous bounds stay in place; the four-float overload below
     * has no such check.
     */
    public void setShowRectF(RectF showRectF) {
        if (showRectF.isEmpty()) {
            return;
        }
        mShowRectF.set(showRectF);
    }

    public void setShowRectF(float left, float top, float right, float bottom) {
        mShowRectF.set(left, top, right, bottom);
    }

    public void setListener(TimeDataListener<T> listener) {
        mListener = listener;
    }

    public void setTouchStatue(int touchStatue) {
        mTouchStatue = touchStatue;
    }

    public void setMoveStatue(int moveStatue) {
        mMoveStatue = moveStatue;
    }

    /**
     * Defaults for subclasses: no time limits, no keyframe refresh and no width change.
     */
    public int getTimeMin() {
        return 0;
    }

    public int getTimeMax() {
        return 0;
    }

    public boolean isFreshKeyframe(int where) {
        return false;
    }

    public boolean isChangeWidth() {
        return false;
    }

    /**
     * Only the pad and deluxe layouts in drawData read this offset.
     */
    public void setStartY(int startY) {
        mStartY = startY;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
