/*
 * Loads a draft by its id into EditDataHandler and a list of scenes, and shows them in
 * VirtualVideoView through onRefresh, which resets and rebuilds the whole VirtualVideo after
 * nearly every change. The first-level buttons set the edit mode and open an EditMenuFragment row,
 * and the menu calls back the OnEditMenuListener methods. Those either open a panel fragment
 * through showPanel or change the data directly. A direct change saves an undo step first, then
 * rebuilds, then saves the draft. The playhead flows from the player through onPosition to the
 * time text, the timeline and the registered listeners.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.VideoConfig;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditUndoHandler;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.SegmentReverseCallBack;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.UndoInfo;
import com.pelvovik.model.timedata.TimeDataCollage;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.utils.Utils;

import android.graphics.Bitmap;
import com.alvaza.models.FlipType;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.fragment.LocalVideoMusicFragment;
import com.pelvovik.fragment.edit.*;
import com.pelvovik.fragment.subtitle.SubtitleBacthEditFragment;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.fragment.subtitle.TextToSpeechFragment;
import com.pelvovik.demo.live.fragment.StickerAndSubtitleFragment;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditPIPHandler;
import com.pelvovik.handler.edit.EditTextHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.DoodleView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.ui.dialog.IdentifyDialog;
import com.pelvovik.ui.dialog.UnifiedSettingDialog;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.helper.SegmentReverseHelper;
import com.pelvovik.utils.helper.PipHelper;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFResult;
import com.pelvovik.demo.live.fragment.StickerFragment;
import com.pelvovik.handler.ReverseHandler;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.VisualFilterConfig;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The multi-track edit screen: a draft's scenes and edit data in the player, the edit menu and the
 * panels it opens, undo/redo, saving to the draft and export. Its result (to the opener's request)
 * carries the exported video's path as "edit_result".
 */
