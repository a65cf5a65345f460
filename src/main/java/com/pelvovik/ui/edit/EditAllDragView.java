/*
 * Draws a list of rectangular layers over the content and turns touches into moves, rotations,
 * resizes and taps on corner controls. onTouchEvent picks a layer at the start of a gesture, feeds
 * the GestureDetector, and passes the event to the one-finger or two-finger handler. Each handler
 * rebuilds the layer's show rectangle and angle from a snapshot taken at touch-down and reports
 * each change through OnDragListener. onDraw derives each layer's frame and control-icon
 * rectangles from the show rectangle, and later hit tests read those stored rectangles. When angle
 * snapping is on, rotation locks to multiples of 90 degrees, and a Handler message releases the
 * lock after 500 ms.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.model.AreaInfo;
import com.pelvovik.model.LocationInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 全局拖动View，主要支持：移动，旋转，缩放，对齐，显示/隐藏，编辑
 */
public class EditAllDragView extends View {
    /**
     * 图层最小宽高
     */
    private static final float LIMIT_MIN_SIDE = 30;
    /**
     * 图层最大宽高
     */
    private static final float LIMIT_MAX_SIDE = 2560;
    /**
     * 启动角度吸附的区域
     */
    private static final int ANGLE_ENABLED = 30;
    /**
     * 左右边界限制
     */
    private static final float LIMIT_LR = 20;
    /**
     * 上下边界限制
     */
    private static final float LIMIT_TB = 20;
    /**
     * 最小缩放
     */
    private static final float MIN_SCALE = 0.001f;
    /**
     * 最大缩放
     */
    private static final float MAX_SCALE = 30000;
    /**
     * 角度吸附震动之后消息
     */
    private static final int MSG_ANGLE = 22;
    /**
     * Solid 3 px white stroke for every layer's frame; drawLocation gives it the 13/6 dash of
     * mEffect when mDashed is set.
     */
    private Paint mPaint;
    private Paint mTextPaint;
    private Paint mDottedLinePaint;
    private DashPathEffect mEffect;
    /**
     * Scratch rectangle reused by drawOther and by the sub-area hit test in touchSingleFinger, so
     * its contents only hold right after they are set.
     */
    private final RectF mOtherAreaRectF = new RectF();
    private Context mContext;
    /**
     * One Matrix is shared by drawing, transformCoordinate and the gesture handlers. Each user
     * calls reset() first, because each overwrites whatever the previous user left in it.
     */
    private Matrix mMatrix;

    /**
     * onTouchEvent ignores all touches until this is set. Its getWidth and getHeight bound
     * dragging, size clamping and the size snap.
     */
    private OnDragListener mListener;

    /**
     * 旋转图标
     */
    private Bitmap mRotationImgBtn = null;
    /**
     * 删除图标
     */
    private Bitmap mDeleteBitmap = null;
    /**
     * 对齐图标
     */
    private Bitmap mAlignBitmap = null;
    /**
     * 编辑图标
     */
    private Bitmap mEditBitmap = null;
    /**
     * Layers in draw and hit-test order, so judgeChecked picks the lowest matching index. setData
     * replaces the contents, but the LocationInfo objects stay shared with the caller.
     */
    private final ArrayList<LocationInfo> mLocationList = new ArrayList<>();
    /**
     * 手势识别
     */
    private GestureDetector mGestureDetector;
    /**
     * 当前选中的index
     */
    private int mCheckedIndex = -1;
    /**
     * 拖拽移动的范围
     */
    private final RectF mLimitRectF = new RectF();
    /**
     * 是否启动角度吸附功能
     */
    private boolean mEnabledAngle = true;
    /**
     * 是否支持宽高比例缩放
     */
    private boolean mEnabledProportion = false;
    /**
     * 控制是否可控
     */
    private boolean mIsControl = false;
    /**
     * 是否提示角度大小
     */
    private boolean mShowAngle = false;
    /**
     * 是否显示虚线框
     */
    private boolean mDashed = false;
    /**
     * 手指落点位置
     */
    private final PointF mDownPoint = new PointF();
    /**
     * 临时矩形
     */
    private final RectF mTemp = new RectF();
    /**
     * 是否处于旋转吸附接近角度
     */
    private boolean mCorrectAngle = false;
    /**
     * 开始的角度
     */
    private int mStartAngle = 0;

    /**
     * 是否双指
     */
    private boolean mTwoPoint = false;
    /**
     * Layer angle taken at the start of the current rotation; each move adds the measured finger
     * rotation to it instead of adding to the live angle.
     */
    private float mTempAngle = 0;
    /**
     * Latest uniform scale relative to mTemp. While a snap holds it stays 1 unless the measured
     * factor leaves the range 0.7 to 1.3.
     */
    private float mScale = 1;
    /**
     * 是否已经超过了初始阈值 避免一开始触发吸附
     */
    private boolean mAngleThreshold = false;
    /**
     * 双指起始距离
     */
    private double mStartLen;

    /**
     * Per-axis factors relative to mTemp's size, used only when mEnabledProportion is set.
     */
    private float mScaleWidth = 1;
    private float mScaleHeight = 1;

    /**
     * Set at ACTION_DOWN from the control icon the touch landed on. ACTION_UP acts on the first
     * true flag in delete, align, edit order, and a press on any of those three freezes later
     * moves.
     */
    private boolean isDeleteClick = false;
    private boolean isAlignClick = false;
    private boolean isEditClick = false;
    private boolean isRotationClick = false;
    /**
     * True once an ACTION_MOVE reaches the rotate or drag branch. A lift without it counts as a
     * tap, and onDraw highlights the checked sub-area only while it is set.
     */
    private boolean isMove = false;

    /**
     * Set to the down point at ACTION_DOWN and to (-1000, -1000) after a one-finger snap. The next
     * rotate move sees that marker and rebases mDownPoint, mTempAngle and mTemp on the snapped
     * state, so rotation continues from there.
     */
    private final PointF prePointF = new PointF(0, 0);

