/*
 * Keeps the watermark's geometry in frame fractions and converts it to pixels through mParentWidth
 * and mParentHeight, which are fixed at construction, whenever it draws or hit-tests. getSrcRectF
 * is the root of the geometry: getShowRectF, corner and onDraw all start from it and rotate by
 * mAngle about the centre. At DOWN the touch code picks a mode from the corner button hit, then
 * MOVE either shifts mCenter or changes mScale and mAngle from the finger's distance and angle to
 * the centre. Listeners hear each change and the lift. The bitmap belongs to this view: replacing
 * it, or calling recycle(), frees the old one.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.models.FlipType;

/**
 * Movable picture (a watermark) over the preview frame. Its place is kept in frame fractions:
 * a centre (0..1) and a scale, where scale 1 makes the picture a quarter of the frame width;
 * plus a rotation and a mirroring. With controls shown, the corners carry buttons: delete at top
 * left, mirror at top right, and rotate/zoom at bottom right; dragging elsewhere moves it.
 */
public class DragView extends View {

    /**
     * Height follows the bitmap's aspect ratio; see baseSize.
     */
    private static final float BASE_WIDTH = 0.25f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across frames and reset at the start of each onDraw.
     */
    private final Matrix mMatrix = new Matrix();
    private final float mDensity;
    private final int mParentWidth;
    private final int mParentHeight;
    private Bitmap mBitmap;
    private final PointF mCenter = new PointF();
    private float mScale;
    private int mAngle;
    private FlipType mFlipType;
    private boolean mControl = false;

    private int mTouchMode = 0; // 0 none, 1 move, 2 rotate/zoom
    private float mLastX, mLastY;
    /**
     * Sub-degree rest of the turn carried between move events, since mAngle is whole degrees;
     * without it, slow turns of under half a degree per event would be lost.
     */
    private double mTurnRest;
    private OnClickListener mDelListener;
    private OnMirrorListener mMirrorListener;
    private OnTouchListener mTouchListener;

    /**
     * @param angle      rotation in degrees
     * @param disf       scale
     * @param parentSize width and height of the frame in px
     * @param center     centre in frame fractions
     * @param path       picture file
     * @param flipType   mirroring
     */
    public DragView(Context context, int angle, float disf, int[] parentSize, PointF center, String path, FlipType flipType) {
        super(context);
        mDensity = getResources().getDisplayMetrics().density;
        // parentSize needs at least two entries; the frame size then stays fixed for this view's
        // lifetime.
        mParentWidth = parentSize[0];
        mParentHeight = parentSize[1];
        mAngle = angle;
        mScale = disf;
        mCenter.set(center);
        mFlipType = flipType;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(mDensity);
        mFramePaint.setColor(0xFFFFFFFF);
        setImageStyle(path, false);
    }

    public void setImageStyle(String path, boolean refresh) {
        Bitmap old = mBitmap;
        // A null path, or a file decodeFile cannot read, leaves no bitmap, and onDraw then draws
        // nothing.
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        // The old bitmap is recycled only if it is a different object, so the new one is never
        // freed.
        if (old != null && old != mBitmap) {
            old.recycle();
        }
        if (refresh) {
            invalidate();
        }
    }

    public void setControl(boolean control) {
        mControl = control;
        invalidate();
    }

    public void setAngle(int angle) {
        mAngle = angle;
        invalidate();
    }

    public int getRotateAngle() {
        return mAngle;
    }

    public void setSize(float disf) {
        // Values below getMinScale are raised to it.
        mScale = Math.max(getMinScale(), disf);
        invalidate();
    }

    public float getDisf() {
        return mScale;
    }

    /**
     * Smallest scale: the picture's shorter side stays at least 20dp.
     */
    public float getMinScale() {
        float[] size = baseSize();
        float shorter = Math.min(size[0], size[1]);
        // Example: frame 1080 px wide, square bitmap, density 3: base side 270 px, so the minimum
        // is max(0.1, 60/270) ≈ 0.22. With no bitmap it falls back to 0.1.
        return shorter <= 0 ? 0.1f : Math.max(0.1f, 20 * mDensity / shorter);
    }

