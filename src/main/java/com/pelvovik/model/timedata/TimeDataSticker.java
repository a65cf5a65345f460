/*
 * Adapts one sticker (StickerInfo) into a draggable item on the editing timeline. It mirrors the
 * sticker's start, end and level, draws its animation spans as arrows and its keyframes as
 * markers, and writes edits back to the sticker. apply commits a moved or resized range: it first
 * shifts keyframes against the range still stored in the sticker, then exports or updates the
 * sticker's caption objects in the listener's VirtualVideo. onCopy and split build new StickerInfo
 * objects with random ids and hand them to the listener, and split also divides each caption
 * object's keyframe list at the playhead.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

public class TimeDataSticker extends TimeDataInfo<StickerInfo> {

    /**
     * Shared, not copied, by items made through copy(), so edits applied through either item write
     * to the same sticker.
     */
    private final StickerInfo mStickerInfo;

    /**
     * Video size handed to StickerExportHandler; it stays zero after the info constructor until
     * setVirtualVideo is called.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Horizontal inset of the animation arrows from the item's left and right edges, in pixels.
     */
    private static final int PADDING_START_END = 20;
    /**
     * Distance of the arrow line above the item's bottom edge, in pixels.
     */
    private static final int PADDING_BUTTON = 18;
    /**
     * White, anti-aliased and 4 px wide; it strokes the arrow shafts and, with Paint's default
     * fill style, fills the arrowheads.
     */
    private final Paint mPaint = new Paint();

    private TimeDataSticker(TimeDataSticker another) {
        super(another.mContext);
        this.mId = another.mId;
        this.mColor = another.mColor;
        this.mName = another.mName;
        this.mBitmap = another.mBitmap;
        this.mTime = another.mTime;
        this.mIndex = another.mIndex;
        this.mType = another.mType;
        this.mLevel = another.mLevel;
        // Takes the other item's current, possibly uncommitted, timeline range rather than the
        // range stored in the sticker.
        setTimeLine(another.getTimelineStart(), another.getTimelineEnd());
        setVirtualVideo(another.mWidth, another.mHeight);
        this.mStickerInfo = another.mStickerInfo;
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
    }

    public TimeDataSticker(Context context, StickerInfo info, int index) {
        super(context);
        this.mStickerInfo = info;
        this.mId = info.getId();
        this.mColor = EditValueUtils.COLOR_STICKER;
        // Length in ms from the sticker's start and end; the visible range itself is set by
        // restore below.
        this.mTime = (int) (info.getEnd() - info.getStart());
        this.mIndex = index;
        this.mType = 31;
        this.mLevel = info.getLevel();
        restore();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
    }

    @Override
    public TimeDataInfo<StickerInfo> copy() {
        return new TimeDataSticker(this);
    }

    public void setVirtualVideo(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public StickerInfo getData() {
        return mStickerInfo;
    }

    @Override
    public void restore() {
        // Reloading level and range from the sticker discards any uncommitted drag.
        setLevel(mStickerInfo.getLevel());
        setTimeLine((int) mStickerInfo.getStart(), (int) mStickerInfo.getEnd());
    }

    @Override
    public int delete() {
        super.delete();
        return 3;
    }

    @Override
    public int getOldStart() {
        // The old values are whatever the sticker holds, which is the range last committed by
        // apply or split.
        return (int) mStickerInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return (int) mStickerInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mStickerInfo.getLevel();
    }

    @Override
    public boolean onCopy(int max) {
        StickerInfo newInfo = mStickerInfo.copy();
        newInfo.setId(Utils.getRandomId());
        newInfo.setLevel(-1);//新的放在最上面
        newInfo.setRectOriginal(mStickerInfo.getRectOriginal());

        // The copy starts at the playhead and keeps the source length, clamped to max when max is
        // positive; e.g. playhead 9000, duration 3000, max 10000 gives 9000..10000, while a
        // playhead at 10000 gives end <= start, so nothing is added and false is returned.
        long start = mListener.getCurrentPosition();
        long end = start + mStickerInfo.getDuration();
        if (max > 0 && end > max)
            end = max;
        if (end <= start)
            return false;

        newInfo.setTimelineRange(start, end);

        new StickerExportHandler(mContext, newInfo, mWidth, mHeight).export(mListener.getVideo());

        mListener.onAdd(newInfo, true);

        return true;
    }

    @Override
    public void setRealLevel(int level) {
        mStickerInfo.setLevel(mLevel);
    }

    @Override
    public boolean split() {
        // The new sticker takes playhead..old end and this one is cut to old start..playhead; both
        // ranges are set before splitSticker, which reads this sticker's shortened duration as the
        // cut point.
        StickerInfo newInfo = mStickerInfo.copy();
        newInfo.setId(Utils.getRandomId());
        newInfo.setTimelineRange(mListener.getCurrentPosition(), newInfo.getEnd());
        newInfo.setRectOriginal(mStickerInfo.getRectOriginal());

        mStickerInfo.setTimelineRange(mStickerInfo.getStart(), mListener.getCurrentPosition());

        splitSticker(mStickerInfo, newInfo);
        VirtualVideo virtual = mListener.getVideo();
        // Both stickers' caption objects are removed from the video and then exported again
        // together from their new ranges and keyframe lists.
        newInfo.removeListLiteObject(virtual);
        mStickerInfo.removeListLiteObject(virtual);

        ArrayList<StickerInfo> list = new ArrayList<>();
        list.add(newInfo);
        list.add(mStickerInfo);
        new StickerExportHandler(mContext, list, mWidth, mHeight).export(virtual);

        mListener.onAdd(newInfo, false);

        return true;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        // Animation arrows are hidden while the item is being touched; the bitmap is drawn in
        // every case.
        if (mTouchStatue == TOUCH_STATUE_UP) {
            drawAnim(canvas);
        }
        drawBitmap(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        // Frame and keyframe markers appear only on the selected item when no touch is in
        // progress.
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP) {
            drawFrame(canvas);
        }
    }

    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        ArrayList<CaptionLiteObject> clipList = mStickerInfo.getList();
        for (CaptionLiteObject info : clipList) {
            List<AnimationObject> animationList = info.getAnimationList();
            if (animationList != null) {
                // Indices 1..size-2 skip the first and last entries, where updateKeyFrame and
                // splitSticker place boundary frames; each stored time in seconds becomes ms and
                // is offset by the sticker start to give a timeline position.
                for (int i = 1; i < animationList.size() - 1; i++) {
                    drawKeyframeItem(canvas, (int) (Utils.s2ms(animationList.get(i).getAtTime()) + mStickerInfo.getStart()), i);
                }
            }
        }
    }

    @Override
    public boolean isFreshKeyframe(int timeDomain) {
        // With no keyframe highlighted (zero-width rect), true means the time falls on an interior
        // keyframe per judgeKey, compared in sticker-relative ms; with one highlighted, true means
        // the time is more than KEYFRAME_RANGE away from that keyframe.
        if (mCurrentKeyRectF.width() == 0) {
            ArrayList<CaptionLiteObject> clipList = mStickerInfo.getList();
            for (CaptionLiteObject info : clipList) {
                List<AnimationObject> animationList = info.getAnimationList();
                if (animationList != null) {
                    int searchTime = (int) (timeDomain - mStickerInfo.getStart());
                    for (int i = 1; i < animationList.size() - 1; i++) {
                        if (judgeKey(Utils.s2ms(animationList.get(i).getAtTime()), searchTime))
                            return true;
                    }
                }
            }
            return false;
        }
        return Math.abs(timeDomain - calculationTime((int) mCurrentKeyRectF.centerX())) > KEYFRAME_RANGE;
    }

    @Override
    public void apply(boolean isEdit) {
        // Must run before setTimelineRange below: the sticker still holds the previous range,
        // which updateKeyFrame compares with the item's new range in seconds; once both match it
        // returns without shifting anything.
        updateKeyFrame(mStickerInfo, Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        if (isEdit) {
            // Only an edit commits the level; both branches commit the range.
            mStickerInfo.setLevel(mLevel);
            mStickerInfo.setTimelineRange(getTimelineStart(), getTimelineEnd());
        } else {
            mStickerInfo.setTimelineRange(getTimelineStart(), getTimelineEnd());
        }
        EditKeyframeHandler.freshSticker(mStickerInfo);
        ArrayList<CaptionLiteObject> clipList = mStickerInfo.getList();
        if (clipList == null) {
            //第一次生成
            new StickerExportHandler(mContext, mStickerInfo, mWidth, mHeight).export(mListener.getVideo());
        } else {
            //修改了时间
            for (CaptionLiteObject info : clipList) {
                // Caption objects take the range in seconds while the sticker holds ms.
                info.setTimelineRange(Utils.ms2s((int) mStickerInfo.getStart()), Utils.ms2s(mStickerInfo.getEnd()));
                mListener.getVideo().updateSubtitleObject(info);
            }
        }
    }

    private void drawAnim(Canvas canvas) {
        AnimInfo inAnimInfo = mStickerInfo.getInAnimInfo();
        AnimInfo outAnimInfo = mStickerInfo.getOutAnimInfo();
        AnimInfo groupAnimInfo = mStickerInfo.getGroupAnimInfo();
        float y = mDrawRectF.bottom - PADDING_BUTTON;
        float sx = mDrawRectF.left + PADDING_START_END;
        // A group animation covers the whole span, so one arrow across the inset width replaces
        // the in and out arrows.
        if (groupAnimInfo != null) {
            float ex = mDrawRectF.right - PADDING_START_END;
            drawAL(canvas, sx, y, ex, y);
        } else {
            if (inAnimInfo != null) {
                // Arrow length is the animation's share of the sticker length times the inset
                // width; e.g. a 0.5 s in-animation on a 2000 ms sticker in a 240 px item gives 500
                // / 2000 * 200 = 50 px, from left+20 to left+70.
                float length = (Utils.s2ms(inAnimInfo.getAnimDuration()) * 1.F / mStickerInfo.getDuration()) * (mDrawRectF.width() - PADDING_START_END * 2);
                float ex = sx + length;
                drawAL(canvas, sx, y, ex, y);
            }
            if (outAnimInfo != null) {
                float length = (Utils.s2ms(outAnimInfo.getAnimDuration()) * 1.F / mStickerInfo.getDuration()) * (mDrawRectF.width() - PADDING_START_END * 2);
                float ex = mDrawRectF.right - PADDING_START_END;
                float sX = ex - length;
                // The out arrow starts at the right inset and points left, toward where the
                // out-animation begins.
                drawAL(canvas, ex, y, sX, y);
            }
        }
    }

    //绘制向量
    private void drawAL(Canvas canvas, //画板
                        float sx, float sy,// 线段起点坐标
                        float ex, float ey) {// 箭头指向（终点坐标）
        // The arrowhead's half-angle is atan(16/30) and each of its sides is sqrt(289) = 17 px
        // long.
        double degree = Math.atan(16.0 / 30.0); // 箭头三角形的角度
        double lineLength = Math.sqrt(289F);// 箭头三角形的边长
        // The shaft direction, rotated by plus and minus that angle and scaled to 17 px, is
        // subtracted from the tip to give the head's two back corners.
        double[] polar = rotateVec(ex - sx, ey - sy, degree, true, lineLength);
        double x_3 = ex - polar[0]; // (x_3,y_3)是第一端点
        double y_3 = ey - polar[1];
        double[] polar1 = rotateVec(ex - sx, ey - sy, -degree, true, lineLength);
        double x_4 = ex - polar1[0]; // (x_4,y_4)是第二端点
        double y_4 = ey - polar1[1];

        // Only the x order is checked, which fits the horizontal arrows drawn here; the shaft
        // stops 8.5 px short of the tip so its 4 px width stays inside the head.
        if (sx > ex)
            canvas.drawLine(sx, sy, (float) (ex + lineLength / 2), ey, mPaint);// 画线
        else
            canvas.drawLine(sx, sy, (float) (ex - lineLength / 2), ey, mPaint);// 画线

        Path triangle = new Path();
        triangle.moveTo(ex, ey); // 此点为三边形的起点
        triangle.lineTo((float) x_3, (float) y_3);
        triangle.lineTo((float) x_4, (float) y_4);
        triangle.close(); // 封闭三角形

        canvas.drawPath(triangle, mPaint);// 画三角形
    }

    /**
     * Rotates (px, py) by ang radians and, with isChLen set as in every call here, rescales the
     * result to newLen.
     */
    private double[] rotateVec(float px, float py, double ang, boolean isChLen, double newLen) {
        double rotated[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            rotated[0] = vx;
            rotated[1] = vy;
        }
        return rotated;
    }


    /**
     * oldStart and oldEnd receive the item's new range in seconds while stickerInfo still holds
     * the previous one, so left and right are how far each edge moved.
     */
    private void updateKeyFrame(StickerInfo stickerInfo, float oldStart, float oldEnd) {
        if (stickerInfo == null)
            return;
        ArrayList<CaptionLiteObject> listObject = stickerInfo.getList();
        if (listObject == null)
            return;
        for (CaptionLiteObject info : listObject) {
            List<AnimationObject> animationList = info.getAnimationList();
            // An object without keyframes ends the whole loop, leaving any later objects
            // unchanged.
            if (animationList == null || animationList.size() <= 0)
                break;
            float left = oldStart - Utils.ms2s(stickerInfo.getStart());
            float right = oldEnd - Utils.ms2s(stickerInfo.getEnd());
            // Start unchanged and end moved later means keyframes keep their times; both edges
            // moved alike (within 0.05 s) means the whole sticker moved, so relative times still
            // hold.
            if (left == 0 && right > 0)
                return;
            if (Math.abs(left - right) < 0.05)
                return;
            List<AnimationObject> list = new ArrayList<>();
            float outtime = oldEnd - oldStart;
            // Interior keyframes shift by left, in place, to keep their timeline position; one at
            // or past the new length ends the scan and those at or below 0 are dropped. E.g.
            // previous 2..10 s, new 4..10 s: left 2, outtime 6, 3 s becomes 1 s and 7 s becomes 5
            // s.
            for (int i = 1; i < animationList.size() - 1; i++) {
                AnimationObject temp = animationList.get(i);
                temp.setAtTime(temp.getAtTime() - left);
                if(temp.getAtTime() >= outtime)
                    break;
                if(temp.getAtTime() > 0)
                    list.add(temp);
            }
            // New boundary frames at 0 and at outtime + right repeat the first and last kept
            // keyframe's position and rotation; with none kept the list is cleared.
            if (list.size() > 0) {
                AnimationObject tempFirst = list.get(0);
                AnimationObject start = new AnimationObject(0);
                start.setRectPosition(tempFirst.getRectPosition());
                start.setRotate(tempFirst.getRotate());

                AnimationObject tempLast = list.get(list.size() - 1);
                AnimationObject end = new AnimationObject(outtime + right);
                end.setRectPosition(tempLast.getRectPosition());
                end.setRotate(tempLast.getRotate());
                list.add(0, start);
                list.add(end);
                info.setAnimationList(list);
            } else {
                info.setAnimationList(null);
            }
        }
    }

    private void splitSticker(StickerInfo stickerInfo, StickerInfo newInfo) {
        ArrayList<CaptionLiteObject> leftObjects = stickerInfo.getList();
        ArrayList<CaptionLiteObject> rightObjects = newInfo.getList();
        // Objects are paired by index up to the shorter list, and nothing changes unless both
        // stickers have objects.
        if (leftObjects != null && rightObjects != null && leftObjects.size() > 0 && rightObjects.size() > 0) {
            for (int i = 0; i < leftObjects.size() && i < rightObjects.size(); i++) {
                CaptionLiteObject leftObject = leftObjects.get(i);
                CaptionLiteObject rightObject = rightObjects.get(i);
                List<AnimationObject> animationList = leftObject.getAnimationList();
                if (animationList != null && animationList.size() > 0) {
                    List<AnimationObject> left = new ArrayList<>();
                    List<AnimationObject> right = new ArrayList<>();
                    float width = (float) CommonStyleUtils.previewWidth;
                    int heightInt = CommonStyleUtils.previewHeight;
                    RectF rectLog = stickerInfo.getRectOriginal(); //注意 : 打点的时候用的是坐标
                    // The original rect is divided by the preview size for the right part's
                    // opening frame, whose rotation is the sticker's angle negated and truncated
                    // to int.
                    RectF rectF = new RectF(rectLog.left / width, rectLog.top / (float) heightInt, rectLog.right / width, rectLog.bottom / (float) heightInt);
                    AnimationObject start = new AnimationObject();
                    start.setAtTime(0);
                    start.setRotate(-(int) stickerInfo.getRotateAngle());
                    start.setRectPosition(rectF);
                    right.add(start);
                    // stickerInfo is already cut at the playhead, so its duration in seconds is
                    // the split point. Frames at or after it move right, shifted to start from 0,
                    // and the rest stay left; e.g. a 4 s left part with frames at 0, 2, 5 and 7 s
                    // gives left 0, 2, 4 and right 0, 1, 3.
                    for (int j = 0; j < animationList.size(); j++) {
                        AnimationObject temp = animationList.get(j);
                        if(temp.getAtTime() >= Utils.ms2s(stickerInfo.getDuration()) ){
                            temp.setAtTime( temp.getAtTime() - Utils.ms2s(stickerInfo.getDuration()) );
                            right.add(temp);
                        }else
                            left.add(temp);
                    }
                    // The left part closes at the cut point with the right part's opening position
                    // rather than an interpolated one.
                    AnimationObject end = start.copy();
                    end.setAtTime(Utils.ms2s(stickerInfo.getDuration()) );
                    left.add(end);
                    // A list holding only its added boundary frame is cleared.
                    if (left.size() > 1)
                        leftObject.setAnimationList(left);
                    else
                        leftObject.setAnimationList(null);

                    if (right.size() > 1)
                        rightObject.setAnimationList(right);
                    else
                        rightObject.setAnimationList(null);
                }
            }
        }
    }
}
