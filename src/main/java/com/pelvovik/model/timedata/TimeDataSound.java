/*
 * Wraps one SoundInfo as a block on the editing timeline. The block's start, end and level live in
 * the base class's fields: restore copies them in from the SoundInfo, and apply writes them back,
 * updating the trim times and the engine's Music. split and onCopy act at the listener's playhead
 * and hand a new SoundInfo to the listener's onAdd. A block made by copy shares its source's
 * SoundInfo, so applying either one changes both.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.alvaza.Music;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

/**
 * Timeline block of a sound (music, dubbing, sound effect or spoken caption): its range on the
 * timeline and level, written back to the SoundInfo (and the engine's music) by apply().
 */
public class TimeDataSound extends TimeDataInfo<SoundInfo> {

    private final SoundInfo mSoundInfo;

    /**
     * Shares the SoundInfo with the source.
     */
    private TimeDataSound(TimeDataSound data) {
        super(data.mContext);
        mId = data.mId;
        mColor = data.mColor;
        mName = data.mName;
        mTime = data.mTime;
        mIndex = data.mIndex;
        mType = data.mType;
        mLevel = data.mLevel;
        setTimeLine(data.getTimelineStart(), data.getTimelineEnd());
        mSoundInfo = data.mSoundInfo;
    }

    /**
     * @param index place of the sound in its list
     * @param type  kind of sound on the timeline: 32 music, 33 dubbing, 34 sound effect, 300 text
     *              to speech
     */
    public TimeDataSound(Context context, SoundInfo soundInfo, int index, int type) {
        super(context);
        mSoundInfo = soundInfo;
        mId = soundInfo.getId();
        mName = soundInfo.getName();
        mColor = EditValueUtils.COLOR_MUSIC;
        mTime = soundInfo.getDuration();
        mIndex = index;
        mType = type;
        mLevel = soundInfo.getLevel();
        // Starts the block at the sound's stored range and level.
        restore();
    }

    @Override
    public TimeDataInfo<SoundInfo> copy() {
        return new TimeDataSound(this);
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
    }

    /**
     * Adds a copy of the sound at the playhead, as long as the sound or up to maxTime (when above 0).
     */
    @Override
    public boolean onCopy(int maxTime) {
        int start = mListener.getCurrentPosition();
        int end = start + mSoundInfo.getDuration();
        if (maxTime > 0 && end > maxTime) {
            end = maxTime;
        }
        if (end <= start) {
            return false;
        }
        SoundInfo copy = new SoundInfo(mSoundInfo);
        copy.setId(Utils.getRandomId());
        copy.setLevel(-1);
        copy.setLineTime(start, end);
        // The trim covers the played length times the speed: a 4000 ms block at speed 1.5 runs
        // 6000 ms of the file from the trim start.
        copy.setTrimTime(mSoundInfo.getTrimStart(), mSoundInfo.getTrimStart() + (int) ((end - start) * mSoundInfo.getSpeed()));
        mListener.onAdd(copy, true);
        return true;
    }

    /**
     * The sound ends at the playhead and a copy plays the rest of it, from the same point of the
     * file on; nothing happens with the playhead outside the sound.
     */
    @Override
    public boolean split() {
        int time = mListener.getCurrentPosition();
        // A playhead on either end would leave an empty part, so only a position strictly inside
        // the sound splits it.
        if (time <= mSoundInfo.getStart() || time >= mSoundInfo.getEnd()) {
            return false;
        }
        // Sound from 1000 to 5000 ms, trim start 0, speed 2 and playhead 2000 give trim 2000: the
        // first part plays the file from 0 to 2000, and the rest plays from 2000 to the old trim
        // end.
        int trim = mSoundInfo.getTrimStart() + (int) ((time - mSoundInfo.getStart()) * mSoundInfo.getSpeed());
        // The rest is built before this sound is shortened, because it takes the old end and the
        // old trim end.
        SoundInfo rest = new SoundInfo(mSoundInfo);
        rest.setId(Utils.getRandomId());
        rest.setLineTime(time, mSoundInfo.getEnd());
        rest.setTrimTime(trim, mSoundInfo.getTrimEnd());
        mSoundInfo.setLineTime(mSoundInfo.getStart(), time);
        mSoundInfo.setTrimTime(mSoundInfo.getTrimStart(), trim);
        mListener.onAdd(rest, true);
        return true;
    }

    /**
     * Moving the block keeps the played part of the file; moving one of its ends cuts or lengthens
     * the played part at that end (through the speed).
     */
    @Override
    public void apply(boolean isEffectData) {
        if (isEffectData) {
            mSoundInfo.setLevel(mLevel);
        }
        // A block that was only moved keeps its length and its trim. A changed end shifts the trim
        // at that end: moving the start from 1000 to 1500 at speed 1 starts the trim 500 ms later.
        if (getTime() != mSoundInfo.getDuration()) {
            float speed = mSoundInfo.getSpeed();
            mSoundInfo.setTrimTime(mSoundInfo.getTrimStart() + (int) ((getTimelineStart() - mSoundInfo.getStart()) * speed),
                    mSoundInfo.getTrimEnd() + (int) ((getTimelineEnd() - mSoundInfo.getEnd()) * speed));
        }
        // The line times are set after the trim, because the trim deltas above are measured from
        // the old start and end.
        mSoundInfo.setLineTime(getTimelineStart(), getTimelineEnd());
        Music music = mSoundInfo.getMusic();
        if (music != null) {
            // SoundInfo keeps milliseconds, while the Music takes seconds.
            music.setTimeRange(Utils.ms2s(mSoundInfo.getTrimStart()), Utils.ms2s(mSoundInfo.getTrimEnd()));
            music.setTimelineRange(Utils.ms2s(mSoundInfo.getStart()), Utils.ms2s(mSoundInfo.getEnd()));
        }
    }

    @Override
    public void restore() {
        setLevel(mSoundInfo.getLevel());
        setTimeLine(mSoundInfo.getStart(), mSoundInfo.getEnd());
    }

    @Override
    public void setRealLevel(int level) {
        mSoundInfo.setLevel(mLevel);
    }

    @Override
    public int getOldStart() {
        // Until apply runs, the SoundInfo still holds the range from before the edit, which makes
        // it the old value.
        return mSoundInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mSoundInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mSoundInfo.getLevel();
    }

    @Override
    public SoundInfo getData() {
        return mSoundInfo;
    }
}
