/*
 * Draws an editable selection frame over media and turns touch gestures into geometry that it
 * reports to an OnDragListener. In rect mode the frame is an axis-aligned mShowRect plus a
 * rotation angle; in morph mode it is four free corner points; both are shifted on screen by
 * mTranX/mTranY. onTouchEvent sends one-finger events to touchPointOne (drag, corner drag,
 * control-button scale and rotate, delete) and two-finger events to touchPointTwo (pinch scale and
 * twist rotate). Each gesture copies the starting state into the mTemp* fields and rebuilds the
 * shown geometry from that copy on every move. Angles near multiples of 90 degrees and sizes near
 * the listener's width or height snap, vibrate and stay held for 500 ms through a Handler message.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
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
import com.pelvovik.api.SdkEntry;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 封装 画面拖动 功能的 view
 *
 */
public class EditDragMediaView extends View {
    private static final String TAG = "EditDragMediaView";
    /**
     * Message id sent 500 ms after a snap; handling it clears mCorrectAngle, which ends the snap
     * hold.
     */
    private static final int MSG_ANGLE = 22;
    //定格角度
    private static final int CORRECT_ANGLE = 90;
    /**
     * Two-finger twist, in degrees, that must be passed before rotation starts; below it deg is
     * forced to 0 so a plain pinch does not rotate.
     */
    private static final int ANGLE_ENABLED = 30;
    /**
     * Snap window: a remainder mod 90 below 5 or above 85 (ANGLE_UP) counts as near a right angle,
     * so 87 snaps to 90 and 3 snaps to 0.
     */
    private static final int ANGLE_DOWN = 5;
    private static final int ANGLE_UP = (CORRECT_ANGLE - ANGLE_DOWN);
    /**
     * Size limits as fractions of the listener's width and height, applied while scaling.
     */
    private static final float MIN_SCALE = 0.05F;
    private static final float MAX_SCALE = 6.0F;
    /**
     * Used both as the radius of the corner dots in morph mode and as the twist in degrees that
     * breaks a snap hold during two-finger moves.
     */
    private static final int CORRECT_DISTANCE = 15;
    /**
     * Screen offset added to mShowRect and the morph points when drawing and removed from touch
     * points before hit tests; setTranX sets it without redrawing.
     */
    private float mTranX = 0;
    private float mTranY = 0;
    private Paint mPaint, mTextPaint, mShadowPaint;
    private final RectF mDrawRectF = new RectF();
    private Context mContext;
    //显示的绘制区域
    private RectF mShowRect;
    /**
     * Shared scratch matrix; every user resets it first, so no transform carries over from one
     * call to the next.
     */
    private Matrix mMatrix;
    //角度
    private float mAngle = 0;
    //锁定角度
    private boolean mLockAngle = false;
    //锁定大小
    private boolean mLockSize = false;
    //显示角度开关
    private boolean mShowAngle = false;
    //使用整个区域限制
    private boolean mLimitArea = false;
    //使用控制按键
    private boolean mIsButton = false;
    /**
     * Button images, decoded once in init and drawn only when mIsButton is set.
     */
    private Bitmap mDeleteBitmap;
    private Bitmap mControlBitmap;
    /**
     * Hit areas of the delete and control buttons in unrotated frame space; drawRectF updates
     * them, so touchOneDown tests against the last drawn positions, with the rotation undone.
     */
    private RectF mDeleteRectF;
    private RectF mControlRectF;
    private OnDragListener mListener;
    private GestureDetector mGestureDetector;
    /**
     * True after setData with points (four-corner mode) and false after setData with a rect; it
     * selects the drawing, hit-test and move paths.
     */
    private boolean mIsMorph = false;
    /**
     * Half-size of the square hit box around each morph corner.
     */
    private final float mMorphValue = 30;
    /**
     * Corner hit boxes, rebuilt on every drawPointF call.
     */
    private final RectF mLtRectF = new RectF();
    private final RectF mRtRectF = new RectF();
    private final RectF mRbRectF = new RectF();
    private final RectF mLbRectF = new RectF();
    /**
     * Morph corners in the order top-left, top-right, bottom-right, bottom-left; setData(points)
     * makes sure exactly four exist.
     */
    private final ArrayList<PointF> mShowPointFList = new ArrayList<>();
    /***************** 两指操作 *******************/
    private double mStartLen;
    /**
     * Copies of the shape taken at gesture start; each move rebuilds the shape from these instead
     * of adding small steps, so rounding error does not build up.
     */
    private final RectF mTempShowRectF = new RectF();
    private final ArrayList<PointF> mTempPointFList = new ArrayList<>();
    /**
     * Angle at gesture start; rotation deltas are added to it.
     */
    private float mTempAngle = 0;
    /**
     * First-finger down position; a two-finger snap sets it to (-1000, -1000) as a marker that
     * makes the next move take a new pinch base.
     */
    private final PointF mDownPoint = new PointF();
    /**
     * True while a snap is held; it is set together with a 500 ms MSG_ANGLE and cleared by that
     * message, by scaling outside 0.7..1.3, or by a pointer change.
     */
    private boolean mCorrectAngle = false;
    /**
     * Pointer-pair angle in whole degrees from getDeg, used as the zero for twist rotation.
     */
    private int mStartAngle;
    /**
     * Scale of the current gesture relative to its start, applied to the mTempShowRectF copy.
     */
    private float mScale = 1;
    /**
     * Set when a second finger lands; one-finger moves and the final up are ignored until the next
     * ACTION_DOWN clears it.
     */
    private boolean mTwoPoint = false;
    /**
     * Becomes true once the twist passes ANGLE_ENABLED in the current two-finger gesture.
     */
    private boolean mEnabledAngle = false;
    /**
     * Hit flags decided in touchOneDown; touchPointOne checks them in the order delete, control,
     * corners, and drags otherwise.
     */
    private boolean mClickDelete = false;
    private boolean mClickControl = false;
    private boolean mClickLt = false;
    private boolean mClickRt = false;
    private boolean mClickRb = false;
    private boolean mClickLb = false;
    /**
     * Down point with the translation removed, in the same space as the morph points.
     */
    private final PointF mConvertPoint = new PointF();
    /**
     * Frame center in view coordinates at down; pivot for the control-button scale and rotation.
     */
    private final PointF centerPointF = new PointF();
    /**
     * Only handles MSG_ANGLE; returning false lets the Handler go on to its own handleMessage.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == MSG_ANGLE) {
            mCorrectAngle = false;
        }
        return false;
    });

    /**
     * Both constructors run init, which needs resources, so the view must be built with a Context
     * that can load them.
     */
    public EditDragMediaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditDragMediaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Moves a view-space point into point space by removing the translation only; e.g. with an
     * offset of (100, 50) a touch at (130, 80) maps to (30, 30).
     */
    private PointF convertPoint(float x, float y) {
        float[] temp = new float[]{x, y};
        mMatrix.reset();
        mMatrix.postTranslate(-mTranX, -mTranY);
        mMatrix.mapPoints(temp, temp);
        return new PointF(temp[0], temp[1]);
    }

