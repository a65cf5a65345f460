/*
 * Draws an audio track strip whose coloured band is inset by mWidthHalf on each side. With music
 * present it shows one mirrored waveform per music and audio clip from the EditDataHandler, a beat
 * dot per collected time and a prompt; otherwise it shows an add icon and a prompt that can follow
 * the scroll position. setListener wires the view to an OnAudioListener and registers it for
 * preview position callbacks, which only trigger redraws; release must be called to unregister.
 * Touch handling reports short taps inside the band through onClick and hands drags and long
 * presses back to the scroll view by setting its intercept flag.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.model.SoundInfo;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

import static com.pelvovik.utils.EditValueUtils.EDIT_MENU_WIDTH;
import static com.pelvovik.utils.EditValueUtils.ITEM_TIME;
import static com.pelvovik.utils.EditValueUtils.THUMB_WIDTH;
import static com.pelvovik.utils.Utils.s2ms;

public class AudioView extends View implements PreviewPositionListener {
    private Paint mBgPaint;
    private Rect mBgRect = new Rect();
    private Paint mTextPaint;
    private Bitmap mAddBitmap;
    private Bitmap mMusicBitmap;
    private Context mContext;
    private OnAudioListener mListener;
    /**
     * Left and right inset of the band in pixels, so that time zero sits at this x and the
     * timeline can scroll past the screen centre.
     */
    private int mWidthHalf;
    private float mDownX;
    private float mDownY;
    private long mTime;
    private boolean mIsCenter = true;
    private Rect mTextRect = new Rect();
    private float mOffsetLeft = 0;
    private EditDataHandler mParamHandler;
    private ArrayList<Float> mTimeList = new ArrayList<>();
    private Paint mFramePaint;
    private static final int SHRINK = 6;

    private String mPromptAll;
    private String mPromptNo;

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        int bgColor = ContextCompat.getColor(mContext, R.color.bg_audio);
        mPromptAll = context.getString(R.string.audio_all);
        mPromptNo = context.getString(R.string.audio_no);
        mAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_music);
        mMusicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_music_collection);

        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            // On a pad the longer display side is used, whichever orientation is active at
            // construction, so the inset is the landscape value minus EDIT_MENU_WIDTH.
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mWidthHalf = (CoreUtils.getMetrics().heightPixels - EDIT_MENU_WIDTH) / 2;
            } else {
                mWidthHalf = (CoreUtils.getMetrics().widthPixels - EDIT_MENU_WIDTH) / 2;
            }
        } else {
            mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;
        }

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(bgColor);
        mBgPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(CoreUtils.dip2px(mContext, 12));

        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFramePaint.setColor(ContextCompat.getColor(mContext, R.color.wave_point));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The band runs from mWidthHalf to width minus mWidthHalf; for example, a width of 3000
        // with an inset of 540 gives 540..2460.
        mBgRect.set(mWidthHalf, 0, getWidth() - mWidthHalf, getHeight());
        canvas.drawRect(mBgRect, mBgPaint);
        if (mParamHandler != null && mParamHandler.isPresenceMusic()) {
            // The colour is reset here because drawPoint leaves mFramePaint set to the dot colour
            // at the end of the previous frame.
            mFramePaint.setColor(ContextCompat.getColor(mContext, R.color.wave_point));
            ArrayList<SoundInfo> soundInfoList = mParamHandler.getMusicInfoList();
            if (soundInfoList.size() > 0) {
                for (SoundInfo soundInfo : soundInfoList) {
                    ArrayList<Float> gains = soundInfo.getWavePoints();
                    if (gains != null && gains.size() > 0) {
                        onDrawGains(canvas, soundInfo);
                    }
                }
            }
            ArrayList<SoundInfo> audios = mParamHandler.getAudios();
            if (audios.size() > 0) {
                for (SoundInfo alignInfo : audios) {
                    ArrayList<Float> gains = alignInfo.getWavePoints();
                    if (gains != null && gains.size() > 0) {
                        onDrawGains(canvas, alignInfo);
                    }
                }
            }
            float y = (getHeight() - mMusicBitmap.getHeight()) / 2.0f;
            canvas.drawBitmap(mMusicBitmap, mWidthHalf + 20, y, mTextPaint);
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // Offset that vertically centres the text on the view's midline: with top -30 and
            // bottom 8 it is 38/2 - 8 = 11, so the baseline is 11 px below the centre.
            float offset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseLine = getHeight() / 2f + offset;
            canvas.drawText(mPromptAll, mWidthHalf + 40 + mMusicBitmap.getWidth(), baseLine, mTextPaint);
            mFramePaint.setColor(ContextCompat.getColor(mContext, R.color.lu_yin));
            drawPoint(canvas);
        } else {
            float y = (getHeight() - mAddBitmap.getHeight()) / 2.0f;
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float offset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseLine = getHeight() / 2f + offset;
            // By default the text starts 40 px right of the band start plus the icon width, and
            // the icon is placed 10 px to its left.
            int x = mWidthHalf + 40 + mAddBitmap.getWidth();
            if (mIsCenter && mListener != null) {
                mTextPaint.getTextBounds(mPromptNo, 0, mPromptNo.length(), mTextRect);
                if (mTextRect.width() + 50 + mAddBitmap.getWidth() < mBgRect.width()) {
                    // When centring is on and the prompt fits in the band, the text is shifted by
                    // the scroll offset minus mOffsetLeft so it stays in view, then clamped to end
                    // 10 px before the band's right edge.
                    x = (int) (x + (mListener.getScroll().getScrollX() - mOffsetLeft));
                    if (x + mTextRect.width() > mBgRect.right - 10) {
                        x = mBgRect.right - mTextRect.width() - 10;
                    }
                }
            }
            canvas.drawBitmap(mAddBitmap, x - 10 - mAddBitmap.getWidth(), y, mTextPaint);
            canvas.drawText(mPromptNo, x, baseLine, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener no touch is consumed, so the parent receives every event.
        if (mListener == null) {
            return false;
        }
        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        if (pointerCount == 1) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mTime = System.currentTimeMillis();
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mListener.onDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving more than 10 px on either axis, or holding longer than 1000 ms, gives
                    // the gesture to the scroll view and stops consuming it here.
                    if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10) {
                        mListener.getScroll().setIntercept(true);
                        return false;
                    }
                    if (System.currentTimeMillis() - mTime > 1000) {
                        mListener.getScroll().setIntercept(true);
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    performClick();
                    // A tap requires under 10 px of travel on both axes, under 500 ms, and a down
                    // x inside the band; performClick runs on every up or cancel whether or not a
                    // tap is recognised.
                    boolean flag = Math.abs(mDownX - event.getX()) < 10
                            && Math.abs(mDownY - event.getY()) < 10
                            && System.currentTimeMillis() - mTime < 500;
                    if (flag) {
                        flag = mDownX > mWidthHalf && mDownX < getWidth() - mWidthHalf;
                    }
                    if (flag) {
                        mListener.onClick();
                    }
                    break;
                default:
                    break;
            }
            // Only single-pointer events reach here; they are all consumed and trigger a redraw,
            // while multi-pointer events return false.
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Registration happens here, so a replaced listener stays registered unless release was called
     * before the swap.
     */
    public void setListener(OnAudioListener listener) {
        mListener = listener;
        if (mListener != null) {
            mListener.registerPositionListener(this);
        }
    }

    @Override
    public void onGetPosition(int position) {
        // The position value is ignored; the callback only schedules a redraw while the view is
        // visible.
        if (getVisibility() == VISIBLE) {
            invalidate();
        }
    }

    public void release() {
        if (mListener != null) {
            mListener.unregisterPositionListener(this);
        }
    }

    public void setCenter(boolean center) {
        mIsCenter = center;
    }

    public void setOffsetLeft(float offsetLeft) {
        mOffsetLeft = offsetLeft;
    }

    public void setParamHandler(EditDataHandler paramHandler) {
        mParamHandler = paramHandler;
    }

    /**
     * 收集所有音频的拍点时间
     */
    private void onCaiDian() {
        // The list is rebuilt from scratch on each call: music clip times first, then audio clip
        // times, with duplicates kept.
        mTimeList.clear();
        ArrayList<SoundInfo> soundInfoList = mParamHandler.getMusicInfoList();
        ArrayList<SoundInfo> audios = mParamHandler.getAudios();
        for (int i = 0; i < soundInfoList.size(); i++) {
            ArrayList<Float> cuts = soundInfoList.get(i).getTimeList();
            for (int j = 0; j < cuts.size(); j++) {
                mTimeList.add(cuts.get(j));
            }
        }
        for (int i = 0; i < audios.size(); i++) {
            ArrayList<Float> cuts = audios.get(i).getTimeList();
            for (int j = 0; j < cuts.size(); j++) {
                mTimeList.add(cuts.get(j));
            }
        }
    }

    /**
     * 绘制波线
     */
    private void onDrawGains(Canvas canvas, SoundInfo soundInfo) {
        float center = getHeight() / 2f;
        // Milliseconds are converted to pixels as ms / s2ms(ITEM_TIME) * THUMB_WIDTH; if that
        // divisor were 1000 and THUMB_WIDTH 100, a start of 2500 ms would map to 250 px.
        int left = (int) (soundInfo.getStart() * 1f / s2ms(ITEM_TIME) * THUMB_WIDTH);
        int right = (int) (soundInfo.getEnd() * 1f / s2ms(ITEM_TIME) * THUMB_WIDTH);
        // The drawn width shrinks by playback speed; a 200 px span at speed 2 gives 100 px.
        int width = (int) ((right - left) / soundInfo.getSpeed());
        float start = (int) (mWidthHalf + soundInfo.getStart() * 1f / s2ms(ITEM_TIME) * THUMB_WIDTH);
        // Horizontal step per wave point, with each point taken as 50 ms of source audio, the same
        // unit used by getTrimStart() / 50 below.
        float part = THUMB_WIDTH * 50f / s2ms(ITEM_TIME);
        float startLeft = start;
        ArrayList<Float> gains = soundInfo.getWavePoints();
        Path pathTop = new Path();
        Path pathBottom = new Path();
        // Both outlines start on the centre line, SHRINK px inside the clip start.
        pathTop.moveTo(startLeft + SHRINK, center);
        pathBottom.moveTo(startLeft + SHRINK, center);
        //绘制次数
        int k = 0;
        //已分段绘制的次数
        int times = 0;
        float curLeft = startLeft;
        //去除的首部
        int firstPoint = soundInfo.getTrimStart() / 50;
        // The index advances by speed for each drawn step. At speed 2 the loop reads every second
        // point, starting from firstPoint.
        for (int i = firstPoint; i < gains.size(); k++, i = (int) (k * soundInfo.getSpeed()) + firstPoint) {
            curLeft += part;
            // Steps are skipped while curLeft is within SHRINK of the clip start, so no point is
            // drawn on the inset.
            if ((curLeft - SHRINK) <= startLeft) {
                continue;
            }
            // Drawing stops once the next x plus SHRINK reaches the clip end (left + width +
            // mWidthHalf); curLeft is stepped back so the closing segment lands on the last drawn
            // x.
            if ((curLeft + SHRINK) < (left + width + mWidthHalf)) {
                // Each gain is split evenly above and below the centre, giving a waveform that is
                // mirrored vertically.
                float top = center - (gains.get(i) / 2);
                float bottom = center + (gains.get(i) / 2);
                pathTop.lineTo(curLeft, top);
                pathBottom.lineTo(curLeft, bottom);
                // Every 500 steps (k = 500 makes 1 > 0 for the first flush), both outlines are
                // closed to the centre, merged, drawn and restarted at the current x, which keeps
                // each Path bounded in size.
                if (k / 500 > times) {
                    times += 1;
                    //每500波段绘制
                    pathTop.lineTo(curLeft, center);
                    pathBottom.lineTo(curLeft, center);
                    pathTop.addPath(pathBottom);
                    canvas.drawPath(pathTop, mFramePaint);
                    pathTop = new Path();
                    pathBottom = new Path();
                    pathTop.moveTo(curLeft, center);
                    pathBottom.moveTo(curLeft, center);
                    pathTop.lineTo(curLeft, top);
                    pathBottom.lineTo(curLeft, bottom);
                }
            } else {
                curLeft -= part;
                break;
            }
        }
        // The remaining segment is closed and drawn even when the loop added no points.
        pathTop.lineTo(curLeft, center);
        pathBottom.lineTo(curLeft, center);
        pathTop.addPath(pathBottom);
        canvas.drawPath(pathTop, mFramePaint);
    }

    private void drawPoint(Canvas canvas) {
        // The beat times are recollected from the handler on every frame.
        onCaiDian();
        if (mTimeList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mTimeList.size(); i++) {
            float start = getStart(mTimeList.get(i));
            // Each beat becomes a radius-6 dot, 10 px above the bottom edge.
            canvas.drawCircle(start, getHeight() - 10, 6, mFramePaint);
        }
    }

    /**
     * 点开始位置
     */
    private float getStart(float value) {
        // Unlike onDrawGains, beat times are divided by ITEM_TIME directly, so they are expected
        // in the same unit as ITEM_TIME.
        float startX = value / ITEM_TIME * THUMB_WIDTH + mWidthHalf;
        return startX;
    }

    public interface OnAudioListener {
        void onDown();

        void onClick();

        /**
         * The returned scroll view supplies the scroll offset used in onDraw and receives
         * setIntercept calls during touch handling.
         */
        ThumbHorizontalScrollView getScroll();

        void registerPositionListener(PreviewPositionListener listener);

        void unregisterPositionListener(PreviewPositionListener listener);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 设置拍点的时间
     */
    public void setTimeList(ArrayList<Float> timeList) {
        // The list is stored by reference, but drawPoint clears and refills it from the handler on
        // each draw with music present, so what is set here lasts only until that draw.
        mTimeList = timeList;
    }
}
