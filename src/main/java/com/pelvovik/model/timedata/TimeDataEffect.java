/*
 * Wraps an EffectInfo as a timeline item whose level and identity live in its EffectsTag. restore
 * reads the start and end seconds and the tag level into the item. apply writes the edited range,
 * the level and a clamped duration back. split and onCopy create EffectInfo copies with fresh tag
 * ids and hand them to the listener. onDrawData paints a white badge with a one-character label
 * for the apply range, followed by the effect name.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.EffectsTag;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.models.EffectInfo;

public class TimeDataEffect extends TimeDataInfo<EffectInfo> {

    private final Paint mPaint = new Paint();
    private final RectF mRectF = new RectF();

    private final EffectInfo mEffectInfo;

    public TimeDataEffect(Context context, EffectInfo effectInfo, int index) {
        super(context);
        mEffectInfo = effectInfo;
        // The tag must be an EffectsTag carrying the name, id and level; a null tag fails at the
        // getName call.
        EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
        mName = effectsTag.getName();
        mId = effectsTag.getNId();
        mColor = EditValueUtils.COLOR_EFFECT;
        mTime = Utils.s2ms(effectInfo.getEndTime() - effectInfo.getStartTime());
        mIndex = index;
        mType = 6;

        mLevel = effectsTag.getLevel();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);

        restore();
    }

    /**
     * Shares the EffectInfo with the source, so edits applied on either item reach the same
     * object.
     */
    private TimeDataEffect(TimeDataEffect data) {
        super(data.mContext);
        mId = data.mId;
        mColor = data.mColor;
        mName = data.mName;
        mBitmap = data.mBitmap;
        mTime = data.mTime;
        mIndex = data.mIndex;
        mType = data.mType;
        mLevel = data.mLevel;

        setTimeLine(data.getTimelineStart(), data.getTimelineEnd());

        mEffectInfo = data.mEffectInfo;
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public TimeDataInfo<EffectInfo> copy() {
        return new TimeDataEffect(this);
    }

    /**
     * Cuts at the playhead: this effect now ends there, and a copy runs from the playhead to the
     * old end, with its tag copied, given level -1 and a new id. Returns false, adding nothing,
     * when the playhead is at or after the end.
     */
    @Override
    public boolean split() {
        EffectInfo copy = mEffectInfo.copy();
        float timeCurrent = Utils.ms2s(mListener.getCurrentPosition());
        float timeEnd = mEffectInfo.getEndTime();
        EffectsTag tagCopy = (EffectsTag) copy.getTag();
        if (tagCopy != null) {
            EffectsTag effectsTag = tagCopy.copy();
            effectsTag.setLevel(-1);
            effectsTag.setId(Utils.getId());
            copy.setTag(effectsTag);
        }
        if (timeEnd <= timeCurrent) {
            return false;
        }
        mEffectInfo.setTimelineRange(mEffectInfo.getStartTime(), Utils.ms2s(mListener.getCurrentPosition()));
        copy.setTimelineRange(timeCurrent, timeEnd);
        mListener.onAdd(copy, false);
        return true;
    }

    /**
     * Places a copy of the same length at the playhead, ending no later than top when top is
     * positive: length 3, playhead 10 and top 12 give a range of 10 to 12. Returns false when that
     * leaves no length.
     */
    @Override
    public boolean onCopy(int top) {
        EffectInfo copy = mEffectInfo.copy();
        EffectsTag tagCopy = (EffectsTag) copy.getTag();
        if (tagCopy != null) {
            EffectsTag effectsTag = tagCopy.copy();
            effectsTag.setLevel(-1);
            effectsTag.setId(Utils.getId());
            copy.setTag(effectsTag);
        }
        float distance = mEffectInfo.getEndTime() - mEffectInfo.getStartTime();

        float timeCurrent = Utils.ms2s(mListener.getCurrentPosition());
        float timeEnd = distance + timeCurrent;
        if (top > 0 && timeEnd > top) {
            timeEnd = top;
        }
        if (timeEnd <= timeCurrent) {
            return false;
        }
        copy.setTimelineRange(timeCurrent, timeEnd);
        mListener.onAdd(copy, true);
        return true;
    }

    @Override
    public int delete() {
        super.delete();
        return 5;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        Paint.FontMetrics fontMetrics = mDataPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // Baseline offset that puts the text's vertical middle on the strip's center line.
        float baseY = fontTotalHeight / 2 - fontMetrics.bottom;
        float offsetY = mDrawRectF.centerY() + baseY;
        // The badge is sized around one label character, with 10 px padding above and below and 20
        // px of extra width.
        mDataPaint.getTextBounds("主", 0, 1, mTextRect);
        int offset = mTextRect.height() / 2 + 10;
        mRectF.set(mDrawRectF.left + 30, mDrawRectF.centerY() - offset, mDrawRectF.left + 50 + mTextRect.width(), mDrawRectF.centerY() + offset);
        canvas.drawRoundRect(mRectF, 5, 5, mPaint);
        float offsetX = 10 + mRectF.left + mTextRect.width() / 2f;
        mDataPaint.setColor(mColor);
        // The label depends on whether the apply range is 1, whether there is no PIP media object,
        // or whether there is one.
        if (mEffectInfo.getApplyRange() == 1) {
            canvas.drawText("主", offsetX, offsetY, mDataPaint);
        } else if (mEffectInfo.getPIPMediaobject() == null) {
            canvas.drawText("全", offsetX, offsetY, mDataPaint);
        } else {
            canvas.drawText("画", offsetX, offsetY, mDataPaint);
        }
        // The name is drawn in white to the right of the badge.
        if (!TextUtils.isEmpty(mName)) {
            mDataPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
            offsetX = 10 + mRectF.right + mTextRect.width() / 2f;
            mDataPaint.setColor(Color.WHITE);
            canvas.drawText(mName, offsetX, offsetY, mDataPaint);
        }
    }

    /**
     * Returns false for the three effect types compared here and true for any other.
     */
    @Override
    public boolean isDrawHand() {
        EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
        return !"\u5b9a\u683c".equals(effectsTag.getEffectType()) && !"\u8f6c\u573a".equals(effectsTag.getEffectType()) && !"\u65f6\u95f4".equals(effectsTag.getEffectType());
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    @Override
    public void apply(boolean tag) {
        EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
        if (effectsTag != null) {
            // The level is written only when tag is true; the range is always written.
            if (tag) {
                effectsTag.setLevel(mLevel);
            }
            // A positive tag duration longer than the item's span is cut down to that span;
            // otherwise the duration is set to 0.
            if (effectsTag.getDuration() > 0 && getTimelineEnd() - getTimelineStart() < effectsTag.getDuration()) {
                mEffectInfo.setDuration(Utils.ms2s(getTimelineEnd() - getTimelineStart()));
            } else {
                mEffectInfo.setDuration(0);
            }
        }
        mEffectInfo.setTimelineRange(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
    }

    @Override
    public void setRealLevel(int level) {
        EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
        effectsTag.setLevel(level);
    }

    @Override
    public void restore() {
        EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
        setLevel(effectsTag.getLevel());
        setTimeLine(Utils.s2ms(mEffectInfo.getStartTime()), Utils.s2ms(mEffectInfo.getEndTime()));
    }

    @Override
    public int getOldStart() {
        return Utils.s2ms(mEffectInfo.getStartTime());
    }

    @Override
    public int getOldEnd() {
        return Utils.s2ms(mEffectInfo.getEndTime());
    }

    @Override
    public int getOldLevel() {
        EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
        return effectsTag.getLevel();
    }

    @Override
    public EffectInfo getData() {
        return mEffectInfo;
    }
}
