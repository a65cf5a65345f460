/*
 * Holds one sticker bitmap with its placement, plus touch-tracking fields (mode, points,
 * distances) that callers read and update. The center is stored as fractions of mOriginalW and
 * mOriginalH. getMatrix turns center, angle and scale into a drawing matrix for a given view
 * scale. reset clears the tracking part without touching placement, and copy duplicates every
 * field into new PointF objects.
 */
package com.pelvovik.demo.picture.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

//贴纸
public class StickerInfo {

    /**
     * Values for mMode; a new instance starts at 0, MODE_NONE, and reset returns it there.
     */
    public final static int MODE_NONE = 0;
    public final static int MODE_SINGLE = 1;
    public final static int MODE_MULTIPLE = 2;

    private Bitmap mStickerBitmap;
    private float mScale = 1.0f;
    /**
     * Start angle in degrees; the constructor does not change it, so each new sticker is drawn
     * rotated by 20.
     */
    private float mAngle = 20.f;
    private float mCenterX = 0.0f;
    private float mCenterY = 0.0f;
    private int mMode;
    private boolean isFocus;
    private float mOriginalW;
    private float mOriginalH;
    private float mLastDistance;
    private PointF mLastSinglePoint = new PointF();
    private PointF mLastDistanceVector = new PointF();
    private PointF mDistanceVector = new PointF();
    private PointF mFirstPoint = new PointF();
    private PointF mSecondPoint = new PointF();

    public StickerInfo(Bitmap bitmap, float originalW, float originalH) {
        mOriginalW = originalW;
        mOriginalH = originalH;
        mStickerBitmap = Bitmap.createBitmap(bitmap);
        // The center starts at the horizontal middle with a random vertical fraction in [0, 1),
        // and the sticker starts at a quarter of its bitmap size.
        mCenterX = 0.5f;
        mCenterY = (float) Math.random();
        mScale = 0.25f;
    }

    public StickerInfo copy() {
        // The constructor picks a new random centerY, which setCenter below replaces with this
        // sticker's value.
        StickerInfo temp = new StickerInfo(mStickerBitmap, mOriginalW, mOriginalH);
        temp.setScale(mScale);
        temp.setAngle(mAngle);
        temp.setCenter(mCenterX, mCenterY);
        temp.setFocus(isFocus);
        temp.setMode(mMode);
        // New PointF objects keep the copy's touch state apart from this one.
        temp.setLastSinglePoint(new PointF(mLastSinglePoint.x, mLastSinglePoint.y));
        temp.setLastDistanceVector(new PointF(mLastDistanceVector.x, mLastDistanceVector.y));
        temp.setDistanceVector(new PointF(mDistanceVector.x, mDistanceVector.y));
        temp.setLastDistance(mLastDistance);
        temp.setFirstPoint(new PointF(mFirstPoint.x, mFirstPoint.y));
        temp.setSecondPoint(new PointF(mSecondPoint.x, mSecondPoint.y));
        return temp;
    }

    public Matrix getMatrix(float scale) {
        Matrix matrix = new Matrix();
        // Moving the bitmap center to the origin first makes rotation and scaling happen about
        // that center. Example: a 200x100 bitmap, mScale 0.25, scale 2, center (0.5, 0.3) and
        // original 1000x800 give translate(-100, -50), rotate 20, scale 0.5, then translate(1000,
        // 480).
        matrix.postTranslate(-mStickerBitmap.getWidth() / 2f, -mStickerBitmap.getHeight() / 2f);
        matrix.postRotate(mAngle);
        matrix.postScale(mScale * scale, mScale * scale);
        matrix.postTranslate(mCenterX * mOriginalW * scale, mCenterY * mOriginalH * scale);
        return matrix;
    }

    /**
     * Clears only the tracking fields; placement, focus and the first and second points stay.
     */
    public void reset() {
        mLastSinglePoint.set(0, 0);
        mLastDistanceVector.set(0, 0);
        mDistanceVector.set(0, 0);
        mLastDistance = 0;
        mMode = MODE_NONE;
    }

    public void setCenter(float centerX, float centerY) {
        mCenterX = centerX;
        mCenterY = centerY;
    }

    public float getAngle() {
        return mAngle;
    }

    public Bitmap getBitmap() {
        return mStickerBitmap;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public PointF getDistanceVector() {
        return mDistanceVector;
    }

    public PointF getFirstPoint() {
        return mFirstPoint;
    }

    public float getLastDistance() {
        return mLastDistance;
    }

    public PointF getLastDistanceVector() {
        return mLastDistanceVector;
    }

    public PointF getLastSinglePoint() {
        return mLastSinglePoint;
    }

    public int getMode() {
        return mMode;
    }

    public float getScale() {
        return mScale;
    }

    public PointF getSecondPoint() {
        return mSecondPoint;
    }

    public Bitmap getStickerBitmap() {
        return mStickerBitmap;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    /**
     * Stores the given object itself, so the caller's later changes to it show up here; the other
     * PointF setters behave the same way.
     */
    public void setDistanceVector(PointF distanceVector) {
        mDistanceVector = distanceVector;
    }

    public void setFirstPoint(PointF firstPoint) {
        mFirstPoint = firstPoint;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public void setLastDistance(float lastDistance) {
        mLastDistance = lastDistance;
    }

    public void setLastDistanceVector(PointF lastDistanceVector) {
        mLastDistanceVector = lastDistanceVector;
    }

    public void setLastSinglePoint(PointF lastSinglePoint) {
        mLastSinglePoint = lastSinglePoint;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setSecondPoint(PointF secondPoint) {
        mSecondPoint = secondPoint;
    }

    public void setStickerBitmap(Bitmap stickerBitmap) {
        mStickerBitmap = stickerBitmap;
    }
}