    private void drawPointF(Canvas canvas) {
        // The list is empty until setData(points) has run, so nothing is drawn before that.
        if (mShowPointFList.size() < 4) {
            return;
        }
        final PointF ltPointF = mShowPointFList.get(0);
        final PointF rtPointF = mShowPointFList.get(1);
        final PointF rbPointF = mShowPointFList.get(2);
        final PointF lbPointF = mShowPointFList.get(3);
        // Points are stored already rotated, so only the translation is applied here.
        mMatrix.reset();
        mMatrix.postTranslate(mTranX, mTranY);
        canvas.save();
        canvas.setMatrix(mMatrix);
        canvas.drawLine(ltPointF.x, ltPointF.y, rtPointF.x, rtPointF.y, mPaint);
        canvas.drawLine(rtPointF.x, rtPointF.y, rbPointF.x, rbPointF.y, mPaint);
        canvas.drawLine(rbPointF.x, rbPointF.y, lbPointF.x, lbPointF.y, mPaint);
        canvas.drawLine(lbPointF.x, lbPointF.y, ltPointF.x, ltPointF.y, mPaint);
        // Hit boxes follow the points as just drawn; touchOneDown tests against these.
        mLtRectF.set(ltPointF.x - mMorphValue, ltPointF.y - mMorphValue, ltPointF.x + mMorphValue, ltPointF.y + mMorphValue);
        mRtRectF.set(rtPointF.x - mMorphValue, rtPointF.y - mMorphValue, rtPointF.x + mMorphValue, rtPointF.y + mMorphValue);
        mRbRectF.set(rbPointF.x - mMorphValue, rbPointF.y - mMorphValue, rbPointF.x + mMorphValue, rbPointF.y + mMorphValue);
        mLbRectF.set(lbPointF.x - mMorphValue, lbPointF.y - mMorphValue, lbPointF.x + mMorphValue, lbPointF.y + mMorphValue);
        // mPaint is shared with the frame lines, so the style is switched to fill for the dots and
        // set back to stroke afterwards.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(ltPointF.x, ltPointF.y, CORRECT_DISTANCE, mPaint);
        canvas.drawCircle(rtPointF.x, rtPointF.y, CORRECT_DISTANCE, mPaint);
        canvas.drawCircle(rbPointF.x, rbPointF.y, CORRECT_DISTANCE, mPaint);
        canvas.drawCircle(lbPointF.x, lbPointF.y, CORRECT_DISTANCE, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.restore();
    }

    private void drawRectF(Canvas canvas) {
        // A zero-width rect, as left by reset(), draws nothing.
        if (mShowRect.width() <= 0) {
            return;
        }
        mMatrix.reset();
        // Rotating around the rect's own center, then translating, keeps mShowRect unrotated in
        // model space; isContains applies the inverse of this transform.
        mMatrix.postRotate(mAngle, mShowRect.centerX(), mShowRect.centerY());
        mMatrix.postTranslate(mTranX, mTranY);
        canvas.save();
        canvas.setMatrix(mMatrix);
        mDrawRectF.set(mShowRect.left + 0, mShowRect.top + 0, mShowRect.right - 0, mShowRect.bottom - 0);
        canvas.drawRect(mDrawRectF, mPaint);
        if (mIsButton) {
            // Buttons are centered on the top-left and bottom-right corners and drawn inside the
            // rotated canvas; both are sized from mDeleteBitmap.
            mDeleteRectF.set(mShowRect.left - mDeleteBitmap.getWidth() / 2f, mShowRect.top - mDeleteBitmap.getHeight() / 2f
                    , mShowRect.left + mDeleteBitmap.getWidth() / 2f, mShowRect.top + mDeleteBitmap.getHeight() / 2f);
            mControlRectF.set(mShowRect.right - mDeleteBitmap.getWidth() / 2f, mShowRect.bottom - mDeleteBitmap.getHeight() / 2f
                    , mShowRect.right + mDeleteBitmap.getWidth() / 2f, mShowRect.bottom + mDeleteBitmap.getHeight() / 2f);
            canvas.drawBitmap(mDeleteBitmap, null, mDeleteRectF, mPaint);
            canvas.drawBitmap(mControlBitmap, null, mControlRectF, mPaint);
        }
        canvas.restore();
    }

    /**
     * 获取当前两个手指之间的角度
     *
     * @param event
     * @return 角度
     */
    private int getDeg(MotionEvent event) {
        // Angle in degrees of the vector from pointer 0 to pointer 1, from atan2 and truncated to
        // int, in -180..180; with y growing downward, pointer 1 straight below pointer 0 gives 90.
        final int count = event.getPointerCount();
        int first = 0;
        int second = 1;
        if (first < count && second < count) {
            try {
                Point point1 = new Point((int) event.getX(first), (int) event.getY(first));
                Point point2 = new Point((int) event.getX(second), (int) event.getY(second));
                float diff_x = point2.x - point1.x;
                float diff_y = point2.y - point1.y;
                return (int) (Math.atan2(diff_y, diff_x) * 180.0d / Math.PI);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return 0;
            }
        }
        // With fewer than two pointers the angle is 0.
        return 0;
    }

    private void init(Context context) {
        this.mContext = context;
        mShowRect = new RectF();
        mControlRectF = new RectF();
        mDeleteRectF = new RectF();
        mMatrix = new Matrix();
        // Button images are decoded here once for the life of the view.
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        mControlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller_new);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // Blurred shadow of radius 20 behind the frame lines and buttons drawn with mPaint.
        mPaint.setShadowLayer(20, 0, 0, context.getResources().getColor(R.color.pad_bg_color));
        mPaint.setStrokeWidth(3);
        // The default frame color depends on the pad UI flag; setFrameColor can replace it later.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mPaint.setColor(context.getResources().getColor(R.color.white));
        } else {
            mPaint.setColor(Color.YELLOW);
        }

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(CoreUtils.dip2px(mContext, 16));

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(context.getResources().getColor(R.color.pad_bg_color_20));
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setStrokeWidth(10);
        // The gesture detector only reports confirmed single taps, through MyGestureDetector.
        mGestureDetector = new GestureDetector(mContext, new EditDragMediaView.MyGestureDetector());
    }

    /**
     * 是否包含xy坐标
     *
     * @param rect  数据
     * @param rotate 是否旋转
     * @return 是否包含
     */
    private boolean isContains(RectF rect, float x, float y, boolean rotate) {
        // Undoes drawRectF's transform: subtracts the translation, then, when rotate is set,
        // rotates by -mAngle about mShowRect's center.
        float[] temp = new float[]{x, y};
        boolean ret = false;
        mMatrix.reset();
        mMatrix.postTranslate(-mTranX, -mTranY);
        if (rotate) {
            //反向旋转
            mMatrix.postRotate(-mAngle, mShowRect.centerX(), mShowRect.centerY());
        }
        mMatrix.mapPoints(temp, temp);
        // A 20 px margin on every side enlarges the hit area; left and top are inclusive, right
        // and bottom exclusive.
        int value = 20;
        if (temp[0] >= rect.left - value && temp[0] < rect.right + value
                && temp[1] >= rect.top - value && temp[1] < rect.bottom + value) {
            ret = true;
        }
        return ret;
    }

    /**
     * 生成边缘羽化的圆形图
     */
    private Bitmap makeFeatheredOval(int width, int height) {
        // Paints a square of side max(width, height) with a white radial gradient that stays
        // opaque out to 80% of the radius and fades to transparent at the edge, then scales it to
        // width by height.
        int size = Math.max(width, height);
        // size / 2 is integer division, so a size of 101 gives radius 50.
        float radius = size / 2;
        RadialGradient gradient = new RadialGradient(radius, radius, radius,
                new int[]{Color.WHITE, Color.WHITE, 0x00FFFFFF},
                new float[]{0f, 0.8f, 1.0f}, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(gradient);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawCircle(radius, radius, radius, paint);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public boolean isLockAngle() {
        return mLockAngle;
    }

    public boolean isLockSize() {
        return mLockSize;
    }

    private double getDistance(MotionEvent event) {
        // Delegates to Utils.getDistance, passing the pinch start length.
        return Utils.getDistance(event, mStartLen);
    }

    //获取当前中心点位置
    public PointF getCenter() {
        // Morph mode: center is where the diagonals 0-2 and 1-3 cross, in point space without the
        // translation; (0, 0) if there are fewer than four points or the diagonals are parallel.
        if (mIsMorph) {
            //白板
            if (mShowPointFList.size() > 3) {
                final PointF one = mShowPointFList.get(0);
                final PointF two = mShowPointFList.get(1);
                final PointF three = mShowPointFList.get(2);
                final PointF four = mShowPointFList.get(3);
                //求出交点
                final PointF pointF = getIntersectPoint(one, three, two, four);
                if (pointF != null) {
                    return pointF;
                }
            }
            return new PointF(0, 0);
        }
        // Rect mode: rect center plus translation, in view coordinates.
        return new PointF(mShowRect.centerX() + mTranX, mShowRect.centerY() + mTranY);
    }

    /**
     * 四点做出两条直线，求出交点
     * 如果交点不在四点范围内，交换中间两点后重新求
     *
     * @param start1  第一条直线的起点
     * @param end1    第一条直线的终点
     * @param start2  第二条直线的起点
     * @param end2    第二条直线的终点
     * @return 坐标点，平行时为 null
     */
    public PointF getIntersectPoint(PointF start1, PointF end1, PointF start2, PointF end2) {
        // Public entry allows one retry with the middle two points swapped.
        return getIntersectPoint(start1, end1, start2, end2, true);
    }

    private PointF getIntersectPoint(PointF start1, PointF end1, PointF start2, PointF end2, boolean retry) {
        // start1->end1 与 start2->end2 两条直线
        final double a = start1.y - end1.y;
        final double b = end1.x - start1.x;
        final double c = start1.x * a + start1.y * b;
        final double d = start2.y - end2.y;
        final double e = end2.x - start2.x;
        final double f = start2.x * d + start2.y * e;

        // 如果分母为0 则平行或共线,不相交
        final double denominator = a * e - b * d;
        //过滤
        if (Math.abs(denominator) < 0.00001f) {
            return null;
        }

        // 交点
        final double x = (e * c - b * f) / denominator;
        final double y = (a * f - d * c) / denominator;
        double maxX = Math.max(start1.x, Math.max(end1.x, Math.max(start2.x, end2.x)));
        double minX = Math.min(start1.x, Math.min(end1.x, Math.min(start2.x, end2.x)));
        double maxY = Math.max(start1.y, Math.max(end1.y, Math.max(start2.y, end2.y)));
        double minY = Math.min(start1.y, Math.min(end1.y, Math.min(start2.y, end2.y)));

        // If the crossing lies outside the bounding box of the four points, the lines are rebuilt
        // as start1-start2 and end1-end2; retry=false stops after that second try, and its result
        // is returned even if it is outside.
        if (retry && (x < minX || x > maxX || y < minY || y > maxY)) {
            return getIntersectPoint(start1, start2, end1, end2, false);
        }
        return new PointF((float) x, (float) y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only one shape is drawn, chosen by the mode that the last setData call set.
        if (mIsMorph) {
            drawPointF(canvas);
        } else {
            drawRectF(canvas);
        }
        // Shows the rounded angle centered horizontally, 130 px from the top.
        if (mShowAngle)
            canvas.drawText(String.format(Locale.CHINA, "%.0f°", mAngle), getWidth() / 2F, 130, mTextPaint);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener the view does not take the touch, so events go to views below.
        if (mListener == null) {
            return false;
        }
        // The detector sees every event first so it can confirm single taps.
        mGestureDetector.onTouchEvent(event);
        final int count = event.getPointerCount();
        final boolean twoPoint = count == 2;

        // The unmasked action equals ACTION_DOWN only for the first finger, so onDown fires once
        // per gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mListener.onDown();
        }

        // Exactly two pointers go to the pinch path; three or more are not handled.
        if (twoPoint) {
            return touchPointTwo(event);
        } else if (count == 1) {
            return touchPointOne(event);
        }
        return false;
    }

    /**
     * 重置
     *
     */
    public void reset() {
        // A zero-width rect makes drawRectF skip drawing; morph points collapse to the origin.
        mShowRect.set(0, 0, 0, 0);
        if (mShowPointFList.size() > 3) {
            mShowPointFList.get(0).set(0, 0);
            mShowPointFList.get(1).set(0, 0);
            mShowPointFList.get(2).set(0, 0);
            mShowPointFList.get(3).set(0, 0);
        }
        invalidate();
    }

    public void setAngle(float angle) {
        mAngle = angle;
        invalidate();
    }

    /**
     * A null rect keeps the old rect but still sets the angle and switches to rect mode.
     */
    public void setData(RectF rect, float angle) {
        if (rect != null) {
            mShowRect.set(rect);
        }
        mAngle = angle;
        mIsMorph = false;
        invalidate();
    }

    public void setDrawButton(boolean drawButton) {
        mIsButton = drawButton;
        invalidate();
    }

    /**
     * Only toggles the angle text; it takes effect on the next redraw.
     */
    public void setEnabledAngle(boolean enabled) {
        mShowAngle = enabled;
    }

    /**
     * Takes effect on the next redraw.
     */
    public void setFrameColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * When set, one-finger drags keep the rect touching the listener's area (see touchOneMove).
     */
    public void setLimitArea(boolean limit) {
        mLimitArea = limit;
    }

    public void setListener(OnDragListener listener) {
        this.mListener = listener;
    }

    /**
     * 锁定角度
     *
     * @param lockAngle 锁定
     */
    public void setLockAngle(boolean lockAngle) {
        mLockAngle = lockAngle;
    }

    /**
     * 锁定大小
     *
     * @param lockSize 锁定
     */
    public void setLockSize(boolean lockSize) {
        mLockSize = lockSize;
    }

    public void setMoveShowRect(float left, float top, float right, float bottom) {
        mShowRect.set(left, top, right, bottom);
        invalidate();
    }

    /**
     * Sets both offsets; the caller must redraw.
     */
    public void setTranX(float x, float y) {
        this.mTranX = x;
        this.mTranY = y;
    }

    /**
     * 设置 4个点 数据
     *
     * @param points 点集
     */
    public void setData(ArrayList<PointF> points, float angle) {
        // Makes sure four owned PointF objects exist; values are copied into them, so later
        // changes to the caller's list do not affect this view.
        if (mShowPointFList.size() < 4) {
            mShowPointFList.clear();
            mShowPointFList.add(new PointF());
            mShowPointFList.add(new PointF());
            mShowPointFList.add(new PointF());
            mShowPointFList.add(new PointF());
        }
        // Only the first four points are used; a null or shorter list leaves the current
        // coordinates unchanged but still switches to morph mode.
        if (points != null && points.size() > 3) {
            for (int i = 0; i < 4; i++) {
                mShowPointFList.get(i).set(points.get(i));
            }
        }
        mAngle = angle;
        mIsMorph = true;
        invalidate();
    }

    /**
     * Control-button drag: the scale is the ratio of the finger's distance from centerPointF now
     * to its distance at down, and the rotation is the change in the finger's direction around
     * that center.
     */
    private void touchOneControl(final MotionEvent event) {
        final float imgWidth = mListener.getWidth();
        final float imgHeight = mListener.getHeight();
        //求两点之间的距离
        double startLen = Math.sqrt(Math.pow(mDownPoint.x - centerPointF.x, 2) + Math.pow(mDownPoint.y - centerPointF.y, 2));
        double result = Math.sqrt(Math.pow(event.getX() - centerPointF.x, 2) + Math.pow(event.getY() - centerPointF.y, 2));
        // Example: down 100 px from the center and now 150 px away gives ratio 1.5.
        float ratio = (float) (result / startLen);
        // While a snap is held, ratios inside 0.7..1.3 are pinned to 1 so the snapped size stays;
        // going outside that range releases the hold.
        if (mCorrectAngle) {
            if (ratio < 0.7 || ratio > 1.3) {
                mHandler.removeMessages(MSG_ANGLE);
                mCorrectAngle = false;
                mScale = ratio;
            } else {
                ratio = mScale = 1;
            }
        } else {
            mScale = ratio;
        }
        if (mLockSize) {
            ratio = mScale = 1;
        }
        double rotate = Math.atan2(event.getY() - centerPointF.y, event.getX() - centerPointF.x);
        double preRotate = Math.atan2(mDownPoint.y - centerPointF.y, mDownPoint.x - centerPointF.x);
        // Radian difference of the two atan2 directions converted to degrees; it is added to the
        // angle saved at down.
        float deg = (float) ((float) (rotate - preRotate) * 180F / Math.PI);
        float angle = deg + mTempAngle;
        //按下时的角度，未锁定角度时使用当前角度
        float tempAngle = mTempAngle;
        if (!mLockAngle) {
            //角度定格：从非整角度转到接近 90 的倍数时取整
            if (!mCorrectAngle && Math.abs(mAngle % CORRECT_ANGLE) >= ANGLE_DOWN
                    && Math.abs(mAngle % CORRECT_ANGLE) <= ANGLE_UP) {
                if (Math.abs(angle % CORRECT_ANGLE) < ANGLE_DOWN || Math.abs(angle % CORRECT_ANGLE) > ANGLE_UP) {
                    // Rounds to the nearest multiple of 90 by truncating; e.g. 87.4 gives 87, 87 %
                    // 90 = 87 > 85, so 0 + 90 = 90; -3 gives -3 % 90 = -3 > -5, so it becomes 0.
                    int current = (int) angle;
                    if (current > 0) {
                        if (current % CORRECT_ANGLE < ANGLE_DOWN) {
                            current = current / CORRECT_ANGLE * CORRECT_ANGLE;
                        } else if (current % CORRECT_ANGLE > ANGLE_UP) {
                            current = current / CORRECT_ANGLE * CORRECT_ANGLE + CORRECT_ANGLE;
                        }
                    } else {
                        if (current % CORRECT_ANGLE > -ANGLE_DOWN) {
                            current = current / CORRECT_ANGLE * CORRECT_ANGLE;
                        } else if (current % CORRECT_ANGLE < -ANGLE_UP) {
                            current = current / CORRECT_ANGLE * CORRECT_ANGLE - CORRECT_ANGLE;
                        }
                    }
                    //震动
                    vibration();
                    //锁定角度
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mAngle = current % 360;
                    mMatrix.reset();
                    // The rect is rebuilt from the down copy scaled about its center, so the
                    // snapped frame keeps the scale reached so far.
                    mMatrix.postScale(mScale, mScale, mTempShowRectF.centerX(), mTempShowRectF.centerY());
                    mMatrix.mapRect(mShowRect, mTempShowRectF);
                    if (mListener.onRectChange(mShowRect, mAngle)) {
                        invalidate();
                    }
                }
            }
            // Unlocked: the raw, unsnapped angle is used below when no snap is held.
            tempAngle = angle;
        }
        if (!mCorrectAngle) {
            //检测是否需要回弹
            boolean needCorrectWidth = Math.abs(mShowRect.width() - imgWidth) > CORRECT_ANGLE;
            boolean needCorrectHeight = Math.abs(mShowRect.height() - imgHeight) > CORRECT_ANGLE;
            boolean needCorrectWidth2 = Math.abs(mShowRect.width() - imgHeight) > CORRECT_ANGLE;
            boolean needCorrectHeight2 = Math.abs(mShowRect.height() - imgWidth) > CORRECT_ANGLE;
            mAngle = tempAngle % 360;
            mMatrix.reset();
            mMatrix.postScale(mScale, mScale, mTempShowRectF.centerX(), mTempShowRectF.centerY());
            mMatrix.mapRect(mShowRect, mTempShowRectF);
            // Width-to-height ratio, kept when the size is clamped below.
            final float source = mShowRect.width() / mShowRect.height();
            // Out-of-range sizes are rebuilt about the same center with ratio source, using a side
            // from imgHeight times MIN_SCALE or MAX_SCALE.
            if (mShowRect.width() < imgWidth * MIN_SCALE) {
                final float height = imgHeight * MIN_SCALE;
                mShowRect.set(mShowRect.centerX() - height / 2f, mShowRect.centerY() - height / source / 2f,
                        mShowRect.centerX() + height / 2f, mShowRect.centerY() + height / source / 2f);
            } else if (mShowRect.height() < imgHeight * MIN_SCALE) {
                final float width = imgHeight * MIN_SCALE;
                mShowRect.set(mShowRect.centerX() - width * source / 2f, mShowRect.centerY() - width / 2f,
                        mShowRect.centerX() + width * source / 2f, mShowRect.centerY() + width / 2f);
            } else if (mShowRect.width() > imgWidth * MAX_SCALE) {
                final float height = imgHeight * MAX_SCALE;
                mShowRect.set(mShowRect.centerX() - height / 2f, mShowRect.centerY() - height / source / 2f,
                        mShowRect.centerX() + height / 2f, mShowRect.centerY() + height / source / 2f);
            } else if (mShowRect.height() > imgHeight * MAX_SCALE) {
                final float width = imgHeight * MAX_SCALE;
                mShowRect.set(mShowRect.centerX() - width * source / 2f, mShowRect.centerY() - width / 2f,
                        mShowRect.centerX() + width * source / 2f, mShowRect.centerY() + width / 2f);
            }
            // Size snapping only applies at exact right angles, which after an angle snap the
            // angle is; at 0 or 180 degrees the frame compares to width and height directly.
            if (Math.abs(mAngle) == 0 || Math.abs(mAngle) == 180) {
                //判断button有防止误差的取值90，而不是0
                if (needCorrectWidth && Math.abs(mShowRect.width() - imgWidth) < CORRECT_ANGLE) {
                    // Shrinks or grows evenly about the center to the reference width with the
                    // same ratio; e.g. imgWidth 1000 and a 1050x525 rect give width=25 and
                    // height=(525-500)/2=12.5, so the rect becomes 1000x500.
                    final float width = (mShowRect.width() - imgWidth) / 2f;
                    final float height = (mShowRect.height() - (imgWidth / (mShowRect.width() / mShowRect.height()))) / 2f;
                    mShowRect.left += width;
                    mShowRect.right -= width;
                    mShowRect.top += height;
                    mShowRect.bottom -= height;
                    //震动
                    vibration();
                    //锁定角度
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                } else if (needCorrectHeight && Math.abs(mShowRect.height() - imgHeight) < CORRECT_ANGLE) {
                    final float width = (mShowRect.width() - (imgHeight * (mShowRect.width() / mShowRect.height()))) / 2f;
                    final float height = (mShowRect.height() - imgHeight) / 2f;
                    mShowRect.left += width;
                    mShowRect.right -= width;
                    mShowRect.top += height;
                    mShowRect.bottom -= height;
                    //震动
                    vibration();
                    //锁定角度
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                }
            } else if (Math.abs(mAngle) == 90 || Math.abs(mAngle) == 270) {
                //判断按钮有防止误差的角度值90，而不是0
                if (needCorrectWidth2 && Math.abs(mShowRect.width() - imgHeight) < CORRECT_ANGLE) {
                    final float width = (mShowRect.width() - imgHeight) / 2f;
                    final float height = (mShowRect.height() - (imgHeight / (mShowRect.width() / mShowRect.height()))) / 2f;
                    mShowRect.left += width;
                    mShowRect.right -= width;
                    mShowRect.top += height;
                    mShowRect.bottom -= height;
                    //震动
                    vibration();
                    //锁定角度
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                } else if (needCorrectHeight2 && Math.abs(mShowRect.height() - imgWidth) < CORRECT_ANGLE) {
                    final float width = (mShowRect.width() - (imgWidth * (mShowRect.width() / mShowRect.height()))) / 2f;
                    final float height = (mShowRect.height() - imgWidth) / 2f;
                    mShowRect.left += width;
                    mShowRect.right -= width;
                    mShowRect.top += height;
                    mShowRect.bottom -= height;
                    //震动
                    vibration();
                    //锁定角度
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                }
            }
            // The listener's answer decides whether to redraw.
            if (mListener.onRectChange(mShowRect, mAngle)) {
                invalidate();
            }
        }
    }

    /**
     * Starts a one-finger gesture: saves the pivot, down point, angle and rect, and decides what
     * was hit.
     */
    private void touchOneDown(final MotionEvent event) {
        //计算中心点
        centerPointF.set(mShowRect.centerX() + mTranX, mShowRect.centerY() + mTranY);
        //起始点
        mDownPoint.set(event.getX(), event.getY());
        mTempAngle = mAngle;
        mTempShowRectF.set(mShowRect);
        // A new first finger ends any earlier two-finger phase.
        mTwoPoint = false;
        mEnabledAngle = false;
        // Button hit tests undo the frame rotation, matching how drawRectF places them.
        mClickDelete = isContains(mDeleteRectF, mDownPoint.x, mDownPoint.y, true);
        mClickControl = isContains(mControlRectF, mDownPoint.x, mDownPoint.y, true);
        mClickLt = mClickRt = mClickRb = mClickLb = false;
        if (mIsMorph) {
            // Creates the copy list once; later gestures reuse its four objects.
            if (mTempPointFList.size() < 4) {
                mTempPointFList.add(new PointF());
                mTempPointFList.add(new PointF());
                mTempPointFList.add(new PointF());
                mTempPointFList.add(new PointF());
            }
            for (int i = 0; i < 4; i++) {
                mTempPointFList.get(i).set(mShowPointFList.get(i));
            }
            // Corner boxes are tested without rotation because the points are stored already
            // rotated.
            mClickLt = isContains(mLtRectF, mDownPoint.x, mDownPoint.y, false);
            mClickRt = isContains(mRtRectF, mDownPoint.x, mDownPoint.y, false);
            mClickRb = isContains(mRbRectF, mDownPoint.x, mDownPoint.y, false);
            mClickLb = isContains(mLbRectF, mDownPoint.x, mDownPoint.y, false);
            mConvertPoint.set(convertPoint(mDownPoint.x, mDownPoint.y));
        }
        invalidate();
    }

    private void touchOneMove(final MotionEvent event) {
        float imgWidth = mListener.getWidth();
        float imgHeight = mListener.getHeight();
        if (mIsMorph) {
            // Morph drag moves all four copied corners by the finger's offset in point space.
            PointF temp = convertPoint(event.getX(), event.getY());
            float newAddX = temp.x - mConvertPoint.x;
            float nowAddY = temp.y - mConvertPoint.y;
            for (int i = 0; i < 4; i++) {
                PointF tempPointF = mTempPointFList.get(i);
                mShowPointFList.get(i).set(tempPointF.x + newAddX, tempPointF.y + nowAddY);
            }
            if (mListener.onPointFChange(mShowPointFList, mAngle)) {
                invalidate();
            }
        } else {
            // Rect drag moves the down copy of the rect by the finger's offset, so the result
            // depends only on the down and current positions.
            final float addX = event.getX() - mDownPoint.x;
            final float addY = event.getY() - mDownPoint.y;
            mShowRect.set(mTempShowRectF.left + addX, mTempShowRectF.top + addY, mTempShowRectF.right + addX, mTempShowRectF.bottom + addY);
            // Keeps at least 1 px of the rect inside 0..width and 0..height; at most one edge is
            // fixed per move.
            if (mLimitArea) {
                if (mShowRect.left > imgWidth - 1f) {
                    // Example: width 500 and left at 520 give offset 21, moving left to 499.
                    float offset = mShowRect.left - imgWidth + 1f;
                    mShowRect.set(mShowRect.left - offset, mShowRect.top, mShowRect.right - offset, mShowRect.bottom);
                } else if (mShowRect.right < 1f) {
                    // Example: right at -30 gives offset -30, moving right back to 0.
                    float offset = mShowRect.right;
                    mShowRect.set(mShowRect.left - offset, mShowRect.top, mShowRect.right - offset, mShowRect.bottom);
                } else if (mShowRect.top > imgHeight - 1f) {
                    float offset = mShowRect.top - imgHeight + 1f;
                    mShowRect.set(mShowRect.left, mShowRect.top - offset, mShowRect.right, mShowRect.bottom - offset);
                } else if (mShowRect.bottom < 1f) {
                    float offset = mShowRect.bottom;
                    mShowRect.set(mShowRect.left, mShowRect.top - offset, mShowRect.right, mShowRect.bottom - offset);
                }
            }
            if (mListener.onRectChange(mShowRect, mAngle)) {
                invalidate();
            }
        }
    }

    private void touchOnePointFControl(final MotionEvent event) {
        // Moves only the grabbed corner by the finger offset from its down copy; when boxes
        // overlap, the order top-left, top-right, bottom-right, bottom-left decides.
        PointF temp = convertPoint(event.getX(), event.getY());
        float nowAddX = temp.x - mConvertPoint.x;
        float nowAddY = temp.y - mConvertPoint.y;
        if (mClickLt) {
            PointF tempLt = mTempPointFList.get(0);
            mShowPointFList.get(0).set(tempLt.x + nowAddX, tempLt.y + nowAddY);
        } else if (mClickRt) {
            PointF tempRt = mTempPointFList.get(1);
            mShowPointFList.get(1).set(tempRt.x + nowAddX, tempRt.y + nowAddY);
        } else if (mClickRb) {
            PointF tempRb = mTempPointFList.get(2);
            mShowPointFList.get(2).set(tempRb.x + nowAddX, tempRb.y + nowAddY);
        } else if (mClickLb) {
            PointF tempLb = mTempPointFList.get(3);
            mShowPointFList.get(3).set(tempLb.x + nowAddX, tempLb.y + nowAddY);
        }
        if (mListener.onPointFChange(mShowPointFList, mAngle)) {
            invalidate();
        }
    }

    /**
     * 单指操作
     *
     * @param event 事件
     * @return 是否要刷新
     */
    private boolean touchPointOne(final MotionEvent event) {
        // With one pointer the raw action equals the masked one, so plain constants work here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOneDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // After a second finger has been down, the remaining finger does nothing until the
                // next gesture.
                if (mTwoPoint) {
                    return false;
                }
                // A press that began on the delete button reports onDelete from move events.
                if (mClickDelete) {
                    //点击了删除按钮
                    mListener.onDelete();
                } else if (mClickControl) {
                    touchOneControl(event);
                } else if (mClickLt || mClickRt || mClickRb || mClickLb) {
                    touchOnePointFControl(event);
                } else {
                    touchOneMove(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // When the gesture included two fingers, onTouchUp was already sent on pointer up,
                // so it is not sent again.
                if (mTwoPoint) {
                    //已经切换
                    invalidate();
                    return false;
                }
                mListener.onTouchUp();
                invalidate();
                break;
            default:
                break;

        }
        // Returning true keeps the move and up events coming to this view.
        return true;
    }

    /**
     * 双指操作
     *
     * @param event 事件
     * @return 是否要刷新
     */
    private boolean touchPointTwo(final MotionEvent event) {
        final int action = event.getAction();
        // The mask removes the pointer index so ACTION_POINTER_DOWN and UP match for either
        // finger.
        switch (action & MotionEvent.ACTION_MASK) {
            // Second finger down: takes the current state as the new base, so the pinch continues
            // from where the one-finger gesture left off, and drops any snap hold.
            case MotionEvent.ACTION_POINTER_DOWN:
                mCorrectAngle = false;
                mTwoPoint = true;
                //锁定当前动作
                mTempAngle = mAngle;
                mTempShowRectF.set(mShowRect);
                // The copies only exist once a one-finger down in morph mode has filled them.
                if (mIsMorph && mTempPointFList.size() > 3) {
                    for (int i = 0; i < 4; i++) {
                        mTempPointFList.get(i).set(mShowPointFList.get(i));
                    }
                }
                mStartLen = getDistance(event);
                mStartAngle = getDeg(event);
                mEnabledAngle = false;
                break;
            // Lifting either finger ends the pinch and skips the redraw at the end.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCorrectAngle = false;
                mHandler.removeMessages(MSG_ANGLE);
                mListener.onTouchUp();
                return false;
            case MotionEvent.ACTION_MOVE:
                //获取距离
                final double len = getDistance(event);
                // The marker set by a snap: the pinch base is taken again from the snapped state
                // so later scaling is relative to it, and the reset to (0,0) makes this run once.
                if (mDownPoint.x == -1000 && mDownPoint.y == -1000) {
                    mStartLen = len;
                    mStartAngle = getDeg(event);
                    mTempAngle = mAngle;
                    mTempShowRectF.set(mShowRect);
                    mDownPoint.set(0, 0);
                }
                // Example: fingers 200 px apart at the base and 300 px now give ratio 1.5.
                float ratio = (float) (len / mStartLen);
                if (mCorrectAngle) {
                    if (ratio < 0.7 || ratio > 1.3) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                        mScale = ratio;
                    } else {
                        ratio = mScale = 1;
                    }
                } else {
                    mScale = ratio;
                }

                if (mLockSize) {
                    ratio = mScale = 1;
                }
                //角度
                int deg = getDeg(event) - mStartAngle;
                if (!mEnabledAngle && Math.abs(deg) > ANGLE_ENABLED) {
                    mEnabledAngle = true;
                    // The zero is moved to the current angle so rotation does not jump by the 30
                    // degrees already turned.
                    mStartAngle = getDeg(event);
                    deg = 0;
                }
                if (!mEnabledAngle) {
                    deg = 0;
                }
                float angle = mTempAngle + deg;
                //增加无法同时进行动作限制
                if (mCorrectAngle && Math.abs(getDeg(event) - mStartAngle) > CORRECT_DISTANCE) {
                    mHandler.removeMessages(MSG_ANGLE);
                    mCorrectAngle = false;
                }
                if (mIsMorph) {
                    touchTwoPointFMove(angle);
                } else {
                    touchTwoRectFMove(angle);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 白板的双指触摸操作
     *
     * @param angle 角度
     */
    private void touchTwoPointFMove(float angle) {
        //求中心点
        final PointF one = mTempPointFList.get(0);
        final PointF two = mTempPointFList.get(1);
        final PointF three = mTempPointFList.get(2);
        final PointF four = mTempPointFList.get(3);
        //求出交点
        final PointF pointF = getIntersectPoint(one, three, two, four);
        if (pointF != null) {
            mAngle = angle;
            mMatrix.reset();
            // Scale first, then rotate by the change since the gesture began, both about the
            // pivot, applied to the copies so error does not build up.
            mMatrix.postScale(mScale, mScale, pointF.x, pointF.y);
            mMatrix.postRotate(angle - mTempAngle, pointF.x, pointF.y);
            float[] temp = new float[2], nowTemp = new float[2];
            nowTemp[0] = one.x;
            nowTemp[1] = one.y;
            mMatrix.mapPoints(temp, nowTemp);
            mShowPointFList.get(0).set(temp[0], temp[1]);

            nowTemp[0] = two.x;
            nowTemp[1] = two.y;
            mMatrix.mapPoints(temp, nowTemp);
            mShowPointFList.get(1).set(temp[0], temp[1]);

            nowTemp[0] = three.x;
            nowTemp[1] = three.y;
            mMatrix.mapPoints(temp, nowTemp);
            mShowPointFList.get(2).set(temp[0], temp[1]);

            nowTemp[0] = four.x;
            nowTemp[1] = four.y;
            mMatrix.mapPoints(temp, nowTemp);
            mShowPointFList.get(3).set(temp[0], temp[1]);

            // The return value is not needed because touchPointTwo always redraws.
            mListener.onPointFChange(mShowPointFList, mAngle);
        }
    }

    /**
     * Two-finger rect update: same angle snap, clamp and size snap as touchOneControl, but each
     * snap also sets the -1000 marker so the next move takes a new base.
     */
    private void touchTwoRectFMove(float angle) {
        final float imgWidth = mListener.getWidth();
        final float imgHeight = mListener.getHeight();
        // A locked angle keeps the gesture's starting angle.
        if (mLockAngle) {
            angle = mTempAngle;
        } else if (!mCorrectAngle && Math.abs(mAngle % CORRECT_ANGLE) >= ANGLE_DOWN
                && Math.abs(mAngle % CORRECT_ANGLE) <= ANGLE_UP) {
            //角度定格：从非整角度转到接近 90 的倍数时取整
            if (Math.abs(angle % CORRECT_ANGLE) < ANGLE_DOWN || Math.abs(angle % CORRECT_ANGLE) > ANGLE_UP) {
                int current = (int) angle;
                if (current > 0) {
                    if (current % CORRECT_ANGLE < ANGLE_DOWN) {
                        current = current / CORRECT_ANGLE * CORRECT_ANGLE;
                    } else if (current % CORRECT_ANGLE > ANGLE_UP) {
                        current = current / CORRECT_ANGLE * CORRECT_ANGLE + CORRECT_ANGLE;
                    }
                } else {
                    if (current % CORRECT_ANGLE > -ANGLE_DOWN) {
                        current = current / CORRECT_ANGLE * CORRECT_ANGLE;
                    } else if (current % CORRECT_ANGLE < -ANGLE_UP) {
                        current = current / CORRECT_ANGLE * CORRECT_ANGLE - CORRECT_ANGLE;
                    }
                }
                //震动
                vibration();
                //锁定角度
                mCorrectAngle = true;
                mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                mDownPoint.set(-1000, -1000);
                mAngle = current % 360;
                mMatrix.reset();
                mMatrix.postScale(mScale, mScale, mTempShowRectF.centerX(), mTempShowRectF.centerY());
                mMatrix.mapRect(mShowRect, mTempShowRectF);
                // The listener's answer is ignored here because touchPointTwo always redraws.
                mListener.onRectChange(mShowRect, mAngle);
            }
        }
        if (!mCorrectAngle) {
            //检测是否需要回弹
            final boolean needCorrectWidth = Math.abs(mShowRect.width() - imgWidth) > CORRECT_ANGLE;
            final boolean needCorrectHeight = Math.abs(mShowRect.height() - imgHeight) > CORRECT_ANGLE;
            final boolean needCorrectWidth2 = Math.abs(mShowRect.width() - imgHeight) > CORRECT_ANGLE;
            final boolean needCorrectHeight2 = Math.abs(mShowRect.height() - imgWidth) > CORRECT_ANGLE;
            // Keeps the sign; e.g. 370 becomes 10 and -370 becomes -10.
            mAngle = angle % 360;
            mMatrix.reset();
            mMatrix.postScale(mScale, mScale, mTempShowRectF.centerX(), mTempShowRectF.centerY());
            mMatrix.mapRect(mShowRect, mTempShowRectF);
            final float source = mShowRect.width() / mShowRect.height();
            if (mShowRect.width() < imgWidth * MIN_SCALE) {
                final float height = imgHeight * MIN_SCALE;
                mShowRect.set(mShowRect.centerX() - height / 2f, mShowRect.centerY() - height / source / 2f,
                        mShowRect.centerX() + height / 2f, mShowRect.centerY() + height / source / 2f);
            } else if (mShowRect.height() < imgHeight * MIN_SCALE) {
                final float width = imgHeight * MIN_SCALE;
                mShowRect.set(mShowRect.centerX() - width * source / 2f, mShowRect.centerY() - width / 2f,
                        mShowRect.centerX() + width * source / 2f, mShowRect.centerY() + width / 2f);
            } else if (mShowRect.width() > imgWidth * MAX_SCALE) {
                final float height = imgHeight * MAX_SCALE;
                mShowRect.set(mShowRect.centerX() - height / 2f, mShowRect.centerY() - height / source / 2f,
                        mShowRect.centerX() + height / 2f, mShowRect.centerY() + height / source / 2f);
            } else if (mShowRect.height() > imgHeight * MAX_SCALE) {
                final float width = imgHeight * MAX_SCALE;
                mShowRect.set(mShowRect.centerX() - width * source / 2f, mShowRect.centerY() - width / 2f,
                        mShowRect.centerX() + width * source / 2f, mShowRect.centerY() + width / 2f);
            }
            if (Math.abs(mAngle) == 0 || Math.abs(mAngle) == 180) {
                //判断button有防止误差的取值90，而不是0
                if (needCorrectWidth && Math.abs(mShowRect.width() - imgWidth) < CORRECT_ANGLE) {
                    final float width = (mShowRect.width() - imgWidth) / 2f;
                    final float height = (mShowRect.height() - (imgWidth / (mShowRect.width() / mShowRect.height()))) / 2f;
                    mShowRect.left += width;
                    mShowRect.right -= width;
                    mShowRect.top += height;
                    mShowRect.bottom -= height;
                    //震动
                    vibration();
                    //锁定角度
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                } else if (needCorrectHeight && Math.abs(mShowRect.height() - imgHeight) < CORRECT_ANGLE) {
                    final float width = (mShowRect.width() - (imgHeight * (mShowRect.width() / mShowRect.height()))) / 2f;
                    final float height = (mShowRect.height() - imgHeight) / 2f;
                    mShowRect.left += width;
                    mShowRect.right -= width;
                    mShowRect.top += height;
                    mShowRect.bottom -= height;
                    //震动
                    vibration();
                    //锁定角度
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                }
            } else if (Math.abs(mAngle) == 90 || Math.abs(mAngle) == 270) {
                //判断按钮有防止误差的角度值90，而不是0
                if (needCorrectWidth2 && Math.abs(mShowRect.width() - imgHeight) < CORRECT_ANGLE) {
                    final float width = (mShowRect.width() - imgHeight) / 2f;
                    final float height = (mShowRect.height() - (imgHeight / (mShowRect.width() / mShowRect.height()))) / 2f;
                    mShowRect.left += width;
                    mShowRect.right -= width;
                    mShowRect.top += height;
                    mShowRect.bottom -= height;
                    //震动
                    vibration();
                    //锁定角度
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                } else if (needCorrectHeight2 && Math.abs(mShowRect.height() - imgWidth) < CORRECT_ANGLE) {
                    final float width = (mShowRect.width() - (imgWidth * (mShowRect.width() / mShowRect.height()))) / 2f;
                    final float height = (mShowRect.height() - imgWidth) / 2f;
                    mShowRect.left += width;
                    mShowRect.right -= width;
                    mShowRect.top += height;
                    mShowRect.bottom -= height;
                    //震动
                    vibration();
                    //锁定角度
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                }
            }
            // Reports the final rect and angle for this move.
            mListener.onRectChange(mShowRect, mAngle);
        }
    }

    /**
     * 震动
     */
    private void vibration() {
        // A 40 ms buzz as feedback for a snap.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // VibrationEffect exists from API 26; older releases use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40);
        }
    }

    /**
     * Host callbacks: getWidth/getHeight give the reference size for clamping and snapping, and
     * the change callbacks return true to ask for a redraw on one-finger paths.
     */
    public interface OnDragListener {
        boolean onRectChange(RectF rect, float angle);

        boolean onPointFChange(ArrayList<PointF> points, float angle);

        void onTouchUp();

        float getWidth();

        float getHeight();

        /**
         * Receives (-1, -1) for a tap inside the frame, otherwise the tap position.
         */
        void onClick(float x, float y);

        void onDown();

        void onDelete();
    }

    /**
     * 回收
     */
    public void recycler() {
        // Drops any pending MSG_ANGLE so no snap-release message runs after the view is discarded.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 点击事件 的触发条件
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Tests raw view coordinates against mShowRect without translation or rotation.
            if (mShowRect.contains(e.getX(), e.getY())) {
                mListener.onClick(-1, -1);
            } else {
                mListener.onClick(e.getX(), e.getY());
            }
            return true;
        }
    }
}