public class EditActivity extends BaseActivity implements VideoHandlerListener, OnEditMenuListener,
        EditDataHandler.OnChangeDataListener, EditUndoHandler.OnUndoListener, EditDragHandler.OnEditFrameListener,
        EditPIPHandler.OnPIPHandlerListener, ILoading, DataGroupView.OnThumbNailListener {

    /**
     * Intent key of the draft id; onClickCover reads it again to open the cover screen on the same
     * draft.
     */
    private static final String SHORT_ID = "intent_extra_short_id";
    private VirtualVideoView mPlayer;
    /**
     * One VirtualVideo for the whole screen: onRefresh resets and refills it, while export fills
     * its own.
     */
    private final VirtualVideo mVideo = new VirtualVideo();
    /**
     * The main track, one scene per clip; the same list object is handed to the thumbnail track
     * and the handlers, so it is cleared and refilled rather than replaced.
     */
    private final ArrayList<Scene> mSceneList = new ArrayList<>();
    /**
     * Listeners told of every playhead move, in ms; panels and the thumbnail track register here.
     */
    private final List<PreviewPositionListener> mPositionListeners = new ArrayList<>();
    private EditDataHandler mData;
    private EditUndoHandler mUndo;
    private EditMenuFragment mMenu;
    /**
     * The panel fragment now shown, or null; while it is null, undo is allowed and the menu counts
     * as shown.
     */
    private Fragment mPanel;
    private ImageView mBtnPlay;
    private TextView mTvTime;
    private TextView mTvTotal;
    private PreviewFrameLayout mPreview;
    /**
     * Playhead time in ms at which onPreview's playback stops; -1 while no preview runs.
     */
    private int mPreviewEnd = -1;
    // The whole track's factor (mute or the original sound's volume) last put on every clip.
    private int mOriginalFactor;
    private EditDragHandler mDrag;
    private EditPIPHandler mPip;
    private EditTextHandler mText;
    private DoodleView mDoodle;
    private ThumbHorizontalScrollView mScroll;
    private DataGroupView mGroup;
    private ThumbNailLineGroup mThumb;
    private MediaCoverInfo mCover;
    private LinearLayout mMenuMain;
    /**
     * The scene last seen at the playhead; when it changes, the menu is told to switch scenes.
     */
    private Scene mScene;
    /**
     * Request codes of the pickers and screens this activity starts; onActivityResult dispatches
     * on them.
     */
    private static final int REQUEST_ALBUM = 601, REQUEST_PIP = 602, REQUEST_CROP = 603, REQUEST_REPLACE = 604, REQUEST_COVER = 615;

    /**
     * Opens a draft for editing; the opener hears of the export through its request code.
     */
    public static void newInstance(Context context, int shortId, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, EditActivity.class).putExtra(SHORT_ID, shortId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // A missing draft id reads as -1. With no draft for the id, the screen closes before any
        // view is set up, which is why onDestroy checks its fields for null.
        ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(getIntent().getIntExtra(SHORT_ID, -1));
        if (draft == null) {
            finish();
            return;
        }
        mPreview = $(R.id.pfl_video);
        mPlayer = $(R.id.vvp_video);
        mBtnPlay = $(R.id.btn_play);
        mTvTime = $(R.id.tv_current_time);
        mTvTotal = $(R.id.tv_total_time);
        mScroll = $(R.id.hsv_timeline);
        // A finger on the timeline pauses playback, and while paused, scrolling seeks, so the
        // timeline scrubs the preview; while playing, onPosition moves the scroll instead.
        mScroll.setScrollViewListener((x, finger, ended) -> {
            if (finger) {
                onVideoPause();
            }
            if (!isPlaying()) {
                onSeekTo(mScroll.getProgress(), false);
            }
        });
        mGroup = $(R.id.data_group);
        mGroup.setListener(this);
        mThumb = $(R.id.thumbnail);
        mThumb.setListener(new ThumbNailListener());
        // A draft without cover info gets an empty one, so the thumbnail track's getCover always
        // has an object.
        mCover = draft.getCoverInfo() != null ? draft.getCoverInfo() : new MediaCoverInfo();
        // The undo handler drives the revoke and restore buttons and calls this screen back for
        // each step.
        mUndo = new EditUndoHandler(this, $(R.id.btn_revoke), $(R.id.btn_reduction), this);
        mData = new EditDataHandler(this, mUndo, null);
        mData.setListener(this);
        // Loading the draft's edit data must come before originalFactor, which reads it.
        mData.setShortVideoInfo(draft);
        // Remembered so that onOriginalMixFactor can tell a change of the whole track's factor
        // from other refreshes.
        mOriginalFactor = originalFactor();
        mSceneList.addAll(draft.getSceneList());
        mBtnPlay.setOnClickListener(v -> {
            if (isPlaying()) {
                onVideoPause();
            } else {
                onVideoStart();
            }
        });
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        $(R.id.btnExport).setOnClickListener(v -> onExport());
        // The helper is given the clip count and the index of the clip at the playhead.
        $(R.id.addMedia).setOnClickListener(v -> new EditActivityHelper().addMedia(this, SdkEntry.getSdkService().getUIConfig(), getSceneNum(), getCurrentIndex()));
        mPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // The total time is shown again once the player is ready.
                mTvTotal.setText(getTime(getDuration()));
            }

            @Override
            public void onGetCurrentPosition(float position) {
                // The player reports seconds; the rest of the screen works in milliseconds.
                onPosition(Utils.s2ms(position));
            }

            @Override
            public void onPlayerCompletion() {
                // At the end the play button goes back to its play icon.
                onVideoPause();
            }
        });
        // Builds the first preview before the menu exists; onPosition's null check on mMenu covers
        // this call.
        onRefresh(false);
        // The caption frame and the picture-in-picture frame share the guide-line view dbl_view.
        mDrag = new EditDragHandler(this, $(R.id.ll_input), false);
        mDrag.setDragView($(R.id.drag_word), $(R.id.dbl_view));
        mDrag.setFrameListener(this);
        mPip = new EditPIPHandler(this, false, this);
        mPip.setDrag($(R.id.drag_pip), $(R.id.dbl_view), $(R.id.iv_locking));
        mPip.setListener(this);
        mText = new EditTextHandler(this, this);
        mText.setListener(new EditTextHandler.OnTextListener() {
            @Override
            public void onSuccess(ArrayList<WordInfo> list, ArrayList<WordInfoExt> newList, boolean isClear) {
                // The undo step is saved before the list changes, so undo brings back the captions
                // as they were.
                mData.onSaveStep(getString(R.string.edit_menu_batch_edit), 3002);
                if (isClear) {
                    // When clearing was asked for, the captions recognised earlier are removed
                    // before the new ones are added, so a second recognition does not duplicate
                    // them.
                    mData.getWordNewList().removeAll(mData.getExtractWordNewList());
                }
                mData.getWordNewList().addAll(newList);
                onRefresh(false);
            }

            @Override
            public void onHideAI(int type) {
            }
        });
        // The analyzer is set up before any menu button can ask it for person segmentation.
        AnalyzerManager.getInstance().init(this);
        mMenu = new EditMenuFragment();
        mMenu.setListener(this);
        // commitNow adds the menu synchronously, so its view exists for onClickMenu just below and
        // for onStart's walk over its buttons.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_fragment, mMenu).commitNow();
        mData.setEditMode(1);
        // The screen opens on the clip row, in edit mode 1.
        mMenu.onClickMenu(EditMenuFragment.MENU_EDIT);
        mMenuMain = $(R.id.ll_menu_main);
        // The first level: {row, its name, the edit mode its data is edited in (as onClickModeLevel2 maps them)}
        int[][] rows = {{EditMenuFragment.MENU_EDIT, R.string.edit_menu_edit_level_2, 1}, {EditMenuFragment.MENU_AUDIO, R.string.edit_menu_audio, 4},
                {EditMenuFragment.MENU_TEXT, R.string.edit_menu_text, 3}, {EditMenuFragment.MENU_PIP, R.string.edit_menu_pip, 5},
                {EditMenuFragment.MENU_EFFECT, R.string.edit_menu_effect, 6}, {EditMenuFragment.MENU_FILTER, R.string.edit_menu_filter, 7},
                {EditMenuFragment.MENU_BACKGROUND, R.string.edit_menu_background, 0}, {EditMenuFragment.MENU_PROPORTION, R.string.edit_menu_proportion, 0},
                {EditMenuFragment.MENU_WATERMARK, R.string.edit_menu_watermark, 9}, {EditMenuFragment.MENU_DOODLE, R.string.edit_menu_doodle, 12},
                {EditMenuFragment.MENU_PARTICLE, R.string.edit_menu_particle, 16}};
        // Example: tapping the audio row sets edit mode 4, restarts the data track in that mode,
        // hides the first level and opens the menu's audio row. Each click listener captures its
        // own row array.
        for (int[] row : rows) {
            TextView button = new TextView(this);
            button.setText(row[1]);
            button.setTextColor(Color.WHITE);
            button.setPadding(CoreUtils.dip2px(this, 8), CoreUtils.dip2px(this, 10), CoreUtils.dip2px(this, 8), CoreUtils.dip2px(this, 10));
            button.setOnClickListener(v -> {
                mData.setEditMode(row[2]);
                mGroup.start(mData, null);
                showMenu(false);
                mMenu.onClickMenu(row[0]);
            });
            mMenuMain.addView(button);
        }
    }

    /**
     * The first level, or the menu's row it opened; an item left in the drag frame is saved and the
     * frame closed, as the user leaves the row.
     */
    private void showMenu(boolean main) {
        // Saving first writes back whatever the caption frame held before the row changes.
        mDrag.onSave();
        mPip.hideDragView();
        // The guide lines are the caption frame's too.
        $(R.id.dbl_view).setVisibility(View.VISIBLE);
        // The first level and the menu row share one space: one is shown and the other is gone.
        mMenuMain.setVisibility(main ? View.VISIBLE : View.GONE);
        $(R.id.menu_fragment).setVisibility(main ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mMenu != null) {
            // Runs on every start; views that already got a listener are skipped, so nothing is
            // wired twice.
            onMenuButtons(mMenu.getView());
        }
    }

    /**
     * The menu's buttons hand their ids to the menu, which calls this screen back.
     */
    private void onMenuButtons(View view) {
        // Walks the menu's view tree depth-first without entering EditMenuView, whose buttons are
        // left as they are.
        if (view instanceof ViewGroup && !(view instanceof com.pelvovik.ui.EditMenuView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                onMenuButtons(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getId() != View.NO_ID && !view.hasOnClickListeners()) {
            // Each view with an id and no listener of its own hands that id to the menu, which
            // calls back one of this class's OnEditMenuListener methods.
            view.setOnClickListener(v -> mMenu.onMenu(v.getId()));
        }
    }

    /**
     * Receives every playhead time in ms: from the player, from onSeekTo, and so from every
     * onRefresh.
     */
    private void onPosition(int position) {
        mTvTime.setText(getTime(position));
        // mMenu is still null during onCreate's first refresh.
        if (mMenu != null && getCurrentScene() != mScene) {
            mScene = getCurrentScene();
            mMenu.switchScene();
        }
        // Only while playing does the playhead move the timeline; while paused the timeline moves
        // the playhead, and doing both at once would feed back.
        if (isPlaying()) {
            mScroll.setProgress(position);
        }
        // Example: onPreview with 2000 and 5000 seeks to 2000 and plays; the first report at or
        // past 5000 clears the end and pauses.
        if (mPreviewEnd >= 0 && position >= mPreviewEnd) {
            mPreviewEnd = -1;
            onVideoPause();
        }
        // A copy is iterated so that a listener may unregister itself during its call.
        for (PreviewPositionListener listener : new ArrayList<>(mPositionListeners)) {
            listener.onGetPosition(position);
        }
    }

    private void onExport() {
        onVideoPause();
        // The saved aspect ratio, else the player's own; Math.max keeps a zero-height player from
        // dividing by zero. Example: a 1080×1920 player with no saved aspect gives 0.5625.
        float asp = mData.getAsp() != 0 ? mData.getAsp() : mPlayer.getWidth() * 1f / Math.max(1, mPlayer.getHeight());
        VideoConfig config = new ExportInfo().getVideoConfig(asp, Color.BLACK);
        // ExportHandler fills its own VirtualVideo through addData, from the same scenes and edit
        // data as the preview.
        new ExportHandler(this, new ExportHandler.GyExportStatueCallBack() {
            @Override
            public void onSuccess(String path) {
                // The opener gets the exported file's path and the screen closes.
                setResult(RESULT_OK, new Intent().putExtra("edit_result", path));
                finish();
            }

            @Override
            public void gyLoading(int progress, int max) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void addData(VirtualVideo video) {
                for (Scene scene : mSceneList) {
                    video.addScene(scene);
                }
                // Here the last argument is true, where onRefresh passes false for the preview.
                DataManager.loadPreview(video, mData, 0, true);
            }
        }).onExport(false, config, false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and empty answers change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The clip index is taken now, before any rebuild can move the playhead.
        int index = getCurrentIndex();
        // Null when the answer came from a screen that does not fill the album list.
        ArrayList<String> paths = data.getStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT);
        try {
            if (requestCode == REQUEST_ALBUM) {
                if (paths == null) {
                    // The system's picker (UIConfiguration.useCustomAlbum) answers with documents,
                    // kept readable and added by their addresses.
                    paths = new ArrayList<>();
                    SAFResult result = new SAFContract().parseResult(resultCode, data);
                    for (Uri uri : result.getUriList()) {
                        // The mask 3 keeps only the read and write grant bits, the flags
                        // takePersistableUriPermission accepts, so access outlasts a restart.
                        getContentResolver().takePersistableUriPermission(uri, result.getFlags() & 3);
                        paths.add(uri.toString());
                    }
                }
                // Each path becomes its own clip at the end of the track, each through addMedia
                // with its own undo step.
                for (String path : paths) {
                    addMedia(path);
                }
            } else if (requestCode == REQUEST_PIP) {
                MediaObject media = new MediaObject(this, paths.get(0));
                media.setShowRectF(PipHelper.getDefaultShowRectF(getContainer(), media));
                // The media lasts from the playhead for its own duration, in seconds. Example: a 6
                // s file picked at 4000 ms spans 4.0 to 10.0 s.
                media.setTimelineRange(Utils.ms2s(getCurrentPosition()), Utils.ms2s(getCurrentPosition()) + media.getDuration());
                CollageInfo pip = new CollageInfo(media, null, null);
                // The step is saved before addCollage, so undo removes the new picture-in-picture.
                mData.onSaveStep(getString(R.string.edit_menu_pip), 5);
                mData.setEditMode(5);
                mData.addCollage(pip, false);
                // The drag frame opens on the new picture-in-picture so it can be placed at once.
                mPip.dragPIPMedia(pip.getId());
            } else if (requestCode == REQUEST_REPLACE) {
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(paths.get(0));
                // Only the first picked file is used; it replaces the clip at the index taken
                // above.
                onClip(R.string.vemultitrack_add_material, () -> mSceneList.set(index, scene));
            } else if (requestCode == REQUEST_CROP) {
                // The scene the crop screen returns replaces the one that was sent there.
                onClip(R.string.edit_menu_edit_level_2, () -> mSceneList.set(index, data.getParcelableExtra(CropRotateMirrorActivity.INTENT_EXTRA_SCENE)));
            } else if (requestCode == LocalVideoMusicFragment.REQUEST_IMPORT_TRIM) {
                MediaObject media = data.getParcelableExtra(TrimMediaActivity.INTENT_EXTRA_MEDIA);
                // The trimmed media's times come in seconds and are turned into ms for the music.
                onMusic(new AudioMusicInfo(media.getMediaPath(), new File(media.getMediaPath()).getName(),
                        Utils.s2ms(media.getTrimStart()), Utils.s2ms(media.getTrimEnd()), Utils.s2ms(media.getIntrinsicDuration())));
            } else if (requestCode == REQUEST_COVER) {
                MediaCoverInfo cover = data.getParcelableExtra("extra_cover");
                // The cover screen's path and time go into the edit data; mCover keeps the rest
                // for the thumbnail track.
                mData.setCoverGy(cover.getCoverPath(), cover.getCoverTime());
                mCover = cover;
            }
        } catch (InvalidArgumentException e) {
            // MediaObject refuses a file it cannot read with InvalidArgumentException; its message
            // is shown and the track stays as it was.
            onToast(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // An open edit panel handles back itself, and the screen stays.
        if (mPanel instanceof com.pelvovik.fragment.edit.BaseFragment) {
            ((com.pelvovik.fragment.edit.BaseFragment) mPanel).onBackPressed();
            return;
        }
        // Leaving by back saves the draft and closes without a result, so the opener sees
        // RESULT_CANCELED.
        mData.onSaveDraft(0);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because onCreate may finish before the player and the thumbnail track exist.
        if (mPlayer != null) {
            mPlayer.cleanUp();
        }
        if (mThumb != null) {
            mThumb.recycler();
        }
        mVideo.release();
    }

    // The edit data and the undo list (EditDataHandler, EditUndoHandler)

    @Override
    public void setAsp(float asp) {
        // The aspect ratio is stored in the edit data and applied by the rebuild.
        mData.setAsp(asp);
        onRefresh(false);
    }

    @Override
    public List<Scene> getSceneList() {
        return mSceneList;
    }

    @Override
    public void setSceneList(ArrayList<Scene> data) {
        // The list is refilled in place, so every holder of mSceneList sees the undo's scenes.
        mSceneList.clear();
        mSceneList.addAll(data);
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVideo;
    }

    @Override
    public VirtualVideoView getEditor() {
        return mPlayer;
    }

    @Override
    public boolean isMenuShow() {
        // true while no panel is open.
        return mPanel == null;
    }

    /**
     * Builds the scenes and the edit's data into the player again.
     */
    @Override
    public void onRefresh(boolean isTab) {
        // Playback is paused and its position kept, so the preview comes back at the same time
        // after the rebuild.
        onVideoPause();
        int position = getCurrentPosition();
        // Both the view and the video are cleared before anything is added, so no scene or data is
        // added twice.
        mPlayer.reset();
        mVideo.reset();
        // An aspect of 0 means none was chosen, and the preview then keeps the layout's own.
        if (mData.getAsp() != 0) {
            mPreview.setAspectRatio(mData.getAsp());
            mPlayer.setPreviewAspectRatio(mData.getAsp());
        }
        for (Scene scene : mSceneList) {
            mVideo.addScene(scene);
        }
        // The draft's edit data is loaded onto the scenes just added.
        DataManager.loadPreview(mVideo, mData, 0, false);
        try {
            // When building fails, the SDK's message is shown and the rest of the refresh still
            // runs.
            mVideo.build(mPlayer);
        } catch (InvalidStateException e) {
            onToast(e.getMessage());
        }
        mTvTotal.setText(getTime(getDuration()));
        mScroll.setDuration(getDuration());
        // The timeline is one thumbnail width long for every ITEM_TIME seconds of video.
        mScroll.setLineWidth((int) (getDuration() / 1000f / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH));
        // The data track and the clip track are rebuilt from the new data as well.
        mGroup.start(mData, null);
        mThumb.setSceneList(mSceneList);
        mThumb.setMute(mData.isMute());
        // onSeekTo clamps to the new duration, so a position past a shortened end lands on the
        // end.
        onSeekTo(position, false);
    }

    @Override
    public void onFreshCover() {
    }

    @Override
    public void onChange(boolean add) {
        // Any data added or removed rebuilds the preview.
        onRefresh(false);
    }

    @Override
    public void onSelectData(int index) {
        // Seeking to where the playhead already is redraws the frame with the new pick.
        onSeekTo(getCurrentPosition(), false);
    }

    @Override
    public void updateDate(TimeDataInfo info, int currentPos) {
        onSeekTo(currentPos, false);
    }

    @Override
    public void onSeekTo(int time, boolean seekTip) {
        // The player gets the time clamped to the range from 0 to the duration, in seconds, while
        // the text and the listeners get the time as asked. Example: 15000 ms on a 12000 ms video
        // seeks the player to 12 s.
        mPlayer.seekTo(Utils.ms2s(Math.max(0, Math.min(time, getDuration()))));
        onPosition(time);
    }

    @Override
    public FrameLayout getContainer() {
        // The preview container that holds the drag frames, the doodle and the picture-in-picture.
        return $(R.id.linear_container);
    }

    @Override
    public void onUndoReduction(int index, boolean select) {
        onRefresh(false);
    }

    @Override
    public int getCurrentTime() {
        return getCurrentPosition();
    }

    @Override
    public void pipInvalidate() {
        mPlayer.refresh();
    }

    @Override
    public boolean isCanUndo() {
        // Undo and redo are allowed only while no panel is open.
        return mPanel == null;
    }

    /**
     * Puts the edit's data of the step's kind back as the step kept it; the data as it was
     * becomes the step that redo (or undo) puts back.
     */
    @Override
    public UndoInfo onUndoReduction(boolean isUndo, UndoInfo info, boolean popup) {
        // The drag frame is closed first: what it edits is written back, and may leave with the step.
        mDrag.onSave();
        // The current data of the step's kind is captured before it is overwritten; once returned,
        // it becomes the opposite step.
        UndoInfo now = getUndoReduction(info);
        mData.setStepData(info.getMode(), info.getList());
        onRefresh(false);
        // The draft is saved for the step's kind, so the undone state survives leaving the screen.
        mData.onSaveDraft(info.getMode());
        return now;
    }

    @Override
    public UndoInfo getUndoReduction(UndoInfo info) {
        // Builds a step of the same kind and name from the data as it is now.
        return new UndoInfo(info.getMode(), info.getName(), mData.getStepData(info.getMode()));
    }

    // What the panels and handlers ask of the screen (VideoHandlerListener)

    @Override
    public int getCurrentPosition() {
        // The player reports seconds; callers of this listener use ms.
        return Utils.s2ms(mPlayer.getCurrentPosition());
    }

    @Override
    public int getDuration() {
        return Utils.s2ms(mVideo.getDuration());
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mData;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void onVideoPause() {
        mPlayer.pause();
        mBtnPlay.setImageResource(R.drawable.btn_edit_play);
    }

    @Override
    public void onVideoStart() {
        mPlayer.start();
        mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
    }

    @Override
    public void addMedia(String path) {
        try {
            // Each file becomes a one-media scene appended at the end of the track.
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(new MediaObject(this, path));
            // MediaObject is made before the step is saved, so a refused file leaves no step; the
            // step comes before the list changes, so undo removes the clip.
            mData.onSaveStep(getString(R.string.vemultitrack_add_material), 1);
            mSceneList.add(scene);
            onRefresh(false);
        } catch (InvalidArgumentException e) {
            onToast(e.getMessage());
        }
    }

    @Override
    public void freshDataGroup() {
        onRefresh(false);
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return mData.getCollageList();
    }

    @Override
    public int getCurrentIndex() {
        int position = getCurrentPosition();
        // Clip ends are summed until one lies past the playhead. Example: clips of 3, 5 and 2 s
        // with the playhead at 4000 ms: 3000 is not past it but 8000 is, so index 1.
        for (int i = 0, start = 0; i < mSceneList.size(); i++) {
            start += Utils.s2ms(mSceneList.get(i).getDuration());
            if (position < start) {
                return i;
            }
        }
        // At or past the end the last clip is chosen; with no clips this is -1, which
        // getCurrentScene avoids.
        return mSceneList.size() - 1;
    }

    @Override
    public Scene getCurrentScene() {
        return mSceneList.isEmpty() ? null : mSceneList.get(getCurrentIndex());
    }

    @Override
    public int[] getIndexTime() {
        // Start and end of the clip at the playhead, in ms; with the clips above and index 1, that
        // is 3000 and 8000.
        int start = getIndexStart(getCurrentIndex());
        return new int[]{start, start + Utils.s2ms(getCurrentScene().getDuration())};
    }

    /** Where the clip of this index starts on the timeline, in ms. */
    private int getIndexStart(int index) {
        int start = 0;
        // Example: with clips of 3 and 5 s before it, index 2 starts at 8000.
        for (int i = 0; i < index; i++) {
            start += Utils.s2ms(mSceneList.get(i).getDuration());
        }
        return start;
    }

    @Override
    public int getSceneNum() {
        return mSceneList.size();
    }

    @Override
    public boolean isBind() {
        return false;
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
    public void onChangeEffectFilter() {
        onRefresh(false);
    }

    @Override
    public void onEditSelectData(int level) {
        onRefresh(false);
    }

    @Override
    public void onEffect(EffectInfo info, String path, int type) {
        mData.addEffect(info, true);
        onRefresh(false);
    }

    @Override
    public boolean onFreeze(EffectInfo info, String result, boolean isAll) {
        return false;
    }

    @Override
    public void onHideFragment() {
        if (mPanel != null) {
            // commitNow removes the panel at once, so a panel shown next never overlaps it.
            getSupportFragmentManager().beginTransaction().remove(mPanel).commitNow();
            mPanel = null;
        }
        // The panel area is hidden even when no panel was open.
        $(R.id.sv_menu_fragment).setVisibility(View.GONE);
    }

    /** The whole track's factor: 0 while muted, else the original sound's volume. */
    private int originalFactor() {
        return mData.isMute() ? 0 : mData.getFactor();
    }

    @Override
    public void onOriginalMixFactor() {
        // Only a change of the whole track's factor goes onto every clip; a clip's own volume stays.
        if (mOriginalFactor != originalFactor()) {
            mOriginalFactor = originalFactor();
            for (Scene scene : mSceneList) {
                for (MediaObject media : scene.getAllMedia()) {
                    // Example: with the factor at 100, muting sets every media's mix factor to 0
                    // and unmuting sets it back to 100; a later refresh with no change leaves
                    // per-clip volumes alone.
                    media.setMixFactor(mOriginalFactor);
                }
            }
        }
        onRefresh(false);
    }

    /**
     * Plays from one time to another (the times after the first, unused, argument).
     */
    @Override
    public void onPreview(int index, int start, int end) {
        onSeekTo(start, false);
        // Set after the seek, so the seek's own report of the start time is not checked against
        // the new end.
        mPreviewEnd = end;
        onVideoStart();
    }

    @Override
    public void onSpeed(boolean isAll, int[] time) {
        onRefresh(false);
    }

    /**
     * A panel is done: it closes and the draft keeps the change.
     */
    @Override
    public void onSure(boolean createPresets) {
        // The panel closes first, then the preview is rebuilt, then the draft is saved for the
        // current edit mode.
        onHideFragment();
        onRefresh(false);
        mData.onSaveDraft(mData.getEditMode());
    }

    @Override
    public void onTransition(ArrayList<Transition> fileList) {
        onRefresh(false);
    }

    @Override
    public void registerPositionListener(PreviewPositionListener listener) {
        mPositionListeners.add(listener);
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener listener) {
        mPositionListeners.remove(listener);
    }

    @Override
    public void updateName(int position, String name) {
    }
    // The menu's buttons (OnEditMenuListener): each opens its panel or makes its change

    private void showPanel(Fragment panel) {
        // Pauses and closes any open panel first, so at most one panel is shown.
        onVideoPause();
        onHideFragment();
        mPanel = panel;
        // commitNow makes the panel's view exist on return; showVolume and onAudioDilute rely on
        // that.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_menu_fragment, panel).commitNow();
        $(R.id.sv_menu_fragment).setVisibility(View.VISIBLE);
    }

    /**
     * The clip edited: the picked picture-in-picture, else the main track's clip at the playhead.
     */
    private MediaObject getCurrentMedia() {
        CollageInfo pip = getCurrentCollage();
        // Only the first media of the clip's scene is used; with no clips getCurrentScene is null.
        return pip != null ? pip.getMediaObject() : getCurrentScene().getAllMedia().get(0);
    }

    /**
     * The sound picked on the data track, else null.
     */
    private TimeDataInfo getPickedSound() {
        TimeDataInfo picked = mGroup.getCurrentData();
        // A picked block of any other kind gives null.
        return picked != null && picked.getData() instanceof SoundInfo ? picked : null;
    }

    /**
     * The picked sound: the one picked on the data track, else the music at the playhead while the
     * music is edited.
     */
    private SoundInfo getCurrentSound() {
        TimeDataInfo picked = getPickedSound();
        if (picked != null) {
            return (SoundInfo) picked.getData();
        }
        for (SoundInfo info : mData.getMusicList()) {
            // Music at the playhead counts only in edit modes 32 to 34. Example: in mode 33, music
            // from 2000 to 6000 ms is returned with the playhead at 3000, but not at 6000.
            if (mData.getEditMode() >= 32 && mData.getEditMode() <= 34 && info.getStart() <= getCurrentPosition() && getCurrentPosition() < info.getEnd()) {
                return info;
            }
        }
        return null;
    }

    @Override
    public CollageInfo getCurrentCollage() {
        for (CollageInfo info : mData.getCollageList()) {
            // Only in edit mode 5; when several pictures-in-picture overlap the playhead, the
            // first in the list wins.
            if (mData.getEditMode() == 5 && info.getStart() <= getCurrentPosition() && getCurrentPosition() < info.getEnd()) {
                return info;
            }
        }
        return null;
    }

    @Override
    public boolean isMorph() {
        return false;
    }

    @Override
    public void onAdjust() {
        ToningFragment panel = ToningFragment.newInstance(false);
        // Only a picture-in-picture at the playhead is handed to the panel.
        if (getCurrentCollage() != null) {
            panel.setPIP(getCurrentMedia());
        }
        showPanel(panel);
    }

    @Override
    public void onNewAdjust() {
        onAdjust();
    }

    @Override
    public void onFilter() {
        // Not opened from a filter panel: in edit mode 7 the toning panel makes its own filter segment.
        if (mData.getEditMode() == 7) {
            mData.onSaveStep(getString(R.string.edit_menu_filter), 7);
        }
        // The filter row opens the toning panel too, on the picture-in-picture at the playhead
        // when there is one.
        ToningFragment panel = ToningFragment.newInstance(false);
        if (getCurrentCollage() != null) {
            panel.setPIP(getCurrentMedia());
        }
        showPanel(panel);
    }

    @Override
    public void onNewFilter() {
        onFilter();
    }

    @Override
    public void onAlpha() {
        AlphaFragment panel = AlphaFragment.newInstance();
        if (getCurrentCollage() != null) {
            panel.setPip(getCurrentCollage());
        }
        showPanel(panel);
    }

    @Override
    public void onBeauty(boolean skin) {
        BeautyFragment panel = BeautyFragment.newInstance();
        if (getCurrentCollage() != null) {
            panel.setPIPObject(getCurrentCollage());
        }
        showPanel(panel);
    }

    @Override
    public void onCutout() {
        CutoutFragment panel = CutoutFragment.newInstance();
        panel.setObject(getCurrentMedia());
        showPanel(panel);
    }

    @Override
    public void onNewDoodle() {
        // The doodle view is made once and stays in the container; later doodle panels reuse it.
        if (mDoodle == null) {
            getContainer().addView(mDoodle = new DoodleView(this));
        }
        DoodleFragment panel = DoodleFragment.newInstance();
        panel.setDoodleView(mDoodle);
        showPanel(panel);
    }

    @Override
    public void onEqualizer() {
        EqualizerFragment panel = EqualizerFragment.newInstance();
        if (getCurrentCollage() != null) {
            // A picture-in-picture at the playhead takes precedence over a sound; with neither,
            // the panel gets no target.
            panel.setCollageInfo(getCurrentCollage());
        } else if (getCurrentSound() != null) {
            panel.setSoundInfo(getCurrentSound());
        }
        showPanel(panel);
    }

    @Override
    public void onKadian() {
        // Pressed again while its own panel is open, the button only rebuilds the preview.
        if (mPanel instanceof KadianFragment) {
            onRefresh(false);
            return;
        }
        KadianFragment panel = KadianFragment.newInstance();
        // The sound picked on the data track, else the first item of type 32 in the edit data;
        // with neither, no panel opens.
        TimeDataInfo picked = getPickedSound();
        if (picked != null) {
            panel.setTimeDataInfo(picked);
            showPanel(panel);
            return;
        }
        for (TimeDataInfo info : mData.getAllTimeDataInfo()) {
            if (info.getType() == 32) {
                panel.setTimeDataInfo(info);
                showPanel(panel);
                return;
            }
        }
    }

    @Override
    public void onLevel() {
        LevelFragment panel = LevelFragment.newInstance();
        if (getCurrentCollage() != null) {
            panel.setCollageInfo(getCurrentCollage());
        }
        showPanel(panel);
    }

    @Override
    public void onMixedMode() {
        MixedModeFragment panel = MixedModeFragment.newInstance();
        // The blend mode is set on the picture-in-picture at the playhead, else on the clip's
        // media.
        panel.setMediaObject(getCurrentMedia());
        showPanel(panel);
    }

    @Override
    public void onNoise() {
        NoiseFragment panel = NoiseFragment.newInstance();
        // As in onEqualizer: the picture-in-picture first, then the sound.
        if (getCurrentCollage() != null) {
            panel.setCollageInfo(getCurrentCollage());
        } else if (getCurrentSound() != null) {
            panel.setSoundInfo(getCurrentSound());
        }
        showPanel(panel);
    }

    @Override
    public void onPictureDuration() {
        PictureDurationFragment panel = PictureDurationFragment.newInstance();
        if (getCurrentCollage() != null) {
            panel.setCollageInfo(getCurrentCollage());
        }
        showPanel(panel);
    }

    @Override
    public void onProportion(float proportion) {
        // Saved as a step of kind 1 before the aspect changes.
        mData.onSaveStep(getString(R.string.edit_menu_proportion), 1);
        setAsp(proportion);
    }

    @Override
    public void onRole() {
        showPanel(RoleFragment.newInstance());
    }

    @Override
    public void onSpeedConventional() {
        SpeedFragment panel = SpeedFragment.newInstance();
        // Same precedence: the picture-in-picture, then the current sound, else no target.
        if (getCurrentCollage() != null) {
            panel.setPIPObject(getCurrentCollage());
        } else if (getCurrentSound() != null) {
            panel.setSound(getCurrentSound());
        }
        showPanel(panel);
    }

    @Override
    public void onVoiceChanger() {
        VoiceChangerFragment panel = VoiceChangerFragment.newInstance();
        if (getCurrentCollage() != null) {
            panel.setCollageInfo(getCurrentCollage());
        } else if (getCurrentSound() != null) {
            panel.setMusic(getCurrentSound());
        }
        showPanel(panel);
    }

    @Override
    public void onVolume() {
        // Editing audio (mode 4) opens the panel on the original sound; any other mode opens it on
        // the clip at the playhead.
        showVolume(mData.getEditMode() == 4 ? 4 : 1);
    }

    /**
     * The volume panel for the picked picture-in-picture, the picked sound, else in this mode (1 the
     * clip at the playhead, 4 the original sound).
     */
    private VolumeFragment showVolume(int mode) {
        VolumeFragment panel = VolumeFragment.newInstance();
        showPanel(panel);
        if (getCurrentCollage() != null) {
            panel.setMode(5, getCurrentCollage());
        } else if (getCurrentSound() != null) {
            panel.setMode(4, getCurrentSound());
        } else {
            // The cast selects setMode's SoundInfo overload for a null target.
            panel.setMode(mode, (SoundInfo) null);
        }
        // Returned so onAudioDilute can reach the shown panel's views.
        return panel;
    }

    @Override
    public void onWatermark() {
        WatermarkAddFragment panel = WatermarkAddFragment.newInstance();
        panel.setWatermarkListener(new WatermarkAddFragment.OnWatermarkListener() {
            @Override
            public void onAddWatermark() {
            }

            @Override
            public void onAdd() {
            }

            @Override
            public void onDelete() {
            }

            @Override
            public void onBack() {
                // Only back is handled, by closing the panel.
                onHideFragment();
            }
        });
        showPanel(panel);
    }

    @Override
    public void onWatermarkPosition() {
        // Position, replace and delete all open the same watermark panel.
        onWatermark();
    }

    @Override
    public void onWatermarkReplace() {
        onWatermark();
    }

    @Override
    public void onDeleteWatermark() {
        onWatermark();
    }

    @Override
    public void onCanvasStyle() {
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        // The panel gets the catalogue's type and background addresses from the SDK's UI
        // configuration.
        showPanel(BooksStyleFragment.newInstance(config.mResTypeUrl, config.backgroundUrl));
    }

    /**
     * The caption panel (with the drag frame over the preview) on the caption at the playhead, or
     * on a new one; menu picks its page.
     */
    private void onText(StickerAndSubtitleFragment.MenuType menu) {
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        SubtitleNewFragment panel = SubtitleNewFragment.newInstance(config.mResTypeUrl, config.subUrl, config.fontUrl, config.mMinVerSub, false);
        // The panel's text input is placed in the menu area.
        panel.setLlText($(R.id.ll_menu_fragment), null);
        panel.setDragHandler(mDrag);
        // 3002 is the caption mode that the recognition step in onCreate also uses.
        mData.setEditMode(3002);
        // Every caption spanning the playhead is handed to the panel in turn, so the last one in
        // the list wins; with none, the panel starts a new caption.
        for (WordInfoExt info : mData.getWordNewList()) {
            if (info.getStart() <= getCurrentPosition() && getCurrentPosition() < info.getEnd()) {
                panel.setCurrentInfo(info, menu, false);
            }
        }
        showPanel(panel);
    }

    @Override
    public void onNewText() {
        onText(StickerAndSubtitleFragment.MenuType.KEYBOARD);
    }

    @Override
    public void onText() {
        onNewText();
    }

    @Override
    public void onTextStyle() {
        onText(StickerAndSubtitleFragment.MenuType.STYLE);
    }

    @Override
    public void onTextAnim(boolean show) {
        onText(StickerAndSubtitleFragment.MenuType.ANIM);
    }

    @Override
    public void onTextFlower() {
        onText(StickerAndSubtitleFragment.MenuType.FLOWER);
    }

    @Override
    public void onTextAlign() {
        onText(StickerAndSubtitleFragment.MenuType.POSITION);
    }

    @Override
    public void onTextColor() {
        // Colour opens the style page, as onTextStyle does.
        onText(StickerAndSubtitleFragment.MenuType.STYLE);
    }

    @Override
    public void onBatchEdit() {
        SubtitleBacthEditFragment panel = SubtitleBacthEditFragment.newInstance();
        // The batch panel gets the same drag handler as the caption panel.
        panel.setDragHandler(mDrag);
        showPanel(panel);
    }

    @Override
    public void onTextToSpeech() {
        showPanel(TextToSpeechFragment.newInstance());
    }

    @Override
    public void onTemplateTextToSpeech() {
        onTextToSpeech();
    }

    @Override
    public void onIdentifySubtitles() {
        // The dialog is told whether music exists; the recognised captions come back through
        // mText's listener in onCreate, which saves the step and rebuilds.
        new IdentifyDialog.Builder(this).setHasAudio(mData.isPresenceMusic()).setListener(new IdentifyDialog.OnClickListener() {
            @Override
            public void onSure(int type, boolean isClear) {
                // Recognition runs over the clips, the pictures-in-picture and the music; isClear
                // tells the listener to drop the earlier recognised captions.
                mText.aiIdentifySubtitles(mSceneList, mData.getCollageList(), mData.getMusicList(), isClear);
            }

            @Override
            public void onCancel() {
            }
        }).create().show();
    }

    @Override
    public void onIdentifyLyrics() {
        // Lyrics come from the music alone, and the answer arrives through the same listener.
        mText.aiIdentifyLyrics(mData.getMusicList());
    }

    @Override
    public void onUnifiedSetting() {
        new UnifiedSettingDialog.Builder(this).setListener(new UnifiedSettingDialog.OnClickListener() {
            @Override
            public void onSure(int type) {
                onRefresh(false);
            }

            @Override
            public void onCancel() {
            }
        }).create().show();
    }

    @Override
    public void onNewPIP() {
        // The picked file comes back in onActivityResult under REQUEST_PIP.
        SelectMediaActivity.addCollage(this, REQUEST_PIP);
    }

    @Override
    public void onReplace() {
        // Any media type, one file; it replaces the clip at the playhead in onActivityResult.
        SelectMediaActivity.replaceMedia(this, SelectMediaActivity.TYPE_ALL, false, REQUEST_REPLACE);
    }

    @Override
    public void onCrop() {
        // The scene at the playhead goes to the crop screen without a title, and the edited scene
        // comes back under REQUEST_CROP.
        CropRotateMirrorActivity.onCropEdit(this, getCurrentScene(), false, REQUEST_CROP);
    }

    @Override
    public void onEdit() {
        onCrop();
    }

    @Override
    public void onSegmentReverse(SegmentReverseCallBack callBack) {
        MediaObject media = getCurrentMedia();
        // callBack receives the same media object whatever the helper reports.
        SegmentReverseHelper.reverse(media, this, this, ok -> callBack.onResult(media));
    }

    @Override
    public void onSegmentPerson() {
        AnalyzerManager.getInstance().keyingSegment(this, getCurrentMedia());
    }

    /**
     * A list of the catalogue's sounds of this type (its first category); the one picked is added
     * at the playhead.
     */
    private void onSounds(String type) {
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        // SortModel fetches the catalogue's categories of this type; only the first category's id
        // is passed to the panel, or an empty id when there is none.
        new SortModel(this, config.soundTypeUrl, config.soundUrl, type, new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                // The answer is asynchronous; a screen that is closing shows no panel.
                if (isFinishing()) {
                    return;
                }
                CloudSoundFragment panel = new CloudSoundFragment();
                panel.setSound(sorts.isEmpty() ? "" : sorts.get(0).getId(), config.soundUrl, type);
                panel.setListener(new OnSelectionListener() {
                    @Override
                    public void onSelection(AudioMusicInfo musicInfo) {
                        onMusic(musicInfo);
                    }

                    @Override
                    public void onCancel() {
                        onHideFragment();
                    }
                });
                showPanel(panel);
            }

            @Override
            public void onFailed(String msg) {
                // A failed category load shows the network hint and opens nothing.
                Utils.autoToastNormal(EditActivity.this, R.string.please_check_network);
            }
        }).getApiSort();
    }

    private void onMusic(AudioMusicInfo musicInfo) {
        // The helper reads the music back out of the intent and makes a SoundInfo that starts at
        // the playhead.
        SoundInfo info = new EditActivityHelper().toMusic(RESULT_OK, new Intent().putExtra("musicinfo.....", musicInfo), getCurrentPosition(), 0);
        // Step, add, rebuild and draft, in the same order as onClip, with the music kind 32.
        mData.onSaveStep(getString(R.string.edit_menu_music), 32);
        mData.addMusic(info, false);
        onRefresh(false);
        mData.onSaveDraft(32);
    }

    @Override
    public void onMusicMany() {
        // Music and sound effects differ only in the catalogue type asked for.
        onSounds("cloud_music");
    }

    @Override
    public void onSoundEffects() {
        onSounds("sound_effect");
    }

    @Override
    public void onExtractMusic() {
        // With no listener the picked video opens in the trim screen (REQUEST_IMPORT_TRIM).
        showPanel(new LocalVideoMusicFragment());
    }

    /**
     * One change of the clip at the playhead, kept as an undo step.
     */
    private void onClip(int name, Runnable change) {
        // The step is saved before the change so undo has the track as it was; the draft is saved
        // after the rebuild, with the clip kind 1.
        mData.onSaveStep(getString(name), 1);
        change.run();
        onRefresh(false);
        mData.onSaveDraft(1);
    }

    @Override
    public void onMute() {
        // Kind 60 for the step; onOriginalMixFactor then finds the factor changed and applies it
        // to every clip.
        mData.onSaveStep(getString(R.string.volume), 60);
        mData.setMute(!mData.isMute());
        onOriginalMixFactor();
    }

    @Override
    public void onMirrorH() {
        // Toggles only between horizontal and none, so a clip flipped vertically becomes
        // horizontal rather than both; the crop screen is the one that combines axes.
        onClip(R.string.edit_menu_edit_level_2, () -> getCurrentMedia().setFlipType(getCurrentMedia().getFlipType() == FlipType.FLIP_TYPE_HORIZONTAL ? FlipType.FLIP_TYPE_NONE : FlipType.FLIP_TYPE_HORIZONTAL));
    }

    @Override
    public void onMirrorV() {
        // The same toggle on the vertical axis.
        onClip(R.string.edit_menu_edit_level_2, () -> getCurrentMedia().setFlipType(getCurrentMedia().getFlipType() == FlipType.FLIP_TYPE_VERTICAL ? FlipType.FLIP_TYPE_NONE : FlipType.FLIP_TYPE_VERTICAL));
    }

    @Override
    public void onRotate() {
        // Turns the shown angle a quarter: 270 becomes 0.
        onClip(R.string.edit_menu_rotate, () -> getCurrentMedia().setShowAngle((getCurrentMedia().getShowAngle() + 90) % 360));
    }

    /**
     * While another edit mode than the clips' (1) is open, the rows opened on a block picked on the
     * data track (onIndex) call the clip's names: the picked block changes instead, a
     * picture-in-picture through its handler, the others as their blocks do, kept as an undo step
     * of their kind. The draft keeps the change; the block stays picked, and once it is gone its
     * row gives way to its mode's.
     *
     * @param change    the change of a block that is not a picture-in-picture, null for none
     * @param pipChange the change of a picture-in-picture (keeping its own undo step), null for none
     * @return false while the clips' mode is open (the change is the clip's)
     */
    private boolean onPicked(int name, Predicate<TimeDataInfo> change, Predicate<CollageInfo> pipChange) {
        // In the clips' mode, the caller applies the change to the clip itself.
        if (mData.getEditMode() == 1) {
            return false;
        }
        TimeDataInfo picked = mGroup.getCurrentData();
        boolean done = false;
        if (picked instanceof TimeDataCollage) {
            // The drag frame opens on the picked picture-in-picture first, so its handler acts on
            // that one.
            mPip.dragPIPMedia(picked.getId());
            done = pipChange != null && pipChange.test(((TimeDataCollage) picked).getCollageInfo());
        } else if (picked != null && change != null) {
            if (picked instanceof TimeDataSticker) {
                // Its parts and copies are drawn for the preview's size.
                ((TimeDataSticker) picked).setVirtualVideo(getContainer().getWidth(), getContainer().getHeight());
            }
            // The step is saved before the change and dropped below when the change reports
            // nothing done, so a refused change leaves no undo step.
            mData.onSaveStep(getString(name), picked.getType());
            done = change.test(picked);
            if (!done) {
                mData.onDeleteStep();
            }
        }
        if (done) {
            mData.onSaveDraft(picked.getType());
            // Picking the same id again refreshes the pick; when the block is gone, as after a
            // delete, the menu falls back to the mode's row.
            mGroup.setSelectId(picked.getId(), false);
            if (mGroup.getCurrentData() == null) {
                mMenu.onClickModeLevel2(mData.getEditMode());
            }
        }
        // true even when nothing changed, so outside the clips' mode the clip track is never
        // touched.
        return true;
    }

    /**
     * The clip at the playhead becomes two, cut at the playhead (a picked block, at the playhead
     * inside it).
     */
    @Override
    public void onSplit() {
        // A picked block splits only when the playhead lies strictly inside it.
        if (onPicked(R.string.edit_menu_split, picked -> picked.getTimelineStart() < getCurrentPosition()
                && getCurrentPosition() < picked.getTimelineEnd() && picked.split(), pip -> mPip.onSplit())) {
            return;
        }
        // The clip's span and index are taken before onClip saves the step.
        int[] time = getIndexTime();
        int index = getCurrentIndex();
        onClip(R.string.edit_menu_split, () -> {
            // The copy keeps all of the clip's settings; the two media then divide the trimmed
            // range at the cut.
            Scene second = getCurrentScene().copy();
            MediaObject first = getCurrentScene().getAllMedia().get(0), last = second.getAllMedia().get(0);
            // The cut in the source, in seconds, is the trim start plus the time into the clip
            // times its speed. Example: trim 2 to 10 s, speed 2, clip starting at 3000 ms,
            // playhead at 5000: 2 + 2 × 2 = 6, so the clips play 2–6 and 6–10.
            float cut = first.getTrimStart() + Utils.ms2s(getCurrentPosition() - time[0]) * first.getSpeed();
            last.setTimeRange(cut, first.getTrimEnd());
            first.setTimeRange(first.getTrimStart(), cut);
            mSceneList.add(index + 1, second);
        });
    }

    @Override
    public void onCopy() {
        // A picked block copies itself within the video's duration; otherwise the clip at the
        // playhead is copied to just after itself.
        if (onPicked(R.string.edit_menu_copy, picked -> picked.onCopy(getDuration()), pip -> mPip.onCopy())) {
            return;
        }
        int index = getCurrentIndex();
        onClip(R.string.edit_menu_copy, () -> mSceneList.add(index + 1, mSceneList.get(index).copy()));
    }

    @Override
    public void onDelete() {
        if (onPicked(R.string.edit_menu_delete, picked -> {
            // Deleting a picked block always counts as done.
            mGroup.delete();
            return true;
        }, pip -> {
            // The picture-in-picture's step is saved here, since onPicked leaves it to this
            // change.
            mData.onSaveStep(getString(R.string.edit_menu_delete), 5);
            return mPip.onDeleteMix();
        })) {
            return;
        }
        int index = getCurrentIndex();
        // The last clip is never deleted, so the track keeps at least one.
        if (mSceneList.size() > 1) {
            onClip(R.string.edit_menu_delete, () -> mSceneList.remove(index));
        }
    }

    /**
     * A still of the frame at the playhead is put after its clip (a picked picture-in-picture's
     * handler puts it in the picture-in-picture).
     */
    @Override
    public void onFreeze() {
        if (onPicked(R.string.edit_menu_freeze, null, pip -> mPip.onFreeze())) {
            return;
        }
        // Index, time and media are taken now, so moving the playhead during the snapshot changes
        // nothing.
        int index = getCurrentIndex();
        float time = Utils.ms2s(getCurrentPosition());
        MediaObject media = getCurrentScene().getAllMedia().get(0);
        String path = PathUtils.getTempFileNameForSdcard("freeze_", "jpg");
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                // Off the main thread, a bitmap of the media's size (at least 1 × 1 px) is filled
                // with the frame at the playhead and written as a JPEG.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, media.getWidth()), Math.max(1, media.getHeight()), Bitmap.Config.ARGB_8888);
                mVideo.getSnapshot(EditActivity.this, time, bitmap, true);
                BitmapUtils.saveBitmapToFile(bitmap, path, true);
            }

            @Override
            public void onEnd() {
                // Back on the main thread, the still becomes a 3 s clip after the frozen one, as
                // one undo step.
                onClip(R.string.edit_menu_freeze, () -> {
                    try {
                        Scene scene = VirtualVideo.createScene();
                        scene.addMedia(path).setIntrinsicDuration(3);
                        mSceneList.add(index + 1, scene);
                    } catch (InvalidArgumentException e) {
                        // A still that cannot be read is reported, and onClip still rebuilds and
                        // saves.
                        onToast(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * A new region of this kind over the clip at the playhead, in the drag frame (EditDragHandler).
     */
    private void onMask(DewatermarkObject.Type type) {
        MOInfo mask = new MOInfo();
        // The region's style id is the type's ordinal, so mosaic and blur differ only there.
        mask.setStyleId(type.ordinal());
        // The region spans the clip at the playhead, from its start to its end in ms.
        mask.setTimelineRange(getIndexTime()[0], getIndexTime()[1], false);
        mData.onSaveStep(getString(R.string.edit_menu_mosaic), 9);
        mData.getMOList().add(mask);
        // Mode 9 is set after the step, so the drag frame edits the region in its own mode.
        mData.setEditMode(9);
        mDrag.edit(mask.getId(), 9);
    }

    @Override
    public void onMosaic() {
        onMask(DewatermarkObject.Type.mosaic);
    }

    @Override
    public void onBlur() {
        onMask(DewatermarkObject.Type.blur);
    }

    @Override
    public void onCancel() {
        onHideFragment();
        // Mode 0 and the first level: back to where the screen offers its rows.
        mData.setEditMode(0);
        showMenu(true);
    }

    @Override
    public void onCancelThree() {
        onHideFragment();
    }

    @Override
    public void onCancelFour() {
        onHideFragment();
    }

    @Override
    public void onGetCurrentPosition(float position) {
        // A position from a panel, in seconds, seeks the preview.
        onSeekTo(Utils.s2ms(position), false);
    }

    /**
     * The volume panel on its fade in/out page, for the picked picture-in-picture, the picked sound
     * or the clip at the playhead.
     */
    @Override
    public void onAudioDilute() {
        // The fade page is opened by clicking its button; commitNow in showPanel makes that view
        // exist here.
        showVolume(1).requireView().findViewById(R.id.btn_fade_in_out).performClick();
    }

    /**
     * The scene's background becomes a blurred copy of its clip filling the frame (Utils.backgroundBlur
     * keeps it so when the clip changes).
     */
    private static void blurBackground(Scene scene) {
        // A copy, so the clip's own media keeps its settings.
        MediaObject media = scene.getAllMedia().get(0).copy();
        media.setBlurConfig(new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN));
        media.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
        // Muted so the background does not play the clip's sound a second time.
        media.setAudioMute(true);
        scene.setBackground(media);
    }

    @Override
    public void onBlurry() {
        // A picked picture-in-picture's own media is blurred.
        if (onPicked(R.string.edit_menu_edit_level_2, null, pip -> {
            // The picture-in-picture path saves its own kind-5 step, as onPicked leaves that to
            // pipChange.
            mData.onSaveStep(getString(R.string.edit_menu_edit_level_2), 5);
            pip.getMediaObject().setBlurConfig(new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN));
            onRefresh(false);
            return true;
        })) {
            return;
        }
        Scene scene = getCurrentScene();
        // Otherwise the clip at the playhead gets the blurred background, as one clip step.
        onClip(R.string.edit_menu_edit_level_2, () -> blurBackground(scene));
    }

    @Override
    public void onCanvasBlurry() {
        // Every clip at once, as a single undo step.
        onClip(R.string.edit_menu_canvas_style, () -> mSceneList.forEach(EditActivity::blurBackground));
    }

    /**
     * The catalogue's stickers; the one picked is shown over the whole video.
     */
    @Override
    public void onNewSticker() {
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        StickerFragment panel = StickerFragment.newInstance(config.mResTypeUrl, config.stickerUrl, config.mMinVerSticker);
        // The picked style goes to addSticker.
        panel.setListener(this::addSticker);
        showPanel(panel);
    }

    /**
     * A sticker of the style, as the live room's panel adds one (its package must hold a config.json).
     */
    private void addSticker(StyleInfo styleInfo) {
        // A package without config.json is refused with a format message, and nothing is added.
        if (!FileUtils.isExist(new File(styleInfo.mlocalpath, "config.json"))) {
            onToast(getString(R.string.error_format));
            return;
        }
        StickerInfo info = new StickerInfo();
        // The sticker lasts the whole video, from 0 to its duration.
        info.setTimelineRange(0, getDuration());
        info.setId(Utils.getRandomId());
        info.setStyleId(styleInfo.pid);
        info.setCategory(styleInfo.category, styleInfo.icon);
        info.setResourceId(styleInfo.resourceId);
        // The style's own size when it sets a width, else the fixed default.
        info.setDisf(styleInfo.isSetSizeW() ? styleInfo.disf : 0.7473684F);
        // Aspect and parent size are the preview container's, so the sticker is placed in its
        // coordinates.
        info.setPreviewAsp(getContainer().getWidth() * 1f / getContainer().getHeight());
        info.setParent(getContainer().getWidth(), getContainer().getHeight());
        mData.onSaveStep(getString(R.string.edit_menu_sticker), 31);
        mData.addSticker(info, false);
        // onSure closes the panel, rebuilds and saves the draft.
        onSure(false);
    }

    /**
     * The clip at the playhead is played backwards: ReverseHandler exports it reversed (with the
     * sound the user picks) and the reversed clip takes its place (a picked picture-in-picture's
     * reversed media takes the place of its own).
     */
    @Override
    public void onUpsideDown() {
        if (onPicked(R.string.edit_menu_segment_reverse, null, pip -> {
            // Reversing runs on its own, and this change returns false so onPicked saves nothing
            // itself; the step and the draft come only when the reversed media arrives.
            new ReverseHandler(this).reverseVideo(pip.getMediaObject(), media -> {
                if (media != null) {
                    mData.onSaveStep(getString(R.string.edit_menu_segment_reverse), 5);
                    pip.setMedia(media, pip.getThumbPath());
                    onRefresh(false);
                    mData.onSaveDraft(5);
                }
            });
            return false;
        })) {
            return;
        }
        // The index is taken now; a null scene, when reversing gives nothing, leaves the clip as
        // it was.
        int index = getCurrentIndex();
        new ReverseHandler(this).reverseVideo(getCurrentScene(), scene -> {
            if (scene != null) {
                onClip(R.string.edit_menu_segment_reverse, () -> mSceneList.set(index, scene));
            }
        });
    }

    // Menu buttons that open nothing: the tree has no panel or call for them (see the README).

    @Override
    public void audioSeparate() {
    }

    @Override
    public void onAnim() {
    }

    @Override
    public void onAudio() {
    }


    @Override
    public void onCanvasColor() {
    }

    @Override
    public void onGroupAnim() {
    }

    @Override
    public void onInAnim() {
    }

    @Override
    public void onOutAnim() {
    }

    @Override
    public void onMask() {
    }

    @Override
    public void onMorph() {
    }


    @Override
    public void onNewEffect() {
    }

    @Override
    public void onSpeedCurve() {
    }

    @Override
    public void onSubtitleTemplate() {
    }

    @Override
    public void onSwitchPIP() {
    }

    @Override
    public void onSwitchSpindle() {
    }

    @Override
    public void onTransition() {
    }

    @Override
    public void particle() {
    }

    // The drag frames over the preview (EditDragHandler, EditPIPHandler)

    @Override
    public void onEdit(boolean hasAnim) {
    }

    @Override
    public void onKeyframe(boolean can) {
    }

    @Override
    public void onFreshData() {
        onRefresh(false);
    }

    @Override
    public void onClickPosition(float xP, float yP) {
    }

    @Override
    public void onFresh() {
        onRefresh(false);
        // A picture-in-picture's freeze or delete (EditPIPHandler) is done.
        mData.onSaveDraft(5);
    }

    @Override
    public void onFreshView() {
        // Redraws the current frame without rebuilding.
        mPlayer.refresh();
    }

    @Override
    public void onCutout(Bitmap bitmap) {
    }

    @Override
    public void showLoading(String message) {
        SysAlertDialog.showLoadingDialog(this, message);
    }

    @Override
    public void hideLoading() {
        SysAlertDialog.cancelLoadingDialog();
    }

    // The timeline's data track (DataGroupView) of the edit mode: picking a block opens its menu

    @Override
    public ThumbHorizontalScrollView getScroll() {
        return mScroll;
    }

    @Override
    public void onIndex(int index, int type, int id) {
        // A negative index means the pick was cleared and the menu goes back to the mode's row;
        // otherwise it opens the row for the picked block's type.
        if (index < 0) {
            mMenu.onClickModeLevel2(mData.getEditMode());
        } else {
            mMenu.onClickModeLevel3(mData.getEditMode(), type);
        }
    }

    @Override
    public void onEdit(TimeDataInfo info) {
        // Editing a block seeks to its start.
        onSeekTo(info.getTimelineStart(), false);
    }

    @Override
    public void onChangeTrim() {
        onRefresh(false);
    }

    @Override
    public void saveStep(int type) {
        // An adjusting step goes through the edit data's own call for it.
        mData.onSaveAdjustStep(type);
    }

    @Override
    public void saveDraft(int type) {
        mData.onSaveDraft(type);
    }

    @Override
    public void onUp(int eventTime) {
    }

    /**
     * The clip track (ThumbNailLineGroup) of the edit's scenes: trims and moves its clips, seeks the
     * player, mutes the original sound and opens the cover screen from its cover area.
     */
    private class ThumbNailListener implements ThumbNailLineGroup.OnThumbNailListener {
        @Override
        public void onScene(int index) {
        }

        @Override
        public void onTransition(int index) {
        }

        @Override
        public void onLoad(int index, boolean isLeft) {
            // Trimming a clip pauses playback first.
            onVideoPause();
        }

        @Override
        public void onMute(boolean isMute) {
            // Only a real change toggles, so the track's and the data's mute states stay in step.
            if (isMute != mData.isMute()) {
                EditActivity.this.onMute();
            }
        }

        @Override
        public void onEnding() {
        }

        @Override
        public void registerPositionListener(PreviewPositionListener listener) {
            EditActivity.this.registerPositionListener(listener);
        }

        @Override
        public ThumbHorizontalScrollView getScroll() {
            return mScroll;
        }

        @Override
        public void onLongBegin(int index) {
            onVideoPause();
        }

        @Override
        public void onLongUp(boolean isLeft, int index) {
            // When a long press ends, the track is rebuilt.
            onRefresh(false);
        }

        @Override
        public void unregisterPositionListener(PreviewPositionListener listener) {
            EditActivity.this.unregisterPositionListener(listener);
        }

        @Override
        public void onLongSort(int index, int tempIndex) {
            // A clip dropped where it was leaves the draft untouched; a real move rebuilds and
            // saves with the clip kind.
            if (index != tempIndex) {
                onRefresh(false);
                mData.onSaveDraft(1);
            }
        }

        @Override
        public boolean isShowMenu() {
            // The opposite of isMenuShow: true while a panel is open.
            return mPanel != null;
        }

        @Override
        public void onSeekTo(int position) {
            EditActivity.this.onSeekTo(position, false);
        }

        @Override
        public void onClickCover() {
            onVideoPause();
            // The draft is saved first, so the cover screen, opened on the same draft id, sees the
            // current edit.
            mData.onSaveDraft(0);
            // The same aspect rule as export.
            float asp = mData.getAsp() != 0 ? mData.getAsp() : mPlayer.getWidth() * 1f / Math.max(1, mPlayer.getHeight());
            new EditActivityHelper().onCover(EditActivity.this, getIntent().getIntExtra(SHORT_ID, -1), asp, mCover);
        }

        @Override
        public boolean isCanvasCover() {
            return false;
        }

        @Override
        public MediaObject getEnding() {
            return null;
        }

        @Override
        public List<Scene> getSceneList() {
            return mSceneList;
        }

        @Override
        public CaptionLiteObject getCover() {
            return mCover.getCover();
        }

        @Override
        public ArrayList<Float> getTimeList() {
            return null;
        }

        @Override
        public void onSaveDraft(int type) {
            mData.onSaveDraft(type);
        }

        @Override
        public void onSaveMediaStep(String info, int op) {
            // The track's own clip steps go through the shared undo list.
            mData.onSaveStep(info, op);
        }

        @Override
        public int getIndexStartTime(int index) {
            return getIndexStart(index);
        }
    }

    @Override
    public void setIndex(int index) {
    }

    @Override
    public void maxLevel(boolean isMaxLevel) {
    }

    @Override
    public void onChangeLevel() {
    }

    @Override
    public void onMaxTime(int time) {
    }

    @Override
    public void changeWidth(int time) {
    }

    @Override
    public void onFastMove() {
    }

    @Override
    public void onHandle(boolean isLeft) {
    }
}
