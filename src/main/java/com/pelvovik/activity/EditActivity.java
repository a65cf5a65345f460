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
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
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
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-track edit screen: a draft's scenes and edit data in the player, the edit menu and the
 * panels it opens, undo/redo, saving to the draft and export. Its result (to the opener's request)
 * carries the exported video's path as "edit_result".
 */
public class EditActivity extends BaseActivity implements VideoHandlerListener,
        EditDataHandler.OnChangeDataListener, EditUndoHandler.OnUndoListener {

    private static final String SHORT_ID = "intent_extra_short_id";
    private VirtualVideoView mPlayer;
    private final VirtualVideo mVideo = new VirtualVideo();
    private final ArrayList<Scene> mSceneList = new ArrayList<>();
    private final List<PreviewPositionListener> mPositionListeners = new ArrayList<>();
    private EditDataHandler mData;
    private EditUndoHandler mUndo;
    private EditMenuFragment mMenu;
    private Fragment mPanel;
    private ImageView mBtnPlay;
    private TextView mTvTime;
    private TextView mTvTotal;
    private PreviewFrameLayout mPreview;
    private int mPreviewEnd = -1;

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
        mUndo = new EditUndoHandler(this, $(R.id.btn_revoke), $(R.id.btn_reduction), this);
        mData = new EditDataHandler(this, mUndo, null);
        mData.setListener(this);
        mData.setShortVideoInfo(draft);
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
        mPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                mTvTotal.setText(getTime(getDuration()));
            }

            @Override
            public void onGetCurrentPosition(float position) {
                onPosition(Utils.s2ms(position));
            }

            @Override
            public void onPlayerCompletion() {
                onVideoPause();
            }
        });
        onRefresh(false);
    }

    /**
     * The menu's buttons hand their ids to the menu, which calls this screen back.
     */
    private void onMenuButtons(View view) {
        if (view instanceof ViewGroup && !(view instanceof com.pelvovik.ui.EditMenuView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                onMenuButtons(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getId() != View.NO_ID && !view.hasOnClickListeners()) {
            view.setOnClickListener(v -> mMenu.onMenu(v.getId()));
        }
    }

    private void onPosition(int position) {
        mTvTime.setText(getTime(position));
        if (mPreviewEnd >= 0 && position >= mPreviewEnd) {
            mPreviewEnd = -1;
            onVideoPause();
        }
        for (PreviewPositionListener listener : new ArrayList<>(mPositionListeners)) {
            listener.onGetPosition(position);
        }
    }

    private void onExport() {
        onVideoPause();
        float asp = mData.getAsp() != 0 ? mData.getAsp() : mPlayer.getWidth() * 1f / Math.max(1, mPlayer.getHeight());
        VideoConfig config = new ExportInfo().getVideoConfig(asp, Color.BLACK);
        new ExportHandler(this, new ExportHandler.GyExportStatueCallBack() {
            @Override
            public void onSuccess(String path) {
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
                DataManager.loadPreview(video, mData, 0, true);
            }
        }).onExport(false, config, false, false);
    }

    @Override
    public void onBackPressed() {
        if (mPanel instanceof com.pelvovik.fragment.edit.BaseFragment) {
            ((com.pelvovik.fragment.edit.BaseFragment) mPanel).onBackPressed();
            return;
        }
        mData.onSaveDraft(0);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.cleanUp();
        }
        mVideo.release();
    }

    // The edit data and the undo list (EditDataHandler, EditUndoHandler)

    @Override
    public void setAsp(float asp) {
        mData.setAsp(asp);
        onRefresh(false);
    }

    @Override
    public List<Scene> getSceneList() {
        return mSceneList;
    }

    @Override
    public void setSceneList(ArrayList<Scene> data) {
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
        return mPanel == null;
    }

    /**
     * Builds the scenes and the edit's data into the player again.
     */
    @Override
    public void onRefresh(boolean isTab) {
        onVideoPause();
        mPlayer.reset();
        mVideo.reset();
        if (mData.getAsp() != 0) {
            mPreview.setAspectRatio(mData.getAsp());
            mPlayer.setPreviewAspectRatio(mData.getAsp());
        }
        for (Scene scene : mSceneList) {
            mVideo.addScene(scene);
        }
        DataManager.loadPreview(mVideo, mData, 0, false);
        try {
            mVideo.build(mPlayer);
        } catch (InvalidStateException e) {
            onToast(e.getMessage());
        }
        mTvTotal.setText(getTime(getDuration()));
    }

    @Override
    public void onFreshCover() {
    }

    @Override
    public void onChange(boolean add) {
        onRefresh(false);
    }

    @Override
    public void onSelectData(int index) {
        onSeekTo(getCurrentPosition(), false);
    }

    @Override
    public void updateDate(TimeDataInfo info, int currentPos) {
        onSeekTo(currentPos, false);
    }

    @Override
    public void onSeekTo(int time, boolean seekTip) {
        mPlayer.seekTo(Utils.ms2s(Math.max(0, Math.min(time, getDuration()))));
        onPosition(time);
    }

    @Override
    public FrameLayout getContainer() {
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
        return mPanel == null;
    }

    /**
     * Puts the edit's data of the step's kind back as the step kept it; the data as it was
     * becomes the step that redo (or undo) puts back.
     */
    @Override
    public UndoInfo onUndoReduction(boolean isUndo, UndoInfo info, boolean popup) {
        UndoInfo now = getUndoReduction(info);
        mData.setStepData(info.getMode(), info.getList());
        onRefresh(false);
        mData.onSaveDraft(info.getMode());
        return now;
    }

    @Override
    public UndoInfo getUndoReduction(UndoInfo info) {
        return new UndoInfo(info.getMode(), info.getName(), mData.getStepData(info.getMode()));
    }

    // What the panels and handlers ask of the screen (VideoHandlerListener)

    @Override
    public int getCurrentPosition() {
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
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(new MediaObject(this, path));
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
        for (int i = 0, start = 0; i < mSceneList.size(); i++) {
            start += Utils.s2ms(mSceneList.get(i).getDuration());
            if (position < start) {
                return i;
            }
        }
        return mSceneList.size() - 1;
    }

    @Override
    public Scene getCurrentScene() {
        return mSceneList.isEmpty() ? null : mSceneList.get(getCurrentIndex());
    }

    @Override
    public int[] getIndexTime() {
        int start = 0;
        for (int i = 0; i < getCurrentIndex(); i++) {
            start += Utils.s2ms(mSceneList.get(i).getDuration());
        }
        return new int[]{start, start + Utils.s2ms(getCurrentScene().getDuration())};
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
    public void onKadian() {
        onRefresh(false);
    }

    public void onHideFragment() {
        if (mPanel != null) {
            getSupportFragmentManager().beginTransaction().remove(mPanel).commitNow();
            mPanel = null;
        }
        $(R.id.ll_menu_fragment).setVisibility(View.GONE);
    }

    @Override
    public void onOriginalMixFactor() {
        for (Scene scene : mSceneList) {
            for (MediaObject media : scene.getAllMedia()) {
                media.setMixFactor(mData.isMute() ? 0 : mData.getFactor());
            }
        }
        onRefresh(false);
    }

    /**
     * Plays from one time to another (the times after the first, unused, argument).
     */
    @Override
    public void onPreview(int startTime, int endTime, int time) {
        onSeekTo(endTime, false);
        mPreviewEnd = time;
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
        onHideFragment();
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
}
