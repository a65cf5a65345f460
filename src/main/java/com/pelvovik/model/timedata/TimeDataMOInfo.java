/*
 * Timeline block for an MOInfo item, shown as a labelled rectangle coloured by its type. Times and
 * level are copied from the MOInfo on construction and by restore, edited on the block, then
 * written back by apply. onCopy pastes a duplicate at the playback position and split cuts the
 * item there; both hand the new MOInfo to the listener's onAdd.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.pelvovik.model.MOInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;

public class TimeDataMOInfo extends TimeDataInfo<MOInfo> {
    private final MOInfo mMOInfo;

    /**
     * Type 9 gets the mask colour and every other type the delete-watermark colour. restore then
     * reloads level and timeline from the model, so the timeline end and start set the duration.
     */
    public TimeDataMOInfo(Context context, MOInfo moInfo, String name, int index, int type) {
        super(context);
        mMOInfo = moInfo;
        mId = moInfo.getId();
        mName = name;
        mTime = moInfo.getEnd() - moInfo.getStart();
        mIndex = index;
        mType = type;
        if(type == 9) {
            mColor = EditValueUtils.COLOR_MASK;
        }else{
            mColor = EditValueUtils.MODE_DELETE_WATERMARK;
        }
        mLevel = moInfo.getLevel();
        restore();
    }

    /**
     * The copy shares the same MOInfo reference, so apply on either block writes to one model. The
     * listener is not carried over and must be set before onCopy, split or apply.
     */
    private TimeDataMOInfo(TimeDataMOInfo timeDataMOInfo){
        super(timeDataMOInfo.mContext);
        mId = timeDataMOInfo.mId;
        mColor = timeDataMOInfo.mColor;
        mName = timeDataMOInfo.mName;
        mBitmap = timeDataMOInfo.mBitmap;
        mTime = timeDataMOInfo.mTime;
        mIndex = timeDataMOInfo.mIndex;
        mType = timeDataMOInfo.mType;
        mLevel = timeDataMOInfo.mLevel;
        setTimeLine(timeDataMOInfo.getTimelineStart(), timeDataMOInfo.getTimelineEnd());
        mMOInfo = timeDataMOInfo.mMOInfo;
    }

    @Override
    public TimeDataInfo<MOInfo> copy() {
        return new TimeDataMOInfo(this);
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    @Override
    public boolean onCopy(int maxTime) {
        // The duplicate gets a new random id and level -1, and keeps the original's duration
        // starting at the playback position. For example, start 1000, end 4000 and position 5000
        // give end 8000; a maxTime of 7000 cuts it to 7000.
        MOInfo moInfo = mMOInfo.copy();
        moInfo.setId(Utils.getRandomId());
        moInfo.setLevel(-1);
        long currentPosition = mListener.getCurrentPosition();
        long end = mMOInfo.getEnd() + currentPosition - mMOInfo.getStart();
        if(maxTime > 0 && end > maxTime) end = maxTime;
        moInfo.setTimelineRange(currentPosition, end);
        // Both the original and the duplicate are rebound to the listener's video and view and
        // leave caption edit mode before the view refreshes; an InvalidArgumentException is only
        // printed, and the method carries on.
        try {
            mMOInfo.getObject().setVirtualVideo(mListener.getVideo(), mListener.getVideoView());
            mMOInfo.getObject().quitEditCaptionMode(true);
            moInfo.getObject().setVirtualVideo(mListener.getVideo(), mListener.getVideoView());
            moInfo.getObject().quitEditCaptionMode(true);
            mListener.getVideoView().refresh();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // With a cap at or before the position, for example maxTime 5000 at position 5000, the
        // range is empty, so nothing is added and false is returned.
        if (end > currentPosition) {
            mListener.onAdd(moInfo, true);
            return true;
        }
        return false;
    }

    @Override
    public boolean split() {
        // The new item takes the part from the playback position to the old end, and the original
        // is trimmed to end there.
        MOInfo moInfo = mMOInfo.copy();
        moInfo.setId(Utils.getId());
        moInfo.setTimelineRange(mListener.getCurrentPosition(), mMOInfo.getEnd());
        mMOInfo.setTimelineRange(mMOInfo.getStart(), mListener.getCurrentPosition());
        mListener.onAdd(moInfo, false);
        return true;
    }

    @Override
    public void apply(boolean isEffectData) {
        if(isEffectData){
            mMOInfo.setLevel(mLevel);
        }
        // The timeline is always written back; the level only when isEffectData is true.
        mMOInfo.setTimelineRange(getTimelineStart(), getTimelineEnd(), false);
        mListener.getVideoView().refresh();
    }

    @Override
    public void restore() {
        setLevel(mMOInfo.getLevel());
        setTimeLine(mMOInfo.getStart(), mMOInfo.getEnd());
    }

    @Override
    public void setRealLevel(int level) {
        mMOInfo.setLevel(mLevel);
    }

    @Override
    public int getOldStart() {
        return mMOInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mMOInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mMOInfo.getLevel();
    }

    @Override
    public MOInfo getData() {
        return mMOInfo;
    }

    @Override
    public int delete() {
        super.delete();
        // Returns this block's type code in place of the base -1.
        return 9;
    }
}
