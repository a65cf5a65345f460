/*
 * Lets the user pick the cover of a draft short video: no cover, a frame taken from the video at
 * the timeline position, or an imported photo, each of the latter two with optional text overlays.
 * onAttach reads the draft id, aspect ratio and starting cover from the arguments, then
 * onViewCreated loads the draft's scenes and captions and points the data handler's word lists at
 * the cover's own lists. The mode buttons run noCoverUI, videoUI or photoUI, which set
 * mCoverStatus and rebuild the preview through loadVideo and addDataSource. Confirming renders a
 * snapshot on a worker thread, saves it as PNG and posts the path to mHandler, which fills
 * mCoverInfo and reports it to the host via onBackPressed. mVideoHander is the playback and
 * editing bridge shared with the drag handler and the subtitle menu.
 */
package com.pelvovik.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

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
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditDragView;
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
 * 描述：封面页面
 */
public class PadCoverFragment extends BaseFragment {
    /**
     * Mode buttons; setBtnBg clears all three and then highlights the one for the current mode.
     */
    private TextView tvNone, tvVideo, tvPhoto;
    /**
     * Timeline strip; in video mode, scrolling it seeks the preview when nothing is playing, and
     * playback scrolls it in turn.
     */
    private ThumbHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;
    /**
     * Preview frame; its width and height turn touch points into 0..1 coordinates in
     * clickJudgeText, and its aspect ratio is kept at mAsp.
     */
    private PreviewFrameLayout mPlayerContainer;
    private VirtualVideoView mVirtualVideoView;
    /**
     * Placeholder shown only in no-cover mode.
     */
    private RelativeLayout mRlNoCover;
    /**
     * Holds the photo delete, edit and replace buttons; shown in photo mode only once a photo path
     * exists, and setBtnBg reads its visibility to decide whether adding text is offered.
     */
    private LinearLayout mLlCoverEdit;
    /**
     * Timeline row, visible only in video mode; its measured width becomes the screen width given
     * to the thumbnail line.
     */
    private LinearLayout mLlScroll;

    /**
     * Host callbacks for adding or editing a photo and for the final cover; while null, those
     * actions do nothing.
     */
    private CoverOnClicklistener mCoverOnClicklistener;

    /**
     * Cover modes held in mCoverStatus. setBtnBg takes the same values.
     */
    private static final int STATUE_NO = 0;
    private static final int STATUE_VIDEO = 1;
    private static final int STATUE_PHOTO = 2;

    /**
     * Bundle key for the aspect ratio, written by newInstance and read back in onAttach.
     */
    private static final String ASP = "asp";

    private int mCoverStatus = STATUE_NO;//none 0 video 1 photo 2
    /**
     * Working copy of the cover edited here and handed to the host in onBackPressed; it is created
     * in onViewCreated only after the draft and at least one scene are found.
     */
    private MediaCoverInfo mCoverInfo;
    /**
     * -1 when the argument is missing, which makes onViewCreated return before any setup.
     */
    private int draftId;
    /**
     * Starting cover from the arguments; it is copied into mCoverInfo with setData rather than
     * edited directly.
     */
    private MediaCoverInfo info;
    /**
     * Position listeners keyed by hash code, so registering a second listener with the same hash
     * code replaces the first; notifyPosition pushes millisecond positions to every entry.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();
    /**
     * Width divided by height of the output; a missing argument keeps 1 and onViewCreated replaces
     * any value at or below 0 with 1.
     */
    private float mAsp = 1.0f;
    /**
     * Width of mLlScroll, 0 until the post in initView runs after layout, which is why
     * setThumbWidth reads it again when still 0.
     */
    private int widthPixels;
    /**
     * Scenes of the draft; they feed the preview outside photo mode and the thumbnail line.
     */
    private final List<Scene> mScenes = new ArrayList<>();
    /**
     * Menu fragment shown in ll_menu_fragments; set by changeFragment and cleared by hideFragment.
     */
    private BaseFragment mCurrentFragment;
    private SubtitleFragment mSubtitleFragment;
    private SubtitleNewFragment mSubtitleNewFragment;

    /**
     * Gate for onBackPressed: only when true is the cover reported; a newly received photo or
     * onSure sets it.
     */
    private boolean mIsChange = false;
    /**
     * The WordInfo or WordInfoExt caption selected for dragging; while either is set, touches on
     * the preview skip hit-testing and the play toggle.
     */
    private WordInfo mCurrentInfo;
    private WordInfoExt mCurrentExtInfo;
    /**
     * Captions of the draft's main edit, copied before the data handler is switched to the cover's
     * lists; in video mode they are added to the preview as fixed captions, while the data handler
     * holds the cover's own editable text.
     */
    private final ArrayList<WordInfo> mWordInfoList = new ArrayList<>();
    private final ArrayList<WordInfoExt> mWordInfoExtList = new ArrayList<>();
    //拖拽
    private EditDragHandler mDragHandler;
    /**
     * Wraps the draft; its word lists are replaced with the cover's lists, so everything that
     * reads them afterwards edits cover text only.
     */
    private EditDataHandler mDataHandler;
    /**
     * Preview model built into mVirtualVideoView; loadVideo creates it once and afterwards resets
     * and refills it.
     */
    private VirtualVideo mVirtualVideo;
    /**
     * addDataSource resets it to 0 and sets 3000 for a photo or the sum of scene durations,
     * onPlayerPrepared overwrites it with the player's duration, and seekTo clamps to it.
     */
    private int mDuration;//视频时长（ms）
    /**
     * Video-mode position kept across mode switches: photoUI saves the current position before
     * leaving, videoUI seeks back to it, and init fills it from the cover time.
     */
    private int mLastPosition = 0;

