/*
 * A vertical slider whose progress runs from -100 at the bottom, through 0 at the centre, to 100
 * at the top of the thumb's travel. onDraw derives the thumb's Y from progress each frame and
 * fills the track between the centre and the thumb. onTouchEvent does the inverse: it turns a drag
 * that starts on the thumb into a new progress, reports it to the listener and redraws. Thumb
 * size, colours and the 4 dp track width are state read by both paths.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

public class VerticalSeekBar extends View {
    public Drawable mThumb;
    private RectF bgRectF, progressRectF;
    private Rect mThumbRect;
    private Paint paint;
    private int unSelectColor, selectColor;
    /**
     * Thumb centre Y; -1 marks it as unset until the first size change.
     */
    private float locationY = -1;
    private Context context;
    private int width, height;
    /**
     * Upper bound of progress. Dragging also reaches its negative, so getMax does not give the
     * lower end.
     */
    private final float maxProgress = 100;
    private float progress = 0;
    private SlideChangeListener listener;
    private boolean isInnerClick;
    private int mInnerProgressWidthPx;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bgRectF = new RectF();
        progressRectF = new RectF();
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        unSelectColor = ContextCompat.getColor(this.context, R.color.border_no_checked);
        selectColor = ContextCompat.getColor(this.context, R.color.white);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        mThumb = ContextCompat.getDrawable(context, R.drawable.seekbar_thumb_ver);

        if (null != mThumb) {
            mThumbRect = new Rect(0, 0, mThumb.getIntrinsicWidth(), mThumb.getIntrinsicHeight());
        }
        // Track width: 4 dp converted to pixels.
        mInnerProgressWidthPx = CoreUtils.dip2px(context, 4f);
    }

    /**
     * The hit box is centred on the thumb and extends half the thumb's height plus 50 px in both x
     * and y. It uses the Y from the last draw.
     */
    private boolean isClickThumb(MotionEvent event) {
        float thumbY = mThumbRect.height() / 2f;

        return event.getX() >= width / 2f - thumbY - 50 && event.getX() <= width / 2f + thumbY + 50
                && event.getY() >= locationY - thumbY - 50 && event.getY() <= locationY + thumbY + 50;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Half the thumb's travel, since the thumb centre moves from thumb-height/2 to height -
        // thumb-height/2. Example: height 300 and thumb 40 give 130, so progress 50 puts the
        // centre at 150 - 65 = 85.
        float totalY = (height - mThumbRect.height()) / 2f;
        locationY = height / 2f - progress / maxProgress * totalY;

        float bgLeft = (width / 2f - mInnerProgressWidthPx / 2f), bgTop = mThumbRect.height() / 2f,
                bgRight = (width / 2f + mInnerProgressWidthPx / 2f), bgBottom = height - mThumbRect.height() / 2f;

        float progressY = height / 2f;

        bgRectF.set(bgLeft, bgTop, bgRight, bgBottom);
        // A rect's top must lie above its bottom. The fill therefore spans from thumb to centre
        // above the middle, and from centre to thumb below it.
        if (progress > 0) {
            progressRectF.set(bgLeft, locationY, bgRight, progressY);
        } else {
            progressRectF.set(bgLeft, progressY, bgRight, locationY);
        }

        paint.setColor(unSelectColor);
        canvas.drawRoundRect(bgRectF, 4, 4, paint);

        paint.setColor(selectColor);
        canvas.drawRoundRect(progressRectF, 4, 4, paint);

        // The translate places the thumb's top-left corner so that its centre lands at (width/2,
        // locationY). save and restore keep the translate from affecting later drawing.
        canvas.save();
        canvas.translate(width / 2f - mThumbRect.width() / 2f, locationY - mThumbRect.height() / 2f);
        mThumb.setBounds(mThumbRect);
        mThumb.draw(canvas);
        canvas.restore();

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached sizes, used by drawing and by the touch-to-progress conversion.
        height = getMeasuredHeight();
        width = getMeasuredWidth();

        if (locationY == -1) {
            locationY = height / 2f;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Stops ancestors from intercepting, so a parent's scroll cannot take the drag. Returning
        // true keeps the whole gesture here.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isInnerClick = isClickThumb(event);
                if (isInnerClick) {
                    if (null != listener) {
                        listener.onStart(this, this.progress);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isInnerClick) {
                    // Clamping comes first, so progress stays within -100..100. Example: height
                    // 300, thumb 40, touch at y 10 clamps to 20, giving (150 - 20) / 130 × 100 =
                    // 100.
                    this.locationY = event.getY();
                    fixLocationY();
                    float totalY = (height - mThumbRect.height()) / 2f;
                    this.progress = (height / 2f - this.locationY) / totalY * maxProgress;

                    if (null != listener) {
                        listener.onProgress(this, this.progress);
                    }

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isInnerClick) {
                    if (null != listener) {
                        listener.onStop(this, this.progress);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 修正Y轴位置
     */
    private void fixLocationY() {
        float thumbHeight = mThumbRect.height() / 2f;

        if (locationY <= thumbHeight) {
            locationY = thumbHeight;
        } else if (locationY >= height - thumbHeight) {
            locationY = height - thumbHeight;
        }
    }

    /**
     * Stored as given. The thumb moves on the next draw, and listeners are not called.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return this.progress;
    }

    public float getMax() {
        return maxProgress;
    }

    public void setOnSlideChangeListener(SlideChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Colours take effect on the next draw.
     */
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    /**
     * Converts dp to pixels with CoreUtils.dip2px, then resizes the thumb; drag travel and the hit
     * box follow from the new height.
     */
    public void setThumbSize(int widthDp, int heightDp) {
        setThumbSizePx(CoreUtils.dip2px(context, widthDp), CoreUtils.dip2px(context, heightDp));
    }

    public void setThumbSizePx(int widthPx, int heightPx) {
        mThumbRect.set(0, 0, widthPx, heightPx);

        invalidate();
    }

    /**
     * Called only for gestures that begin on the thumb: onStart on press, onProgress for each
     * applied move, onStop on release.
     */
    public interface SlideChangeListener {
        void onStart(VerticalSeekBar verticalSeekBar, float progress);

        void onProgress(VerticalSeekBar verticalSeekBar, float progress);

        void onStop(VerticalSeekBar verticalSeekBar, float progress);
    }
}
