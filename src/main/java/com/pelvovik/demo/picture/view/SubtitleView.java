/*
 * Draws freehand doodles and movable text captions over a cropped image preview, and turns touches
 * into edits of both. Strokes are stored in original-image pixels and caption centers as fractions
 * of the image. Each onDraw maps both into view space through the crop rectangle: strokes are
 * replayed into a full-size bitmap that is cropped and scaled to the view width, then captions are
 * wrapped, measured and drawn, and their on-screen boxes are rebuilt into mRects. mType picks the
 * touch path. Doodle mode builds a path, while text mode hit-tests mRects from the last draw to
 * select, move, rotate, scale or delete captions. mIndex must index both mSubtitleInfos and
 * mRects, and setInfos must run before drawing because it supplies the crop and the original size.
 */
package com.pelvovik.demo.picture.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.picture.model.DoodleInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦/字幕/表情预览
 */
public class SubtitleView extends View {

    /**
     * 最长长度
     */
    private float mMaxEmoji = 0;
    /**
     * 表情整体是否移动
     */
    private boolean mIsMove = false;
    /**
     * 是否删除表情
     */
    private boolean mIsDelete = false;
    /**
     * 表情是否旋转
     */
    private boolean mIsControl = false;
    /**
     * Set once the finger travels more than 10 px from the down point or the 1 s long-press
     * runnable fires; while set, the ACTION_UP tap actions in onTouchText are skipped.
     */
    private boolean mMoved = false;
    /**
     * Angle of the selected caption, read at each rotate-handle move; the new angle is this plus
     * mTempAngle.
     */
    private float mAngle = 0;
    /**
     * Last touch point, in view pixels, that was added to the doodle path; ACTION_MOVE compares
     * against it to skip small moves.
     */
    private float mLastX;       //保存的坐标信息
    private float mLastY;
    /**
     * Point of the current event in onTouchDoodle, but of the down event in judgeSelect and
     * judgeStatue, where the rotate handler measures its starting distance from the caption
     * center.
     */
    private float mDownX;
    private float mDownY;
    /**
     * True during the lock period after a rotation snapped to a multiple of 90 degrees; while
     * true, moves neither rotate nor resize the caption unless the lock is broken.
     */
    private boolean mCorrectAngle = false;


    /**
     * Size of the rotate handle bitmap, used for both the rotate and the delete handle boxes.
     */
    private int mBitmapW;
    private int mBitmapH;
    /**
     * 字幕的相关信息
     */
    private ArrayList<SubtitleInfo> mSubtitleInfos = new ArrayList<>();
    /**
     * On-screen box of each caption from the last onDraw, unrotated and in the same order as
     * mSubtitleInfos; the hit tests read it.
     */
    private ArrayList<RectF> mRects = new ArrayList<>();
    /**
     * Position of the selected caption, or -1 for none; drawFrame and judgeStatue check it against
     * the list size before use.
     */
    private int mIndex;
    /**
     * Wrapped lines of the caption being drawn, refilled by onDraw for each caption before
     * drawText reads it.
     */
    private List<String> mShowText = new ArrayList<>();
    /**
     * Reference-size text paint; drawText reaches each caption's real size by scaling the canvas,
     * not by changing this paint's size.
     */
    private Paint mTextPaint = new Paint();
    private Paint mFramePaint = new Paint();
    /**
     * 文字区域
     */
    private RectF mTextRect = new RectF();
    /**
     * 文字缩放
     */
    private RectF mDstRect = new RectF();
    /**
     * 文字bitmap获取
     */
    private Rect mTempRect = new Rect();
    private Bitmap mRotationImgBtn = null;
    private Bitmap mDeleteBitmap = null;
    /**
     * Handle boxes in the selected caption's unrotated frame, written by drawFrame and hit-tested
     * by judgeStatue on the next down event.
     */
    private RectF mRotationRectF = new RectF();
    private RectF mDelRectF = new RectF();
    /**
     * 界面显示类型
     */
    private int mType = TYPE_DOODLE;
    /**
     * 是否编辑字幕
     */
    private boolean mIsEditing = false;
    /**
     * 表情监听
     */
    private OnSubtitleListener mListener;
    /**
     * 画笔属性
     */
    private Paint mCurrentPaint;
    /**
     * 底层的bitmap
     */
    private Bitmap mDrawBit;
    /**
     * Stroke in progress, in original-image pixels; it is null between strokes, so drawDoodle then
     * draws only the stored strokes.
     */
    private Path mPath;
    /**
     * 原始图片宽
     */
    private int mOriginalW;
    /**
     * 原始图片高
     */
    private int mOriginalH;
    /**
     * 裁剪区域
     */
    private RectF mCropRectF;
    /**
     * 图片涂鸦的信息
     */
    private ArrayList<DoodleInfo> mDoodleInfos = new ArrayList<>();
    /**
     * Redo stack: revoke pushes onto it, reduction pops from it, and finishing a new stroke clears
     * it.
     */
    private ArrayList<DoodleInfo> mDoodleRevokeInfos = new ArrayList<>();
    /**
     * Doodle settings read by initPaint at the start of each stroke, so changes affect only later
     * strokes.
     */
    private int mDoodleColor = Color.BLACK;
    private int mDoodleAlpha = 255;
    private float mDoodleWidth = 5;
    private Paint mEraserPaint;
    /**
     * Chooses the eraser paint for the stroke in progress and for the stroke saved on ACTION_UP.
     */
    private boolean mIsEraser = false;
    /**
     * Reported by isChange; set by strokes, undo, redo and caption add, re-insert or delete, and
     * cleared only by setInfos.
     */
    private boolean mIsChange = false;
    /**
     * Used to reach the vibrator service when a rotation snaps.
     */
    private Context mContext;