    /**
     * Both constructors run init, which builds the paints and decodes the icons that drawing and
     * hit testing need.
     */
    public EditAllDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EditAllDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Places the four control icons around the frame corners: rotate bottom-right, delete
     * top-left, align bottom-left, edit top-right. It stores each icon rectangle in the layer so
     * touchSingleFinger can hit-test it. A disabled control gets an empty rectangle, which
     * contains no point. Because this runs inside the rotated canvas, the stored rectangles are in
     * the layer's unrotated space.
     */
    private void drawControl(Canvas canvas, LocationInfo longInfo) {
        RectF frameRectF = longInfo.getFrameRectF();
        if (longInfo.isRotation()) {
            longInfo.getRotationRectF().set(frameRectF.right -
                            mRotationImgBtn.getWidth() / 2.0f, frameRectF.bottom -
                            mRotationImgBtn.getHeight() / 2.0f, frameRectF.right +
                            mRotationImgBtn.getWidth() / 2.0f, frameRectF.bottom +
                            mRotationImgBtn.getWidth() / 2.0f);

            canvas.drawBitmap(mRotationImgBtn, null, longInfo.getRotationRectF(), null);

        } else {
            longInfo.getRotationRectF().set(0, 0, 0, 0);
        }

        if (longInfo.isDelete()) {
            longInfo.getDelRectF().set(frameRectF.left -
                            mDeleteBitmap.getWidth() / 2.0f, frameRectF.top -
                            mDeleteBitmap.getHeight() / 2.0f, frameRectF.left +
                            mDeleteBitmap.getWidth() / 2.0f, frameRectF.top +
                            mDeleteBitmap.getWidth() / 2.0f);

            canvas.drawBitmap(mDeleteBitmap, null, longInfo.getDelRectF(), null);
        } else {
            longInfo.getDelRectF().set(0, 0, 0, 0);
        }

        if (longInfo.isAlign()) {
            longInfo.getAlignRectF().set(frameRectF.left -
                            mAlignBitmap.getWidth() / 2.0f, frameRectF.bottom -
                            mAlignBitmap.getHeight() / 2.0f, frameRectF.left +
                            mAlignBitmap.getWidth() / 2.0f, frameRectF.bottom +
                            mAlignBitmap.getWidth() / 2.0f);

            canvas.drawBitmap(mAlignBitmap, null, longInfo.getAlignRectF(), null);
        } else {
            longInfo.getAlignRectF().set(0, 0, 0, 0);
        }

        if (longInfo.isEdit()) {
            longInfo.getEditRectF().set(frameRectF.right -
                            mEditBitmap.getWidth() / 2.0f, frameRectF.top -
                            mEditBitmap.getHeight() / 2.0f, frameRectF.right +
                            mEditBitmap.getWidth() / 2.0f, frameRectF.top +
                            mEditBitmap.getWidth() / 2.0f);

            canvas.drawBitmap(mEditBitmap, null, longInfo.getEditRectF(), null);
        } else {
            longInfo.getEditRectF().set(0, 0, 0, 0);
        }

    }

    /**
     * Draws one layer: its frame, sub-areas and controls, all rotated by the layer angle. It also
     * refreshes the frame and icon rectangles that judgeChecked and the hit tests read.
     */
    private void drawLocation(Canvas canvas, LocationInfo info, boolean touchMove) {
        RectF showRectF = info.getShowRectF();

        // A show rectangle with no width is skipped, so its frame and icon rectangles keep their
        // values from the last draw.
        if (showRectF.width() <= 0) {
            return;
        }

        // Picks a display scale about the centre so the drawn frame's shorter side is at least 30
        // px and its longer side at most 2560 px. A 200x10 show rectangle has height 10 < 30, so
        // scale is 3 and the frame becomes 600x30 with the same centre. Only the frame changes;
        // the show rectangle stays as the gestures set it.
        float scale = 1;
        if (showRectF.width() > showRectF.height()) {
            if (showRectF.height() < LIMIT_MIN_SIDE) {
                scale = LIMIT_MIN_SIDE / showRectF.height();
            } else if (showRectF.width() > LIMIT_MAX_SIDE) {
                scale = LIMIT_MAX_SIDE / showRectF.width();
            }
        } else {
            if (showRectF.width() < LIMIT_MIN_SIDE) {
                scale = LIMIT_MIN_SIDE / showRectF.width();
            } else if (showRectF.height() > LIMIT_MAX_SIDE) {
                scale = LIMIT_MAX_SIDE / showRectF.height();
            }
        }

        mMatrix.reset();
        mMatrix.postScale(scale, scale, showRectF.centerX(), showRectF.centerY());
        mMatrix.mapRect(info.getFrameRectF(), showRectF);

        RectF frameRectF = info.getFrameRectF();

        float offX = frameRectF.centerX();
        float offY = frameRectF.centerY();

        // The frame was scaled about the show centre, so both share a centre. transformCoordinate
        // uses that same point as the pivot when it undoes this rotation for hit testing.
        mMatrix.reset();
        mMatrix.postRotate(info.getShowAngle(), offX, offY);

        canvas.save();
        canvas.concat(mMatrix);
        if (mDashed) {
            mPaint.setPathEffect(mEffect);
        }
        canvas.drawRect(frameRectF, mPaint);

        // Sub-areas and controls are drawn inside the same save so they turn with the frame; the
        // restore removes the rotation before the next layer.
        drawOther(canvas, info, touchMove, scale);

        drawControl(canvas, info);
        canvas.restore();
    }

