/*
 * Wraps one extended caption word as a timeline block: edits change only the block's own start,
 * end and level, apply() writes them back onto the shared WordInfoExt, and restore() reloads them
 * from it. Split and copy each build a new WordInfoExt and pass it to the listener's onAdd. Split
 * also divides the caption's keyframe list at the playhead and trims the in and out animation
 * lengths to fit each half. Drawing shows the caption text and optional volume and scene-binding
 * icons. Animation arrows appear once touch is released, and keyframe marks appear when the block
 * is selected.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Brief 扩展字幕时间数据源，类型为EXTWORD
 */
public class TimeDataExtWord extends TimeDataInfo<WordInfoExt> {


    /**
     * 按钮区域所占用的像素区域
     */
    private static final int PADDING_BUTTON = 18;
    /**
     * 开始与结束位置所占用的像素区域
     */
    private static final int PADDING_START_END = 20;
    /**
     * 输出尺寸信息
     */
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);
    /**
     * 类型为EXTWORDItem
     */
    private final WordInfoExt mWordInfo;
    /**
     * Used by drawAL for both the shaft and the head of every arrow, so the white colour and 4 px
     * stroke set in the constructor apply to all of them.
     */
    private final Paint mPaint = new Paint();
    /**
     * Destination rectangle for the icon bitmaps in onDrawData; it is reset before each icon, so
     * nothing is allocated while drawing.
     */
    private final RectF mRectF = new RectF();
    /*绑定场景图标*/
    private final Bitmap mBindBmp;

    /**
     * Copy used by copy(). It takes the source's timeline and level but shares the same
     * WordInfoExt, so apply() on either block writes to one object. The bind icon is decoded again
     * rather than taken from the source.
     */
    private TimeDataExtWord(TimeDataExtWord timeDataExtWord) {
        super(timeDataExtWord.mContext);
        mBindBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_bind);
        this.mIsExtractWord = timeDataExtWord.mIsExtractWord;
        this.mId = timeDataExtWord.mId;
        this.mColor = timeDataExtWord.mColor;
        this.mName = timeDataExtWord.mName;
        this.mBitmap = timeDataExtWord.mBitmap;
        this.mTime = timeDataExtWord.mTime;
        this.mIndex = timeDataExtWord.mIndex;
        this.mType = timeDataExtWord.mType;
        mLevel = timeDataExtWord.mLevel;
        this.setTimeLine(timeDataExtWord.getTimelineStart(), timeDataExtWord.getTimelineEnd());
        this.mWordInfo = timeDataExtWord.mWordInfo;
        this.setWidthHeight(mOutputSize.width, mOutputSize.height);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
        mPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
    }

    /*画箭头线*/
    private void drawAL(Canvas canvas, float startX, float startY, float endX, float endY) {
        // The arrow head is a triangle 15 px tall and 8 px half-wide. arrawAngle is its half-angle
        // at the tip, atan(8/15), and arrawLength is its slanted side, sqrt(64 + 225) = 17.
        double H = 15;//箭头高度
        double L = 8;//箭头的宽度
        double arrawAngle = Math.atan(L / H);//箭头角度
        double arrawLength = Math.sqrt(L * L + H * H);//箭头角度边长
        // The shaft direction is rotated by plus and minus arrawAngle and scaled to arrawLength;
        // subtracting each result from the tip gives the two back corners of the head.
        double[] ps1 = rotateVec(endX - startX, endY - startY, arrawAngle, true, arrawLength);
        double[] ps2 = rotateVec(endX - startX, endY - startY, -arrawAngle, true, arrawLength);
        double x_3 = endX - ps1[0];
        double y_3 = endY - ps1[1];
        double x_4 = endX - ps2[0];
        double y_4 = endY - ps2[1];
        // The shaft stops half a side length short of the tip, on the side the arrow comes from,
        // so its end lies under the head. Leftward arrows, such as the out animation, therefore
        // stop to the right of endX.
        if (startX > endX) {
            canvas.drawLine(startX, startY, (float) (endX + arrawLength / 2), endY, mPaint);
        } else {
            canvas.drawLine(startX, startY, (float) (endX - arrawLength / 2), endY, mPaint);
        }
        Path triangle = new Path();
        triangle.moveTo(endX, endY);
        triangle.lineTo((float) x_3, (float) y_3);
        triangle.lineTo((float) x_4, (float) y_4);
        triangle.close();
        canvas.drawPath(triangle, mPaint);
    }

    /**
     * Rotates (px, py) by angle radians with the 2D rotation matrix and, when isChLen is set,
     * rescales the result to newLen. With isChLen false the returned array stays {0, 0}; drawAL
     * passes true on every call.
     */
    private double[] rotateVec(float px, float py, double angle, boolean isChLen, double newLen) {
        double rotated[] = new double[2];
        double vx = px * Math.cos(angle) - py * Math.sin(angle);
        double vy = px * Math.sin(angle) + py * Math.cos(angle);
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
     * Arrows run along a line PADDING_BUTTON px above the block's bottom, inset PADDING_START_END
     * px at both ends. A group animation takes the whole span, and the in and out arrows are then
     * not drawn.
     */
    private void drawAnim(Canvas canvas) {
        AnimInfo animInfoIn = mWordInfo.getAnimIn();
        AnimInfo animInfoOut = mWordInfo.getAnimOut();
        AnimInfo animGroup = mWordInfo.getAnimGroup();
        RectF rectF = mDrawRectF;
        float by = rectF.bottom - PADDING_BUTTON;
        float startX = rectF.left + PADDING_START_END;
        /*过渡动画*/
        if (animGroup != null) {
            drawAL(canvas, startX, by, mDrawRectF.right - PADDING_START_END, by);
        } else {
            mPaint.setColor(Color.WHITE);
            if (animInfoIn != null) {
                // The arrow length is the animation's share of the word duration, taken across the
                // inset width. Example: if Utils.s2ms gives 500 for a word of duration 2000 in a
                // 240 px block, the arrow is 500 / 2000 × (240 − 40) = 50 px.
                float inWidth = Utils.s2ms(animInfoIn.getAnimDuration()) * 1.0f / mWordInfo.getDuration() * (mDrawRectF.width() - PADDING_START_END * 2);
                float inEndX = inWidth + startX;
                drawAL(canvas, startX, by, inEndX, by);
            }
            if (animInfoOut != null) {
                float outWidth = Utils.s2ms(animInfoOut.getAnimDuration()) * 1.0f / mWordInfo.getDuration() * (mDrawRectF.width() - PADDING_START_END * 2);
                float inEndX = mDrawRectF.right;
                // The out arrow runs leftward from the right inset, so its head sits where the out
                // animation begins.
                drawAL(canvas, inEndX - PADDING_START_END, by, inEndX - PADDING_START_END - outWidth, by);

            }
        }
    }

    /**
     * 分离字特效
     */
    private void splitWordInfoExt(WordInfoExt firstWord, WordInfoExt secondWord) {
        // Called by split() after both halves have their new timelines. The first and last list
        // entries are treated as boundary frames, which this method itself recreates at 0 and at
        // the duration, so the loop only distributes the inner keyframes.
        List<AnimationObject> keyFrameAnimateList = firstWord.getCaption().getKeyFrameAnimateList();
        // A caption with no keyframe list returns here without touching either half.
        if (null == keyFrameAnimateList || keyFrameAnimateList.size() <= 0)
            return;
        List<AnimationObject> firstKeyframes = new ArrayList<>();
        List<AnimationObject> secondKeyframes = new ArrayList<>();
        for (int i = 1; i < keyFrameAnimateList.size() - 1; i++) {
            AnimationObject animObjectInfo = keyFrameAnimateList.get(i);
            // firstWord has already been trimmed to end at the cut, so its duration is the split
            // point. Frames at or after it move to the second half, shifted back by that offset.
            // Example: with a 3 s first half, a frame at 4.2 s becomes 1.2 s. These objects are
            // changed in place.
            if (animObjectInfo.getAtTime() >= Utils.ms2s(firstWord.getDuration())) {
                animObjectInfo.setAtTime(animObjectInfo.getAtTime() - Utils.ms2s(firstWord.getDuration()));
                secondKeyframes.add(animObjectInfo);
            } else {
                firstKeyframes.add(animObjectInfo);
            }
        }
        // Each non-empty half is rebuilt with a boundary frame at 0 carrying its first inner
        // frame's position and rotation, and one at the half's duration carrying its last inner
        // frame's. Motion therefore holds still before the first and after the last kept keyframe.
        // A half with no inner keyframes gets null instead.
        if (firstKeyframes.size() > 0) {
            AnimationObject aniInfo = firstKeyframes.get(0);
            AnimationObject aniInfoStart = new AnimationObject(0f);
            aniInfoStart.setRectPosition(aniInfo.getRectPosition());
            aniInfoStart.setRotate(aniInfo.getRotate());

            AnimationObject aniInfoLast = firstKeyframes.get(firstKeyframes.size() - 1);
            AnimationObject aniInfoEnd = new AnimationObject(Utils.ms2s(firstWord.getDuration()));
            aniInfoEnd.setRectPosition(aniInfoLast.getRectPosition());
            aniInfoEnd.setRotate(aniInfoLast.getRotate());
            firstKeyframes.add(0, aniInfoStart);//list头部添加帧
            firstKeyframes.add(aniInfoEnd);//list尾部添加帧
            firstWord.getCaption().setKeyAnimate(firstKeyframes);
        } else {
            firstWord.getCaption().setKeyAnimate(null);
        }
        // The same rebuild is applied to the second half; its end frame uses secondWord's own
        // duration, converted with Utils.ms2s.
        if (secondKeyframes.size() > 0) {
            AnimationObject aniInfo = secondKeyframes.get(0);
            AnimationObject aniInfoStart = new AnimationObject(0f);
            aniInfoStart.setRectPosition(aniInfo.getRectPosition());
            aniInfoStart.setRotate(aniInfo.getRotate());

            AnimationObject aniInfoLast = secondKeyframes.get(secondKeyframes.size() - 1);
            AnimationObject aniInfoEnd = new AnimationObject(Utils.ms2s(secondWord.getDuration()));
            aniInfoEnd.setRectPosition(aniInfoLast.getRectPosition());
            aniInfoEnd.setRotate(aniInfoLast.getRotate());
            secondKeyframes.add(0, aniInfoStart);//list头部添加帧数
            secondKeyframes.add(aniInfoEnd);//list尾部添加帧数
            secondWord.getCaption().setKeyAnimate(secondKeyframes);
        } else {
            secondWord.getCaption().setKeyAnimate(null);
        }
    }

    /**
     * 应用字幕属性
     */
    @Override
    public void apply(boolean isTimeline) {
        // The level is pushed only for timeline edits, while the range is always pushed. The
        // timeline is set first, so freshTextExt and refresh(false) both run with the new range on
        // the word.
        if (isTimeline)
            mWordInfo.setLevel(mLevel);//不能通过getLevel重新获取
        mWordInfo.setTimeline(this.getTimelineStart(), this.getTimelineEnd());
        EditKeyframeHandler.freshTextExt(mWordInfo);
        mWordInfo.refresh(false);
    }

    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        final List<AnimationObject> keyFrameAnimateList = mWordInfo.getCaption().getKeyFrameAnimateList();
        if (keyFrameAnimateList != null) {
            // Boundary frames at index 0 and at the end are skipped. Keyframe times are relative
            // to the word, so each is converted with Utils.s2ms and offset by the word start.
            // Example: a frame converting to 1200 on a word starting at 5000 is drawn at 6200.
            for (int i = 1; i < keyFrameAnimateList.size() - 1; i++) {
                AnimationObject aniInfo = keyFrameAnimateList.get(i);
                int onKeyTime = Utils.s2ms(aniInfo.getAtTime()) + mWordInfo.getStart();
                drawKeyframeItem(canvas, onKeyTime, i);
            }

        }
    }

    @Override
    public boolean isFreshKeyframe(int time) {
        // With no key rect selected (zero width), this reports true when judgeKey matches the
        // word-relative time against any inner keyframe. Otherwise it reports true once the time
        // is more than KEYFRAME_RANGE from the time under the key rect's centre.
        if (mCurrentKeyRectF.width() == 0) {
            final List<AnimationObject> keyFrameAnimateList = mWordInfo.getCaption().getKeyFrameAnimateList();
            if (keyFrameAnimateList != null) {
                int currentTime = time - mWordInfo.getStart();
                for (int i = 1; i < keyFrameAnimateList.size() - 1; i++) {
                    AnimationObject aniInfo = keyFrameAnimateList.get(i);
                    if (judgeKey(Utils.s2ms(aniInfo.getAtTime()), currentTime)) {
                        return true;
                    }
                }
            }
        } else {
            return Math.abs(time - calculationTime((int) mCurrentKeyRectF.centerX())) > KEYFRAME_RANGE;
        }
        return false;
    }

    /**
     * 复制功能 在当前播放位置开始贴一个字幕
     *
     * @param timeline 复制的字幕结束时间上限，不大于0时保持原时长
     */
    @Override
    public boolean onCopy(int timeline) {
        WordInfoExt newWordInfo = mWordInfo.copy();
        newWordInfo.setId(Utils.getId());
        // The copy gets a fresh id and level -1 before being placed.
        newWordInfo.setLevel(-1);
        int currentTime = mListener.getCurrentPosition();
        int oldLength = mWordInfo.getDuration();
        // The copy starts at the playhead and keeps the source length, clipped to timeline when
        // that is positive. Example: playhead 8000, length 3000 and timeline 10000 give
        // 8000–10000. With timeline 7000 the duration is -1000, so nothing is added and the method
        // returns false.
        int timeEnd = currentTime + oldLength;
        if (timeline > 0 && timeEnd > timeline)
            timeEnd = timeline;
        int duration = timeEnd - currentTime;
        if (duration <= 0)
            return false;
        newWordInfo.setTimeline(currentTime, timeEnd);
        newWordInfo.refresh(true);
        mListener.onAdd(newWordInfo, true);
        return true;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        // Animation arrows are drawn only in TOUCH_STATUE_UP, not while the block is being
        // touched.
        if (mTouchStatue == TOUCH_STATUE_UP) {
            drawAnim(canvas);
        }
        // Icons are laid out left to right as 20 px squares, 10 px in from the top. currentLeft
        // moves past the volume icon so the bind icon follows it, and otherwise the bind icon
        // takes the first slot.
        float currentLeft = mDrawRectF.left;
        if (mWordInfo.isCV()) {
            //绘制音量
            mRectF.set(currentLeft + 10, mDrawRectF.top + 10, currentLeft + 30, mDrawRectF.top + 30);
            currentLeft = mRectF.right;
            canvas.drawBitmap(mVolumeBmp, null, mRectF, null);
        }
        /*绘制绑定到场景*/
        if (mWordInfo.isBindScene()) {
            mRectF.set(currentLeft + 10, mDrawRectF.top + 10, currentLeft + 30, mDrawRectF.top + 30);
            canvas.drawBitmap(mBindBmp, null, mRectF, null);
        }
        final CaptionItem item = mWordInfo.getCaptionItem();
        if (null != item) {
            final Paint.FontMetrics fontMetrics = this.mDataPaint.getFontMetrics();
            // This baseline offset centres the text vertically: half the font's full height minus
            // its bottom extent, added to the block's centre y.
            final float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            final float y = baseline + mDrawRectF.centerY();
            String text;
            // The text falls back to the hint, and then to the please_sub_hint string when both
            // are empty. The chosen text also replaces mName.
            if (TextUtils.isEmpty(item.getTextContent()))
                if (TextUtils.isEmpty(item.getHintContent()))
                    text = mContext.getString(R.string.please_sub_hint);
                else
                    text = item.getHintContent();
            else
                text = item.getTextContent();
            mName = text;
            mDataPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
            float x = mDrawRectF.left + 10 + mTextRect.width() / 2f;
            mDataPaint.setColor(Color.WHITE);
            canvas.drawText(mName, x, y, mDataPaint);


        }
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        // Keyframe marks are drawn only for the selected block, and only after touch is released.
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP)
            drawFrame(canvas);
    }

    @Override
    public void restore() {
        // Reloads the block's level and range from the word, dropping edits that were not applied.
        // The constructor also calls this to set the initial timeline.
        setLevel(mWordInfo.getLevel());//不能通过getLevel重新获取
        setTimeLine(mWordInfo.getStart(), mWordInfo.getEnd());
    }

    @Override
    public boolean split() {
        // The playhead becomes the cut: the copy, with a random id, runs from there to the old
        // end, and the original is trimmed to end there. The original must be trimmed before
        // splitWordInfoExt runs, because that method uses its duration as the cut offset.
        WordInfoExt splitWord = mWordInfo.copy();//分离出来的字幕
        splitWord.setId(Utils.getRandomId());
        splitWord.setTimeline(mListener.getCurrentPosition(), splitWord.getEnd());
        mWordInfo.setTimeline(mWordInfo.getStart(), mListener.getCurrentPosition());
        splitWordInfoExt(mWordInfo, splitWord);
        // The first half keeps only its in animation and the second half only its out animation,
        // each clipped to its half's length via Utils.ms2s. The group animation stays on both
        // halves.
        AnimInfo animInfoIn = mWordInfo.getAnimIn();
        if (animInfoIn != null) {
            animInfoIn.setAnimDuration(Math.min(animInfoIn.mAnimDuration, Utils.ms2s(mWordInfo.getDuration())));
        }
        mWordInfo.setAnim(animInfoIn, null, mWordInfo.getAnimGroup());
        AnimInfo animInfoOut = splitWord.getAnimOut();
        if (animInfoOut != null) {
            animInfoOut.setAnimDuration(Math.min(animInfoOut.mAnimDuration, Utils.ms2s(splitWord.getDuration())));
        }
        splitWord.setAnim(null, animInfoOut, splitWord.getAnimGroup());
        splitWord.refresh(true);
        mWordInfo.refresh(false);
        mListener.onAdd(splitWord, false);
        return true;
    }

    @Override
    public WordInfoExt getData() {
        return mWordInfo;
    }

    /**
     * @param context 上下文对象
     * @param item    EXTWORD类型的Item
     * @param index   当前数据所在列表的位置
     */
    public TimeDataExtWord(Context context, WordInfoExt item, int index) {
        super(context);
        mBindBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bind);
        this.mWordInfo = item;
        this.mIsExtractWord = item.getIsExtractWord();
        this.mId = item.getId();
        // The block colour depends on whether the word is an extracted one.
        if (mIsExtractWord)
            this.mColor = EditValueUtils.COLOR_EXTRACT_TEXT_TEMPLATE;
        else
            this.mColor = EditValueUtils.COLOR_TEXT_TEMPLATE;
        this.mTime = item.getEnd() - item.getStart();
        this.mIndex = index;
        this.mType = 3002;
        mLevel = item.getLevel();
        // Copies the word's level and start/end onto the block's timeline.
        this.restore();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
        mPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
    }

    @Override
    public TimeDataInfo<WordInfoExt> copy() {
        return new TimeDataExtWord(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 3;
    }

    /**
     * getOldStart, getOldEnd and getOldLevel read the word, so until apply() they return the
     * values from before the current edit.
     */
    @Override
    public int getOldEnd() {
        return mWordInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mWordInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mWordInfo.getStart();
    }

    @Override
    public void setRealLevel(int level) {
        mWordInfo.setLevel(mLevel);//不能通过getLevel重新获取
    }

    public void setWidthHeight(int outputWidth, int outputHeight) {
        mOutputSize.set(outputWidth, outputHeight);
    }
}
