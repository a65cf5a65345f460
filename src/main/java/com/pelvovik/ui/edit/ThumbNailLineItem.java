/*
 * Draws one scene's clip as a horizontal strip of cached video snapshots on an editing timeline,
 * with keyframe markers and duration, speed and mute badges on top. setScene builds mTime, the
 * list of snapshot times, and sizes the view from the scene duration. startLoadPicture queues
 * prioritized background jobs that capture missing snapshots into ThumbNailCache, keyed by an MD5
 * of the media path plus the slot time. Each finished job posts THUMB_ITEM to a main-thread
 * handler, whose invalidate makes onDraw tile whatever frames are cached around the playhead given
 * by setPosition, falling back to a fixed frame or a placeholder. setPosition and setMute read
 * mMediaObject, so a scene must be set before calling them.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.KeyframeInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.ThumbNailDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ThumbNailLineItem extends View {
    public static final int PADDING_LR = 6;//左右边界
    public static final int PADDING_TB = 10;
    public static final int RADIUS = 5;//字符串背景圆角
    public static final int TOP_DISTANCE = 15;//字符串距离顶部距离
    public static final int UP_AND_DOWN = 18;
    public static final int TEXT_LR_DISTANCE = 20;//字符串左右 预留距离
    /**
     * Set to 50 by every init and shared by all instances; a keyframe within this many ms of the
     * playhead is drawn with the selected icon.
     */
    public static int KEYFRAME_RANGE = 0;//关键帧在编辑位置左右的范围（防抖动用）
    private MediaObject mMediaObject;
    private boolean mIsMute;//是否静音
    private int mThumbWidth;//缩略图宽
    private int mThumbHeight;//缩略图高
    private int mViewWidth;//控件宽
    private int mViewHeight;//控件高
    private Bitmap mPlaceholderBmp;
    /**
     * Measured width and height in px; setScene and changeScene fill them and onMeasure returns
     * them as the view's size.
     */
    private final int[] mParams = new int[2];
    private Paint mPaint;
    private Paint mTextPaint;
    private final RectF mRectImage = new RectF();//图片所需区域
    private final Rect mRectShow = new Rect();//所截取显示的区域
    private boolean mIsSelect;//是否选中
    private boolean mIsUpSelect;//点击了上面的状态
    private Bitmap mSpeedBmp;
    private Paint mEndingText;
    /**
     * Per-thumbnail time in ms from EditValueUtils.ITEM_TIME; onDraw and changeZoom reread it so a
     * zoom change takes effect.
     */
    private int mItemTime;//每个缩略图代表的时间
    private boolean mIsHideKeyframe = false;//是否隐藏关键帧
    private final DecimalFormat mDf = new DecimalFormat("0.0");
    private final Rect mTimeRect = new Rect();
    /**
     * Scratch rect written in turn by onDraw's background, drawText, drawSpeed and drawMute;
     * drawMute only replaces left and right, so it keeps the top and bottom of whichever badge was
     * laid out before it.
     */
    private final RectF mTimeBgRect = new RectF();
    private boolean mIsEnding;
    /**
     * Horizontal shift in px of still-image tiles, kept within one thumbnail width by
     * setImageTrimDistance.
     */
    private float mImageTrimDistance = 0;//图片背景距离
    private Bitmap mMuteBitmap;
    private RectF mMuteRct;
    private final RectF mKeyRectF = new RectF();
    private Bitmap mKeyBmp;
    private Bitmap mKeySelectBmp;
    /**
     * Half the keyframe icon size, so a marker rect centred on a time spans the whole bitmap.
     */
    private int mKeyWidth;
    private int mKeyHeight;
    private final RectF mCurrentKeyRectF = new RectF();
    private NailLineItemListener mListener;
    /**
     * Marker hit areas rebuilt on each selected draw, indexed by animation-object position, and
     * emptied whenever markers are not drawn.
     */
    private final ArrayList<KeyframeInfo> mKeyframeList = new ArrayList<>();
    private final RectF mSpeedRetF = new RectF();
    private float mTextHeight = 0;
    private Paint mBgPaint;
    /**
     * Playhead in ms relative to this item's start, set by setPosition.
     */
    private int mPosition = 0;//当前线所在位置
    private Context mContext;
    private int mScreenWidth;//屏幕的宽
    private boolean mIsHideMute = false;//是否隐藏静音
    private boolean mIsHideSpeed = false;//是否隐藏倍数
    private boolean mIsHideTime = false;//是否隐藏时间
    private Scene mScene;
    private int mShowType = 0;//显示类型:0默认类型，1-特效类型，2-转场类型
    /**
     * Insets in px at each end; setNum makes them 0 for the first or last child and SHRINK_WIDTH
     * otherwise, leaving gaps between neighbouring items.
     */
    private int mShrinkHead = PADDING_LR, mShrinkTail = PADDING_LR;//头尾缩减距离
    private boolean mExMode = false;//是否是高质量模式
    /**
     * Recomputed by each init as (screen width / thumb width) / 2 + 2; e.g. 1080 px with 60 px
     * thumbnails gives 18 / 2 + 2 = 11. startLoadPicture uses it to size its load window.
     */
    public static int NAIL_NUM = 6;//缩略图的个数(用于判断线在缩略图中的位置)

    /**
     * Snapshot times in ms: one per whole second of the intrinsic duration at second * 1000 + 100,
     * plus one for a trailing partial second; a still image has the single entry 100. These are
     * the cache keys drawing and loading look up.
     */
    private final ArrayList<Integer> mTime = new ArrayList<>();
    /**
     * Offset added to the time handed to each snapshot job and subtracted again to form the cache
     * key.
     */
    private int mStartTime = 0;//缩略图开始的时间

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == THUMB_ITEM) {
                invalidate();
            }
        }
    };

    private final int THUMB_ITEM = 6;

    public ThumbNailLineItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * On a tablet the usable width is the longer screen side minus the edit menu and the height is
     * fixed at 40 dp; otherwise the screen width is used as is.
     */
    private void init(Context context) {
        mContext = context;
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        mViewWidth = EditValueUtils.THUMB_WIDTH;
        mViewHeight = EditValueUtils.THUMB_HEIGHT;
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mScreenWidth = CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH;
            } else {
                mScreenWidth = CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
            }
            mViewHeight = CoreUtils.dip2px(context, 40);//如果是平板，高度需要填充
        } else {
            mScreenWidth = CoreUtils.getMetrics().widthPixels;
        }
        mThumbWidth = mViewWidth;
        mThumbHeight = mViewHeight;
        mRectImage.set(0, 0, 0, mViewHeight);
        NAIL_NUM = (mScreenWidth / mThumbWidth) / 2 + 2;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);
        // Scale the placeholder so its width matches one thumbnail; its height scales by the same
        // factor.
        float scale = mViewWidth * 1.0f / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        mPlaceholderBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Full line height, used by drawOther to put the duration label one row below the speed
        // badge.
        mTextHeight = fontMetrics.bottom - fontMetrics.top;

        mEndingText = new Paint();
        mEndingText.setAntiAlias(true);
        mEndingText.setTextSize(CoreUtils.dip2px(mContext, 8));
        mEndingText.setTextAlign(Paint.Align.CENTER);
        mEndingText.setColor(Color.WHITE);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.bg_audio));

        //静音图切换
        mMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mute_n);
        mMuteRct = new RectF();
        //标记速度
        mSpeedBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_nail_line_speed);

        //关键帧比例
        mKeySelectBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_keyframe_p);
        mKeyBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_keyframe_n);
        mKeyWidth = mKeySelectBmp.getWidth() / 2;
        mKeyHeight = mKeySelectBmp.getHeight() / 2;

        KEYFRAME_RANGE = 50;
    }

    private void addCache(Integer time, Bitmap bitmap) {
        ThumbNailCache.getInstance().addCache(getKey(time), bitmap);
    }

    private Bitmap getBitmapCache(Integer time) {
        return ThumbNailCache.getInstance().getCache(getKey(time));
    }

    /**
     * Combining the media path with the slot time keeps the same slot time of different media
     * paths in separate entries; lookups need mMediaObject to be set.
     */
    private String getKey(int time) {
        return MD5.getMD5(mMediaObject.getMediaPath() + time);
    }

    /**
     * 计算所占宽度
     *
     * @param currentPosition 当前播放进度
     */
    private int calculationWidth(int currentPosition) {
        // Converts ms to a pixel offset at the current zoom: with 1000 ms per thumbnail and 60 px
        // thumbnails, 2500 ms gives 150 px.
        return (int) (currentPosition * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);//关键点在此
    }

    /**
     * 更换场景
     */
    public void changeScene(Scene scene) {
        if (null == scene) {
            return;
        }
        mScene = scene;
        mMediaObject = scene.getAllMedia().get(0);
        // Drop the fixed fallback frame so drawImage picks one again for the new media; mTime is
        // left as setScene built it.
        mFixedInfo = null;

        mParams[0] = 0;
        mParams[1] = mViewHeight;
        int duration = Utils.s2ms(scene.getDuration());
        // Width rounds up: a 4510 ms scene at 1000 ms per thumbnail and 60 px gives ceil(270.6) =
        // 271.
        mParams[0] = (int) (Math.ceil((float) duration / (float) mItemTime * mViewWidth));
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));

        invalidate();
    }

    /**
     * Resizes through changeScene after a zoom change; with no scene set it only refreshes
     * mItemTime.
     */
    public void changeZoom() {
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);//每个缩略图代表的时间
        changeScene(mScene);
    }

    /**
     * 获取缩略图资源
     */
    public Bitmap getThumb() {
        // Prefers the last slot's snapshot, then the first cached slot in scan order, then the
        // placeholder.
        if (mTime.size() <= 0)
            return mPlaceholderBmp;

        Bitmap bitmap = getBitmapCache(mTime.get(mTime.size() - 1));
        if (null != bitmap) return bitmap;

        for (int i = 0; i < mTime.size(); i++) {
            int index = (i * mItemTime) / 1000;//获取当前是第几个缩略图（翻转）
            // Slot i maps to the snapshot of its starting whole second: with 500 ms per thumbnail,
            // i = 3 gives index 1 and key 1100.
            bitmap = getBitmapCache((index * 1000) + 100);//根据index获取截图
            if (null != bitmap) return bitmap;
        }
        return mPlaceholderBmp;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fill the background first, inset by the head and tail shrink so neighbouring items show
        // a gap.
        mTimeBgRect.set(mShrinkHead, 0, getWidth() - mShrinkTail, getHeight());
        canvas.drawRoundRect(mTimeBgRect, 0, 0, mBgPaint);
        //根据用户选择的时间进行更改
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);//每个缩略图代表的时间

        // Stops here when there is no media or no snapshot slot, so markers and badges are not
        // drawn either.
        if (drawImage(canvas)) {//需要加载图片
            return;
        }
        boolean isClean = true;

        // The listener hears true on each selected draw; drawKeyframeItem may follow with false
        // when a marker sits at the playhead, so the last call of a frame tells which case holds.
        if (null != mListener) {
            if (mIsSelect) {
                mListener.drawAdd(true);
            }
        }

        if (!mIsHideKeyframe && mIsSelect) {//不需要隐藏关键帧
            if (null != mMediaObject) {
                VideoOb tag = (VideoOb) mMediaObject.getTag();
                // Markers appear only for a selected item whose VideoOb tag carries no animation
                // info, and only from the first animation group.
                if (tag != null && tag.getAnimInfo() == null) {
                    mKeyRectF.set(0, getHeight() / 2.0f - mKeyHeight, 0, getHeight() / 2.0f + mKeyHeight);
                    List<AnimationGroup> animationGroups = mMediaObject.getAnimGroupList();
                    if (null != animationGroups && animationGroups.size() > 0) {
                        AnimationGroup animationGroup = animationGroups.get(0);
                        List<AnimationObject> animationObjects = animationGroup.getAnimationObjectList();
                        if (null != animationObjects) {
                            for (KeyframeInfo keyframeInfo : mKeyframeList) {
                                keyframeInfo.reset();
                            }

                            // The first and last animation objects are skipped, so only interior
                            // keyframes get markers; fewer than three objects draws none.
                            for (int j = 1; j < animationObjects.size() - 1; j++) {//获取关键帧keyTime，再加载关键帧
                                AnimationObject animationObject = animationObjects.get(j);
                                drawKeyframeItem(canvas, Utils.s2ms(animationObject.getAtTime()), j);
                            }

                            isClean = false;
                        }
                    }
                }
            }
        }

        // With no markers this frame, empty the list so getKeyframeList reports none.
        if (isClean) {
            mKeyframeList.clear();
        }

        //绘制其他元素，时间说明，静音，倍数
        drawOther(canvas);
    }

    /**
     * 绘制图片（可能加载图片）
     *
     * @param canvas
     * @return true 为图片需要加载 false图片已加载
     */
    private boolean drawImage(Canvas canvas) {
        if (null == mMediaObject) {
            return true;
        }
        Bitmap bitmap = null;
        //获取底图
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
        // The fallback frame for uncached slots is chosen once per scene: the last slot's
        // snapshot, else the latest cached slot found scanning backwards.
        if (mFixedInfo != null && !mFixedInfo.isRecycled()) {//优先判断是否存在
            bitmap = mFixedInfo;
        } else {
            if (mTime.size() == 0) return true;
            Bitmap bitmapCache = getBitmapCache(mTime.get(mTime.size() - 1));
            //最后一帧
            if (null == bitmapCache) {
                for (int j = mTime.size() - 1; j >= 0; j--) {
                    int index = (j * mItemTime) / 1000;//获取当前是第几个缩略图（翻转）
                    bitmapCache = getBitmapCache(index * 1000 + 100);//根据index获取截图
                    if (null != bitmapCache) {
                        bitmap = Bitmap.createBitmap(bitmapCache);
                        mFixedInfo = bitmap;//定格截图
                        break;
                    }
                }
            } else {
                bitmap = Bitmap.createBitmap(bitmapCache);
                mFixedInfo = bitmap;
            }
        }
        if (null == bitmap || bitmap.isRecycled()) {
            bitmap = mPlaceholderBmp;
        }

        //判断当前展示的缩略图个数
        //当前位置的前面几个 几个缩略图(缩略图的个数/NAIL_NUM)
        int NAIL = (mScreenWidth / mThumbWidth) * mItemTime;// mItemTime/2表示左右展示时间
        int startTime = Math.max(mPosition - NAIL, 0);//开始时间
        int endTime = Math.min(mPosition + NAIL, Utils.s2ms(mMediaObject.getDuration()));//截止时间,总时间

        if (endTime <= startTime) {
            return false;
        }

        if (!Utils.isImage(mMediaObject)) {//不是静态图片
            //视频素材
            int start = Utils.s2ms(mMediaObject.getTrimStart());
            int durTime = Utils.s2ms(mMediaObject.getIntrinsicDuration());
            float speed = mMediaObject.getSpeed();

            // Shift tiles left by the trimmed-off head in px: a 2500 ms trim start at 1000 ms per
            // thumbnail, speed 1 and 60 px gives -150.
            int headOffset = -(int) (start / (mItemTime + 0.0f) / speed * mViewWidth);//判断偏移
            // First slot in the window; with that trim and a window starting at 0 it is slot 2,
            // whose tile spans -30 to 30 px.
            int firstSlot = (int) ((start + (startTime * speed)) / mItemTime / speed);
            // The mTime.size() * 10 bound caps the loop; it ends earlier on the time check or when
            // j is set to -2.
            for (int j = firstSlot; j >= 0 && j < mTime.size() * 10; j++) {
                int second = (int) (j * mItemTime * speed) / 1000;//获取当前是第几个缩略图（翻转）s
                int time = second * 1000 + 100;//每个缩略图的时间指向100,1100,2100,3100......
                int key = time;
                // Stop past the window end in source time, with 2000 ms of slack.
                if (time > endTime * speed + start + 2000f) {
                    break;
                }
                // Within the last second of source the final mTime entry is used: for a 4500 ms
                // source, time 4100 leaves 400 ms and uses key 4250.
                if (durTime - time < 1000) {
                    key = mTime.get(mTime.size() - 1);
                }
                Bitmap bitmapCache = getBitmapCache(key);//根据index获取截图
                // Missing snapshots fall back to the fixed frame or placeholder chosen above.
                if (null == bitmapCache)
                    bitmapCache = bitmap;
                // Source rect covers the whole snapshot, matching the size of bitmaps
                // downloadImage creates.
                mRectShow.set(0, 0, mThumbWidth, mThumbHeight);
                if (bitmapCache != null) {
                    int imageLeft = headOffset + (j * mViewWidth);//截取所绘制图片的左边
                    int imageRight = headOffset + ((j + 1) * mViewWidth);//截取所绘制图片的右边
                    if (imageRight < mShrinkHead) {
                        continue;
                    }
                    // Clip at the head inset and crop the hidden width from the source: a tile
                    // from -30 to 30 with a 6 px inset draws source 36..60 into 6..30.
                    if (imageLeft <= mShrinkHead) {
                        imageLeft = mShrinkHead;
                        mRectShow.left = (int) ((mThumbWidth - imageRight) + mShrinkHead);
                    }

                    // The tile reaching the tail inset is cropped the same way on the right, and j
                    // = -2 makes the next j++ give -1, which ends the loop.
                    if (imageLeft <= getWidth() && imageRight >= getWidth() - mShrinkTail) {//判断图片处在最后一张时（不再绘制接下来的缩略图）
                        mRectShow.right = (int) ((mThumbWidth - imageRight) + getWidth() - mShrinkTail);
                        imageRight = getWidth() - mShrinkTail;
                        j = -2;//不再执行下一个循环
                    }
                    mRectImage.left = imageLeft;
                    mRectImage.right = imageRight;
                    if (bitmapCache.isRecycled()) {
                        canvas.drawBitmap(mPlaceholderBmp, mRectShow, mRectImage, mPaint);
                    } else {
                        canvas.drawBitmap(bitmapCache, mRectShow, mRectImage, mPaint);
                    }
                }
            }
        } else {//仅image兼容
            // Still images repeat the one bitmap from tile -1, shifted by mImageTrimDistance; the
            // loop ends only when the tail check sets i to -100.
            for (int i = -1; i >= -1; i++) {
                mRectShow.set(0, 0, mThumbWidth, mThumbHeight);
                float imageLeft = i * mViewWidth - mImageTrimDistance;//截取所绘制图片的左边
                float imageRight = (i + 1) * mViewWidth - mImageTrimDistance;//截取所绘制图片的右边
                if (imageRight <= mShrinkHead) {
                    continue;
                }
                if (imageLeft <= mShrinkHead) {
                    imageLeft = mShrinkHead;
                    mRectShow.left = (int) ((mThumbWidth - imageRight) + mShrinkHead);
                }

                if (imageLeft < getWidth() && imageRight >= (getWidth() - mShrinkTail)) {
                    //判断图片处在最后一张时（不再绘制接下来的缩略图）
                    mRectShow.set(0, 0, (int) ((mThumbWidth - imageRight) + getWidth() - mShrinkTail), mThumbHeight);
                    imageRight = getWidth() - mShrinkTail;
                    i = -100;//不再执行下一个循环
                }
                mRectImage.left = imageLeft;
                mRectImage.right = imageRight;
                if (bitmap.isRecycled()) {
                    canvas.drawBitmap(mPlaceholderBmp, mRectShow, mRectImage, mPaint);
                } else {
                    canvas.drawBitmap(bitmap, mRectShow, mRectImage, mPaint);
                }
            }
        }
        canvas.restoreToCount(count);
        return false;
    }

    /**
     * 绘制关键帧
     *
     * @param canvas   画布
     * @param keyTime  关键帧的时间
     * @param position 关键帧所在的位置
     */
    private void drawKeyframeItem(Canvas canvas, int keyTime, int position) {
        // Marker centre in px from the key time; markers wholly outside the view are neither drawn
        // nor recorded.
        float textWidth = calculationWidth(keyTime);
        mKeyRectF.left = textWidth - mKeyWidth;
        mKeyRectF.right = textWidth + mKeyWidth;
        if (mKeyRectF.right <= 0) {
            return;
        }
        if (mKeyRectF.left >= getWidth()) {
            return;
        }
        KeyframeInfo keyframeInfo;
        // Reuse the entry at this animation index when present, else append one.
        if (position >= mKeyframeList.size()) {
            keyframeInfo = new KeyframeInfo(keyTime, mKeyRectF);
            mKeyframeList.add(keyframeInfo);
        } else {
            keyframeInfo = mKeyframeList.get(position);
            keyframeInfo.upData(keyTime, mKeyRectF);
        }
        // Within KEYFRAME_RANGE of the playhead the selected icon is used and its rect kept in
        // mCurrentKeyRectF: playhead 1030 and key 1000 differ by 30, under 50.
        if (mPosition >= 0 && Math.abs(mPosition - keyTime) < KEYFRAME_RANGE) {
            mCurrentKeyRectF.set(mKeyRectF);
            canvas.drawBitmap(mKeySelectBmp, null, mKeyRectF, null);
            if (null != mListener) {
                mListener.drawAdd(false);
            }
        } else {
            canvas.drawBitmap(mKeyBmp, null, mKeyRectF, null);
        }
    }

    /**
     * 绘制其他元素，时间说明，静音，倍数
     *
     * @param canvas
     */
    private void drawOther(Canvas canvas) {
        // Reads the scene's first media, so a scene must already be set.
        MediaObject mediaObject = mScene.getAllMedia().get(0);

        float leftRect = TEXT_LR_DISTANCE;//左边start

        if (mIsSelect && mPosition > 0) {
            //字符串休区别对待
            float stringLeft = calculationWidth(mPosition);//当前时间
            // Once the playhead passes half the screen width, labels slide right to stay in view:
            // at 700 px on a 1080 px screen the shift is 160, so leftRect becomes 180.
            leftRect += stringLeft - mScreenWidth / 2.0f > 0 ? (stringLeft - mScreenWidth / 2.0f) : 0;
        }

        // An ending item shows the ending label unless the upper part was tapped; otherwise a
        // selected item may show its duration.
        if (mIsEnding && !mIsUpSelect) {
            drawText(canvas, leftRect, TOP_DISTANCE, mContext.getString(R.string.edit_menu_ending), mEndingText);
        } else {
            //时间
            if (mIsSelect && !mIsHideTime) {
                String inputStr = mDf.format(mScene.getDuration()) + 's';
                // The duration sits on the top row when speed is hidden, else one text row plus
                // UP_AND_DOWN lower, below the speed badge.
                drawText(canvas, leftRect, (mIsHideSpeed ? TOP_DISTANCE : (mTextHeight + UP_AND_DOWN + TOP_DISTANCE)), inputStr, mTextPaint);
            }
        }

        //静音和特效
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && !mIsEnding) {
            //变速提示
            if (mIsHideSpeed) {//隐藏倍数
                if (!mIsHideTime) {
                    // With speed hidden, the mute icon follows whatever rect mTimeBgRect last
                    // held.
                    leftRect = mTimeBgRect.right + TEXT_LR_DISTANCE;
                }
            } else {
                // drawSpeed returns the x where the next badge starts.
                leftRect = drawSpeed(canvas, leftRect, mediaObject);
            }
            //静音
            drawMute(canvas, leftRect, TOP_DISTANCE);
        }

    }

    /**
     * Draws the speed icon and its label inside one rounded background, then returns that
     * background's right edge plus TEXT_LR_DISTANCE.
     */
    private float drawSpeed(Canvas canvas, float leftRect, MediaObject mediaObject) {
        Object tag = mediaObject.getTag();
        CurveInfo curveInfo = null;
        if (tag instanceof VideoOb) {
            VideoOb videoOb = (VideoOb) tag;
            curveInfo = videoOb.getCurveInfo();
        }
        //               倍数            x                              y
        mSpeedRetF.set(leftRect, TOP_DISTANCE, leftRect + mSpeedBmp.getWidth(), TOP_DISTANCE + mSpeedBmp.getHeight());
        leftRect += mSpeedBmp.getWidth() + mShrinkHead;
        String str;
        // No curve or curve id 0 shows the plain speed, e.g. 1.5 as 1.5x; any other curve shows
        // its name.
        if (null == curveInfo || curveInfo.getId() == 0) {
            str = mDf.format(mediaObject.getSpeed()) + "x";
        } else {
            str = curveInfo.getName();
        }
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextPaint.getTextBounds(str, 0, str.length(), mTimeRect);
        // Half the line height minus the descent is the offset from a vertical centre to the
        // baseline, centring the text on the icon.
        float speedTextWidth = (fontMetrics.bottom - fontMetrics.top) / 2;
        speedTextWidth -= fontMetrics.bottom;
        float baseline = mSpeedRetF.centerY() + speedTextWidth;

        //调整一下
        leftRect += mTimeRect.width() / 2.0f;

        mTimeBgRect.set(mSpeedRetF.left - PADDING_LR,
                baseline - speedTextWidth - (mTimeRect.height() / 2.0f + PADDING_TB),
                leftRect + (mTimeRect.width() / 2.0f + PADDING_LR),
                baseline - speedTextWidth + (mTimeRect.height() / 2.0f + PADDING_TB));
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
        canvas.drawText(str, leftRect, baseline, mTextPaint);
        canvas.drawBitmap(mSpeedBmp, null, mSpeedRetF, null);
        leftRect = mTimeBgRect.right + TEXT_LR_DISTANCE;
        return leftRect;
    }

    /**
     * Draws a centred label in a rounded background starting at leftRect; the row is centred at
     * topDistance plus half the mute icon height, lining it up with the icon row.
     */
    private void drawText(Canvas canvas, float leftRect, float topDistance, String str, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Bounds always come from mTextPaint even when drawing with another paint; both use 8 dp
        // text.
        mTextPaint.getTextBounds(str, 0, str.length(), mTimeRect);
        float timeTextWidth = (fontMetrics.bottom - fontMetrics.top) / 2;
        timeTextWidth -= fontMetrics.bottom;
        float baseline = topDistance + mMuteBitmap.getHeight() / 2.0f + timeTextWidth;
        leftRect += mTimeRect.width() / 2.0f;
        mTimeBgRect.set(leftRect - (mTimeRect.width() / 2.0f + PADDING_LR),
                baseline - timeTextWidth - (mTimeRect.height() / 2.0f + PADDING_TB),
                leftRect + (mTimeRect.width() / 2.0f + PADDING_LR),
                baseline - timeTextWidth + (mTimeRect.height() / 2.0f + PADDING_TB));
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
        canvas.drawText(str, leftRect, baseline, paint);
    }

    /**
     * Draws the mute icon only when muted and not hidden; its background keeps the top and bottom
     * of the previous badge.
     */
    private void drawMute(Canvas canvas, float leftRect, float topDistance) {
        if (!mIsHideMute && mIsMute) {
            float startLeft = leftRect;
            mMuteRct.set(startLeft, topDistance, startLeft + mMuteBitmap.getWidth(), topDistance + mMuteBitmap.getHeight());
            mTimeBgRect.left = startLeft - PADDING_LR;
            mTimeBgRect.right = startLeft + mMuteBitmap.getWidth() + PADDING_LR;
            canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
            canvas.drawBitmap(mMuteBitmap, null, mMuteRct, null);
        }
    }


    /**
     * Inset setNum gives to every end that is not the strip's first or last.
     */
    public final static int SHRINK_WIDTH = 6;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = mParams[0];
        // The measured size comes from mParams whatever the parent's spec.
        setMeasuredDimension(width, mParams[1]);
    }

    public void setHideKeyframe(boolean isHideKeyframe) {
        mIsHideKeyframe = isHideKeyframe;
    }

    /**
     * Refreshes speed visibility for the current show type before redrawing.
     */
    public void setSelect(boolean select, boolean isUpSelect) {
        mIsSelect = select;
        mIsUpSelect = isUpSelect;
        showSpeed();
        invalidate();
    }

    public Scene getScene() {
        return mScene;
    }

    /**
     * Stores the playhead relative to this item's start, redraws only when the visible window is
     * non-empty, and returns the media duration in ms.
     */
    public int setPosition(int position, int startTime) {
        mPosition = position - startTime;
        int NAIL = (mScreenWidth / mThumbWidth) * mItemTime; // mItemTime/2表示左右展示时间
        int startTime1 = Math.max(mPosition - NAIL, 0);//开始时间
        int endTime = Math.min(mPosition + NAIL, Utils.s2ms(mMediaObject.getDuration()));//截止时间,总时间
        if (endTime > startTime1) {
            invalidate();
        }
        return Utils.s2ms(mMediaObject.getDuration());
    }

    /**
     * Fallback frame for uncached slots, cleared by setScene and changeScene.
     */
    private Bitmap mFixedInfo;

    public void setImageTrimDistance(float imageTrimDistance) {
        mImageTrimDistance += imageTrimDistance;
        // Accumulates the shift within one thumbnail width, % keeping the sign: 50 then 30 with 60
        // px thumbnails gives 20.
        mImageTrimDistance = mImageTrimDistance % mThumbWidth;
    }

    public void setEnding(boolean isEnding) {
        mIsEnding = isEnding;
        invalidate();
    }

    /**
     * Clears pending redraws and drops the handler; jobs finishing later still cache their bitmaps
     * but no longer request a redraw.
     */
    public void recycler() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void setBtnKeyframe(NailLineItemListener listener) {
        mListener = listener;
    }

    public ArrayList<KeyframeInfo> getKeyframeList() {
        return mKeyframeList;
    }

    public void setNum(int i, int childCount) {
        if (i == 0) {
            mShrinkHead = 0;
        } else {
            mShrinkHead = SHRINK_WIDTH;
        }
        if (i == childCount - 1) {
            mShrinkTail = 0;
        } else {
            mShrinkTail = SHRINK_WIDTH;
        }
    }

    /**
     * Type 0 shows the mute icon, type 1 hides it when mute is true, and other types keep the
     * current flag.
     */
    private void showMute(boolean mute) {
        if (mShowType == 0) {
            //使用默认类型
            mIsHideMute = false;
        } else {
            if (mShowType == 1) {
                //使用特效类型
                mIsHideMute = mute;
            }
        }
    }

    /**
     * Type 0 shows speed, type 1 hides it, and other types keep the current flag.
     */
    private void showSpeed() {
        if (mShowType == 0) {
            //使用默认类型
            mIsHideSpeed = false;
        } else {
            if (mShowType == 1) {
                //使用特效类型
                mIsHideSpeed = true;
            }
        }
    }

    private void showTime() {
        if (mShowType == 0) {
            //使用默认类型
            mIsHideTime = false;
        } else {
            if (mShowType == 1) {
                //使用特效类型
                mIsHideTime = false;
            }
        }
    }

    /**
     * Counts as muted when asked, or when the media's mix factor is 0 even if asked to unmute;
     * redraws only on a change.
     */
    public void setMute(boolean mute) {
        showMute(mute);
        if (!mute) {
            mute = mMediaObject.getMixFactor() == 0;
        }
        if (mute != mIsMute) {
            mIsMute = mute;
            invalidate();
        }
    }

    public void setScene(Scene scene, int type) {
        mShowType = type;
        mParams[0] = 0;
        mParams[1] = mViewHeight;
        // Size was already reset to zero width, so a null scene leaves an empty item.
        if (scene == null) return;
        mScene = scene;
        mMediaObject = scene.getAllMedia().get(0);
        mIsMute = mMediaObject.getMixFactor() == 0;
        mFixedInfo = null;

        //设置位置
        mTime.clear();
        if (Utils.isImage(mMediaObject)) {
            mTime.add(100);
        } else {
            int intrinsicDuration = Utils.s2ms(scene.getAllMedia().get(0).getIntrinsicDuration());
            // A 4500 ms intrinsic duration gives 100, 1100, 2100, 3100 and, for the 500 ms
            // remainder, 4500 - 250 = 4250.
            int length = intrinsicDuration / 1000;//计算一下多少张
            for (int j = 0; j < length; j++) {
                int index = j * 1000;
                int time = index + 100;
                mTime.add(time);
            }
            int last = intrinsicDuration % 1000;
            if (last > 0) {
                int half = (int) (0.5 * last);
                mTime.add(intrinsicDuration - half);
            }
        }


        int duration = Utils.s2ms(scene.getDuration());
        // Width truncates here, whereas changeScene rounds up.
        mParams[0] = (int) (duration / (mItemTime + 0.0f) * mViewWidth);
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
        if (mShowType == 1) {
            mIsHideSpeed = true;
        }
    }

    /**
     * Queues snapshot loads for the slots around offset ms into the clip, at the given priority.
     */
    public void startLoadPicture(int offset, int startTime, int priority) {
        mStartTime = startTime;
        if (mTime.size() <= 0)
            return;

        if (Utils.isImage(mMediaObject)) {
            downloadImage(mTime.get(0), priority);
            return;
        }

        // Trim bounds as slot indices: a 10000 ms trim end gives (10000 - 100) / 1000 = 9; an end
        // index of 0 falls back to the duration.
        int startItem = (Utils.s2ms(mScene.getAllMedia().get(0).getTrimStart()) - 100) / 1000;
        int endItem = (Utils.s2ms(mScene.getAllMedia().get(0).getTrimEnd()) - 100) / 1000;
        if (endItem == 0) {
            endItem = (Utils.s2ms(mScene.getAllMedia().get(0).getDuration()) - 100) / 1000;
        }

        // A negative offset loads only the trim-end slot, or the last slot when that index is out
        // of range.
        if (offset < 0) {
            //第一次
            if (endItem < mTime.size()) {
                downloadImage(mTime.get(endItem), priority);
            } else {
                downloadImage(mTime.get(mTime.size() - 1), priority);
            }
            return;
        }


        // Whole-number speeds above 1 step over slots; the window reaches count slots back and
        // twice that forward, bounded by the trim indices plus or minus 2. Speed 2 and NAIL_NUM 11
        // give skip 2 and count 22; with trim 0 to 10000 and offset 3000, current is 6, the range
        // is 0 to 11 and slots 0, 2, 4, 6, 8, 10 load.
        int skip = (int) Math.max(1, mMediaObject.getSpeed());

        int count = skip * NAIL_NUM;
        int currentItem = startItem + (int) (offset * mMediaObject.getSpeed() / 1000f);
        int start = Math.max(Math.max(startItem - 2, currentItem - count), 0);
        int end = Math.max(Math.min(endItem + 2, currentItem + (count * 2)), 0);

        for (int i = start; i < mTime.size() && i < end; i += skip) {
            downloadImage(mTime.get(i), priority);
        }
    }

    /**
     * Checks the cache on the caller's thread, then queues a job that checks again so a slot
     * filled meanwhile is skipped; the callback subtracts mStartTime from its time for the cache
     * key, while getSnapshot receives that time unchanged. A bitmap is cached only when
     * getSnapshot reports success.
     */
    private void downloadImage(int position, int priority) {
        Bitmap bitmapCache = getBitmapCache(position);
        if (null == bitmapCache || bitmapCache.isRecycled()) {
            EditThreadPoolUtils.getInstance().execute(new RunnablePriority(priority, (position + mStartTime), time -> {
                Bitmap bitmapCache1 = getBitmapCache(time - mStartTime);
                if (null == bitmapCache1 || bitmapCache1.isRecycled()) {
                    Bitmap bitmap = Bitmap.createBitmap(mThumbWidth, mThumbHeight, Bitmap.Config.ARGB_8888);
                    if (ThumbNailDownUtils.getInstance().getSnapshot(mContext, time, bitmap, mExMode)) {
                        addCache(time - mStartTime, bitmap);
                        if (null != mHandler) {
                            // Dropping a pending THUMB_ITEM before sending merges bursts of
                            // finished jobs into fewer redraws.
                            mHandler.removeMessages(THUMB_ITEM);
                            mHandler.sendEmptyMessage(THUMB_ITEM);
                        }
                    }
                }
            }));
        }
    }

    /**
     * Quality flag passed to every later snapshot capture.
     */
    public void setExMode(boolean exMode) {
        mExMode = exMode;
    }

    public interface NailLineItemListener {
        /**
         * Called from onDraw with true and from drawKeyframeItem with false.
         */
        void drawAdd(boolean isClean);
    }

    public ThumbNailLineItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
