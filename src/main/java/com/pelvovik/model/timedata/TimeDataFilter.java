/*
 * Wraps a FilterInfo as a timeline block. Its start, end and level are edited on the block, then
 * written back to the filter by apply() or reloaded from it by restore(). Copy and split each
 * build a new FilterInfo with a random id and hand it to the listener's onAdd; split also trims
 * the original to end at the playhead. The block draws only its name.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.pelvovik.model.FilterInfo;
import com.pelvovik.utils.Utils;

/**
 * @Brief 滤镜时间数据源
 */
public class TimeDataFilter extends TimeDataInfo<FilterInfo> {

    /**
     * 滤镜数据
     */
    private final FilterInfo mFilterInfo;

    /**
     * Copy used by copy(). It takes the timeline, level and toning name from the source and shares
     * the same FilterInfo, so apply() on either block writes to one filter.
     */
    private TimeDataFilter(TimeDataFilter timeDataFilter) {
        super(timeDataFilter.mContext);
        this.mId = timeDataFilter.mId;
        this.mColor = timeDataFilter.mColor;
        this.mName = timeDataFilter.mName;
        this.mToningName = timeDataFilter.mToningName;
        this.mBitmap = timeDataFilter.mBitmap;
        this.mTime = timeDataFilter.mTime;
        this.mIndex = timeDataFilter.mIndex;
        this.mType = timeDataFilter.mType;
        this.mLevel = timeDataFilter.mLevel;
        this.setTimeLine(timeDataFilter.getTimelineStart(), timeDataFilter.getTimelineEnd());
        this.mFilterInfo = timeDataFilter.mFilterInfo;

    }

    @Override
    public void apply(boolean isTimeline) {
        // The level is written only for timeline edits; the range is always written, through
        // setLineTime.
        if (isTimeline)
            mFilterInfo.setLevel(mLevel);//不能通过getLevel重新获取
        mFilterInfo.setLineTime(this.getTimelineStart(), this.getTimelineEnd());
    }

    @Override
    public boolean onCopy(int toTime) {
        FilterInfo newFilterInfo = mFilterInfo.copy();
        newFilterInfo.setId(Utils.getRandomId());
        int oldLength = mFilterInfo.getEndTime() - mFilterInfo.getStartTime();
        int currentTime = mListener.getCurrentPosition();
        // The new filter starts at the playhead and keeps the original length, clipped to toTime
        // when that is positive. Example: playhead 4000, length 2000 and toTime 5000 give
        // 4000–5000. With toTime 3500 the duration is negative, so nothing is added.
        int timeEnd = currentTime + oldLength;
        if (toTime > 0 && timeEnd > toTime)
            timeEnd = toTime;
        int duration = timeEnd - currentTime;
        if (duration <= 0)
            return false;
        newFilterInfo.setLineTime(currentTime, timeEnd);
        mListener.onAdd(newFilterInfo, true);
        return true;
    }

    @Override
    public void restore() {
        setLevel(mFilterInfo.getLevel());//不能通过getLevel重新获取
        setTimeLine(mFilterInfo.getStartTime(), mFilterInfo.getEndTime());
    }

    @Override
    public boolean split() {
        FilterInfo newFilterInfo = mFilterInfo.copy();
        newFilterInfo.setId(Utils.getRandomId());
        int currentTime = mListener.getCurrentPosition();
        int timeEnd = mFilterInfo.getEndTime();
        // Nothing happens if the playhead is at or past the filter's end.
        if (timeEnd <= currentTime)
            return false;
        // The original keeps its start up to the playhead, and the copy covers the playhead to the
        // old end.
        mFilterInfo.setLineTime(mFilterInfo.getStartTime(), mListener.getCurrentPosition());
        newFilterInfo.setLineTime(currentTime, timeEnd);
        mListener.onAdd(newFilterInfo, true);
        return true;
    }

    @Override
    public FilterInfo getData() {
        return mFilterInfo;
    }

    /**
     * @param context    上下文对象
     * @param origItem   滤镜数据
     * @param color      当前item的颜色值
     * @param name       当前item的类型名
     * @param toningName 调色名称
     * @param index      当前数据所在列表的位置
     * @param type       当前数据源的类型
     */
    public TimeDataFilter(Context context, FilterInfo origItem, int color, String name, String toningName, int index, int type) {
        super(context);
        this.mFilterInfo = origItem;
        this.mId = origItem.getId();
        this.mColor = color;
        this.mName = name;
        this.mToningName = toningName;
        // mTime holds the filter length; restore() then loads the level and range onto the block.
        this.mTime = origItem.getEndTime() - origItem.getStartTime();
        this.mIndex = index;
        this.mType = type;
        mLevel = origItem.getLevel();
        this.restore();
    }

    @Override
    public TimeDataInfo<FilterInfo> copy() {
        return new TimeDataFilter(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 6;
    }


    /**
     * getOldStart, getOldEnd and getOldLevel read the filter, so until apply() they return the
     * values from before the current edit.
     */
    @Override
    public int getOldEnd() {
        return mFilterInfo.getEndTime();
    }

    @Override
    public int getOldLevel() {
        return mFilterInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mFilterInfo.getStartTime();
    }

    @Override
    public void onDrawData(Canvas canvas) {
        this.drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    @Override
    public void setRealLevel(int level) {
        mFilterInfo.setLevel(mLevel);//不能通过getLevel重新获取
    }


}
