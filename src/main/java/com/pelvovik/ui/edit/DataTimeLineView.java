/*
 * Draws the time ranges of edit items as colored lines across a span bounded by a margin of
 * mStartX on each side, and turns taps on that strip into item selections. onDraw pulls
 * TimeDataInfo lists from the EditDataHandler on every frame, maps each start and end time to an x
 * position through the video duration, and records tap rectangles in mRectFList.
 * onSingleTapConfirmed hit-tests against that same list, so a tap resolves only against what the
 * last frame drew. Deluxe or pad devices get one row per kind of data plus collage thumbnails,
 * while other devices get one icon marker per item, with overlapping markers stacked and the
 * selected one drawn last. onTouchEvent hands drags and long presses to the scroll view supplied
 * by the listener, and nothing is drawn until both setWidth and setParamHandler have been called.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class DataTimeLineView extends View {
    /**
     * Both flags are overwritten from the UI config in init, and together they choose the layout,
     * the row spacing and which icons are loaded.
     */
    private boolean isDeluxe = true;
    private boolean isPad = true;
    /**
     * Vertical spacing between timeline rows: 12 on deluxe phones, 4 on pads (the pad check runs
     * last and wins), and 0 when neither flag is set.
     */
    private int INTERVAL_HEIGHT = 12;
    /**
     * Left margin of the timeline; onDraw mirrors it on the right, so the drawable span is the
     * width minus twice this value.
     */
    private int mStartX = 0;

    private String mPromptText;
    private Paint mPromptPaint;
    private Paint mPaint;

    private final RectF mRectF = new RectF();
    private Paint mBitmapPaint;
    /**
     * In the deluxe or pad path this is the alpha mask and size reference for collage thumbnails;
     * in the other path it is passed to drawBitmap.
     */
    private Bitmap mPipBitmap;
    /**
     * Frame drawn over the masked collage thumbnail; it is loaded only for deluxe or pad, which is
     * also the only path that draws it.
     */
    private Bitmap mPipUpBit;
    /**
     * DST_IN keeps the pixels already in the layer only where the newly drawn bitmap is opaque,
     * scaling their alpha by its alpha.
     */
    private Xfermode mXfermode;
    private boolean mHide = false;
    private EditDataHandler mParamHandler;
    /**
     * Timeline width set through setWidth rather than the measured view width; while it is 0,
     * onDraw draws nothing.
     */
    private int mWidth = 0;
    /**
     * Tap rectangles written by onDraw and read by onSingleTapConfirmed; in the deluxe or pad path
     * they are collage thumbnails, otherwise item markers.
     */
    private final ArrayList<RectF> mRectFList = new ArrayList<>();
    /**
     * Last decoded marker icon, reused across loop iterations, so an item type that matches no
     * branch is drawn with the previous item's icon.
     */
    private Bitmap mBitmap;
    private boolean mIsCanvasPrompt = false;

    /**
     * Position and time of the last ACTION_DOWN, used by onTouchEvent to tell a tap from a drag or
     * long press.
     */
    private float mDownX, mDownY;
    private long mDownTime = 0;
    /**
     * Position of the selected item in getAllTimeDataInfo, or -1 when nothing is selected.
     */
    private int mIndex = -1;
    /**
     * Type of the selected item; the pressed icon is used only when it matches the type of the
     * item at mIndex.
     */
    private int mSelectType = -1;

    private GestureDetector mGestureDetector;
    private OnDataTimeLineListener mListener;

    public DataTimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataTimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Callbacks from taps; getScroll supplies the scroll view that onTouchEvent asks to take over
     * the gesture.
     */
    public interface OnDataTimeLineListener {
        /**
         * 点击
         */
        void onClick();

        /**
         * 点击 data
         */
        void onClickPIP(TimeDataInfo info);

        /**
         * 滑动
         */
        ThumbHorizontalScrollView getScroll();

    }

    public void setListener(OnDataTimeLineListener l) {
        this.mListener = l;
    }

    /**
     * Reads the device flags, derives the row spacing and margin from screen metrics, and loads
     * the paints and bitmaps that onDraw reuses on every frame.
     */
    private void init(Context context) {
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (!isDeluxe && !isPad) {
            INTERVAL_HEIGHT = 0;
        }
        if (isPad) {
            INTERVAL_HEIGHT = 4;
        }

        // On pads the longer screen side is used whatever the orientation. For example, with a
        // long side of 2000 and a menu width of 400, mStartX is (2000 - 400) / 2 = 800.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            //平板填充系数
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mStartX = (CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            } else {
                mStartX = (CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            }
        } else {
            // On phones the margin is half the screen width, so time 0 sits at the screen centre
            // when the strip is scrolled fully left.
            mStartX = CoreUtils.getMetrics().widthPixels / 2;
        }

        mPromptText = context.getString(R.string.within_15_minutes);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The stroke width of 3 also sets the small downward overshoot of the vertical ticks (3 /
        // 2 = 1.5 px) in drawLine and the collage tick.
        mPaint.setStrokeWidth(3);

        mBitmapPaint = new Paint();
        mBitmapPaint.setColor(getResources().getColor(R.color.pad_bg_color));
        mBitmapPaint.setAntiAlias(true);

        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        if (isDeluxe || isPad) {
            mPipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pip_thumb_pads);
            mPipUpBit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pip_thumb_pad);
        } else {
            mPipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_pip_p);
        }
        // Tap recognition runs through this detector; onTouchEvent feeds it only events that have
        // not already been handed to the scroll view.
        mGestureDetector = new GestureDetector(context, new MyGestureDetector());

        mPromptPaint = new Paint();
        mPromptPaint.setAntiAlias(true);
        mPromptPaint.setColor(context.getResources().getColor(R.color.kk_tishi));
        mPromptPaint.setTextSize(28);

    }

    /**
     * Draws from the bottom up: an optional prompt, then either one row per kind of data (deluxe
     * or pad) or icon markers with bracket lines, refreshing mRectFList along the way for tap
     * handling.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mWidth == 0) {
            return;
        }

        if (mHide || mParamHandler == null) {
            return;
        }

        // endX is the right edge of the timeline, a mirror of mStartX. drawWidth is only the
        // drawable span between the two margins. For example, a width of 2000 with mStartX 540
        // gives an end of 1460 and a span of 920.
        int endX = mWidth - mStartX;
        int drawWidth = this.mWidth - mStartX * 2;

        int videoDuration = mParamHandler.getEditingVideoDuration();
        // startY is the baseline of the current row and moves up by INTERVAL_HEIGHT for each row.
        // For example, a pad view 100 high starts at 100 - 4 - 8 = 88.
        int startY = getHeight() - INTERVAL_HEIGHT;
        if (isPad) {
            startY = getHeight() - INTERVAL_HEIGHT - 8;
        }
        // When shown, the prompt takes the bottom baseline, and every row is then drawn one
        // spacing higher.
        if (mIsCanvasPrompt) {
            //提示
            canvas.drawText(mPromptText, mStartX, startY, mPromptPaint);
            startY -= INTERVAL_HEIGHT;
        }
        // Deluxe or pad layout: each kind of data gets its own row, painted in the color of the
        // first item in its list.
        if (isDeluxe || isPad) {
            int editMode = mParamHandler.getEditMode();
            // Emptying every slot first means a collage thumbnail that is not drawn this frame
            // cannot catch a tap, because RectF.contains returns false for an empty rectangle.
            for (int r = 0; r < mRectFList.size(); r++) {
                mRectFList.get(r).setEmpty();
            }
            // Unlike the later blocks, this row does not move startY first, so it shares the
            // current baseline; when editMode is 9 the row is skipped and the following row takes
            // that baseline.
            if (editMode != 9) {
                ArrayList<TimeDataInfo> pipList = mParamHandler.getMaskTimeData();
                if (pipList != null && pipList.size() > 0) {
                    mPaint.setColor(pipList.get(0).getColor());
                    for (TimeDataInfo data : pipList) {
                        // Time maps linearly onto the span. For example, with duration 10000,
                        // timelineStart 2500, mStartX 540 and drawWidth 920, the x is 540 + 0.25 *
                        // 920 = 770.
                        float start = mStartX + data.getTimelineStart() * 1f / videoDuration * drawWidth;
                        float end = mStartX + data.getTimelineEnd() * 1f / videoDuration * drawWidth;
                        // Segments starting at or past the right edge are skipped. Segments that
                        // end past it are cut off at endX.
                        if (start < endX) {
                            canvas.drawLine(start, startY, end > endX ? endX : end, startY, mPaint);
                        }
                    }
                    pipList.clear();
                }
            }

            // Each later block moves up one spacing before drawing, and it is skipped entirely,
            // spacing included, when editMode equals its number.
            if (editMode != 6) {
                startY -= INTERVAL_HEIGHT;
                ArrayList<TimeDataInfo> effectList = mParamHandler.getEffectTimeData();
                if (effectList != null && effectList.size() > 0) {
                    mPaint.setColor(effectList.get(0).getColor());
                    for (TimeDataInfo data : effectList) {
                        float start = mStartX + data.getTimelineStart() * 1f / videoDuration * drawWidth;
                        float end = mStartX + data.getTimelineEnd() * 1f / videoDuration * drawWidth;
                        if (start < endX) {
                            canvas.drawLine(start, startY, end > endX ? endX : end, startY, mPaint);
                        }
                    }
                    effectList.clear();
                }
            }

            if (editMode != 16) {
                startY -= INTERVAL_HEIGHT;
                ArrayList<TimeDataInfo> particleList = mParamHandler.getParticleTimeData();
                if (particleList != null && particleList.size() > 0) {
                    mPaint.setColor(particleList.get(0).getColor());
                    for (TimeDataInfo data : particleList) {
                        float start = mStartX + data.getTimelineStart() * 1f / videoDuration * drawWidth;
                        float end = mStartX + data.getTimelineEnd() * 1f / videoDuration * drawWidth;
                        if (start < endX) {
                            canvas.drawLine(start, startY, end > endX ? endX : end, startY, mPaint);
                        }
                    }
                    particleList.clear();
                }
            }

            if (editMode != 12) {
                startY -= INTERVAL_HEIGHT;
                ArrayList<TimeDataInfo> pntList = mParamHandler.getGraffitiTimeData();
                if (pntList != null && pntList.size() > 0) {
                    mPaint.setColor(pntList.get(0).getColor());
                    for (TimeDataInfo data : pntList) {
                        float start = mStartX + data.getTimelineStart() * 1f / videoDuration * drawWidth;
                        float end = mStartX + data.getTimelineEnd() * 1f / videoDuration * drawWidth;
                        if (start < endX) {
                            canvas.drawLine(start, startY, end > endX ? endX : end, startY, mPaint);
                        }
                    }
                    pntList.clear();
                }
            }

            // Stickers take one row, and text, text templates and the new word data share the row
            // above it.
            if (editMode != 3) {
                startY -= INTERVAL_HEIGHT;
                ArrayList<TimeDataInfo> stickerList = mParamHandler.getStickerTimeData();
                if (stickerList != null && stickerList.size() > 0) {
                    mPaint.setColor(stickerList.get(0).getColor());
                    for (TimeDataInfo data : stickerList) {
                        float start = mStartX + data.getTimelineStart() * 1f / videoDuration * drawWidth;
                        float end = mStartX + data.getTimelineEnd() * 1f / videoDuration * drawWidth;
                        if (start < endX) {
                            canvas.drawLine(start, startY, end > endX ? endX : end, startY, mPaint);
                        }
                    }
                    stickerList.clear();
                }

                startY -= INTERVAL_HEIGHT;
                ArrayList<TimeDataInfo> textList = mParamHandler.getWordTimeData();
                if (textList != null && textList.size() > 0) {
                    mPaint.setColor(textList.get(0).getColor());
                    for (TimeDataInfo data : textList) {
                        float start = mStartX + data.getTimelineStart() * 1f / videoDuration * drawWidth;
                        float end = mStartX + data.getTimelineEnd() * 1f / videoDuration * drawWidth;
                        if (start < endX) {
                            canvas.drawLine(start, startY, end > endX ? endX : end, startY, mPaint);
                        }
                    }
                    textList.clear();
                }

                ArrayList<TimeDataInfo> textTemList = mParamHandler.getWordTemplateTimeData();
                if (textTemList != null && textTemList.size() > 0) {
                    mPaint.setColor(textTemList.get(0).getColor());
                    for (TimeDataInfo data : textTemList) {
                        float start = mStartX + data.getTimelineStart() * 1f / videoDuration * drawWidth;
                        float end = mStartX + data.getTimelineEnd() * 1f / videoDuration * drawWidth;
                        if (start < endX) {
                            canvas.drawLine(start, startY, end > endX ? endX : end, startY, mPaint);
                        }
                    }
                    textTemList.clear();
                }

                ArrayList<TimeDataInfo> wordNewTimeData = mParamHandler.getWordNewTimeData();
                if (wordNewTimeData != null && wordNewTimeData.size() > 0) {
                    mPaint.setColor(wordNewTimeData.get(0).getColor());
                    for (TimeDataInfo data : wordNewTimeData) {
                        float start = mStartX + data.getTimelineStart() * 1f / videoDuration * drawWidth;
                        float end = mStartX + data.getTimelineEnd() * 1f / videoDuration * drawWidth;
                        if (start < endX) {
                            canvas.drawLine(start, startY, end > endX ? endX : end, startY, mPaint);
                        }
                    }
                    wordNewTimeData.clear();
                }
            } else {
                startY -= INTERVAL_HEIGHT;
            }

            if (editMode != 7) {
                startY -= INTERVAL_HEIGHT;
                ArrayList<TimeDataInfo> filterList = mParamHandler.getFilterTimeData();
                if (filterList != null && filterList.size() > 0) {
                    mPaint.setColor(filterList.get(0).getColor());
                    for (TimeDataInfo data : filterList) {
                        float start = mStartX + data.getTimelineStart() * 1f / videoDuration * drawWidth;
                        float end = mStartX + data.getTimelineEnd() * 1f / videoDuration * drawWidth;
                        if (start < endX) {
                            canvas.drawLine(start, startY, end > endX ? endX : end, startY, mPaint);
                        }
                    }
                    filterList.clear();
                }
            }

            // The collage row is the top row; with editMode 0 it also gets a thumbnail marker
            // above each segment start.
            if (editMode != 5) {
                startY -= INTERVAL_HEIGHT;
                ArrayList<TimeDataInfo> transList = mParamHandler.getCollageTimeData();
                // index counts only segments drawn (start < endX), and it picks the mRectFList
                // slot for each thumbnail.
                int index = 0;
                if (transList != null && transList.size() > 0) {
                    mPaint.setColor(transList.get(0).getColor());

                    for (TimeDataInfo data : transList) {
                        float start = mStartX + data.getTimelineStart() * 1f / videoDuration * drawWidth;
                        float end = mStartX + data.getTimelineEnd() * 1f / videoDuration * drawWidth;
                        if (start < endX) {
                            canvas.drawLine(start, startY, end > endX ? endX : end, startY, mPaint);
                            if (editMode == 0) {
                                CollageInfo collageInfo = mParamHandler.getCollageInfo(data.getId());
                                if (collageInfo != null) {
                                    ArrayList<Integer> collageTime = collageInfo.getTime();
                                    if (collageTime != null) {
                                        // only the first cached thumbnail is drawn
                                        for (Integer time : collageTime) {
                                            Bitmap cache = ThumbNailCache.getInstance().getCache(collageInfo.getKey(time));
                                            if (cache != null && !cache.isRecycled()) {
                                                // The thumbnail box is centred on the segment start,
                                                // is 8 px narrower than mPipBitmap and ends 8 px
                                                // above the row. For example, a 60x70 mask at start
                                                // 770 and row 88 gives 744..796 by 18..80.
                                                mRectF.set(start - (mPipBitmap.getWidth() / 2) + 4,
                                                        startY - mPipBitmap.getHeight(),
                                                        start + (mPipBitmap.getWidth() / 2) - 4,
                                                        startY - 8);
                                                // Slots in mRectFList are reused in place and only
                                                // added when the list is too short, so no RectF is
                                                // allocated per frame. The index counts only
                                                // segments whose start lies before endX. Tap
                                                // handling in onSingleTapConfirmed indexes this list
                                                // by position in getCollageTimeData, so both must be
                                                // built in the same order.
                                                while (index >= mRectFList.size()) {
                                                    mRectFList.add(new RectF());
                                                }
                                                mRectFList.get(index).set(mRectF);
                                                // A short vertical tick joins the row to the bottom
                                                // of the thumbnail, starting half a stroke below the
                                                // row so that it meets the row line cleanly.
                                                float cStartY = startY + mPaint.getStrokeWidth() * 1f / 2;
                                                float cStopY = startY - 8;
                                                canvas.drawLine(start, cStartY, start, cStopY, mPaint);

                                                // The thumbnail and its mask are composed in their
                                                // own layer, so the DST_IN mask trims only the
                                                // thumbnail and not what is already drawn on the
                                                // canvas.
                                                int linesep = canvas.saveLayer(0, 0, getWidth(), getHeight(), mBitmapPaint, Canvas.ALL_SAVE_FLAG);
                                                canvas.drawBitmap(cache, null, mRectF, mBitmapPaint);

                                                // The mask draws with DST_IN and the xfermode is
                                                // cleared right after it, so the later frame draw
                                                // and other draws using mBitmapPaint blend normally.
                                                mBitmapPaint.setXfermode(mXfermode);
                                                canvas.drawBitmap(mPipBitmap, null, mRectF, mBitmapPaint);
                                                mBitmapPaint.setXfermode(null);
                                                canvas.restoreToCount(linesep);

                                                // The frame is drawn after the layer is restored, so
                                                // it sits on top of the masked thumbnail at full
                                                // opacity.
                                                canvas.drawBitmap(mPipUpBit, null, mRectF, mBitmapPaint);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // index advances for every drawn segment, even one without a
                            // thumbnail; a skipped slot then stays empty and cannot be hit.
                            index++;
                        }
                    }
                    transList.clear();
                }
            }

            // The deluxe or pad layout ends here; the marker layout below is used only when both
            // flags are false.
            return;
        }

        // Marker rectangles are rebuilt from scratch on every frame, so the stacking test below
        // compares only with markers already placed in this frame.
        mRectFList.clear();
        ArrayList<TimeDataInfo> infoList = mParamHandler.getAllTimeDataInfo();
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                TimeDataInfo info = infoList.get(i);
                float left = mStartX + info.getTimelineStart() * 1f / videoDuration * drawWidth;
                if (left < endX) {
                    // The marker box scales with startY. For example, with startY 80 it spans left
                    // - 20 to left + 20 horizontally and 30 to 70 vertically.
                    mRectF.set(left - startY / 4F, startY / 8F * 3,
                            left + startY / 4F, startY / 8F * 7);
                    float rCenterX = mRectF.centerX();
                    float rCenterY = mRectF.centerY();
                    int yIndex = -1;
                    // yIndex starts at -1, gains one for each earlier marker whose centre lies
                    // within 25 px on both axes, and then one more, so it ends equal to the number
                    // of such neighbours. Each neighbour lifts the new marker by 10 px, so two
                    // near neighbours lift it by 20.
                    for (int j = 0; j < mRectFList.size(); j++) {
                        RectF rectF = mRectFList.get(j);
                        float rectCenterX = rectF.centerX();
                        float rectCenterY = rectF.centerY();
                        if (Math.abs(rectCenterX - rCenterX) < 25
                                && Math.abs(rectCenterY - rCenterY) < 25) {
                            yIndex++;
                        }
                    }
                    yIndex++;
                    mRectF.set(left - startY / 4F, startY / 8F * 3 - yIndex * 10,
                            left + startY / 4F, startY / 8F * 7 - yIndex * 10);

                    // Slot i matches position i in infoList only while every earlier item passed
                    // the left < endX test. A skipped item leaves later slots shifted, and a slot
                    // can keep its value from the previous frame.
                    if (i >= mRectFList.size()) {
                        mRectFList.add(new RectF(mRectF));
                    } else {
                        mRectFList.get(i).set(mRectF);
                    }
                }
            }
            // Markers are drawn from the last item to the first, so earlier items end up on top;
            // the bounds in the loop condition keep both list reads in range.
            for (int index = infoList.size() - 1; index >= 0 && index < infoList.size()
                    && index < mRectFList.size(); index--) {
                // The selected item is skipped here and drawn after the loop, so it always ends up
                // above every other marker.
                if (mIndex != index) {
                    TimeDataInfo info = infoList.get(index);
                    int type = info.getType();

                    float start = mStartX + info.getTimelineStart() * 1f / videoDuration * drawWidth;
                    float end = mStartX + info.getTimelineEnd() * 1f / videoDuration * drawWidth;
                    if (start < endX) {
                        mPaint.setColor(info.getColor());
                        // Each item type selects its normal (_n) icon, and the same type numbers
                        // pick the pressed (_p) icons for the selected item further down.
                        if (type == 5) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_pip_n);
                        } else if (type == 3002 || type == 3001) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_text_n);
                        } else if (type == 31) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_sticker_n);
                        } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_music_n);
                        } else if (type == 6) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_effect_n);
                        } else if (type == 7) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_filter_n);
                        } else if (type == 9) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_mosaic_n);
                        } else if (type == 999) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_watermark_n);
                        } else if (type == 12) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_doodle_n);
                        } else if (type == 35) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_tiaojie_n);
                        }
                        // The icon goes into the stacked rectangle computed above, and the bracket
                        // spans the item's time range, cut off at endX.
                        drawBitmap(canvas, mBitmap, mPipBitmap, null, mRectFList.get(index), mBitmapPaint);
                        drawLine(canvas, start, startY, end > endX ? endX : end, startY);
                    }
                }
            }
            // The selected marker uses the unstacked box at its start x, so it can be drawn at a
            // different height than its tap rectangle in mRectFList.
            if (mIndex != -1) {
                if (mIndex < mRectFList.size()) {
                    TimeDataInfo info = infoList.get(mIndex);
                    int type = info.getType();

                    float start = mStartX + info.getTimelineStart() * 1f / videoDuration * drawWidth;
                    mRectF.set(start - startY / 4F, startY / 8F * 3,
                            start + startY / 4F, startY / 8F * 7);

                    // The selected marker's tick is white; it reaches from two thirds of a stroke
                    // below the row to 20 px above it, and no bracket is drawn for its range.
                    mPaint.setColor(getResources().getColor(R.color.white));
                    if (type == 5) {
                        if (mSelectType == 5) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_pip_p);
                        }
                    } else if (type == 3002 || type == 3001) {
                        if (mSelectType == 3002 || type == 3001) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_text_p);
                        }
                    } else if (type == 31) {
                        if (mSelectType == 31) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_sticker_p);
                        }
                    } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                        if (mSelectType == 32 || mSelectType == 33 || mSelectType == 34 || mSelectType == 300) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_music_p);
                        }
                    } else if (type == 6) {
                        if (mSelectType == 6) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_effect_p);
                        }
                    } else if (type == 7) {
                        if (mSelectType == 7) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_filter_p);
                        }
                    } else if (type == 9) {
                        if (mSelectType == 9) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_mosaic_p);
                        }
                    } else if (type == 999) {
                        if (mSelectType == 999) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_watermark_p);
                        }
                    } else if (type == 12) {
                        if (mSelectType == 12) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_doodle_p);
                        }
                    } else if (type == 35) {
                        if (mSelectType == 35) {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_tiaojie_p);
                        }
                    }
                    // When the selected type has no pressed icon branch, mBitmap still holds
                    // whatever icon was decoded last.
                    drawBitmap(canvas, mBitmap, mPipBitmap, null, mRectF, mBitmapPaint);
                    canvas.drawLine(start, startY + mPaint.getStrokeWidth() * 1f / 3 * 2,
                            start, startY - 20, mPaint);
                }
            }
            infoList.clear();
        }
    }


    /**
     * Draws inBm scaled into rectF inside a full-view layer saved with paint, then restores the
     * canvas to the state before the layer.
     */
    private void drawBitmap(Canvas canvas, Bitmap inBm, Bitmap outBm, Rect rect, RectF rectF, Paint paint) {
        int linesep = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(inBm, rect, rectF, paint);
        mBitmapPaint.setXfermode(mXfermode);
        mBitmapPaint.setXfermode(null);
        canvas.restoreToCount(linesep);
    }

    /**
     * Draws a bracket: a vertical tick at each end, reaching from half a stroke below the row to
     * 20 px above it, and a horizontal line between them. For example, with stroke 3 and row 88
     * the ticks run from 89.5 to 68.
     */
    private void drawLine(Canvas canvas, float start, float startY, float stop, float stopY) {
        float cStartY = startY + mPaint.getStrokeWidth() * 1f / 2;
        float cStopY = stopY - 20;
        canvas.drawLine(start, cStartY, start, cStopY, mPaint);
        canvas.drawLine(start, startY, stop, stopY, mPaint);
        canvas.drawLine(stop, startY, stop, cStopY, mPaint);
    }

    /**
     * Without a listener the event is not consumed. A drag past 10 px on either axis, or a press
     * held longer than 500 ms, is handed to the scroll view; any other event goes to the gesture
     * detector.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownTime = System.currentTimeMillis();
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10
                    || System.currentTimeMillis() - mDownTime > 500) {
                // Once this returns true, later MOVE events of the gesture also return true
                // without reaching the detector, so the detector does not see them as part of a
                // tap.
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Positions of every marker that contains the tap, filled in ascending order by
     * onSingleTapConfirmed and cleared at the start of each tap.
     */
    private final ArrayList<Integer> jishu = new ArrayList<>();

    /**
     * Turns confirmed single taps into selections; onDown returns true so that the detector keeps
     * receiving the rest of the gesture.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * In the deluxe or pad layout a hit on a collage thumbnail reports that item and a miss
         * reports a plain click. In the marker layout a tap selects the marker it hits, cycles
         * through overlapping markers, or clears the selection.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean isReset = true;
            jishu.clear();
            if (isDeluxe || isPad) {
                ArrayList<TimeDataInfo> transList = mParamHandler.getCollageTimeData();
                // Slot i of mRectFList is tested against item i of the collage list, and the first
                // hit wins.
                for (int i = 0; i < transList.size(); i++) {
                    RectF rectF = null;
                    if (i < mRectFList.size()) {
                        rectF = mRectFList.get(i);
                    }
                    if (rectF != null && rectF.contains(e.getX(), e.getY())) {
                        isReset = false;
                        mListener.onClickPIP(transList.get(i));
                        break;
                    }
                }
                if (isReset) {
                    mListener.onClick();
                }
                return true;
            }

            // Marker layout: every hit position is collected in jishu in ascending order.
            ArrayList<TimeDataInfo> infoList = mParamHandler.getAllTimeDataInfo();
            float mx = e.getX();
            float my = e.getY();
            for (int i = 0; i < infoList.size(); i++) {
                if (i < mRectFList.size()) {
                    RectF rectF = mRectFList.get(i);
                    if (rectF != null && rectF.contains(mx, my)) {
                        isReset = false;
                        jishu.add(i);
                    }
                }
            }

            if (jishu.size() > 0) {
                isReset = false;
                if (jishu.size() == 1) {
                    mIndex = jishu.get(0);
                    mListener.onClickPIP(infoList.get(mIndex));
                    mSelectType = infoList.get(mIndex).getType();
                } else {
                    // Overlapping hits cycle: the first hit above the current selection is chosen,
                    // and after the last hit the choice wraps to the first. For example, with hits
                    // [2, 5, 7], a selection of 5 moves to 7, and a selection of 7 resets to -1
                    // and then picks 2.
                    isReset = true;
                    for (int i = 0; i < jishu.size(); i++) {
                        if (mIndex == jishu.get(jishu.size() - 1)) {
                            mIndex = -1;
                        }
                        if (mIndex < jishu.get(i)) {
                            isReset = false;
                            mIndex = jishu.get(i);
                            mListener.onClickPIP(infoList.get(mIndex));
                            mSelectType = infoList.get(mIndex).getType();
                            break;
                        }
                    }
                }
            }
            // A tap that hits no marker clears both the selection and its type, then reports a
            // plain click.
            if (isReset) {
                mSelectType = mIndex = -1;
                mListener.onClick();
            }
            // Redraws so that the new selection appears on top with its pressed icon; the deluxe
            // or pad path above returns without redrawing.
            invalidate();
            return true;
        }
    }

    /**
     * Source of every time list onDraw draws and every item a tap reports; until it is set onDraw
     * draws nothing.
     */
    public void setParamHandler(EditDataHandler handler) {
        this.mParamHandler = handler;
    }

    /**
     * A width of 0 suppresses drawing; any other value sets the span used to map times to x
     * positions.
     */
    public void setWidth(int width) {
        this.mWidth = width;
        invalidate();
    }

    /**
     * While hidden, onDraw returns before drawing or updating any tap rectangles.
     */
    public void setHide(boolean hide) {
        this.mHide = hide;
        invalidate();
    }

    /**
     * Sets the selected position directly without changing mSelectType, so the pressed icon
     * appears only if mSelectType already matches that item's type.
     */
    public void setIndex(int index) {
        this.mIndex = index;
        invalidate();
    }

    /**
     * Does not call super.setId, so the View's own id stays unchanged; instead it selects the
     * first item whose data id matches and redraws, and does nothing when no item matches.
     */
    @Override
    public void setId(int id) {
        ArrayList<TimeDataInfo> infoList = mParamHandler.getAllTimeDataInfo();
        for (int j = 0; j < infoList.size(); j++) {
            TimeDataInfo info = infoList.get(j);
            if (info.getId() == id) {
                mIndex = j;
                mSelectType = info.getType();
                invalidate();
                break;
            }
        }
    }

    /**
     * Turns the prompt text on or off; while it is on, every row moves up one spacing.
     */
    public void setPrompt(boolean prompt) {
        this.mIsCanvasPrompt = prompt;
        invalidate();
    }
}
