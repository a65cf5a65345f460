/*
 * Draws a horizontal timeline of time-ranged items. Each item appears as an icon at its start
 * position plus a bracket spanning its start to its end, and the user can tap an icon to select
 * it. onDraw pulls the item list and video duration from the EditDataHandler, maps times to pixels
 * and caches each icon's rectangle in mRectFList. onSingleTapConfirmed hit-tests taps against that
 * cache, so a draw must happen before a tap can match anything. The selection is kept in mIndex
 * and mSelectType, set by taps, setId or setIndex, and reported through OnDataTimeLineListener,
 * while onTouchEvent hands drags and long presses to the enclosing scroll view.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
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
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 * 特效和其他时间线类
 */

public class ProDataTimeLineView extends View {
    private OnDataTimeLineListener mListener;
    private GestureDetector mGestureDetector;
    private EditDataHandler mParamHandler;
    private Paint mPaint, mBitmapPaint, mPromptPaint;
    private Xfermode mXfermode;
    private Bitmap mPipBitmap, mBitmap;
    private final RectF mRectF = new RectF();
    /**
     * Subtracted from the view height to get the baseline; at zero the baseline is the bottom edge
     * of the view.
     */
    private final static int INTERVAL_HEIGHT = 0;
    /**
     * Icon hit rectangles rebuilt on every draw, indexed in step with the handler's item list; tap
     * handling reads them, so taps only match icons from the last draw.
     */
    private final ArrayList<RectF> mRectFList = new ArrayList<>();
    /**
     * Left and right padding of the timeline, set in init to half the screen width so time zero
     * lines up with the screen centre.
     */
    private int mStartX = 0;
    /**
     * Position of the selected item in the handler's list, or -1 when nothing is selected.
     */
    private int mIndex;
    private String mPromptText;
    private boolean mHide = false;
    private float mDownX, mDownY;
    private int mWidth = 0;
    private boolean mIsCanvasPrompt = false;
    private boolean isDeluxe = false;
    private long mDownTime = 0;
    /**
     * Type code of the selected item; it decides whether the selected icon is drawn with its
     * pressed variant.
     */
    private int mSelectType;


