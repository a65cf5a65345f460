/*
 * Represents one text template as a bar on the editing timeline and keeps the bar in step with its
 * WordTemplateInfo model. restore reads start, end and level from the model into the bar, and
 * apply writes them back before refreshing the template's keyframes. Copy and split build a new
 * WordTemplateInfo at the playhead reported by mListener and hand it back through mListener.onAdd.
 * While the bar is selected, its interior keyframes are drawn as markers at absolute timeline
 * times, and isFreshKeyframe decides whether a drag has landed on or moved off one.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.models.AnimationObject;

import java.util.ArrayList;
import java.util.List;

public class TimeDataWordTemplate extends TimeDataInfo<WordTemplateInfo> {
    private final WordTemplateInfo mWordInfo;
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0,0);
    /**
     * Scratch rectangle reused by both icon draws in onDrawData.
     */
    private final RectF mRectF = new RectF();
    /**
     * Icon drawn when the template is bound to a scene; each constructor decodes its own copy from
     * resources.
     */
    private final Bitmap mBindBmp;

    /**
     * Copy constructor used by copy(): it copies the bar's display fields and timeline but shares
     * the same WordTemplateInfo instance, so apply or split on either bar changes one model.
     */
    private TimeDataWordTemplate(TimeDataWordTemplate data) {
        super(data.mContext);
        this.mId = data.mId;
        this.mColor = data.mColor;
        this.mName = data.mName;
        this.mBitmap = data.mBitmap;
        this.mTime = data.mTime;
        this.mIndex = data.mIndex;
        this.mType = data.mType;
        this.mLevel = data.mLevel;
        setTimeLine(data.getTimelineStart(), data.getTimelineEnd());
        this.mWordInfo = data.mWordInfo;
        setWidthHeight(mOutputSize.width,mOutputSize.height);
        mBindBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_bind);
    }


    /**
     * Divides one keyframe list between the two halves of a split. The first and last entries are
     * boundary frames and are skipped; each interior frame whose time is at or past the first
     * half's duration (after Utils.ms2s) moves to the second half with that duration subtracted.
     * Example: if the first duration converts to 2, a frame at 3 goes to the second half at 1,
     * while a frame at 1.5 stays in the first.
     */
    private void splitTemplate(WordTemplateInfo firstTemplate, WordTemplateInfo secondTemplate) {
        List<AnimationObject> list = firstTemplate.getCaption().getKeyFrameAnimateList();
        // A missing or empty list leaves the keyframes of both halves untouched.
        if (list == null || list.size() <= 0)
            return;
        List<AnimationObject> firstAniList = new ArrayList<>();
        List<AnimationObject> secondAniList = new ArrayList<>();
        for (int i = 1; i < list.size() - 1; i++) {
            AnimationObject animationObject = list.get(i);
            if (animationObject.getAtTime() >= Utils.ms2s(firstTemplate.getDuration())) {
                animationObject.setAtTime(animationObject.getAtTime() - Utils.ms2s(firstTemplate.getDuration()));
                secondAniList.add(animationObject);
            } else {
                firstAniList.add(animationObject);
            }
        }

        // Each non-empty half gets new boundary frames at 0 and at its own duration, copying
        // position and rotation from its first and last interior frame; a half with no interior
        // frame has its keyframes set to null.
        if (firstAniList.size() > 0) {
            AnimationObject oldStart = firstAniList.get(0);
            AnimationObject newStart = new AnimationObject(0);
            newStart.setRectPosition(oldStart.getRectPosition());
            newStart.setRotate(oldStart.getRotate());

            AnimationObject oldEnd = firstAniList.get(firstAniList.size() - 1);
            AnimationObject newEnd = new AnimationObject(Utils.ms2s(firstTemplate.getDuration()));
            newEnd.setRectPosition(oldEnd.getRectPosition());
            newEnd.setRotate(oldEnd.getRotate());

            firstAniList.add(0, newStart);
            firstAniList.add(newEnd);
            firstTemplate.getCaption().setKeyAnimate(firstAniList);
        } else {
            firstTemplate.getCaption().setKeyAnimate(null);
        }

        if (secondAniList.size() > 0) {
            AnimationObject oldStart = secondAniList.get(0);
            AnimationObject newStart = new AnimationObject(0);
            newStart.setRectPosition(oldStart.getRectPosition());
            newStart.setRotate(oldStart.getRotate());

            AnimationObject oldEnd = secondAniList.get(secondAniList.size() - 1);
            // The end frame uses the second template's own duration, not the first's.
            AnimationObject newEnd = new AnimationObject(Utils.ms2s(secondTemplate.getDuration()));
            newEnd.setRectPosition(oldEnd.getRectPosition());
            newEnd.setRotate(oldEnd.getRotate());

            secondAniList.add(0, newStart);
            secondAniList.add(newEnd);
            secondTemplate.getCaption().setKeyAnimate(secondAniList);
        } else {
            secondTemplate.getCaption().setKeyAnimate(null);
        }
    }

    @Override
    public void apply(boolean fresh) {
        if (fresh) {
            mWordInfo.setLevel(mLevel);
        }
        mWordInfo.setTimeline(getTimelineStart(), getTimelineEnd());
        EditKeyframeHandler.freshTextTemplate(mWordInfo);
        mWordInfo.refresh();
    }

    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        List<AnimationObject> list = mWordInfo.getCaption().getKeyFrameAnimateList();
        if (list != null) {
            for (int i = 1; i < list.size() - 1; i++) {
                int time = Utils.s2ms(list.get(i).getAtTime()) + mWordInfo.getStart();
                drawKeyframeItem(canvas, time, i);
            }
        }
    }

    @Override
    public boolean isFreshKeyframe(int oldTime) {
        boolean fresh = false;

        if (mCurrentKeyRectF.width() == 0) {
            List<AnimationObject> list = mWordInfo.getCaption().getKeyFrameAnimateList();
            if (list != null) {
                int time = oldTime - mWordInfo.getStart();
                for (int i = 1; i < list.size() - 1; i++) {
                    if (judgeKey(Utils.s2ms(list.get(i).getAtTime()), time)) {
                        return true;
                    }
                }
            }
        } else {
            int currentTime = calculationTime((int) mCurrentKeyRectF.centerX());
            int value = Math.abs(oldTime - currentTime);
            fresh = value > KEYFRAME_RANGE;
        }
        return fresh;
    }

    @Override
    public boolean onCopy(int end) {
        WordTemplateInfo wordTemplateInfo = mWordInfo.copy();
        wordTemplateInfo.setId(Utils.getRandomId());
        wordTemplateInfo.setLevel(-1);
        int position = mListener.getCurrentPosition();
        int tmpEnd = mWordInfo.getDuration() + position;

        if (end > 0 && tmpEnd > end) {
            tmpEnd = end;
        }
        if (tmpEnd <= position)
            return false;
        wordTemplateInfo.setTimeline(position, tmpEnd);
        wordTemplateInfo.refresh(true);
        mListener.onAdd(wordTemplateInfo, true);
        return true;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        float x = mDrawRectF.left;
        if (mWordInfo.isCV()) {
            mRectF.set(x + 10, mDrawRectF.top + 10, x + 30, mDrawRectF.top + 30);
            canvas.drawBitmap(mVolumeBmp, null, mRectF, null);
        }

        if (mWordInfo.isBindScene()){
            mRectF.set(x + 10, mDrawRectF.top + 10, x + 30, mDrawRectF.top + 30);
            canvas.drawBitmap(mBindBmp, null, mRectF, null);
        }


        // The label falls back from the text to the hint text to a resource string, each used only
        // when the previous is empty, and is kept in mName.
        mName = TextUtils.isEmpty(mWordInfo.getText()) ? (TextUtils.isEmpty(mWordInfo.getHintText()) ? mContext.getString(R.string.please_sub_hint) : mWordInfo.getHintText()) : mWordInfo.getText();
        Paint.FontMetrics fontMetrics = mDataPaint.getFontMetrics();
        // Half the font height minus the descent; added to the bar's vertical centre it gives a
        // baseline that centres the glyphs vertically.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseline = mDrawRectF.centerY() + distance;
        mDataPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
        // x is 10 pixels of padding plus half the measured width, the midpoint the text would have
        // if it started at the padding.
        float startX = mDrawRectF.left + 10 + mTextRect.width() / 2f;
        mDataPaint.setColor(Color.WHITE);
        canvas.drawText(mName, startX, baseline, mDataPaint);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP) {
            drawFrame(canvas);
        }
    }

    @Override
    public void restore() {
        setLevel(mWordInfo.getLevel());
        setTimeLine(mWordInfo.getStart(), mWordInfo.getEnd());
    }

    @Override
    public boolean split() {
        WordTemplateInfo wordTemplateInfo = mWordInfo.copy();
        wordTemplateInfo.setId(Utils.getRandomId());
        int position = mListener.getCurrentPosition();
        wordTemplateInfo.setTimeline(position, wordTemplateInfo.getEnd());
        mWordInfo.setTimeline(mWordInfo.getStart(), position);
        splitTemplate(mWordInfo, wordTemplateInfo);
        wordTemplateInfo.refresh(true);
        mWordInfo.refresh();
        mListener.onAdd(wordTemplateInfo, false);
        return true;
    }

    @Override
    public WordTemplateInfo getData() {
        return mWordInfo;
    }

    /**
     * mTime is the model's length (end minus start), and restore() copies the model's level and
     * timeline into the bar.
     */
    public TimeDataWordTemplate(Context context, WordTemplateInfo wordTemplateInfo, int index) {
        super(context);
        mWordInfo = wordTemplateInfo;
        mId = mWordInfo.getId();
        mColor = EditValueUtils.COLOR_TEXT_TEMPLATE;
        mTime = mWordInfo.getEnd() - mWordInfo.getStart();
        mIndex = index;
        mType = 3001;
        mLevel = mWordInfo.getLevel();
        restore();
        mBindBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_bind);
    }

    @Override
    public TimeDataInfo<WordTemplateInfo> copy() {
        return new TimeDataWordTemplate(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 3;
    }

    public void setWidthHeight(int width, int height) {
        mOutputSize.set(width, height);
    }

    @Override
    public int getOldStart() {
        return mWordInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mWordInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mWordInfo.getLevel();
    }

    @Override
    public void setRealLevel(int level) {
        mWordInfo.setLevel(level);
    }
}
