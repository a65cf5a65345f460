/*
 * Lays out COLORS as a row of fixed 32 dp cells, each drawn as a circle, and asks for exactly that
 * width so a horizontal scroll view can scroll it. Touches pick the cell under x and report its
 * colour and index. setSelectColor marks a colour from outside and returns its cell's offset for
 * scrolling. The ring is drawn only while mShowSelect is on, but the selection is tracked either
 * way.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of colour cells (put in a horizontal scroll view): touching or dragging over a cell picks
 * its colour; the picked cell is ringed when selection is shown.
 */
public class ColorDragView extends View {

    static final int[] COLORS = {0xFFFFFFFF, 0xFFCCCCCC, 0xFF999999, 0xFF666666, 0xFF000000,
            0xFFFF8A80, 0xFFFE0000, 0xFFB61C1C, 0xFFFFB18B, 0xFFFF7101, 0xFFFFF589, 0xFFFFDE00,
            0xFFFFAAC1, 0xFFFB00FF, 0xFFC5C4FE, 0xFF9055FF, 0xFF8FC2F4, 0xFF479DF4, 0xFF1E3CFF,
            0xFF9EF0C1, 0xFF3ACF7C, 0xFF0A8F3C};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mCellWidth;
    /**
     * -1 means nothing is picked, so the first touch always reports, even on cell 0.
     */
    private int mSelected = -1;
    private boolean mShowSelect = false;
    private ColorPicker.IColorListener mListener;

    public ColorDragView(Context context) {
        this(context, null);
    }

    public ColorDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCellWidth = (int) (32 * density);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * density);
        mRingPaint.setColor(0xFFFF8A00);
    }

    public void setColorChangedListener(ColorPicker.IColorListener listener) {
        mListener = listener;
    }

    public void setShowSelect(boolean showSelect) {
        mShowSelect = showSelect;
        invalidate();
    }

    /**
     * Marks the cell of this colour (none when the colour is not in the row).
     *
     * @return left edge of that cell in px, to scroll it into view (0 when not found)
     */
    public int setSelectColor(int color) {
        mSelected = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                mSelected = i;
                break;
            }
        }
        invalidate();
        // At density 2 cells are 64 px, so a colour at index 6 returns 384. A colour not in COLORS
        // also returns 0, the same as index 0.
        return Math.max(0, mSelected) * mCellWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 22 cells wide and one cell high; resolveSize lets an exact parent spec or a
        // smaller at-most limit win.
        setMeasuredDimension(resolveSize(COLORS.length * mCellWidth, widthMeasureSpec), resolveSize(mCellWidth, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int index = (int) Math.max(0, Math.min(COLORS.length - 1, event.getX() / mCellWidth));
            if (index != mSelected) {
                mSelected = index;
                invalidate();
                if (mListener != null) {
                    // Unlike ColorDragScrollView, the listener's second argument here is the cell
                    // index, not the x position.
                    mListener.getColor(COLORS[index], index);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring sits one stroke outside the circle, so r leaves room for two strokes. For
        // example, 64 px cells, 64 px high with stroke 4 give r = 24 and a ring whose outer edge
        // is at 30, inside the 32 px half-cell.
        float r = Math.min(mCellWidth, getHeight()) / 2f - mRingPaint.getStrokeWidth() * 2;
        for (int i = 0; i < COLORS.length; i++) {
            float cx = i * mCellWidth + mCellWidth / 2f;
            mPaint.setColor(COLORS[i]);
            canvas.drawCircle(cx, getHeight() / 2f, r, mPaint);
            if (mShowSelect && i == mSelected) {
                canvas.drawCircle(cx, getHeight() / 2f, r + mRingPaint.getStrokeWidth(), mRingPaint);
            }
        }
    }
}
