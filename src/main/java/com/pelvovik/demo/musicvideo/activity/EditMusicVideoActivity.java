/*
 * Builds, previews and exports a music video from one background-image scene, a blended mask video
 * and per-frame custom drawing, all spanning the chosen sound's length. onCreate reads the
 * SoundInfo from the intent, then sets up the views, the player, the EditDataHandler and the
 * music; the music step fixes mDuration and builds the first preview through reload and loadVideo.
 * addDataSource feeds both the on-screen preview and the export, putting mSceneList, the mask
 * effect and a CustomDrawObject that calls CustomHandler into whichever VirtualVideo it is given.
 * The bottom-menu buttons open one editing panel at a time in ll_menu_fragment through
 * changeFragment, which tracks MODE and mCurrentFragment. onSure and hideMenuFragment close the
 * panel and return MODE to MODE_PREVIEW.
 */
package com.pelvovik.demo.musicvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.musicvideo.fragemnt.edit.BackgroundFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.FrameFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.LyricsAnimationFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.LyricsEditFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.ProgressFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.ThemeFragment;
import com.pelvovik.demo.musicvideo.fragemnt.edit.TitleAnimationFragment;
import com.pelvovik.demo.musicvideo.handler.CustomHandler;
import com.pelvovik.demo.musicvideo.mode.ThemeInfo;
import com.pelvovik.demo.musicvideo.utils.FileUtils;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.ReboundHScrollView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CanvasObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the VideoHandlerListener for code that takes one; the callbacks with bodies forward to
 * the player, mSceneList or mEditDataHandler, and the rest return fixed values.
 */
