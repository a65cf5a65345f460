/*
 * Shows a bottom drop panel with a dashed main-track zone and, when PiP is enabled, a second
 * picture-in-picture zone above it, and lets the user drag a rounded thumbnail of an ImageItem
 * onto them. setItem loads the thumbnail from the fetcher's cache, places it at the origin and
 * starts a Handler-driven enlarge animation; move events can only pick up the drag once that
 * animation reaches full size. Each move shifts mBitRect, updates the zone-overlap flags that
 * onDraw uses for highlighting, and marks the next frame for a badge. On release, a hit zone
 * reports the item to the listener; a miss starts a snap-back animation, and onDraw reports
 * onUp(null, false) once it ends. setGalleryImageFetcher must be called before setItem, and
 * hit-testing uses the zone rects computed by the most recent onDraw.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.model.ImageItem;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.IOException;
import java.util.HashMap;

public class DragLibraryView extends View {

    private String TAG = "DragLibraryView===>";
    private Context mContext;
    private Paint mDottedLinePaint;
    /**
     * Corner radius in pixels, shared by the zone outlines, the zone highlight fills and the
     * thumbnail's rounded clip.
     */
    private int mRoundX = 12;

    /**
     * The three paddings, rectH and mHeight are pixel values converted from dp in init; the
     * background band starts mRightPadding to the left of mLeftPadding.
     */
    private int mLeftPadding;
    private int mRightPadding;
    private int mBottomPadding;
    private int rectH;
    private RectF mMediaRect;

    /**
     * Height of the background band at the bottom of the view; in the single-zone layout the
     * main-track zone is centred vertically inside it.
     */
    private int mHeight;

    private String mPip;
    private String mMedia;
    private Paint mPipPaint;
    private Paint mMediaPaint;
    private RectF mPipRect;
    /**
     * Extra PiP target set from outside through setPipMediaRect; it only counts as a drop target
     * while isDrawPip is true.
     */
    private RectF mPipMediaRect;


    private Paint mBgPaint;
    private Paint mTextPaint;


    private int mBitWidth;
    private int mBitHeight;


    private Bitmap mTipsBit;
    private RectF mTipsRectF;
    private RectF mTipsBitRectF;

    /**
     * Current thumbnail bounds in view coordinates; the animations, the drag and the hit tests all
     * read and write this one rect.
     */
    private RectF mBitRect;
    private Bitmap mBitmap;
    private boolean isDrawPip = false;

    /**
     * Gates all touch handling: set by setItem and cleared on ACTION_UP, so later gestures pass
     * through until the next setItem.
     */
    private boolean isDragMedia = false;
    /**
     * SRC_ATOP keeps the bitmap only where the rounded rect was already painted in the layer,
     * which gives the thumbnail its rounded corners.
     */
    private PorterDuffXfermode xfermode;
    private Paint mBitPaint;
    /**
     * Set on every drag-following move and cleared by the next onDraw, so the corner badge appears
     * only on frames drawn right after a move.
     */
    private boolean isCanvasBit = false;
    /**
     * Point where the thumbnail starts and to which it snaps back; its first two entries are read
     * as x and y.
     */
    private int[] mOrigin = new int[2];

    /**
     * isDown marks that a drag anchor has been captured; mDownX is reset to -1 on up or cancel and
     * doubles as the "anchor set" test.
     */
    private boolean isDown = false;
    private boolean isMove = false;
    private float mDownX;
    private float mDownY;
    /**
     * Thumbnail bounds at the moment the anchor was captured; later moves add the pointer
     * displacement to these.
     */
    private float downLeft = 0;
    private float downTop = 0;
    private float downRight = 0;
    private float downBottom = 0;

    /**
     * Zone-overlap flags recomputed on each drag move; they choose the highlight in onDraw and the
     * outcome on ACTION_UP.
     */
    private boolean isDownPip;
    private boolean isDownMedia;
    private boolean isDownPipMedia;

    /**
     * Badge bitmaps: mBitAdd when the thumbnail is over a valid target, mBitAdd_h otherwise, drawn
     * into mAddRect centred on the thumbnail's top-right corner.
     */
    private Bitmap mBitAdd;
    private Bitmap mBitAdd_h;
    private RectF mAddRect;

    private ItemOnClickListener mItemOnClickListener;
    private ImageItem mItem;
    private GalleryImageFetcher mGifVideoThumbnail;
    private static final int ENLARGE = 1;
    private static final int NARROW = 2;

    /**
     * Drives both animations by re-posting ENLARGE or NARROW to itself every 20 ms; returning
     * false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(msg -> {
        message(msg);
        return false;
    });

    private Bitmap getVideoThumbnail(String videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath, new HashMap<String, String>());
        Bitmap frame = retriever.getFrameAtTime();
        retriever.release();
        return frame;
    }

    /**
     * Raised when the snap-back reaches the origin and cleared by onDraw after it calls onUp(null,
     * false).
     */
    private boolean mMoveEnd = false;

    public DragLibraryView(Context context) {
        super(context);
        init(context);
    }

    public DragLibraryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragLibraryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Resolves the zone labels, converts dp sizes to pixels and builds every paint and bitmap
     * once, so onDraw only changes colours and alpha.
     */
    private void init(Context context) {
        mContext = context;
        mPip = context.getString(R.string.vemultitrack_add_picture_in_picture_area);
        mMedia = context.getString(R.string.vemultitrack_join_the_main_track);
        mMaterialLibraryText = context.getString(R.string.vemultitrack_right_material_library);
        mAddMaterialText = context.getString(R.string.vemultitrack_add_material);
        rectH = CoreUtils.dip2px(mContext, 50);
        mHeight = CoreUtils.dip2px(mContext, 200);
        mLeftPadding = CoreUtils.dip2px(mContext, 110);
        mRightPadding = CoreUtils.dip2px(mContext, 24);
        mBottomPadding = CoreUtils.dip2px(mContext, 36);
        mDottedLinePaint = new Paint();
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setColor(context.getResources().getColor(R.color.black_50));
        mPipPaint = new Paint();
        mPipPaint.setAntiAlias(true);
        mPipPaint.setColor(context.getResources().getColor(R.color.pad_tips_text_color));
        mPipPaint.setStyle(Paint.Style.STROKE);
        mPipPaint.setStrokeWidth(1);
        mPipPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        mMediaPaint = new Paint();
        mMediaPaint.setAntiAlias(true);
        mMediaPaint.setColor(context.getResources().getColor(R.color.pad_tips_text_color));
        mMediaPaint.setStyle(Paint.Style.STROKE);
        mMediaPaint.setStrokeWidth(1);
        mMediaPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(context.getResources().getColor(R.color.pad_bg_color));
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setStrokeWidth(1);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(context.getResources().getColor(R.color.pad_tips_text_color));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(1);
        // Text size is in raw pixels and is not scaled by screen density.
        mTextPaint.setTextSize(18);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mMediaRect = new RectF();
        mPipRect = new RectF();
        mPipMediaRect = new RectF();
        mBitRect = new RectF();
        mAddRect = new RectF();

        mBitPaint = new Paint();
        // Only a default: onDraw sets this alpha to 250 or 255 before every thumbnail draw.
        mBitPaint.setAlpha(230);
        mBitPaint.setDither(true);
        mBitPaint.setFilterBitmap(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        mBitAdd = BitmapFactory.decodeResource(
                getResources(),
                //获取当前应用资源路径中的图片
                R.drawable.ic_pad_place);
        mBitAdd_h = BitmapFactory.decodeResource(
                getResources(),
                //获取当前应用资源路径中的图片
                R.drawable.ic_pad_no_place);
        mTipsRectF = new RectF();
        mTipsBitRectF = new RectF();
        mTipsBit = BitmapFactory.decodeResource(
                getResources(),
                //获取当前应用资源路径中的图片
                R.drawable.pad_add_material_n);
    }


    private Bitmap makeCircle() {
        Bitmap bm = Bitmap.createBitmap(getWidth(),
                getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        //设置画笔为填充
        paint.setStyle(Paint.Style.FILL);
        //绘制圆角矩形
        canvas.drawRoundRect(mBitRect, mRoundX, mRoundX, paint);
        return bm;
    }

    /**
     * 处理图片放大和缩回原位的动画消息
     *
     * @param msg 消息
     */
    private void message(Message msg) {
        // Grows the thumbnail by 2 px on each side per 20 ms step until expandW reaches 10, which
        // takes five steps. At step one the rect runs from (ox-2, oy-2) to (ox+132, oy+132); at
        // the end it is 150 px square. onTouchEvent waits for expandW == 10 before capturing a
        // drag.
        if (msg.what == ENLARGE) {
            if (expandW < 10) {
                expandW += 2;
                expandH += 2;
                mBitRect.set(mOrigin[0] - expandW, mOrigin[1] - expandH, mOrigin[0] + expandW + 130, mOrigin[1] + expandH + 130);
                invalidate();
                mHandler.sendEmptyMessageDelayed(ENLARGE, 20);
            }

        } else if (msg.what == NARROW) {
            // Shrinks the thumbnail back toward its origin over ten 20 ms steps. Each step moves
            // it a tenth of the drop-to-origin distance and shrinks the enlargement by one, so
            // after ten steps expandW reaches 0 and the rect is snapped exactly onto mOrigin.
            if (expandW > 0 && mNext > 0) {
                expandW -= 1;
                expandH -= 1;
                // Worked example: with slideW = 300, mNarrowW is 30; when mNext is 10 the offset
                // is 0, so the rect stays at the drop point, and when mNext is 1 it is 270, so the
                // rect sits 30 px from the origin before the final snap.
                float offsetW = slideW - mNarrowW * mNext;
                float offsetH = slideH - mNarrowH * mNext;
                mBitRect.set(mNarrowL - offsetW - expandW, mNarrowT - offsetH - expandH, mNarrowL - offsetW + 150 - expandW, mNarrowT - offsetH + 150 - expandH);
                mNext -= 1;
                mHandler.sendEmptyMessageDelayed(NARROW, 20);
                if (expandW == 0) {
                    mMoveEnd = true;
                    mBitRect.set(mOrigin[0], mOrigin[1], mOrigin[0] + 130, mOrigin[1] + 130);
                }
                invalidate();
            }
        }
    }

    private String mMaterialLibraryText;
    private String mAddMaterialText;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Resets the band colour because a highlighted zone in the previous frame left the
        // translucent highlight colour in mBgPaint.
        mBgPaint.setColor(getResources().getColor(R.color.pad_bg_color));
        canvas.drawRect(mLeftPadding - mRightPadding, getHeight() - mHeight, getWidth(), getHeight(), mBgPaint);
        if (!isDrawPip) {


            // Single-zone layout: the main-track zone is rectH tall and centred in the band, so
            // its top is at getHeight() - mHeight/2 - rectH/2.
            mMediaRect.set(mLeftPadding, getHeight() - mHeight / 2 - rectH / 2, getWidth() - mRightPadding, getHeight() - mHeight / 2 + rectH / 2);

        } else {
            // Two-zone layout: the main-track zone sits mBottomPadding above the bottom, and the
            // PiP zone sits above it with a gap of mBottomPadding/3; mPipRect keeps its last value
            // while PiP is off.
            mMediaRect.set(mLeftPadding, getHeight() - rectH - mBottomPadding, getWidth() - mRightPadding, getHeight() - mBottomPadding);
            mPipRect.set(mLeftPadding, mMediaRect.top - mBottomPadding / 3 - rectH, getWidth() - mRightPadding, mMediaRect.top - mBottomPadding / 3);
        }
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Offset from a rect's centre to the text baseline that centres the glyphs vertically; for
        // top -20 and bottom 5 it is 25/2 - 5 = 7.5.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // A targeted zone gets a translucent fill plus a strong outline and label; otherwise only
        // the outline and label are drawn, in the dimmer colour.
        if (isDownMedia) {
            mMediaPaint.setColor(getResources().getColor(R.color.pad_tips_text_color));
            mTextPaint.setColor(getResources().getColor(R.color.pad_tips_text_color));
            mBgPaint.setColor(getResources().getColor(R.color.pad_tips_text_color_20));
            canvas.drawRoundRect(mMediaRect, mRoundX, mRoundX, mBgPaint);
        } else {
            mMediaPaint.setColor(getResources().getColor(R.color.pad_no_place));
            mTextPaint.setColor(getResources().getColor(R.color.pad_no_place));
        }
        canvas.drawRoundRect(mMediaRect, mRoundX, mRoundX, mMediaPaint);
        canvas.drawText(mMedia, mMediaRect.centerX(), mMediaRect.centerY() + baseline, mTextPaint);
        if (isDrawPip) {
            if (isDownPip) {
                mPipPaint.setColor(getResources().getColor(R.color.pad_tips_text_color));
                mTextPaint.setColor(getResources().getColor(R.color.pad_tips_text_color));
                mBgPaint.setColor(getResources().getColor(R.color.pad_tips_text_color_20));
                canvas.drawRoundRect(mPipRect, mRoundX, mRoundX, mBgPaint);
            } else {
                mPipPaint.setColor(getResources().getColor(R.color.pad_no_place));
                mTextPaint.setColor(getResources().getColor(R.color.pad_no_place));
            }
            canvas.drawRoundRect(mPipRect, mRoundX, mRoundX, mPipPaint);
            canvas.drawText(mPip, mPipRect.centerX(), mPipRect.centerY() + baseline, mTextPaint);
        }
        if (mBitmap != null) {
            if (isCanvasBit) {
                mBitPaint.setAlpha(250);
            } else {
                mBitPaint.setAlpha(255);
            }
            // Draws into an offscreen layer so that SRC_ATOP composites against the rounded rect
            // alone and not against the zones already on the canvas; the layer paint's alpha fades
            // the whole thumbnail slightly while it moves.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mBitPaint, Canvas.ALL_SAVE_FLAG);
            //先绘制mBitRect
            canvas.drawRoundRect(mBitRect, mRoundX, mRoundX, mBitPaint);
            //在设置完画笔Xfermode之后，再将另一张图加入图层，
            // 图2就取代了图1中相同的部分(相当于SRC图层)
            mBitPaint.setXfermode(xfermode);
            canvas.drawBitmap(mBitmap, null, mBitRect, mBitPaint);
            //清除Xfermode，否则在下一次绘制的时候会被裁开
            mBitPaint.setXfermode(null);
            //恢复图层到canvas
            canvas.restoreToCount(saveCount);
            if (isCanvasBit) {
                isCanvasBit = false;
                //在图片右上角加一个图片提示
                if (isDownPip || isDownMedia || (isDownPipMedia && isDrawPip)) {
                    canvas.drawBitmap(mBitAdd, null, mAddRect, null);
                } else {
                    canvas.drawBitmap(mBitAdd_h, null, mAddRect, null);
                }
            }
        }

        // Reports the end of a snap-back only once the rect has been reset to its origin (left
        // equals mOrigin[0]); onUp receives a null item so the listener knows nothing was placed.
        if (mMoveEnd && mItemOnClickListener != null && mBitRect.left == mOrigin[0]) {
            mMoveEnd = false;
            mItemOnClickListener.onUp(null, false);
        }
    }

    private int expandW = 0;
    private int expandH = 0;

    private float slideW = 0;
    private float slideH = 0;

    private float mNarrowL;
    private float mNarrowT;
    private float mNarrowW;
    private float mNarrowH;
    private int mNext = 10;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While no drag is active, returning false leaves the events to other views.
        if (isDragMedia) {
            // Multi-touch events are ignored but still consumed, because the method falls through
            // to return true.
            if (event.getPointerCount() == 1) {
                switch (event.getAction()) {
                    // Clears the previous drop flags without touching the anchor; the thumbnail
                    // moves only through ACTION_MOVE.
                    case MotionEvent.ACTION_DOWN:
                        isDownPip = false;
                        isDownMedia = false;
                        isDownPipMedia = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The anchor is captured once, only after the enlargement has finished and
                        // with the pointer right of or below the origin, saving both the pointer
                        // position and the rect at that moment.
                        if (expandW == 10 && !isDown && (mOrigin[0] < event.getX() || mOrigin[1] < event.getY())) {
                            isDown = true;
                            mDownX = event.getX();
                            mDownY = event.getY();
                            downLeft = mBitRect.left;
                            downTop = mBitRect.top;
                            downRight = mBitRect.right;
                            downBottom = mBitRect.bottom;
                        }
                        // The thumbnail starts following only after the pointer has moved more
                        // than 10 px on either axis from the anchor.
                        if (mDownX > 0 && !isMove && (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10)) {
                            isMove = true;
                        }

                        if (isMove) {
                            isCanvasBit = true;
                            if (isDrawPip) {
                                //判断是否落在画中画区、主轨道区
                                if (mBitRect.bottom > mPipRect.top && mBitRect.centerY() < mPipRect.bottom + mBottomPadding / 6 && mBitRect.right > mPipRect.left && mBitRect.left < mPipRect.right) {
                                    isDownPip = true;
                                } else {
                                    isDownPip = false;
                                }
                                if (mBitRect.centerY() > mPipRect.bottom + mBottomPadding / 6 && mBitRect.top < mMediaRect.bottom && mBitRect.right > mMediaRect.left && mBitRect.left < mMediaRect.right) {
                                    isDownMedia = true;
                                } else {
                                    isDownMedia = false;
                                }
                                // Plain overlap with the external PiP target, independent of the
                                // two flags above, so it can be true together with either of them.
                                if (mBitRect.left < mPipMediaRect.right && mBitRect.right > mPipMediaRect.left && mBitRect.bottom > mPipMediaRect.top && mBitRect.top < mPipMediaRect.bottom) {
                                    isDownPipMedia = true;
                                } else {
                                    isDownPipMedia = false;
                                }
                            } else {
                                if (mBitRect.bottom > mMediaRect.top && mBitRect.top < mMediaRect.bottom && mBitRect.right > mMediaRect.left && mBitRect.left < mMediaRect.right) {
                                    isDownMedia = true;
                                } else {
                                    isDownMedia = false;
                                }
                            }
                            float dx = event.getX() - mDownX;
                            float dy = event.getY() - mDownY;
                            // Applies the total displacement since the anchor to the saved bounds,
                            // so the rect keeps its anchored size (150 px square) and does not
                            // drift from accumulated deltas.
                            mBitRect.set(downLeft + dx, downTop + dy, downRight + dx, downBottom + dy);
                            mAddRect.set(mBitRect.right - mBitAdd.getWidth() / 2, mBitRect.top - mBitAdd.getHeight() / 2, mBitRect.right + mBitAdd.getWidth() / 2, mBitRect.top + mBitAdd.getHeight() / 2);
                        }
                        invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancel drops the anchor but leaves isDragMedia set and the thumbnail
                        // where it was, so a new gesture has to cross the anchor and 10 px
                        // conditions again.
                        mDownX = -1;
                        isDown = false;
                        isMove = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        //未落在可放置区域时回归原始位置
                        mMoveEnd = false;
                        mDownX = -1;
                        isDown = false;
                        isDragMedia = false;
                        isMove = false;
                        if (mItemOnClickListener != null) {
                            // The main track takes priority: if isDownMedia and isDownPipMedia are
                            // both set, the item goes to the main track. After a hit, the
                            // thumbnail stays drawn at the drop point. With no listener set,
                            // neither a callback nor the snap-back runs.
                            if (isDownMedia) {
                                mItemOnClickListener.onUp(mItem, false);
                            } else if ((isDownPip || isDownPipMedia) && isDrawPip) {
                                mItemOnClickListener.onUp(mItem, true);
                            } else {
                                mNext = 10;
                                mNarrowL = mBitRect.left;
                                mNarrowT = mBitRect.top;
                                // Total distance back to the origin, split into ten equal steps;
                                // for a drop at left 400 with origin x 100, slideW is 300 and
                                // mNarrowW is 30.
                                slideW = mBitRect.left - mOrigin[0];
                                slideH = mBitRect.top - mOrigin[1];
                                mNarrowW = slideW / 10;
                                mNarrowH = slideH / 10;
                                // Drops any pending enlarge or earlier snap-back steps, so that
                                // only one animation writes mBitRect.
                                mHandler.removeMessages(ENLARGE);
                                mHandler.removeMessages(NARROW);
                                mHandler.sendEmptyMessage(NARROW);
                                return false;
                            }
                        }
                        invalidate();
                        return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called with the dragged item and whether it went to PiP after a successful drop, or with
     * null and false once a missed drop has snapped back.
     */
    public interface ItemOnClickListener {
        void onUp(ImageItem item, boolean isDownPip);
    }

    /**
     * Does not invalidate; the new layout and the zone rects used for hit-testing take effect at
     * the next onDraw.
     */
    public void setDrawPip(boolean drawPip) {
        isDrawPip = drawPip;
    }

    public void setDragMedia(boolean dragMedia) {
        isDragMedia = dragMedia;
    }

    /**
     * Starts a drag for item from screen-space origin, which must hold at least two values (x,
     * y). setGalleryImageFetcher must have been called first. Drop flags are reset so the previous
     * drag's result cannot leak into this one.
     */
    public void setItem(ImageItem item, int[] origin) {
        mOrigin = origin;
        expandW = 0;
        expandH = 0;
        isCanvasBit = false;
        isDownPip = false;
        isDownMedia = false;
        isDownPipMedia = false;
        isDragMedia = true;
        mItem = item;
        mBitWidth = 150;
        mBitHeight = 150;

        // BitmapFactory.decodeFile returns null for a missing or undecodable file; onDraw then
        // skips the thumbnail, but the drag and the drops still work on mBitRect.
        mBitmap = BitmapFactory.decodeFile(mGifVideoThumbnail.getImageCacheFilePath(item.image.getDataPath()));
        mHandler.removeMessages(ENLARGE);
        mHandler.sendEmptyMessage(ENLARGE);
        // Starts from a 130 px square at the origin; each ENLARGE step rebuilds the rect from
        // mOrigin, so the order relative to the posted message does not matter.
        mBitRect.set(mOrigin[0], mOrigin[1], mOrigin[0] + 130, mOrigin[1] + 130);
    }

    public void setGalleryImageFetcher(GalleryImageFetcher GifVideoThumbnail) {
        mGifVideoThumbnail = GifVideoThumbnail;
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }

    public void setPipMediaRect(int left, int top, int width, int height) {
        // Converts width and height into right and bottom; the values are compared directly with
        // mBitRect, so they must be in this view's coordinates.
        mPipMediaRect.set(left, top, left + width, top + height);
    }
}
