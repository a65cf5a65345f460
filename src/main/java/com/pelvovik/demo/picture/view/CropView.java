/*
 * Draws the bitmap through a matrix rebuilt on each onDraw from an EditDataModel, clips it to the
 * crop frame, and dims the area around the frame. Touch handling writes back into the same model:
 * a one-finger drag moves the centre, a pinch changes the scale within 0.2 to 5, and each change
 * triggers a redraw. setBitmap takes a snapshot of the model's crop state, which isChange compares
 * against and restoreData writes back, so setDataModel must be called before setBitmap for the
 * snapshot to be taken. The view owns its bitmap: it recycles the bitmap when it is replaced or
 * when recycler is called.
 */
package com.pelvovik.demo.picture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.pelvovik.demo.picture.EditDataModel;

/**
 * Crop screen of the picture editor: the picture, fitted into the view, is drawn with the
 * model's mirroring, scale, rotation and centre offset on the background colour, and the crop
 * frame (the model's crop, fractions of the picture) is kept clear while the rest is dimmed.
 * Dragging moves the picture and pinching scales it under the frame. What the model held when
 * the bitmap was set can be restored.
 */
public class CropView extends View {

    /**
     * One paint draws both the background rectangle and the bitmap. Its colour is set for the
     * first and its alpha reset for the second.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();
    private final Matrix mMatrix = new Matrix();
    /**
     * The rectangle where the fitted picture sits, updated in onDraw and read by onTouchEvent. It
     * is empty until the first draw, so touches before then are ignored.
     */
    private final RectF mPicture = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private EditDataModel mDataModel;
    private Bitmap mBitmap;
    private OnCropListener mListener;
    /**
     * The previous touch position, used to turn each move into a delta.
     */
    private float mLastX, mLastY;

