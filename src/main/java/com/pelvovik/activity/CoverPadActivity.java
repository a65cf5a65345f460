/*
 * Lets the user choose a project's cover as no cover, a frame of the video, or a chosen photo, and
 * add captions on top before the cover image is saved. onCreate loads the draft's scenes and
 * caption lists into an EditDataHandler, then initView, initVideo and init wire the preview,
 * timeline and mode buttons in that order. Each mode switch goes through loadVideo, which rebuilds
 * the shared VirtualVideo from addDataSource. onSure renders a snapshot of the same data on a
 * background thread, saves it as a PNG, and mHandler turns the path into the cover object.
 * onBackPressed then returns the updated MediaCoverInfo.
 */
package com.pelvovik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.picture.EditPictureActivity;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.SubtitleFragment;
import com.pelvovik.demo.live.fragment.StickerAndSubtitleFragment;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.RestoreShortVideoHelper;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.WeakDataHolder;
import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置封面（多轨道平铺的方案）
 */
public class CoverPadActivity extends BaseActivity implements VideoHandlerListener {

    /**
     * Intent extra key for the aspect ratio passed to newInstance and read back in onCreate.
     */
    private static final String ASP = "asp";

    /**
     * Cover modes kept in mCoverStatus; they decide what loadVideo shows, what addDataSource
     * builds and what onSure saves.
     */
    private static final int STATUE_NO = 0;
    private static final int STATUE_VIDEO = 1;
    private static final int STATUE_PHOTO = 2;

    /**
     * Starts as no cover; init switches it from the incoming cover info before any playback.
     */
    private int mCoverStatus = STATUE_NO;
    private VirtualVideoView mVirtualVideoView;
    private ThumbHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;
    private VirtualVideo mVirtualVideo;
    private MediaCoverInfo mCoverInfo;
    private PreviewFrameLayout mPlayerContainer;
    private EditDragHandler mDragHandler;
    private WordInfo mCurrentInfo;
    private WordInfoExt mCurrentExtInfo;
    private BaseFragment mCurrentFragment;
    private SubtitleFragment mSubtitleFragment;
    private SubtitleNewFragment mSubtitleNewFragment;
    private LinearLayout mLlCoverEdit;
    private LinearLayout mLlScroll;
    private RelativeLayout mRlNoCover;
    private int mDuration;

    /**
     * Preview-position listeners keyed by their hashCode, so registering the same listener twice
     * keeps one entry; notifyPosition calls every value in it.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();
    /**
     * Preview width/height ratio; it sizes the player container and the snapshot and is passed to
     * the picture editor. onCreate replaces any value of zero or less with 1.
     */
    private float mAsp = 1.0f;
    /**
     * Scenes copied from the draft; they are the video cover's timeline and feed the thumbnail
     * line.
     */
    private final List<Scene> mScenes = new ArrayList<>();
    /**
     * Set once the user saves or a new photo is returned; onBackPressed sets the activity result
     * only when it is true.
     */
    private boolean mIsChange = false;
    /**
     * The project's own captions, captured in onCreate before the handler's lists are swapped for
     * the cover's captions; in video mode they are drawn under the cover captions.
     */
    private final ArrayList<WordInfo> mWordInfoList = new ArrayList<>();
    private final ArrayList<WordInfoExt> mWordInfoExtList = new ArrayList<>();
    private EditDataHandler mDataHandler;
    /**
     * Video-mode preview position in ms, saved when switching to photo mode so videoUI can return
     * to it.
     */
    private int mLastPosition = 0;
    /**
     * Chosen in onCreate from the UI configuration; true loads the landscape layout.
     */
    private boolean isPad = false;

