/*
 * Hosts a full-size ImageView whose picture is positioned by a Matrix, so the user can pan it with
 * one finger and pinch-zoom it with two, then captures what is visible as a resized bitmap.
 * setImageSrc waits for the first layout pass, then initSrcPic decodes the picture at a size
 * bounded by the view, computes the minimum scale at which it covers the view, and centres it.
 * onTouchEvent rebuilds mMatrix from a snapshot on each move, and checkBorder shifts the image
 * back wherever it is large enough to cover the view. clip reads the ImageView's drawing cache and
 * passes the crop to BitmapUtils for resizing.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvovik.utils.BitmapUtils;

/**
 * <pre>
 * 裁剪控件
 * </pre>
 */
public class ClipViewLayout extends RelativeLayout {

    /**
     * Holds NONE, DRAG or ZOOM. Pointer down and up events set it, and each ACTION_MOVE reads it.
     */
    private int mode = 0;// 初始状态
    /** 动作标志：无 */
    private static final int NONE = 0;
    /** 动作标志：拖动 */
    private static final int DRAG = 1;
    /** 动作标志：缩放 */
    private static final int ZOOM = 2;

    private final Matrix mMatrix = new Matrix();
    /**
     * Snapshot of mMatrix taken when a gesture starts. Each move restarts from it, so offsets and
     * factors are measured from the touch-down state rather than accumulating.
     */
    private final Matrix mSavedMatrix = new Matrix();
    private final PointF mStart = new PointF();
    private final PointF mMid = new PointF();
    /**
     * Finger spacing at the second touch-down. The zoom factor is the current spacing divided by
     * this value.
     */
    private float mOldDist = 1f;


    /**
     * These start as the display size set in init. initSrcPic replaces them with the view size
     * once layout has run, and they cap the decode size.
     */
    private int mWidthPixels;
    private int mHeightPixels;
    /** 最小缩放比例 */
    private float mMinScale;
    /** 最大缩放比例 */
    private final float mMaxScale = 6.0f;