    /**
     * Draws each sub-area as a dotted rectangle placed by fractions of the show rectangle. Returns
     * at once when the layer hides its sub-areas or has none.
     */
    private void drawOther(Canvas canvas, LocationInfo info, boolean touchMove, float scale) {

        if (!info.isShowOther()) {
            return;
        }
        ArrayList<AreaInfo> areaList = info.getAreaList();
        if (areaList.size() <= 0) {
            return;
        }
        RectF showRectF = info.getShowRectF();
        RectF frameRectF = info.getFrameRectF();

        for (int i = 0; i < areaList.size(); i++) {
            AreaInfo areaInfo = areaList.get(i);

            // Each area adds its own rotation, so it gets its own save and restores to that count
            // afterwards.
            int saveCount = canvas.save();
            // The layer's checked sub-area turns yellow only while this layer is selected and a
            // move is in progress; otherwise every area is white.
            if (i == info.getCheckedIndex() && touchMove) {
                mDottedLinePaint.setColor(Color.YELLOW);
            } else {
                mDottedLinePaint.setColor(Color.WHITE);
            }

            // Area rectangles are fractions 0..1 of the show rectangle. For show (100,100,300,200)
            // and area (0.5,0,1,0.5) this gives (200,100,300,150).
            mOtherAreaRectF.set(showRectF.left + areaInfo.getRectF().left * showRectF.width(),
                    showRectF.top + areaInfo.getRectF().top * showRectF.height(),
                    showRectF.left + areaInfo.getRectF().right * showRectF.width(),
                    showRectF.top + areaInfo.getRectF().bottom * showRectF.height());

            // The area's own angle about the frame centre is added on top of the layer rotation
            // already on the canvas.
            mMatrix.reset();
            mMatrix.postRotate(areaInfo.getAngle(), frameRectF.centerX(), frameRectF.centerY());

            canvas.concat(mMatrix);
            mMatrix.reset();
            // The same display scale as the frame is then applied about the show centre, so the
            // area keeps its relative place inside the enlarged or shrunk frame.
            mMatrix.postScale(scale, scale, showRectF.centerX(), showRectF.centerY());
            mMatrix.mapRect(mOtherAreaRectF, mOtherAreaRectF);

            canvas.drawRect(mOtherAreaRectF, mDottedLinePaint);
            canvas.restoreToCount(saveCount);
        }

    }

    /**
     * Gives the direction from pointer 0 to pointer 1 in whole degrees, truncated, between -180
     * and 180, or 0 with fewer than two pointers. Pointers at (0,0) and (0,10) give atan2(10,0) =
     * 90. The pinch rotation is the difference of two such readings.
     */
    private int getDeg(MotionEvent event) {
        int count = event.getPointerCount();
        int indexOne = 0;
        int indexTwo = 1;
        if (indexOne >= count || indexTwo >= count) {
            return 0;
        }

        // Coordinates are cut to int before the angle is taken, so sub-pixel motion does not
        // change it.
        Point p1 = new Point((int) event.getX(indexOne), (int) event.getY(indexOne));
        Point p2 = new Point((int) event.getX(indexTwo), (int) event.getY(indexTwo));

        // deltaX, deltaY
        double x = p2.x - p1.x;
        double y = p2.y - p1.y;

        return (int) (Math.atan2(y, x) * 180 / Math.PI);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // Kept for the vibrator service and the dp-to-px conversion.
        mContext = context;

        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);


        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Paint for the centred angle readout that onDraw shows when mShowAngle is set.
        mTextPaint.setTextSize(CoreUtils.dip2px(mContext, 16));

        mDottedLinePaint = new Paint();
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePaint.setColor(Color.WHITE);
        mDottedLinePaint.setStrokeWidth(2);
        // Sub-area outline: 10 px dashes with 5 px gaps and a small grey shadow.
        mDottedLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        mDottedLinePaint.setShadowLayer(1f, 1f, 1f, Color.GRAY);

