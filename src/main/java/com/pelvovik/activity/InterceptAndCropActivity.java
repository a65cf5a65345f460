/*
 * An Android screen where the user picks a fixed-length time window from a video and adjusts its
 * framing and rotation, then returns the result to the activity that started it. newInstance packs
 * the media, window length, original media, preview ratio and container size into the intent, and
 * initIntent reads them back. initIntent also converts the earlier framing into coordinates
 * relative to the original preview and puts a reset copy of the media into a one-scene list.
 * initView wires the thumbnail strip, the player, the crop view, rotation and volume; every
 * listener reads and edits the media at index 0 of that scene. init hides the time controls for
 * images and, once the layout has a size, builds the player. onSure maps the crop view's
 * rectangles back to canvas coordinates and returns them with the window start and final angle.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoListener;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.FixedInterceptionView;
import com.pelvovik.ui.edit.ProportionalCropView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频裁剪与帧预览
 * Video Clipping and Frame Preview
 */
public class InterceptAndCropActivity extends BaseActivity implements VideoListener {

    /**
     * Extra keys shared by newInstance, which writes them, and initIntent, which reads them back.
     */
    private static final String MEDIA = "media";//待处理的视频：The video to be processed
    private static final String MEDIA_ORIGINAL = "media_original";//原视频的复制：Copy of original video
    private static final String TRIM_TIME = "trim_time";//剪切长度：Cutting length
    private static final String CONTAINER_WIDTH = "container_width";//父布局的尺寸：The size of the parent layout
    private static final String CONTAINER_HEIGHT = "container_height";//父布局的尺寸：The size of the parent layout
    private static final String PREVIEW_ASP = "preview_asp";//主预览的比例：Preview ratio of the overall canvas

