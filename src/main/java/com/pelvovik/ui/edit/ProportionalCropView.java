/*
 * Handles the crop step. init sets a frame of the requested aspect ratio in the middle of the
 * view, then places the media rect mShow either from an earlier crop or by scaling the media to
 * just cover the frame. Drags move mShow and pinches scale it about the gesture's focus point;
 * after every change keepCovering enlarges and shifts it so the frame is never left uncovered,
 * then reports it. Touches are ignored until init has run, because mShow stays empty before then.
 * getCropRectF turns mShow back into the frame's place in media fractions, which is the inverse of
 * init's crop branch.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alvaza.models.MediaObject;

/**
 * Crop frame of a fixed aspect ratio in the middle of the preview, over the media shown under it.
 * The user drags and pinches the media (which always covers the frame); the media's place is kept
 * as a show rect in fractions of this view and reported on each change. Outside the frame is
 * shaded. A touch without a move counts as a click.
 */
public class ProportionalCropView extends View {

    /**
     * A 5% margin on every side of the frame's largest possible box.
     */
    private static final float MARGIN = 0.05f;

    private final Paint mShadowPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    /**
     * Media place in px; empty until init.
     */
    private final RectF mShow = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    private OnProportionalListener mListener;
    /**
     * mLast* is the previous point for the drag delta. mDown* is where the touch began and is
     * measured against the slop. mMoved tells a drag or pinch apart from a click.
     */
    private float mLastX, mLastY, mDownX, mDownY;
    private boolean mMoved;

    public ProportionalCropView(Context context) {
        this(context, null);
    }

