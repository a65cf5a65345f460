/*
 * Plays a saved draft short video for preview, with a play/pause button, a seek bar and a control
 * bar that hides itself. onCreate checks that the player library is ready and that storage can be
 * read, then init loads the draft by its id, picks a scene list, may append an ending scene, and
 * loadVideo builds the video into the view. On the first prepared callback initUpgrade rescales
 * captions and stickers or restores a backup on a worker thread, and collects caption animations
 * still to download. downAnim and downAnimEnd count the finished downloads so captions are
 * refreshed once, after all of them. The activity keeps times in milliseconds and converts them to
 * seconds only when it talks to the player.
 */
package com.pelvovik.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.mvp.model.AnimationModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.RestoreShortVideoHelper;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.WeakDataHolder;
import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.pelvovik.activity
 */


public class PreviewActivity extends BaseActivity {
    /**
     * Frame around the player; initVideo sets its aspect ratio from mAsp.
     */
    private PreviewFrameLayout mPlayerContainer;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private FrameLayout mLlContainer;
    private LoadingDialog mLoadingDialog;
    /**
     * Starts empty; init either replaces it with the list passed in or fills it from the draft. It
     * is then handed to the player scene by scene, and to the edit handler through getSceneList.
     */
    private List<Scene> mSceneList = new ArrayList<>();
    private ImageView mBtnPlay;
    private TextView mTvProgress;
    private TextView mTvTotalTime;
    private ExtSeekBar2 mSbTime;
    private LinearLayout mLlControl;

    /**
     * Output size worked out by fixPreviewSize: the width is seeded with the largest preview side,
     * the height with 0, and getMediaObjectOutSize fills in the final pair.
     */
    private BaseVirtual.Size mNewSize;

