/*
 * Records each touch gesture as a Stroke whose Paint is built at finger-down from the current
 * colour, width and eraser settings, so later setter calls never restyle earlier strokes. The
 * ordered mStrokes list is the whole drawing: onDraw and save both replay it, revoke pops from its
 * end, and reset clears it. Touches are ignored until setEditable(true). DOWN appends the new
 * stroke at once, MOVE extends or reshapes it, and UP or CANCEL closes it and calls the
 * OnDrawClick listener.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Graffiti canvas: free-hand strokes, or in graph mode a rectangle or an arrow from where the
 * finger went down to where it is; the eraser clears what it passes over. Each finished stroke is
 * reported, can be revoked one by one, and the drawing can be saved as a PNG.
 */
public class DoodleView extends View {

    public enum MODE {
        GRAPH_MODE, DOODLE_MODE
    }

    public enum GRAPH_TYPE {
        RECT, ARROW
    }

    /**
     * Pairs a path with the paint snapshot it was begun with; the path is changed in place while
     * the finger moves, because the list already holds it.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final ArrayList<Stroke> mStrokes = new ArrayList<>();
    private final float mDensity;
    /**
     * Stroke being drawn, non-null only between DOWN and UP/CANCEL; MOVE and UP without it are
     * ignored.
     */
    private Stroke mCurrent;
    /**
     * Finger-down point: the fixed corner of a rectangle, or the tail of an arrow, in graph mode.
     */
    private float mDownX, mDownY;
    private MODE mMode = MODE.DOODLE_MODE;
    private GRAPH_TYPE mGraphType = GRAPH_TYPE.RECT;
    private boolean mEditable = false;
    private boolean mEraser = false;
    private int mPaintColor = 0xFFFFFFFF;
    /**
     * newPaint multiplies this by density, so 5 at density 3 gives a 15 px stroke.
     */
    private float mPaintWidth = 5;
    private OnDrawClick mOnDrawClick;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setMode(MODE mode) {
        mMode = mode;
    }

    public void setGraphType(GRAPH_TYPE graphType) {
        mGraphType = graphType;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public void setEraser(boolean eraser) {
        mEraser = eraser;
    }

    public void setPaintColor(int color) {
        mPaintColor = color;
    }

    /**
     * @param width stroke width in dp
     */
    public void setPaintWidth(float width) {
        mPaintWidth = width;
    }

    public float getPaintWidth() {
        return mPaintWidth;
    }

    public void setOnDrawClick(OnDrawClick onDrawClick) {
        mOnDrawClick = onDrawClick;
    }

    public boolean isEmpty() {
        return mStrokes.isEmpty();
    }

    public int getRevokeSize() {
        // Each finished gesture is one undo step, so this counts strokes; a stroke still being
        // drawn is counted too.
        return mStrokes.size();
    }

    /**
     * Takes back the last stroke.
     */
    public void revoke() {
        if (!mStrokes.isEmpty()) {
            mStrokes.remove(mStrokes.size() - 1);
            invalidate();
        }
    }

    public void reset() {
        mStrokes.clear();
        // Dropping mCurrent makes the rest of a gesture in progress be ignored, instead of growing
        // a stroke that is no longer in the list.
        mCurrent = null;
        invalidate();
    }

    /**
     * Writes the drawing (transparent where nothing is drawn) as a PNG of the view's size.
     */
    public void save(String path) {
        // A view not laid out yet has zero size, and Bitmap.createBitmap rejects zero dimensions,
        // so nothing is written.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Replays the strokes straight onto the bitmap; on ARGB_8888 the eraser's CLEAR leaves
        // transparent pixels.
        drawStrokes(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, since the bitmap is used only here.
            bitmap.recycle();
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(mPaintWidth * mDensity);
        paint.setColor(mPaintColor);
        // CLEAR makes eraser strokes wipe the pixels of earlier strokes instead of painting, so
        // the colour set above has no visible effect.
        if (mEraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    private void setGraph(Path path, float x, float y) {
        // Graph shapes are rebuilt from scratch on every move, so only the shape up to the current
        // point remains.
        path.reset();
        if (mGraphType == GRAPH_TYPE.RECT) {
            // min/max order the corners, so dragging up or left from the down point still gives a
            // valid rectangle.
            path.addRect(Math.min(mDownX, x), Math.min(mDownY, y), Math.max(mDownX, x), Math.max(mDownY, y), Path.Direction.CW);
        } else {
            path.moveTo(mDownX, mDownY);
            path.lineTo(x, y);
            // two barbs of a third of the shaft, 30 degrees off it
            double angle = Math.atan2(y - mDownY, x - mDownX);
            double len = Math.hypot(x - mDownX, y - mDownY) / 3;
            for (double side : new double[]{Math.PI / 6, -Math.PI / 6}) {
                path.moveTo(x, y);
                // Example: dragging from (0,0) to (90,0) gives angle 0 and len 30, so the barbs
                // end near (64.0,-15) and (64.0,15).
                path.lineTo((float) (x - len * Math.cos(angle + side)), (float) (y - len * Math.sin(angle + side)));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // The eraser always draws free-hand, even in graph mode.
        boolean graph = mMode == MODE.GRAPH_MODE && !mEraser;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mCurrent = new Stroke(newPaint());
                mCurrent.path.moveTo(x, y);
                // The stroke is added at finger-down, so it is drawn live while it grows and list
                // order matches draw order.
                mStrokes.add(mCurrent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent == null) {
                    break;
                }
                if (graph) {
                    setGraph(mCurrent.path, x, y);
                } else {
                    mCurrent.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL ends the stroke like UP: the stroke is kept and reported.
            case MotionEvent.ACTION_CANCEL:
                if (mCurrent == null) {
                    break;
                }
                if (graph) {
                    setGraph(mCurrent.path, x, y);
                } else {
                    mCurrent.path.lineTo(x, y);
                }
                mCurrent = null;
                if (mOnDrawClick != null) {
                    mOnDrawClick.onDraw();
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the event once editable keeps the gesture's MOVE and UP coming to this view.
        return true;
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the eraser's CLEAR only clears the strokes, not what lies under the view
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawStrokes(canvas);
        canvas.restoreToCount(layer);
    }

    /**
     * Called after every finished stroke, eraser strokes included.
     */
    public interface OnDrawClick {
        void onDraw();
    }
}