    /**
     * MSG_COVER_PHOTO carries a newly chosen photo path; MSG_COVER_VIDEO carries the path of the
     * rendered snapshot from onSure.
     */
    private final int MSG_COVER_PHOTO = 1;
    private final int MSG_COVER_VIDEO = 2;
    /**
     * Created without an explicit looper, so it runs on the looper of the thread that builds the
     * fragment; the worker in onSure posts here to touch views and the cover on that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Closes the loading dialog opened in onSure before either message is handled.
            SysAlertDialog.cancelLoadingDialog();
            if (msg.what == MSG_COVER_PHOTO) {
                String path = (String) msg.obj;
                // An empty path changes nothing; otherwise the photo becomes the preview source
                // and the edit bar appears.
                if (!TextUtils.isEmpty(path)) {
                    mCoverInfo.setPhotoPath(path);
                    mIsChange = true;
                    mLlCoverEdit.setVisibility(View.VISIBLE);
                    loadVideo();
                }
            } else if (msg.what == MSG_COVER_VIDEO) {
                String path = (String) msg.obj;
                // Photo mode: the snapshot becomes the cover at cover time 0, matching the
                // snapshot taken at time 0 in onSure.
                if (mCoverStatus == STATUE_PHOTO) {
                    if (!TextUtils.isEmpty(path)) {
                        CaptionLiteObject capObj = new CaptionLiteObject(null, path);
                        // The rectangle 0,0,1,1 spans the whole frame in normalized units, and the
                        // cover shows from 0 to COVER_TIME.
                        capObj.setShowRectF(new RectF(0, 0, 1, 1));
                        capObj.setTimelineRange(0.f, EditValueUtils.COVER_TIME);
                        mCoverInfo.setCover(capObj);
                    } else
                        mCoverInfo.setCover(null);
                    mCoverInfo.setCoverVideo(false);
                    mCoverInfo.setCoverTime(0);

                    mCoverInfo.setChange(true);
                } else {
                    // Video mode also records the player position, converted from milliseconds to
                    // seconds, as the cover time.
                    if (!TextUtils.isEmpty(path)) {
                        CaptionLiteObject capObj = new CaptionLiteObject(null, path);
                        capObj.setShowRectF(new RectF(0, 0, 1, 1));//调整为全屏大小
                        capObj.setTimelineRange(0.f, EditValueUtils.COVER_TIME);
                        mCoverInfo.setCover(capObj);
                        mCoverInfo.setCoverVideo(true);
                        mCoverInfo.setCoverTime(Utils.ms2s(mVideoHander.getCurrentPosition()));
                        mCoverInfo.setChange(true);
                    } else
                        mCoverInfo.setCover(null);

                }
                // mIsChange was set in onSure, so this always hands the cover to the host.
                onBackPressed();
            }
            return false;
        }
    });

    /**
     * Without arguments draftId keeps its field default of 0 rather than -1, so onViewCreated
     * still queries the draft manager with 0.
     */
    public static PadCoverFragment newInstance() {
        return new PadCoverFragment();
    }