    /**
     * Message code that hides the control bar; it is posted with a delay after playback starts and
     * removed whenever the bar must stay up.
     */
    private final static int CONTROL = 26;
    /**
     * Returning false passes the message on to the Handler's own handleMessage, which does nothing
     * because the Handler is not subclassed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == CONTROL) {
                mLlControl.setVisibility(View.GONE);
            }
            return false;
        }
    });
    /**
     * Proportion stored in the draft; 0 means no fixed ratio, and fixPlayerAspRatio then falls
     * back to mPreviewAsp.
     */
    private float mAsp = 0.0f;
    /**
     * Player duration in milliseconds, set on every onPlayerPrepared; seekTo clamps to it and the
     * seek bar maps onto it.
     */
    private int mDuration = 0;
    /**
     * Width divided by height of the computed output size; used only when mAsp is 0.
     */
    private float mPreviewAsp = 0.0f;
    private ShortVideoInfoImp mShortVideoInfoImp;
    /**
     * Puts only the draft id in the intent, so init finds no last-duration or scene extras and
     * uses the draft's own values.
     */
    public static void newInstance(Activity activity,int shortVideoId) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("intent_extra_short_id",shortVideoId);
        activity.startActivity(intent);
    }
    /**
     * Holds the captions, stickers, templates and ending; the listener set in initVideo gives it
     * this activity's video, view, scenes and container.
     */
    private EditDataHandler mEditDataHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // Returning here stops before init, so no view or player field is set; onResume, pause and
        // onDestroy check for null.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        AppConfiguration.fixAspectRatio(this);

        // READ_EXTERNAL_STORAGE is the only permission requested; init runs either right away or
        // from the permission callback.
        List<String> permissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            // Request code 1 is the value onRequestPermissionsResult matches.
            requestPermissions(permissions.toArray(new String[0]), 1);
        } else {
            init();
        }
    }

    /**
     * The draft's files are in the app's own storage: it plays whether or not reading shared
     * storage is allowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults are not read, so init runs once for this request code whether access was
        // granted or not.
        if (requestCode == 1) {
            init();
        }
    }

    private void init() {

        mNewSize = new BaseVirtual.Size(0, 0);
        // -1 means no id was passed; mShortVideoInfoImp then stays null and the check below
        // finishes the activity.
        int shortVideoId = getIntent().getIntExtra("intent_extra_short_id", -1);
        mEditDataHandler = new EditDataHandler(this, null, null);
        if (shortVideoId != -1) {
            mShortVideoInfoImp = DraftManager.getInstance().queryOne(shortVideoId);
            if (mShortVideoInfoImp == null) {
                finish();
                return;
            }

            int lastDuration = getIntent().getIntExtra("extra_last_duration", -1);
            // Only a positive value overrides the stored duration; it arrives in milliseconds and
            // is converted with ms2s before it is stored.
            if (lastDuration > 0) {
                mShortVideoInfoImp.setDuration(Utils.ms2s(lastDuration));
            }
        }
        if (mShortVideoInfoImp != null) {
            mEditDataHandler.setShortVideoInfo(mShortVideoInfoImp);

            // Scene source in priority order: the parcelable extra, then the weak holder under the
            // same key, then a copy of the draft's scenes. In the first two cases mSceneList is
            // that same list object, so adding the ending later changes it too.
            ArrayList<Scene> sceneData = getIntent().getParcelableArrayListExtra("intent_extra_scene");
            if (sceneData == null)
                sceneData = (ArrayList<Scene>) WeakDataHolder.getInstance().getData("intent_extra_scene");
            if (sceneData != null) {
                mSceneList = sceneData;
            } else {
                mSceneList.clear();
                mSceneList.addAll(mShortVideoInfoImp.getSceneList());
            }

            // The proportion is read before restoreData runs on the draft.
            mAsp = mShortVideoInfoImp.getCurProportion();
            mShortVideoInfoImp.restoreData(this);
        } else {
            finish();
            return;
        }

        // With no scenes the activity shows a toast and closes before any view or player is set
        // up.
        if (mSceneList == null || mSceneList.size() == 0) {
            onToast(R.string.no_media);
            finish();
            return;
        }

        int duration;
        // The draft's duration is in seconds and is turned into milliseconds for the edit handler.
        if (mShortVideoInfoImp != null) {
            duration = Utils.s2ms(mShortVideoInfoImp.getDuration());
        } else {
            duration = getEditingMediasDuration();
        }
        mEditDataHandler.setEditingVideoDuration(duration);

        // Order matters: initView binds the views that initVideo and fixPreviewSize use. The
        // ending scene is added after fixPreviewSize, so the output size is worked out from the
        // draft's scenes alone, and before loadVideo, so it is still played.
        initView();
        initVideo();
        fixPreviewSize();

        if (mShortVideoInfoImp.isEnding()) {
            // The ending image comes from the assets and is placed in a scene of its own, appended
            // last. If the media cannot be created, the error is only logged and the preview goes
            // on without an ending.
            try {
                MediaObject ending = new MediaObject(this, "asset:///ending.jpg");
                mEditDataHandler.initEnding(ending);
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(ending);
                mSceneList.add(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }

        }

        loadVideo();
        AnalyzerManager.getInstance().init(this);
    }

    private void initView() {
        mPlayerContainer = $(R.id.pfl);
        mVirtualVideoView = $(R.id.vvp_video);
        mLlContainer = $(R.id.linear_container);
        mBtnPlay = $(R.id.btn_full_play);
        mTvProgress = $(R.id.tv_current_time);
        mTvTotalTime = $(R.id.tv_total_time);
        mSbTime = $(R.id.sb_time);
        mLlControl = $(R.id.rl_control);

        // Export is hidden on this screen; close goes through onBackPressed, which stops playback
        // before finishing.
        $(R.id.btnExport).setVisibility(View.GONE);
        $(R.id.btnClose).setOnClickListener(view -> onBackPressed());

        // After toggling, a playing state schedules the bar to hide in five seconds; removing
        // first keeps only one pending hide.
        mBtnPlay.setOnClickListener(view -> {
            play();
            if (isPlaying()) {
                mHandler.removeMessages(CONTROL);
                mHandler.sendEmptyMessageDelayed(CONTROL, 5000);
            }
        });
        mSbTime.setHidePrompt();
        mSbTime.setProgress(0);
        mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers whether playback was running when the drag began, so releasing resumes
            // only in that case.
            public boolean play = false;
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                play = isPlaying();
                pause();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The position is progress / max * mDuration: with a max of
                // 100, progress 25 and mDuration 20000, this seeks to 5000 ms.
                if (fromUser)
                    seekTo((int) (progress * 1.0f / mSbTime.getMax() * mDuration));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play)
                    start();
                // The hide timer restarts only if playback is running after the drag.
                if (isPlaying()) {
                    mHandler.removeMessages(CONTROL);
                    mHandler.sendEmptyMessageDelayed(CONTROL, 5000);
                }
            }
        });
        mVirtualVideoView.setOnClickListener(view -> {
            // A tap on the video shows a hidden bar. If the bar is shown and playing, the tap
            // hides it at once; while paused, the tap leaves it as it is.
            if (mLlControl.getVisibility() == View.GONE) {
                mLlControl.setVisibility(View.VISIBLE);
            } else {
                if (isPlaying()) {
                    mHandler.removeMessages(CONTROL);
                    mHandler.sendEmptyMessage(CONTROL);
                }
            }
        });
    }

    /**
     * Set when a backup restore ends, and read once by the next onPlayerPrepared, which follows
     * the rebuild in downAnimEnd.
     */
    private boolean mTemplateEnd = false;

    /**
     * Called once, from the first onPlayerPrepared, after the video has been built the first time.
     */
    private void initUpgrade() {
        //适配 包含字幕贴纸模板后再次制作 进行 新舍比例分辨率初始化
        if (mShortVideoInfoImp.isAfreshApply()) {
            // Posting waits until the container has been laid out, so its width and height are
            // real.
            mLlContainer.post(() -> {
                int width = mLlContainer.getWidth();
                int height = mLlContainer.getHeight();

                //调整字幕位置
                List<WordInfo> wordInfos = mEditDataHandler.getWordList();
                for (WordInfo wordInfo : wordInfos) {
                    try {
                        Point parentSize = wordInfo.getCaptionObject().getParentSize();
                        // Both sizes must be above 10 before scaling. The scale is the smaller of
                        // the two ratios, so the caption fits both ways: a parent of 540x960 in a
                        // 1080x1440 container gives fx 2 and fy 1.5, so the scale is 1.5. Every
                        // caption is bound and applied again even when it is not scaled.
                        if (parentSize != null && parentSize.x > 10 && parentSize.y > 10 && width > 10 && height > 10) {
                            float fx = width * 1.0f / parentSize.x;
                            float fy = height * 1.0f / parentSize.y;

                            float scale = Math.min(fx, fy);

                            wordInfo.getCaptionObject().offSetScale(scale);
                        }
                        wordInfo.getCaptionObject().setVirtualVideo(mVirtualVideo, mVirtualVideoView);
                        wordInfo.getCaptionObject().apply();
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }

                //贴纸
                ArrayList<StickerInfo> stickerInfos = mEditDataHandler.getStickerInfo();
                if (stickerInfos != null && stickerInfos.size() > 0) {

                    for (StickerInfo stickerInfo : stickerInfos) {
                        // Old sticker objects are removed first. Each rectangle is then scaled on
                        // each axis on its own, unlike captions: a left edge of 100 in a parent
                        // width of 500 becomes 200 in a width of 1000.
                        stickerInfo.removeListLiteObject(mVirtualVideo);
                        RectF src = new RectF(stickerInfo.getRectOriginal());

                        RectF dst = new RectF();
                        dst.left = src.left / stickerInfo.getParentWidth() * width;
                        dst.top = src.top / stickerInfo.getParentHeight() * height;

                        dst.right = src.right / stickerInfo.getParentWidth() * width;
                        dst.bottom = src.bottom / stickerInfo.getParentHeight() * height;

                        stickerInfo.setRectOriginal(dst);
                        stickerInfo.setParent(width, height);
                    }
                    // After every rectangle and parent size is updated, all stickers are exported
                    // into the video in one step.
                    new StickerExportHandler(this, stickerInfos, width, height).export(mVirtualVideo);
                }
            });
        }

        //备份恢复,需要考虑替换,比例变化
        if (mShortVideoInfoImp.isBackupRecover()) {
            // onBackground reads the container size, restores the template, and collects
            // animations not yet downloaded. onEnd runs after it and goes on to either download or
            // finish.
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    int width = mLlContainer.getWidth();
                    int height = mLlContainer.getHeight();

                    //恢复模板和替换显示
                    RestoreShortVideoHelper restoreShortVideoHelper = new RestoreShortVideoHelper();
                    restoreShortVideoHelper.restoreTemplate(PreviewActivity.this, mVirtualVideo, mVirtualVideoView, mEditDataHandler, mSceneList, width, height);


                    //遍历判断是否需要下载动画文件
                    ArrayList<WordInfoExt> wordInfoArray = mEditDataHandler.getWordNewList();
                    if (wordInfoArray != null && wordInfoArray.size() > 0) {
                        for (WordInfoExt wordInfo : wordInfoArray) {
                            AnimInfo recoverInAnim = wordInfo.getRecoverInAnim();
                            if (recoverInAnim != null) {
                                // Only animations not yet on disk are queued; both the in and out
                                // animations of each caption are checked.
                                if (!recoverInAnim.isDownloaded())
                                    mDownAnimList.add(recoverInAnim);
                            }

                            AnimInfo recoverOutAnim = wordInfo.getRecoverOutAnim();
                            if (recoverOutAnim != null) {
                                if (!recoverOutAnim.isDownloaded())
                                    mDownAnimList.add(recoverOutAnim);
                            }
                        }
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // Makes the next prepared callback refresh captions marked with a font size
                    // once the video has been rebuilt.
                    mTemplateEnd = true;

                    // 0: no network available
                    if (mDownAnimList.size() > 0 && CoreUtils.checkNetworkInfo(PreviewActivity.this) != 0)
                        downAnim();//下载字幕动画文件
                    else {
                        // The counter is set to the list size before downAnimEnd, which acts only
                        // when the counter has reached the list size.
                        mDownAnimNum = mDownAnimList.size();
                        downAnimEnd();
                    }
                }
            });
        } else {
            //遍历字幕数据 刷新字体大小
            ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
            if (wordNewList != null && wordNewList.size() > 0) {
                for (WordInfoExt captionObject : wordNewList) {
                    captionObject.setVirtualVideo(mVirtualVideo, mVirtualVideoView);
                    if (captionObject.isFontSize()) {
                        captionObject.recoverBubble();
                        captionObject.registeredCaption();
                        captionObject.getCaption().refresh(false, true);
                    }

                    AnimInfo recoverInAnim = captionObject.getRecoverInAnim();
                    if (recoverInAnim != null) {
                        if (!recoverInAnim.isDownloaded())
                            mDownAnimList.add(recoverInAnim);
                    }

                    AnimInfo recoverOutAnim = captionObject.getRecoverOutAnim();
                    if (recoverOutAnim != null) {
                        if (!recoverOutAnim.isDownloaded())
                            mDownAnimList.add(recoverOutAnim);
                    }
                }
            }
            // Nothing to fetch, or no network, ends with hiding the loading dialog; no rebuild is
            // needed because this is not a backup restore.
            if (mDownAnimList.size() > 0 && CoreUtils.checkNetworkInfo(PreviewActivity.this) != 0)
                downAnim();
            else
                hideLoading();
        }
    }

    /**
     * Counts the queued animations that have finished, whether already on disk, failed, cancelled
     * or downloaded; downAnimEnd acts only when this reaches the list size.
     */
    private int mDownAnimNum = 0;

    /**
     * Resets the counter and shows the loading dialog. Each list index is passed as the download
     * id, so Finished maps back to its entry with mDownAnimList.get(id).
     */
    private void downAnim() {
        showLoading();
        mDownAnimNum = 0;

        for (int i = 0; i < mDownAnimList.size(); i++) {
            AnimInfo animInfo = mDownAnimList.get(i);
            // A file already on disk counts as done at once and starts no download.
            if (FileUtils.isExist(animInfo.getLocalFilePath())) {
                mDownAnimNum++;
                downAnimEnd();
                continue;
            }
            String downFilePath = PathUtils.getAnimPath(animInfo.getInternetFile()) + ".zip";
            // The archive is saved next to the animation path with a .zip suffix. Failure, cancel
            // and success each add one to the counter, so every entry reports once.
            new DownLoadUtils(this, i, animInfo.getInternetFile(), downFilePath).DownFile(new IDownListener() {
                @Override
                public void onProgress(long id, int progress) {

                }

                @Override
                public void onFailed(long id, int code) {
                    mDownAnimNum++;
                    downAnimEnd();
                }

                @Override
                public void Canceled(long id) {
                    mDownAnimNum++;
                    downAnimEnd();
                }

                @Override
                public void Finished(long id, String Filepath) {
                    AnimInfo animInfo = mDownAnimList.get((int) id);
                    try {
                        // An unzip error is only logged; the entry is still marked as downloaded
                        // and counted.
                        FileUtils.unzip(Filepath, animInfo.getLocalFilePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //删除压缩包
                    FileUtils.deleteAll(Filepath);
                    animInfo.setDownloaded(true);
                    mDownAnimNum++;
                    downAnimEnd();
                }
            });
        }
    }

    /**
     * Shared by both branches of initUpgrade and read by index in the download callbacks.
     */
    private final ArrayList<AnimInfo> mDownAnimList = new ArrayList<>();

    private void downAnimEnd() {
        //下载完成,重新刷新字幕动画
        if (mDownAnimNum >= mDownAnimList.size()) {
            AnimationModel model = new AnimationModel(this);
            ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
            for (WordInfoExt wordInfoExt : wordNewList) {
                AnimInfo recoverInAnim = wordInfoExt.getRecoverInAnim();
                AnimInfo recoverOutAnim = wordInfoExt.getRecoverOutAnim();
                if (recoverInAnim != null || recoverOutAnim != null) {
                    if (recoverInAnim != null)
                        model.registered(recoverInAnim);
                    if (recoverOutAnim != null)
                        model.registered(recoverOutAnim);
                    wordInfoExt.setAnim(recoverInAnim, recoverOutAnim, wordInfoExt.getAnimGroup());
                    wordInfoExt.refresh(false);
                }
            }

            // A backup restore rebuilds the video so the restored template shows; the next
            // onPlayerPrepared then uses mTemplateEnd.
            if (mShortVideoInfoImp.isBackupRecover())
                loadVideo();
            hideLoading();
        }

    }

    private void loadVideo() {
        // Both the view and the video are reset before scenes are added again, so a later call
        // after downloads does not stack scenes. The aspect ratio is set before build, and a build
        // error is only logged.
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        fixPlayerAspRatio();
        addDataSource(mVirtualVideo);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    private void addDataSource(VirtualVideo virtualVideo) {
        // Scenes are added in list order, the ending last; captions and stickers come from the
        // edit handler afterwards.
        for (final Scene scene : mSceneList) {
            virtualVideo.addScene(scene);
        }
        DataManager.loadPreview(virtualVideo, mEditDataHandler, 0, false);//提取字幕贴纸数据
        AnalyzerManager.getInstance().extraMedia(mSceneList, false);//提取差异数据
    }

    private void initVideo() {
        // Must run before loadVideo, which uses the VirtualVideo made here.
        mPlayerContainer.setAspectRatio(mAsp);
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            // onPlayerPrepared fires after every build, so this flag keeps initUpgrade to the
            // first one.
            public boolean first = true;
            @Override
            public void onPlayerPrepared() {
                // The view reports seconds; the activity stores milliseconds.
                mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
                mTvTotalTime.setText(getTime(mDuration));
                mSbTime.setProgress(0);

                if(first){
                    first = false;
                    initUpgrade();
                }

                // After a backup restore, templates and captions marked with a font size are
                // registered and refreshed against the rebuilt video.
                if (mTemplateEnd) {
                    mTemplateEnd = false;

                    ArrayList<WordTemplateInfo> wordTemplateInfoArray = mEditDataHandler.getWordTemplateList();
                    if (wordTemplateInfoArray != null && wordTemplateInfoArray.size() > 0) {
                        for (WordTemplateInfo templateInfo : wordTemplateInfoArray) {
                            if (templateInfo.isFontSize()) {
                                templateInfo.registeredCaption();
                                templateInfo.getCaption().refresh(false, true);
                            }
                        }
                    }

                    ArrayList<WordInfoExt> wordInfoArray = mEditDataHandler.getWordNewList();
                    if (wordInfoArray != null && wordInfoArray.size() > 0) {
                        for (WordInfoExt templateInfo : wordInfoArray) {
                            if (templateInfo.isFontSize()) {
                                templateInfo.registeredCaption();
                                templateInfo.getCaption().refresh(false, true);
                            }
                        }
                    }
                }

            }

            @Override
            public void onGetCurrentPosition(float time) {
                onProgress(Utils.s2ms(time));
            }

            @Override
            public void onPlayerCompletion() {
                // At the end the video rewinds to 0 and the bar shows; removing the pending hide
                // keeps it up.
                pause();
                seekTo(0);
                onProgress(Utils.s2ms(0));
                mHandler.removeMessages(CONTROL);
                mLlControl.setVisibility(View.VISIBLE);
            }
        });
        // Only the getters give live state to the edit handler; the other callbacks do nothing
        // here, and getCurrentTime always returns 0.
        mEditDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public void setAsp(float asp) {

            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void setSceneList(ArrayList<Scene> data) {

            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public boolean isMenuShow() {
                return false;
            }

            @Override
            public void onRefresh(boolean refresh) {

            }

            @Override
            public void onFreshCover() {

            }

            @Override
            public void onChange(boolean add) {

            }

            @Override
            public void onSelectData(int index) {

            }

            @Override
            public void updateDate(TimeDataInfo info, int currentPos) {

            }

            @Override
            public void onSeekTo(int time, boolean fromUser) {

            }

            @Override
            public FrameLayout getContainer() {
                return mLlContainer;
            }

            @Override
            public void onUndoReduction(int index, boolean select) {

            }

            @Override
            public int getCurrentTime() {
                return 0;
            }

            @Override
            public void pipInvalidate() {

            }
        });
    }

    /**
     * Sums scene durations in milliseconds, converting each scene on its own: scenes of 2 s and
     * 3.5 s give 5500.
     */
    private int getEditingMediasDuration() {
        int duration = 0;
        int size = mSceneList.size();
        for (int i = 0; i < size; i++) {
            Scene scene = mSceneList.get(i);
            duration += Utils.s2ms(scene.getDuration());
        }
        return duration;
    }

    private void fixPreviewSize() {
        // The largest preview side is the width seed and the height starts at 0; for an output of
        // 1080x1920 the ratio is 1080 / 1920.0 = 0.5625.
        mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
        BaseVirtual.getMediaObjectOutSize(mSceneList, mAsp, mNewSize);
        mPreviewAsp = mNewSize.width / (mNewSize.height + 0.0f);
    }

    private void fixPlayerAspRatio() {
        // A stored proportion takes precedence; only a zero value uses the computed ratio.
        if (mAsp != 0) {
            //固定
            mVirtualVideoView.setPreviewAspectRatio(mAsp);
        } else {
            mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        }
    }


    private void onProgress(int progress) {
        // Only the text is clamped. The bar position is progress / mDuration * max: 5000 of 20000
        // with a max of 100 gives 25.
        String time = getTime(Math.max(0, Math.min(progress, mDuration)));
        mTvProgress.setText(time);
        mSbTime.setProgress((int) (progress * 1.0f / mDuration * mSbTime.getMax()));
    }

    private void seekTo(int progress) {
        // Clamps to the video length and converts to seconds: -300 becomes 0, and 25000 with a
        // 20000 duration becomes 20000.
        progress = Math.max(0, Math.min(progress, mDuration));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(Utils.ms2s(progress));
        }
    }

    private boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    private void start() {
        if (mVirtualVideoView != null) {
            mVirtualVideoView.start();
        }
        mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
    }

    private void stop() {
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
        }
        mBtnPlay.setImageResource(R.drawable.btn_edit_play);
    }


    private void pause() {
        if (mVirtualVideoView != null) {
            mVirtualVideoView.pause();
        }
        // mBtnPlay is checked because onPause can run after init closed the activity before
        // initView.
        if (mBtnPlay != null) {
            mBtnPlay.setImageResource(R.drawable.btn_edit_play);
        }
    }


    private void play() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses and cancels the pending hide, so onResume finds the bar in a
        // known state.
        pause();
        mHandler.removeMessages(CONTROL);
    }

    @Override
    public void onBackPressed() {
        stop();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return the bar is shown; the null check covers activities closed before initView.
        if (mLlControl != null)
            mLlControl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending hide messages are dropped before the handler is cleared. The view is cleaned up
        // before the video is released, and the analyzer set up in init is released last.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        AnalyzerManager.getInstance().release();
    }

    /**
     * 显示进度条
     */
    private void showLoading(String text) {
        // The dialog is made only once and cannot be cancelled by the user; each call shows it if
        // hidden and sets its text.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
        mLoadingDialog.setProgress(text);
    }

    /**
     * 显示进度条
     */
    private void showLoading() {
        showLoading(getString(R.string.isloading));
    }

    /**
     * 隐藏进度条
     */
    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Also cancels the shared loading dialog, whether or not this activity's own dialog was
        // showing.
        SysAlertDialog.cancelLoadingDialog();
    }
}
