/*
 * Draws an editable speed curve inside a padded frame and turns touches into edits of its list of
 * SpeedCurveInfo points. onDraw first fixes the frame rectangle and hands it to the points, then
 * draws the axis, one cubic Bezier segment between each neighbouring pair, and a vertical progress
 * line at mProgress. onTouchEvent picks a point near the finger on down, drags it on move and
 * reports progress, speed, change and up through the listener. addOrDelete then inserts a point on
 * the curve under the progress line or removes the one it sits on. drawCurve refills mBesselList
 * and drawProgress sets mIndex, so addOrDelete relies on a draw having run since the last edit.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.model.SpeedCurveInfo;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 * 贝塞尔曲线View
 *
 */

public class SpeedCurveView extends View {
    private Paint mFramePaint; // 边框画笔
    private Paint mDottedPaint;// 虚线画笔
    private Paint mTextPaint;// 字体画笔
    private Paint mCurvePaint;// 贝塞尔曲线画笔
    private Paint mPointPaint;// 贝塞尔曲线拐点画笔
    private Paint mProgressPaint;// 进度线画笔

    private int mColorFrame;
    private int mColorBessel;

    /**
     * Horizontal distance in pixels within which the progress line counts as sitting on a point.
     */
    private static final int TOLERANCE_SCOPE = 26;// 容差距离
    /**
     * Outer circle radius in pixels; also the base of the touch hit box (times 1.5) and the least
     * gap kept between neighbouring points while dragging.
     */
    private static final int RADIUS_MAX = 26;// 拐点半径
    private static final int RADIUS_MIN = 20;// 拐点半径
    private static final float RATE = 0.5f;// 贝塞尔曲线内圈点的比率
    /**
     * Inset in pixels of the frame from each view edge, applied once in onDraw.
     */
    private static final int PADDING = 60;
    public static final int MAX_SPEED = 10; // 最大速度 10倍
    public static final float MIN_SPEED = 0.1f; // 最小速度 1/10倍

    private final RectF mRectF = new RectF(); // 围成的矩形
    private final Rect mTextRect = new Rect(); // 文字的矩形
    private final ArrayList<SpeedCurveInfo> mPointList = new ArrayList<>(); // 原始拐点列表
    /**
     * Four entries per segment (start, first control, second control, end), so segment k starts at
     * index 4k; rebuilt on each drawCurve.
     */
    private final ArrayList<PointF> mBesselList = new ArrayList<>(); // 所有的锚点坐标
    private final Path mBesselPath = new Path(); // 画的三次贝塞尔曲线线路
    /**
     * Fraction of the frame width, clamped to 0..1 wherever it is finally set; 0.5 puts the line
     * mid-frame.
     */
    private float mProgress = 0f; // 进度线的距离比率
    private OnSpeedCurveListener mListener;// 贝塞尔曲线数据修改监听
    /**
     * Set by drawProgress to the first point within tolerance of the progress line or being
     * dragged, else -1.
     */
    private int mIndex = -1; // 进度线 处于哪个点上
    /**
     * Index of the point being dragged, found on ACTION_DOWN; -1 when no point was hit or the
     * finger is up.
     */
    private int mPointIndex = -1;
    private Context mContext;
    private static final int TEXT_LEFT_PADDING = 5;

    /**
     * Lists with fewer than two entries are ignored and the old points stay. If the frame is not
     * known yet, onDraw hands it to the points on the first draw instead.
     */
    public void initPoint(ArrayList<SpeedCurveInfo> point) {
        if (point != null && point.size() > 1) {
            mPointList.clear();
            mPointList.addAll(point);
            if (mRectF.width() > 0) {
                for (SpeedCurveInfo info : mPointList) {
                    info.setRectF(mRectF);
                }
            }
            invalidate();
        }
    }

    public SpeedCurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mColorFrame = context.getResources().getColor(R.color.curve_frame);
        mColorBessel = context.getResources().getColor(R.color.main_orange);

