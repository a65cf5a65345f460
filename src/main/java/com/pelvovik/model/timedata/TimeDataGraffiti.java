/*
 * Wraps a GraffitiInfo as a timeline block whose start, end and level are edited on the block.
 * apply() writes them to the graffiti, stores it through DataManager.upInsertGraffiti for the
 * listener's video and refreshes the video view; restore() reloads them. Copy and split each build
 * a new GraffitiInfo with a random id and level -1, pass it to the listener, and store both it and
 * the original. The block draws the background bitmap given to it.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pelvovik.manager.DataManager;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

/**
 * @Brief 涂鸦时间数据源
 */
public class TimeDataGraffiti extends TimeDataInfo<GraffitiInfo> {


    /**
     * 涂鸦数据
     */
    private final GraffitiInfo mGraffitiInfo;


    /**
     * Copy used by copy(). It takes the timeline and level from the source and shares the same
     * GraffitiInfo, so apply() on either block writes to one object.
     */
    private TimeDataGraffiti(TimeDataGraffiti timeDataGraffiti) {
        super(timeDataGraffiti.mContext);
        this.mId = timeDataGraffiti.mId;
        this.mColor = timeDataGraffiti.mColor;
        this.mName = timeDataGraffiti.mName;
        this.mBitmap = timeDataGraffiti.mBitmap;
        this.mTime = timeDataGraffiti.mTime;
        this.mIndex = timeDataGraffiti.mIndex;
        this.mType = timeDataGraffiti.mType;
        this.mLevel = timeDataGraffiti.mLevel;
        this.setTimeLine(timeDataGraffiti.getTimelineStart(), timeDataGraffiti.getTimelineEnd());
        this.mGraffitiInfo = timeDataGraffiti.mGraffitiInfo;

    }

    @Override
    public void apply(boolean isTimeline) {
        // The level is written only for timeline edits. The range is then stored through
        // DataManager and the view refreshed so the change shows on the video.
        if (isTimeline)
            mGraffitiInfo.setLevel(mLevel);//不能通过getLevel重新获取
        mGraffitiInfo.setTimelineFrom(this.getTimelineStart());
        mGraffitiInfo.setTimelineTo(this.getTimelineEnd());
        DataManager.upInsertGraffiti(mListener.getVideo(), mGraffitiInfo);
        mListener.getVideoView().refresh();
    }

    @Override
    public boolean onCopy(int toTime) {
        GraffitiInfo graffitiInfo = mGraffitiInfo.copy();
        graffitiInfo.setId(Utils.getRandomId());
        graffitiInfo.setLevel(-1);
        int oldLength = mGraffitiInfo.getTimelineTo() - mGraffitiInfo.getTimelineFrom();
        int currentTime = mListener.getCurrentPosition();
        // The copy starts at the playhead and keeps the source length, clipped to toTime when that
        // is positive. Example: playhead 2000, length 1500 and toTime 3000 give 2000–3000. With
        // toTime 1800 the duration is negative, so nothing is added or stored.
        int timeEnd = currentTime + oldLength;
        if (toTime > 0 && timeEnd > toTime)
            timeEnd = toTime;
        graffitiInfo.setTimelineFrom(currentTime);
        graffitiInfo.setTimelineTo(timeEnd);
        int duration = timeEnd - currentTime;
        if (duration <= 0)
            return false;
        mListener.onAdd(graffitiInfo, true);
        // After onAdd, both the new graffiti and the original are stored for the listener's video.
        DataManager.upInsertGraffiti(mListener.getVideo(), graffitiInfo);
        DataManager.upInsertGraffiti(mListener.getVideo(), mGraffitiInfo);
        return true;
    }

    @Override
    public void restore() {
        setLevel(mGraffitiInfo.getLevel());//不能通过getLevel重新获取
        setTimeLine(mGraffitiInfo.getTimelineFrom(), mGraffitiInfo.getTimelineTo());
    }

    @Override
    public boolean split() {
        GraffitiInfo newGraffitiInfo = mGraffitiInfo.copy();
        newGraffitiInfo.setId(Utils.getRandomId());
        newGraffitiInfo.setLevel(-1);
        int currentTime = mListener.getCurrentPosition();
        int timeEnd = mGraffitiInfo.getTimelineTo();
        // A playhead at or past the end does nothing. Otherwise the original ends at the playhead,
        // the copy covers the playhead to the old end, and both are stored.
        if (timeEnd <= currentTime)
            return false;
        newGraffitiInfo.setTimelineFrom(currentTime);
        newGraffitiInfo.setTimelineTo(timeEnd);
        mGraffitiInfo.setTimelineTo(currentTime);
        mListener.onAdd(newGraffitiInfo, false);
        DataManager.upInsertGraffiti(mListener.getVideo(), mGraffitiInfo);
        DataManager.upInsertGraffiti(mListener.getVideo(), newGraffitiInfo);
        return true;
    }

    @Override
    public GraffitiInfo getData() {
        return mGraffitiInfo;
    }

    /**
     * @param context       上下文对象
     * @param graffitiInfo  涂鸦数据源
     * @param bitmap        涂鸦的背景图
     * @param index         当前数据所在列表的位置
     */
    public TimeDataGraffiti(Context context, GraffitiInfo graffitiInfo, Bitmap bitmap, int index) {
        super(context);
        this.mGraffitiInfo = graffitiInfo;
        this.mId = graffitiInfo.getId();
        this.mBitmap = bitmap;
        // The colour is fixed to COLOR_DOODLE; restore() below loads the level and range onto the
        // block.
        this.mColor = EditValueUtils.COLOR_DOODLE;
        this.mTime = mGraffitiInfo.getTimelineTo() - mGraffitiInfo.getTimelineFrom();
        this.mIndex = index;
        this.mType = 12;
        mLevel = graffitiInfo.getLevel();
        this.restore();
    }

    @Override
    public TimeDataInfo<GraffitiInfo> copy() {
        return new TimeDataGraffiti(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 10;
    }

    /**
     * getOldStart, getOldEnd and getOldLevel read the graffiti, so until apply() they return the
     * values from before the current edit.
     */
    @Override
    public int getOldEnd() {
        return mGraffitiInfo.getTimelineTo();
    }

    @Override
    public int getOldLevel() {
        return mGraffitiInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mGraffitiInfo.getTimelineFrom();
    }

    @Override
    public void onDrawData(Canvas canvas) {
        // Draws the bitmap passed to the constructor, which the copy constructor also carries
        // over.
        this.drawBitmap(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    @Override
    public void setRealLevel(int level) {
        mGraffitiInfo.setLevel(mLevel);//不能通过getLevel重新获取
    }


}
