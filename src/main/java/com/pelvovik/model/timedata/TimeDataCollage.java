/*
 * Renders a picture-in-picture collage clip as a timeline strip and keeps its CollageInfo in step
 * with edits. drawCollage tiles thumbnails from ThumbNailCache across mDrawRectF inside an
 * offscreen layer, then masks the layer to a rounded rectangle. When thumbnails are missing it
 * queues downloads and draws a scaled placeholder instead. Image clips scroll their tiles by
 * mImageTrimDistance, which setImageTrimDistance updates, while video clips offset them by the
 * trim start. restore pulls the level and time range from the CollageInfo, and apply writes them
 * back and upserts the collage through DataManager.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.pelvovik.R;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.ThumbNailPIPDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

import java.util.ArrayList;
import java.util.List;

public class TimeDataCollage extends TimeDataInfo<CollageInfo> {

    /**
     * Horizontal tile shift for image clips, kept within one PIP_WIDTH by setImageTrimDistance;
     * copies start at 0.
     */
    private float mImageTrimDistance = 0;
    private final RectF mRectImage = new RectF();
    private final RectF mRectPIP = new RectF();
    private final Rect mRectShow = new Rect();
    /**
     * Placeholder scaled to PIP_WIDTH, built lazily in drawCollage and rebuilt if recycled; the
     * copy constructor does not carry it over.
     */
    private Bitmap mPlaceholderBmp;

    private final CollageInfo mCollageInfo;

    /**
     * DST_IN mode used at the end of drawCollage to cut the drawn tiles down to the
     * rounded-rectangle mask.
     */
    private final Xfermode mXfermodePIP;

    public TimeDataCollage(Context context, CollageInfo collageInfo, int index) {
        super(context);
        mCollageInfo = collageInfo;
        mId = collageInfo.getId();
        mColor = EditValueUtils.COLOR_PIP;
        mTime = Utils.s2ms(collageInfo.getMediaObject().getDuration());
        mIndex = index;
        mType = 5;
        mXfermodePIP = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        mLevel = collageInfo.getLevel();
        // Called last so the level and timeline range come from the CollageInfo rather than
        // staying at their defaults.
        restore();
    }

    /**
     * Shares the same CollageInfo instance with the source, so apply on either item writes to one
     * object; the tile shift is reset and a new Xfermode is created.
     */
    private TimeDataCollage(TimeDataCollage data) {
        super(data.mContext);
        mId = data.mId;
        mColor = data.mColor;
        mName = data.mName;
        mBitmap = data.mBitmap;
        mTime = data.mTime;
        mIndex = data.mIndex;
        mType = data.mType;
        mLevel = data.mLevel;
        mImageTrimDistance = 0;
        mXfermodePIP = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        setTimeLine(data.getTimelineStart(), data.getTimelineEnd());

        mCollageInfo = data.mCollageInfo;
    }

    @Override
    public TimeDataInfo<CollageInfo> copy() {
        return new TimeDataCollage(this);
    }

    @Override
    public boolean onCopy(int top) {
        // Adds nothing and reports false for collage items.
        return false;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
        drawCollage(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        if (mSelected) {
            drawFrame(canvas);
        }
    }

    private void drawCollage(Canvas canvas) {
        // Draws into an offscreen layer so the DST_IN mask at the end affects only this strip;
        // every early return must restore to layerId to keep the canvas save stack balanced.
        int layerId = canvas.saveLayer(0, 0, mWidth, mHeight, mDataPaint, Canvas.ALL_SAVE_FLAG);
        mDataPaint.setXfermode(null);
        if (mDrawRectF.width() <= 0) {
            canvas.restoreToCount(layerId);
            return;
        }
        mRectImage.set(0, mDrawRectF.top, 0, mDrawRectF.bottom);

        ArrayList<Integer> timeList = mCollageInfo.getTime();

        if (timeList == null || timeList.size() <= 0) {
            canvas.restoreToCount(layerId);
            return;
        }

        MediaObject mediaObject = mCollageInfo.getMediaObject();

        // step and itemTime are one second and ITEM_TIME, each scaled by PIP_WIDTH / THUMB_WIDTH.
        int step = (int) (Utils.s2ms(1.0f) * (EditValueUtils.PIP_WIDTH * 1.0f / EditValueUtils.THUMB_WIDTH));
        int itemTime = (int) (Utils.s2ms(EditValueUtils.ITEM_TIME) * (EditValueUtils.PIP_WIDTH * 1.0f / EditValueUtils.THUMB_WIDTH));

        Bitmap bitmap = null;
        // Finds the first sample time that has a cached thumbnail and copies it; setting i to the
        // list size ends the search.
        for (int i = 0; i < timeList.size(); i++) {
            // Integer division snaps the sample into a step-sized bucket and takes its middle:
            // with step 500 and itemTime 1200, i = 1 gives 1200 / 500 = 2, so 2 * 500 + 250 =
            // 1250.
            int timeCurrent = (i * itemTime / step) * step + step / 2;
            Bitmap cache = ThumbNailCache.getInstance().getCache(mCollageInfo.getKey(timeCurrent));
            if (cache != null) {
                bitmap = Bitmap.createBitmap(cache);
                i = timeList.size();
            }
        }

        // With no cached thumbnail, queue a download for the collage and draw the placeholder
        // until it arrives.
        if (bitmap == null || bitmap.isRecycled()) {
            ThumbNailPIPDownUtils.getInstance().down(mCollageInfo);
            if (mPlaceholderBmp == null || mPlaceholderBmp.isRecycled()) {
                Bitmap placeholderBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.placeholder);
                // One factor for both axes keeps the aspect ratio while making the width exactly
                // PIP_WIDTH.
                float sx = EditValueUtils.PIP_WIDTH * 1.0f / placeholderBmp.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(sx, sx);
                mPlaceholderBmp = Bitmap.createBitmap(placeholderBmp, 0, 0, placeholderBmp.getWidth(), placeholderBmp.getHeight(), matrix, false);
            }
            bitmap = mPlaceholderBmp;
        }
        if (Utils.isImage(mediaObject)) {

            // Starts one tile left of the strip so a positive shift still fills the left edge; i
            // keeps growing until it is set to -100, which fails the i >= -1 test after the
            // increment.
            for (int i = -1; i >= -1; i++) {
                mRectShow.set(0, 0, EditValueUtils.PIP_WIDTH, EditValueUtils.PIP_HEIGHT);
                float left = i * EditValueUtils.PIP_WIDTH + mImageTrimDistance;
                float right = (i + 1) * EditValueUtils.PIP_WIDTH + mImageTrimDistance;
                // Tiles ending at or before x = 1 lie off the strip.
                if (right <= 1) {
                    continue;
                }
                // Crops a tile that straddles the left edge: with PIP_WIDTH 100 and right 60, the
                // source starts at 41 and the destination at 1.
                if (left <= 1) {
                    float distance = EditValueUtils.PIP_WIDTH - right;
                    mRectShow.left = (int) (distance + 1);
                    left = 1;
                }
                // The tile reaching the right edge is cropped to end at width - 1 and ends the
                // loop.
                if (left <= mDrawRectF.width() && right >= mDrawRectF.width() - 1) {
                    float distance = EditValueUtils.PIP_WIDTH - right + mDrawRectF.width() - 1;
                    mRectShow.right = (int) distance;
                    right = mDrawRectF.width() - 1;
                    i = -100;
                }
                if (left >= mDrawRectF.width() - 1) {
                    i = -100;
                    continue;
                }
                mRectImage.left = mDrawRectF.left + left;
                mRectImage.right = mDrawRectF.left + right;

                if (!bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, mRectShow, mRectImage, mDataPaint);
                }
            }
        } else {
            // The trim start, plus the gap between the current timeline start and the media's
            // timelineFrom unless mMoveStatue is 3, decides how far the tiles scroll left.
            int trimStart = Utils.s2ms(mediaObject.getTrimStart());
            if (3 != mMoveStatue) {
                trimStart += (getTimelineStart() - Utils.s2ms(mediaObject.getTimelineFrom()));
            }
            // Converts that time to pixels: trimStart 3000 with itemTime 2000 and PIP_WIDTH 100
            // gives -150.
            int trimOffset = -(int) ((trimStart / (itemTime * 1.0f)) * EditValueUtils.PIP_WIDTH);

            // Caps the tile count at ten per time entry; setting i negative ends the loop.
            for (int i = 0; i < timeList.size() * 10 && i >= 0; i++) {
                float speed = mediaObject.getSpeed();
                float timeCurrentF = i * itemTime * speed;
                // Division is in float here, so the sample is i * itemTime * speed plus half a
                // step.
                float timeCurrent = (timeCurrentF / step) * step + step / 2;
                int time = (int) timeCurrent;

                // Clamps to the last listed time so tiles past the media end repeat the final
                // thumbnail.
                if (time > timeList.get(timeList.size() - 1)) {
                    time = timeList.get(timeList.size() - 1);
                }

                Bitmap cache = ThumbNailCache.getInstance().getCache(mCollageInfo.getKey(time));
                // Missing thumbnails are requested by time and key, and the fallback bitmap is
                // drawn in their place for this frame.
                if (cache == null) {
                    ThumbNailPIPDownUtils.getInstance().downloadImage(mCollageInfo.getThumbTime(time), mCollageInfo.getKey(time), 1);
                    cache = bitmap;
                }
                mRectShow.set(0, 0, EditValueUtils.PIP_WIDTH, EditValueUtils.PIP_HEIGHT);

                if (cache.isRecycled()) {
                    continue;
                }
                float left = i * EditValueUtils.PIP_WIDTH + trimOffset;
                float right = (i + 1) * EditValueUtils.PIP_WIDTH + trimOffset;
                // Tiles lying wholly left of the strip are skipped.
                if (right < 0) {
                    continue;
                }

                if (left <= 1) {
                    mRectShow.left = (int) (EditValueUtils.PIP_WIDTH - right + 1);
                    left = 1;
                }
                // -2 plus the loop increment gives -1, which ends the loop
                if (left <= mDrawRectF.width() && right >= mDrawRectF.width() - 1) {
                    // Crops to the right edge: with width 250, PIP_WIDTH 100, left 200 and right
                    // 300, the source ends at 49 and the destination spans 200 to 249, so both are
                    // 49 px wide.
                    mRectShow.right = (int) (EditValueUtils.PIP_WIDTH - right + mDrawRectF.width() - 1);
                    right = mDrawRectF.width() - 1;
                    i = -2;
                }
                // A tile starting past the strip ends the loop without drawing.
                if (left >= mDrawRectF.width()) {
                    i = -2;
                    continue;
                }
                mRectImage.left = mDrawRectF.left + left;
                mRectImage.right = mDrawRectF.left + right;
                if (!cache.isRecycled()) {
                    canvas.drawBitmap(cache, mRectShow, mRectImage, mDataPaint);
                }
            }
        }

        // DST_IN keeps layer pixels only where the white rounded rectangle is opaque, which rounds
        // the strip's corners.
        mDataPaint.setXfermode(mXfermodePIP);
        mRectPIP.set(mDrawRectF);
        canvas.drawBitmap(getBitmapRoundRect((int) mRectPIP.width(), (int) mRectPIP.height()), null, mDrawRectF, mDataPaint);

        mDataPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    /**
     * Builds a new ARGB_8888 bitmap on each call holding a white rounded rectangle of radius 10;
     * non-positive sizes become 50 because Bitmap.createBitmap rejects them.
     */
    private Bitmap getBitmapRoundRect(int width, int height) {
        if (width <= 0) {
            width = 50;
        }
        if (height <= 0) {
            height = 50;
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        c.drawRoundRect(new RectF(0, 0, width, height), 10, 10, paint);
        return bmp;
    }

    /**
     * With no selected keyframe, returns true when the position is near an inner animation object
     * (the first and last are skipped), measured from the collage start. Otherwise returns true
     * when the position is more than KEYFRAME_RANGE from the time at the keyframe rectangle's
     * center.
     */
    @Override
    public boolean isFreshKeyframe(final int currentPosition) {
        if (mCurrentKeyRectF.width() == 0) {
            //说明该帧没有关键帧
            List<AnimationGroup> animGroupList = mCollageInfo.getMediaObject().getAnimGroupList();
            if (animGroupList != null && animGroupList.size() > 0) {
                List<AnimationObject> animationObjectList = animGroupList.get(0).getAnimationObjectList();
                if (animationObjectList != null) {
                    int cur = currentPosition - mCollageInfo.getStart();
                    for (int j = 1; j < animationObjectList.size() - 1; j++) {
                        int tempTime = Utils.s2ms(animationObjectList.get(j).getAtTime());
                        if (judgeKey(tempTime, cur)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        int curTime = calculationTime((int) mCurrentKeyRectF.centerX());
        return Math.abs(currentPosition - curTime) > KEYFRAME_RANGE;
    }

    @Override
    public boolean isChangeWidth() {
        return true;
    }

    @Override
    public void apply(boolean isFinish) {
        // On finish the level and timeline range are written; otherwise the range goes through
        // updateTrimTime. Either way the collage is upserted for the listener's video.
        if (isFinish) {
            mCollageInfo.setLevel(mLevel);
            mCollageInfo.updateLineTime(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        } else {
            mCollageInfo.updateTrimTime(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        }

        DataManager.upInsertCollage(mListener.getVideo(), mCollageInfo);
    }

    @Override
    public void setRealLevel(int level) {
        mCollageInfo.setLevel(mLevel);
    }

    @Override
    public void restore() {
        setLevel(mCollageInfo.getLevel());
        setTimeLine(mCollageInfo.getStart(), mCollageInfo.getEnd());
    }

    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        List<AnimationGroup> animGroupList = mCollageInfo.getMediaObject().getAnimGroupList();
        if (animGroupList != null && animGroupList.size() > 0) {
            List<AnimationObject> animationObjectList = animGroupList.get(0).getAnimationObjectList();
            if (animationObjectList != null) {
                // Marks only the inner animation objects, skipping the first and last, each at
                // timelineStart plus its time.
                for (int j = 1; j < animationObjectList.size() - 1; j++) {
                    int tempTime = Utils.s2ms(animationObjectList.get(j).getAtTime());
                    int curTime = getTimelineStart() + tempTime;
                    drawKeyframeItem(canvas, curTime, j);
                }
            }
        }
    }

    @Override
    public int getOldStart() {
        return mCollageInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mCollageInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mCollageInfo.getLevel();
    }

    public CollageInfo getCollageInfo() {
        return mCollageInfo;
    }

    @Override
    public CollageInfo getData() {
        return mCollageInfo;
    }

    /**
     * Latest end for a video clip: the collage start plus the time left from the trim start to the
     * source end. Without a speed curve this is (intrinsic - trimStart) / speed, for example (10 -
     * 2) / 2 = 4 s. With a curve, the duration is scaled by that remaining span over the trimmed
     * span. Other media types return 0.
     */
    @Override
    public int getTimeMax() {
        MediaObject mediaObject = mCollageInfo.getMediaObject();
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            float timeSecond;
            if (mediaObject.getSpeedCurvePoints().size() > 0) {
                float trimFrom = mediaObject.getTrimStart();
                float trimTo = mediaObject.getTrimEnd();
                timeSecond = mediaObject.getDuration() * (mediaObject.getIntrinsicDuration() - trimFrom) / (trimTo - trimFrom);
            } else {
                timeSecond = (mediaObject.getIntrinsicDuration() - mediaObject.getTrimStart()) / mediaObject.getSpeed();
            }
            return mCollageInfo.getStart() + Utils.s2ms(timeSecond);
        }
        return 0;
    }

    /**
     * Earliest start for a video clip: the collage end minus trimEnd / speed, so trimEnd 6 s at
     * speed 2 gives the end minus 3 s. A speed curve instead scales the duration by trimEnd over
     * the trimmed span. Other media types return 0.
     */
    @Override
    public int getTimeMin() {
        MediaObject mediaObject = mCollageInfo.getMediaObject();
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            float timeSecond;
            if (mediaObject.getSpeedCurvePoints().size() > 0) {
                float trimFrom = mediaObject.getTrimStart();
                float trimTo = mediaObject.getTrimEnd();
                timeSecond = mediaObject.getDuration() * trimTo / (trimTo - trimFrom);
            } else {
                timeSecond = mediaObject.getTrimEnd() / mediaObject.getSpeed();
            }
            return mCollageInfo.getEnd() - Utils.s2ms(timeSecond);
        }
        return 0;
    }

    /**
     * Adds the left edge's movement and wraps the result with %, which keeps the sign: a shift of
     * 0 with the edge moving from 200 to 230 gives -30 % PIP_WIDTH = -30.
     */
    public void setImageTrimDistance(int leftX) {
        this.mImageTrimDistance = (this.mImageTrimDistance + mDrawRectF.left - leftX) % EditValueUtils.PIP_WIDTH;
    }
}
