/*
 * Lets the user set how long a picture lasts, either the first media of the current scene or the
 * media of a collage entry given through setCollageInfo, using a seek bar whose full range stands
 * for mMaxDuration seconds. restore() picks the target media object and positions the seek bar.
 * Dragging the bar writes the new duration back to that object and records one undo step per
 * showing through onSaveStep. Releasing the bar pushes the change to the editor and moves
 * playback. The apply-all button copies the current duration to every image-type scene or collage.
 * The scene and collage targets exclude each other: setCollageInfo clears the scene, switchScene
 * clears the collage when it takes the current scene, and onBackPressed clears both.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.ThumbNailView;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class PictureDurationFragment extends BaseFragment {
    /**
     * Seconds; this is the lowest value mMaxDuration can take.
     */
    private static final int MAX_DURATION = 60;
    private TextView mBtnApply;
    private View mMask;
    private ThumbNailView mThumbNailView;
    private ExtSeekBar2 mSeekBar2;
    /**
     * Seconds represented by the seek bar's maximum. For a scene, restore raises it to the media's
     * own duration when that is longer than 60 s, so the current value still fits on the bar.
     */
    private float mMaxDuration = MAX_DURATION;

    private VideoHandlerListener mListener;
    private Scene mScene;
    private MediaObject mMediaObject;
    /**
     * Set once the first undo step of a showing has been saved, so a drag produces one step
     * instead of one per progress event; onHiddenChanged resets it.
     */
    private boolean mIsChange = false;
    private CollageInfo mCollageInfo;

    private boolean isPad = false;


    public static PictureDurationFragment newInstance() {
        PictureDurationFragment fragment = new PictureDurationFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must provide every view id looked up below and in initView.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            isPad = true;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_picture_duration, container, false);
        } else {
            isPad = false;
            mRoot = inflater.inflate(R.layout.fragment_edit_picture_duration, container, false);
        }

        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(R.string.vemultitrack_picture_duration);

        mBtnApply = $(R.id.btnApplyAll);
        mBtnApply.setOnClickListener(v -> appAll());
        // initView must run before init, because restore returns early while mMask is still null
        // and also needs the seek bar and thumbnail view.
        initView();
        init();
        return mRoot;
    }

    /**
     * Copies the edited media's duration onto every image-type target. For scenes it adds up scene
     * durations to find where the edited scene starts, then seeks to that start plus half the new
     * duration; for example, a start of 3 s and a duration of 4 s seeks to 5 s, sent in
     * milliseconds.
     */
    private void appAll() {
        float duration = mMediaObject.getDuration();
        if (mScene != null) {
            MediaObject mediaObject;
            List<Scene> scenes = mListener.getSceneList();
            float seekTo = 0;
            float startCurrent = 0;
            for (Scene scene : scenes) {
                // Only the first media of each scene is checked, the same one restore edits.
                mediaObject = scene.getAllMedia().get(0);
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setIntrinsicDuration(duration);
                    // Matches by id to find the scene being edited in the host's list.
                    if (mMediaObject.getId() == mediaObject.getId()) {
                        seekTo = startCurrent + duration / 2;
                    }
                }
                startCurrent += scene.getDuration();
            }
            mListener.onRefresh(true);
            mListener.onSeekTo(Utils.s2ms(seekTo), true);
            mListener.freshDataGroup();
        } else if (mCollageInfo != null) {
            ArrayList<CollageInfo> list = mListener.getParamHandler().getCollageList();
            MediaObject mediaObject;
            for (CollageInfo collageInfo : list) {
                mediaObject = collageInfo.getMediaObject();
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setIntrinsicDuration(duration);
                    // Collage entries also carry a timeline range, so its end moves to start plus
                    // the new duration while its start stays put.
                    mediaObject.setTimelineRange(mediaObject.getTimelineFrom(), mediaObject.getTimelineFrom() + duration);
                }
            }
            // The whole updated list is handed to the editor in one call after the loop.
            DataManager.updateCollage(mListener.getEditorVideo(), list);
        }
        onToast(getString(R.string.set_to_all));
    }


    private void initView() {
        mThumbNailView = $(R.id.thumb);
        mMask = $(R.id.mask);
        mSeekBar2 = $(R.id.sb_duration);

        mSeekBar2.setMin(true);
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Filled from getIndexTime when a scene drag starts in edit mode 1;
            // onStopTrackingTouch reads its first two entries.
            private int[] time;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // 更改片段时长
                    onSaveStep();
                    // Maps progress linearly onto 0 to mMaxDuration seconds, with a floor of 0.1 s
                    // so the clip never gets zero length. With a max of 1000 and 60 s, progress
                    // 250 gives 15 s and progress 0 gives 0.1 s.
                    float duration = Math.max(progress * 1.0f / mSeekBar2.getMax() * mMaxDuration, 0.1f);
                    if (mScene != null) {
                        // A scene only gets its intrinsic duration changed here; the editor
                        // receives the scene at drag start and again at drag end.
                        mMediaObject.setIntrinsicDuration(duration);
                    } else if (mCollageInfo != null) {
                        mMediaObject.setIntrinsicDuration(duration);
                        mMediaObject.setTimelineRange(mMediaObject.getTimelineFrom(), mMediaObject.getTimelineFrom() + duration);

                    }
                    mThumbNailView.fresh();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Only a scene in edit mode 1 does anything at drag start: the editor gets the
                // scene, the index time is saved, and playback pauses.
                int editMode = mListener.getParamHandler().getEditMode();
                if (editMode == 1) {
                    if (mScene != null) {
                        mListener.getEditorVideo().updateScene(mScene);
                        time = mListener.getIndexTime();
                        mListener.onVideoPause();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int editMode = mListener.getParamHandler().getEditMode();

                if (editMode == 1) {
                    if (mScene != null) {
                        mListener.getEditorVideo().updateScene(mScene);
                        final int s2ms = Utils.s2ms(mMediaObject.getDuration());
                        mListener.onSpeed(false, null);
                        // Seeks to 50 ms before the clip's new end only when that point is more
                        // than 50 ms before time[1]. For example, with time {2000, 8000} and a new
                        // duration of 3 s, 5000 is less than 7950, so it seeks to 4950.
                        if (time[0] + s2ms < time[1] - 50)
                            mListener.onSeekTo(time[0] + s2ms - 50, true);
                    }
                } else if (editMode == 5) {
                    if (mCollageInfo != null) {
                        // For a collage, playback moves to 50 ms before the new timeline end only
                        // when it is already past that end; then the collage is written back to
                        // the editor.
                        final int s2ms = Utils.s2ms(mMediaObject.getTimelineTo());
                        if (s2ms < mListener.getCurrentPosition())
                            mListener.onSeekTo(s2ms - 50, false);
                        DataManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
                        mListener.freshDataGroup();
                    }
                }
            }
        });
    }

    private void onSaveStep() {
        // Saves one undo step per showing. Mode 5 saves only when a collage is the target.
        if (!mIsChange) {
            EditDataHandler handler = mListener.getParamHandler();
            int editMode = handler.getEditMode();
            if (editMode == 1) {
                handler.onSaveStep(getString(R.string.prompt_adjust_duration), 1);
            } else if (editMode == 5) {
                if (mCollageInfo != null)
                    handler.onSaveStep(getString(R.string.prompt_adjust_duration), 5);
            }
            mIsChange = true;
        }
    }

    private void init() {
        // Once a collage has been set, switchScene is skipped so the current scene cannot replace
        // it.
        if (mCollageInfo == null)
            switchScene();
        restore();
    }

    private void restore() {
        // The views only exist after initView has run, so before that there is nothing to restore.
        if (mMask == null)
            return;
        if (mScene != null) {
            mMediaObject = mScene.getAllMedia().get(0);
            // A video clip gets the mask and no apply-all button, since only pictures can be
            // adjusted.
            boolean isShow = mMediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE;
            mMask.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mBtnApply.setVisibility(isShow ? View.GONE : View.VISIBLE);
            // For example, an 80 s scene gives mMaxDuration 80, while a 10 s scene keeps 60.
            mMaxDuration = Math.max(mMediaObject.getDuration(), MAX_DURATION);
            setMediaObject(mMediaObject, mMediaObject.getDuration());
        } else if (mCollageInfo != null) {
            mMask.setVisibility(View.GONE);
            mBtnApply.setVisibility(View.VISIBLE);
            mMediaObject = mCollageInfo.getMediaObject();
            // The collage branch leaves mMaxDuration at whatever value it last had.
            setMediaObject(mMediaObject, mCollageInfo.getMediaObject().getDuration());
        } else {
            mMask.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.GONE);
        }
    }

    private void setMediaObject(MediaObject mediaObject, float duration) {
        mThumbNailView.setMediaObject(mCollageInfo != null, mediaObject);
        mSeekBar2.setProportion(1000F / mMaxDuration);
        // This is the inverse of the mapping in onProgressChanged: 15 s out of 60 puts progress at
        // a quarter of the maximum.
        float ratio = duration / mMaxDuration;
        mSeekBar2.setProgress((int) (ratio * (mSeekBar2.getMax())));
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        // Clearing the scene makes restore and appAll take the collage branch.
        mScene = null;
        mCollageInfo = collageInfo;
    }


    @Override
    public int onBackPressed() {
        // Clears both targets, so the next showing starts again from switchScene or
        // setCollageInfo.
        mCollageInfo = null;
        mScene = null;
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void switchScene() {
        // The current scene is taken only when the listener exists, reports no preview and is in
        // edit mode 1; otherwise the previous target is kept.
        if (mListener != null && mListener.isNoPreview() && mListener.getParamHandler().getEditMode() == 1) {
            mCollageInfo = null;
            mScene = mListener.getCurrentScene();
        }
        restore();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each new showing may save its own undo step and reloads the target's duration.
            mIsChange = false;
            restore();
        }
    }
}
