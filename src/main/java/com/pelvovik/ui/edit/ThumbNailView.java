/*
 * Shows a media item as a strip of tiles. The number of tiles comes from its duration, and every
 * tile shows the centre square of one downsampled copy of its picture. setMediaObject decodes that
 * copy once at about the tile width, then calls fresh. fresh reads the duration again and asks for
 * a new measure, because the strip's width comes from the tile count. The duration is printed in
 * the strip's lower right, at the end of the last tile or at the view's edge if that is nearer.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.models.MediaObject;
import com.pelvovik.utils.EditValueUtils;

import java.util.Locale;

/**
 * Strip of a picture's thumbnails as long as its duration: one tile per
 * {@link EditValueUtils#ITEM_TIME} seconds (tiles of the main track's size, or the smaller
 * picture-in-picture size), with the duration written at the end. {@link #fresh()} follows a new
 * duration.
 */
public class ThumbNailView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();
    private MediaObject mMediaObject;
    private boolean mIsPip = false;
    private Bitmap mThumb;
    private float mDuration = 0;

    public ThumbNailView(Context context) {
        this(context, null);
    }

    public ThumbNailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setShadowLayer(2, 0, 0, 0xFF000000);
    }

    /**
     * @param isPip whether the picture is a picture-in-picture
     */
    public void setMediaObject(boolean isPip, MediaObject mediaObject) {
        // mIsPip is set first because tileWidth, used for the sample size below, depends on it.
        mIsPip = isPip;
        mMediaObject = mediaObject;
        // The old bitmap is recycled before a new one is decoded, so only one copy is held. onDraw
        // checks isRecycled for that reason.
        if (mThumb != null) {
            mThumb.recycle();
            mThumb = null;
        }
        if (mediaObject != null && mediaObject.getMediaPath() != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mediaObject.getMediaPath(), options);
            // The first decode reads only the bounds. The sample shrinks the longer side to about
            // one tile width. For example, a 4000 px side with 100 px tiles asks for 40, and the
            // decoder rounds that down to a power of two.
            int side = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = Math.max(1, side / Math.max(1, tileWidth()));
            options.inJustDecodeBounds = false;
            mThumb = BitmapFactory.decodeFile(mediaObject.getMediaPath(), options);
        }
        fresh();
    }

    /**
     * Takes the media's current duration.
     */
    public void fresh() {
        mDuration = mMediaObject == null ? 0 : mMediaObject.getDuration();
        requestLayout();
        invalidate();
    }

    private int tileWidth() {
        return mIsPip ? EditValueUtils.PIP_WIDTH : EditValueUtils.THUMB_WIDTH;
    }

    private int tileHeight() {
        return mIsPip ? EditValueUtils.PIP_HEIGHT : EditValueUtils.THUMB_HEIGHT;
    }

    private int tileCount() {
        // The number of tiles is rounded up and is at least one. For example, 7.5 s at 2 s per
        // tile gives ceil(3.75) = 4, and a duration of 0 still gives 1 tile.
        return Math.max(1, (int) Math.ceil(mDuration / EditValueUtils.ITEM_TIME));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(tileCount() * tileWidth(), widthMeasureSpec), resolveSize(tileHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMediaObject == null) {
            return;
        }
        int width = tileWidth();
        if (mThumb != null && !mThumb.isRecycled()) {
            // centre square of the picture
            int side = Math.min(mThumb.getWidth(), mThumb.getHeight());
            mSrc.set((mThumb.getWidth() - side) / 2, (mThumb.getHeight() - side) / 2,
                    (mThumb.getWidth() + side) / 2, (mThumb.getHeight() + side) / 2);
            // Stops at the view's edge when the measured width is smaller than the full strip.
            for (int i = 0; i < tileCount() && i * width < getWidth(); i++) {
                mDst.set(i * width, 0, (i + 1) * width, getHeight());
                canvas.drawBitmap(mThumb, mSrc, mDst, mPaint);
            }
        }
        // The text is right-aligned, so it ends 4 px before the end of the strip or the view,
        // whichever is nearer.
        float end = Math.min(getWidth(), tileCount() * width);
        canvas.drawText(String.format(Locale.US, "%.1fs", mDuration), end - 4, getHeight() - 6, mTextPaint);
    }
}