    /**
     * Touches on the preview select captions or start actions depending on the mode; the listener
     * returns false so the event still reaches other handlers.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initVideo() {
        View btnFragment = $(R.id.pfl_video);
        btnFragment.setOnTouchListener((v, event) -> {
            if (mCoverStatus == STATUE_PHOTO) {
                if (TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                    // Photo mode with no photo yet: a tap opens the album for a single photo, and
                    // the result comes back to onActivityResult under 612.
                    SelectMediaActivity.addMedia(this, true, SelectMediaActivity.TYPE_PHOTO, 1, 612);
                } else {
                    // Hit testing runs only when nothing is selected and one finger is down, so a
                    // pinch or a drag on a selected caption is left to the drag handler.
                    if (mCurrentInfo == null && mCurrentExtInfo == null && event.getPointerCount() == 1) {
                        clickJudgeText(event.getX(), event.getY());
                    }
                }
            } else if (mCoverStatus == STATUE_VIDEO) {
                // In video mode a tap that hits no caption leaves both selections null, so the
                // check below toggles playback instead.
                if (mCurrentInfo == null && mCurrentExtInfo == null && event.getPointerCount() == 1) {
                    clickJudgeText(event.getX(), event.getY());
                }
                //没有选中文字
                if (mCurrentInfo == null && mCurrentExtInfo == null) {
                    //播放和暂停
                    play();
                }
            }
            // Returning false does not consume the touch.
            return false;
        });

        // Player callbacks keep the timeline and the position listeners in step with playback.
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public boolean onPlayerError(int errorCode, int playState) {
                Log.e(TAG, "onPlayerError: " + errorCode + ">>>" + playState);
                return super.onPlayerError(errorCode, playState);
            }

            @Override
            public void onGetCurrentPosition(float current) {
                // Each progress tick scrolls the timeline to the played position in ms and tells
                // every registered listener.
                mNailLine.startLoadPicture(1);
                int progress = Utils.s2ms(current);
                mHsvThumb.appScrollTo(mHsvThumb.getScrollX(progress), false);
                notifyPosition(progress);
            }

            @Override
            public void onPlayerPrepared() {
                // The built video's duration, in seconds, is turned into ms, and the timeline is
                // sized to it before thumbnails for the scenes are loaded.
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                setThumbWidth(mDuration);
                mNailLine.startLoadPicture(mScenes);
            }

            @Override
            public void onPlayerCompletion() {
            }
        });

        // The thumbnail line reads scenes and scroll state through this listener; most callbacks
        // are empty or return neutral values because this screen does not edit scenes.
        mNailLine.setBase(true);
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {
            @Override
            public void onScene(int scene) {

            }

            @Override
            public void onTransition(int scene) {
            }

            // Long-press and drag-sort on thumbnails only pause playback here.
            @Override
            public void onLongBegin(int scene) {
                pause();
            }

            @Override
            public void onLongUp(boolean isLeft, int scene) {
            }

            @Override
            public void onLongSort(int fromPosition, int toPosition) {
                pause();
            }

            @Override
            public void onLoad(int index, boolean isLeft) {

            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public void onClickCover() {

            }

            // A seek from the thumbnail line goes through seekTo, which clamps it to 0..mDuration.
            @Override
            public void onSeekTo(int progress) {
                seekTo(progress);
            }

            @Override
            public void onSaveMediaStep(String info, int op) {

            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public List<Scene> getSceneList() {
                return mScenes;
            }

            @Override
            public int getIndexStartTime(int position) {
                return 0;
            }

            @Override
            public void onMute(boolean isMute) {

            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public void onEnding() {

            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public ArrayList<Float> getTimeList() {
                return null;
            }

            @Override
            public void onSaveDraft(int type) {

            }

            // Both registration callbacks share mPositionListenerList with the activity's own
            // register methods.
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
        });
    }

    /**
     * Pushes a position in ms to each registered listener in key order.
     */
    private void notifyPosition(int position) {
        if (mPositionListenerList == null)
            return;
        for (int i = 0; i < mPositionListenerList.size(); i++)
            mPositionListenerList.valueAt(i).onGetPosition(position);
    }

    /**
     * Binds views and button actions; it must run before initVideo and init, which use the views
     * found here.
     */
    private void initView() {
        mHsvThumb = $(R.id.hsv_timeline);
        mNailLine = $(R.id.thumbnail);
        mPlayerContainer = $(R.id.pfl_video);
        mVirtualVideoView = $(R.id.vvp_video);
        mRlNoCover = $(R.id.rl_cover);
        mLlCoverEdit = $(R.id.ll_edit);
        mLlScroll = $(R.id.ll_scroll);
        // Delete clears the chosen photo and cover only when a photo exists, then hides the
        // preview and the photo edit bar.
        $(R.id.btn_delete).setOnClickListener(view -> {
            if (!TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                mCoverInfo.setPhotoPath(null);
                mCoverInfo.setCover(null);
                mCoverInfo.setChange(true);
            }
            pause();
            mVirtualVideoView.setVisibility(View.GONE);
            mLlCoverEdit.setVisibility(View.GONE);
        });
        // Edit reopens the current photo in the picture editor at the preview aspect; its result
        // comes back under 613.
        $(R.id.btn_edit).setOnClickListener(v -> {
            String path = mCoverInfo.getPhotoPath();
            if (!TextUtils.isEmpty(path))
                EditPictureActivity.newInstance(this, path, mAsp, getString(R.string.cover), 0, true, 613);
        });
        // Replace opens the album again with request 612, the same path as tapping an empty photo
        // preview.
        $(R.id.btn_replace).setOnClickListener(v -> SelectMediaActivity.addMedia(this, true, SelectMediaActivity.TYPE_PHOTO, 1, 612));
        // Saves any caption being dragged and clears both selections so addText opens a fresh
        // caption instead of restyling one.
        $(R.id.btn_add_text).setOnClickListener(v -> {
            mDragHandler.onSave();
            mCurrentInfo = null;
            mCurrentExtInfo = null;
            addText();
        });
        $(R.id.btn_back).setOnClickListener(view -> {
            onSure();
        });
        // Timeline scroll listener: the first touch pauses, and while paused each scroll seeks the
        // preview to the scrolled progress.
        mHsvThumb.setScrollViewListener((scrollX, firstTouch, lastTouch) -> {
            if (firstTouch) {
                pause();
            }
            if (!isPlaying()) {
                seekTo(mHsvThumb.getProgress());
                // The last touch of a scroll loads thumbnails for the final seek position;
                // intermediate scrolls use the lighter load mode.
                if (lastTouch)
                    mNailLine.startLoadPictureSeek();
                else
                    mNailLine.startLoadPicture(2);
                // 刷新预览
                notifyPosition(getCurrentPosition());
            }
        });
        // The three radio buttons switch cover mode.
        $(R.id.btn_cover_video).setOnClickListener(view -> videoUI());
        $(R.id.btn_cover_photo).setOnClickListener(view -> photoUI());
        $(R.id.btn_cover_none).setOnClickListener(view -> noCoverUI());
        // Second add-text button, same behaviour as btn_add_text.
        $(R.id.btn_add_text1).setOnClickListener(v -> {
            mDragHandler.onSave();
            mCurrentInfo = null;
            mCurrentExtInfo = null;
            addText();
        });
    }

