/*
 * Draws a vertical white centre line over the edit timeline and, depending on the mode and device
 * flags, an add icon at the right edge and a red horizontal level line; a tap on the icon notifies
 * OnCenterListener.onAdd. onDraw recomputes mAddRect on each frame, and the gesture detector
 * hit-tests against it, so the touch target follows the last drawn layout. The pad and deluxe
 * flags are read once from the SDK UI config in init. On pads the icon is neither drawn nor
 * reported.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;

import static com.pelvovik.utils.EditValueUtils.LINE_HEIGHT;
import static com.pelvovik.utils.EditValueUtils.THUMB_WIDTH;
import static com.alvaza.base.lib.utils.CoreUtils.dip2px;

/**
 * 中心线，也包含开始的 "加号"
 */
public class CenterlineView extends View {

    /**
     * Values accepted by setMode(int); any other value draws nothing beyond the base view and
     * leaves mAddRect as it was.
     */
    public static final int MODE_PREVIEW = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_KADIAN = 2;

    private Bitmap mAddBitmap;
    private Context mContext;
    private int mPadding = 0;
    private final Rect mAddRect = new Rect();
    private final Paint mPaint = new Paint();
    private GestureDetector mGestureDetector;
    private OnCenterListener mListener;
    private int mMode = MODE_PREVIEW;
    private int mThumbHeight;
    private int mStartHeight = 0;
    private boolean mIsLevel = false;
    private final Paint mLevelPaint = new Paint();
    private boolean isDeluxe = true;
    private boolean isPad = true;
    /**
     * Selects between the two phone, non-deluxe icon positions in edit mode; set through
     * setMode(boolean).
     */
    private boolean isMode = true;

    public CenterlineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CenterlineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a down outside the icon stops the rest of the gesture from reaching
        // this view, so taps elsewhere pass to the views below.
        return mGestureDetector.onTouchEvent(event) ;
    }

    private void init(Context context) {
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mContext = context;
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4f);
        mPaint.setColor(Color.WHITE);
        mThumbHeight = THUMB_WIDTH;
        // Half the line-area height; in preview mode on phones the centre line is inset by this
        // amount at the top and bottom.
        mStartHeight = LINE_HEIGHT/2;
        mAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_media);
        mPadding = dip2px(context, 4);
        mLevelPaint.setStrokeWidth(6f);
        mLevelPaint.setColor(ContextCompat.getColor(mContext, R.color.red));
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Despite its name this is the x coordinate of the vertical centre line.
        float centerHeight = getWidth() / 2f;
        if (mMode == MODE_PREVIEW) {
            if (isPad) {
                canvas.drawLine(centerHeight, 12f, centerHeight, getHeight() - 12, mPaint);
            } else {
                canvas.drawLine(centerHeight, mStartHeight, centerHeight, getHeight() - mStartHeight, mPaint);
            }
            // The icon is centred vertically in the thumbnail row below the line area: with
            // LINE_HEIGHT 40, a thumbnail height of 100 and a 60 px bitmap, y = 40 + 20 = 60.
            float y = mStartHeight * 2 + (mThumbHeight - mAddBitmap.getHeight()) / 2.0f;
            mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) y,
                    getWidth() - mPadding, (int) (y + mAddBitmap.getHeight()));
            // On pads the rectangle is still computed but not drawn, and onSingleTapConfirmed also
            // checks isPad before reporting.
            if (!isPad) {
                canvas.drawBitmap(mAddBitmap, null, mAddRect, mPaint);
            }
        } else if (mMode == MODE_EDIT) {
            canvas.drawLine(centerHeight, 0, centerHeight, getHeight(), mPaint);
            if (!isDeluxe && !isPad) {
                if (isMode) {
                    // Phone, non-deluxe layout with isMode true moves the icon down by a further
                    // 39 dp.
                    float y = mStartHeight * 2 + (mThumbHeight - mAddBitmap.getHeight()) / 2.0f +dip2px(mContext,39);
                    mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) y,
                            getWidth() - mPadding, (int) (y + mAddBitmap.getHeight()));
                }else {
                    float y = mStartHeight * 2 + (mThumbHeight - mAddBitmap.getHeight()) / 2.0f;
                    mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) y,
                            getWidth() - mPadding, (int) (y + mAddBitmap.getHeight()));
                }
            } else {
                // Deluxe or pad layouts offset the icon by only mStartHeight instead of twice
                // that.
                float y = mStartHeight + (mThumbHeight - mAddBitmap.getHeight()) / 2.0f;
                mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) y,
                        getWidth() - mPadding, (int) (y + mAddBitmap.getHeight()));
            }
            if (!isPad) {
                canvas.drawBitmap(mAddBitmap, null, mAddRect, mPaint);
            }
            if (mIsLevel) {
                // Red 6 px line drawn 10 px above the bottom edge when the level flag is set.
                canvas.drawLine(0, getHeight() - 10, getWidth(), getHeight() - 10, mLevelPaint);
            }
        } else if (mMode == MODE_KADIAN) {
            // An empty rectangle makes every hit test fail, so this mode has no add target.
            mAddRect.set(0, 0, 0, 0);
            canvas.drawLine(centerHeight, 0, centerHeight, getHeight(), mPaint);
        }
    }

    public class MyGestureDetector extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean flag = mAddRect.contains((int) e.getX(),(int) e.getY());

            if (flag &&!isPad){
                mListener.onAdd();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Claims the gesture only when the press starts inside the icon and a listener is set.
            return mAddRect.contains((int) e.getX(),(int) e.getY())  &&mListener!=null;
        }

    }
    public interface OnCenterListener {
        void onAdd();
    }



    public void setListener(OnCenterListener listener) {
        mListener = listener;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /**
     * Overload taking a boolean that sets only the isMode layout flag, not mMode.
     */
    public void setMode(boolean mode) {
        isMode = mode;
        invalidate();
    }

    public void setLevel(boolean isLevel) {
        mIsLevel = isLevel;
        invalidate();
    }
}