public class EditMusicVideoActivity extends BaseActivity
        implements VideoHandlerListener {

    /**
     * Intent extra key; onMusic writes the SoundInfo under it and onCreate reads it back.
     */
    private static final String MUSIC_RESULT = "music_result";

    private ImageView mBtnPlay;
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private PreviewFrameLayout mPlayerContainer;
    private EditDragMediaView mDragMedia;

    private TextView mCurrentTime;
    private TextView mTotalTime;
    private ExtSeekBar2 mSbTime;

    private RelativeLayout rlTitle;
    private RelativeLayout rlVideo;

    private ImageView mIvBack;
    private TextView mBtnExport;
    private TextView mBtnSurround;
    private TextView mBtnMusic;

    private ReboundHScrollView mRsMenuView;
    private LinearLayout mLlMenuFragment;
    private EditDragMediaView mDragPip;

    private FrameLayout mLinearContainer;

    private EditDragView mSubEditDragView;
    private CustomHandler mCustomHandler;

    /**
     * Fallback preview ratio, used by fixPlayerAspRatio only when mEditDataHandler reports 0.
     */
    private float mPreviewAsp = 0;//预览的比例
    private EditDataHandler mEditDataHandler;


    /**
     * Holds the single scene that reload builds; addDataSource copies it into both the preview and
     * the export video, and getCurrentScene reads index 0.
     */
    private List<Scene> mSceneList = new ArrayList<>();
    /**
     * Length of the video in milliseconds. It stays 10000 unless initMusic finds a positive sound
     * duration. Seeks are clamped to it, the seek bar is scaled by it, and it sets the timeline
     * range of the scene, the mask and the custom draw.
     */
    private int mDuration = 10000;

    /**
     * Path of the video blended as a MASK over the scene. initMusic sets it first, and choosing a
     * theme replaces it just before reload.
     */
    private String mMVEffectPath;

    private SoundInfo mSoundInfo;

    //每一次的fragment
    private BaseFragment mCurrentFragment;
    private ThemeFragment mThemeFragment;
    private LyricsAnimationFragment mLyricsAnimationFragment;
    private BackgroundFragment mBackgroundFragment;
    private LyricsEditFragment mLyricsEditFragment;
    private TitleAnimationFragment mTitleAnimationFragment;
    private ProgressFragment mProgressFragment;
    private FrameFragment mFrameFragment;

    private DragBorderLineView mDBLView;

    private UIConfiguration mUIConfig = null;

    private BaseVirtual.Size mNewSize;

    /**
     * Current menu mode, one of the MODE_* constants; changeFragment sets it, hideFragment puts it
     * back to MODE_PREVIEW, and onSure checks it.
     */
    private int MODE = 0;

    /**
     * 预览
     */
    public static final int MODE_PREVIEW = 0;

    /**
     * 主题
     */
    public static final int MODE_THEME = 1;

    /**
     * 歌词动画
     */
    public static final int MODE_LYRRICS_ANIMATION = 2;

    /**
     * 背景
     */
    public static final int MODE_BACKGROUND = 3;

    /**
     * 添加歌词字幕
     */
    public static final int MODE_ADD_LYRRICS = 4;

    /**
     * 片头动画
     */
    public static final int MODE_TITLE_ANIMATION = 5;

    /**
     * 进度条
     */
    public static final int MODE_PROGRESS = 6;

    /**
     * 边框
     */
    public static final int MODE_FRAME = 7;
    /**
     * Taken in initView and cleared in onDestroy.
     */
    private FragmentManager mManager = null;

    /**
     * Opens the editor for a sound. The context is cast to Activity and the object to SoundInfo,
     * so passing anything else throws ClassCastException before the activity starts.
     */
    public static void onMusic(Context activity, Object soundInfo) {
        Intent intent = new Intent(activity, EditMusicVideoActivity.class);
        intent.putExtra(MUSIC_RESULT, (SoundInfo) soundInfo);
        ((Activity)activity).startActivity(intent);
    }

    /**
     * Last colour-video path chosen in the theme panel, copied into mMVEffectPath.
     */
    private String paths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as the log tag by the Log calls in this class.
        TAG = "EditMusicVideoActivity";
        setContentView(R.layout.activity_edit_music_video);

        mSoundInfo = getIntent().getParcelableExtra(MUSIC_RESULT);
        // Without a sound there is no music and no duration, so the activity closes; the return
        // keeps the player and views from being set up.
        if (mSoundInfo == null) {
            finish();
            return;
        }
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mCustomHandler = new CustomHandler(this);
        // Order matters: the views must exist before initVideo attaches listeners, and initHander
        // must run before initMusic because addMusic and loadVideo use mEditDataHandler.
        initView();
        initVideo();
        initHander();
        initMusic();
        // Runs after initMusic, so CustomHandler receives the sound's duration rather than the
        // default 10000.
        mCustomHandler.setDuration(mDuration);
    }


    private void initView() {
        rlTitle = $(R.id.rlTitle);
        mIvBack = $(R.id.ivBack);
        mBtnExport = $(R.id.tvExport);
        mBtnSurround = $(R.id.tvSurround);
        mBtnMusic = $(R.id.tvMusic);
        mBtnPlay = $(R.id.btn_play);

        mCurrentTime = $(R.id.tv_current_time);
        mTotalTime = $(R.id.tv_total_time);
        mSbTime = $(R.id.sb_time);
        mSbTime.setHidePrompt();

        mBtnPlay = $(R.id.btn_play);
        mRsMenuView = $(R.id.rsMenu);
        rlVideo = $(R.id.rl_video);
        mVirtualVideoView = $(R.id.vvp_video);
        mPlayerContainer = $(R.id.pfl_video);
        mSubEditDragView = $(R.id.drag_sticker);
        mLinearContainer = $(R.id.linear_container);

        mDragPip = $(R.id.drag_pip);
        mDragMedia = $(R.id.drag_media);

        mDBLView = $(R.id.dbl_view);

        mLlMenuFragment = $(R.id.ll_menu_fragment);
        mManager = getSupportFragmentManager();

        // Lays out the seven menu buttons, then attaches the click handlers of the top bar and
        // player controls.
        menuEdit();

        onClick();
    }

    private void menuEdit(){

        // Measuring with a zero spec (UNSPECIFIED) gives the button's natural width before any
        // layout pass has run.
        $(R.id.em_theme_and_map).measure(0,0);
        int measuredWidth = $(R.id.em_theme_and_map).getMeasuredWidth();

        int widthPixels = CoreUtils.getMetrics().widthPixels;

        // Splits the width left over by six buttons into seven gaps, e.g. a 1080 px screen with
        // 120 px buttons gives (1080 - 720) / 7 = 51 px; the result is floored at 4 dp before
        // Utils.increaseDistance receives it.
        int em_distance = (widthPixels - measuredWidth*6) / (7);
        int changeableDistance = Utils.increaseDistance(6, measuredWidth, 0,  Math.max(CoreUtils.dip2px(this, 4), em_distance));
        LinearLayout.LayoutParams em_params = (LinearLayout.LayoutParams) $(R.id.em_theme_and_map).getLayoutParams();
        // The first button gets a fixed 16 dp left margin; each of the six buttons after it gets
        // changeableDistance.
        em_params.setMargins(CoreUtils.dip2px(this, 16), 0, 0, 0);
        $(R.id.em_theme_and_map).setLayoutParams(em_params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) $(R.id.em_lyrics_animation).getLayoutParams();
        params1.setMargins(changeableDistance, 0, 0, 0);
        $(R.id.em_lyrics_animation).setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) $(R.id.rb_ediem_select_backgroundt).getLayoutParams();
        params2.setMargins(changeableDistance, 0, 0, 0);
        $(R.id.rb_ediem_select_backgroundt).setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) $(R.id.em_add_lyrics).getLayoutParams();
        params3.setMargins(changeableDistance, 0, 0, 0);
        $(R.id.em_add_lyrics).setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) $(R.id.em_title_animation).getLayoutParams();
        params4.setMargins(changeableDistance, 0, 0, 0);
        $(R.id.em_title_animation).setLayoutParams(params4);

        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) $(R.id.em_progress_bar).getLayoutParams();
        params5.setMargins(changeableDistance, 0, 0, 0);
        $(R.id.em_progress_bar).setLayoutParams(params5);

        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) $(R.id.em_colorful_border).getLayoutParams();
        params6.setMargins(changeableDistance, 0, 0, 0);
        $(R.id.em_colorful_border).setLayoutParams(params6);
    }
    private void fixPlayerAspRatio() {
        // A ratio of 0 from the handler means none has been set, so the preview falls back to
        // mPreviewAsp.
        float wh = mEditDataHandler.getAsp();
        if (wh != 0) {
            mVirtualVideoView.setPreviewAspectRatio(wh);
        } else {
            mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        }
    }

    private void onClick() {
        mBtnPlay.setOnClickListener(v -> {
            // Toggles playback; the icon always shows the action the next tap will perform.
            if (mVirtualVideoView.isPlaying()) {
                mVirtualVideoView.pause();
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
            } else {
                mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
                mVirtualVideoView.start();
            }
        });

        mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps the bar position to milliseconds in float so the division does not
                    // truncate to 0, e.g. progress 25 of max 100 with a 20000 ms duration gives
                    // 5000 ms.
                    seekTo((int) (1.f * progress / mSbTime.getMax() * mDuration));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses when a drag starts; releasing the thumb does not resume playback.
                mVirtualVideoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        mIvBack.setOnClickListener(v -> finish());

        // Export pauses the preview and shows a loading dialog that is closed on success or
        // cancel. ExportHandler fills its own VirtualVideo through addData, which calls
        // addDataSource exactly as the preview does, so the output carries the same scene, mask
        // and drawing. The config uses the handler's aspect ratio on a black background.
        mBtnExport.setOnClickListener(v -> {
            onVideoPause();
            SysAlertDialog.showLoadingDialog(this, getString(R.string.export_direct));
            new ExportHandler(this, new ExportHandler.GyExportStatueCallBack() {
                @Override
                public void onSuccess(String path) {
                    SysAlertDialog.cancelLoadingDialog();
                    onToast(path);
                }

                @Override
                public void gyLoading(int progress, int max) {
                }

                @Override
                public void onCancel() {
                    SysAlertDialog.cancelLoadingDialog();
                }

                @Override
                public void addData(VirtualVideo virtualVideo) {
                    addDataSource(virtualVideo, false);
                }
            }).onExport(false, new ExportInfo().getVideoConfig(mEditDataHandler.getAsp(), Color.BLACK), false, true);
        });

        mBtnSurround.setOnClickListener(v -> {

        });

        mBtnMusic.setOnClickListener(v -> {

        });
    }

    private void onProgress(int position) {
        // The displayed time is clamped to 0..mDuration, but the bar is set from the raw position,
        // e.g. 5000 ms of 20000 ms on a bar of max 100 gives progress 25.
        String time = getTime(Math.max(0, Math.min(position, mDuration)));
        mCurrentTime.setText(time);
        mSbTime.setProgress((int) (position * 1.f / mDuration * mSbTime.getMax()));
    }

    private void initMusic() {
        // Runs before the external-storage paths below are referenced.
        FileUtils.copy(this, "musicVideo", "1422");
        //辅底音乐
        if (mSoundInfo.getDuration() > 0) {
            mDuration = mSoundInfo.getDuration();
        }
        Log.e(TAG, "mDuration===>: " + mDuration);
        mTotalTime.setText(getTime(mDuration));

        mEditDataHandler.addMusic(mSoundInfo, false);
        // Initial mask and background are read from external storage; a theme choice later
        // replaces both.
        mMVEffectPath = new File(Environment.getExternalStorageDirectory(), "1422/color_video1422.mp4").getAbsolutePath();
        reload(new File(Environment.getExternalStorageDirectory(), "1422/bg1422.jpg").getAbsolutePath());
    }

    private void reload(String path) {
        // Clearing first keeps the list at one scene, whatever the previous background was.
        mSceneList.clear();
        Log.e(TAG, "path===>: " + path + "<><><>mMVEffectPath<><><" + mMVEffectPath);
        Scene scene = VirtualVideo.createScene();
        try {
            // If MediaObject rejects the path, the exception is only printed and the empty scene
            // is still added and loaded.
            MediaObject mediaObject = new MediaObject(this, path);
            mediaObject.setTimelineRange(0, Utils.ms2s(mDuration));
            scene.addMedia(mediaObject);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mSceneList.add(scene);
        loadVideo(false);
    }

    private void initVideo() {
        // Returning false leaves every touch on the container unconsumed.
        mPlayerContainer.setOnTouchListener((v, event) -> {
            if (event.getPointerCount() == 1) {
                float x = event.getX();
                float y = event.getY();
            }
            return false;
        });

        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float v) {
                // The player reports seconds as a float; onProgress works in milliseconds, the
                // same unit as mDuration.
                onProgress(Utils.s2ms(v));
            }

            @Override
            public void onPlayerCompletion() {
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
            }

            @Override
            public boolean onPlayerError(int errorCode, int playState) {
                return false;
            }

            @Override
            public void onPlayerPrepared() {
                // Posting defers the call until after layout, so CommonStyleUtils receives the
                // container's measured width and height rather than zeros.
                mPlayerContainer.post(() -> CommonStyleUtils.init(mLinearContainer.getWidth(), mLinearContainer.getHeight()));
            }
        });
        mVirtualVideoView.setOnInfoListener((i, i1, o) -> false);
        mVirtualVideoView.setOnSeekCompleteListener(time -> {

        });
    }

    /**
     * Clamps to 0..mDuration before converting to seconds, e.g. -300 becomes 0 and 25000 becomes
     * 20000 when the duration is 20000; the null check covers calls after onDestroy.
     */
    private void seekTo(int position) {
        int value = position;
        value = Math.max(0, Math.min(value, mDuration));
        if (mVirtualVideoView != null)
            mVirtualVideoView.seekTo(Utils.ms2s(value));
    }

    private void initHander() {
        // The listener lends the handler this activity's container, player, video and position.
        // isMenuShow returns true when the panel is GONE. setAsp only pauses playback, and
        // getSceneList returns null rather than mSceneList.
        mEditDataHandler = new EditDataHandler(this, null, null);
        mEditDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public void onChange(boolean update) {

            }

            @Override
            public void onFreshCover() {

            }

            @Override
            public void onRefresh(boolean addData) {

            }

            @Override
            public void setSceneList(ArrayList<Scene> sceneList) {

            }

            @Override
            public FrameLayout getContainer() {
                return mLinearContainer;
            }

            @Override
            public void updateDate(TimeDataInfo data, int index) {

            }

            @Override
            public int getCurrentTime() {
                return EditMusicVideoActivity.this.getCurrentPosition();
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
            public boolean isMenuShow() {
                return mLlMenuFragment.getVisibility() == View.GONE;
            }

            @Override
            public void setAsp(float sap) {
                onVideoPause();
            }

            @Override
            public void pipInvalidate() {

            }

            @Override
            public List<Scene> getSceneList() {
                return null;
            }

            @Override
            public void onSeekTo(int time, boolean pause) {

            }

            @Override
            public void onUndoReduction(int index, boolean isAdd) {

            }

            @Override
            public void onSelectData(int index) {

            }
        });
    }

    /**
     * Adds content in a fixed order: scenes, then DataManager.loadPreview and
     * AnalyzerManager.extraMedia, then the mask over 0..mDuration, then the custom draw. Both
     * loadVideo and the export callback use it, and thumbnail is passed on to the two manager
     * calls.
     */
    private void addDataSource(VirtualVideo virtualVideo, boolean thumbnail) {
        for (Scene scene : mSceneList) {
            virtualVideo.addScene(scene);
            scene.getDuration();
        }

        DataManager.loadPreview(virtualVideo, mEditDataHandler, 0, thumbnail);
        AnalyzerManager.getInstance().extraMedia(mSceneList, thumbnail);
        BlendEffectObject blendEffectObject = new BlendEffectObject(mMVEffectPath, BlendEffectObject.EffectObjectType.MASK);
        blendEffectObject.setTimelineRange(0, Utils.ms2s(mDuration));
        virtualVideo.addMVEffect(blendEffectObject);
        virtualVideo.addCustomDraw(new CustomDrawObject(Utils.ms2s(mDuration)) {
            @Override
            public CustomDrawObject copy() {
                return null;
            }

            @Override
            public void draw(CanvasObject canvasObject, float v) {
                // Every rendered frame hands its canvas and time to CustomHandler, which draws the
                // overlays.
                mCustomHandler.onDraw(canvasObject, v);
            }
        });

    }

    @Override
    public void onSelectData(int index) {

    }

    @Override
    public void onEditSelectData(int index) {

    }

    @Override
    public void updateName(int id, String name) {

    }

    @Override
    public List<CollageInfo> getCollageList() {
        // Collages are held by mEditDataHandler, not by the activity.
        return mEditDataHandler.getCollageList();
    }

    @Override
    public boolean isCanAdd(int type) {
        return false;
    }

    @Override
    public void addMedia(String path) {

    }

    @Override
    public void onTransition(ArrayList<Transition> transition) {

    }

    @Override
    public int getDuration() {
        // In milliseconds; after initMusic this is the sound's length when it was positive.
        return mDuration;
    }

    @Override
    public boolean isBind() {
        return false;
    }

    @Override
    public void onKadian() {

    }

    @Override
    public void onOriginalMixFactor() {

    }

    @Override
    public void onSpeed(boolean isScene, int[] index) {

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
    public void freshDataGroup() {

    }

    @Override
    public void setAsp(float wh) {

    }

    @Override
    public boolean isNoPreview() {
        return false;
    }

    @Override
    public void onEffect(EffectInfo effectInfo, String type, int position) {

    }

    @Override
    public List<Scene> getSceneList() {
        return mSceneList;
    }

    @Override
    public void onRefresh(boolean thumbnail) {
        // Rebuilds through loadVideo, forwarding the thumbnail flag that selects the light update.
        loadVideo(thumbnail);
    }

    @Override
    public void onChangeEffectFilter() {

    }

    @Override
    public boolean onFreeze(EffectInfo effectInfo, String type, boolean start) {
        return false;
    }

    @Override
    public int getCurrentPosition() {
        // Converts the player's seconds to milliseconds, the unit of mDuration and seekTo.
        return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
    }

    @Override
    public void registerPositionListener(PreviewPositionListener listener) {

    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener listener) {

    }

    @Override
    public void onSeekTo(int time, boolean pause) {
        // Goes through seekTo, so the time is clamped to 0..mDuration.
        seekTo(time);
    }

    @Override
    public void onPreview(int type, int position, int time) {

    }

    @Override
    public void onSure(boolean isSave) {
        // MODE is checked before hideMenuFragment runs, because closing the panel sets it back to
        // MODE_PREVIEW.
        if (MODE == MODE_PROGRESS) {
            mVirtualVideo.reset();
        }
        hideMenuFragment();
    }

    @Override
    public int getSceneNum() {
        return 0;
    }

    @Override
    public Scene getCurrentScene() {
        // Relies on reload having added its scene; with an empty list this throws
        // IndexOutOfBoundsException.
        return mSceneList.get(0);
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public int[] getIndexTime() {
        return new int[0];
    }

    private void hideMenuFragment() {
        // When the panel is already gone there is no animation to play and no fragment to remove.
        if (mLlMenuFragment.getVisibility() == View.GONE) {
            return;
        }

        Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        mLlMenuFragment.startAnimation(hideAnim);
        // The fragment is removed only when the slide-out ends, so the panel keeps its content
        // while it slides away; the listener is still in time because the animation runs over
        // later frames.
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideFragment();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Removes rather than hides the fragment, so the next changeFragment adds it again; the
     * instance survives in its cached field. MODE and mCurrentFragment are reset so later calls
     * see no open panel.
     */
    public void hideFragment() {
        if (mCurrentFragment != null) {
            mManager.beginTransaction().remove(mCurrentFragment).commitAllowingStateLoss();
        }
        MODE = MODE_PREVIEW;
        mCurrentFragment = null;
        mLlMenuFragment.setVisibility(View.GONE);
    }

    private void onTheme() {
        if (mThemeFragment == null) {
            mThemeFragment = ThemeFragment.newInstance();
            mThemeFragment.setOnClickListener(new ThemeFragment.OnClickListener() {
                @Override
                public void onThemeItem(int position, Object data) {
                    ThemeInfo themeInfo = (ThemeInfo) data;
                    String bg = themeInfo.getmBg().replace("file:///android_asset/", "asset://");
                    paths = themeInfo.getmColorVideo().replace("file:///android_asset/", "asset://");
                    Log.e(TAG, "====>mMVEffectPath: ===》" + mMVEffectPath);

                    // Must be set before reload, because reload leads through loadVideo to
                    // addDataSource, which reads mMVEffectPath for the mask.
                    mMVEffectPath = paths;
                    reload(bg);
                }

                @Override
                public void onVacuity(int position, Object data) {

                }

                @Override
                public void onRecord(Object oldObject, Object newObject) {

                }
            });
        }
        changeFragment(mThemeFragment, true, MODE_THEME);
    }

    /**
     * 歌词动画
     */
    private void onLyricsAnimation() {
        if (mLyricsAnimationFragment == null) {
            mLyricsAnimationFragment = LyricsAnimationFragment.newInstance();
        }
        changeFragment(mLyricsAnimationFragment, true, MODE_LYRRICS_ANIMATION);
    }

    /**
     * 背景
     */
    private void onBackgroundt() {
        if (mBackgroundFragment == null) {
            // Created once with the background URL from the UI configuration read in onCreate.
            mBackgroundFragment = BackgroundFragment.newInstance(mUIConfig.backgroundUrl);
        }
        changeFragment(mBackgroundFragment, true, MODE_BACKGROUND);
    }

    /**
     * 添加歌词
     */
    private void onAddLyrics() {
        if (mLyricsEditFragment == null) {
            mLyricsEditFragment = LyricsEditFragment.newInstance();
        }
        changeFragment(mLyricsEditFragment, true, MODE_ADD_LYRRICS);
    }

    /**
     * 片头动画
     */
    private void onTitleAnimation() {
        if (mTitleAnimationFragment == null) {
            mTitleAnimationFragment = TitleAnimationFragment.newInstance();
        }
        changeFragment(mTitleAnimationFragment, true, MODE_TITLE_ANIMATION);
    }

    /**
     * 进度条
     */
    private void onProgressBar() {
        if (mProgressFragment == null) {
            mProgressFragment = ProgressFragment.newInstance();
        }
        // The listener is set each time the panel opens, passing the timer choices to
        // CustomHandler for its per-frame drawing.
        mProgressFragment.setOnClickListener(new ProgressFragment.OnClickListener() {
            @Override
            public void onTime(boolean isJust, boolean isCountdown) {
                mCustomHandler.setIsTime(isJust, isCountdown);
                Log.e(TAG, "isJust:===> " + isJust + "=isCountdown===>" + isCountdown);
            }
        });

        changeFragment(mProgressFragment, true, MODE_PROGRESS);
    }

    /**
     * 边框
     */
    private void onColorfulBorder() {
        if (mFrameFragment == null) {
            mFrameFragment = FrameFragment.newInstance();
        }
        changeFragment(mFrameFragment, true, MODE_FRAME);
    }

    /**
     * @param fragment 目标Fragment
     * @param animate  是否执行目标Fragment显示动画
     */

    private void changeFragment(BaseFragment fragment, boolean animate, int mode) {
        // A null fragment leaves the current panel and MODE unchanged.
        if (fragment == null) {
            return;
        }

        if (mCurrentFragment != null) {
            // The previous panel is only hidden, so it stays added and can be shown again without
            // re-adding.
            mManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        // A fragment that is not yet added is first removed in case it is still pending removal,
        // and then added into the menu container. The removal runs at once: run later, it would
        // clear the container the add below gives the panel.
        if (!fragment.isAdded()) {
            mManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            mManager.beginTransaction()
                    .add(R.id.ll_menu_fragment, fragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            mManager.beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        }

        // Makes the container visible before the optional slide-in, so the animation has something
        // to show.
        mLlMenuFragment.setVisibility(View.VISIBLE);
        if (animate) {
            Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
            mLlMenuFragment.startAnimation(hideAnim);
        }
        // MODE and mCurrentFragment are updated last, after the transactions are queued.
        MODE = mode;

        mCurrentFragment = fragment;
    }

    /**
     * With thumbnail true, the existing VirtualVideo is paused, refreshed through
     * DataManager.loadPreview and given the current music, with no rebuild. Otherwise the view and
     * video are reset, the content is added again and the video is built into the view. A build
     * failure is only printed, leaving the preview empty.
     */
    public void loadVideo(boolean thumbnail) {
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        }

        if (thumbnail) {
            VirtualVideo virtualVideo = mVirtualVideo;
            onVideoPause();
            DataManager.loadPreview(virtualVideo, mEditDataHandler, 2, false);
            virtualVideo.updateMusic(mVirtualVideoView);
            return;
        }
        // Both are reset before addDataSource adds the scene, mask and draw object again.
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        // The aspect ratio is applied before the data is added and the video is built.
        fixPlayerAspRatio();
        addDataSource(mVirtualVideo, false);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoPause() {
        mVirtualVideoView.pause();
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public FrameLayout getContainer() {
        return mLinearContainer;
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mEditDataHandler;
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView.isPlaying();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fields are nulled after release so the null checks in seekTo and loadVideo can tell
        // a torn-down player.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        mManager = null;
    }


    /**
     * Dispatches a menu button by view id to the method that opens its panel; other ids are
     * ignored.
     */
    public void onClickMenu(View view) {
        int id = view.getId();
        if (id == R.id.em_theme_and_map) {
            onTheme();
        } else if (id == R.id.em_lyrics_animation) {
            onLyricsAnimation();
        } else if (id == R.id.rb_ediem_select_backgroundt) {
            onBackgroundt();
        } else if (id == R.id.em_add_lyrics) {
            onAddLyrics();
        } else if (id == R.id.em_title_animation) {
            onTitleAnimation();
        } else if (id == R.id.em_progress_bar) {
            onProgressBar();
        } else if (id == R.id.em_colorful_border) {
            onColorfulBorder();
        }
    }
}