    public void setFlipType(FlipType flipType) {
        mFlipType = flipType;
        invalidate();
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    /**
     * Moves the centre to this point in frame fractions.
     */
    public void update(PointF center) {
        mCenter.set(center);
        invalidate();
    }

    public void setDelListener(OnClickListener listener) {
        mDelListener = listener;
    }

    public void setMirrorListener(OnMirrorListener listener) {
        mMirrorListener = listener;
    }

    public void setTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * Picture size in px at scale 1.
     */
    private float[] baseSize() {
        if (mBitmap == null || mParentWidth <= 0) {
            return new float[]{0, 0};
        }
        float width = mParentWidth * BASE_WIDTH;
        // A 400x200 bitmap in a 1080 px frame gives 270 x 135 px.
        return new float[]{width, width * mBitmap.getHeight() / mBitmap.getWidth()};
    }

    /**
     * Unrotated picture in frame fractions.
     */
    public RectF getSrcRectF() {
        float[] size = baseSize();
        // Each half size is divided by its own frame side, so a square picture in a non-square
        // frame has unequal fraction width and height.
        float halfW = mParentWidth > 0 ? size[0] * mScale / 2 / mParentWidth : 0;
        float halfH = mParentHeight > 0 ? size[1] * mScale / 2 / mParentHeight : 0;
        return new RectF(mCenter.x - halfW, mCenter.y - halfH, mCenter.x + halfW, mCenter.y + halfH);
    }

    /**
     * Bounds of the rotated picture in frame fractions.
     */
    public RectF getShowRectF() {
        RectF src = getSrcRectF();
        if (mParentWidth <= 0 || mParentHeight <= 0) {
            return src;
        }
        RectF px = new RectF(src.left * mParentWidth, src.top * mParentHeight, src.right * mParentWidth, src.bottom * mParentHeight);
        Matrix m = new Matrix();
        // Rotation is applied in px, not fractions, which would skew it in a non-square frame;
        // mapRect then yields the axis-aligned bounds of the rotated rect.
        m.setRotate(mAngle, px.centerX(), px.centerY());
        m.mapRect(px);
        return new RectF(px.left / mParentWidth, px.top / mParentHeight, px.right / mParentWidth, px.bottom / mParentHeight);
    }

    /**
     * After this, onDraw skips drawing and baseSize reports zero.
     */
    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    private float buttonRadius() {
        return 10 * mDensity;
    }

    /**
     * Corner of the unrotated picture (0 top left, 1 top right, 2 bottom right) rotated into px.
     */
    private PointF corner(int index) {
        RectF src = getSrcRectF();
        // Index 0 takes left/top, 1 right/top and 2 right/bottom; any other index maps like 1.
        float[] p = {index == 0 ? src.left * mParentWidth : src.right * mParentWidth,
                index == 2 ? src.bottom * mParentHeight : src.top * mParentHeight};
        Matrix m = new Matrix();
        // Same pivot as onDraw, so the buttons follow the drawn picture.
        m.setRotate(mAngle, mCenter.x * mParentWidth, mCenter.y * mParentHeight);
        m.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    private boolean near(PointF p, float x, float y) {
        // The hit circle is 15dp, 1.5 times the drawn 10dp button.
        return Math.hypot(p.x - x, p.y - y) <= buttonRadius() * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        RectF src = getSrcRectF();
        float w = src.width() * mParentWidth;
        float h = src.height() * mParentHeight;
        mMatrix.reset();
        // The order matters: scale first so the flip pivot (w/2, h/2) is the scaled picture's
        // centre, then translate into place, then rotate about the centre in frame px.
        mMatrix.postScale(w / mBitmap.getWidth(), h / mBitmap.getHeight());
        boolean flipH = mFlipType == FlipType.FLIP_TYPE_HORIZONTAL || mFlipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        boolean flipV = mFlipType == FlipType.FLIP_TYPE_VERTICAL || mFlipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        // Vertical-horizontal flips both axes; FLIP_TYPE_NONE or any other value flips nothing.
        mMatrix.postScale(flipH ? -1 : 1, flipV ? -1 : 1, w / 2, h / 2);
        mMatrix.postTranslate(src.left * mParentWidth, src.top * mParentHeight);
        mMatrix.postRotate(mAngle, mCenter.x * mParentWidth, mCenter.y * mParentHeight);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        if (mControl) {
            canvas.save();
            // The frame is drawn unrotated on a rotated canvas, so it matches the rotated picture.
            canvas.rotate(mAngle, mCenter.x * mParentWidth, mCenter.y * mParentHeight);
            canvas.drawRect(src.left * mParentWidth, src.top * mParentHeight, src.right * mParentWidth, src.bottom * mParentHeight, mFramePaint);
            canvas.restore();
            // Colours in corner order: delete, mirror, rotate/zoom.
            int[] colors = {0xFFE53935, 0xFF4FC3F7, 0xFFFF8A00};
            for (int i = 0; i < 3; i++) {
                PointF p = corner(i);
                mPaint.setColor(colors[i]);
                canvas.drawCircle(p.x, p.y, buttonRadius(), mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                // Delete is checked first, so it wins where buttons overlap on a tiny picture.
                if (mControl && near(corner(0), x, y)) {
                    mTouchMode = 0;
                    if (mDelListener != null) {
                        mDelListener.onClick(this);
                    }
                    return true;
                }
                if (mControl && near(corner(1), x, y)) {
                    mTouchMode = 0;
                    // Toggles only between horizontal and none; a vertical or vertical-horizontal
                    // flip becomes horizontal.
                    mFlipType = mFlipType == FlipType.FLIP_TYPE_HORIZONTAL ? FlipType.FLIP_TYPE_NONE : FlipType.FLIP_TYPE_HORIZONTAL;
                    invalidate();
                    if (mMirrorListener != null) {
                        mMirrorListener.onMirror(this, mFlipType);
                    }
                    return true;
                }
                // Clears the rotation rest, so a new gesture does not inherit a fraction from the
                // last one.
                mTurnRest = 0;
                // A down anywhere else starts a move; without controls, a down is always a move.
                mTouchMode = mControl && near(corner(2), x, y) ? 2 : 1;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == 1 && mParentWidth > 0 && mParentHeight > 0) {
                    // Finger delta in frame fractions: 54 px in a 1080 px frame shifts the centre
                    // by 0.05.
                    mCenter.offset((x - mLastX) / mParentWidth, (y - mLastY) / mParentHeight);
                    if (mTouchListener != null) {
                        mTouchListener.onRectChange();
                    }
                } else if (mTouchMode == 2) {
                    float cx = mCenter.x * mParentWidth;
                    float cy = mCenter.y * mParentHeight;
                    double before = Math.hypot(mLastX - cx, mLastY - cy);
                    double after = Math.hypot(x - cx, y - cy);
                    // Scale follows the ratio of distances to the centre, e.g. from 100 to 150 px
                    // multiplies it by 1.5. A previous point on the centre is skipped to avoid
                    // dividing by zero.
                    if (before > 0) {
                        mScale = Math.max(getMinScale(), (float) (mScale * after / before));
                    }
                    // Crossing atan2's ±180° boundary yields a turn near ±360, which the modulo
                    // below reduces to the small real turn.
                    double turn = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(mLastY - cy, mLastX - cx)) + mTurnRest;
                    int step = (int) Math.round(turn);
                    // Example: a turn of 0.4 gives step 0 and keeps 0.4; a next 0.3 adds up to
                    // 0.7, gives step 1 and leaves -0.3.
                    mTurnRest = turn - step;
                    // Java's % keeps the sign, so the angle stays within -359..359 and may be
                    // negative.
                    mAngle = (mAngle + step) % 360;
                    if (mTouchListener != null) {
                        mTouchListener.onZoomChange();
                    }
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Fires only after a move or rotate/zoom, never after the delete or mirror
                // buttons.
                if (mTouchMode != 0 && mTouchListener != null) {
                    mTouchListener.onTouchUp();
                }
                mTouchMode = 0;
                return true;
            default:
                // Returning true for every event keeps the rest of the gesture coming to this
                // view.
                return true;
        }
    }

    public interface OnMirrorListener {
        void onMirror(View view, FlipType flipType);
    }

    /**
     * onRectChange follows each move step, onZoomChange each rotate/zoom step, and onTouchUp the
     * end of either.
     */
    public interface OnTouchListener {
        void onRectChange();

        void onTouchUp();

        void onZoomChange();
    }
}