    /**
     * Switches to the video cover: rebuilds the preview from the scenes and returns to the
     * position saved when photo mode was entered.
     */
    private void videoUI() {
        mCoverStatus = STATUE_VIDEO;
        loadVideo();
        // Runs after loadVideo, because addDataSource sets mDuration and seekTo clamps to it.
        seekAndScroll(mLastPosition);
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.GONE);
        mLlScroll.setVisibility(View.VISIBLE);
        mLlCoverEdit.setVisibility(View.GONE);
    }

    /**
     * No-cover mode only swaps panels; the preview is not rebuilt, and onSure clears the cover
     * when saving in this mode.
     */
    private void noCoverUI() {
        mCoverStatus = STATUE_NO;
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.VISIBLE);
        mLlScroll.setVisibility(View.GONE);
        mLlCoverEdit.setVisibility(View.GONE);
    }

    /**
     * Switches to the photo cover; the video position is saved first because loadVideo replaces
     * the video data.
     */
    private void photoUI() {
        mCoverStatus = STATUE_PHOTO;
        mLastPosition = getCurrentPosition();
        loadVideo();
        // Seeks to 1000 ms of the photo clip, which addDataSource makes 3000 ms long, so the frame
        // shown lies inside it.
        seekTo(1000);
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.GONE);
        mLlScroll.setVisibility(View.GONE);
        // The photo edit bar is shown only once a photo is chosen.
        if (TextUtils.isEmpty(mCoverInfo.getPhotoPath()))
            mLlCoverEdit.setVisibility(View.GONE);
        else
            mLlCoverEdit.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the UI from the incoming cover: no cover object means no-cover mode, a video cover
     * reopens at its saved time, and any other cover opens photo mode.
     */
    private void init() {
        mNailLine.setSceneList(mScenes);
        if (mCoverInfo.getCover() == null) {
            noCoverUI();
            ((RadioButton) $(R.id.btn_cover_none)).setChecked(true);
        } else if (mCoverInfo.isCoverVideo()) {
            // The timeline is sized from the handler's duration before the player is prepared, so
            // scroll positions map to times right away.
            setThumbWidth(mDataHandler.getEditingVideoDuration());
            // Cover time is stored in seconds; for example 2.5 s becomes 2500 ms here.
            mLastPosition = Utils.s2ms(mCoverInfo.getCoverTime());
            videoUI();
            ((RadioButton) $(R.id.btn_cover_video)).setChecked(true);
            // Posted so the scroll runs after the timeline has been laid out.
            mHsvThumb.post(() -> seekAndScroll(mLastPosition));
        } else {
            photoUI();
            ((RadioButton) $(R.id.btn_cover_photo)).setChecked(true);
        }
        mPlayerContainer.setAspectRatio(mAsp);
    }

    /**
     * Seeks and scrolls the timeline together; negative positions become 0.
     */
    private void seekAndScroll(int position) {
        position = Math.max(0, position);
        seekTo(position);
        mHsvThumb.appScrollTo(mHsvThumb.getScrollX(position), false);
    }

    /**
     * Starts this screen for a result. The caller must be an Activity; the draft id passed here is
     * required, and onCreate finishes at once without it.
     */
    public static void newInstance(Context context, int shortId, float asp, MediaCoverInfo coverInfo, int requestCode) {
        Intent starter = new Intent(context, CoverPadActivity.class);
        starter.putExtra("extra_cover", coverInfo);
        starter.putExtra(ASP, asp);
        starter.putExtra("intent_extra_short_id", shortId);
        ((Activity) context).startActivityForResult(starter, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Timeline width is the duration in seconds divided by ITEM_TIME, times THUMB_WIDTH, rounded
     * up. The thumbnail view gets one screen width more than that.
     */
    private void setThumbWidth(int duration) {
        int screenWidth = CoreUtils.getMetrics().widthPixels;
        int width = (int) Math.ceil(Utils.ms2s(duration) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH);
        mHsvThumb.setDuration(duration);
        mHsvThumb.setLineWidth(width);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        params.width = width + screenWidth;
        mNailLine.setLayoutParams(params);
    }

    /**
     * Finds the caption under a touch and puts it into edit mode. Old-style captions are checked
     * first, then new-style ones, each from last to first, so the last item in a list wins where
     * captions overlap.
     */
    private void clickJudgeText(float x, float y) {
        ArrayList<WordInfo> wordInfoList = mDataHandler.getWordList();
        // Only captions whose start..end range contains the current preview position can be hit.
        for (int i = wordInfoList.size() - 1; i >= 0; i--) {
            WordInfo wordInfo = wordInfoList.get(i);
            if (wordInfo.getStart() <= getCurrentPosition() && wordInfo.getEnd() >= getCurrentPosition()) {
                // A caption already in edit mode is skipped.
                if (wordInfo.getCaptionObject().isEdit()) {
                    continue;
                }
                //实际的绘制区域
                RectF rectF = wordInfo.getCaptionObject().getCaptionDisplayRectF();
                // The touch is rotated by the negative of the caption's angle around the rect's
                // center, undoing the caption's rotation so a plain rect test can be used.
                Matrix matrix = new Matrix();
                matrix.setRotate(-wordInfo.getRotateAngle(), rectF.centerX(), rectF.centerY());
                float[] pts = new float[2];
                // The touch is divided by the container size into 0..1 space to match the rect;
                // for example (540, 960) in a 1080x1920 container becomes (0.5, 0.5).
                float touchX = x / mPlayerContainer.getWidth();
                float touchY = y / mPlayerContainer.getHeight();
                matrix.mapPoints(pts, new float[]{touchX, touchY});
                // A hit pauses playback, records the selection and hands the list index to the
                // drag handler.
                if (rectF.contains(pts[0], pts[1])) {
                    onVideoPause();
                    mCurrentInfo = wordInfo;
                    mDragHandler.edit(i, 30);
                    return;
                }
            }
        }
        // Same test for new-style captions, using their show rect and angle.
        ArrayList<WordInfoExt> wordInfoExtList = mDataHandler.getWordNewList();
        for (int i = wordInfoExtList.size() - 1; i >= 0; i--) {
            WordInfoExt wordInfoExt = wordInfoExtList.get(i);
            if (wordInfoExt.getStart() <= getCurrentPosition() && wordInfoExt.getEnd() >= getCurrentPosition()) {
                //实际的绘制区域
                RectF rectF = wordInfoExt.getShowRectF();
                Matrix matrix = new Matrix();
                matrix.setRotate(-wordInfoExt.getAngle(), rectF.centerX(), rectF.centerY());
                float[] pts = new float[2];
                float touchX = x / mPlayerContainer.getWidth();
                float touchY = y / mPlayerContainer.getHeight();
                matrix.mapPoints(pts, new float[]{touchX, touchY});
                if (rectF.contains(pts[0], pts[1])) {
                    onVideoPause();
                    mCurrentExtInfo = wordInfoExt;
                    mDragHandler.edit(i, 3002);
                    return;
                }
            }
        }

        // Nothing was hit: any pending drag edit is saved and the selection cleared.
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
    }

    /**
     * Opens the caption menu, creating SubtitleNewFragment once and reusing it.
     */
    private void addText() {
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        // The fragment is built from URLs and settings in the SDK's UI configuration and shares
        // mDragHandler with this screen.
        if (mSubtitleNewFragment == null) {
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(config.mResTypeUrl, config.subUrl,
                    config.fontUrl, config.mMinVerSub, false);
            mSubtitleNewFragment.setLlText($(R.id.ll_menu_fragment),null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);
        }
        // With a new-style caption selected, the menu opens on its style tab for that caption.
        if (mCurrentExtInfo != null) {
            mSubtitleNewFragment.setCurrentInfo(mCurrentExtInfo, StickerAndSubtitleFragment.MenuType.STYLE, true);
        }
        changeFragment(mSubtitleNewFragment);
    }

    /**
     * Shows a fragment in the bottom menu container, hiding the current one, and slides the
     * container in; null is ignored.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The previous fragment is only hidden, so its state is kept for the next time it is
        // shown.
        if (mCurrentFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(mCurrentFragment).commitAllowingStateLoss();
        }
        // A fragment that is not yet added is removed first, then added and shown in the menu
        // container. The removal runs at once: run later, it would clear the container the add
        // gives the fragment.
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            fragmentManager.beginTransaction().add(R.id.ll_menu_fragment, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        // The container is made visible before the slide-in starts.
        $(R.id.ll_menu_fragment).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        $(R.id.ll_menu_fragment).startAnimation(animation);
        mCurrentFragment = fragment;
    }

    /**
     * Hides the current menu fragment, clears it and hides the container.
     */
    public void hideFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (mCurrentFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = null;
        findViewById(R.id.ll_menu_fragment).setVisibility(View.GONE);
    }

    /**
     * Rebuilds the preview for the current mode. No cover, or photo mode without a photo, only
     * hides the player.
     */
    private void loadVideo() {
        if (mVirtualVideoView == null)
            return;
        if (mCoverStatus == STATUE_NO || (mCoverStatus == STATUE_PHOTO && TextUtils.isEmpty(mCoverInfo.getPhotoPath()))) {
            mVirtualVideoView.setVisibility(View.GONE);
            return;
        }
        mVirtualVideoView.setVisibility(View.VISIBLE);
        // The VirtualVideo is created once and reset on later calls, so a rebuild reuses the same
        // instance.
        if (mVirtualVideo == null)
            mVirtualVideo = new VirtualVideo();
        else
            mVirtualVideo.reset();
        // The view is reset before the new data is built into it.
        mVirtualVideoView.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setPreviewAspectRatio(mAsp);
        mPlayerContainer.setAspectRatio(mAsp);

        addDataSource(mVirtualVideo);

        // A build failure is only logged, leaving the preview empty.
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加封面数据源
     */
    private void addDataSource(VirtualVideo virtualVideo) {
        // Fills a VirtualVideo with the cover's content and sets mDuration; used both by the
        // preview and by the snapshot in onSure. mDuration restarts at 0 on each call.
        mDuration = 0;
        // Photo mode: one scene holding the photo, with a fixed 3000 ms length; old-style captions
        // are stretched over those 3000 ms.
        if (mCoverStatus == STATUE_PHOTO) {
            Scene scene = VirtualVideo.createScene();
            try {
                scene.addMedia(mCoverInfo.getPhotoPath());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            virtualVideo.addScene(scene);
            DataManager.loadPreview(virtualVideo, mDataHandler, 0, false);
            // The photo clip's length; seekTo and start use this bound while in photo mode.
            mDuration = 3000;
            ArrayList<WordInfo> wordInfoList = mDataHandler.getWordList();
            if (wordInfoList != null && wordInfoList.size() > 0) {
                for (WordInfo wordInfo : wordInfoList) {
                    wordInfo.setTimelineRange(0, mDuration, false);
                }
            }
        } else {
            // Video mode: every scene is added and the durations summed, e.g. scenes of 2.5 s and
            // 4 s give 6500 ms.
            for (Scene scene : mScenes) {
                virtualVideo.addScene(scene);
                mDuration += Utils.s2ms(scene.getDuration());
            }

            // Cover captions of both kinds are stretched across the whole video, so they stay
            // visible at any chosen frame.
            ArrayList<WordInfo> wordInfoList = mDataHandler.getWordList();
            if (wordInfoList != null && wordInfoList.size() > 0) {
                for (WordInfo wordInfo : wordInfoList) {
                    wordInfo.setTimelineRange(0, mDuration, false);
                }
            }
            ArrayList<WordInfoExt> wordNewInfoList = mDataHandler.getWordNewList();
            if (wordNewInfoList != null && wordNewInfoList.size() > 0) {
                for (WordInfoExt wordInfoExt : wordNewInfoList) {
                    wordInfoExt.setTimeline(0, mDuration);
                }
            }
            DataManager.loadPreview(virtualVideo, mDataHandler, 0, false);
            AnalyzerManager.getInstance().extraMedia(mScenes, false);
            // The project's own captions from onCreate are added after the cover captions; photo
            // mode leaves them out.
            if (mWordInfoList.size() > 0) {
                for (WordInfo wordInfo : mWordInfoList) {
                    virtualVideo.addCaption(wordInfo.getCaptionObject());
                }
            }
            if (mWordInfoExtList.size() > 0) {
                for (WordInfoExt wordInfoExt : mWordInfoExtList) {
                    virtualVideo.addSubTemplate(wordInfoExt.getCaption());
                }
            }
        }
    }

    /**
     * Player position converted from seconds to ms; 0 when there is no view.
     */
    @Override
    public int getCurrentPosition() {
        if (mVirtualVideoView != null)
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        return 0;
    }

    /**
     * Starts playback, first rewinding to 0 when within 100 ms of the end. For example, at 2950 ms
     * of a 3000 ms clip the gap is 50 ms, so playback restarts from 0.
     */
    private void start() {
        if (mVirtualVideoView == null) return;
        // 接近片尾
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {
            seekAndScroll(0);
        }
        mVirtualVideoView.start();
    }

    /**
     * Toggles between play and pause.
     */
    private void play() {
        if (isPlaying())
            pause();
        else
            start();
    }

    private void pause() {
        if (mVirtualVideoView == null)
            return;
        mVirtualVideoView.pause();
    }

    /**
     * Clamps to 0..mDuration in ms before seeking in seconds; for example 5000 with mDuration 3000
     * seeks to 3000, and -20 seeks to 0.
     */
    private void seekTo(int position) {
        position = Math.max(0, Math.min(position, mDuration));
        if (mVirtualVideoView != null)
            mVirtualVideoView.seekTo(Utils.ms2s(position));
    }

    /**
     * Stops only when both the view and the built video exist.
     */
    private void stop() {
        if (mVirtualVideoView != null && mVirtualVideo != null) {
            mVirtualVideoView.stop();
        }
    }

    /**
     * Saves the cover. mIsChange is set first so any path into onBackPressed returns a result.
     */
    private void onSure() {
        mIsChange = true;
        // No-cover mode clears the cover and its time and returns at once.
        if (mCoverStatus != STATUE_VIDEO && mCoverStatus != STATUE_PHOTO) {
            mCoverInfo.setCover(null);
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setCoverTime(0);
            mCoverInfo.setChange(true);
            onBackPressed();
            return;
        }
        // Playback is paused so the video frame position stays fixed for the snapshot.
        pause();
        // Photo mode without a photo is saved as no cover.
        if (mCoverStatus == STATUE_PHOTO && TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
            mCoverInfo.setCover(null);
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setChange(true);
            mCoverInfo.setCoverTime(0);
            onBackPressed();
            return;
        }
        // The loading dialog is closed in onEnd, or by mHandler when a path is posted.
        SysAlertDialog.showLoadingDialog(this, getString(R.string.loading));
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                // The snapshot's long side is 1920 px and the short side follows the aspect; for
                // example 1.5 gives 1920x1280 and 0.5625 gives 1080x1920.
                final BaseVirtual.Size size = new BaseVirtual.Size(0, 0);
                if (mAsp > 1) {
                    size.width = 1920;
                    size.height = (int) (1920 / mAsp);
                } else {
                    size.width = (int) (1920 * mAsp);
                    size.height = 1920;
                }

                //将要生成的bitmap对象
                Bitmap bitmap = Bitmap.createBitmap(
                        size.width,
                        size.height,
                        Bitmap.Config.ARGB_8888);

                // A separate VirtualVideo holds the snapshot data, so the preview's instance is
                // left as it is.
                VirtualVideo virtualVideo = new VirtualVideo();
                virtualVideo.setPreviewAspectRatio(mAsp);

                addDataSource(virtualVideo);
                //图片类型取0，视频类型取当前时间点的帧
                float time = (mCoverStatus == STATUE_PHOTO) ? 0 : Utils.ms2s(getCurrentPosition());
                // Photo covers use time 0; video covers use the preview's current frame.
                boolean getSnapshotSucceed = virtualVideo.getSnapshot(CoverPadActivity.this, time, bitmap, true, false);
                if (getSnapshotSucceed) {
                    String path = getCoverPath();
                    try {
                        // The PNG is saved to a temp path and only then posted to mHandler; if
                        // saving throws, nothing is posted and the screen stays open.
                        BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
                        bitmap.recycle();
                        mHandler.obtainMessage(MSG_COVER_VIDEO, path).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When the snapshot fails the bitmap is freed and no result is posted.
                    bitmap.recycle();
                }
                // The snapshot video is released on both paths.
                virtualVideo.release();
            }

            // onEnd closes the loading dialog whether or not a path was posted.
            @Override
            public void onEnd() {
                super.onEnd();
                SysAlertDialog.cancelLoadingDialog();
            }
        });
    }

    /**
     * Temp PNG path under the sdcard temp area for the rendered cover.
     */
    private String getCoverPath() {
        return PathUtils.getTempFileNameForSdcard("Temp_virtual_cover", "png");
    }

    /**
     * What mHandler does: MSG_COVER_PHOTO takes an edited photo path, MSG_COVER_VIDEO a rendered
     * cover path.
     */
    private final int MSG_COVER_PHOTO = 1;
    private final int MSG_COVER_VIDEO = 2;
    /**
     * Created with the activity, so its callback runs on the thread that built the activity, and
     * results from the background render are applied there.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            SysAlertDialog.cancelLoadingDialog();
            // A path from the picture editor becomes the photo to show; the preview is rebuilt
            // around it.
            if (message.what == MSG_COVER_PHOTO) {
                String path = (String) message.obj;
                if (!TextUtils.isEmpty(path)) {
                    mCoverInfo.setPhotoPath(path);
                    mIsChange = true;
                    mLlCoverEdit.setVisibility(View.VISIBLE);
                    loadVideo();
                }
            } else if (message.what == MSG_COVER_VIDEO) {
                // Turns the rendered PNG into a full-frame cover object (rect 0..1) lasting
                // COVER_TIME, then closes the screen.
                String path = (String) message.obj;
                // Photo covers store no time; an empty path clears the cover.
                if (mCoverStatus == STATUE_PHOTO) {
                    if (!TextUtils.isEmpty(path)) {
                        CaptionLiteObject captionObject = new CaptionLiteObject(null, path);
                        // The rect spans the whole frame in 0..1 coordinates.
                        captionObject.setShowRectF(new RectF(0, 0, 1, 1));
                        captionObject.setTimelineRange(0, EditValueUtils.COVER_TIME);
                        mCoverInfo.setCover(captionObject);
                    } else {
                        mCoverInfo.setCover(null);
                    }
                    mCoverInfo.setCoverVideo(false);
                    mCoverInfo.setCoverTime(0);
                    mCoverInfo.setChange(true);
                } else {
                    if (!TextUtils.isEmpty(path)) {
                        CaptionLiteObject captionObject = new CaptionLiteObject(null, path);
                        captionObject.setShowRectF(new RectF(0, 0, 1, 1));
                        captionObject.setTimelineRange(0, EditValueUtils.COVER_TIME);
                        mCoverInfo.setCover(captionObject);
                        mCoverInfo.setCoverVideo(true);
                        // Video covers keep the frame time in seconds, which init turns back into
                        // ms when the screen is reopened.
                        mCoverInfo.setCoverTime(Utils.ms2s(getCurrentPosition()));
                        mCoverInfo.setChange(true);
                    } else {
                        mCoverInfo.setCover(null);
                    }
                }
                // Finishes with the result in both modes.
                onBackPressed();
            }
            return false;
        }
    });

    /**
     * Returns the edited cover only when mIsChange is set; otherwise the activity just finishes.
     */
    @Override
    public void onBackPressed() {
        // The cover's caption lists are copied from the handler so they can be restored next time.
        if (mIsChange) {
            mCoverInfo.setWordInfoList(mDataHandler.getWordList());
            mCoverInfo.setWordInfoExtList(mDataHandler.getWordNewList());

            Intent intent = new Intent();
            intent.putExtra("extra_cover", mCoverInfo);
            setResult(RESULT_OK, intent);
        }
        // Finishing uses the same fade as newInstance.
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Sets up the screen; it finishes early if the draft id is missing, the draft is not found or
     * it has no scenes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化控件
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        // Pad mode forces landscape and a separate layout; both layouts must have the same view
        // ids.
        isPad = config.isPad();
        if (isPad) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
            setContentView(R.layout.activity_pad_cover);
        } else {
            setContentView(R.layout.activity_cover);
        }

        TextView end = $(R.id.btnExport);
        end.setVisibility(View.VISIBLE);

        //标题栏
        TextView title = $(R.id.tvTitle);
        title.setText(getString(R.string.cover));
        title.setVisibility(View.VISIBLE);

        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());

        end.setText(getString(R.string.save));
        $(R.id.btnExport).setOnClickListener(v -> {
            onSure();
        });

        // -1 means no draft id was passed.
        Intent intent = getIntent();
        int id = intent.getIntExtra("intent_extra_short_id", -1);
        if (id == -1) {
            finish();
            return;
        }
        ShortVideoInfoImp info = DraftManager.getInstance().queryOne(id);
        if (info == null) {
            finish();
            return;
        }

        // Scenes are copied from the draft; the first check on an empty list ends the screen.
        mScenes.addAll(info.getSceneList());
        if (mScenes.size() <= 0) {
            finish();
            return;
        }
        // The incoming cover is copied into a new MediaCoverInfo, which this screen changes and
        // returns.
        MediaCoverInfo coverInfo = intent.getParcelableExtra("extra_cover");
        mCoverInfo = new MediaCoverInfo();
        mCoverInfo.setData(coverInfo);
        // Ratios of zero or below fall back to square.
        mAsp = intent.getFloatExtra(ASP, 1f);
        if (mAsp <= 0)
            mAsp = 1;

        // The handler starts with the draft's data.
        mDataHandler = new EditDataHandler(this, null, null);
        mDataHandler.setShortVideoInfo(info);
        //恢复原始数据
        mWordInfoList.addAll(mDataHandler.getWordList());
        mWordInfoExtList.addAll(mDataHandler.getWordNewList());
        mDataHandler.setWordList(mCoverInfo.getWordInfoList());
        mDataHandler.setWordNewList(mCoverInfo.getWordInfoExtList());
        // Both caption sets are restored before any preview is built.
        RestoreShortVideoHelper helper = new RestoreShortVideoHelper();
        helper.restoreWord(mWordInfoList);
        helper.restoreWord(mDataHandler.getWordList());

        // The drag handler owns the caption drag frame; its callbacks route edit, delete and tap
        // actions back here.
        mDragHandler = new EditDragHandler(this, null, false);
        mDragHandler.setDragView($(R.id.drag_word), $(R.id.dbl_view));
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onEdit(boolean bEditStatus) {
                // Editing with the menu open shows the keyboard in the current caption fragment;
                // otherwise the caption menu is opened.
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE && mCurrentFragment != null) {
                    if (mCurrentFragment instanceof SubtitleFragment) {
                        mSubtitleFragment.postShowInput();
                    } else if (mCurrentFragment instanceof SubtitleNewFragment) {
                        mSubtitleNewFragment.showInput();
                    }
                } else {
                    addText();
                }
            }

            @Override
            public void onKeyframe(boolean isKeyframe) {
            }

            // Deletes the selected caption of either kind and rebuilds the preview.
            @Override
            public void onDelete() {
                mDragHandler.onSave();
                if (mCurrentInfo != null) {
                    mDataHandler.deleteWordInfo(mCurrentInfo);
                } else if (mCurrentExtInfo != null) {
                    mDataHandler.deleteWordNewInfo(mCurrentExtInfo);
                }
                onRefresh(true);
                // With the menu open, a fragment back press that returns 0 also closes the menu
                // through onSure(false).
                if (findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                    if (mCurrentFragment.onBackPressed() == 0) {
                        onSure(false);
                    }
                }
            }

            // Taps go to caption hit testing unless the old-style subtitle menu is open.
            @Override
            public void onClickPosition(float x, float y) {
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE && mCurrentFragment != null
                        && mCurrentFragment instanceof SubtitleFragment) {
                    return;
                }
                clickJudgeText(x, y);
            }

            @Override
            public void onFreshData() {
            }
        });
        // Order matters: views first, then listeners, then init, which switches modes and seeks.
        initView();
        initVideo();
        init();
    }

    /**
     * Stops playback and frees the preview, the video and the thumbnails; WeakDataHolder is
     * cleared as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (mNailLine != null) {
            mNailLine.recycler();
        }
        WeakDataHolder.getInstance().clear();
    }

    /**
     * Leaving the screen pauses playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    /**
     * 612 returns album picks and 613 returns edited pictures.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edited picture path is passed to mHandler as MSG_COVER_PHOTO.
        if (requestCode == 613) {
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("picture_path");
                mHandler.obtainMessage(MSG_COVER_PHOTO, path).sendToTarget();
            }
        } else if (requestCode == 612) {
            // The first picked photo is opened in the picture editor, whose result comes back as
            // 613.
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> resultMedia = data.getStringArrayListExtra("album_result");
                if (resultMedia != null && resultMedia.size() > 0) {
                    EditPictureActivity.newInstance(this, resultMedia.get(0), mAsp, getString(R.string.cover), 1, true, 613);
                }
            }
        }
    }

    /**
     * VideoHandlerListener calls from fragments map to this screen's play and pause.
     */
    @Override
    public void onVideoStart() {
        play();
    }

    @Override
    public void onVideoPause() {
        pause();
    }

    @Override
    public void onSelectData(int position) {

    }

    @Override
    public void onEditSelectData(int position) {

    }

    @Override
    public void freshDataGroup() {

    }

    @Override
    public void addMedia(String path) {

    }

    /**
     * Any refresh request rebuilds the whole preview.
     */
    @Override
    public void onRefresh(boolean isFromSingle) {
        loadVideo();
    }

    /**
     * Closes the menu, saves any drag edit, clears the selection and rebuilds the preview with the
     * changed captions.
     */
    @Override
    public void onSure(boolean isAdd) {
        hideFragment();
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        loadVideo();
    }

    /**
     * The rest of VideoHandlerListener: container, player and data handler accessors, with scene,
     * collage and effect callbacks returning empty or neutral values.
     */
    @Override
    public FrameLayout getContainer() {
        return $(R.id.linear_container);
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return null;

    }

    @Override
    public List<Scene> getSceneList() {
        return null;
    }

    @Override
    public Scene getCurrentScene() {
        return null;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    /**
     * Counts the draft's scenes, although getSceneList above returns null.
     */
    @Override
    public int getSceneNum() {
        return mScenes.size();
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    /**
     * False when the view is gone, e.g. after onDestroy.
     */
    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    /**
     * Seeks from listeners are clamped like the timeline's own.
     */
    @Override
    public void onSeekTo(int position, boolean bySeekBar) {
        seekTo(position);
    }

    @Override
    public boolean isNoPreview() {
        return false;
    }

    @Override
    public void onTransition(ArrayList<Transition> list) {

    }

    @Override
    public EditDataHandler getParamHandler() {
        return mDataHandler;
    }

    @Override
    public void onSpeed(boolean isFast, int[] scenes) {

    }

    @Override
    public boolean onFreeze(EffectInfo item, String path, boolean isFrame) {
        return false;
    }

    @Override
    public void onChangeEffectFilter() {

    }

    @Override
    public void onEffect(EffectInfo effectInfo, String path, int position) {

    }

    /**
     * Same hashCode-keyed registry as the thumbnail listener's register and unregister methods.
     */
    @Override
    public void registerPositionListener(PreviewPositionListener listener) {
        if (mPositionListenerList != null)
            mPositionListenerList.append(listener.hashCode(), listener);
    }

    @Override
    public void onOriginalMixFactor() {

    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener listener) {
        if (mPositionListenerList != null)
            mPositionListenerList.remove(listener.hashCode());
    }

    @Override
    public void onPreview(int startTime, int endTime, int time) {

    }

    @Override
    public void updateName(int position, String name) {

    }

    @Override
    public void onKadian() {

    }

    /**
     * No index times on this screen; an empty array is returned.
     */
    @Override
    public int[] getIndexTime() {
        return new int[0];
    }

    @Override
    public boolean isBind() {
        return false;
    }

    @Override
    public void setAsp(float asp) {

    }

    /**
     * Every position is reported as allowing an add.
     */
    @Override
    public boolean isCanAdd(int position) {
        return true;
    }
}