    /**
     * Scratch buffer reused by getScale on every touch move.
     */
    private final float[] mMatrixValues = new float[9];
    private ImageView mImageView;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * 边界检测
     */
    private void checkBorder() {
        // A correction is applied only on an axis where the mapped image is at least the view
        // size; the 0.01 absorbs float rounding. Example: view width 1080, image left 30 and right
        // 1230. The width is 1200, which is at least 1080, and left > 0, so deltaX is -30.
        RectF rect = getMatrixRectF(mMatrix);
        float deltaX = 0, deltaY = 0;
        int width = mImageView.getWidth();
        int height = mImageView.getHeight();
        if (rect.width() + 0.01 >= width) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < width) {
                deltaX = width - rect.right;
            }
        }

        if (rect.height() + 0.01 >= height) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < height) {
                deltaY = height - rect.bottom;
            }
        }

        mMatrix.postTranslate(deltaX, deltaY);
    }


    /**
     * Maps the drawable's intrinsic bounds through the matrix to get the on-screen image
     * rectangle. Without a drawable, the rectangle stays all zeros.
     */
    private RectF getMatrixRectF(Matrix matrix) {
        RectF rect = new RectF();
        Drawable d = mImageView.getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * 多点触控
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Averages pointers 0 and 1. The caller must have two pointers down.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Distance between pointers 0 and 1. For example, (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 裁剪此时的视图
     */
    public Bitmap clip(int width, int height) {

        // The cache must be enabled and built before getDrawingCache can return the view's pixels.
        // It is destroyed afterwards.
        mImageView.setDrawingCacheEnabled(true);
        mImageView.buildDrawingCache();
        // The crop covers the layout's own size. The ImageView matches the parent, so this is the
        // whole visible frame.
        Rect rect = new Rect(0, 0, getWidth(), getHeight());

        Bitmap bitmap = null;
        Bitmap ret = null;
        try {
            bitmap = Bitmap.createBitmap(mImageView.getDrawingCache(), rect.left, rect.top,
                    rect.width(), rect.height());

            // If creating or scaling the bitmap throws, ret stays null, and that null is what
            // callers receive.
            ret = BitmapUtils.getZoomBitmap(bitmap, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != bitmap)
            bitmap.recycle();

        mImageView.destroyDrawingCache();

        return ret;
    }

    /**
     * Reads only MSCALE_X. Every postScale here passes equal x and y factors, so this stands for
     * the image's scale.
     */
    public float getScale() {
        mMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    public void init(Context context) {

        mImageView = new ImageView(context);
        // -1 is MATCH_PARENT in both directions, so the ImageView fills this layout.
        LayoutParams lp = new LayoutParams(-1, -1);
        addView(mImageView, lp);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidthPixels = dm.widthPixels;
        mHeightPixels = dm.heightPixels;
    }

    /**
     * 初始化图片位置
     */
    public void initSrcPic(Context context, String path) {
        // A null or empty path returns without touching the current image or matrix.
        if (TextUtils.isEmpty(path))
            return;

        //Size
        int size[] = BitmapUtils.getBitmapSize(context, path);
        int picWidth = size[0];
        int picHeight = size[1];
        // Before layout, the width and height are 0, so the display size from init stays as the
        // bound.
        if (getWidth() != 0 && getHeight() != 0) {
            mWidthPixels = getWidth();
            mHeightPixels = getHeight();
        }

        // The decode target is the smaller of picture size and view size.
        int sample_width = Math.min(picWidth, mWidthPixels);
        int sample_height = Math.min(picHeight, mHeightPixels);

        Bitmap srcPic = BitmapUtils.getbigImage(context, path, sample_width, sample_height);

        if (srcPic == null)
            return;
        // 缩放图片充满裁剪框
        final float border_ratio = getWidth() * 1.0f / getHeight();
        final float pic_ratio = srcPic.getWidth() * 1.0f / srcPic.getHeight();
        // A picture relatively wider than the view is fitted by height and overflows sideways;
        // otherwise it is fitted by width. Example: view 1000x1000, bitmap 2000x1000. The ratio 2
        // exceeds 1, so mMinScale is 1000/1000 = 1.
        if (pic_ratio > border_ratio) {
            mMinScale = mImageView.getHeight() * 1.0f / srcPic.getHeight();
        } else {
            mMinScale = mImageView.getWidth() * 1.0f / srcPic.getWidth();
        }

        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);

        int left = mImageView.getWidth() / 2;
        int top = mImageView.getHeight() / 2;
        int width = (int) (mMinScale * srcPic.getWidth() / 2);
        int height = (int) (mMinScale * srcPic.getHeight() / 2);
        // Half the view minus half the scaled image centres it. In the example, dx = 500 - 1000 =
        // -500, so the image spans -500 to 1500.
        mMatrix.postTranslate(left - width, top - height);
        // MATRIX scale type makes the ImageView draw with setImageMatrix instead of fitting the
        // picture itself.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setImageMatrix(mMatrix);
        mImageView.setImageBitmap(srcPic);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK removes the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mSavedMatrix.set(mMatrix);
                mStart.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mOldDist = spacing(event);
                // Zoom starts only when the fingers are more than 10px apart, which keeps the
                // later divisor away from zero.
                if (mOldDist > 10f) {
                    mSavedMatrix.set(mMatrix);
                    midPoint(mMid, event);
                    mode = ZOOM;
                }

                break;
            // Lifting any finger ends the gesture. A remaining finger does not drag again until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Restores the snapshot, translates by the total offset since touch-down, then
                    // clamps the edges.
                    mMatrix.set(mSavedMatrix);
                    float transX = event.getX() - mStart.x;
                    float transY = event.getY() - mStart.y;
                    mMatrix.postTranslate(transX, transY);
                    checkBorder();
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        float tScale = newDist / mOldDist;
                        if (tScale < 1) {// 缩小
                            // Shrinking applies only while above the minimum, and the result is
                            // clamped to mMinScale. Example: saved scale 1.5, minimum 1.0, tScale
                            // 0.5. The product is 0.75 < 1.0, so tScale becomes 1.0/1.5.
                            if (getScale() > mMinScale) {
                                mMatrix.set(mSavedMatrix);
                                float ttsScale = tScale * getScale();
                                if (ttsScale < mMinScale) {
                                    // 最小缩放比例
                                    tScale = mMinScale / getScale();
                                    mMatrix.postScale(tScale, tScale, mMid.x,
                                            mMid.y);
                                } else
                                    mMatrix.postScale(tScale, tScale, mMid.x,
                                            mMid.y);
                                // Rounding can leave the scale just below the minimum. Steps of 1%
                                // lift it back.
                                while (getScale() < mMinScale) {
                                    mMatrix.postScale(1.01f, 1.01f, mMid.x,
                                            mMid.y);
                                }
                            }
                            checkBorder();
                        } else {// 放大
                            // The limit is tested on the current matrix before the snapshot is
                            // restored. It gates whether this move scales at all; it does not cap
                            // the resulting scale.
                            if (getScale() <= mMaxScale) {
                                mMatrix.set(mSavedMatrix);
                                mMatrix.postScale(tScale, tScale, mMid.x, mMid.y);
                            }
                        }
                    }
                }
                // Runs for every move, including mode NONE, so the ImageView keeps showing
                // mMatrix.
                mImageView.setImageMatrix(mMatrix);
                break;
        }

        // Returning true claims the whole event stream, so MOVE and UP events keep arriving here.
        return true;
    }

    public void setImageSrc(final String path) {
        if (TextUtils.isEmpty(path)) {
            if (mImageView != null)
                mImageView.setImageBitmap(null);
            return;
        }

        // Defers loading until the ImageView has been laid out, so initSrcPic sees real sizes. The
        // listener removes itself, so it runs once per call.
        mImageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        initSrcPic(getContext(), path);
                        mImageView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
    }
}