        mFramePaint = new Paint();
        mFramePaint.setColor(mColorFrame);
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3f);

        mDottedPaint = new Paint();
        mDottedPaint.setColor(mColorFrame);
        mDottedPaint.setAntiAlias(true);
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setStrokeWidth(3f);
        mDottedPaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0));

        mCurvePaint = new Paint();
        mCurvePaint.setAntiAlias(true);
        mCurvePaint.setStrokeWidth(3f);
        mCurvePaint.setColor(mColorBessel);
        mCurvePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(12));
        mTextPaint.setColor(mColorFrame);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStrokeWidth(3f);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(5f);
        mProgressPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width is zero until the first draw; the rect is then set once from the view size, and
        // later size changes leave it as it was.
        if (mRectF.width() == 0f) {
            mRectF.set(SpeedCurveView.this.PADDING, SpeedCurveView.this.PADDING, getWidth() - SpeedCurveView.this.PADDING, getHeight() - SpeedCurveView.this.PADDING);
            for (SpeedCurveInfo info : mPointList) {
                info.setRectF(mRectF);
            }
        }
        drawAxis(canvas);
        // A curve needs at least two points; with fewer only the axis is drawn.
        if (mPointList.size() < 2) {
            return;
        }
        drawCurve(canvas);
        drawProgress(canvas);
    }

    /**
     * 根据进度条 的距离 设置 值
     */
    public void setProgress(float progress) {
        // Out-of-range values are clamped, so -0.2 becomes 0 and 1.3 becomes 1.
        if (progress < 0f) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }
        mProgress = progress;
        invalidate();
    }

    /**
     * Y of a cubic Bezier at t, with p0=startPoint, p1=controlFirst, p2=controlSecond,
     * p3=endPoint. Callers pass start, first control, second control, end in that order. At t=0.5
     * this is (p0+3p1+3p2+p3)/8.
     */
    private float bezierPoint(float t, PointF startPoint, PointF controlFirst, PointF controlSecond, PointF endPoint) {
        return startPoint.y * (1 - t) * (1 - t) * (1 - t)
                + 3 * controlFirst.y * t * (1 - t) * (1 - t)
                + 3 * controlSecond.y * t * t * (1 - t)
                + endPoint.y * t * t * t;
    }

    /**
     * 添加或删除拐点
     */
    public void addOrDelete() {
        // Acts only when no point is being dragged and the progress line is not on the first or
        // last point; those two always stay.
        if (mPointIndex < 0 && mIndex != 0 && mIndex != mPointList.size() - 1) {
            // 减少拐点
            if (mIndex >= 0 && mIndex < mPointList.size()) {
                mPointList.remove(mIndex);
            } else {
                // 增加拐点
                for (int i = 1; i < mPointList.size(); i++) {
                    if (mPointList.get(i).getTimeRatio() > mProgress) {
                        float AX = mPointList.get(i - 1).getTimeRatio();
                        float BX = mPointList.get(i).getTimeRatio();
                        // Share of the segment covered by the progress: neighbour ratios 0.2 and
                        // 0.6 with progress 0.3 give t = 0.1 / 0.4 = 0.25.
                        float t = (mProgress - AX) / (BX - AX);

                        // Segment i-1's four stored points begin at (i-1)*4; this needs
                        // mBesselList built from the current point list by a draw.
                        PointF start = mBesselList.get((i - 1) * 4);
                        PointF first = mBesselList.get((i - 1) * 4 + 1);
                        PointF second = mBesselList.get((i - 1) * 4 + 2);
                        PointF end = mBesselList.get((i - 1) * 4 + 3);
                        // The new point takes the Y this segment's Bezier gives at t.
                        float y = bezierPoint(t, start, first, second, end);

                        SpeedCurveInfo info = new SpeedCurveInfo(mProgress,1);
                        info.setRectF(mRectF);
                        info.setY(y);
                        mPointList.add(i, info);
                        break;
                    }
                }
            }
            // Reports the edit as a whole gesture: change, then up, then a redraw.
            mListener.onChange(mPointList);
            mListener.onUp();
            invalidate();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return false; // 多指操作不能修改数据
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mListener.onDown();
                mPointIndex = -1;
                // Progress from finger X, e.g. left 60, width 900 and x 510 give 0.5; it is
                // clamped only on move.
                mProgress = (event.getX() - mRectF.left) / mRectF.width();// 设置 进度 值
                for (int i = 0; i < mPointList.size(); i++) {
                    SpeedCurveInfo info = mPointList.get(i);
                    // The hit box is a square of half-size 39 px (26 * 1.5) around each point;
                    // when boxes overlap the first point in list order wins.
                    if (Math.abs(event.getX() - info.getX()) < RADIUS_MAX * 1.5f
                            && Math.abs(event.getY() - info.getY()) < RADIUS_MAX * 1.5f) {
                        mPointIndex = i;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel both commit the current list and end the drag.
                mListener.onChange(mPointList);
                mListener.onUp();
                mPointIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPointIndex >= 0 && mPointIndex < mPointList.size()) { // 表示 当前 拖动的点是原始 拐点
                    float y = event.getY();
                    // Y is clamped into the frame so a point cannot leave it vertically.
                    if (y < mRectF.top) {
                        y = mRectF.top;
                    } else if (mRectF.bottom < y) {
                        y = mRectF.bottom;
                    }
                    //处于首位 只可改变Y值
                    if (mPointIndex == 0 || mPointIndex == mPointList.size() - 1) {
                        mPointList.get(mPointIndex).setY(y);
                        // Progress snaps to the edge that end point sits on, 0 or 1.
                        mProgress = mPointIndex == 0 ? 0f : 1f;
                    } else {
                        float x = event.getX();
                        // X is kept at least 26 px from each neighbour, which keeps the points in
                        // order; neighbours at 100 and 300 limit x to 126..274.
                        if (mPointList.get(mPointIndex - 1).getX() + RADIUS_MAX > x) {
                            x = mPointList.get(mPointIndex - 1).getX() + RADIUS_MAX;
                        } else if (mPointList.get(mPointIndex + 1).getX() - RADIUS_MAX < x) {
                            x = mPointList.get(mPointIndex + 1).getX() - RADIUS_MAX;
                        }
                        mProgress = (x - mRectF.left) / mRectF.width();
                        mPointList.get(mPointIndex).setX(x); // 修改 X 位置
                        mPointList.get(mPointIndex).setY(y);
                    }
                    // Speed is read from the point after its new position has been set.
                    mListener.onSpeed(mPointList.get(mPointIndex).getSpeed());
                } else {
                    // No point grabbed: the drag only moves the progress line.
                    mProgress = (event.getX() - mRectF.left) / mRectF.width();
                }
                if (mProgress < 0) {
                    mProgress = 0;
                } else if (mProgress > 1) {
                    mProgress = 1;
                }
                mListener.onProgress(mProgress);

                break;
        }
        invalidate();
        return true;
    }

    /**
     * 画进度线
     */
    private void drawProgress(Canvas canvas) {
        // Pixel X of the progress line, held inside the frame edges.
        float progressX = mRectF.left + mRectF.width() * mProgress;
        if (progressX < mRectF.left) {
            progressX = mRectF.left;
        } else if (progressX > mRectF.right) {
            progressX = mRectF.right;
        }
        // mIndex is recomputed every draw; the first matching point is drawn as a plain white dot,
        // every other point gets a black inner dot, making a ring.
        mIndex = -1;
        for (int i = 0; i < mPointList.size(); i++) {
            SpeedCurveInfo info = mPointList.get(i);
            if (mIndex == -1 && (mPointIndex == i || Math.abs(progressX - info.getX()) < TOLERANCE_SCOPE)) { // 小于容差距离 或 正在拖动该拐点
                mIndex = i; // ==0 为首个拐点, ==list.size()-1 为最后一个拐点
                mPointPaint.setColor(Color.WHITE);
                canvas.drawCircle(info.getX(), info.getY(), SpeedCurveView.RADIUS_MAX, mPointPaint);
            } else {
                mPointPaint.setColor(Color.WHITE);
                canvas.drawCircle(info.getX(), info.getY(), SpeedCurveView.RADIUS_MAX, mPointPaint);
                mPointPaint.setColor(Color.BLACK);
                canvas.drawCircle(info.getX(), info.getY(), SpeedCurveView.RADIUS_MIN, mPointPaint);
            }
        }

        // Status 3 for the first or last point, 2 for an inner point, 1 when the line is on no
        // point; these match what addOrDelete does: nothing, remove, add.
        if (mIndex == 0 || mIndex == mPointList.size() - 1) { // 首 尾禁止点击
            mListener.onClickStatus(3);
        } else if (mIndex >= 0 && mIndex <= mPointList.size() - 1) {// 删除状态
            mListener.onClickStatus(2);
        } else { // 增加状态
            mListener.onClickStatus(1);
        }
        canvas.drawLine(progressX, mRectF.top, progressX, mRectF.bottom, mProgressPaint);
    }

    /**
     * 画 贝塞尔曲线
     */
    private void drawCurve(Canvas canvas) {
        if (mPointList.size() < 2) {
            return;
        }
        // Path and anchor list are rebuilt from scratch on each draw so they follow the current
        // points.
        mBesselPath.reset();
        mBesselList.clear();
        SpeedCurveInfo startPoint = mPointList.get(0);
        mBesselPath.moveTo(startPoint.getX(), startPoint.getY());
        for (int i = 0; i < mPointList.size() - 1; ++i) {
            SpeedCurveInfo point1 = mPointList.get(i);
            SpeedCurveInfo point2 = mPointList.get(i + 1);
            ArrayList<PointF> control = calculateValuePoint(point1.getX(), point1.getY(), point2.getX(), point2.getY());
            // calculateValuePoint returns exactly one pair here, so this loop runs once per
            // segment.
            for (int j = 0; j < control.size(); j += 2) {
                PointF controlFirst = control.get(j);
                PointF controlSecond = control.get(j + 1);
                // 三次 贝塞尔曲线
                mBesselPath.cubicTo(controlFirst.x, controlFirst.y, controlSecond.x, controlSecond.y, point2.getX(), point2.getY());
                mBesselList.add(new PointF(point1.getX(), point1.getY()));
                mBesselList.add(controlFirst);
                mBesselList.add(controlSecond);
                mBesselList.add(new PointF(point2.getX(), point2.getY()));
            }
        }
        canvas.drawPath(mBesselPath, mCurvePaint);
    }

    /**
     * 画坐标线
     */
    private void drawAxis(Canvas canvas) {
        canvas.drawRect(mRectF, mFramePaint);// 画矩形

        // Dashed guide lines sit at a quarter and three quarters of the frame height.
        float textY = (mRectF.centerY() + mRectF.top) / 2f; // RectF 的1/4
        canvas.drawLine(mRectF.left, textY, mRectF.right, textY, mDottedPaint); // 画虚线

        textY = (mRectF.centerY() + mRectF.bottom) / 2f; // RectF 的3/4
        canvas.drawLine(mRectF.left, textY, mRectF.right, textY, mDottedPaint); // 画虚线

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Offset from a vertical centre to the text baseline, so a label drawn at a Y is centred
        // on it.
        float delta = (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom; // 文字的基线

        mTextPaint.getTextBounds("10x", 0, 3, mTextRect);
        // 10x goes just inside the top edge, 1x on the centre line and 0.1x just above the bottom
        // edge.
        canvas.drawText("10x", mRectF.left + TEXT_LEFT_PADDING, mRectF.top + mTextRect.height() + delta, mTextPaint);

        mTextPaint.getTextBounds("1x", 0, 2, mTextRect);
        canvas.drawText("1x", mRectF.left + TEXT_LEFT_PADDING, mRectF.centerY() + delta, mTextPaint);

        // The solid centre line starts 10 px right of the 1x label so it does not cross the text;
        // mTextRect still holds the 1x bounds here.
        float startX = mRectF.left + mTextRect.width() + 10;
        canvas.drawLine(startX, mRectF.centerY(), mRectF.right, mRectF.centerY(), mFramePaint);

        mTextPaint.getTextBounds("0.1x", 0, 4, mTextRect);
        canvas.drawText("0.1x", mRectF.left + TEXT_LEFT_PADDING, mRectF.bottom - mTextRect.height() + delta, mTextPaint);
    }

    /**
     * 设置颜色
     */
    public void setColorFrame(int color) {
        // No invalidate here, so the new colour shows on the next redraw.
        mColorFrame = color;
        mFramePaint.setColor(mColorFrame);
        mDottedPaint.setColor(mColorFrame);
        mTextPaint.setColor(mColorFrame);
    }


    /**
     * 设置颜色
     */
    public void setColorBessel(int color) {
        mColorBessel = color;
        mCurvePaint.setColor(mColorBessel);
    }

    /**
     * 计算两释点的中间点
     */
    private ArrayList<PointF> calculateValuePoint(float startX, float startY, float endX, float endY) {
        ArrayList<PointF> points = new ArrayList<>();
        // Both controls sit half the horizontal span inside the segment at their own end's height,
        // giving a flat tangent at each point; from (100,200) to (300,400) they are (200,200) and
        // (200,400).
        float value = (endX - startX) * RATE;
        PointF first = new PointF(startX + value, startY);
        points.add(first);
        PointF second = new PointF(endX - value, endY);
        points.add(second);
        return points;
    }

    /**
     * 计算所有拐点的中间点
     */
    private ArrayList<PointF> calculateValuePoint(ArrayList<PointF> list) {
        ArrayList<PointF> points = new ArrayList<>();
        if (list.size() <= 1) {
            return points;
        }
        for (int i = 0; i < list.size(); i++) {
            PointF value = list.get(i);
            if (i == 0) {
                PointF nextValue = list.get(i + 1);
                float x = value.x + (nextValue.x - value.x) * RATE;
                points.add(new PointF(x, value.y));

            } else if (i == list.size() - 1) {
                PointF lastValue = list.get(i - 1);
                float x = value.x - (value.x - lastValue.x) * RATE;
                points.add(new PointF(x, value.y));
            } else {
                PointF nextValue = list.get(i + 1);
                PointF lastValue = list.get(i - 1);
                float k = (nextValue.y - lastValue.y) / (nextValue.x - lastValue.x);
                float b = value.y - k * (value.x);
                float x = value.x - RATE * (value.x - lastValue.x);
                float y = x * k + b;
                points.add(new PointF(x, y));

                x = value.x + RATE * (nextValue.x - value.x);
                y = x * k + b;
                points.add(new PointF(x, y));
            }
        }
        return points;
    }


    /**
     * Touch handling, drawProgress and addOrDelete call the listener directly, so it is set before
     * the view is drawn or touched.
     */
    public void setListener(OnSpeedCurveListener listener) {
        mListener = listener;
    }

    /**
     * Receives the gesture lifecycle and edit results; onClickStatus is called on every progress
     * draw.
     */
    public interface OnSpeedCurveListener {
        /**
         * 数据改变后的回调
         *
         * @param list
         */
        void onChange(ArrayList<SpeedCurveInfo> list);

        /**
         * @param progress 进度比率 (0-1)
         */
        void onProgress(float progress);

        void onSpeed(float speed);

        void onDown();

        void onUp();
        void onClickStatus(int status);
    }

}
