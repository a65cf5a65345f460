/*
 * Draws a horizontal track with two thumbs. The left fill runs from the track start to the left
 * thumb, and the right fill runs from the right thumb to the track end. mLeftProgress and
 * mRightProgress are fractions from 0 to 1. The right one is measured from the track end, and
 * touch handling and the progress setters keep their sum at most 1, so the thumbs do not cross.
 * onTouchEvent picks a thumb on down, updates its fraction on move, and reports the value mapped
 * into mMinValue..mMaxValue to the listener. onDraw places the thumbs and can show a value bubble
 * above the thumb being dragged.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;

import java.util.Locale;

/**
 * <pre>
 * 双头情报条
 *
 * </pre>
 */
public class DoubleHeadedDragBar extends View {

    private RectF mProgressRectF = new RectF();
    private RectF mBgRect = new RectF();
    /**
     * The thumb rectangles keep their last drawn positions, and onTouchEvent hit-tests against
     * them.
     */
    private RectF mPointLeftRectF = new RectF();
    private RectF mPointRightRectF = new RectF();
    private RectF mPromptRectF = new RectF();

    /**
     * Track thickness in pixels. init sets it by device type, and because the field is static, the
     * value applies to every instance.
     */
    private static int LINE_HEIGHT = 10; // 情报条的高度

    private Paint mTextPaint;
    private Paint mProPaint;
    private Paint mBgPaint;

    private int mTextColor;
    private int mLeftProColor;
    private int mRightProColor;
    private int mBgColor;
    private Bitmap mPromptBitmap;
    private Bitmap mPointLeftBitmap;
    private Bitmap mPointRightBitmap;
    private Context mContent;
    private int mDWidth;
    private int mDHeight;
    private int mPointH;
    private int mPointW;

    /**
     * Inset of the track from each side of the view.
     */
    private int mProMargin; // 情报条距离左右两边间距

    private boolean mIsLeftShow = false;
    private boolean mIsRightShow = false;
    private boolean mIsShowPrompt = true; // 是否显示提示框
    private float mLeftProgress = 0;      // 左滑块滑过的比例
    private float mRightProgress = 0;     // 右滑块滑过的比例
    private boolean mIsDrawLeft = true;   // 是否绘制左滑块
    private boolean mIsDrawRight = true;  // 是否绘制右滑块
    private float mMinValue = 0;  // 最小值
    private float mMaxValue = 100; // 最大值
    private int mPadding = 0;   // 左进度条末端留出的间距

    /**
     * Which thumb the current gesture moves. DOWN means none.
     */
    private int mStatue = 0;
    private static final int DOWN = 0;
    private static final int DRAG_LEFT = 1;  // 拖动左边滑块
    private static final int DRAG_RIGHT = 2; // 拖动右边滑块
    private static final int DRAG_BOTH = 3;  // 两个滑块重叠，由移动方向决定拖动哪一个
    /**
     * X at ACTION_DOWN. It breaks the tie when both thumbs are under the finger.
     */
    private float mDownX = 0;

    private OnDoubleDragListener mListener;


    public DoubleHeadedDragBar(Context context) {
        this(context, null);
    }