        // Icons are decoded once here; drawControl and judgeChecked depend on their sizes. The
        // align icon is replaced later each time alignment cycles.
        mRotationImgBtn = BitmapFactory.decodeResource(getResources(),
                R.drawable.subtitle_effect_controller_new);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
        mEditBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_edit_new);

        mEffect = new DashPathEffect(new float[]{13, 6}, 0);

        // onTouchEvent feeds every accepted event to this detector before the touch handlers run.
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }

    /**
     * 判断点是否在显示范围内
     *
     * @param angle
     * @param rectF
     * @param fx
     * @param fy
     * @param showRect
     * @return
     */
    private boolean isContains(float angle, RectF rectF, float fx, float fy, RectF showRect) {
        // Rotates the touch point by the opposite of the layer angle about the show centre. That
        // moves it into the unrotated space where the icon and frame rectangles are stored, so a
        // plain contains test works.
        float[] point = new float[]{fx, fy};
        transformCoordinate(angle, showRect, point);
        return rectF.contains(point[0], point[1]);
    }

    /**
     * 判断是否在图层范围内
     *
     * @param fx
     * @param fy
     */
    private void judgeChecked(float fx, float fy) {
        // Cleared first so that a touch that hits nothing leaves no selection.
        mCheckedIndex = -1;
        for (int i = 0; i < mLocationList.size(); i++) {
            LocationInfo info = mLocationList.get(i);
            RectF frameRectF = info.getFrameRectF();
            // Hidden layers can't be selected.
            if (info.isShow()) {
                float[] point = new float[]{fx, fy};
                transformCoordinate(info.getShowAngle(), info.getShowRectF(), point);

                // The frame is widened on each side by half the edit icon's size, so touches on
                // the corner icons still select the layer. For a 100 px wide frame and a 40 px
                // icon, the point passes when |dx| < 70. This reads the frame stored by the last
                // onDraw.
                boolean xJudge = Math.abs(frameRectF.centerX() - point[0]) <
                        (frameRectF.width() / 2 + mEditBitmap.getWidth() / 2.0f);
                boolean yJudge = Math.abs(frameRectF.centerY() - point[1]) <
                        (frameRectF.height() / 2 + mEditBitmap.getHeight() / 2.0f);

                if (xJudge && yJudge) {
                    mCheckedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * 限制宽高大小-包括角度吸附
     *
     * @param showRect  显示范围
     * @param showAngle 图层角度
     */
    private void limitSize(boolean scale, RectF showRect, float showAngle) {
        // Clamps the size of showRect and may snap it to the listener's width or height. scale
        // true resizes about the centre; scale false keeps the left-top corner.
        float width = mListener.getWidth();
        float height = mListener.getHeight();
        float offset = 15;
        // These four tests use the size before the clamp below. A snap branch therefore needs the
        // side to have been more than 15 px from its target before the clamp and within 15 px
        // after it.
        boolean wr = Math.abs(showRect.width() - width) > offset;
        boolean hb = Math.abs(showRect.height() - height) > offset;
        boolean wb = Math.abs(showRect.width() - height) > offset;
        boolean hr = Math.abs(showRect.height() - width) > offset;

        // Each clamp keeps the width-to-height ratio wScale. The new size is a multiple of the
        // listener height, so with a height of 1920 the minimum branch gives 1.92 px on the
        // clamped side.
        float wScale = showRect.width() / showRect.height();
        if (showRect.width() < MIN_SCALE * width) {//限制最小宽度
            if (scale) {
                showRect.set(showRect.centerX() - MIN_SCALE * height / 2, showRect.centerY() -
                                MIN_SCALE * height / wScale / 2, showRect.centerX() + MIN_SCALE * height / 2,
                        showRect.centerY() + MIN_SCALE * height / wScale / 2);
            } else {
                showRect.set(showRect.left, showRect.top, showRect.left + MIN_SCALE * height,
                        showRect.top + MIN_SCALE * height / wScale);
            }
        } else if (showRect.height() < MIN_SCALE * height) {
            if (scale) {
                showRect.set(showRect.centerX() - MIN_SCALE * height * wScale / 2, showRect.centerY() -
                                MIN_SCALE * height / 2, showRect.centerX() + MIN_SCALE * height * wScale / 2,
                        showRect.centerY() + MIN_SCALE * height / 2);
            } else {
                showRect.set(showRect.left, showRect.top, showRect.left + MIN_SCALE * height * wScale,
                        showRect.top + MIN_SCALE * height);
            }
        } else if (showRect.width() > MAX_SCALE * width) {//限制最大宽度
            if (scale) {
                showRect.set(showRect.centerX() - MAX_SCALE * height / 2, showRect.centerY() -
                                MAX_SCALE * height / wScale / 2, showRect.centerX() + MAX_SCALE * height / 2,
                        showRect.centerY() + MAX_SCALE * height / wScale / 2);
            } else {
                showRect.set(showRect.left, showRect.top, showRect.left + MAX_SCALE * height,
                        showRect.top + MAX_SCALE * height / wScale);
            }
        } else if (showRect.height() > MAX_SCALE * height) {
            if (scale) {
                showRect.set(showRect.centerX() - MAX_SCALE * height * wScale / 2, showRect.centerY() -
                                MAX_SCALE * height / 2, showRect.centerX() + MAX_SCALE * height * wScale / 2,
                        showRect.centerY() + MAX_SCALE * height / 2);
            } else {
                showRect.set(showRect.left, showRect.top, showRect.left + MAX_SCALE * height * wScale,
                        showRect.top + MAX_SCALE * height);
            }
        }

        // At 0 or 180 degrees, a width within 15 px of the limit width is set exactly to it, and
        // the height follows the ratio. For limit 1080 and a 1070x535 rectangle, offX = -5 gives
        // width 1080, and offY = (535 - 540)/2 = -2.5 gives height 540, both changed evenly on
        // each side.
        if (mEnabledAngle) {
            if (Math.abs(showAngle) == 0 || Math.abs(showAngle) == 180) {//水平方向-宽为width
                if (wr && Math.abs(showRect.width() - width) < offset) {
                    float offX = (showRect.width() - width) / 2;
                    float offY = (showRect.height() - (width / (showRect.width() / showRect.height()))) / 2;
                    showRect.left += offX;
                    showRect.right -= offX;
                    showRect.top += offY;
                    showRect.bottom -= offY;
                    // Each snap vibrates, holds the snap state, schedules its release in 500 ms,
                    // and marks mDownPoint with -1000 so the next pinch move rebases on the
                    // snapped size.
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                } else if (hb && Math.abs(showRect.height() - height) < offset) {//水平方向-高为height
                    float offX = (showRect.width() - (height * (showRect.width() / showRect.height()))) / 2;
                    float offY = (showRect.height() - height) / 2;
                    showRect.left += offX;
                    showRect.right -= offX;
                    showRect.top += offY;
                    showRect.bottom -= offY;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                }
            } else if (Math.abs(showAngle) == 90 || Math.abs(showAngle) == 270) {//垂直方向-宽为height
                if (wb && Math.abs(showRect.width() - height) < offset) {
                    float offX = (showRect.width() - height) / 2;
                    float offY = (showRect.height() - (height / (showRect.width() / showRect.height()))) / 2;
                    showRect.left += offX;
                    showRect.right -= offX;
                    showRect.top += offY;
                    showRect.bottom -= offY;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                } else if (hr && Math.abs(showRect.height() - width) < offset) {//垂直方向-高为width
                    float offX, offY;
                    offX = (showRect.width() - (width * (showRect.width() / showRect.height()))) / 2;
                    offY = (showRect.height() - width) / 2;
                    showRect.left += offX;
                    showRect.right -= offX;
                    showRect.top += offY;
                    showRect.bottom -= offY;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                }
            }
        }
    }

    /**
     * 双指事件
     * @param event
     * @param info
     * @return
     */
    private boolean touchMultiFinger(MotionEvent event, LocationInfo info) {

        // The action is masked so a second finger's down and up match regardless of the
        // pointer-index bits.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // The second finger's down starts the pinch: it snapshots the angle and rectangle and
        // takes the starting distance and direction.
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            mCorrectAngle = false;
            mTwoPoint = true;
            mTempAngle = info.getShowAngle();
            mTemp.set(info.getShowRectF());

            mStartLen = getDistance(event);
            mStartAngle = getDeg(event);

            // Restarts the 30 degree dead zone for this pinch.
            mAngleThreshold = false;

        } else if (action == MotionEvent.ACTION_POINTER_UP || action ==
                MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Any lift ends the pinch. It drops the snap and its pending release, reports the
            // lift, and clears the selection so the next gesture picks again.
            mCorrectAngle = false;
            mHandler.removeMessages(MSG_ANGLE);

            mListener.onTouchUp();
            mCheckedIndex = -1;
            return true;

        } else if (action == MotionEvent.ACTION_MOVE) {
            double distance = getDistance(event);

            // A snap left the -1000 marker. Distance, direction, angle and rectangle are rebased
            // on the snapped state so later movement continues from it, and mDownPoint is set to
            // (0,0) to clear the marker.
            if (mDownPoint.x == -1000 && mDownPoint.y == -1000) {
                mStartLen = distance;//内部会和起始值进行计算
                mStartAngle = getDeg(event);
                mTempAngle = info.getShowAngle();
                mTemp.set(info.getShowRectF());
                mDownPoint.set(0, 0);
            }
            // The scale is the ratio of the current finger distance to the start distance; 200 px
            // growing to 300 px gives 1.5.
            double scale = distance / mStartLen;

            if (!mCorrectAngle) {
                mScale = (float) scale;
            } else {
                // While a snap holds, ratios from 0.7 to 1.3 keep the size unchanged; a larger
                // pinch ends the snap and applies the ratio.
                if (scale < 0.7 || scale > 1.3) {// 缩放
                    mHandler.removeMessages(MSG_ANGLE);
                    mCorrectAngle = false;
                    mScale = (float) scale;
                } else {
                    mScale = 1;
                }
            }


            float tempAngle = mTempAngle;
            if (mEnabledAngle) {// 角度吸附
                int offset = getDeg(event) - mStartAngle;

                // Rotation is ignored until the fingers have turned more than 30 degrees. The
                // start direction is then reset to the current one, so the first 30 degrees are
                // never applied and rotation counts from that point.
                if (!mAngleThreshold && Math.abs(offset) > ANGLE_ENABLED) {
                    mAngleThreshold = true;
                    mStartAngle = getDeg(event);
                    offset = 0;
                }
                if (mAngleThreshold) {
                    tempAngle = mTempAngle + offset;
                }
                //新的角度超过吸附角度
                if (mCorrectAngle && Math.abs(getDeg(event) - mStartAngle) > 15) {
                    mHandler.removeMessages(MSG_ANGLE);
                    mCorrectAngle = false;
                }

                int angle = 0;

                // A snap fires only when the current angle is at least 5 degrees from a multiple
                // of 90 and the new angle is within 5 of one, so it triggers on entering that
                // band. The new angle is truncated, then rounded to the nearest multiple: 87.3
                // becomes 87, and 87 % 90 > 85 gives 90. 183 gives a remainder of 3, so 180. -88
                // gives 0 - 90 = -90, stored as 270.
                if (!mCorrectAngle && Math.abs(info.getShowAngle() % 90) >= 5 &&
                        Math.abs(info.getShowAngle() % 90) <= 85 &&
                        (Math.abs(tempAngle % 90) < 5 || Math.abs(tempAngle % 90) > 85)) {
                    angle = (int) tempAngle;
                    if (angle > 0) {
                        if (angle % 90 >= 5) {
                            if (angle % 90 > 85) {
                                angle = angle / 90 * 90 + 90;
                            }
                        } else {
                            angle = angle / 90 * 90;
                        }
                    } else {
                        if (angle % 90 <= -5) {
                            if (angle % 90 < -85) {
                                angle = angle / 90 * 90 - 90;
                            }
                        } else {
                            angle = angle / 90 * 90;
                        }
                    }
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                    // Adding 360 before the modulo maps negative angles down to -360 into 0..359.
                    info.setShowAngle((angle + 360) % 360);
                    mMatrix.reset();
                    // The snapped layer keeps the scale current at the moment of the snap, applied
                    // to the baseline rectangle.
                    mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                    mMatrix.mapRect(info.getShowRectF(), mTemp);
                    mListener.onRectChange(info);
                }


            }

            // Without a snap, the angle and scale are both taken from the baseline, and the size
            // is then clamped about the centre.
            if (!mCorrectAngle) {
                info.setShowAngle((tempAngle + 360) % 360);

                mMatrix.reset();
                mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                mMatrix.mapRect(info.getShowRectF(), mTemp);
                limitSize(true, info.getShowRectF(), info.getShowAngle());
                mListener.onRectChange(info);
            }

        }
        // Redraws after every pointer event handled here.
        invalidate();
        return true;
    }

    /**
     * 单指事件
     *
     * @param event
     * @param info
     * @return
     */
    private boolean touchSingleFinger(MotionEvent event, LocationInfo info) {
        int action = event.getAction();

        // Listener size used to bound dragging.
        float limitWidth = mListener.getWidth();
        float limitHeight = mListener.getHeight();

        float downX = event.getX();
        float downY = event.getY();
        float angle, offX, offY;

        if (action == MotionEvent.ACTION_DOWN) {
            // Baseline for dragging and rotating; every move measures from this point and
            // rectangle, so no error builds up across moves.
            mDownPoint.set(event.getX(), event.getY());
            mTemp.set(info.getShowRectF());
            // mTwoPoint stays true from a pinch until the next first-finger down, so the finger
            // left after a pinch neither drags nor counts as a tap.
            mTwoPoint = false;

            mTempAngle = info.getShowAngle();
            prePointF.set(downX, downY);

            isMove = false;

            angle = mTempAngle;
            // Each control is hit-tested against the icon rectangle stored by the last draw, after
            // the layer angle is undone.
            isDeleteClick = isContains(angle, info.getDelRectF(), mDownPoint.x,
                    mDownPoint.y, info.getShowRectF());

            angle = mTempAngle;
            isAlignClick = isContains(angle, info.getAlignRectF(), mDownPoint.x,
                    mDownPoint.y, info.getShowRectF());
            angle = mTempAngle;
            isEditClick = isContains(angle, info.getEditRectF(), mDownPoint.x,
                    mDownPoint.y, info.getShowRectF());
            angle = mTempAngle;
            isRotationClick = isContains(angle, info.getRotationRectF(), mDownPoint.x,
                    mDownPoint.y, info.getShowRectF());

            invalidate();

        } else if (action == MotionEvent.ACTION_UP || action ==
                MotionEvent.ACTION_CANCEL) {
            // The lift is reported even after a pinch, before that case returns early.
            mListener.onTouchUp();
            if (mTwoPoint) {
                return false;
            }

            if (isDeleteClick) {
                mListener.onDelete(info.getId());

            } else if (isAlignClick) {

                // Alignment cycles 0 to 1 to 2 and back to 0, and the icon shows the value: left
                // for 0, mid for 1, right for 2. A text alignment of 2 becomes 3, wraps to 0, and
                // loads the left icon.
                int align = info.getTextAlign() + 1;
                if (align >= 3) {
                    align = 0;
                }
                if (align == 0) {
                    mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                            .subtitle_effect_left_new);
                } else if (align == 1) {
                    mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                            .subtitle_effect_mid_new);
                } else {
                    mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                            .subtitle_effect_right_new);
                }
                info.setTextAlign(align);
                mListener.onAlign(align);
            } else if (isEditClick) {
                mListener.onEdit(info.getId());
            } else {//点了其他图片
                // Only a lift with no move counts as a tap on the layer body.
                if (!isMove) {
                    boolean contains = false;
                    // A tap tests the sub-areas other than the checked one, and the first hit
                    // becomes checked. The areas are placed by fractions of the frame rectangle
                    // and turned by the layer angle plus the area's own angle.
                    if (info.getCheckedIndex() >= 0 && info.isShowOther()) {
                        ArrayList<AreaInfo> areaList = info.getAreaList();
                        for (int i = 0; i < areaList.size(); i++) {
                            if (i != info.getCheckedIndex()) {
                                AreaInfo areaInfo = areaList.get(i);
                                RectF frameRectF = info.getFrameRectF();
                                mOtherAreaRectF.set(frameRectF.left + areaInfo.getRectF().left * frameRectF.width(),
                                        frameRectF.top + areaInfo.getRectF().top * frameRectF.height(),
                                        frameRectF.left + areaInfo.getRectF().right * frameRectF.width(),
                                        frameRectF.top + areaInfo.getRectF().bottom * frameRectF.height());


                                angle = info.getShowAngle() + areaInfo.getAngle();

                                if (isContains(angle, mOtherAreaRectF, mDownPoint.x,
                                        mDownPoint.y, info.getShowRectF())) {
                                    info.setCheckedIndex(i);
                                    contains = true;
                                    break;
                                }
                            }
                        }
                    }
                    // -1 when a sub-area was hit; otherwise the selected layer index.
                    // onSingleTapConfirmed later hides that layer. It has to be captured here
                    // because mCheckedIndex is cleared below.
                    if (contains) {
                        mIsClickOther = -1;
                    } else {
                        mIsClickOther = mCheckedIndex;
                    }

                    if (contains) {
                        // Reports the newly checked sub-area with -1 coordinates. The miss report
                        // in onTouchEvent instead sends index -1 with the touch position.
                        mListener.onClickOther(info.getCheckedIndex(), -1.0f, -1.0f);
                    }

                }
            }

            // Clears the selection so the next gesture picks again.
            mCheckedIndex = -1;
            invalidate();

        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mTwoPoint) {
                return false;
            }

            // After a press on delete, align or edit, moves are ignored and isMove stays false, so
            // the lift still acts as a click.
            if (isDeleteClick || isAlignClick || isEditClick) {
                return true;
            } else if (isRotationClick) {// 旋转

                double preDistance;
                float currentScale;
                // The marker left by a snap makes this move rebase the down point, angle and
                // rectangle on the snapped state.
                if (prePointF.x == -1000 && prePointF.y == -1000) {
                    mDownPoint.set(downX, downY);
                    mTempAngle = info.getShowAngle();
                    mTemp.set(info.getShowRectF());
                    prePointF.set(0, 0);
                }
                // In proportional mode each axis scales by the ratio of the finger's distance from
                // mTemp's left or top edge, now against at the down point. Moving from 200 to 300
                // px right of the left edge gives mScaleWidth 1.5. The scale is anchored at
                // mTemp's left-top.
                if (mEnabledProportion) {
                    float preWidth = Math.abs(mDownPoint.x - mTemp.left);
                    float currentWidth = Math.abs(downX - mTemp.left);

                    float preHeight = Math.abs(mDownPoint.y - mTemp.top);
                    float currentHeight = Math.abs(downY - mTemp.top);
                    mScaleWidth = currentWidth / preWidth;
                    mScaleHeight = currentHeight / preHeight;
                } else {
                    // In uniform mode the scale is the ratio of the finger's current distance from
                    // the rectangle centre to its distance at the down point; 100 px growing to
                    // 150 px gives 1.5.
                    preDistance = Math.sqrt((Math.pow(mDownPoint.x - info.getShowRectF().centerX(), 2) + Math.pow(mDownPoint.y - info.getShowRectF().centerY(), 2)));
                    currentScale = (float) Math.sqrt((Math.pow(downX - info.getShowRectF().centerX(), 2) + Math.pow(downY - info.getShowRectF().centerY(), 2)));

                    currentScale /= preDistance;

                    if (!mCorrectAngle) {
                        mScale = currentScale;
                    } else {
                        if (currentScale < 0.7 || currentScale > 1.3) {// 缩放
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                            mScale = currentScale;
                        } else {
                            mScale = 1;
                        }
                    }
                }


                float tempAngle = mTempAngle;
                if (mEnabledAngle) {// 角度吸附

                    // The angle swept around the rectangle centre between the down point and the
                    // current point, in degrees, is added to the starting angle.
                    float PointAngle1 = (float) Math.atan2((downY - info.getShowRectF().centerY()), (downX - info.getShowRectF().centerX()));
                    float PointAngle2 = (float) Math.atan2((mDownPoint.y - info.getShowRectF().centerY()), (mDownPoint.x - info.getShowRectF().centerX()));
                    angle = PointAngle1 - PointAngle2;

                    angle = (float) (angle * 180 / Math.PI);
                    if (mCorrectAngle && Math.abs(angle) > 15) {//新的角度超过吸附角度
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;

                    }

                    tempAngle = mTempAngle + angle;

                    boolean wasOffRightAngle = false;
                    boolean nearRightAngle = false;
                    // wasOffRightAngle means the current angle is at least 5 degrees from any
                    // multiple of 90 and nearRightAngle means the new angle is within 5 of one; a
                    // snap needs both, so it fires only when entering the band.
                    if (Math.abs(info.getShowAngle() % 90) >= 5 && Math.abs(info.getShowAngle() % 90) <= 85) {
                        wasOffRightAngle = true;
                    }
                    if (Math.abs(tempAngle % 90) <= 5 || Math.abs(tempAngle % 90) >= 85) {
                        nearRightAngle = true;
                    }

                    int targetAngle = 0;
                    // Rounding works as in the pinch case, but this band includes its edges: 85
                    // becomes 90, while 5 gives a remainder of 5, which is not > 5, so it becomes
                    // 0.
                    if (!mCorrectAngle && wasOffRightAngle && nearRightAngle) {
                        targetAngle = (int) tempAngle;
                        if (targetAngle > 0) {
                            if (targetAngle % 90 > 5) {
                                if (targetAngle % 90 >= 85) {
                                    targetAngle = targetAngle / 90 * 90 + 90;
                                }
                            } else {
                                targetAngle = targetAngle / 90 * 90;
                            }
                        } else {
                            if (targetAngle % 90 < -5) {
                                if (targetAngle % 90 <= -85) {
                                    targetAngle = targetAngle / 90 * 90 - 90;
                                }
                            } else {
                                targetAngle = targetAngle / 90 * 90;
                            }
                        }
                        // Normalised to 0..359 before being stored and used as the angle that the
                        // snap hold keeps.
                        targetAngle = (targetAngle + 360) % 360;
                        tempAngle = targetAngle;
                        vibration();
                        info.setShowAngle(tempAngle);
                        mMatrix.reset();
                        mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                        mMatrix.mapRect(info.getShowRectF(), mTemp);
                        if (mListener != null) {
                            mListener.onRectChange(info);
                        }
                        mCorrectAngle = true;
                        prePointF.set(-1000, -1000);

                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    }
                }
                // A free rotation normalises the angle and scales from mTemp. The clamp runs with
                // scale false, so it keeps the left-top corner.
                if (!mCorrectAngle) {
                    tempAngle = (tempAngle + 360) % 360;
                    info.setShowAngle(tempAngle);
                    mMatrix.reset();
                    if (mEnabledProportion) {
                        mMatrix.postScale(mScaleWidth, mScaleHeight, mTemp.left, mTemp.top);
                    } else {
                        mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                    }
                    mMatrix.mapRect(info.getShowRectF(), mTemp);
                    limitSize(false, info.getShowRectF(), info.getShowAngle());
                    if (mListener != null) {
                        mListener.onRectChange(info);
                    }
                }

            } else {// 移动
                // A drag adds the finger offset from the down point to the baseline rectangle, so
                // the layer follows the finger exactly.
                offX = event.getX() - mDownPoint.x;
                offY = event.getY() - mDownPoint.y;

                info.getShowRectF().set(mTemp.left + offX, mTemp.top + offY, mTemp.right + offX,
                        mTemp.bottom + offY);

                // Only the centre is kept inside the listener area inset by 20 px, so the
                // rectangle itself can extend past the edges. With a width of 1080 and a centre x
                // of 5, it shifts by 15 to x 20.
                mLimitRectF.set(LIMIT_LR, LIMIT_TB, limitWidth - LIMIT_LR, limitHeight - LIMIT_TB);
                if (info.getShowRectF().centerX() < mLimitRectF.left) {
                    float offx = (mLimitRectF.left - info.getShowRectF().centerX());
                    info.getShowRectF().offset(offx, 0);
                } else if (info.getShowRectF().centerX() > mLimitRectF.right) {
                    float offx = (mLimitRectF.right - info.getShowRectF().centerX());
                    info.getShowRectF().offset(offx, 0);
                }
                if (info.getShowRectF().centerY() < mLimitRectF.top) {
                    float offy = (mLimitRectF.top - info.getShowRectF().centerY());
                    info.getShowRectF().offset(0, offy);
                } else if (info.getShowRectF().centerY() > mLimitRectF.bottom) {
                    float offy = (mLimitRectF.bottom - info.getShowRectF().centerY());
                    info.getShowRectF().offset(0, offy);
                }
                // The listener's return value decides this redraw; the redraw below happens after
                // every move anyway.
                if (mListener.onRectChange(info)) {
                    invalidate();
                }
            }

            // Reached by the rotate and drag branches only, which marks the gesture as a move
            // instead of a tap.
            isMove = true;
            invalidate();

        }

        return true;
    }

    /**
     * Rotates xy in place by the opposite of angle about the rectangle centre, which overwrites
     * mMatrix.
     */
    private void transformCoordinate(float angle, RectF rectF, float[] xy) {
        mMatrix.reset();
        mMatrix.postRotate(-angle, rectF.centerX(), rectF.centerY());
        mMatrix.mapPoints(xy, xy);
    }

    /**
     * A 40 ms pulse; API 26 and above use VibrationEffect, and older versions use the plain
     * duration call.
     */
    private void vibration() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(40);
            }
        }
    }

    /**
     * Centre of the selected layer's show rectangle, or (0,0) when no layer is selected. The
     * selection is cleared on each lift.
     */
    public PointF getCenter() {
        PointF point;
        if (mCheckedIndex < 0 || mCheckedIndex >= mLocationList.size()) {
            return new PointF(0, 0);
        }

        LocationInfo info = mLocationList.get(mCheckedIndex);
        RectF rectF = info.getShowRectF();
        point = new PointF(rectF.centerX(), rectF.centerY());

        return point;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An empty list draws nothing.
        if (mLocationList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mLocationList.size(); i++) {
            LocationInfo info = mLocationList.get(i);
            if (!info.isShow()) {
                continue;
            }
            // The highlight flag is passed only for the selected layer once a move has happened.
            drawLocation(canvas, info, i == mCheckedIndex && isMove);
        }
        if (mShowAngle) {
            if (mCheckedIndex >= 0 && mCheckedIndex < mLocationList.size()) {
                // "%.0f" rounds, so 89.6 shows as "90°". The text is centred horizontally at y =
                // 130 and appears only while a layer is selected.
                canvas.drawText(String.format(Locale.CHINA, "%.0f°", mLocationList.get(mCheckedIndex).getShowAngle()), getWidth() / 2.0f, 130, mTextPaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, controls locked, or no layers, the view takes no touches.
        if (mListener == null || mIsControl || mLocationList.size() <= 0) {
            return false;
        }

        int action = event.getAction();

        int pointerCounts = event.getPointerCount();

        float downX = event.getX();
        float downY = event.getY();

        boolean singleDown = action == MotionEvent.ACTION_DOWN;
        boolean pointerDown = (action & MotionEvent.ACTION_MASK) == MotionEvent
                .ACTION_POINTER_DOWN;
        int checkedIndex;
        // The layer is picked again only at a down when none is held. A second finger's down keeps
        // the first finger's choice.
        if ((mCheckedIndex < 0 || mCheckedIndex >= mLocationList.size()) && (singleDown ||
                pointerDown)) {
            judgeChecked(downX, downY);
        }
        checkedIndex = mCheckedIndex;

        if (checkedIndex < 0 || checkedIndex >= mLocationList.size()) {
            // A lone visible layer is taken even when the touch misses it.
            if (mLocationList.size() == 1 && mLocationList.get(0).isShow()) {
                checkedIndex = 0;
                mCheckedIndex = 0;
            } else {
                // A miss is reported with the touch position. Returning false at ACTION_DOWN means
                // the view gets no further events from that gesture.
                mListener.onClickOther(-1, downX, downY);
                return false;
            }
        }

        LocationInfo info = mLocationList.get(checkedIndex);
        if (singleDown || pointerDown) {
            mListener.onTouchDown(info.getId());
        }

        // The detector runs before the handlers, so its onDown resets mIsClickOther before the
        // lift branch sets it.
        mGestureDetector.onTouchEvent(event);

        // Three or more pointers are not handled.
        if (pointerCounts == 2) {
            return touchMultiFinger(event, info);
        } else if (pointerCounts == 1) {
            return touchSingleFinger(event, info);
        }
        return false;
    }

    /**
     * Releases a snap 500 ms after it fires, unless further motion has already ended it and
     * removed the message.
     */
    private Handler mHandler = new Handler(msg -> {
        if (msg.what == MSG_ANGLE) {
            mCorrectAngle = false;
        }
        return false;
    });

    /**
     * 获得两点的距离
     *
     * @param event
     * @return
     */
    private double getDistance(MotionEvent event) {
        // Passes the current start length to Utils together with the event.
        return Utils.getDistance(event, mStartLen);
    }

    /**
     * 手势监听
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * A double tap opens the editor for the layer selected at the second down.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mCheckedIndex >= 0 && mCheckedIndex < mLocationList.size()) {
                mListener.onEdit(mLocationList.get(mCheckedIndex).getId());
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Hides the layer recorded at the lift when the tap hit no sub-area. The detector
            // sends this only after the double-tap timeout, so a double tap does not hide the
            // layer.
            if (mIsClickOther != -1) {
                LocationInfo info = mLocationList.get(mIsClickOther);
                info.setShow(false);
                mListener.onChangeShow(info);
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Cleared at every down, so only the lift of this gesture can set it.
            mIsClickOther = -1;
            return true;
        }
    }

    //是否点击其他区域（即隐藏其他区域）时的角标
    private int mIsClickOther = -1;

    /**
     * Drops pending snap-release messages so none runs after the view is done with.
     */
    public void recycler() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置控制可否点击
     *
     * @param isControl
     */
    public void setControl(boolean isControl) {
        // true makes onTouchEvent turn away every touch.
        this.mIsControl = isControl;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(ArrayList<LocationInfo> data) {
        // Replaces the layers and redraws; frame and icon rectangles exist only after that draw.
        mLocationList.clear();
        mLocationList.addAll(data);
        invalidate();
    }

    /**
     * 设置是否启动角度吸附
     *
     * @param angle
     */
    public void setEnabledAngle(boolean angle) {
        // Turns both rotation snapping and the size snap in limitSize on or off.
        this.mEnabledAngle = angle;
    }

    /**
     * 是否支持宽高比例缩放
     *
     * @param proportion
     */
    public void setEnabledProportion(boolean proportion) {
        // true switches the rotate handle to per-axis scaling anchored at the left-top corner.
        this.mEnabledProportion = proportion;
    }

    /**
     * 设置当前index
     *
     * @param id
     */
    public void setCheckedIndex(int id) {
        // Finds the first layer with this id, makes it visible, reports it and redraws. The
        // selection is not changed, and nothing happens when no id matches.
        for (LocationInfo info : mLocationList) {
            if (info.getId() == id) {
                info.setShow(true);
                mListener.onChangeShow(info);
                invalidate();
                break;
            }
        }
    }

    /**
     * 设置外部选中的另一个区域的角标
     *
     * @param index
     */
    public void setOtherIndex(int index) {
        // Sets the checked sub-area of the selected layer; without a selection it does nothing.
        if (mCheckedIndex >= 0 && mCheckedIndex < mLocationList.size()) {
            LocationInfo info = mLocationList.get(mCheckedIndex);
            info.setCheckedIndex(index);
            invalidate();
        }
    }

    /**
     * 设置选择框的显示范围
     *
     * @param l
     * @param t
     * @param r
     * @param b
     */
    public void setMoveShowRect(float l, float t, float r, float b) {
        // Overwrites the selected layer's show rectangle without calling onRectChange; without a
        // selection it does nothing.
        if (mCheckedIndex >= 0 && mCheckedIndex < mLocationList.size()) {
            LocationInfo info = mLocationList.get(mCheckedIndex);
            info.getShowRectF().set(l, t, r, b);
            invalidate();
        }
    }

    /**
     * 设置是否显示虚线范围区域
     *
     * @param dashed
     */
    public void setDashed(boolean dashed) {
        // Redraws at once; setShowAngle by contrast takes effect at the next draw.
        this.mDashed = dashed;
        invalidate();
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(OnDragListener listener) {
        // onTouchEvent takes no touches until a listener is set.
        this.mListener = listener;
    }

    /**
     * 设置是否显示角度提示
     *
     * @param showAngle
     */
    public void setShowAngle(boolean showAngle) {
        // Turns the angle readout in onDraw on or off.
        this.mShowAngle = showAngle;
    }

    /**
     * Callbacks through which the view reports selection, taps on controls, lifts, rectangle
     * changes and visibility changes. getWidth and getHeight supply the area used for drag bounds
     * and size limits.
     */
    public interface OnDragListener {
        /**
         * 点击其他区域
         *
         * @param index
         * @param x
         * @param y
         */
        void onClickOther(int index, float x, float y);

        /**
         * 按下触发的事件
         *
         * @param id
         */
        void onTouchDown(int id);

        /**
         * 抬起
         */
        void onTouchUp();

        /**
         * 删除事件
         */
        void onDelete(int id);

        /**
         * 对齐事件
         */
        void onAlign(int align);

        /**
         * 编辑事件
         */
        void onEdit(int id);

        /**
         * 区域范围变化了
         *
         * @param info
         * @return
         */
        boolean onRectChange(LocationInfo info);

        /**
         * 获得限制宽度
         *
         * @return
         */
        float getWidth();

        /**
         * 获得限制高度
         *
         * @return
         */
        float getHeight();

        /**
         * 显示隐藏
         *
         * @param info
         */
        void onChangeShow(LocationInfo info);
    }
}
