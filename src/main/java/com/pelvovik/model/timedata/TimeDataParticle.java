/*
 * Timeline block for a ParticleInfo effect, labelled with its category name. The block keeps its
 * times converted by Utils.s2ms, and apply converts them back with Utils.ms2s before updating and
 * refreshing the particle. The block cannot be moved, has no fine-tune handle and cannot be
 * copied, but its level and timeline can still be applied.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.pelvovik.model.ParticleInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

public class TimeDataParticle extends TimeDataInfo<ParticleInfo> {
    private final ParticleInfo mParticleInfo;

    /**
     * Shares the same ParticleInfo reference as the source block, and leaves the listener unset.
     */
    private TimeDataParticle(TimeDataParticle timeDataParticle) {
        super(timeDataParticle.mContext);
        mId = timeDataParticle.mId;
        mColor = timeDataParticle.mColor;
        mName = timeDataParticle.mName;
        mBitmap = timeDataParticle.mBitmap;
        mTime = timeDataParticle.mTime;
        mIndex = timeDataParticle.mIndex;
        mType = timeDataParticle.mType;
        mLevel = timeDataParticle.mLevel;
        setTimeLine(timeDataParticle.getTimelineStart(), timeDataParticle.getTimelineEnd());
        mParticleInfo = timeDataParticle.mParticleInfo;
    }

    public TimeDataParticle(Context context, ParticleInfo particleInfo, int index) {
        super(context);
        mParticleInfo = particleInfo;
        mName = particleInfo.getCategoryApi().getName();
        mId = particleInfo.getId();
        mColor = EditValueUtils.COLOR_EFFECT;
        // This duration is from one conversion of the raw difference; restore below overwrites it
        // with the difference of the two separately converted ends.
        mTime = Utils.s2ms(particleInfo.getTimelineEnd() - particleInfo.getTimelineStart());
        mIndex = index;
        // Fixed type code for particle blocks.
        mType = 6;
        mLevel = particleInfo.getLevel();
        restore();
    }

    @Override
    public TimeDataInfo<ParticleInfo> copy() {
        return new TimeDataParticle(this);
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
        // Copying is not offered, so nothing is pasted and false is returned.
        return false;
    }

    @Override
    public boolean isDrawHand() {
        return false;
    }

    @Override
    public boolean isCanMove() {
        return false;
    }

    @Override
    public void apply(boolean isEffectData) {
        if(isEffectData){
            mParticleInfo.setLevel(mLevel);
        }
        // Block times are turned back with Utils.ms2s, the inverse of the conversion in restore,
        // before the particle refreshes itself.
        mParticleInfo.setTimeline(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        mParticleInfo.refresh();
    }

    @Override
    public void restore() {
        setLevel(mParticleInfo.getLevel());
        setTimeLine(Utils.s2ms(mParticleInfo.getTimelineStart()), Utils.s2ms(mParticleInfo.getTimelineEnd()));
    }

    @Override
    public void setRealLevel(int level) {
        // Unlike apply, this writes the given level directly to the model.
        mParticleInfo.setLevel(level);
    }

    @Override
    public int getOldStart() {
        return Utils.s2ms(mParticleInfo.getTimelineStart());
    }

    @Override
    public int getOldEnd() {
        return Utils.s2ms(mParticleInfo.getTimelineEnd());
    }

    @Override
    public int getOldLevel() {
        return mParticleInfo.getLevel();
    }

    @Override
    public ParticleInfo getData() {
        return mParticleInfo;
    }

    @Override
    public int delete() {
        super.delete();
        // Returns this block's type code after the base class notifies the listener.
        return 12;
    }
}
