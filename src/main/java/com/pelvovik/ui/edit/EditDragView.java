/*
 * Draws the selection frame of one caption or sticker and turns touches on it into moves, turns
 * and scales, reporting them to an OnDragListener. The frame is stored unrotated in mShowRectF and
 * drawn on a canvas rotated by mAngle about its centre. The corner button rects are filled during
 * onDraw in that unrotated space, so every touch is first mapped back through toItem before hit
 * testing. A drag changes mShowRectF or mAngle and then calls changed(), which asks the listener
 * whether to redraw. The host may move the frame meanwhile through setMoveShowRect.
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
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.model.AreaInfo;

import java.util.ArrayList;

/**
 * The frame over one caption or sticker of the preview: drag moves it, the corner button (or two
 * fingers) turns and scales it, and the other corners delete, edit and align it. Sub-areas of a
 * template caption are drawn dashed; a tap on one picks it.
 */
public class EditDragView extends View {

    /**
     * Angles within this many degrees of a right angle snap to it.
     */
    private static final int ANGLE_SNAP = 5;
    /**
     * Smallest width and height, in px, that scaleTo allows.
     */
    private static final float MIN_SIDE = 20;
    /**
     * A touch counts as a tap only if it lifts within CLICK_TIME ms and ends within CLICK_MOVE px
     * of where it went down.
     */
    private static final long CLICK_TIME = 300;
    private static final float CLICK_MOVE = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDottedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * Decoded once in the constructor. Each button is drawn as a square whose side is the bitmap's
     * width.
     */
    private Bitmap mRotationBitmap;
    private Bitmap mDeleteBitmap;
    private Bitmap mAlignBitmap;
    private Bitmap mEditBitmap;

    private OnDragListener mListener;
    /**
     * The item's place in this view's pixels, unrotated, and its angle in degrees.
     */
    private final RectF mShowRectF = new RectF();
    private float mAngle;
    private final RectF mDelRectF = new RectF();
    private final RectF mEditRectF = new RectF();
    private final RectF mAlignRectF = new RectF();
    private final RectF mRotationRectF = new RectF();
    /**
     * Scratch rect, reused for sub-area bounds and as the copy of the frame handed to the
     * listener.
     */
    private final RectF mTemp = new RectF();

    private boolean mIsControl = false;
    private boolean mCtrDelete = true;
    private boolean mCtrEdit = true;
    private boolean mCtrRotation = true;
    private boolean mCtrAlign = false;
    private boolean mEnabledAngle = true;
    private boolean mEnabledProportion = true;
    private boolean mShowArea = true;
    /**
     * Cycles 0, 1, 2 on each tap of the align button.
     */
    private int mAlign = 0;

    private final ArrayList<AreaInfo> mOtherAreaList = new ArrayList<>();
    private boolean mOtherShow = false;
    /**
     * Index of the sub-area drawn in yellow. -1 highlights none.
     */
    private int mOtherIndex = -1;

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_ROTATE = 2;
    private static final int MODE_TWO = 3;
    private int mMode = MODE_NONE;
    private final PointF mDownPoint = new PointF();
    private final PointF mLastPoint = new PointF();
    private long mDownTime;
    /**
     * Whether the down point fell inside the frame. It is kept for the tap report on up.
     */
    private boolean mInView;
    /**
     * Values captured when a gesture starts. Scale and angle are always measured against them
     * rather than step by step, so small errors do not add up over a drag.
     */
    private double mStartLen;
    private float mStartAngle;
    private float mTouchAngle;
    private final RectF mStartRectF = new RectF();

    public EditDragView(Context context) {
        this(context, null);
    }