    public ProportionalCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 8 * density;
        mShadowPaint.setColor(0x99000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
        mFramePaint.setColor(0xFFFFFFFF);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                float fx = detector.getFocusX();
                float fy = detector.getFocusY();
                // Scales each edge about the focus point, so the spot under the fingers stays put.
                // For example, with focus 100 and factor 2, an edge at 150 moves to 200.
                mShow.set(fx + (mShow.left - fx) * f, fy + (mShow.top - fy) * f, fx + (mShow.right - fx) * f, fy + (mShow.bottom - fy) * f);
                // Marks the gesture as moved, so lifting the finger after a pinch is not taken as
                // a click.
                mMoved = true;
                keepCovering();
                return true;
            }
        });
    }

    public void setListener(OnProportionalListener listener) {
        mListener = listener;
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
        invalidate();
    }

    /**
     * Lays out the frame and places the media under it.
     *
     * @param asp   frame width / height
     * @param crop  earlier crop in fractions of the media (the media is placed so this part fills
     *              the frame), or null
     * @param show  unused when a crop is given
     * @param media the media shown
     * @return the media's show rect in fractions of this view
     */
    public RectF init(float asp, RectF crop, RectF show, MediaObject media) {
        float w = getWidth() * (1 - 2 * MARGIN);
        float h = getHeight() * (1 - 2 * MARGIN);
        // Fits the ratio inside the box. Example: a 1000×800 view gives a box of 900×720. With asp
        // 1, 900/720 is greater than 1, so w becomes 720 and the frame is (140,40,860,760). If asp
        // is 0 or less, the frame fills the whole box.
        if (asp > 0 && w / h > asp) {
            w = h * asp;
        } else if (asp > 0) {
            h = w / asp;
        }
        mFrame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (crop != null && !crop.isEmpty()) {
            // The crop covers crop.width() of the media and must fill the frame, so the whole
            // media is frame/crop wide. Example: a crop from 0.25 to 0.75 (width 0.5) with a 720
            // px frame gives mw 1440 and left = 140 − 0.25·1440 = −220.
            float mw = mFrame.width() / crop.width();
            float mh = mFrame.height() / crop.height();
            float left = mFrame.left - crop.left * mw;
            float top = mFrame.top - crop.top * mh;
            mShow.set(left, top, left + mw, top + mh);
        } else {
            int[] size = mediaSize(media);
            // Scales with the larger factor, so the media covers the frame on both sides. Example:
            // 1920×1080 into a 720×720 frame gives max(0.375, 0.667), which yields 1280×720
            // centred on the frame.
            float scale = Math.max(mFrame.width() / size[0], mFrame.height() / size[1]);
            float mw = size[0] * scale;
            float mh = size[1] * scale;
            mShow.set(mFrame.centerX() - mw / 2, mFrame.centerY() - mh / 2, mFrame.centerX() + mw / 2, mFrame.centerY() + mh / 2);
        }
        invalidate();
        return showFractions();
    }

    /**
     * Media size as shown, sides swapped for a quarter turn.
     */
    private int[] mediaSize(MediaObject media) {
        // The listener's size takes precedence over the media's own. The angle is known only
        // through the listener.
        int[] size = mListener != null ? mListener.getMediaSize() : new int[]{media.getWidth(), media.getHeight()};
        int angle = mListener != null ? mListener.getAngle() : 0;
        if (angle % 180 != 0) {
            size = new int[]{size[1], size[0]};
        }
        // The sides are at least 1, so the division by the size in init cannot divide by zero.
        return new int[]{Math.max(1, size[0]), Math.max(1, size[1])};
    }

    /**
     * @return [0] the media's show rect in fractions of this view (null before init),
     * [1] the frame in fractions of the media
     */
    public RectF[] getCropRectF() {
        if (mShow.isEmpty()) {
            return new RectF[]{null, null};
        }
        // The frame's edges as fractions of mShow, which inverts the crop branch of init. Feeding
        // this crop back into init at the same frame size gives the same mShow.
        RectF crop = new RectF((mFrame.left - mShow.left) / mShow.width(), (mFrame.top - mShow.top) / mShow.height(),
                (mFrame.right - mShow.left) / mShow.width(), (mFrame.bottom - mShow.top) / mShow.height());
        return new RectF[]{showFractions(), crop};
    }

    private RectF showFractions() {
        // Divides by the current view size, so the fractions stay valid if the view is later laid
        // out at another size.
        return new RectF(mShow.left / getWidth(), mShow.top / getHeight(), mShow.right / getWidth(), mShow.bottom / getHeight());
    }

    /**
     * The media may not leave part of the frame empty.
     */
    private void keepCovering() {
        // Grows the rect about its own centre by just enough to cover the frame again. For
        // example, 600×900 under a 720×720 frame grows by 1.2 to 720×1080.
        if (mShow.width() < mFrame.width() || mShow.height() < mFrame.height()) {
            float f = Math.max(mFrame.width() / mShow.width(), mFrame.height() / mShow.height());
            float cx = mShow.centerX();
            float cy = mShow.centerY();
            mShow.set(cx - mShow.width() * f / 2, cy - mShow.height() * f / 2, cx + mShow.width() * f / 2, cy + mShow.height() * f / 2);
        }
        // Once the rect is at least as large as the frame, only one side of each axis can fall
        // inside it. That side is pulled back to the frame edge.
        float dx = mShow.left > mFrame.left ? mFrame.left - mShow.left : (mShow.right < mFrame.right ? mFrame.right - mShow.right : 0);
        float dy = mShow.top > mFrame.top ? mFrame.top - mShow.top : (mShow.bottom < mFrame.bottom ? mFrame.bottom - mShow.bottom : 0);
        mShow.offset(dx, dy);
        invalidate();
        // Reports on every drag step and pinch step, not only when the finger lifts.
        if (mListener != null) {
            mListener.onChange(showFractions());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mShow.isEmpty()) {
            return false;
        }
        // The scale detector sees every event before the switch, so isInProgress below is current
        // for this move.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mMoved = false;
                if (mListener != null) {
                    mListener.onDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1
                        && (mMoved || Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop)) {
                    mMoved = true;
                    mShow.offset(event.getX() - mLastX, event.getY() - mLastY);
                    keepCovering();
                }
                // Updated on every move, even one that does not pan, so the first pan step does
                // not jump by the distance already travelled.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the reference point goes to the other finger. Otherwise the
                // next single-finger move would jump by the distance between the two fingers.
                mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                mLastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
                // A click is a touch that neither panned nor pinched.
                if (!mMoved && mListener != null) {
                    mListener.onClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty frame means init has not run, so there is nothing to shade.
        if (mFrame.isEmpty()) {
            return;
        }
        // Four bands cover the view outside the frame: top, bottom, and the left and right strips
        // beside the frame. The frame itself stays unshaded, and its outline is drawn last.
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadowPaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadowPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadowPaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadowPaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    public interface OnProportionalListener {
        /**
         * @return width and height of the media
         */
        int[] getMediaSize();

        /**
         * @return the media's rotation, a multiple of 90
         */
        int getAngle();

        void onClick();

        void onDown();

        void onChange(RectF showRectF);
    }
}
