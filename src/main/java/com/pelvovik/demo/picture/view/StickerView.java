/*
 * Draws a list of sticker bitmaps over an edited picture and lets the user select, drag, delete,
 * rotate and scale one of them by touch. restoreStickers must run before the first draw, because
 * onDraw reads the crop rectangle and data model it sets to derive mScaleOriginal, the factor each
 * sticker matrix is built with. onTouch sorts each press through judgeStatue against the handle
 * rectangles that drawSicker last laid out. On move it edits the selected sticker's center, angle
 * or scale, and on release it decides tap selection or deletion. mStick holds the selected
 * sticker, and setFocusSticker keeps the focus flag on at most that one sticker.
 */
package com.pelvovik.demo.picture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.picture.model.StickerInfo;

import java.util.ArrayList;

public class StickerView extends View implements View.OnTouchListener {

    /**图片贴纸总数*/
    public static final int MAX_NUM = 50;

    /**
     * Copied from the data model; its width and height convert touch offsets in view pixels into
     * sticker center units.
     */
    private RectF mCropRectF;

    private EditDataModel mDataModel;

    private Context mContext;

    private ArrayList<StickerInfo> mStickerList = new ArrayList<>();

    private Paint mPaint;

    /**
     * Together with mRotationRectF, this is rewritten each time a focused sticker is drawn and
     * read by judgeStatue as a hit area, so it follows the last focused sticker drawn.
     */
    private Bitmap mDelBitmap = null;

    private RectF mDelBound = new RectF();

    private Bitmap mRotationImgBtn = null;
    private RectF mRotationRectF = new RectF();

    private StickerInfo mStick;

    /**
     * Set true only by addSticker and reset by restoreStickers; drags, rotations and deletions
     * leave it unchanged.
     */
    private boolean mIsChange = false; //是否改变

    /**
     * View pixels per original-image pixel, recomputed in every onDraw.
     */
    private float mScaleOriginal = 1f; //原尺寸缩放

    private float mDownX, mDownY;

    /**
     * Press classification flags set by judgeStatue; at most one of the three is true.
     */
    private boolean mIsMove = false;
    private boolean mIsDelete = false;
    private boolean mIsControl = false; //是否控制点

    /**
     * Becomes true once the finger travels more than 10 px or the press lasts 1000 ms; a release
     * with it true is not treated as a tap.
     */
    private boolean mMoved = false;
    private float mAngle = 0f; //默认0 控制点角度计算
    /**
     * True while a snapped angle is held; cleared by MSG_ANGLE after 500 ms, by more than 10
     * degrees of extra turn, or by a relative scale change above 0.3.
     */
    private boolean mCorrectAngle = false; //是否触发角度矫正 磁力吸附
    private PointF prePointF = new PointF(0, 0); //上一次触摸位置
    /**
     * Degrees turned since the angle was last applied; it keeps growing while the snap is held.
     */
    private float mTempAngle = 0f;
    /**
     * Relative scale at the moment of the snap, reused for as long as the snap is held.
     */
    private float mScale;

    /**
     * Sticker center in view pixels, captured at press; it is the pivot for rotation and scale.
     */
    private PointF mCenterPoint = new PointF();
    /**
     * Scale and center at press time; moves and scaling are applied relative to these, not to
     * values updated during the gesture.
     */
    private float mTempScale;
    private float mTempCenterX, mTempCenterY;