    /**
     * Packs the draft id, aspect ratio and starting cover into the arguments that onAttach reads
     * back.
     */
    public static PadCoverFragment newInstance(int id, float asp, MediaCoverInfo cover, int type) {
        PadCoverFragment coverFragment = new PadCoverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_short_id", id);
        bundle.putFloat(ASP, asp);
        bundle.putParcelable("extra_cover", cover);
        coverFragment.setArguments(bundle);
        return coverFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_pad_cover, container, false);
        return mRoot;
    }


    /**
     * Reads the arguments here so draftId, info and mAsp are ready before onViewCreated; a missing
     * id gives -1 and a missing ratio keeps 1.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mHideFragment = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            draftId = bundle.getInt("intent_extra_short_id", -1);
            info = bundle.getParcelable("extra_cover");
            mAsp = bundle.getFloat(ASP, mAsp);
        }
    }

    /**
     * Returns with no listeners wired when the draft id is -1, the draft is not found, or it has
     * no scenes.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (draftId == -1) {
            return;
        }

        ShortVideoInfoImp shortVideoInfo = DraftManager.getInstance().queryOne(draftId);
        if (shortVideoInfo == null) {
            return;
        }
        mScenes.addAll(shortVideoInfo.getSceneList());
        if (mScenes.size() <= 0) {
            return;
        }
        $(R.id.btnSure).setOnClickListener(v -> onSure());
        mCoverInfo = new MediaCoverInfo();
        mCoverInfo.setData(info);
        if (mAsp <= 0.0f)
            mAsp = 1.0f;
        mDataHandler = new EditDataHandler(mContext, null, null);
        mDataHandler.setShortVideoInfo(shortVideoInfo);

        // Order matters: the draft's own lists are copied first, then the handler is pointed at
        // the cover's lists; switching first would copy the cover's text as draft captions.
        mWordInfoList.addAll(mDataHandler.getWordList());
        mWordInfoExtList.addAll(mDataHandler.getWordNewList());
        mDataHandler.setWordList(mCoverInfo.getWordInfoList());
        mDataHandler.setWordNewList(mCoverInfo.getWordInfoExtList());

        RestoreShortVideoHelper restoreShortVideoHelper = new RestoreShortVideoHelper();
        restoreShortVideoHelper.restoreWord(mWordInfoList);
        restoreShortVideoHelper.restoreWord(mDataHandler.getWordList());


        // The drag handler reports playback and edits through mVideoHander and draws on the
        // drag_word and dbl_view views.
        mDragHandler = new EditDragHandler(getActivity(), null, true);
        mDragHandler.setListener(mVideoHander); //设置播放管理
        mDragHandler.setDragView((EditDragView) $(R.id.drag_word),
                (DragBorderLineView) $(R.id.dbl_view));
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {

            @Override
            public void onClickPosition(float x, float y) {
                // Taps are ignored while the SubtitleFragment menu is open; otherwise they
                // hit-test the captions.
                if (($(R.id.ll_menu_fragments).getVisibility() == View.VISIBLE) && (mCurrentFragment != null)
                        && (mCurrentFragment instanceof SubtitleFragment)) //点击区别
                    return;

                clickJudgeText(x, y);


            }

            @Override
            public void onDelete() {
                // Commits the drag state first, deletes whichever caption is selected, and
                // rebuilds the preview; when the menu is open and its fragment's onBackPressed
                // returns 0, onSure closes the menu and clears the selection.
                mDragHandler.onSave();
                if (null != mCurrentInfo) {
                    mDataHandler.deleteWordInfo(mCurrentInfo);
                } else if (null != mCurrentExtInfo) {
                    mDataHandler.deleteWordNewInfo(mCurrentExtInfo);
                }
                mVideoHander.onRefresh(true);
                if ($(R.id.ll_menu_fragments).getVisibility() == View.VISIBLE
                        && mCurrentFragment.onBackPressed() == 0) {
                    mVideoHander.onSure(false);
                }
            }

            @Override
            public void onKeyframe(boolean isSeek) {

            }

            // With the menu open, this only shows the keyboard of the current subtitle fragment;
            // otherwise it opens the text menu through addText.
            @Override
            public void onEdit(boolean isPush) {//手托时拉起键盘

                //点击编辑，直接拉起键盘
                if (($(R.id.ll_menu_fragments).getVisibility() == View.VISIBLE) && (mCurrentFragment != null)) {


                    if (mCurrentFragment instanceof SubtitleFragment) {
                        mSubtitleFragment.postShowInput();
                    } else if (mCurrentFragment instanceof SubtitleNewFragment) {
                        mSubtitleNewFragment.showInput();

                    }
                    return;
                }
                addText();
            }

            @Override
            public void onFreshData() {

            }


        });
        initView();
        initVideo();
        init();


    }

    /**
     * Creates the SubtitleNewFragment once and reuses it, wiring it to mVideoHander, the menu
     * container and the drag handler; with a WordInfoExt selected it opens on the style tab for
     * that caption.
     */
    private void addText() { //添加

        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        if (null == mSubtitleNewFragment) {
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(config.mResTypeUrl, config.subUrl, config.fontUrl
                    , config.mMinVerSub, true);
            mSubtitleNewFragment.setListener(mVideoHander);
            mSubtitleNewFragment.setLlText((LinearLayout) $(R.id.ll_menu_fragments), null);
            mSubtitleNewFragment.setDragHandler(mDragHandler); //拖拽API
            mSubtitleNewFragment.setPadCover();
        }
        if (null != mCurrentExtInfo) {
            mSubtitleNewFragment.setCurrentInfo(mCurrentExtInfo, StickerAndSubtitleFragment.MenuType.STYLE, true);
        }

        changeFragment(mSubtitleNewFragment);
    }

    private void initView() {
        ((TextView) $(R.id.tvTitle)).setText(getResources().getString(R.string.vemultitrack_select_cover));
        tvNone = $(R.id.btn_cover_none);
        tvVideo = $(R.id.btn_cover_video);
        tvPhoto = $(R.id.btn_cover_photo);
        mHsvThumb = $(R.id.hsv_timeline);

        mNailLine = $(R.id.thumbnail);
        mNailLine.setTips(false);
        mPlayerContainer = $(R.id.pfl_video);
        mVirtualVideoView = $(R.id.vvp_video);
        mRlNoCover = $(R.id.rl_cover);
        mLlCoverEdit = $(R.id.ll_edit);
        mLlScroll = $(R.id.ll_scroll);
        // Posted so the width is read after layout; before that getWidth returns 0.
        mLlScroll.post(new Runnable() {
            @Override
            public void run() {
                widthPixels = mLlScroll.getWidth();
                mNailLine.setScreenWidth(widthPixels);
            }
        });

        // Clears the photo path and cover only when a photo exists, but always pauses and hides
        // the preview and the edit bar; the mode stays photo.
        $(R.id.btn_delete).setOnClickListener(v -> {//删除
            if (!TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                mCoverInfo.setPhotoPath(null);
                mCoverInfo.setCover(null);
                mCoverInfo.setChange(true);
            }
            pause();
            mVirtualVideoView.setVisibility(View.GONE);

            mLlCoverEdit.setVisibility(View.GONE);
        });
        $(R.id.btn_edit).setOnClickListener(v -> {//编辑
            String path = mCoverInfo.getPhotoPath();
            if (!TextUtils.isEmpty(path)) {//编辑
                if (mCoverOnClicklistener != null) mCoverOnClicklistener.onEditPhoto(path);
            }
        });
        $(R.id.btn_replace).setOnClickListener(v -> {//替换
            if (mCoverOnClicklistener != null) mCoverOnClicklistener.onAddPhoto();
        });
        // Commits the drag and clears the selection so the menu adds a new caption instead of
        // editing one.
        $(R.id.btn_add_text).setOnClickListener(v -> {//文字
            mDragHandler.onSave();
            mCurrentInfo = null;
            mCurrentExtInfo = null;
            addText();
        });
        // A finger down pauses playback; only when not playing does the strip seek to its
        // progress, load thumbnails (the seek variant during a fling) and notify listeners.
        mHsvThumb.setScrollViewListener((x, fingerDown, flingDown) -> {
            if (fingerDown)
                pause();
            if (!mVideoHander.isPlaying()) {
                seekTo(mHsvThumb.getProgress());
                if (flingDown)
                    mNailLine.startLoadPictureSeek();
                else
                    mNailLine.startLoadPicture(2);
                notifyPosition(mVideoHander.getCurrentPosition());
            }

        });
        tvVideo.setOnClickListener(v -> videoUI()
        );
        tvPhoto.setOnClickListener(v -> photoUI());
        tvNone.setOnClickListener(v -> noCoverUI());
    }

    /**
     * Hit-tests captions shown at the current time, last to first so the topmost wins, WordInfo
     * list before WordInfoExt list. The tap is normalized by the frame size and rotated by minus
     * the caption angle around the rectangle's center, undoing its rotation before the contains
     * test. Example: rect 0.3,0.45,0.7,0.55 at 90 degrees and tap 0.5,0.35 map to 0.35,0.5, which
     * is inside, though the raw tap is not.
     */
    private void clickJudgeText(float x, float y) {

        ArrayList<WordInfo> wordInfoList = mDataHandler.getWordList();
        for (int i = wordInfoList.size() - 1; i >= 0; i--) {
            WordInfo info = wordInfoList.get(i);
            // Captions whose caption object reports isEdit are skipped in this pass.
            if (info.getStart() <= mVideoHander.getCurrentPosition() && info.getEnd() >= mVideoHander.getCurrentPosition() && !info.getCaptionObject().isEdit()) {
                RectF rectF = info.getCaptionObject().getCaptionDisplayRectF();
                Matrix matrix = new Matrix();
                matrix.setRotate(-info.getRotateAngle(), rectF.centerX(), rectF.centerY());//角度变化时中心点的坐标变化
                //归一化的点击坐标
                float[] src = {x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()};
                //结果数组
                float[] dst = new float[2];
                matrix.mapPoints(dst, src);
                if (rectF.contains(dst[0], dst[1])) {
                    mVideoHander.onVideoPause();
                    mCurrentInfo = info;
                    // Pauses and selects index i in the drag handler; the two lists pass different
                    // type values, 30 and 3002.
                    mDragHandler.edit(i, 30);
                    return;
                }
            }
        }


        ArrayList<WordInfoExt> wordInfoNewList = mDataHandler.getWordNewList();
        for (int i = wordInfoNewList.size() - 1; i >= 0; i--) {
            WordInfoExt infoExt = wordInfoNewList.get(i);
            if (infoExt.getStart() <= mVideoHander.getCurrentPosition() && infoExt.getEnd() >= mVideoHander.getCurrentPosition()) {
                RectF oldRectF = infoExt.getShowRectF();
                Matrix matrix = new Matrix();

                matrix.setRotate(-infoExt.getAngle(), oldRectF.centerX(), oldRectF.centerY());
                //归一化的点击坐标

                float[] src = {x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()};


                //结果数组
                float[] dst = new float[2];
                matrix.mapPoints(dst, src);
                if (oldRectF.contains(dst[0], dst[1])) {
                    mVideoHander.onVideoPause();

                    mCurrentExtInfo = infoExt;
                    mDragHandler.edit(i, 3002);
                    return;
                }
            }

        }
        // No caption hit: commit any drag in progress and drop the selection.
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
    }

    /**
     * Temporary PNG path that onSure writes the rendered cover to.
     */
    private String getCoverPath() {
        return PathUtils.getTempFileNameForSdcard("Temp_virtual_cover", "png");
    }

    /**
     * Sets mIsChange first so every exit path reports to the host. No-cover mode, or photo mode
     * without a photo, clears the cover and leaves at once; otherwise a snapshot is rendered in
     * the background under a loading dialog.
     */
    private void onSure() {
        mIsChange = true;
        if (mCoverStatus != STATUE_VIDEO && mCoverStatus != STATUE_PHOTO) { //直接返回
            mCoverInfo.setCover(null);
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setCoverTime(0);
            mCoverInfo.setChange(true);
            onBackPressed();
            return;
        }
        pause();
        if (mCoverStatus == STATUE_PHOTO && TextUtils.isEmpty(mCoverInfo.getPhotoPath())) { //图片也需要处理
            mCoverInfo.setCover(null);
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setChange(true);
            mCoverInfo.setCoverTime(0);
            onBackPressed();
            return;
        }
        SysAlertDialog.showLoadingDialog(mContext, getString(R.string.loading));
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {

                // The longer side is 1920 px: mAsp 1.7778 gives 1920 by 1080, mAsp 0.5625 gives
                // 1080 by 1920, and mAsp exactly 1 takes the else branch for 1920 by 1920.
                BaseVirtual.Size size = new BaseVirtual.Size(0, 0);
                if (mAsp > 1.0f) {
                    size.width = 1920;
                    size.height = (int) (size.width / mAsp);
                } else {
                    size.width = (int) (mAsp * 1920);
                    size.height = 1920;
                }
                Bitmap output = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
                // A separate VirtualVideo is filled through addDataSource so the snapshot has the
                // preview's composition without disturbing the live player, and it is released
                // afterwards.
                VirtualVideo virtualVideo = new VirtualVideo();
                virtualVideo.setPreviewAspectRatio(mAsp);
                addDataSource(virtualVideo);
                // Photo mode snaps at time 0; video mode snaps at the current player position in
                // seconds.
                if (virtualVideo.getSnapshot(mContext, mCoverStatus == STATUE_PHOTO ? 0 : Utils.ms2s(mVideoHander.getCurrentPosition()), output, true, false)) {
                    String path = getCoverPath();
                    try {
                        BitmapUtils.saveBitmapToFile(output, true, 100, path);
                        output.recycle();
                        // The path is posted only after a successful save; on failure nothing is
                        // posted and onEnd still closes the dialog.
                        mHandler.obtainMessage(MSG_COVER_VIDEO, path).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    output.recycle();
                }
                virtualVideo.release();

            }

            // Runs after the background work whatever its outcome, so the dialog closes even when
            // no message was sent.
            @Override
            public void onEnd() {
                super.onEnd();
                SysAlertDialog.cancelLoadingDialog();
            }
        });


    }

    /**
     * Touches on the preview: photo mode without a photo asks the host for one, otherwise a
     * single-pointer touch with no selection hit-tests captions; video mode also toggles playback
     * when nothing ends up selected. It returns false so the event is not consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initVideo() {

        $(R.id.pfl_video).setOnTouchListener((v, event) -> {

            if (mCoverStatus == STATUE_PHOTO) {
                if (TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                    if (mCoverOnClicklistener != null)
                        mCoverOnClicklistener.onAddPhoto();
                } else if ((mCurrentInfo == null) && (mCurrentExtInfo == null) && (event.getPointerCount() == 1)) {
                    clickJudgeText(event.getX(), event.getY());
                }
            } else if (mCoverStatus == STATUE_VIDEO) {
                if ((mCurrentInfo == null) && (mCurrentExtInfo == null) && (event.getPointerCount() == 1)) {
                    clickJudgeText(event.getX(), event.getY());
                }
                if (mCurrentInfo == null && mCurrentExtInfo == null) {
                    play();
                }
            }
            return false;
        });
        //初始化,添加播放监听
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Takes the duration from the prepared player and sizes the thumbnail strip and
                // loads thumbnails for the scenes.
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                setThumbWidth(mDuration);
                mNailLine.startLoadPicture(mScenes);
            }

            @Override
            public boolean onPlayerError(int errorCode, int playState) {
                Log.e(TAG, "onPlayerError: " + errorCode + ">>>" + playState);
                return super.onPlayerError(errorCode, playState);
            }

            @Override
            public void onPlayerCompletion() {
            }

            //当前播放区域
            @Override
            public void onGetCurrentPosition(float currentPosition) {
                // Each playback position scrolls the strip to match and is forwarded to the
                // position listeners in milliseconds.
                mNailLine.startLoadPicture(1);
                int ms = Utils.s2ms(currentPosition);
                mHsvThumb.appScrollTo(mHsvThumb.getScrollX(ms), false);
                notifyPosition(ms);
            }
        });
        // Most thumbnail callbacks do nothing; seeks, pausing on long press, and position listener
        // registration are the ones acted on.
        mNailLine.setBase(true);
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {

            @Override
            public void onMute(boolean mute) {
            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public void onEnding() {
            }

            @Override
            public void onLoad(int index, boolean load) {

            }

            @Override
            public void onSaveDraft(int index) {

            }

            @Override
            public void onSaveMediaStep(String path, int step) {

            }

            @Override
            public void onTransition(int transIndex) {//转场

            }

            @Override
            public void onSeekTo(int position) {
                seekTo(position);
            }

            @Override
            public void onScene(int index) {

            }

            @Override
            public void onLongSort(int start, int end) {
                pause();
            }

            @Override
            public void onLongUp(boolean delete, int index) {

            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public void onLongBegin(int index) {
                pause();
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                if (null != mPositionListenerList)
                    mPositionListenerList.append(listener.hashCode(), listener);

            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                if (null != mPositionListenerList)
                    mPositionListenerList.remove(listener.hashCode());

            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public void onClickCover() {

            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public List<Scene> getSceneList() {
                return mScenes;
            }

            @Override
            public ArrayList<Float> getTimeList() {
                return null;
            }

            @Override
            public int getIndexStartTime(int index) {
                return 0;
            }

        });
    }

    /**
     * Strip width in px is ceil(seconds / ITEM_TIME * THUMB_WIDTH) plus the row width; if
     * ITEM_TIME were 2 and THUMB_WIDTH 80, a 5000 ms video gives ceil(2.5 * 80) = 200 px of
     * thumbnails.
     */
    private void setThumbWidth(int duration) {
        int len = (int) Math.ceil(Utils.ms2s(duration) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH);
        int width = len + widthPixels;
        if (widthPixels == 0) {
            widthPixels = mLlScroll.getWidth();
            mNailLine.setScreenWidth(widthPixels);
        }
        mHsvThumb.setDuration(duration);
        mHsvThumb.setLineWidth(len);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        layoutParams.width = width;

        mNailLine.setLayoutParams(layoutParams);
    }

    /**
     * Picks the starting mode from the incoming cover: none when it has no cover, video when it is
     * a video frame, photo otherwise.
     */
    private void init() {
        mNailLine.setSceneList(mScenes);
        if (mCoverInfo.getCover() == null) {
            noCoverUI();
            setBtnBg(STATUE_NO);
            $(R.id.btn_add_text).setVisibility(View.GONE);
        } else if (mCoverInfo.isCoverVideo()) {
            setThumbWidth(mDataHandler.getEditingVideoDuration());
            mLastPosition = Utils.s2ms(mCoverInfo.getCoverTime());
            videoUI();
            setBtnBg(STATUE_VIDEO);
            $(R.id.btn_add_text).setVisibility(View.VISIBLE);
            // Posted so the strip is laid out before it is scrolled to the saved cover time.
            mHsvThumb.post(() -> seekAndScroll(mLastPosition));
        } else {
            photoUI();
            setBtnBg(STATUE_PHOTO);
            $(R.id.btn_add_text).setVisibility(View.VISIBLE);
        }
        mPlayerContainer.setAspectRatio(mAsp);
    }

    /**
     * loadVideo hides the preview here because the status is already STATUE_NO when it runs.
     */
    private void noCoverUI() {
        setBtnBg(STATUE_NO);
        mCoverStatus = STATUE_NO;
        pause();
        loadVideo();
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.VISIBLE);

        mLlScroll.setVisibility(View.GONE);
        mLlCoverEdit.setVisibility(View.GONE);
    }

    /**
     * Sets the status before loadVideo so the draft scenes, not the photo, are loaded, then
     * returns to the last video position.
     */
    private void videoUI() {
        setBtnBg(STATUE_VIDEO);
        mCoverStatus = STATUE_VIDEO;
        loadVideo();
        seekAndScroll(mLastPosition);
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.GONE);

        mLlScroll.setVisibility(View.VISIBLE);
        mLlCoverEdit.setVisibility(View.GONE);
    }

    /**
     * Besides the highlight, it sets the add-text button: hidden for no cover, shown for video,
     * and for photo it follows mLlCoverEdit's visibility at the moment of the call.
     */
    private void setBtnBg(int type) {//0 无封面 1 视频 2 图片
        tvNone.setBackgroundColor(Color.TRANSPARENT);
        tvVideo.setBackgroundColor(Color.TRANSPARENT);
        tvPhoto.setBackgroundColor(Color.TRANSPARENT);
        tvNone.setTextColor(getResources().getColor(R.color.cover_text));
        tvVideo.setTextColor(getResources().getColor(R.color.cover_text));
        tvPhoto.setTextColor(getResources().getColor(R.color.cover_text));
        if (type == STATUE_NO) {

            $(R.id.btn_add_text).setVisibility(View.GONE);
            tvNone.setBackgroundResource(R.drawable.bg_btn_cover_gray);
            tvNone.setTextColor(getResources().getColor(R.color.cover_select_text));
        } else if (type == STATUE_VIDEO) {
            $(R.id.btn_add_text).setVisibility(View.VISIBLE);
            tvVideo.setBackgroundResource(R.drawable.bg_btn_cover_gray);
            tvVideo.setTextColor(getResources().getColor(R.color.cover_select_text));
        } else if (type == STATUE_PHOTO) {
            if (mLlCoverEdit.getVisibility() == View.VISIBLE) {
                $(R.id.btn_add_text).setVisibility(View.VISIBLE);
            } else {
                $(R.id.btn_add_text).setVisibility(View.GONE);
            }
            tvPhoto.setBackgroundResource(R.drawable.bg_btn_cover_gray);
            tvPhoto.setTextColor(getResources().getColor(R.color.cover_select_text));
        }
    }

    /**
     * Saves the video position for a later videoUI, then seeks 1000 ms into the 3000 ms photo
     * timeline; the edit bar appears only when a photo path exists.
     */
    private void photoUI() {
        setBtnBg(STATUE_PHOTO);
        mCoverStatus = STATUE_PHOTO;
        mLastPosition = mVideoHander.getCurrentPosition();
        loadVideo();
        seekTo(1000);
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.GONE);

        mLlScroll.setVisibility(View.GONE);
        if(TextUtils.isEmpty(mCoverInfo.getPhotoPath())){
            mLlCoverEdit.setVisibility(View.GONE);
        }else{
            mLlCoverEdit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The preview is hidden in no-cover mode and in photo mode without a photo; otherwise the
     * model is reset and refilled and built into the view. A build failure is only logged.
     */
    private void loadVideo() {
        if (mVirtualVideoView == null) return;
        if (mCoverStatus == STATUE_NO || (mCoverStatus == STATUE_PHOTO && TextUtils.isEmpty(mCoverInfo.getPhotoPath()))) {
            mVirtualVideoView.setVisibility(View.GONE);
        } else {
            mVirtualVideoView.setVisibility(View.VISIBLE);
            if (mVirtualVideo == null)
                mVirtualVideo = new VirtualVideo();
            else
                mVirtualVideo.reset();
            mVirtualVideoView.reset();
            mVirtualVideoView.setBackgroundColor(Color.BLACK);
            mVirtualVideoView.setPreviewAspectRatio(mAsp);
            mPlayerContainer.setAspectRatio(mAsp);
            addDataSource(mVirtualVideo);
            try {
                mVirtualVideo.build(mVirtualVideoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
        }

    }

    // 添加资源
    private void addDataSource(VirtualVideo virtualVideo) {
        // Photo mode plays one scene from the photo for 3000 ms with the cover's WordInfo captions
        // spread over it. Otherwise the draft scenes are added and their durations summed, e.g.
        // 2.5 s and 4 s give 6500 ms; the cover's captions are stretched over that span and the
        // draft's own captions are added on top.
        mDuration = 0;
        if (mCoverStatus == STATUE_PHOTO) { //静态图片处理
            Scene photo = VirtualVideo.createScene(); //创建场景
            try {
                photo.addMedia(mCoverInfo.getPhotoPath()); //添加媒体资源
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            virtualVideo.addScene(photo);
            DataManager.loadPreview(virtualVideo, mDataHandler, 0, false);
            mDuration = 3000;
            ArrayList<WordInfo> wordList = mDataHandler.getWordList();
            if (null != wordList && wordList.size() > 0) {
                for (WordInfo caption : wordList) {
                    caption.setTimelineRange(0, mDuration, false);
                }
            }

        } else {
            for (Scene scene : mScenes) {
                virtualVideo.addScene(scene);
                mDuration += Utils.s2ms(scene.getDuration());
            }
            ArrayList<WordInfo> wordList = mDataHandler.getWordList();
            if (null != wordList && wordList.size() > 0) {
                for (WordInfo caption : wordList) {
                    caption.setTimelineRange(0, mDuration, false);
                }
            }
            ArrayList<WordInfoExt> wordInfoNewList = mDataHandler.getWordNewList();
            if (null != wordInfoNewList && wordInfoNewList.size() > 0) {
                for (WordInfoExt wordInfoExt : wordInfoNewList) {
                    wordInfoExt.setTimeline(0, mDuration);
                }
            }
            DataManager.loadPreview(virtualVideo, mDataHandler, 0, false);
            AnalyzerManager.getInstance().extraMedia(mScenes, false);
            if (mWordInfoList.size() > 0) {
                for (WordInfo wordInfo : mWordInfoList) {
                    virtualVideo.addCaption(wordInfo.getCaptionObject());
                }
            }
            if (mWordInfoExtList.size() > 0) {
                for (WordInfoExt wordInfo : mWordInfoExtList) {
                    virtualVideo.addSubTemplate(wordInfo.getCaption());
                }
            }
        }


    }

    /**
     * Clamps negative values to 0, then seeks the player and scrolls the strip to the same time.
     */
    private void seekAndScroll(int ms) {   //移动 非随意移动 控制移动
        ms = Math.max(0, ms);
        seekTo(ms);
        mHsvThumb.appScrollTo(mHsvThumb.getScrollX(ms), false);
    }


    /**
     * Clamps to 0..mDuration before converting to seconds: with mDuration 6500, 8000 seeks to 6500
     * and -20 to 0.
     */
    private void seekTo(int ms) { //控制播放
        ms = Math.max(0, Math.min(ms, mDuration));
        if (mVirtualVideoView != null)
            mVirtualVideoView.seekTo(Utils.ms2s(ms));
    }

    /**
     * Toggles between playing and paused.
     */
    private void play() {
        if (mVideoHander.isPlaying())
            pause();
        else
            start();
    }

    /**
     * Host callbacks: onAddPhoto to pick a photo, onEditPhoto to edit the current one, onSure to
     * receive the finished cover.
     */
    public interface CoverOnClicklistener {
        void onAddPhoto();

        void onEditPhoto(String path);

        void onSure(MediaCoverInfo coverInfo);
    }

    public void setCoverOnClicklistener(CoverOnClicklistener mCoverOnListener) {
        this.mCoverOnClicklistener = mCoverOnListener;
    }

    /**
     * Goes through mHandler like onActivityResult, so a photo from the host is handled the same
     * way.
     */
    public void setCoverPath(String path) {
        $(R.id.btn_add_text).setVisibility(View.VISIBLE);
        mHandler.obtainMessage(MSG_COVER_PHOTO, path).sendToTarget();
    }

    /**
     * Hides the current menu fragment, adds or shows the new one in ll_menu_fragments, slides the
     * container in, and records it as current.
     */
    private void changeFragment(@NonNull BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        if (mCurrentFragment != null) {
            fm.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss(); //隐藏操作显示
        }
        // A fragment not yet added gets a remove before the add. Both are committed allowing state
        // loss; the removal runs at once, as run later it would clear the container the add gives.
        if (!fragment.isAdded()) {
            fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss(); //重新启动
            fm.beginTransaction().add(R.id.ll_menu_fragments, fragment).show(fragment).commitAllowingStateLoss(); //换页面显示
        } else {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss(); //显示
        }
        $(R.id.ll_menu_fragments).setVisibility(View.VISIBLE); //显示

        Animation slideInAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom);
        $(R.id.ll_menu_fragments).startAnimation(slideInAnim);//默认动画

        mCurrentFragment = fragment;
    }


    /**
     * Hides the current menu fragment and the container and clears mCurrentFragment.
     */
    public void hideFragment() {
        FragmentManager fm = getFragmentManager();
        if (mCurrentFragment != null) {
            fm.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss(); //隐藏操作显示
        }
        mCurrentFragment = null;
        $(R.id.ll_menu_fragments).setVisibility(View.GONE); //隐藏
    }

    /**
     * A 612 result with album pictures opens EditPictureActivity for the first picture only,
     * asking for a 613 result; that result's picture_path is posted as MSG_COVER_PHOTO.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 613) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                String path = data.getStringExtra("picture_path");
                mHandler.obtainMessage(MSG_COVER_PHOTO, path).sendToTarget();
            }
        } else if (requestCode == 612) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> pictureList = data.getStringArrayListExtra("album_result");
                if (pictureList != null && pictureList.size() > 0) {
                    EditPictureActivity.newInstance(mContext, pictureList.get(0), mAsp, getString(R.string.cover), 1, true, 613);
                }
            }
        }
    }

    /**
     * Playback and editing bridge used by the drag handler and the subtitle fragment; most
     * callbacks are empty, and positions are in milliseconds, 0 once the view is gone.
     */
    public VideoHandlerListener mVideoHander = new VideoHandlerListener() {
        //添加相关自定义接口
        @Override
        public FrameLayout getContainer() {
            return $(R.id.linear_container);
        }


        @Override
        public boolean isCanAdd(int type) {
            return true;
        }

        @Override
        public boolean isNoPreview() {
            return false;
        }

        @Override
        public void addMedia(String videoPath) {

        }

        @Override
        public boolean isPlaying() {

            return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
        }

        @Override
        public void onPreview(int index, int start, int end) {

        }


        @Override
        public void freshDataGroup() {


        }

        @Override
        public void onSpeed(boolean speed, int[] previewPos) {


        }


        @Override
        public void setAsp(float asp) {


        }


        @Override
        public void onChangeEffectFilter() {


        }


        @Override
        public void onTransition(ArrayList<Transition> list) {


        }

        @Override
        public void onVideoStart() {
            play();

        }

        @Override
        public void onVideoPause() {
            pause();
        }

        @Override
        public void onSeekTo(int ms, boolean seek) {
            seekTo(ms);

        }

        @Override
        public void onOriginalMixFactor() {


        }

        @Override
        public void onEditSelectData(int index) {

        }

        @Override
        public int getDuration() {
            return mDuration;
        }


        @Override
        public void onSelectData(int type) {


        }

        @Override
        public int getCurrentPosition() {
            return mVirtualVideoView != null ? Utils.s2ms(mVirtualVideoView.getCurrentPosition()) : 0;
        }

        @Override
        public void onKadian() {

        }

        @Override
        public void onEffect(EffectInfo effectInfo, String path, int type) {


        }

        @Override
        public boolean onFreeze(EffectInfo effectInfo, String path, boolean isSceneMode) {
            return false;
        }


        @Override
        public List<Scene> getSceneList() {
            return null;
        }


        // Closes the menu, commits the drag, drops the selection, and rebuilds the preview so
        // edited text is shown.
        @Override
        public void onSure(boolean isSceneMode) {//退出
            PadCoverFragment.this.hideFragment();


            mDragHandler.onSave();
            mCurrentInfo = null;
            mCurrentExtInfo = null;
            loadVideo();
        }


        // Rebuilds the whole preview, e.g. after a caption is deleted.
        @Override
        public void onRefresh(boolean isSceneMode) {
            loadVideo();
        }

        @Override
        public void registerPositionListener(PreviewPositionListener listener) {
            if (null != mPositionListenerList)
                mPositionListenerList.append(listener.hashCode(), listener);
        }

        @Override
        public void unregisterPositionListener(PreviewPositionListener listener) {
            if (null != mPositionListenerList)
                mPositionListenerList.remove(listener.hashCode());
        }

        @Override
        public int getCurrentIndex() {


            return 0;
        }

        @Override
        public Scene getCurrentScene() {
            return null;
        }

        @Override
        public int[] getIndexTime() {
            return new int[0];
        }

        @Override
        public EditDataHandler getParamHandler() {
            return mDataHandler;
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
        public int getSceneNum() {
            return 0;
        }


        @Override
        public boolean isBind() {
            return false;
        }


        @Override
        public void updateName(int index, String name) {

        }


    };

    /**
     * Copies the data handler's current word lists into the cover before reporting it, and reports
     * only when mIsChange is set; it returns -1 in every case.
     */
    @Override
    public int onBackPressed() { //返回键 监听
        if (mIsChange) {
            mCoverInfo.setWordInfoList(mDataHandler.getWordList());
            mCoverInfo.setWordInfoExtList(mDataHandler.getWordNewList());
            if (mCoverOnClicklistener != null) mCoverOnClicklistener.onSure(mCoverInfo);
        }

        return -1;
    }

    /**
     * Stops playback and frees the view and model, then nulls them so later start, pause and
     * loadVideo calls return early.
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

    @Override
    public void onPause() { //暂停
        super.onPause();
        pause();
    }

    /**
     * Within 100 ms of the end, rewinds to 0 before starting: with mDuration 6500, position 6450
     * restarts from the beginning.
     */
    private void start() {//开始
        if (mVirtualVideoView == null) return;
        if (Math.abs(mVideoHander.getCurrentPosition() - mDuration) < 100)
            seekAndScroll(0);
        mVirtualVideoView.start();
    }

    private void pause() {//暂停
        if (mVirtualVideoView == null) return;
        mVirtualVideoView.pause();
    }

    /**
     * Stops only when both the view and a built model exist.
     */
    private void stop() {
        if (mVirtualVideoView != null && mVirtualVideo != null) {
            mVirtualVideoView.stop();
        }
    }

    /**
     * Sends the position in milliseconds to every registered listener in key order.
     */
    private void notifyPosition(int position) { //通知操作
        if (null == mPositionListenerList) return;
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            listener.onGetPosition(position);
        }
    }
}
