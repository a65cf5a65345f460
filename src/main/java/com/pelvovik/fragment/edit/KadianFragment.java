/*
 * Edits the beat points of one music track as a time list in seconds and keeps a scrolling
 * timeline, the beat view and playback position in step. setTimeDataInfo must run before
 * onCreateView, which reads mSoundInfo at once, and the host Context must implement
 * VideoHandlerListener, since onAttach casts it. Points come from three sources: the list saved in
 * SoundInfo, automatic detection through VirtualVideo.getCadenceTime at a threshold, and manual
 * points added at the scroll position. Manual points are also kept apart in mAddTimeList so they
 * survive re-detection. The confirm button copies the beat view's list back into SoundInfo and
 * reports to the listener.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.ScrollViewListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.SwitchButton;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.KadianView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.TimelineView;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 卡点
 */
public class KadianFragment extends BaseFragment {

    public static KadianFragment newInstance() {
        KadianFragment fragment = new KadianFragment();
        return fragment;
    }

    /**
     * Set only in onAttach; every playback, seek, duration and undo-step call goes through it.
     */
    private VideoHandlerListener mListener;
    /**
     * mTimeDataInfo and mSoundInfo are filled together by setTimeDataInfo; mSoundInfo is the data
     * object of mTimeDataInfo.
     */
    private TimeDataInfo mTimeDataInfo;
    private KadianView mKadianView;
    private TextView mKaDian;
    private SoundInfo mSoundInfo;
    private VirtualVideo mVirtualVideo;
    private Drawable mAddDrawable;
    private Drawable mDeleteDrawable;
    private TextView mTvBeat1;
    private TextView mTvBeat2;
    /**
     * Detection threshold last requested; 0.5 is what the first beat button sets, and getCadence
     * stores the clamped value here.
     */
    private float mThreshold = 0.5f;
    private LinearLayout llKaDian;
    private ThumbHorizontalScrollView mHsvTime;
    private LinearLayout mRlTimeline;
    private TimelineView mTimeline;
    private SwitchButton swClear;
    private LinearLayout llClear;
    private Handler mHandler;
    /**
     * Working list of beat times, kept sorted after each add and pushed to mKadianView after every
     * change.
     */
    private final ArrayList<Float> mTimeList = new ArrayList<>();
    /**
     * Only the manually added points, so turning detection off or re-running it can rebuild
     * mTimeList without losing them.
     */
    private final ArrayList<Float> mAddTimeList = new ArrayList<>();
    /**
     * Guards onSaveStep so an undo step is recorded once per editing session; reset on confirm and
     * when the fragment is shown again.
     */
    private boolean mIsChange = false;
    private boolean mIsScroll = false;
    private boolean isPad = false;
    /**
     * Index of the point selected in mKadianView, or -1 when none; it decides which point the
     * button removes.
     */
    private int mIndex = -1;
    /**
     * True while the scroll position is being driven by the app, so non-user scroll events do not
     * seek again.
     */
    private boolean isSeekTo = false;
    private final int MSG_SHOW = 0x1e;
    private int widthPixels;
    /**
     * Smallest gap between consecutive beats that assignment will turn into a scene duration.
     */
    public final static float MIN_DIFF = 0.5f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The pad layout also changes how widthPixels is measured in initView.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_kadian, container, false);
        } else
            mRoot = inflater.inflate(R.layout.fragment_edit_kadian, container, false);
        $(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存设置
                mSoundInfo.setTimeList(mKadianView.getTimeList());
                mSoundInfo = null;
                mTimeDataInfo = null;
                mListener.onKadian();
                mIsChange = false;
                mTimeList.clear();
                mAddTimeList.clear();
                // Everything the session built up is cleared before the listener is told, so a
                // later session starts empty.
                mListener.onSure(false);
            }
        });
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_planted_point);
        initHandler();
        initView();
        mVirtualVideo = new VirtualVideo();
        // mTimeDataInfo must already be set here; otherwise the view receives null and the next
        // line throws on mSoundInfo.
        mKadianView.setTimeDataInfo(mTimeDataInfo);
        mKadianView.setZoom(EditValueUtils.ITEM_TIME);
        //加载已设置的节拍点
        if (mSoundInfo.getTimeList().size() > 0) {
            mTimeList.addAll(mSoundInfo.getTimeList());
            mKadianView.setTimeList(mTimeList);
        }
        // Sizing must happen before the posted scroll, as scroll offsets depend on the widths set
        // here.
        setThumbWidth(mListener.getDuration());
        // Posted so the scroll runs after layout, when the scroll view can map a time to a pixel
        // offset; isSeekTo stops that scroll from seeking playback again.
        mHsvTime.post(new Runnable() {
            @Override
            public void run() {
                isSeekTo = true;
                scroll(mListener.getCurrentPosition());
            }
        });
        return mRoot;
    }

    private void initHandler() {
        // Built on the thread running onCreateView, so MSG_SHOW refreshes the view on that
        // thread's looper whatever thread the cadence callback uses.
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_SHOW) {
                    mKadianView.setTimeList(mTimeList);
                }
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    /**
     * 卡点
     */
    private void assignment() {
        // Maps beat i to scene i, so each scene's first media lasts from the previous accepted
        // beat to this one; beats past the scene count are ignored.
        ArrayList<Float> timeList = mKadianView.getTimeList();
        if (timeList != null && timeList.size() > 0) {
            List<Scene> sceneList = mListener.getSceneList();
            // With 5 beats and 3 scenes only the first 3 beats are read.
            int size = Math.min(timeList.size(), sceneList.size());
            if (!mIsChange) {
                mIsChange = true;
                // The undo step is saved before any media duration is changed, so it captures the
                // earlier state.
                mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_kadian), mSoundInfo.getMode());
            }
            int skippedBeats = 0;
            float tempTime = 0;
            for (int i = 0; i < size; i++) {
                // Example: beats 0.3, 1.2, 2.0 give 0.3, under MIN_DIFF, so it is skipped; then
                // 1.2 goes to scene 0 and 0.8 to scene 1.
                float sceneDuration = timeList.get(i) - tempTime;
                if (sceneDuration < MIN_DIFF) {
                    // Skipped beats are counted so the next accepted beat still maps to the next
                    // unassigned scene rather than jumping one.
                    skippedBeats++;
                    continue;
                }
                MediaObject mediaObject = sceneList.get(i - skippedBeats).getAllMedia().get(0);
                // A null media leaves tempTime unchanged, so the next duration is measured from
                // the last beat that was applied.
                if (mediaObject != null) {
                    mediaObject.setIntrinsicDuration(sceneDuration);
                    mediaObject.setTimeRange(0, sceneDuration);
                    tempTime = timeList.get(i);
                }
            }
        }
    }

    private void getCadence(float threshold) {
        // Clamped into 0.001 to 0.999, so the second beat button's 1f is requested and stored as
        // 0.999.
        final float ts = Math.max(0.001f, Math.min(0.999f, threshold));
        mThreshold = ts;
        // Clearing first means only the current track is analysed, not ones added by earlier
        // calls.
        mVirtualVideo.clearMusic();
        try {
            mVirtualVideo.addMusic(mSoundInfo.getMusic());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.getCadenceTime(ts, new VirtualAudio.CadenceTimeCallback() {
                @Override
                public void onGetCadenceTime(List<Float> list) {
                    // A result from an earlier threshold is dropped once the user has picked
                    // another, before mTimeList is touched, so only the newest request
                    // repopulates it.
                    if (ts != mThreshold) return;
                    // Detected points replace the list, but an empty or null result leaves it
                    // cleared and unrefreshed.
                    mTimeList.clear();
                    if (list != null && list.size() > 0) {
                        mTimeList.addAll(list);
                        if (mAddTimeList.size() > 0) {
                            Log.e(TAG, ": mAddTimeList====>" + mAddTimeList.size());
                            for (int i = 0; i < mAddTimeList.size(); i++) {
                                mTimeList.add(mAddTimeList.get(i));
                            }
                            // Manual points are merged in and the whole list sorted, keeping
                            // mTimeList ordered.
                            Collections.sort(mTimeList);
                        }
                        Handler handler = mHandler;
                        if (handler == null) return;
                        // Removing any queued refresh first means several quick results cause one
                        // redraw.
                        handler.removeMessages(MSG_SHOW);
                        handler.sendEmptyMessage(MSG_SHOW);
                    }
                }
            });
        }
    }

    private void initView() {
        mKaDian = (TextView) $(R.id.addKaDian);
        // One button both adds and deletes; its label, switched by the selection listener below,
        // decides which.
        mKaDian.setOnClickListener(v -> {
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_kadian), mSoundInfo.getMode());
            }
            if (mKaDian.getText().equals(getResources().getText(R.string.vemultitrack_add_point))) {
                // Progress is divided by 1000, so a progress of 2500 adds a point at 2.5.
                mTimeList.add(mHsvTime.getProgress() / 1000f);
                mAddTimeList.add(mHsvTime.getProgress() / 1000f);
                Collections.sort(mTimeList);
            } else {
                if (mIndex > -1) {
                    if (mTimeList.size() > 0) {
                        float remove = mTimeList.remove(mIndex);
                        if (mAddTimeList.size() > 0) {
                            // Float.valueOf makes this the remove-by-value overload, not
                            // remove-by-index, dropping one equal manual point if present.
                            mAddTimeList.remove(Float.valueOf(remove));
                        }
                    }
                }
            }
            mKadianView.setTimeList(mTimeList);
        });

        mAddDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_symbol_add, null);
        // Compound drawables need bounds set before setCompoundDrawables, or they are not drawn.
        if (mAddDrawable != null)
            mAddDrawable.setBounds(0, 0, mAddDrawable.getMinimumWidth(), mAddDrawable.getMinimumHeight());
        mDeleteDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_symbol_delete, null);
        if (mDeleteDrawable != null)
            mDeleteDrawable.setBounds(0, 0, mDeleteDrawable.getMinimumWidth(), mDeleteDrawable.getMinimumHeight());
        mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
        mKaDian.setCompoundDrawables(mAddDrawable, null, null, null);
        llKaDian = (LinearLayout) $(R.id.ll_kadian);
        mKadianView = (KadianView) $(R.id.kadian);
        mKadianView.setOnTimeSelectLinstener(new KadianView.OnTimeSelectLinstener() {
            @Override
            public void onSelect(boolean isSelect, int index) {
                mIndex = index;
                if (isSelect) {
                    mKaDian.setCompoundDrawables(mDeleteDrawable, null, null, null);
                    mKaDian.setText(getResources().getText(R.string.vemultitrack_delete_point));
                } else {
                    mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
                    mKaDian.setCompoundDrawables(mAddDrawable, null, null, null);
                }
            }
        });

        mHsvTime = (ThumbHorizontalScrollView) $(R.id.hsv_timeline);
        mTimeline = (TimelineView) $(R.id.timeline);
        mRlTimeline = (LinearLayout) $(R.id.rl_timeline);
        ((CenterlineView) $(R.id.center_line)).setMode(2);
        mHsvTime.setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(int scrollX, boolean isUser, boolean isOnTouch) {
                // A user drag pauses playback and seeks; it also clears isSeekTo so later non-user
                // scroll events can seek again.
                if (isUser) {
                    if (mListener.isPlaying()) {
                        mListener.getEditor().pause();
                    }
                    isSeekTo = false;
                    mListener.onSeekTo(mHsvTime.getProgress(), true);
                } else {
                    // Non-user scrolls seek only while paused and outside an app-driven move, so
                    // following playback does not feed seeks back.
                    if (!mListener.isPlaying() && !isSeekTo) {
                        mListener.onSeekTo(mHsvTime.getProgress(), true);
                    }
                }
                // A scroll started by scroll() skips one beat-view position update and clears the
                // flag; every other scroll moves the beat view to the current progress.
                if (!mIsScroll) {
                    int time = mHsvTime.getProgress();
                    mKadianView.setPosition(time);
                } else {
                    mIsScroll = false;
                }
            }

        });

        ((EditZoomRelativeLayout) $(R.id.rl_thumbnail)).setListener(new EditZoomRelativeLayout.OnZoomListener() {

            // Zoom and progress captured on touch-down, so each pinch scales from where the
            // gesture started.
            float time = 1.0f;
            int currentTime = 0;

            @Override
            public void onDown() {
                time = mKadianView.getZoom();
                currentTime = mHsvTime.getProgress();
            }

            @Override
            public void onSingleDown() {

            }

            @Override
            public void onUp() {

            }

            @Override
            public void onZoom(double newScale) {
                // Example: zoom 2 at touch-down and scale 10 give 20, clamped to 15.
                float len = (float) (time * newScale);
                len = Math.max(0.1f, Math.min(15f, len));
                mKadianView.setZoom(len);
                mTimeline.setZoom(len);
                setThumbWidth(mListener.getDuration());
                // Re-scrolls to the time captured at touch-down, keeping that point under the
                // centre line while widths change.
                scroll(currentTime);
            }
        });

        if (isPad) {
            // On pad the visible width comes from the laid-out container, known only after layout,
            // and beat and timeline views get half of it.
            llKaDian.post(new Runnable() {
                @Override
                public void run() {
                    widthPixels = llKaDian.getWidth();
                    mKadianView.setWidth(widthPixels / 2f);
                    mTimeline.setWidth(widthPixels / 2f);
                    setThumbWidth(mListener.getDuration());
                }
            });

        } else {
            // On phone the full screen width is used directly.
            widthPixels = CoreUtils.getMetrics().widthPixels;
        }

        swClear = (SwitchButton) $(R.id.sw_clears);
        llClear = (LinearLayout) $(R.id.ll_clear);
        mTvBeat1 = (TextView) $(R.id.tv_caidian1);
        mTvBeat2 = (TextView) $(R.id.tv_caidian2);
        // The beat buttons start disabled when automatic planting is off; the switch listener
        // re-enables them.
        if (!mSoundInfo.isAutoPlanting()) {
            mTvBeat1.setEnabled(false);
            mTvBeat2.setEnabled(false);
        }
        swClear.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    mTvBeat1.setEnabled(true);
                    mTvBeat2.setEnabled(true);
                    getCadence(mThreshold);
                    // The stored threshold decides which beat button looks selected; after the
                    // second button it is 0.999, so the else branch applies.
                    if (mThreshold == 0.5) {
                        mTvBeat2.setBackgroundResource(R.drawable.caidian_text_bg);
                        mTvBeat1.setBackgroundResource(R.drawable.caidian_text_select_bg);
                    } else {
                        mTvBeat1.setBackgroundResource(R.drawable.caidian_text_bg);
                        mTvBeat2.setBackgroundResource(R.drawable.caidian_text_select_bg);
                    }
                } else {
                    // Turning detection off keeps only the manually added points.
                    mTimeList.clear();
                    mTimeList.addAll(mAddTimeList);
                    mKadianView.setTimeList(mTimeList);
                    mTvBeat1.setEnabled(false);
                    mTvBeat2.setEnabled(false);
                    mTvBeat1.setBackgroundResource(R.drawable.caidian_text_bg);
                    mTvBeat2.setBackgroundResource(R.drawable.caidian_text_bg);
                }


            }
        });
        mTvBeat1.setOnClickListener(v -> {
            mThreshold = 0.5f;
            getCadence(0.5f);
            mTvBeat2.setBackgroundResource(R.drawable.caidian_text_bg);
            mTvBeat1.setBackgroundResource(R.drawable.caidian_text_select_bg);
        });
        mTvBeat2.setOnClickListener(v -> {
            mThreshold = 1f;
            getCadence(1f);
            mTvBeat1.setBackgroundResource(R.drawable.caidian_text_bg);
            mTvBeat2.setBackgroundResource(R.drawable.caidian_text_select_bg);
        });
    }

    private void scroll(int currentTime) {
        // Marks the next scroll event as app-driven so the listener skips its beat-view update.
        mIsScroll = true;
        int scrollX = mHsvTime.getScrollX(currentTime);
        mHsvTime.appScrollTo(scrollX, true);
    }

    private void setThumbWidth(int duration) {
        // Width grows with the converted duration and shrinks as zoom rises; zoom 2 halves it
        // relative to zoom 1.
        int thumbWidth = (int) Math.ceil(Utils.ms2s(duration) / mKadianView.getZoom() * EditValueUtils.THUMB_WIDTH);
        // widthPixels is added on top, so every one of the three views gets the same total width.
        int width = widthPixels + thumbWidth;

        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(thumbWidth);

        FrameLayout.LayoutParams timelineParams = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        timelineParams.width = width;
        mRlTimeline.setLayoutParams(timelineParams);

        LinearLayout.LayoutParams linearTimelineParams = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        linearTimelineParams.width = width;
        mTimeline.setLayoutParams(linearTimelineParams);

        LinearLayout.LayoutParams catchPointLayout = (LinearLayout.LayoutParams) mKadianView.getLayoutParams();
        catchPointLayout.width = width;
        mKadianView.setLayoutParams(catchPointLayout);
    }

    /**
     * Called from outside to follow playback; isSeekTo keeps this scroll from seeking back.
     */
    public void onGetCurrentPosition(float time) {
        if (mHsvTime != null) {
            isSeekTo = true;
            mHsvTime.appScrollTo(mHsvTime.getScrollX(Utils.s2ms(time)), true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads the saved list from SoundInfo, dropping unsaved
        // edits, and resets zoom and selection label.
        if (!hidden) {
            mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
            mKaDian.setCompoundDrawables(mAddDrawable, null, null, null);
            mIsChange = false;
            ArrayList<Float> timeList = mSoundInfo.getTimeList();
            mTimeList.clear();
            if (timeList != null && timeList.size() > 0) {
                mTimeList.addAll(timeList);
            }
            mKadianView.setZoom(EditValueUtils.ITEM_TIME);
            mTimeline.setZoom(EditValueUtils.ITEM_TIME);
            mKadianView.setTimeDataInfo(mTimeDataInfo);
            mKadianView.setTimeList(mTimeList);
            setThumbWidth(mListener.getDuration());
            scroll(mListener.getCurrentPosition());
        }
    }

    public void setTimeDataInfo(TimeDataInfo timeDataInfo) {
        this.mTimeDataInfo = timeDataInfo;
        // The cast assumes the data of this TimeDataInfo is a SoundInfo.
        mSoundInfo = (SoundInfo) timeDataInfo.getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Pending refreshes are dropped and the handler nulled, so a late cadence callback
            // returns before touching the view.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
}