    /**
     * The context is cast to Activity, so it must be one. The result comes back to it through
     * onActivityResult under the given request code.
     */
    public static void newInstance(Context context, MediaObject media, int trimTime, MediaObject original, float asp, int containerWidth, int containerHeight, int code) {
        Intent intent = new Intent(context, InterceptAndCropActivity.class);
        intent.putExtra(MEDIA, media);
        intent.putExtra(TRIM_TIME, trimTime);
        intent.putExtra(MEDIA_ORIGINAL, original);
        intent.putExtra(PREVIEW_ASP, asp);
        intent.putExtra(CONTAINER_WIDTH, containerWidth);
        intent.putExtra(CONTAINER_HEIGHT, containerHeight);
        ((Activity) context).startActivityForResult(intent, code);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;

    /**
     * Fixed-width overlay marking the trim window over the thumbnail strip. Its left value also
     * sets the strip's padding width in setThumbWidth.
     */
    private FixedInterceptionView mFivViw;
    private RelativeLayout mLlIntercept;
    private ProportionalCropView mPcvView;
    private RelativeLayout mRlVideo;
    private ImageView mBtnPlay;
    private LinearLayout mLlVolume;
    /**
     * Aspect ratio of the main canvas as passed by the caller. initIntent can replace a missing
     * value (0) with the original crop's ratio.
     */
    private float mPreviewAsp;

    /**
     * Container size in pixels, used to scale normalized rectangles to pixels before rotating
     * them. Rotating in normalized units would ignore the container's aspect.
     */
    private int mContainerWidth;
    private int mContainerHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercept_and_crop);
        // Saves the global item time before init overwrites it, so onSure and onBackPressed can
        // restore it.
        mItemTime = EditValueUtils.ITEM_TIME;
        // A true result means initIntent has already called finish, so the views must not be set
        // up.
        if (initIntent()) {//视频数据错误：video Data Error
            return;
        }
        initView();
        init();
    }

    private List<Scene> mSceneList = new ArrayList<>();//视频列表

    /**
     * Window start. It shares its unit with mTrimTime, mDuration and the thumbnail scroll
     * progress.
     */
    private int mTrimStart;//开始播放的时长
    private int mTrimTime;//预设剪切的区间
    private int mDuration;//总的长度
    /**
     * Crop of the current media, normalized by the media's pixel size. It stays null when the
     * media has no crop.
     */
    private RectF mOldCropRectF;
    /**
     * Earlier show rectangle expressed relative to the original's preview area, or null when it
     * matches that area. It is handed to the crop view once the player is prepared.
     */
    private RectF mOldShowRectF;
    private MediaObject mMediaOriginal;
    private ThumbHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;

    /**
     * False for images. While false, playback callbacks, the play button and the crop-view tap all
     * do nothing to the timeline.
     */
    private boolean mShowNailLine = true;//是否显示缩略

    /**
     * Listeners registered by the thumbnail strip, keyed by hashCode. A second listener with the
     * same hash replaces the first.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();
    private TextView mTvProgress;

    private float mAsp = 1.0f;//预览的比例

    /**
     * 初始化
     * Initialization
     */
    private boolean initIntent() {
        Intent intent = getIntent();
        MediaObject mediaObject = intent.getParcelableExtra(MEDIA);
        if (mediaObject == null) {
            finish();
            return true;
        }
        // The start comes from the media's own trim start. The window length defaults to the
        // media's unscaled duration when the caller sent none.
        mTrimStart = Utils.s2ms(mediaObject.getTrimStart());
        mTrimTime = intent.getIntExtra(TRIM_TIME, Utils.s2ms(mediaObject.getDurationNoneSpeed()));
        mMediaOriginal = intent.getParcelableExtra(MEDIA_ORIGINAL);
        mPreviewAsp = intent.getFloatExtra(PREVIEW_ASP, 0f);
        mContainerWidth = intent.getIntExtra(CONTAINER_WIDTH, 1);
        mContainerHeight = intent.getIntExtra(CONTAINER_HEIGHT, 1);
        // Container sizes default to 1 when absent, so any value of 1 or less counts as missing
        // data and closes the screen.
        if (mMediaOriginal == null || mContainerWidth <= 1 || mContainerHeight <= 1) {
            finish();
            return true;
        }

        //获取原始的裁剪的比例
        //To get the original cropping ratio

        RectF clip = mMediaOriginal.getClipRectF();//裁剪区域：cropping area
        // The crop ratio comes from the original clip when there is one. Without a clip it falls
        // back to the show rectangle, and without that to the raw pixel size.
        if (clip == null || clip.isEmpty()) {
            RectF show = mMediaOriginal.getShowRectF();
            if (show == null || show.isEmpty()) {//预览的区域为空：the preview area is empty
                mCropAsp = mMediaOriginal.getWidth() * 1.0f / mMediaOriginal.getHeight();
            } else {
                // The show rectangle is in normalized canvas units, so multiplying by the canvas
                // ratio gives a pixel ratio. A show of 0.5 by 1.0 on a 16:9 canvas gives 0.5 ×
                // 1.78 ≈ 0.89.
                mCropAsp = (show.width() / show.height()) * mPreviewAsp;
            }
        } else {//裁剪区域一定是基于图片本身的
            //Cutting area must be based on the picture itself

            mCropAsp = clip.width() / clip.height();
        }

        //获取原始的预览的角度
        //Get the original preview angle

        int originAngle = mMediaOriginal.getShowAngle();

        //原视频裁剪的结果，对比剪切之后的视频操作的结果
        //Original Video Cropping Result, Comparing Cutting Video Operation Result

        RectF show = mediaObject.getShowRectF();
        // Only an existing show rectangle on the current media can carry earlier framing to
        // restore.
        if (show != null && !show.isEmpty()) {
            RectF imgShow = mMediaOriginal.getShowRectF();//需要转角度进行计算：Turning angle calculation is required
            //先进行旋转再次求出旋转的结果的数据
            //Rotate before evaluating rotation results

            int opera = (mediaObject.getShowAngle() - originAngle) / 90 * 90;
            if (opera % 180 != 0 && imgShow != null) {
                // Rotates the original show area about its centre in container pixels, then
                // normalizes it back. This swaps its proportions the way the extra quarter turn
                // does.
                imgShow.set(imgShow.left * mContainerWidth, imgShow.top * mContainerHeight, imgShow.right * mContainerWidth, imgShow.bottom * mContainerHeight);
                Matrix matrix = new Matrix();
                matrix.postRotate(opera, imgShow.centerX(), imgShow.centerY());
                matrix.mapRect(imgShow, imgShow);
                imgShow.set(imgShow.left / mContainerWidth, imgShow.top / mContainerHeight, imgShow.right / mContainerWidth, imgShow.bottom / mContainerHeight);
            }

            // When the current show equals the (rotated) original show, mOldShowRectF stays null
            // and the crop view gets no earlier framing.
            if (!show.equals(imgShow)) {
                // An empty original show, or one covering the full canvas (1 by 1), means the
                // original fills the canvas. The current show must then be taken out of the
                // letterbox band set by the original clip's ratio.
                if (imgShow == null || imgShow.isEmpty() || (imgShow.width() == imgShow.height() && imgShow.width() == 1f)) {
                    RectF rawCrop = mMediaOriginal.getClipRectF();
                    if (rawCrop != null && !rawCrop.isEmpty()) {//转换之后的背景范围：Scope after conversion
                        float wal = rawCrop.width() / rawCrop.height();
                        // With no preview ratio, the clip's ratio is used, which makes the scale 1
                        // and leaves the show rectangle unchanged.
                        if (mPreviewAsp == 0) {
                            mPreviewAsp = wal;
                        }
                        //预览画布范围（上下限、左右限）
                        //Preview Canvas Range (Up and Down, Left and Right)

                        if (wal > mPreviewAsp) {
                            // Here the clip is wider than the canvas, so it fills the width and is
                            // centred vertically. With wal 2 and a preview ratio of 1: scale is
                            // 0.5 and the band top is 0.25, so a show top of 0.3 becomes (0.3 −
                            // 0.25) / 0.5 = 0.1.
                            float scale = mPreviewAsp / wal;
                            float top = (1 - scale) / 2;
                            mOldShowRectF = new RectF(show.left, (show.top - top) / scale, show.right, (show.bottom - top) / scale);
                        } else {
                            // The clip is narrower than the canvas, so the same mapping is applied
                            // horizontally around a centred band.
                            float scale = wal / mPreviewAsp;
                            float left = (1 - scale) / 2;
                            mOldShowRectF = new RectF((show.left - left) / scale, show.top, (show.right - left) / scale, show.bottom);
                        }
                    }
                } else {
                    //获取相对于原视频预览的比例比例位置
                    //Get Relative to Scale Position of Original Video Preview

                    mOldShowRectF = new RectF((show.left - imgShow.left) / imgShow.width(), (show.top - imgShow.top) / imgShow.height(), (show.right - imgShow.left) / imgShow.width(), (show.bottom - imgShow.top) / imgShow.height());
                }
            }
        }


        clip = mediaObject.getClipRectF();
        if (clip != null && !clip.isEmpty()) {//截取的位置：Location of interception
            // Normalizes the pixel crop by the media size. For example, a left of 192 on a width
            // of 1920 gives 0.1.
            mOldCropRectF = new RectF(clip.left / mediaObject.getWidth(), clip.top / mediaObject.getHeight(), clip.right / mediaObject.getWidth(), clip.bottom / mediaObject.getHeight());
        }

        //当前媒体同原媒体的比较得到剪切之后的视频的参数，主要列出旋转
        //Compare the current media with the original media to get the parameters of the clipped video, and list the rotation

        MediaObject result = mediaObject.copy();
        // The copy drops the crop, time ranges, speed and alpha, so the player shows the whole
        // source at normal speed.
        result.setClipRectF(null);
        result.setTimeRange(0f, 0f);
        result.setSpeed(1f);
        result.setAlpha(1f);
        result.setTimelineRange(0f, 0f);
        // Stores only the rotation added on top of the original, truncated to quarter turns. A
        // current 270 over an original 90 becomes 180. onSure adds the original angle back.
        result.setShowAngle((result.getShowAngle() - originAngle) / 90 * 90);

        //做一次替换，不管他之前是有做什么修改，只做到最上层
        //Make a replacement, no matter what he had modified before, just on the top

        Scene scene = VirtualVideo.createScene();
        scene.addMedia(result);
        mSceneList.add(scene);

        // A first duration from the reset copy. onPlayerPrepared later replaces it with the
        // player's duration.
        mDuration = Utils.s2ms(result.getDuration());
        return false;
    }

    /**
     * 初始化UI
     * Initialize UI
     */
    private void initView() {
        $(R.id.ivCancel).setOnClickListener(v -> onBackPressed());
        $(R.id.ivSure).setOnClickListener(v -> onSure());
        mLlIntercept = $(R.id.ll_intercept);
        mFivViw = $(R.id.fiv);//固定的裁剪区域视图
        //The video immobilizes the cropping area view

        mHsvThumb = $(R.id.hsv_timeline);//缩略图的父滚动区域
        //Thumbnail Parent Scroll Area

        mNailLine = $(R.id.thumbnail);//缩略图滚动区域
        //Thumbnail scrolling area

        mTvProgress = $(R.id.tv_trim_time);//缩略图当前选中的区域的时长
        //The current duration of the selected area of the thumbnail

        showProgress();

        mRlVideo = $(R.id.rl_video);//视频显示区域父布局
        //Video Display Area Parent Layout

        mVirtualVideoView = $(R.id.vvp_video);//主视频区域的显示播放
        //Display play of main video area

        mHsvThumb.setScrollViewListener((position, scroll, seek) -> {
            // A user drag pauses playback. While playback continues, the scroll is not turned into
            // a new window start.
            if (scroll) {
                onVideoPause();
            }
            if (!isPlaying()) {
                // `&&` binds tighter than `||`. The scroll position becomes the new start once
                // more than 3000 has passed since the player was prepared, or at any time when it
                // lies within 3000 of the current start.
                if (mFirstTime > 0 && System.currentTimeMillis() - mFirstTime > 3000 || Math.abs(mHsvThumb.getProgress() - mTrimStart) < 3000) {
                    //暂停或者停止后进行拖动缩略图进行跳转
                    //Drag thumbnail for jump after pause or stop
                    mTrimStart = mHsvThumb.getProgress();
                }
                // Keeps the whole window inside the media. With a duration of 10000, a window of
                // 3000 and a start of 8000, the start becomes 7000, and the seek scrolls the strip
                // back to it.
                if (mTrimStart + mTrimTime > mDuration) {
                    onSeekTo(mTrimStart = mDuration - mTrimTime, true);
                } else {
                    onSeekTo(mTrimStart, false);
                }
                if (seek) {//慢速加载
                    //Slow Loading
                    mNailLine.startLoadPictureSeek();
                } else {//快速加载
                    //Fast loading
                    mNailLine.startLoadPicture(2);
                }
                // Resets the marker inside the window, since playback now starts at the window's
                // beginning.
                mFivViw.setProgress(0);
                showProgress();
                notifyPosition(getCurrentPosition());
            }
        });
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            public boolean first = true;

            @Override
            public void onGetCurrentPosition(float time) {
                // Loops playback inside the window. Before the start, it seeks to the start and
                // scrolls the strip; past the end, it returns to the start without scrolling. The
                // overlay then shows the offset within the window.
                if (mShowNailLine) {
                    mNailLine.startLoadPicture(1);
                    int position = Utils.s2ms(time);
                    if (position < mTrimStart) {//小于开始的位置：Starting Position
                        onSeekTo(mTrimStart, true);
                    } else if (position > mTrimStart + mTrimTime) {//大于结束的位置：Bigger and Ending Position
                        onSeekTo(mTrimStart, false);
                    }
                    mFivViw.setProgress(position - mTrimStart);
                    //回调进度：Callback Progress
                    notifyPosition(position);
                }
            }

            @Override
            public void onPlayerPrepared() {
                // The crop view is set up only on the first prepare. It is posted so that the view
                // is measured. Its result becomes the media's show rectangle.
                if (first) {
                    mPcvView.post(() -> {
                        final MediaObject media = mSceneList.get(0).getAllMedia().get(0);
                        media.setShowRectF(mPcvView.init(mCropAsp, mOldCropRectF, mOldShowRectF, media));
                        media.refresh();
                    });
                }
                first = false;

                if (mShowNailLine) {
                    // Resizes the strip to the player's real duration before loading thumbnails.
                    // It then seeks to the window start and records the time that the scroll
                    // listener's 3000 test measures from.
                    mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                    setThumbWidth(mDuration);
                    mNailLine.startLoadPicture(mSceneList);
                    onSeekTo(mTrimStart, true);
                    mFirstTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onPlayerCompletion() {

            }
        });
        //缩略图的刷选的信息获取接口
        //Interface for obtaining thumbnail information

        mNailLine.setBase(true);
        // Most callbacks are deliberately empty. The strip only needs its scroll view, the scene
        // list, the position-listener registry and seeking.
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {
            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                if (mPositionListenerList != null)
                    mPositionListenerList.append(listener.hashCode(), listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                if (mPositionListenerList != null)
                    mPositionListenerList.remove(listener.hashCode());
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void onSeekTo(int time) {
                // Seeks without scrolling the strip, since the request comes from the strip
                // itself.
                InterceptAndCropActivity.this.onSeekTo(time, false);
            }

            @Override
            public void onMute(boolean mute) {

            }

            @Override
            public void onSaveDraft(int type) {
            }

            @Override
            public void onSaveMediaStep(String info, int op) {

            }

            @Override
            public int getIndexStartTime(int index) {
                return 0;
            }

            @Override
            public void onLoad(int index, boolean isLeft) {

            }

            @Override
            public void onScene(int index) {

            }

            @Override
            public void onTransition(int index) {

            }

            @Override
            public void onLongBegin(int index) {//长按中
                //Long press
                onVideoPause();
            }

            @Override
            public void onLongUp(boolean isLeft, int index) {

            }

            @Override
            public void onLongSort(int startIndex, int endIndex) {//排序
                //Sort
                onVideoPause();
            }

            @Override
            public ArrayList<Float> getTimeList() {
                return null;
            }

            @Override
            public void onEnding() {

            }

            @Override
            public void onClickCover() {

            }
        });
        /**
         * 裁剪与歪斜转角
         * Corner of cropping and skew
         */
        mPcvView = $(R.id.pcv);//显示裁剪与歪斜
        //Show clipping and skewing
        mPcvView.setListener(new ProportionalCropView.OnProportionalListener() {
            // Records whether playback was running when the touch began, because onDown pauses it.
            // A tap then toggles based on that earlier state.
            private boolean playing;

            @Override
            public int[] getMediaSize() {
                MediaObject media = mSceneList.get(0).getAllMedia().get(0);
                return new int[]{media.getWidth(), media.getHeight()};
            }

            @Override
            public int getAngle() {
                MediaObject media = mSceneList.get(0).getAllMedia().get(0);
                // Rounds the stored angle down to a whole quarter turn for the crop view.
                return media.getShowAngle() / 90 * 90;
            }

            @Override
            public void onClick() {
                if (mShowNailLine) {
                    if (playing) {
                        onVideoPause();
                    } else {
                        onVideoStart();
                    }
                }
            }

            @Override
            public void onDown() {
                playing = isPlaying();
                onVideoPause();
            }

            @Override
            public void onChange(RectF showRectF) {
                MediaObject media = mSceneList.get(0).getAllMedia().get(0);
                media.setShowRectF(showRectF);
                media.refresh();
            }
        });

        $(R.id.btn_rotate).setOnClickListener(v -> {//旋转按钮
            MediaObject media = mSceneList.get(0).getAllMedia().get(0);
            // Adds a quarter turn and wraps at 360, so 270 becomes 0. This angle is relative to
            // the original, as set in initIntent.
            media.setShowAngle((media.getShowAngle() + 90) % 360);
            media.refresh();
        });
        //旋转与音量调节
        mLlVolume = $(R.id.ll_volume);

        ExtSeekBar2 barVolume = $(R.id.bar_volume);
        barVolume.setHidePrompt();
        barVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the mix factor. loadVideo sets the starting value to 0.
                if (!fromUser) {
                    return;
                }
                if (mVirtualVideo != null) {
                    mVirtualVideo.setOriginalMixFactor(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBtnPlay = $(R.id.btn_play);
        mBtnPlay.setOnClickListener(v -> {
            if (mShowNailLine) {
                onVideoStart();
            }
        });
    }

    /**
     * 外界设置的图片的比例
     * Image scale set by the outside world
     */
    private float mCropAsp;//裁剪区域的比例：Proportion of Cropping Area
    /**
     * Global item time saved in onCreate. Restored on confirm and on back.
     */
    private float mItemTime;//单独的区域的时长
    /**
     * Time at which the player was first prepared. 0 means not yet prepared.
     */
    private long mFirstTime = 0;

    /**
     * 初始化数据
     * Initialization data
     */
    private void init() {
        // Starts the shared thread pool. onDestroy recycles it.
        EditThreadPoolUtils.getInstance().init();
        // Images have no timeline, so the trim, volume and play controls are hidden and thumbnail
        // handling is turned off.
        if (mSceneList.get(0).getAllMedia().get(0).getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mLlIntercept.setVisibility(View.GONE);
            mLlVolume.setVisibility(View.GONE);
            mBtnPlay.setVisibility(View.GONE);
            mShowNailLine = false;
        } else {
            mFivViw.setShadowColor(Color.parseColor("#cc101010"));
            mFivViw.post(() -> {
                // Runs after layout, so the overlay has its size. init converts the window length
                // into a per-thumbnail time, which replaces the global item time until the screen
                // closes.
                EditValueUtils.setItemTime(mFivViw.init(mTrimTime));//缩略图右间距值
                //Thumbnail Right Spacing Value

                mNailLine.setScreenWidth((int) (mFivViw.getLeftValue() * 2));//缩略区域
                //Thumbnail Area

                mNailLine.zoomChange();

            });
            mShowNailLine = true;
            // Sizes the strip from the first duration. onPlayerPrepared repeats this with the
            // player's duration.
            setThumbWidth(mDuration);
            mNailLine.setSceneList(mSceneList);
        }
        mPcvView.setShadowColor(Color.parseColor("#99101010"));
        // The preview ratio needs the measured size of the video area, so building the player
        // waits for layout.
        mRlVideo.post(() -> {
            mAsp = mRlVideo.getWidth() * 1.0f / mRlVideo.getHeight();
            loadVideo();
        });
    }

    private void loadVideo() {


        if (mVirtualVideoView == null) {
            return;
        }

        // The player object is reused after a reset, so loadVideo can run more than once.
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        } else {
            mVirtualVideo.reset();
        }
        mVirtualVideoView.reset();
        mVirtualVideoView.setPreviewAspectRatio(mAsp);
        mVirtualVideo.setPreviewAspectRatio(mAsp);
        mVirtualVideoView.setBackgroundColor(Color.parseColor("#101010"));
        mVirtualVideo.addScene(mSceneList.get(0));

        // Starts with the source audio at 0. The volume bar is the only thing that raises it.
        mVirtualVideo.setOriginalMixFactor(0);//关闭原声:Mute

        try {
            // A build failure is only printed. The view then shows nothing and no playback
            // callbacks arrive.
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSeekTo(int ms, boolean frame) {
        // Only the player's seek is clamped to 0..mDuration. The strip scroll receives the raw
        // value, which seekAndScroll clamps only at 0.
        int position = Math.max(0, Math.min(ms, mDuration));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(Utils.ms2s(position));//需要调整到预览的时间点
        }
        if (frame) {
            seekAndScroll(ms);
        }
    }


    private void onVideoStart() {
        if (mVirtualVideoView == null) {
            return;
        }
        // Within 100 of the end, the strip is scrolled back to 0 before starting.
        if (Math.abs((getCurrentPosition() - mDuration)) < 100) {
            seekAndScroll(0);
        }
        mVirtualVideoView.start();
        mBtnPlay.setVisibility(View.GONE);
    }

    @Override
    public void onVideoPause() {
        if (mVirtualVideoView == null) {
            return;
        }
        mVirtualVideoView.pause();
        // The play button reappears only for videos, matching init, which hides it for images.
        mBtnPlay.setVisibility(mShowNailLine ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        if (mVirtualVideoView != null) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    @Override
    public EditDataHandler getParamHandler() {
        return null;
    }


    /**
     * 右的间距
     * Right Spacing
     */
    private void setThumbWidth(int duration) {
        // The strip's padding width is twice the overlay's left value. The thumbnail content width
        // is added on top of it.
        int screenWidth = (int) (mFivViw.getLeftValue() * 2);
        mNailLine.setScreenWidth(screenWidth);

        // One THUMB_WIDTH per item time, rounded up. A duration of 2.5 item times gives 3
        // thumbnail widths.
        int width = (int) Math.ceil(duration * 1f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        mHsvThumb.setDuration(duration);
        mHsvThumb.setLineWidth(width);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        layoutParams.width = screenWidth + width;
        mNailLine.setLayoutParams(layoutParams);
    }

    private void notifyPosition(int time) {
        if (mPositionListenerList == null) {
            return;
        }
        // Forwards a player position to every listener the strip registered.
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            mPositionListenerList.valueAt(i).onGetPosition(time);
        }
    }

    private void onSure() {
        // Restores the global item time that init changed, before returning.
        EditValueUtils.setItemTime(mItemTime);
        Intent intent = new Intent();
        RectF[] data = getCropData();//裁剪的数据：Clipping data
        intent.putExtra("show", data[0]);
        intent.putExtra("crop", data[1]);
        // The window length is not returned, only its start. The length stays the one the caller
        // passed in.
        intent.putExtra("trim_start", Utils.ms2s(mTrimStart));//从多宽开始：How wide the start is
        //原生角度加上旋转之后的角度就是最终角度
        //Original Angle Plus Angle After Rotation is Final Angle

        MediaObject media = mSceneList.get(0).getAllMedia().get(0);
        // Adds back the original angle subtracted in initIntent, without wrapping at 360. An
        // original of 180 plus a relative 270 gives 450.
        intent.putExtra("angle", media.getShowAngle() + mMediaOriginal.getShowAngle());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void seekAndScroll(int value) {
        // Negative positions are raised to 0 before being turned into a scroll offset.
        value = Math.max(0, value);
        mHsvThumb.appScrollTo(mHsvThumb.getScrollX(value), false);
    }

    private void showProgress() {
        StringBuilder builder = new StringBuilder();
        // Locale.CHINA fixes the decimal point. The label shows the start and the window length,
        // each with two decimals, joined by "+".
        builder.append(String.format(Locale.CHINA, "%.2fs", Utils.ms2s(mTrimStart))).append("+")
                .append(String.format(Locale.CHINA, "%.2fs", Utils.ms2s(mTrimTime)));
        mTvProgress.setText(builder.toString());
    }

    /**
     * 返回主画布的裁剪与展示的区域比例
     * Ratio of Back to Clipping and Display Area of Main Canvas
     *
     * @return 0:Show  1:Crop
     */
    private RectF[] getCropData() {
        // Index 0 of the crop view's result is the show rectangle in its own relative units, and
        // index 1 is the crop.
        RectF[] crop = mPcvView.getCropRectF();
        // Here the whole relative angle is used, not a difference, because the stored angle is
        // already relative to the original.
        int opera = mSceneList.get(0).getAllMedia().get(0).getShowAngle();//获取旋转的参数
        RectF imgShow = mMediaOriginal.getShowRectF();//需要转角度进行计算：Turning angle calculation is required
        if (opera % 180 != 0 && imgShow != null) {//旋转奇数次需要对比例进行翻转
            //Revolving odd times requires scaling

            imgShow.set(imgShow.left * mContainerWidth, imgShow.top * mContainerHeight, imgShow.right * mContainerWidth, imgShow.bottom * mContainerHeight);
            Matrix matrix = new Matrix();
            matrix.postRotate(opera, imgShow.centerX(), imgShow.centerY());
            matrix.mapRect(imgShow, imgShow);
            imgShow.set(imgShow.left / mContainerWidth, imgShow.top / mContainerHeight, imgShow.right / mContainerWidth, imgShow.bottom / mContainerHeight);
        }
        RectF show;
        // Without a show rectangle from the crop view, the (rotated) original show area is
        // returned.
        if (crop[0] == null) {
            show = new RectF(imgShow);
        } else {
            if (imgShow == null || imgShow.isEmpty() || (imgShow.width() == imgShow.height() && imgShow.width() == 1f)) {
                RectF rawCrop = mMediaOriginal.getClipRectF();
                if (rawCrop != null && !rawCrop.isEmpty()) {
                    float wal = rawCrop.width() / rawCrop.height();
                    //预览画布范围（上下限、左右限）
                    //Preview Canvas Range (Up and Down, Left and Right)

                    if (wal > mPreviewAsp) {
                        float scale = mPreviewAsp / wal;
                        float top = (1 - scale) / 2;
                        // Inverse of the letterbox mapping in initIntent. With a scale of 0.5 and
                        // a band top of 0.25, a relative top of 0.1 becomes 0.25 + 0.1 × 0.5 =
                        // 0.3, which round-trips the earlier example.
                        show = new RectF(crop[0].left, top + crop[0].top * scale, crop[0].right, top + crop[0].bottom * scale);
                    } else {
                        float scale = wal / mPreviewAsp;
                        float left = (1 - scale) / 2;
                        show = new RectF(left + crop[0].left * scale, crop[0].top, left + crop[0].right * scale, crop[0].bottom);
                    }
                } else {
                    show = new RectF(imgShow);
                }
            } else {
                //获取相对于原视频预览的比例比例位置
                //Get Relative to Scale Position of Original Video Preview

                show = new RectF(imgShow.left + crop[0].left * imgShow.width(), imgShow.top + crop[0].top * imgShow.height(), imgShow.left + crop[0].right * imgShow.width(), imgShow.top + crop[0].bottom * imgShow.height());
            }
        }
        return new RectF[]{show, crop[1]};
    }

    /**
     * 返回
     * Back
     */
    @Override
    public void onBackPressed() {
        // The global item time is restored after the default back handling.
        super.onBackPressed();
        EditValueUtils.setItemTime(mItemTime);
    }

    private void stop() {
        // Stops the view only when both the view and the player exist.
        if (mVirtualVideoView == null || mVirtualVideo == null) return;
        mVirtualVideoView.stop();
    }

    /**
     * 关闭更新线程
     * Close Update Thread
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback before freeing the view and the player. Then it recycles the thumbnails
        // and the shared pool started in init.
        stop();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (mNailLine != null)
            mNailLine.recycler();
        EditThreadPoolUtils.getInstance().recycler();
    }
}