    // the model's crop state when the bitmap was set
    private final RectF mSavedCrop = new RectF();
    private int mSavedAngle;
    private float mSavedScale, mSavedCenterX, mSavedCenterY;
    private boolean mSavedMirrorH, mSavedMirrorV;
    private int mSavedBgColor;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp frame line, converted to pixels with the screen density.
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mFramePaint.setColor(0xFFFFFFFF);
        // Translucent black, drawn over everything outside the frame.
        mShadowPaint.setColor(0x99000000);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mDataModel != null) {
                    // The new scale is clamped: 4.5 times a factor of 1.2 is 5.4, so 5 is stored.
                    mDataModel.setScale(Math.max(0.2f, Math.min(5f, mDataModel.getScale() * detector.getScaleFactor())));
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setDataModel(EditDataModel dataModel) {
        mDataModel = dataModel;
    }

    public void setListener(OnCropListener listener) {
        mListener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled unless the same object is being set again.
        if (mBitmap != null && mBitmap != bitmap) {
            mBitmap.recycle();
        }
        mBitmap = bitmap;
        // The snapshot is taken only when a model is already attached.
        if (mDataModel != null) {
            mSavedCrop.set(mDataModel.getCrop());
            mSavedAngle = mDataModel.getAngle();
            mSavedScale = mDataModel.getScale();
            mSavedCenterX = mDataModel.getCenterX();
            mSavedCenterY = mDataModel.getCenterY();
            mSavedMirrorH = mDataModel.isMirrorH();
            mSavedMirrorV = mDataModel.isMirrorV();
            mSavedBgColor = mDataModel.getBgColor();
        }
        invalidate();
    }

    /**
     * Whether the model's crop state differs from when the bitmap was set.
     */
    public boolean isChange() {
        // The values are compared exactly, so even a tiny drag or pinch counts as a change.
        return mDataModel != null && (!mSavedCrop.equals(mDataModel.getCrop()) || mSavedAngle != mDataModel.getAngle()
                || mSavedScale != mDataModel.getScale() || mSavedCenterX != mDataModel.getCenterX()
                || mSavedCenterY != mDataModel.getCenterY() || mSavedMirrorH != mDataModel.isMirrorH()
                || mSavedMirrorV != mDataModel.isMirrorV() || mSavedBgColor != mDataModel.getBgColor());
    }

    /**
     * Puts the model back as it was when the bitmap was set.
     */
    public void restoreData() {
        if (mDataModel == null) {
            return;
        }
        // setCrop copies the saved values, so the snapshot stays intact for a later restore.
        mDataModel.setCrop(mSavedCrop);
        mDataModel.setAngle(mSavedAngle);
        mDataModel.setScale(mSavedScale);
        mDataModel.setCenterX(mSavedCenterX);
        mDataModel.setCenterY(mSavedCenterY);
        mDataModel.setMirrorH(mSavedMirrorH);
        mDataModel.setMirrorV(mSavedMirrorV);
        mDataModel.setBgColor(mSavedBgColor);
        invalidate();
    }

    /**
     * Redraws after the model changed: 0 reset, 1 mirror, 2 rotation, 3 crop ratio, 4 background.
     */
    public void refresh(int type) {
        // type is not used. Every kind of change needs only a redraw, because onDraw reads the
        // whole state from the model.
        invalidate();
    }

    public void recycler() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false until the picture has been drawn leaves the touches to other views.
        if (mDataModel == null || mPicture.isEmpty()) {
            return false;
        }
        // Every event goes to the scale detector first, so that while a pinch is in progress the
        // move branch below does nothing.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                if (mListener != null) {
                    mListener.onTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    // A move becomes a fraction of the drawn picture: a 50-pixel drag on a
                    // 500-pixel-wide picture adds 0.1 to the centre.
                    mDataModel.setCenterX(mDataModel.getCenterX() + (event.getX() - mLastX) / mPicture.width());
                    mDataModel.setCenterY(mDataModel.getCenterY() + (event.getY() - mLastY) / mPicture.height());
                    invalidate();
                }
                // The last position is updated even during a pinch, so the picture doesn't jump
                // when dragging resumes with one finger.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled() || mDataModel == null) {
            return;
        }
        // the picture fitted and centred in the view
        float fit = Math.min(getWidth() * 1f / mBitmap.getWidth(), getHeight() * 1f / mBitmap.getHeight());
        float w = mBitmap.getWidth() * fit;
        float h = mBitmap.getHeight() * fit;
        mPicture.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        RectF crop = mDataModel.getCrop();
        // Continuing that example, a crop of 0.25 to 0.75 across and 0 to 1 down gives a frame
        // from 250 to 750 across and 150 to 650 down.
        RectF frame = new RectF(mPicture.left + crop.left * w, mPicture.top + crop.top * h,
                mPicture.left + crop.right * w, mPicture.top + crop.bottom * h);
        mPaint.setColor(mDataModel.getBgColor());
        // The background goes down first, so any part of the frame the shrunk or rotated picture
        // doesn't cover shows the chosen colour.
        canvas.drawRect(frame, mPaint);
        mMatrix.reset();
        // The steps are built in picture-local coordinates, in this order: fit, mirror, scale
        // about the picture's centre, rotate about the crop's centre, then move into place.
        // isMirrorV negates x and isMirrorH negates y.
        mMatrix.postScale(fit, fit);
        if (mDataModel.isMirrorV()) {
            mMatrix.postScale(-1, 1, w / 2, h / 2);
        }
        if (mDataModel.isMirrorH()) {
            mMatrix.postScale(1, -1, w / 2, h / 2);
        }
        mMatrix.postScale(mDataModel.getScale(), mDataModel.getScale(), w / 2, h / 2);
        // Rotating about the crop's centre keeps the middle of the frame steady while the angle
        // changes.
        mMatrix.postRotate(mDataModel.getAngle(), w * crop.centerX(), h * crop.centerY());
        // Moves the picture from the local origin to its place in the view, plus the centre offset
        // measured in picture widths and heights.
        mMatrix.postTranslate((mDataModel.getCenterX() - 0.5f) * w + mPicture.left, (mDataModel.getCenterY() - 0.5f) * h + mPicture.top);
        canvas.save();
        // The clip keeps the picture inside the frame. restore removes the clip before the dimming
        // is drawn.
        canvas.clipRect(frame);
        // setColor above also set the alpha from the background colour, so it is reset here to
        // keep the bitmap opaque.
        mPaint.setAlpha(255);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        canvas.restore();
        // Four bands that don't overlap cover everything outside the frame, so no area is dimmed
        // twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, mShadowPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mShadowPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadowPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mShadowPaint);
        canvas.drawRect(frame, mFramePaint);
    }

    public interface OnCropListener {
        /**
         * The user touched the picture to move or scale it.
         */
        void onTouch();
    }
}