    private static final int PADDING = 30;
    private static final int MSG_ANGLE = 101;
    /**
     * Posted with a 1000 ms delay on each press, so a held press counts as moved and is not
     * handled as a tap on release.
     */
    private Runnable onLongListener = new Runnable() {
        @Override
        public void run() {
            mMoved = true;
        }
    };

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Ends the angle hold when the delayed message sent at a snap arrives.
            if(msg.what == MSG_ANGLE) {
                mCorrectAngle = false;
            }
            return false;
        }
    });

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void drawSicker(Canvas canvas, StickerInfo info) {
        if(info == null) {
            return;
        }

        Bitmap bitmap = info.getStickerBitmap();
        Matrix matrix = new Matrix(info.getMatrix(mScaleOriginal));
        canvas.drawBitmap(bitmap, matrix, mPaint);
        if(info.isFocus()) {
            // Corners in the order top-left, top-right, bottom-right, bottom-left, then the
            // center, as x,y pairs; after mapping, dst[0..7] are the transformed corners.
            float[] src = new float[]{ 0, 0, bitmap.getWidth(), 0,
                    bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight(),
                    bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};

            float[] dst = src.clone();
            matrix.mapPoints(dst, src);

            //绘制四周边框 每边预留30
            canvas.drawLine(dst[0] - PADDING, dst[1] - PADDING, dst[2] + PADDING, dst[3] - PADDING, mPaint);
            // The frame is pushed PADDING px outward along the screen axes, not along the rotated
            // edges.
            canvas.drawLine(dst[2] + PADDING, dst[3] - PADDING, dst[4] + PADDING, dst[5] + PADDING, mPaint);
            canvas.drawLine(dst[4] + PADDING, dst[5] + PADDING, dst[6] - PADDING, dst[7] + PADDING, mPaint);
            canvas.drawLine(dst[6] - PADDING, dst[7] + PADDING, dst[0] - PADDING, dst[1] - PADDING, mPaint);

            //删除图形位置
            mDelBound.set(dst[0] - mDelBitmap.getWidth() / 2f - PADDING,
                    dst[1] - mDelBitmap.getHeight() / 2f - PADDING,
                    dst[0] + mDelBitmap.getWidth() / 2f - PADDING,
                    dst[1] + mDelBitmap.getHeight() / 2f - PADDING);
            // The delete icon is centered PADDING px up and left of the mapped top-left corner; a
            // corner at (200,300) with a 40 px icon gives the bound (150,250)-(190,290).
            canvas.drawBitmap(mDelBitmap, null, mDelBound, mPaint);

            //旋转图形位置
            mRotationRectF.set(dst[4] - mRotationImgBtn.getWidth() / 2f + PADDING,
                    dst[5] - mRotationImgBtn.getHeight() / 2f + PADDING,
                    dst[4] + mRotationImgBtn.getWidth() / 2f + PADDING,
                    dst[5] + mRotationImgBtn.getHeight() / 2f + PADDING);
            // The rotate icon is centered PADDING px down and right of the mapped bottom-right
            // corner.
            canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, mPaint);
        }
    }

    /**
     * Loads both handle icons once and registers the view as its own touch listener, so onTouch
     * receives every event.
     */
    private void init(Context context) {
        mContext = context;
        mDelBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.subtitle_effect_delete_new);

        mRotationImgBtn = BitmapFactory.decodeResource(getResources(),
                R.drawable.subtitle_effect_controller_new);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2.0f);

        setOnTouchListener(this);
    }

    /**
     * 判断选择的控制块
     */
    private void judgeStatue(MotionEvent event) {
        // All flags are reset first. The checks run in the order delete, rotate, then body, and
        // the first hit returns, so a handle wins over the body. With no selection every flag
        // stays false.
        mDownX = event.getX();
        mDownY = event.getY();
        mIsMove = false; //默认移动状态
        mIsDelete = false;
        mIsControl = false;
        mTempAngle = 0;
        mScale = 0;

        //已选择点击
        if(mStick != null) {
            //判断删除
            if(event.getX() > (mDelBound.left) &&
                    event.getX() < mDelBound.right &&
                    event.getY() > mDelBound.top &&
                    event.getY() < mDelBound.bottom) {
                mIsDelete = true;
                return;
            }

            //判断旋转缩放
            if(event.getX() > mRotationRectF.left &&
                    event.getX() < mRotationRectF.right &&
                    event.getY() > mRotationRectF.top &&
                    event.getY() < mRotationRectF.bottom) {
                mIsControl = true;
                return;
            }

            //判断移动
            float[] dst = new float[2];
            // The touch is mapped into bitmap pixel space through the inverse matrix, so the body
            // test holds under any rotation or scale; the PADDING margin also accepts touches just
            // outside the image.
            float[] src = new float[] {event.getX(), event.getY()};
            Matrix matrix = new Matrix(mStick.getMatrix(mScaleOriginal));
            Matrix temp = new Matrix();

            matrix.invert(temp);
            temp.mapPoints(dst, src);

            Bitmap bitmap = mStick.getStickerBitmap();
            if(dst[0] > -PADDING && dst[0] < bitmap.getWidth() + PADDING
                    && dst[1] > -PADDING && dst[1] < bitmap.getHeight() + PADDING) {
                mIsMove = true;
            }
        }
    }

    /**添加图片贴纸*/
    public void addSticker(StickerInfo stick) {
        // The list is capped at MAX_NUM, and a newly added sticker becomes the selected and
        // focused one; past the cap the sticker is dropped and a toast is shown.
        if(mStickerList.size() < MAX_NUM) {
            mStickerList.add(stick);
            mIsChange = true;
            mStick = stick;
            setFocusSticker(stick);
            invalidate();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.sticker_max, MAX_NUM),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**清除焦点*/
    public void clearAllFocus() {
        for(int i = 0; i < mStickerList.size(); i++) {
            mStickerList.get(i).setFocus(false);
        }
        invalidate();
    }

    /**根据x,y位置返回图片对象，无则返回null*/
    public StickerInfo getSticker(float x, float y) {
        float[] dst = new float[2];
        float[] src = new float[] {x, y};

        // Walks from the end of the list, so where stickers overlap the later-added one wins;
        // unlike judgeStatue, there is no padding margin.
        for(int i = mStickerList.size() - 1; i >= 0; i--) {
            StickerInfo info = mStickerList.get(i);
            Matrix matrix = new Matrix(info.getMatrix(mScaleOriginal));
            Matrix temp = new Matrix();

            matrix.invert(temp);
            temp.mapPoints(dst, src);

            Bitmap bitmap = info.getStickerBitmap();
            if(dst[0] > 0 && dst[0] < bitmap.getWidth()
                    && dst[1] > 0 && dst[1] < bitmap.getHeight()) {
                return info;
            }
        }

        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, a view 1000 px wide with crop width 0.5 and original width 4000 gives 1000
        // / 0.5 / 4000 = 0.5.
        mScaleOriginal = getWidth() / mCropRectF.width() / mDataModel.getOriginalW();

        //focus后置顶显示
        StickerInfo info = null;
        // The focused sticker is skipped here and drawn after the loop, so it and its handles
        // appear on top.
        for(int i = 0 ; i < mStickerList.size(); i ++){
            StickerInfo sticker = mStickerList.get(i);
            if(sticker.isFocus()) {
                info = sticker;
                continue;
            }

            drawSicker(canvas, sticker);
        }

        if(info != null) {
            drawSicker(canvas, info);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                mCorrectAngle = false;
                prePointF.set(event.getX(), event.getY());
                judgeStatue(event); //点击位置判断

                // Restarting the timer stops a pending runnable from an earlier press from marking
                // this press as moved.
                removeCallbacks(onLongListener); //取消长按计时器
                postDelayed(onLongListener, 1000);

                if(mStick != null) {
                    // The stored center is multiplied by the original size and mScaleOriginal to
                    // get view pixels, using the value from the last draw.
                    mCenterPoint.set(mStick.getCenterX() * mDataModel.getOriginalW() * mScaleOriginal,
                            mStick.getCenterY() * mDataModel.getOriginalH() * mScaleOriginal);
                    mTempScale = mStick.getScale();
                    mTempCenterX = mStick.getCenterX();
                    mTempCenterY = mStick.getCenterY();
                }
                break;

            case MotionEvent.ACTION_MOVE: //移动
                if(mIsMove) { //移动
                    // The offset from the press point is scaled by crop size over view size and
                    // added to the center at press; 100 px on a 1000 px view with crop width 0.5
                    // moves the center by 0.05.
                    float offX = event.getX() - mDownX;
                    float offY = event.getY() - mDownY;
                    mStick.setCenter(mTempCenterX + (offX * mCropRectF.width() / getWidth()),
                            mTempCenterY + (offY * mCropRectF.height() / getHeight()));
                } else if(mIsControl) { //旋转
                    mAngle = mStick.getAngle();

                    //计算相对缩放
                    double oriScale = Math.sqrt(Math.pow(mDownX - mCenterPoint.x, 2) + Math.pow(mDownY - mCenterPoint.y, 2));
                    // Relative change in distance from the center. Pressing 100 px away and now
                    // being 150 px away gives 0.5, which is applied below as 1.5 times the press
                    // scale.
                    float scale = (float) ((Math.sqrt(Math.pow(event.getX() - mCenterPoint.x, 2) + Math.pow(event.getY() - mCenterPoint.y, 2)) - oriScale) / oriScale);
                    // While the angle is held, scale stays frozen at its snap value unless the
                    // distance changes by more than 30 percent.
                    if(mCorrectAngle) {
                        if(Math.abs(scale) > 0.3) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        } else {
                            scale = mScale;
                        }
                    }

                    //计算相对角度
                    float angle = (float) ((float) (Math.atan2(event.getY()-mCenterPoint.y, event.getX()-mCenterPoint.x)-
                            Math.atan2(prePointF.y-mCenterPoint.y, prePointF.x-mCenterPoint.x)) * 180 / Math.PI);
                    // Turn since the previous event, accumulated so that small turns during the
                    // hold add up.
                    mTempAngle += angle;
                    angle = mAngle + mTempAngle;

                    //是否触发矫正
                    if(mCorrectAngle && Math.abs(mTempAngle) > 10) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }

                    //锁定角度，例如角度近似0,90,180,270。
                    boolean isLockAngle = false;
                    // A snap happens only when the sticker is not already within 5 degrees of a
                    // multiple of 90 and the new angle is within 5 degrees of one. A snapped
                    // sticker therefore does not snap again until it turns away.
                    if(!mCorrectAngle && Math.abs(mAngle % 90) >= 5 &&  Math.abs(mAngle % 90) <= 85) {
                        if(Math.abs(angle % 90) < 5 || Math.abs(angle % 90) > 85) {
                            isLockAngle = true;
                        }
                    }

                    //锁定角度，例如角度近似0,90,180,270。
                    if(isLockAngle) {
                        // Truncation toward zero picks the multiple: 87 gives 0 + 90 = 90, 3 gives
                        // 0, and -88 gives 0 - 90 = -90.
                        if (angle > 0) {
                            if (angle % 90 < 5) {
                                angle = ((int) (angle / 90)) * 90;
                            } else if (angle % 90 > 85) {
                                angle = ((int) (angle / 90)) * 90 + 90;
                            }
                        } else {
                            if (angle % 90 > -5) {
                                angle = ((int) (angle / 90)) * 90;
                            } else if (angle % 90 < -85) {
                                angle = ((int) (angle / 90)) * 90 - 90;
                            }
                        }
                        // A 40 ms pulse; VibrationEffect needs API 26, so older devices use
                        // vibrate(long).
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(40, -1));
                        } else {
                            vibrator.vibrate(40);
                        }
                        mCorrectAngle = true;
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mStick.setAngle(angle);
                        mStick.setScale((scale + 1) * mTempScale);
                        mTempAngle = 0;
                        mScale = scale;
                    }

                    // During the hold, neither angle nor scale changes, and mTempAngle is not
                    // reset, so the turn keeps accumulating toward the 10 degree release.
                    if(!mCorrectAngle) { //矫正过程不生效
                        mStick.setAngle(angle);
                        mStick.setScale((scale + 1) * mTempScale);
                        mTempAngle = 0;
                    }
                }

                prePointF.set(event.getX(), event.getY());
                if(!mMoved) {
                    if(Math.abs(event.getX() - mDownX) > 10 ||
                            Math.abs(event.getY() - mDownY) > 10) {
                        mMoved = true;
                    }
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:// 抬起
            case MotionEvent.ACTION_CANCEL:// 取消
                // Only taps act here. A delete hit removes the sticker, a body hit refocuses it,
                // and a press outside the handles re-picks whatever lies under the finger, which
                // may be null and so clears the selection.
                if(mStick != null) {
                    if(!mMoved) {
                        if(mIsDelete) { //删除
                            removeSticker(mStick);
                            mStick = null;
                        } else if(mIsMove) { //移动状态判断focus
                            if(!mStick.isFocus())
                                setFocusSticker(mStick);
                        } else if(!mIsControl) { //非控制点
                            mStick = null;
                            clearAllFocus();
                            setFocusSticker(mStick = getSticker(event.getX(), event.getY()));
                        }
                    }
                } else { //无选择，状态下抬手
                    if (!mMoved) {
                        // With nothing selected, a tap selects the topmost sticker under the
                        // finger, or nothing.
                        setFocusSticker(mStick = getSticker(event.getX(), event.getY()));
                    }
                }
                break;

            default:
                break;
        }

        invalidate();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**清除所有图片*/
    public void removeAllSticker(){
        //stickerList bitmap recycle
        for(int i = 0; i < mStickerList.size(); i++) {
            Bitmap bitmap = mStickerList.get(i).getBitmap();
            if(bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        mStickerList.clear();
        invalidate();
    }

    /**根据对象删除图片
     * @param stick*/
    public void removeSticker(StickerInfo stick){
        // Only a focused sticker is removed; for any other sticker the list is left as it is.
        if(stick.isFocus()) {
            //recycle
            Bitmap bitmap = stick.getBitmap();
            if(bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
            }
            mStickerList.remove(stick);
            invalidate();
        }
    }

    /**恢复图片贴纸*/
    public void restoreStickers(EditDataModel dataModel, ArrayList<StickerInfo> stickerInfos) {
        // Replaces the list contents with the given stickers and clears the change flag.
        mStickerList.clear();
        mIsChange = false;
        mDataModel = dataModel;

        if(stickerInfos != null && stickerInfos.size() > 0) {
            mStickerList.addAll(stickerInfos);
        }

        mCropRectF = new RectF(mDataModel.getCrop());
        invalidate();
    }

    /**根据对象设置focus*/
    public void setFocusSticker(StickerInfo stick) {
        //set isFocus true,othe isFocus false
        for(int i = 0; i < mStickerList.size(); i++) {
            StickerInfo sticker = mStickerList.get(i);
            // Compared by identity; passing null unfocuses every sticker.
            if (sticker == stick) {
                sticker.setFocus(true);
            } else {
                sticker.setFocus(false);
            }
        }
    }

    /**获取贴纸数据*/
    public ArrayList<StickerInfo> getStickerList(){
        // Returns the live list, so changes made by the caller show up in the next draw.
        return mStickerList;
    }

    public boolean isChange(){
        return mIsChange;
    }
}