    /**
     * init loads the handle bitmaps and paints, but the crop and image size stay unset until
     * setInfos.
     */
    public SubtitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Finds, by stepping the text size up 1 px at a time from 1, the largest whole size at which
     * content in the caption's bold and italic style measures narrower than width. Example: if
     * size 20 measures 98 px and size 21 measures 103 px for width 100, the loop stops at 21 and
     * the method returns 20; a width already reached at size 1 returns 0.
     */
    public static float adjustTvTextSize(SubtitleInfo subtitleInfo, float width, String content) {
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        // Maps the two style flags to one of four typefaces; drawText uses the same mapping, so
        // the measured and drawn widths agree.
        Typeface typeface = subtitleInfo.isBold() && subtitleInfo.isItalic() ?
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC) :
                subtitleInfo.isBold() && !subtitleInfo.isItalic() ?
                        Typeface.create(Typeface.DEFAULT, Typeface.BOLD) :
                        !subtitleInfo.isBold() && subtitleInfo.isItalic() ?
                                Typeface.create(Typeface.DEFAULT, Typeface.ITALIC) :
                                Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(typeface);
        paint.setTextSize(1);
        TextPaint textPaint = new TextPaint(paint);
        // 得到使用该paint写上text的时候,像素为多少
        float textSize = textPaint.getTextSize();
        // 因为我们不断设置字体大小让其来填充这个宽度,当宽度小于设定的宽度,我们则不断增大
        while (textPaint.measureText(content) < width) {
            textPaint.setTextSize(++textSize);
        }
        return textSize - 1;
    }

    /*
     * 计算旋转之后坐标点
     * @param pointF 要计算的坐标点
     * @param centerP 旋转中心坐标点
     * @param rotation 旋转角度
     * @return new PointF 新的坐标点，为原点经过旋转的点
     */
    private PointF calcNewPoint(PointF pointF, PointF centerP, float rotation) {
        // Standard 2D rotation about centerP after converting degrees to radians. With y pointing
        // down, positive angles turn clockwise on screen, as Canvas.rotate does. Example: (10, 0)
        // about (0, 0) by 90 gives (0, 10). Callers pass the negated caption angle to map a touch
        // into the caption's unrotated frame.
        rotation = (float) (rotation * Math.PI / 180);
        float cos = (float) Math.cos(rotation);
        float sin = (float) Math.sin(rotation);
        float x = (pointF.x - centerP.x) * cos - (pointF.y - centerP.y) * sin + centerP.x;
        float y = (pointF.x - centerP.x) * sin + (pointF.y - centerP.y) * cos + centerP.y;
        return new PointF(x, y);
    }

    /**
     * 绘制涂鸦内容
     *
     * @param canvas
     */
    private void drawDoodle(Canvas canvas) {
        canvas.save();
        // Strokes are replayed from scratch on every draw into a bitmap at full original size, so
        // the previous frame's bitmap is recycled first.
        if (mDrawBit != null && !mDrawBit.isRecycled()) {
            mDrawBit.recycle();
            mDrawBit = null;
        }
        mDrawBit = Bitmap.createBitmap(mOriginalW, mOriginalH, Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(mDrawBit);
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            DoodleInfo info = mDoodleInfos.get(i);
            // Stored strokes are drawn in order, so eraser strokes clear what earlier strokes
            // drew.
            drawCanvas.drawPath(info.getPath(), info.getPaint());
        }

        if (mPath != null) {
            drawCanvas.drawPath(mPath, mIsEraser ? mEraserPaint : mCurrentPaint);
        }

        // Crop values are fractions of the original size. Example: an original 2000 px wide with
        // crop left 0.25 and width 0.5 cuts a 1000 px wide region starting at x 500.
        int width = (int) (mOriginalW * mCropRectF.width());
        int height = (int) (mOriginalH * mCropRectF.height());
        Bitmap newBit = Bitmap.createBitmap(mDrawBit, (int) (mCropRectF.left * mOriginalW),
                (int) (mCropRectF.top * mOriginalH),
                width, height);

        // Fits the crop to the view width; the same factor is used for height, so the aspect ratio
        // is kept. Example: a 1000 px crop in a 500 px view gives 0.5.
        float scale = getWidth() / (newBit.getWidth() + 0.0f);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newB = Bitmap.createBitmap(newBit, 0, 0, newBit.getWidth(), newBit.getHeight(), matrix, false);
        if (newB != null) {
            canvas.drawBitmap(newB, 0, 0, null);
        }
        canvas.restore();
    }

    /**
     * 绘制字幕框
     *
     * @param canvas
     */
    private void drawFrame(Canvas canvas) {
        // Only the selected caption gets a frame; -1 or an out-of-range index draws nothing.
        if (mIndex < 0 || mIndex >= mSubtitleInfos.size()) {
            return;
        }

        SubtitleInfo info = mSubtitleInfos.get(mIndex);
        RectF rectF = mRects.get(mIndex);
        canvas.save();
        // Frame and handles are laid out in the caption's unrotated frame and turned with the
        // canvas, so mRotationRectF and mDelRectF stay unrotated for hit testing.
        canvas.rotate(info.getAngle(), rectF.centerX(), rectF.centerY());

        canvas.drawRoundRect(rectF, 0f, 0f, mFramePaint);
        // Rotate handle centered on the bottom-right corner.
        mRotationRectF.set(rectF.right - mBitmapW / 2f,
                rectF.bottom - mBitmapH / 2f,
                rectF.right + mBitmapW / 2f,
                rectF.bottom + mBitmapH / 2f);
        canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, null);
        // Delete handle centered on the top-left corner.
        mDelRectF.set(rectF.left - mBitmapW / 2f,
                rectF.top - mBitmapH / 2f,
                rectF.left + mBitmapW / 2f,
                rectF.top + mBitmapH / 2f);
        canvas.drawBitmap(mDeleteBitmap, null, mDelRectF, null);
        canvas.restore();
    }

    /**
     * 绘制文字
     *
     * @param canvas
     * @param subtitleInfo
     */
    private void drawText(Canvas canvas, SubtitleInfo subtitleInfo) {
        // An empty RectF is still added, so mRects keeps one entry per caption and its indexes
        // match mSubtitleInfos.
        if (mShowText == null || mShowText.size() <= 0) {
            mRects.add(new RectF());
            return;
        }
        // Caption size is stored in original-image pixels; this converts it to view pixels over
        // the visible crop and divides by the reference paint size. Example: size 40, a 500 px
        // view, crop width 1 and original width 2000 give 10 view px and a scale of 1.0.
        float scaleS = subtitleInfo.getSize() * getWidth() /
                (mCropRectF.width() * mOriginalW) /
                mTextPaint.getTextSize();

        // mMaxEmoji caps the drawn size in view pixels; a value of 0 or less disables the cap.
        if (mMaxEmoji > 0 && (scaleS * mTextPaint.getTextSize()) >= mMaxEmoji) {
            scaleS = mMaxEmoji / mTextPaint.getTextSize();
        }
        mTextPaint.setColor(subtitleInfo.getColor());
        Typeface typeface = subtitleInfo.isBold() && subtitleInfo.isItalic() ?
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC) :
                subtitleInfo.isBold() && !subtitleInfo.isItalic() ?
                        Typeface.create(Typeface.DEFAULT, Typeface.BOLD) :
                        !subtitleInfo.isBold() && subtitleInfo.isItalic() ?
                                Typeface.create(Typeface.DEFAULT, Typeface.ITALIC) :
                                Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        mTextPaint.setTypeface(typeface);

        // The box is built at the reference size from the origin, then moved and scaled.
        mTextRect.set(0, 0, 0, 0);

        Paint.FontMetricsInt fontInt = mTextPaint.getFontMetricsInt();
        // Full line height from the font metrics, used as the minimum row height so short or empty
        // lines still get a full row.
        int height = Math.abs(fontInt.top) + Math.abs(fontInt.bottom);

        for (int i = 0; i < mShowText.size(); i++) {
            String text = mShowText.get(i);
            mTextPaint.getTextBounds(text, 0, text.length(), mTempRect);
            int maxHeight = Math.max(height, mTempRect.height());
            // An empty line reports empty bounds; this gives it zero width and the font height.
            if (mTempRect.height() <= 0) {
                mTempRect.set(0, 0, 0, maxHeight);
            }
            rectAddV(mTextRect, mTempRect, FRAME_PADDING, height);
        }

        // Converts the caption's center from image fractions to view pixels through the crop, then
        // shifts by half the box. Example: center 0.5 with crop left 0.25 and width 0.5 in a 500
        // px view gives (0.5 - 0.25) * 500 / 0.5 = 250.
        int x = (int) (((subtitleInfo.getCenterX() - mCropRectF.left) * getWidth() / mCropRectF.width()) - mTextRect.width() / 2f);
        int y = (int) (((subtitleInfo.getCenterY() - mCropRectF.top) * getHeight() / mCropRectF.height()) - mTextRect.height() / 2f);

        mTextRect.offset(x, y);

        mTextRect.set(mTextRect.left, mTextRect.top, mTextRect.right, mTextRect.bottom);

        mMatrix.reset();
        // The stored box is the scaled text box widened by FRAME_PADDING on each side and left
        // unrotated; the angle is applied separately in drawFrame and in the hit tests.
        mMatrix.postScale(scaleS, scaleS, mTextRect.centerX(), mTextRect.centerY());
        mMatrix.mapRect(mDstRect, mTextRect);
        mDstRect.set(mDstRect.left-FRAME_PADDING,
                mDstRect.top,
                mDstRect.right+FRAME_PADDING,
                mDstRect.bottom);
        mRects.add(new RectF(mDstRect));

        // Separate layer, so the rotate and scale below apply only to this caption and are undone
        // by restoreToCount.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), mTextPaint, Canvas.ALL_SAVE_FLAG);
        mMatrix.reset();
        // Rotation and scale both pivot on the unscaled box center, so the text stays centered on
        // mDstRect.
        mMatrix.postRotate(subtitleInfo.getAngle(), mTextRect.centerX(), mTextRect.centerY());
        mMatrix.postScale(scaleS, scaleS, mTextRect.centerX(), mTextRect.centerY());
        canvas.concat(mMatrix);

        // Offset from a row's vertical middle to its baseline. Font metrics give top as a negative
        // value, so top -20 and bottom 5 give a height of 25 and an offset of 7.5.
        float fontHeight = height / 2f - fontInt.bottom;
        // Rows share the box height equally, padding included; each line is centered horizontally
        // because the paint aligns CENTER.
        float rowHeight = (mTextRect.height() / (mShowText.size() + 0f));

        float offy = rowHeight / 2f + mTextRect.top + fontHeight;
        for (int i = 0; i < mShowText.size(); i++) {
            canvas.drawText(mShowText.get(i), mTextRect.centerX(), offy, mTextPaint);
            offy += rowHeight;
        }
        canvas.restoreToCount(count);
    }

    /**
     * Scratch matrix, reset before each use in drawText.
     */
    private Matrix mMatrix = new Matrix();

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        // Reference size: drawText scales the canvas by the caption size divided by this value.
        mTextPaint.setTextSize(10);

        mFramePaint.setColor(0xFF03A9F4);
        mFramePaint.setStrokeWidth(3);
        // Dash pattern of 5 px on, 3 px off.
        mFramePaint.setPathEffect(new DashPathEffect(new float[]{5, 3}, 0));
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);

        mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller_new);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        // Both handles are sized from the rotate bitmap.
        mBitmapW = mRotationImgBtn.getWidth();
        mBitmapH = mRotationImgBtn.getHeight();
        mEraserPaint = new Paint();
        // With DST_IN, the destination is multiplied by the stroke's alpha of zero, so eraser
        // strokes turn the doodle bitmap transparent where they pass.
        mEraserPaint.setAlpha(0);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setDither(true);
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // Fixed eraser width, independent of setDoodleWidth.
        mEraserPaint.setStrokeWidth(20);
    }

    /**
     * Builds a fresh paint for each stroke, so a stored stroke keeps its color, width and alpha
     * after the settings change.
     */
    private Paint initPaint() {
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setColor(mDoodleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mDoodleWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Set after setColor, so mDoodleAlpha overrides the color's own alpha byte.
        paint.setAlpha(mDoodleAlpha);
        return paint;
    }

    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    private final int DOUBLE_TAP_TIMEOUT = 200;

    /**
     * A double tap needs at most 200 ms and under 100 px between the events; comparing squared
     * distances avoids a square root. Example: 60 px across and 80 px down gives 10000, which is
     * not below 100 * 100, so it is rejected.
     */
    private boolean isDoubleTap(MotionEvent priorEvent, MotionEvent currentEvent) {
        long timeDelta = currentEvent.getEventTime() - priorEvent.getEventTime();
        if (timeDelta > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        int deltaX = (int) priorEvent.getX() - (int) currentEvent.getX();
        int deltaY = (int) priorEvent.getY() - (int) currentEvent.getY();
        int slopSquare = 100 * 100;
        return (deltaX * deltaX + deltaY * deltaY < slopSquare);
    }

    /**
     * Selects the first caption whose box from the last draw contains the touch, after turning the
     * touch back by that caption's angle. Edges do not count, and a miss leaves mIndex unchanged.
     */
    private void judgeSelect(MotionEvent motionEvent) {
        mDownX = motionEvent.getX();
        mDownY = motionEvent.getY();
        for (int i = 0; i < mSubtitleInfos.size(); i++) {
            SubtitleInfo info = mSubtitleInfos.get(i);
            RectF rectF = mRects.get(i);
            PointF before = calcNewPoint(new PointF(mDownX, mDownY),
                    new PointF(rectF.centerX(), rectF.centerY()),
                    -info.getAngle());
            if (before.x > rectF.left && before.x < rectF.right) {
                if (before.y > rectF.top && before.y < rectF.bottom) {
                    mIndex = i;
                    return;
                }
            }
        }
    }

    private RectF mCurrentRect;

    /**
     * Classifies a down event on the selected caption as delete, rotate-and-scale or move; with
     * nothing selected, all three flags stay false.
     */
    private void judgeStatue(MotionEvent motionEvent) {
        mDownX = motionEvent.getX();
        mDownY = motionEvent.getY();
        mIsMove = false;
        mIsDelete = false;
        mIsControl = false;
        mDis = 0;
        mTempAngle = 0;
        if (mIndex < 0 || mIndex >= mSubtitleInfos.size()) {     //不带边框
            return;
        }

        SubtitleInfo info = mSubtitleInfos.get(mIndex);
        RectF rectF = mRects.get(mIndex);
        // Snapshot of the box at touch down; resizing scales from this width, not from the box
        // being redrawn during the drag.
        mCurrentRect = new RectF(rectF);
        PointF before = calcNewPoint(new PointF(mDownX, mDownY),
                new PointF(rectF.centerX(), rectF.centerY()),
                -info.getAngle());
        // Handle boxes come from the last drawFrame, with 20 px of slack. The outer test spans
        // from the delete handle's top-left to the rotate handle's bottom-right. Inside it, points
        // near the top-left handle delete, points near the bottom-right handle rotate, and the
        // rest move.
        int round = 20;
        if (before.x > mDelRectF.left - round && before.x < mRotationRectF.right + round) {
            if (before.y > mDelRectF.top - round && before.y < mRotationRectF.bottom + round) {
                if (before.x < mDelRectF.right + round && before.y < mDelRectF.bottom + round) {
                    mIsDelete = true;
                } else {
                    if (before.x > mRotationRectF.left - round &&
                            before.y > mRotationRectF.top - round) {
                        mIsControl = true;
                    } else {
                        mIsMove = true;
                    }
                }
            }
        }
    }

    /**
     * Touch points are in view pixels; each path point is mapped to original-image pixels as
     * originalW * (x * crop width / view width + crop left). Example: x 250 in a 500 px view, with
     * crop left 0.25, width 0.5 and original width 2000, gives 2000 * (0.25 + 0.25) = 1000.
     */
    private boolean onTouchDoodle(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != mListener) {
                    mListener.onDown();
                }
                // A new path and paint per stroke; the paint captures the current color, width and
                // alpha.
                mPath = new Path();
                mCurrentPaint = initPaint();
                mPath.moveTo(mOriginalW * (mDownX * mCropRectF.width() / getWidth() + mCropRectF.left),
                        mOriginalH * (mDownY * mCropRectF.height() / getHeight() + mCropRectF.top));
                mLastX = mDownX;
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (null != mListener) {
                    mListener.onUp();
                }
                // A new stroke invalidates redo.
                mDoodleRevokeInfos.clear();
                mPath.lineTo(mOriginalW * (mLastX * mCropRectF.width() / getWidth() + mCropRectF.left),
                        mOriginalH * (mLastY * mCropRectF.height() / getHeight() + mCropRectF.top));
                // Copies of the path and paint are stored, so the saved stroke stays independent
                // of mPath, which is set to null next.
                mDoodleInfos.add(new DoodleInfo(new Path(mPath), new Paint(mIsEraser ? mEraserPaint : mCurrentPaint)));
                mPath = null;
                mIsChange = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (null != mListener) {
                    mListener.onMove();
                }
                // Moves of 5 px or less on both axes are dropped. Otherwise the last point becomes
                // the curve's control point and the midpoint to the new point becomes its end
                // point, which smooths the line.
                if ((Math.abs(mLastX - mDownX) > 5) || (Math.abs(mLastY - mDownY) > 5)) {
                    mPath.quadTo(mOriginalW * (mLastX * mCropRectF.width() / getWidth() + mCropRectF.left),
                            mOriginalH * (mLastY * mCropRectF.height() / getHeight() + mCropRectF.top),
                            mOriginalW * ((mDownX + mLastX) / 2 * mCropRectF.width() / getWidth() + mCropRectF.left),
                            mOriginalH * ((mDownY + mLastY) / 2 * mCropRectF.height() / getHeight() + mCropRectF.top));
                    mLastX = mDownX;
                    mLastY = mDownY;
                }
                break;
        }
        invalidate();
        return true;
    }

    private PointF prePointF = new PointF(0, 0);
    /**
     * Fires 1 s after a down event and marks the gesture as moved, so releasing after a long hold
     * is not treated as a tap.
     */
    private Runnable onLongListener = new Runnable() {
        @Override
        public void run() {
            mMoved = true;
        }
    };
    /**
     * mDis is the scale ratio frozen when a rotation snaps; mTempAngle gathers rotation in degrees
     * since the angle was last applied.
     */
    private float mDis = 0;
    private float mTempAngle = 0;

    private boolean onTouchText(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mCorrectAngle = false;
                prePointF.set(ev.getX(), ev.getY());
                judgeStatue(ev);
                // Restarts the long-press timer for this gesture.
                removeCallbacks(onLongListener);
                postDelayed(onLongListener, 1000);
                // A double tap is checked only when the down is not on the selected caption's box
                // or handles, and only after an earlier tap stored mPreviousUpEvent.
                if (!mIsMove && !mIsDelete && !mIsControl &&
                        mPreviousUpEvent != null && mCurrentDownEvent != null) {
                    if (isDoubleTap(mPreviousUpEvent, ev)) {
                        if (mListener != null) {
                            mListener.onDouble();
                        }
                    }
                }
                mCurrentDownEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // With a caption selected, a still tap acts by zone. Delete removes the caption. A
                // tap on the body hands a copy and its position to the listener and takes the
                // caption out of the list until setSubInfos puts it back. A tap on the rotate
                // handle does nothing, and a tap elsewhere tries to select another caption.
                if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
                    if (!mMoved) {
                        if (mIsDelete) {
                            mSubtitleInfos.remove(mIndex);
                            mIndex = -1;
                            mIsChange = true;
                        } else if (mIsMove) {
                            if (mListener != null) {
                                SubtitleInfo info = mSubtitleInfos.remove(mIndex);
                                mListener.onEdit(new SubtitleInfo(info), mIndex);
                                // While editing, onTouchEvent ignores text touches.
                                mIsEditing = true;
                                mIndex = -1;
                            }
                        } else if (!mIsControl) {
                            mIndex = -1;
                            judgeSelect(ev);
                        }
                    }
                } else {
                    if (!mMoved) {
                        judgeSelect(ev);
                        // Only taps that end without a selection are kept for double-tap
                        // detection.
                        mPreviousUpEvent = MotionEvent.obtain(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {
                    // Drag delta since the previous event, converted from view pixels to image
                    // fractions. Example: 50 px in a 500 px view with crop width 0.5 moves the
                    // center by 0.05.
                    float dx = ev.getX() - prePointF.x;
                    float dy = ev.getY() - prePointF.y;
                    if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
                        SubtitleInfo subtitleInfo = mSubtitleInfos.get(mIndex);
                        subtitleInfo.setCenterX(subtitleInfo.getCenterX() +
                                (dx * mCropRectF.width() / getWidth()));
                        subtitleInfo.setCenterY(subtitleInfo.getCenterY() +
                                (dy * mCropRectF.height() / getHeight()));
                        mSubtitleInfos.set(mIndex, subtitleInfo);
                    }
                } else if (mIsControl) {
                    mAngle = mSubtitleInfos.get(mIndex).getAngle();
                    SubtitleInfo info = mSubtitleInfos.get(mIndex);
                    RectF rectF = mRects.get(mIndex);
                    // Scale ratio relative to the down point's distance from the center. Example:
                    // a down point 100 px away and a current point 150 px away give 0.5, so the
                    // box targets 1.5 times its starting width.
                    double downDistance = Math.sqrt(Math.pow(mDownX - rectF.centerX(), 2) + Math.pow(mDownY - rectF.centerY(), 2));
                    double distance = Math.sqrt(Math.pow(ev.getX() - rectF.centerX(), 2) + Math.pow(ev.getY() - rectF.centerY(), 2));
                    float dis = (float) ((distance - downDistance) / downDistance);

                    // While snapped, a scale change beyond 0.3 breaks the lock; smaller changes
                    // are replaced by the ratio frozen at snap time.
                    if (mCorrectAngle) {
                        if (Math.abs(dis) > 0.3) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        } else {
                            dis = mDis;
                        }
                    }
                    // Angle swept since the previous event, in degrees, taken from the two atan2
                    // directions about the center.
                    float a1 = (float) Math.atan2(ev.getY() - rectF.centerY(), ev.getX() - rectF.centerX());
                    float a2 = (float) Math.atan2(prePointF.y - rectF.centerY(), prePointF.x - rectF.centerX());
                    float da = (float) ((a1 - a2) * 180 / Math.PI);
                    mTempAngle += da;
                    float curAngle = mAngle + mTempAngle;

                    // Turning more than 10 degrees away while snapped also breaks the lock.
                    if (mCorrectAngle && Math.abs(mTempAngle) > 10) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }
                    boolean isCorrect = false;
                    // Snapping happens only when the angle was not already within 5 degrees of a
                    // multiple of 90 and the new angle is. Java's % keeps the sign of the
                    // dividend, hence the absolute values.
                    if (!mCorrectAngle && Math.abs(mAngle % 90) >= 5 && Math.abs(mAngle % 90) <= 85) {
                        if (Math.abs(curAngle % 90) < 5 || Math.abs(curAngle % 90) > 85) {
                            isCorrect = true;
                        }
                    }
                    if (isCorrect) {
                        // Rounds to the nearest multiple of 90. Examples: 88 becomes 90, 183
                        // becomes 180, -3 becomes 0 and -87 becomes -90.
                        if (curAngle > 0) {
                            if (curAngle % 90 < 5) {
                                curAngle = (int) (curAngle / 90) * 90;
                            } else if (curAngle % 90 > 85) {
                                curAngle = (int) (curAngle / 90) * 90 + 90;
                            }
                        } else {
                            if (curAngle % 90 > -5) {
                                curAngle = (int) (curAngle / 90) * 90;
                            } else if (curAngle % 90 < -85) {
                                curAngle = (int) (curAngle / 90) * 90 - 90;
                            }
                        }

                        // A 40 ms vibration signals the snap.
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(40, -1));
                            } else {
                                vibrator.vibrate(40);
                            }
                        }
                        mCorrectAngle = true;
                        mDis = dis;
                        // The lock lasts up to 500 ms; mHandler clears it when MSG_ANGLE arrives.
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        // The target width is the starting width times (ratio + 1), minus 20 px.
                        // The font is fitted to at most the first 12 characters, the width of one
                        // wrapped line, and converted from view pixels back to original-image
                        // pixels. Example: a fitted 10 px with original width 2000, crop width 1
                        // and a 500 px view gives 40.
                        float size = mCurrentRect.width() * (dis + 1) - 20;
                        String text = info.getContent();
                        String wc = text.length() > 12 ? text.substring(0, 12) : text;
                        float textSize = adjustTvTextSize(info, size, wc) * mOriginalW * mCropRectF.width() / getWidth();
                        info.setSize(textSize);
                        info.setAngle(curAngle);
                        // The gathered rotation is now part of the stored angle, so the
                        // accumulator restarts.
                        mTempAngle = 0;
                        mSubtitleInfos.set(mIndex, info);
                    }
                    // Unlocked moves apply size and angle directly; locked moves leave the caption
                    // unchanged.
                    if (!mCorrectAngle) {
                        float size = mCurrentRect.width() * (dis + 1) - 20;
                        String text = info.getContent();
                        String wc = text.length() > 12 ? text.substring(0, 12) : text;
                        float textSize = adjustTvTextSize(info, size, wc) * mOriginalW * mCropRectF.width() / getWidth();
                        info.setSize(textSize);
                        info.setAngle(curAngle);
                        mTempAngle = 0;
                        mSubtitleInfos.set(mIndex, info);
                    }
                }
                // The previous point advances on every move, for both dragging and rotating.
                prePointF.set(ev.getX(), ev.getY());
                // Passing 10 px on either axis turns the gesture into a drag, so no tap action
                // runs on release.
                if (!mMoved && (Math.abs(ev.getX() - mDownX) > 10 || Math.abs(ev.getY() - mDownY) > 10)) {
                    mMoved = true;
                }
                break;
        }
        invalidate();
        return true;
    }

    private static final int MSG_ANGLE = 101;

    /**
     * Clears the snap lock when MSG_ANGLE arrives; returning false leaves the message to the
     * Handler's own handleMessage as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_ANGLE) {
                mCorrectAngle = false;
            }
            return false;
        }
    });

    /**
     * 画布长高相加
     *
     * @param dstRect
     * @param lineRect
     */
    private void rectAddV(RectF dstRect, Rect lineRect, int padding, int fontHeight) {
        if (dstRect != null && lineRect != null) {
            float left = dstRect.left;
            float top = dstRect.top;
            float right = dstRect.right;
            float bottom = dstRect.bottom;
            if (dstRect.width() <= lineRect.width()) {
                right = left + lineRect.width();
            }
            bottom += (padding + Math.max(lineRect.height(), fontHeight));
            dstRect.set(left, top, right, bottom);
        }
    }

    /**
     * Appends a caption, selects it and leaves editing mode, so touches reach it again.
     */
    public void addSub(SubtitleInfo subtitleInfo) {
        mSubtitleInfos.add(subtitleInfo);
        mIndex = mSubtitleInfos.size() - 1;
        mIsEditing = false;
        mIsChange = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDoodle(canvas);
        if (mSubtitleInfos != null && mSubtitleInfos.size() > 0) {
            // Boxes are rebuilt on every draw, in caption order.
            mRects.clear();
            for (SubtitleInfo subtitleInfo : mSubtitleInfos) {
                mShowText.clear();
                String text = subtitleInfo.getContent();
                String[] lines = text.split("\n");
                for (String line : lines) {
                    // Wraps each line into chunks of 12 characters. Example: a 30-character line
                    // gives chunks of 12, 12 and 6, and a 12-character line gives one chunk.
                    if (line.length() < 12) {
                        mShowText.add(line);
                    } else {
                        int childSize = line.length() / 12;
                        for (int i = 0; i < childSize; i++) {
                            mShowText.add(line.substring(i * 12, (i + 1) * 12));
                        }
                        if (line.length() % 12 != 0) {
                            mShowText.add(line.substring(childSize * 12));
                        }
                    }
                }
                drawText(canvas, subtitleInfo);
            }
            // The frame is drawn last, so it sits above all captions.
            drawFrame(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while a caption is being edited or when more
        // than one finger is down; TYPE_INITIAL handles nothing either.
        if ((mType == TYPE_TEXT && mIsEditing) || event.getPointerCount() > 1) {
            return false;
        }
        if (mType == TYPE_TEXT) {
            return onTouchText(event);
        } else if (mType == TYPE_DOODLE) {
            return onTouchDoodle(event);
        }
        return false;
    }

    /**
     * Releases the doodle strokes and drops both lists and any pending messages. Afterwards the
     * lists are null, so the view must not draw, reset or load again.
     */
    public void recycler() {
        //图层删除
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            DoodleInfo info = mDoodleInfos.get(i);
            info.recycle();
        }
        mDoodleInfos.clear();
        mDoodleInfos = null;
        mSubtitleInfos.clear();
        mSubtitleInfos = null;

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 还原涂鸦
     */
    public void reduction() {
        // Redo: moves the most recently undone stroke back onto the stroke list.
        if (mDoodleRevokeInfos.size() > 0) {
            mIsChange = true;
            mDoodleInfos.add(mDoodleRevokeInfos.remove(mDoodleRevokeInfos.size() - 1));
            invalidate();
        }
    }

    /**
     * 重置涂鸦
     */
    public void reset() {
        //图层删除
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            DoodleInfo info = mDoodleInfos.get(i);
            info.recycle();
        }
        // Clears strokes and captions but keeps mIndex; the range check in drawFrame then draws no
        // frame.
        mDoodleInfos.clear();
        mSubtitleInfos.clear();

        mHandler.removeMessages(MSG_ANGLE);

        invalidate();
    }

    /**
     * 撤销涂鸦
     */
    public void revoke() {
        // Undo: moves the last stroke onto the redo stack.
        if (mDoodleInfos.size() > 0) {
            mIsChange = true;
            mDoodleRevokeInfos.add(mDoodleInfos.remove(mDoodleInfos.size() - 1));
            invalidate();
        }
    }

    /**
     * 设置涂鸦颜色
     *
     * @param doodleColor
     */
    public void setDoodleColor(int doodleColor) {
        this.mDoodleColor = doodleColor;
        // Picking a color leaves eraser mode.
        setEraser(false);
    }

    /**
     * 设置是否编辑文字
     *
     * @param editing
     */
    public void setEditing(boolean editing) {
        // Switches to text mode; entering editing also clears the selection.
        mIsEditing = editing;
        mType = TYPE_TEXT;
        if (editing && mIndex != -1) {
            mIndex = -1;
            invalidate();
        }
    }

    /**
     * 初始化字幕的相关信息
     *
     * @param editDataModel
     */
    public void setInfos(EditDataModel editDataModel) {
        // Loads a fresh state from the model: the selection is cleared, the mode returns to
        // doodle, and the loaded state does not count as a change.
        mSubtitleInfos.clear();
        mDoodleInfos.clear();
        mDoodleRevokeInfos.clear();
        mIsEditing = false;
        mIndex = -1;
        mType = TYPE_DOODLE;
        // The crop is copied, so later changes to the model's rect do not reach the view.
        mCropRectF = new RectF(editDataModel.getCrop());
        mOriginalW = editDataModel.getOriginalW();
        mOriginalH = editDataModel.getOriginalH();

        ArrayList<SubtitleInfo> subtitleInfos = editDataModel.getSubtitleInfos();
        if (subtitleInfos != null && subtitleInfos.size() > 0) {
            // The caption objects are shared with the model's list, so moving or rotating one here
            // also changes the model's object.
            mSubtitleInfos.addAll(subtitleInfos);
        }
        ArrayList<DoodleInfo> doodleInfos = editDataModel.getDoodleInfos();
        if (doodleInfos != null && doodleInfos.size() > 0) {
            // Copies: reset() clears the view's doodles, which must not clear the model's.
            for (DoodleInfo info : doodleInfos) {
                mDoodleInfos.add(info.copy());
            }
        }
        mIsChange = false;
        invalidate();
    }


    public void setSubInfos(SubtitleInfo subtitleInfo, int index) {
        // Puts an edited caption back at its old position, pairing with onEdit, and selects it;
        // the index must be within 0 to the list size.
        mSubtitleInfos.add(index, subtitleInfo);
        mIndex = index;
        mIsEditing = false;
        mIsChange = true;
        invalidate();
    }

    /**
     * 设置显示的类型
     *
     * @param type
     */
    public void setType(@OperatingType int type) {
        // Changing mode clears the selection.
        mType = type;
        mIndex = -1;
        invalidate();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<DoodleInfo> getDoodleInfos() {
        return mDoodleInfos;
    }

    public ArrayList<SubtitleInfo> getSubtitleInfos() {
        return mSubtitleInfos;
    }

    public int getType() {
        return mType;
    }

    /**
     * 是否有修改
     *
     * @return
     */
    public boolean isChange() {
        return mIsChange;
    }

    /**
     * 涂鸦透明度
     */
    public void setDoodleAlpha(float progress) {
        // Progress from 0 to 1 maps to 0 to 255, truncated, so 0.5 gives 127.
        this.mDoodleAlpha = (int) (progress * 255);
    }

    /**
     * 设置涂鸦大小
     */
    public void setDoodleWidth(float progress) {
        // Progress from 0 to 1 maps to 0 to 30 px, so 0.5 gives 15.
        this.mDoodleWidth = progress * DOODLE_MAX_WIDTH;
    }

    public void setEraser(boolean eraser) {
        mIsEraser = eraser;
    }

    public void setListener(OnSubtitleListener listener) {
        this.mListener = listener;
    }

    /**
     * Cap in view pixels on a caption's drawn text size; 0 turns it off.
     */
    public void setMaxEmoji(float maxEmoji) {
        mMaxEmoji = maxEmoji;
    }

    /**
     * Values for setType; only TYPE_TEXT and TYPE_DOODLE handle touches.
     */
    public static final int TYPE_INITIAL = 0;
    public static final int TYPE_DOODLE = 1;
    public static final int TYPE_TEXT = 2;
    /**
     * Stroke width at progress 1.
     */
    public static final int DOODLE_MAX_WIDTH = 30;
    /**
     * Space added under each text line and on both sides of a caption box.
     */
    public static final int FRAME_PADDING = 10;

    /**
     * Lint restricts setType arguments to the three TYPE_ values.
     */
    @IntDef({TYPE_INITIAL, TYPE_DOODLE, TYPE_TEXT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperatingType {
    }

    /**
     * onDown, onMove and onUp follow doodle strokes, onDouble reports a double tap in text mode,
     * and onEdit hands over a removed caption copy with its position for setSubInfos.
     */
    public interface OnSubtitleListener {
        void onDown();

        void onMove();

        void onUp();

        void onDouble();

        void onEdit(SubtitleInfo subtitleInfo, int index);
    }
}