    public DoubleHeadedDragBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleHeadedDragBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContent = context;
        if (SdkEntry.getSdkService().getUIConfig().isPad()){
            LINE_HEIGHT = 6;
        }else{
            LINE_HEIGHT = 10;
        }
        mPromptBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.config_sbar_text_bg);
        mPointLeftBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.seekbar_thumb);
        mPointRightBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.seekbar_thumb);
        mDWidth = mPromptBitmap.getWidth();
        mDHeight = mPromptBitmap.getHeight();
        mPointW = mPointLeftBitmap.getWidth();
        mPointH = mPointLeftBitmap.getHeight();
        mProMargin = CoreUtils.dpToPixel(40f);
        mLeftProColor = getResources().getColor(R.color.main_orange);
        mRightProColor = getResources().getColor(R.color.red);
        mTextColor = 0xFFFFFFFF;
        mBgColor = getResources().getColor(R.color.config_titlebar_bg);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14));

        mProPaint = new Paint();
        mProPaint.setAntiAlias(true);
        mProPaint.setStyle(Paint.Style.FILL);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mBgColor);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Reapplied on each draw because setBgColor only stores the value.
        mBgPaint.setColor(mBgColor);
        // 绘制情报条背景
        if (mBgRect.width() != getWidth() - mProMargin * 2 || mBgRect.centerY() != getHeight() / 2.0f) {
            // Recomputed whenever the view size no longer matches the track bounds.
            mBgRect.set(mProMargin, getHeight() / 2.0f - LINE_HEIGHT / 2.0f, getWidth() - mProMargin, getHeight() / 2.0f + LINE_HEIGHT / 2.0f);
        }
        canvas.drawRoundRect(mBgRect, 5, 5, mBgPaint);
        if (mIsDrawLeft) {
            if (mLeftProgress < 0) {
                mLeftProgress = 0;
            } else if (mLeftProgress > 1) {
                mLeftProgress = 1;
            }
            mProPaint.setColor(mLeftProColor);
            // The left thumb's x is the track start plus the fraction times the track width.
            // Example: view 1000 and margin 40 give a 920 track, so fraction 0.5 puts the thumb at
            // x = 500. The fill stops mPadding short of that and is skipped if it would be empty.
            float left = mBgRect.left + (getWidth() - mProMargin * 2) * mLeftProgress;
            mProgressRectF.set(mBgRect.left, mBgRect.top, left - mPadding, mBgRect.bottom);
            if (mProgressRectF.right > mProgressRectF.left) {
                canvas.drawRoundRect(mProgressRectF, 5, 5, mProPaint);
            }
            mPointLeftRectF.set(left - mPointW / 2.0f, mBgRect.centerY() - mPointH / 2.0f, left + mPointW / 2.0f, mBgRect.centerY() + mPointH / 2.0f);
            canvas.drawBitmap(mPointLeftBitmap, null, mPointLeftRectF, mProPaint);
            if (mIsShowPrompt) {
                if (mIsLeftShow) {
                    drawProgress(canvas, left, mLeftProgress);
                }
            }
        }
        if (mIsDrawRight) {
            if (mRightProgress < 0) {
                mRightProgress = 0;
            } else if (mRightProgress > 1) {
                mRightProgress = 1;
            }
            mProPaint.setColor(mRightProColor);
            // Measured from the track end. With the same 920 track and mRightProgress 0.25, the
            // thumb sits at 40 + 690 = 730. The fill starts 20px right of the thumb.
            float left = mBgRect.left + (getWidth() - mProMargin * 2) * (1 - mRightProgress);
            mProgressRectF.set(left + 20, mBgRect.top, mBgRect.right, mBgRect.bottom);
            if (mProgressRectF.right > mProgressRectF.left) {
                canvas.drawRoundRect(mProgressRectF, 5, 5, mProPaint);
            }
            mPointRightRectF.set(left - mPointW / 2.0f, mBgRect.centerY() - mPointH / 2.0f, left + mPointW / 2.0f, mBgRect.centerY() + mPointH / 2.0f);
            canvas.drawBitmap(mPointRightBitmap, null, mPointRightRectF, mProPaint);
            if (mIsShowPrompt) {
                if (mIsRightShow) {
                    drawProgress(canvas, left, mRightProgress);
                }
            }
        }
    }

    private void drawProgress(Canvas canvas, float left, float progress) {
        float strHeight;
        // Places the prompt bitmap above the thumb; both thumbs share the same top, taken from the
        // track centre.
        strHeight = mBgRect.centerY() - mPointH / 2.0f - mDHeight + 15;
        mPromptRectF.set(left - mDWidth / 2.0f, strHeight, left + mDWidth / 2.0f, strHeight + mDHeight);
        canvas.drawBitmap(mPromptBitmap, null, mPromptRectF, null);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14));
        // Maps the fraction back into the value range with one decimal, so 0.5 over 0..100 shows
        // "50.0". The fixed locale keeps '.' as the decimal separator.
        String progressStr = String.format(Locale.CHINA, "%.1f", progress * (mMaxValue - mMinValue) + mMinValue);
        float width = PaintUtils.getWidth(mTextPaint, progressStr);
        int[] heights = PaintUtils.getHeight(mTextPaint);
        // Centres the text horizontally on the thumb. Vertically, it places the text within the
        // bubble using heights[1] from PaintUtils.
        canvas.drawText(progressStr, left - width / 2.0f, strHeight + (mDHeight - 6) / 2.0f + heights[1], mTextPaint);
    }


    public interface OnDoubleDragListener {
        // 松开
        void onUp();

        // 按下
        void onDown();

        // 左滑块当前的值
        void onLeft(float current);

        // 右滑块当前的值
        void onRight(float current);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch, or having no listener, declines the event, so no gesture starts.
        if (event.getPointerCount() > 1 || mListener == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float progress;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStatue = DOWN;
                mDownX = x;
                final float clickY = y;
                // The left thumb is checked first. If both rectangles contain the point, DRAG_BOTH
                // defers the choice. A touch on neither thumb returns false, so no further events
                // of this gesture arrive.
                if (mIsDrawLeft && mPointLeftRectF.contains(mDownX, clickY)) {
                    mStatue = DRAG_LEFT;
                    mIsLeftShow = true;
                    mListener.onDown();
                    if (mIsDrawRight && mPointRightRectF.contains(mDownX, clickY)) {
                        mStatue = DRAG_BOTH;
                    }
                } else if (mIsDrawRight && mPointRightRectF.contains(mDownX, clickY)) {
                    mStatue = DRAG_RIGHT;
                    mIsRightShow = true;
                    mListener.onDown();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStatue != DOWN) {
                    // For overlapping thumbs, moving right takes the right thumb and moving left
                    // takes the left one. With no horizontal movement, the state stays DRAG_BOTH
                    // and nothing updates.
                    if (mStatue == DRAG_BOTH) {
                        if (event.getX() > mDownX) {
                            mStatue = DRAG_RIGHT;
                        } else if (event.getX() < mDownX) {
                            mStatue = DRAG_LEFT;
                        }
                        if (mStatue == DRAG_RIGHT)
                            mIsRightShow = true;
                        else if (mStatue == DRAG_LEFT)
                            mIsLeftShow = true;
                    }
                    // Converts touch x into a track fraction clamped to 0..1.
                    progress = (event.getX() - mBgRect.left) / mBgRect.width();
                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > 1) {
                        progress = 1;
                    }
                    if (mStatue == DRAG_LEFT) {
                        mLeftProgress = progress;
                        // Keeps the left thumb from passing the right. Example: mRightProgress 0.3
                        // and a drag to 0.8 clamps the left fraction to 0.7, the right thumb's
                        // position.
                        if (mLeftProgress + mRightProgress > 1) {
                            mLeftProgress = 1 - mRightProgress;
                        }
                        mListener.onLeft(getLeftProgress());
                    } else if (mStatue == DRAG_RIGHT) {
                        // The right fraction counts from the track end, hence 1 minus progress.
                        mRightProgress = 1 - progress;

                        if (mRightProgress + mLeftProgress > 1) {
                            mRightProgress = 1 - mLeftProgress;
                        }
                        mListener.onRight(getRightProgress());
                    }
                }
                break;
            // Cancel and up both hide the bubbles and send onUp.
            case MotionEvent.ACTION_CANCEL:
                mIsLeftShow = false;
                mIsRightShow = false;
                mListener.onUp();
                break;
            case MotionEvent.ACTION_UP:
                mIsLeftShow = false;
                mIsRightShow = false;
                mListener.onUp();
                break;
        }
        // Redraws after every handled event so the thumbs and bubbles follow the state.
        invalidate();
        return true;
    }

    /**
     * 添加监听
     *
     * @param listener 接口实现
     */
    public void addDoubleListener(OnDoubleDragListener listener) {
        mListener = listener;
    }

    /**
     * 设置左滑块的颜色
     *
     * @param color 颜色（红、绿、蓝...）
     */
    public void setLeftProColor(int color) {
        mLeftProColor = color;
    }

    /**
     * 设置右滑块的颜色
     *
     * @param color 颜色（红、绿、蓝...）
     */
    public void setRightProColor(int color) {
        mRightProColor = color;
    }

    /**
     * 设置默认的背景颜色
     *
     * @param color 颜色（红、绿、蓝...）
     */
    public void setBgColor(int color) {
        mBgColor = color;
    }

    /**
     * 左滑块移动到的指定位置
     *
     * @param progress 位置值
     */
    public void setLeftProgress(float progress) {
        // Turns a value in range into a fraction, for example 30 over 0..100 into 0.3, and assumes
        // mMaxValue differs from mMinValue. Only the lower bound is clamped here; the upper bound
        // comes from the sum with the right fraction.
        mLeftProgress = (progress - mMinValue) / (mMaxValue - mMinValue);
        if (mLeftProgress < 0) {
            mLeftProgress = 0;
        }
        if (mLeftProgress + mRightProgress > 1) {
            mLeftProgress = 1 - mRightProgress;
        }
        mIsDrawLeft = true;
        invalidate();
    }

    /**
     * 右滑块移动到的指定位置
     *
     * @param progress 位置值
     */
    public void setRightProgress(float progress) {
        // The same conversion applies, but counted from the track end: 30 over 0..100 puts the
        // right thumb 30% in from the right edge.
        mRightProgress = (progress - mMinValue) / (mMaxValue - mMinValue);
        if (mRightProgress < 0) {
            mRightProgress = 0;
        }
        if (mRightProgress + mLeftProgress > 1) {
            mRightProgress = 1 - mLeftProgress;
        }
        mIsDrawRight = true;
        invalidate();
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int color) {
        mTextColor = color;
    }

    /**
     * 获取左值
     */
    public float getLeftProgress() {
        // Maps the stored fraction back into mMinValue..mMaxValue.
        return mLeftProgress * (mMaxValue - mMinValue) + mMinValue;
    }

    /**
     * 获取右值
     */
    public float getRightProgress() {
        // Because the right fraction counts from the end, a thumb at 70% along a 0..100 track
        // reports 30.
        return mRightProgress * (mMaxValue - mMinValue) + mMinValue;
    }

    /**
     * 设置左slide是否消失 ps:消失后全部不予响应
     *
     * @param isDraw 显示或消失
     */
    public void setIsDrawLeft(boolean isDraw) {
        mIsDrawLeft = isDraw;
        // Resets the fraction to 0, which moves the thumb to the track start. When hidden, it is
        // neither drawn nor hit-tested.
        mLeftProgress = 0;
        invalidate();
    }

    /**
     * 设置右slide是否消失 ps:消失后全部不予响应
     *
     * @param isDraw 显示或消失
     */
    public void setIsDrawRight(boolean isDraw) {
        mIsDrawRight = isDraw;
        // Resets the right fraction to 0, which puts the thumb at the track end.
        mRightProgress = 0;
        invalidate();
    }

    /**
     * 设置是否显示提示文本和框
     */
    public void setIsShowPrompt(boolean isShowPrompt) {
        mIsShowPrompt = isShowPrompt;
        invalidate();
    }

    /**
     * 设置最小值
     */
    public void setMinValue(float minValue) {
        // Stored fractions are not rescaled, so reported values shift to the new range on the next
        // read or draw.
        mMinValue = minValue;
    }

    /**
     * 设置最大值
     */
    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    /**
     * Null or recycled bitmaps are ignored. The thumb size is taken from the left bitmap and used
     * for both thumb rectangles.
     */
    public void setPoint(Bitmap left, Bitmap right, int padding) {
        if (left == null || left.isRecycled() || right == null || right.isRecycled())
            return;

        mPointLeftBitmap = left;
        mPointRightBitmap = right;
        mPointW = left.getWidth();
        mPointH = mPointLeftBitmap.getHeight();
        mPadding = padding;
        invalidate();
    }

    public void setDrawable(Bitmap bit) {
        if (bit == null || bit.isRecycled())
            return;

        // The bubble's drawn size follows this bitmap's dimensions.
        mPromptBitmap = bit;
        mDWidth = bit.getWidth();
        mDHeight = mPromptBitmap.getHeight();
        invalidate();
    }

}