    public EditDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setStrokeWidth(2);
        mDottedPaint.setColor(Color.WHITE);
        mDottedPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        mRotationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller_new);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
        mEditBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_edit_new);
    }

    public void setListener(OnDragListener listener) {
        mListener = listener;
    }

    /**
     * @param rectF the item's place in this view's pixels
     * @param angle its angle in degrees
     */
    public void setData(RectF rectF, float angle) {
        mShowRectF.set(rectF);
        mAngle = angle;
        invalidate();
    }

    /**
     * Moves the item to l, t, r, b (pixels) while it is being dragged, e.g. to snap it to the middle.
     */
    public void setMoveShowRect(float l, float t, float r, float b) {
        mShowRectF.set(l, t, r, b);
        invalidate();
    }

    public PointF getCenter() {
        return new PointF(mShowRectF.centerX(), mShowRectF.centerY());
    }

    /**
     * Clears the frame and sub-areas. onDraw then empties the button rects, so no button can be
     * hit until new data arrives.
     */
    public void reset() {
        mShowRectF.setEmpty();
        mAngle = 0;
        mOtherAreaList.clear();
        mOtherShow = false;
        mOtherIndex = -1;
        mMode = MODE_NONE;
        invalidate();
    }

    /**
     * @param isControl true: touches pass through this view
     */
    public void setControl(boolean isControl) {
        mIsControl = isControl;
    }

    public void setCtrDelete(boolean show) {
        mCtrDelete = show;
        invalidate();
    }

    public void setCtrEdit(boolean show) {
        mCtrEdit = show;
        invalidate();
    }

    public void setCtrRotation(boolean show) {
        mCtrRotation = show;
        invalidate();
    }

    public void setCtrAlign(boolean show) {
        mCtrAlign = show;
        invalidate();
    }

    /**
     * Whether turning snaps to right angles.
     */
    public void setEnabledAngle(boolean enabled) {
        mEnabledAngle = enabled;
    }

    /**
     * Whether the corner button scales width and height together (else it changes width and height
     * apart).
     */
    public void setEnabledProportion(boolean enabled) {
        mEnabledProportion = enabled;
    }

    /**
     * Whether the frame is drawn.
     */
    public void setShowArea(boolean show) {
        mShowArea = show;
        invalidate();
    }

    public void setAlign(int align) {
        mAlign = align;
    }

    /**
     * Sub-areas as fractions (0..1) of the item's frame.
     */
    public void setOtherAreaList(ArrayList<AreaInfo> list) {
        mOtherAreaList.clear();
        if (list != null) {
            mOtherAreaList.addAll(list);
        }
        invalidate();
    }

    public void setOtherShow(boolean show) {
        mOtherShow = show;
        invalidate();
    }

    public void setOtherIndex(int index) {
        mOtherIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empties the button rects when nothing is drawn, so touches cannot hit buttons from an
        // earlier frame.
        if (!mShowArea || mShowRectF.width() <= 0) {
            mDelRectF.setEmpty();
            mEditRectF.setEmpty();
            mAlignRectF.setEmpty();
            mRotationRectF.setEmpty();
            return;
        }
        canvas.save();
        canvas.rotate(mAngle, mShowRectF.centerX(), mShowRectF.centerY());
        canvas.drawRect(mShowRectF, mPaint);
        if (mOtherShow) {
            for (int i = 0; i < mOtherAreaList.size(); i++) {
                AreaInfo area = mOtherAreaList.get(i);
                RectF r = area.getRectF();
                // Turns fractions into pixels. Example: a frame from x=100 to x=300 with
                // r.left=0.25 puts the sub-area's left edge at 100 + 0.25×200 = 150.
                mTemp.set(mShowRectF.left + r.left * mShowRectF.width(), mShowRectF.top + r.top * mShowRectF.height(),
                        mShowRectF.left + r.right * mShowRectF.width(), mShowRectF.top + r.bottom * mShowRectF.height());
                mDottedPaint.setColor(i == mOtherIndex ? Color.YELLOW : Color.WHITE);
                int count = canvas.save();
                // Each sub-area is turned again by its own angle about its own centre, on top of
                // the frame's rotation.
                canvas.rotate(area.getAngle(), mTemp.centerX(), mTemp.centerY());
                canvas.drawRect(mTemp, mDottedPaint);
                canvas.restoreToCount(count);
            }
        }
        // Delete sits top-left, edit top-right, align bottom-left and rotate bottom-right, all in
        // the rotated frame.
        drawButton(canvas, mCtrDelete, mDeleteBitmap, mDelRectF, mShowRectF.left, mShowRectF.top);
        drawButton(canvas, mCtrEdit, mEditBitmap, mEditRectF, mShowRectF.right, mShowRectF.top);
        drawButton(canvas, mCtrAlign, mAlignBitmap, mAlignRectF, mShowRectF.left, mShowRectF.bottom);
        drawButton(canvas, mCtrRotation, mRotationBitmap, mRotationRectF, mShowRectF.right, mShowRectF.bottom);
        canvas.restore();
    }

    private void drawButton(Canvas canvas, boolean show, Bitmap bitmap, RectF rectF, float x, float y) {
        if (!show || bitmap == null) {
            rectF.setEmpty();
            return;
        }
        // Centres the button on its corner. The rect is kept for hit testing in onTouchEvent.
        float half = bitmap.getWidth() / 2f;
        rectF.set(x - half, y - half, x + half, y + half);
        canvas.drawBitmap(bitmap, null, rectF, null);
    }

    /**
     * The touch point in the item's unrotated space.
     */
    private float[] toItem(float x, float y) {
        // Rotates by −mAngle about the frame centre, undoing the canvas rotation used in onDraw.
        float[] point = new float[]{x, y};
        mMatrix.reset();
        mMatrix.setRotate(-mAngle, mShowRectF.centerX(), mShowRectF.centerY());
        mMatrix.mapPoints(point);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, or while control mode is on, touches are not consumed and go to views
        // below.
        if (mListener == null || mIsControl) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = toItem(x, y);
                mDownPoint.set(x, y);
                mLastPoint.set(x, y);
                mDownTime = event.getEventTime();
                mInView = mShowRectF.contains(p[0], p[1]);
                mStartRectF.set(mShowRectF);
                mStartAngle = mAngle;
                // Buttons are tested in the order delete, edit, align, rotate. Where they overlap
                // on a small frame, the first match wins. The first three act at once and return
                // without starting a gesture.
                if (mShowArea && mDelRectF.contains(p[0], p[1])) {
                    mMode = MODE_NONE;
                    mListener.onDelete();
                    return true;
                } else if (mShowArea && mEditRectF.contains(p[0], p[1])) {
                    mMode = MODE_NONE;
                    mListener.onEdit();
                    return true;
                } else if (mShowArea && mAlignRectF.contains(p[0], p[1])) {
                    mMode = MODE_NONE;
                    // Steps the alignment 0→1→2→0 before reporting it.
                    mAlign = (mAlign + 1) % 3;
                    mListener.onAlign(mAlign);
                    return true;
                } else if (mShowArea && mRotationRectF.contains(p[0], p[1])) {
                    mMode = MODE_ROTATE;
                    // Rotate mode records the finger's angle and distance from the frame centre at
                    // the start.
                    mTouchAngle = angleTo(x, y);
                    mStartLen = distanceTo(x, y);
                } else {
                    mMode = MODE_MOVE;
                }
                // Sent only when a rotate or move gesture begins, never for the three instant
                // buttons.
                mListener.onTouchDown();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger restarts the measurements, so the pinch is judged from this
                // moment using pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    mMode = MODE_TWO;
                    mStartRectF.set(mShowRectF);
                    mStartAngle = mAngle;
                    mStartLen = Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    mTouchAngle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                            event.getX(1) - event.getX(0)));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MOVE) {
                    // Moves by the step since the last event, so the item follows the finger
                    // without jumping.
                    mShowRectF.offset(x - mLastPoint.x, y - mLastPoint.y);
                    mLastPoint.set(x, y);
                    changed();
                } else if (mMode == MODE_ROTATE) {
                    double len = distanceTo(x, y);
                    // Example: the finger starts 100 px from the centre and is now 150 px away, so
                    // the scale is 1.5 and a 200×80 start frame becomes 300×120.
                    float scale = mStartLen > 0 ? (float) (len / mStartLen) : 1;
                    if (mEnabledProportion) {
                        scaleTo(scale, scale);
                    } else {
                        float[] p = toItem(x, y);
                        // Width and height follow the finger separately. Its offset from the
                        // centre, in item space, is doubled and divided by the start size.
                        // Example: 120 px right of centre with a start width of 200 gives sx =
                        // 1.2. The max(1, …) keeps the divisor from being zero.
                        float sx = Math.abs(p[0] - mShowRectF.centerX()) * 2 / Math.max(1, mStartRectF.width());
                        float sy = Math.abs(p[1] - mShowRectF.centerY()) * 2 / Math.max(1, mStartRectF.height());
                        scaleTo(sx, sy);
                    }
                    // The new angle is the start angle plus how far the finger has turned about
                    // the centre since the down event.
                    setAngle(mStartAngle + angleTo(x, y) - mTouchAngle);
                    changed();
                } else if (mMode == MODE_TWO && event.getPointerCount() >= 2) {
                    // Pinch mode scales by the ratio of the finger spacing and turns by the change
                    // in the line between the two fingers.
                    double len = Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    float scale = mStartLen > 0 ? (float) (len / mStartLen) : 1;
                    scaleTo(scale, scale);
                    float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                            event.getX(1) - event.getX(0)));
                    setAngle(mStartAngle + angle - mTouchAngle);
                    changed();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on screen goes on moving the item
                mMode = MODE_MOVE;
                // Picks whichever of pointers 0 and 1 stays down, and resets mLastPoint so the
                // move continues without a jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastPoint.set(event.getX(index), event.getY(index));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // CANCEL is handled the same way as UP, so a short, still touch still reports a
                // tap.
                boolean moved = Math.hypot(x - mDownPoint.x, y - mDownPoint.y) > CLICK_MOVE;
                if (mMode == MODE_MOVE && !moved && event.getEventTime() - mDownTime < CLICK_TIME) {
                    onClick(x, y);
                }
                // Button taps left mMode at NONE, so they get no onTouchUp to match the
                // onTouchDown they never sent.
                if (mMode != MODE_NONE) {
                    mListener.onTouchUp();
                }
                mMode = MODE_NONE;
                return true;
            }
            default:
                return true;
        }
    }

    private void onClick(float x, float y) {
        // Tapping inside the frame while sub-areas are shown picks the first sub-area, in list
        // order, whose rect holds the point. Otherwise the tap goes to onClick.
        if (mInView && mOtherShow && !mOtherAreaList.isEmpty()) {
            float[] p = toItem(x, y);
            for (int i = 0; i < mOtherAreaList.size(); i++) {
                RectF r = mOtherAreaList.get(i).getRectF();
                mTemp.set(mShowRectF.left + r.left * mShowRectF.width(), mShowRectF.top + r.top * mShowRectF.height(),
                        mShowRectF.left + r.right * mShowRectF.width(), mShowRectF.top + r.bottom * mShowRectF.height());
                if (mTemp.contains(p[0], p[1])) {
                    mListener.onClickOther(i);
                    return;
                }
            }
        }
        mListener.onClick(mInView, x, y);
    }

    private float angleTo(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - mShowRectF.centerY(), x - mShowRectF.centerX()));
    }

    private double distanceTo(float x, float y) {
        return Math.hypot(x - mShowRectF.centerX(), y - mShowRectF.centerY());
    }

    /**
     * Scales the rect the gesture started with about the current centre.
     */
    private void scaleTo(float sx, float sy) {
        // Scales the start rect, never the current one, and keeps the current centre fixed. Each
        // side is clamped to MIN_SIDE.
        float w = Math.max(MIN_SIDE, mStartRectF.width() * sx);
        float h = Math.max(MIN_SIDE, mStartRectF.height() * sy);
        float cx = mShowRectF.centerX();
        float cy = mShowRectF.centerY();
        mShowRectF.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    private void setAngle(float angle) {
        // Java's % keeps the sign. Example: 93.5 rounds to 90 and lies 3.5° away, so it snaps to
        // 90. −178 gives −180 and snaps to −180.
        angle = angle % 360;
        if (mEnabledAngle) {
            float right = Math.round(angle / 90f) * 90f;
            if (Math.abs(angle - right) < ANGLE_SNAP) {
                angle = right;
            }
        }
        mAngle = angle;
    }

    private void changed() {
        mTemp.set(mShowRectF);
        // The listener gets the mTemp copy and decides whether to redraw.
        if (mListener.onRectChange(mTemp, mAngle)) {
            invalidate();
        }
    }

    public interface OnDragListener {

        /**
         * The align button was tapped: 0 left, 1 centre, 2 right.
         */
        void onAlign(int align);

        void onDelete();

        /**
         * A tap: isView whether it hit the item; x, y in this view's pixels.
         */
        void onClick(boolean isView, float x, float y);

        /**
         * A tap on the sub-area at index.
         */
        void onClickOther(int index);

        void onEdit();

        /**
         * The item moved, turned or scaled.
         *
         * @param rectF its place in pixels
         * @param angle its angle in degrees
         * @return whether to redraw
         */
        boolean onRectChange(RectF rectF, float angle);

        void onTouchDown();

        void onTouchUp();

        float getWidth();

        float getHeight();
    }
}