    public ProDataTimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mIndex = -1;
        mSelectType = -1;
        init(context);
    }

    public ProDataTimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mIndex = -1;
        mSelectType = -1;
        init(context);
    }

    public void setListener(OnDataTimeLineListener listener) {
        mListener = listener;
    }

    public void setParamHandler(EditDataHandler handler) {
        this.mParamHandler = handler;
    }

    private void init(Context context) {
        // Example: on a 1080-pixel-wide screen, mStartX is 540.
        mStartX = CoreUtils.getMetrics().widthPixels / 2;
        mPromptText = context.getString(R.string.within_15_minutes);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4F);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPipBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_pip_thumb);
        mGestureDetector = new GestureDetector(context, new MyGestureDetector());
        mPromptPaint = new Paint();
        mPromptPaint.setAntiAlias(true);
        mPromptPaint.setColor(context.getResources().getColor(R.color.kk_tishi));
        mPromptPaint.setTextSize(28);
    }

    /**
     * Opens an offscreen layer the size of the view, draws the whole bitmap scaled into rectF (a
     * null rect means the full source), then composites the layer back by restoring to the saved
     * count.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, Bitmap maskBitmap, Rect rect, RectF rectF, Paint bitmapPaint) {
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), bitmapPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bitmap, rect, rectF, bitmapPaint);
        mBitmapPaint.setXfermode(mXfermode);
        mBitmapPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    /**
     * Draws a bracket: a horizontal line from startX to endX and two vertical ticks at the ends.
     * With a stroke of 4 and a baseline at 80, each tick runs from y=82 up to y=60.
     */
    private void drawLine(Canvas canvas, float startX, float startY, float endX, float endY) {
        float top, bottom;
        top = startY + mPaint.getStrokeWidth() / 2;
        bottom = endY - 20;
        canvas.drawLine(startX, top, startX, bottom, mPaint);
        canvas.drawLine(startX, startY, endX, endY, mPaint);
        canvas.drawLine(endX, startY, endX, bottom, mPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mWidth stays 0 until setWidth is called, so nothing is drawn before the total timeline
        // width is known.
        if (mWidth == 0)
            return;
        if (mHide) {
            return;
        }
        if (mParamHandler == null) {
            return;
        }
        // limitW is the right end of the drawable timeline and drawWidth the span that maps the
        // whole duration. Example: mWidth 3000 with mStartX 540 gives limitW 2460 and drawWidth
        // 1920.
        final int limitW = mWidth - mStartX;
        final int drawWidth = mWidth - mStartX * 2;
        final int duration = mParamHandler.getEditingVideoDuration();
        float left, right, top, bottom, startX, endX;
        int i;
        final int height = getHeight() - INTERVAL_HEIGHT;
        float centerX, centerY;
        RectF rectF = null;
        int type;
        if (mIsCanvasPrompt) {
            canvas.drawText(mPromptText, mStartX, height, mPromptPaint);
        }
        ArrayList<TimeDataInfo> timeDataInfoList = mParamHandler.getAllTimeDataInfo();
        // Cleared before the empty-list check, so with no items every later tap misses and
        // deselects.
        mRectFList.clear();
        if (timeDataInfoList == null || timeDataInfoList.size() <= 0)
            return;
        // 计算图标区域
        for (i = 0; i < timeDataInfoList.size(); i++) {
            TimeDataInfo timeDataInfo = timeDataInfoList.get(i);
            // Converts a time to a pixel offset. Example: start 2500 of duration 10000 with
            // drawWidth 1920 gives 480 + 540 = 1020.
            startX = timeDataInfo.getTimelineStart() * 1.0f / duration * drawWidth + mStartX;
            endX = timeDataInfo.getTimelineEnd() * 1.0f / duration * drawWidth + mStartX;
            // Items starting beyond the right edge get no icon rectangle.
            if (startX < limitW) {
                // The icon is a square half the baseline height wide, centred on startX, spanning
                // 3/8 to 7/8 of the height. With height 80 and startX 1020 it is (1000, 30, 1040,
                // 70).
                left = startX - height / 4f;
                top = height / 8f * 3;
                right = startX + height / 4f;
                bottom = (height / 8f) * 7;
                mRectF.set(left, top, right, bottom);
                centerX = mRectF.centerX();
                centerY = mRectF.centerY();
                // 与已有图标重叠时向上偏移
                for (int k = 0; k < mRectFList.size(); k++) {
                    rectF = mRectFList.get(k);
                    // Icons whose centres are within 25 pixels of an earlier one on both axes are
                    // raised by 10 pixels per index of the last such match, measured from the
                    // unshifted position.
                    if (Math.abs(rectF.centerX() - centerX) < 25 && Math.abs(rectF.centerY() - centerY) < 25) {
                        mRectF.set(left, top - (k + 1) * 10, right, bottom - (k + 1) * 10);
                    }
                }
                if (i >= mRectFList.size()) {
                    mRectFList.add(new RectF(mRectF));
                } else
                    mRectFList.get(i).set(mRectF);
            }
        }
        // Walks the items from last to first so earlier items paint over later ones. The extra
        // bounds keep i valid for both the item list and the rectangle list.
        for (i = timeDataInfoList.size() - 1; i < timeDataInfoList.size() && i >= 0 && i < mRectFList.size(); i--) {
            // The selected item is skipped here and drawn after the loop so it sits on top.
            if (mIndex == i)
                continue;
            TimeDataInfo timeDataInfo = timeDataInfoList.get(i);
            type = timeDataInfo.getType();
            startX = timeDataInfo.getTimelineStart() * 1f / duration * drawWidth + mStartX;
            endX = timeDataInfo.getTimelineEnd() * 1f / duration * drawWidth + mStartX;
            if (startX >= limitW) {
                continue;
            } else if (endX > limitW) {
                endX = limitW;
            }
            mPaint.setColor(timeDataInfo.getColor());
            // Each type code picks a normal-state icon resource; a type matching none of these
            // branches leaves mBitmap as it was from the previous item or draw.
            if (type == 5) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_time_pip_n);
            } else if (type == 3002 || type == 3001) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_time_text_n);
            } else if (type == 31) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_time_sticker_n);
            } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_time_music_n);
            } else if (type == 6) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_time_effect_n);
            } else if (type == 7) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_time_filter_n);
            } else if (type == 9) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_time_mosaic_n);
            } else if (type == 999) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_time_watermark_n);
            } else if (type == 12) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_time_doodle_n);
            } else if (type == 35) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_time_tiaojie_n);
            }
            // The icon goes into the overlap-adjusted rectangle cached above, the same one the tap
            // handling tests.
            drawBitmap(canvas, mBitmap, mPipBitmap, null, mRectFList.get(i), mBitmapPaint);
            drawLine(canvas, startX, height, endX, height);
        }
        // Draws the selected item last, in white, with its icon back at the unshifted position.
        if (mIndex != -1 && mIndex < mRectFList.size()) {
            TimeDataInfo timeDataInfo = timeDataInfoList.get(mIndex);
            type = timeDataInfo.getType();
            startX = timeDataInfo.getTimelineStart() * 1f / duration * drawWidth + mStartX;
            endX = timeDataInfo.getTimelineEnd() * 1f / duration * drawWidth + mStartX;
            left = startX - height / 4f;
            top = height / 8f * 3;
            right = startX + height / 4f;
            bottom = (height / 8f) * 7;
            mRectF.set(left, top, right, bottom);
            mPaint.setColor(getResources().getColor(R.color.white));
            // The pressed icon is loaded only when mSelectType matches the item's type group;
            // otherwise mBitmap keeps whatever the loop last set.
            if (type == 5) {
                if (mSelectType == 5)
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_time_pip_p);
            } else if (type == 3002 || type == 3001) {
                if (mSelectType == 3002 || type == 3001)
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_time_text_p);
            } else if (type == 31) {
                if (mSelectType == 31)
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_time_sticker_p);
            } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                if (mSelectType == 32 || mSelectType == 33 || mSelectType == 34 || mSelectType == 300)
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_time_music_p);
            } else if (type == 6) {
                if (mSelectType == 6)
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_time_effect_p);
            } else if (type == 7) {
                if (mSelectType == 7)
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_time_filter_p);
            } else if (type == 9) {
                if (mSelectType == 9) {
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_time_mosaic_p);
                }
            } else if (type == 999) {
                if (mSelectType == 999) {
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_time_watermark_p);
                }
            } else if (type == 12) {
                if (mSelectType == 12) {
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_time_doodle_p);
                }
            } else if (type == 35) {
                if (mSelectType == 35) {
                    mBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_time_tiaojie_p);
                }
            }
            drawBitmap(canvas, mBitmap, mPipBitmap, null, mRectF, mBitmapPaint);
            // Only the start tick is drawn for the selection, running from just below the baseline
            // to 20 pixels above it, with no horizontal bracket.
            float startY = height + mPaint.getStrokeWidth() / 3f * 2;
            float endY = height - 20;
            canvas.drawLine(startX, startY, startX, endY, mPaint);
        }
        timeDataInfoList.clear();
    }

    /**
     * Indexes of icons containing the current tap, filled in ascending order by
     * onSingleTapConfirmed.
     */
    private ArrayList<Integer> jishu = new ArrayList<>();

    /**
     * Turns confirmed single taps into selection changes; fed only from onTouchEvent.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets the detector keep receiving the gesture and
            // later confirm the tap.
            return true;
        }

        /**
         * mListener is non-null here, because onTouchEvent returns before feeding the detector
         * when no listener is set.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            jishu.clear();
            ArrayList<TimeDataInfo> timeDataInfoList = mParamHandler.getAllTimeDataInfo();
            float x = e.getX();
            float y = e.getY();
            boolean isIn = true;
            int forSize = timeDataInfoList.size();
            // Collects every icon containing the tap; overlapping icons can all match.
            for (int i = 0; i < forSize && i < mRectFList.size(); i++) {
                if (mRectFList.get(i).contains(x, y)) {
                    jishu.add(i);
                }
            }
            if (jishu.size() > 0) {
                for (int i = 0; i < jishu.size(); i++) {
                    // Repeated taps cycle through stacked icons. If the current selection is the
                    // highest hit, the selection resets so the lowest hit is picked next. Example:
                    // hits [1, 3] select 1, then 3, then 1 again.
                    if (mIndex == jishu.get(jishu.size() - 1)) {
                        mIndex = -1;
                    }
                    // Picks the first hit index above the current selection, notifies the listener
                    // and records its type.
                    if (mIndex < jishu.get(i)) {
                        mIndex = jishu.get(i);
                        mListener.onClickPIP(timeDataInfoList.get(mIndex), timeDataInfoList.get(mIndex).getId(), timeDataInfoList.get(mIndex).getType());
                        mSelectType = timeDataInfoList.get(mIndex).getType();
                        isIn = false;
                        break;

                    }
                }
            }

            // A tap on empty space clears the selection and reports a plain click.
            if (isIn) {
                mIndex = -1;
                mSelectType = -1;
                mListener.onClick();
            }
            // Redraws so the selection highlight and the cached rectangles reflect the new state.
            invalidate();
            return true;
        }


    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, no touch is consumed and taps are not processed.
        if (mListener == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownTime = System.currentTimeMillis();
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Movement over 10 pixels on either axis, or a hold longer than 500 ms, is treated as
            // a scroll: the scroll view is told to intercept and the event is consumed here.
            if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10 || System.currentTimeMillis() - mDownTime > 500) {
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }
        // Everything else goes to the gesture detector, which recognises single taps.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Sets the full timeline width used by onDraw; drawing stays off while it is 0.
     */
    public void setWidth(int width) {
        mWidth = width;
        invalidate();
    }

    public void setHide(boolean hide) {
        mHide = hide;
        invalidate();
    }

    /**
     * Selects the first item whose id matches and redraws. No match leaves the selection
     * unchanged, and the view's own id is not stored.
     */
    @Override
    public void setId(int id) {
        ArrayList<TimeDataInfo> timeDataInfoList = mParamHandler.getAllTimeDataInfo();
        TimeDataInfo timeDataInfo;
        int len = timeDataInfoList.size();
        for (int i = 0; i < len; i++) {
            timeDataInfo = timeDataInfoList.get(i);
            if (timeDataInfo.getId() == id) {
                mIndex = i;
                mSelectType = timeDataInfo.getType();
                invalidate();
                break;
            }
        }
    }

    /**
     * Sets the selection by list position without updating mSelectType, so the pressed icon
     * appears only if that type already matches.
     */
    public void setIndex(int index) {
        mIndex = index;
        invalidate();
    }

    /**
     * Toggles the prompt text drawn at the left end of the baseline.
     */
    public void setPrompt(boolean show) {
        this.mIsCanvasPrompt = show;
        invalidate();
    }

    public interface OnDataTimeLineListener {

        /**
         * Called when a tap selects an icon, with the item, its id and its type.
         */
        void onClickPIP(TimeDataInfo timeDataInfo, int id, int type);

        /**
         * Returns the scroll view that onTouchEvent tells to intercept once a drag or long press
         * is detected.
         */
        ThumbHorizontalScrollView getScroll();

        /**
         * Called when a tap selects nothing, after the selection has been cleared.
         */
        void onClick();
    }
}
