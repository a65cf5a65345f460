/*
 * Shows the live-room control menu and passes its taps either to the host activity through
 * LiveMenuListener or to a LiveRoomViewModel shared with the activity. initView first gets the
 * view model, because several views read their first state from it, and then binds views, click
 * handlers and LiveData observers; initRecorder binds the recording row last. Observers on music
 * state, recorder count and recorder status update labels and buttons as the view model changes.
 * Camera state is stored in the view model and checked before each camera action. showModel and
 * onBackPressed switch between the full menu and a hidden state.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.listener.LiveMenuListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.recorder.api.RecorderCore;

/**
 * 直播房菜单
 *
 */
public class MenuMainFragment extends BaseFragment {
    /**
     * Message id that the switch-camera click sends with a 5000 ms delay; mHandler reacts only to
     * this id.
     */
    public static final int MSG_SWITCH = 0b1100101;
    /**
     * Set in onAttach only when the host context implements LiveMenuListener; otherwise it stays
     * null and initView wires none of the listener-based clicks.
     */
    private LiveMenuListener mListener;
    private TextView mTvSegment, mTvPip, mIvCamera, mTvFilter, mTvBeauty, mTvSwitch;
    private LiveRoomViewModel mViewModel;
    private Drawable mClose;
    private TextView mTvMusic;
    private ImageView mIvCancel;
    private ScrollView mSvMore;

    private RelativeLayout mRlRecorder, mRlRecorderShow;
    private Button mBtnDelete, mBtnRecord, mBtnSure;
    private TextView mTvRecorder;
    private TextView mTvFps, mTvDuration;
    /**
     * Makes sure the hide prompt in showModel appears only the first time the menu is hidden by
     * this fragment instance.
     */
    private boolean mIsToast = true;

    /**
     * Bound to the looper of the thread that creates the fragment. Returning false lets the
     * Handler's own handleMessage run after this callback.
     */
    private final Handler mHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_SWITCH) {
                mViewModel.isCloseCamera();
            }
            return false;
        }
    });

    /**
     * The recorder button starts out selected, and each tap on it switches the record button
     * between VISIBLE and INVISIBLE, keeping the selection in step. Delete, confirm and record go
     * to the view model or the listener.
     */
    private void initRecorder() {
        mTvRecorder = $(R.id.menu_recorder);
        mRlRecorder = $(R.id.rlRecord);
        mBtnDelete = $(R.id.btnDelete);
        mBtnRecord = $(R.id.btnRecord);
        mBtnSure = $(R.id.btnSure);
        mRlRecorderShow = $(R.id.rlRecordShow);
        mTvFps = $(R.id.tvFps);
        mTvDuration = $(R.id.tvRecorderDuration);
        mTvRecorder.setSelected(true);
        mTvRecorder.setOnClickListener(v -> {
            if (mBtnRecord.getVisibility() == View.VISIBLE) {
                mBtnRecord.setVisibility(View.INVISIBLE);
                mTvRecorder.setSelected(false);
            } else {
                mBtnRecord.setVisibility(View.VISIBLE);
                mTvRecorder.setSelected(true);
            }
            mTvPip.setSelected(mBtnRecord.getVisibility() == View.VISIBLE);
        });
        mBtnDelete.setOnClickListener(v -> mViewModel.deleteRecorder());
        mBtnSure.setOnClickListener(v -> {
            mListener.onExport();
        });
        mBtnRecord.setOnClickListener(v -> mListener.onRecorder());
    }

    /**
     * Uses the activity as owner when there is one, so each fragment that gets LiveRoomViewModel
     * from that activity shares the same instance. Observers are tied to this fragment's
     * lifecycle.
     */
    private void initViewModel(FragmentActivity activity) {
        mViewModel = new ViewModelProvider(activity == null ? this : activity, new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
        mViewModel.getStatueLiveData().observe(this, statue -> {
            // Only the "music" status is handled. With no music set, the label shows the no-music
            // text and loses its close icon; otherwise it shows the track name with mClose on the
            // right.
            if (mTvMusic != null && "music".equals(statue)) {
                SoundInfo music = mViewModel.getLiveRoomData().getMusic();
                if (music == null) {
                    mTvMusic.setText(getString(R.string.error_identify_lyrics_no));
                    mTvMusic.setCompoundDrawables(null, null, null, null);
                } else {
                    mTvMusic.setText(music.getName());
                    mTvMusic.setCompoundDrawables(null, null, mClose, null);
                }
            }
        });
        mViewModel.getRecorderData().observe(this, count -> {
            showDelete(count);
        });
        mViewModel.getRecorderStatueData().observe(this, statue -> {
            // Status 2 only refreshes duration and fps text. Any other status redraws the record
            // button from RecorderCore's live recording state.
            if (statue == 2) {
                mTvDuration.setText(mViewModel.getRecorderDuration());
                mTvFps.setText(mViewModel.getFps());
            } else {
                recorderUi(RecorderCore.isRecording());
            }
        });
    }


    /**
     * While recording, showDelete(0) hides delete, confirm and the info panel, and then the info
     * panel is shown again. The order matters, because the panel must stay visible while only
     * delete and confirm are hidden.
     */
    private void recorderUi(boolean isRecorder) {
        if (isRecorder) {
            showDelete(0);
            mBtnRecord.setBackgroundResource(R.drawable.btn_record_n);
            mRlRecorderShow.setVisibility(View.VISIBLE);
        } else {
            mBtnRecord.setBackgroundResource(R.drawable.btn_shutter_stop_record);
        }
    }

    /**
     * A count above zero shows delete, confirm and the duration/fps panel and fills in current
     * values. Zero or a negative count hides all three.
     */
    private void showDelete(int delete) {
        if (delete > 0) {
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnSure.setVisibility(View.VISIBLE);
            mRlRecorderShow.setVisibility(View.VISIBLE);
            mTvDuration.setText(mViewModel.getRecorderDuration());
            mTvFps.setText(mViewModel.getFps());
        } else {
            mBtnDelete.setVisibility(View.GONE);
            mBtnSure.setVisibility(View.GONE);
            mRlRecorderShow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_menu;
    }

    @Override
    public void initView(View view) {
        FragmentActivity activity = getActivity();
        // Must come before any view setup, because mTvPip below reads isFullScreen from the view
        // model.
        initViewModel(activity);

        if (activity != null) {
            mClose = ContextCompat.getDrawable(activity, R.drawable.close);
            if (mClose != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // to the intrinsic size before mClose is used on the music label.
                mClose.setBounds(0, 0, mClose.getIntrinsicWidth(), mClose.getIntrinsicHeight());
            }
        }
        mTvMusic = $(R.id.tv_music);
        mIvCancel = $(R.id.menu_cancel);
        mSvMore = $(R.id.sv_menu);
        $(R.id.menu_hide).setOnClickListener(v -> showModel(true));
        mTvPip = $(R.id.menu_pip);
        mTvPip.setSelected(!mViewModel.isFullScreen());
        mTvPip.setOnClickListener(v -> {
            mViewModel.switchCameraSize();
            mTvPip.setSelected(!mViewModel.isFullScreen());
            mListener.onHideMenu();
        });
        mTvSegment = $(R.id.menu_segment);
        mTvSegment.setSelected(true);
        mIvCamera = $(R.id.iv_camera);
        // The switch, filter and beauty fields are assigned further down, but always before this
        // handler can run. The icon is swapped to match the new camera state, with bounds set for
        // setCompoundDrawables.
        mIvCamera.setOnClickListener(v -> {
            // closeCamera is the new closed state. When the camera is closed, switch, filter,
            // beauty, pip and segment are disabled.
            boolean closeCamera = !mViewModel.isCloseCamera();
            mViewModel.setCamera(closeCamera);
            mTvSwitch.setEnabled(!closeCamera);
            mTvFilter.setEnabled(!closeCamera);
            mTvBeauty.setEnabled(!closeCamera);
            mTvPip.setEnabled(!closeCamera);
            mTvSegment.setEnabled(!closeCamera);
            if (closeCamera) {
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_live_room_camera_close, null);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                mIvCamera.setCompoundDrawables(null, drawable, null, null);
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_live_room_camera_open, null);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                mIvCamera.setCompoundDrawables(null, drawable, null, null);
            }
        });
        mTvSwitch = $(R.id.menu_switch);
        mTvFilter = $(R.id.menu_filter);
        mTvBeauty = $(R.id.menu_beauty);
        if (mListener != null) {
            mIvCancel.setOnClickListener(v -> mListener.onCancel());
            mTvSegment.setOnClickListener(v -> mListener.onSegment());
            // Does nothing while the camera is closed. After a switch, a delayed MSG_SWITCH is
            // posted to mHandler.
            mTvSwitch.setOnClickListener(v -> {
                if (!mViewModel.isCloseCamera()) {
                    mListener.onSwitchCamera();
                    mHandler.sendEmptyMessageDelayed(MSG_SWITCH, 5000);
                }
            });
            mTvFilter.setOnClickListener(v -> {
                if (!mViewModel.isCloseCamera()) {
                    mListener.onFilter();
                }
            });
            mTvBeauty.setOnClickListener(v -> {
                if (!mViewModel.isCloseCamera()) {
                    mListener.onBeauty();
                }
            });
            $(R.id.menu_background).setOnClickListener(v -> mListener.onBackground());
            $(R.id.menu_subtitle).setOnClickListener(v -> {
                mListener.onSubtitle();
            });
            // With no music set, a tap asks the listener to choose one; with music set, a tap
            // clears it in the view model.
            mTvMusic.setOnClickListener(v -> {
                if (mViewModel.getLiveRoomData().getMusic() == null) {
                    mListener.onMusic();
                } else {
                    mViewModel.setMusicInfo(null);
                }
            });
        }
        // Segment selection changes from the view model are ignored while the camera is closed, so
        // the disabled button keeps its state.
        mViewModel.getSegmentLiveData().observe(this, segment -> {
            if (!mViewModel.isCloseCamera()) {
                mTvSegment.setSelected(segment);
            }
        });

        initRecorder();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement LiveMenuListener leaves mListener null.
        if (context instanceof LiveMenuListener) {
            mListener = (LiveMenuListener) context;
        }
    }

    @Override
    public int onBackPressed() {
        // When the menu is hidden, back shows it again; otherwise, while recording, back goes to
        // the listener's recorder action. Only when neither applies does the base class handle it.
        if (mSvMore.getVisibility() == View.GONE) {
            showModel(false);
        } else if (RecorderCore.isRecording()) {
            mListener.onRecorder();
        } else {
            return super.onBackPressed();
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears any pending delayed MSG_SWITCH so it cannot reach the view model after the view
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 切换菜单显示和隐藏
     *
     * @param hide true 隐藏
     */
    public void showModel(boolean hide) {
        // Hiding removes the scroll menu, music label, cancel, camera and recorder row, and tells
        // the listener. Showing makes the same five views visible again.
        if (hide) {
            mSvMore.setVisibility(View.GONE);
            mTvMusic.setVisibility(View.GONE);
            mIvCancel.setVisibility(View.GONE);
            mIvCamera.setVisibility(View.GONE);
            mRlRecorder.setVisibility(View.GONE);
            mListener.onHideMenu();
            if (mIsToast) {
                mIsToast = false;
                SysAlertDialog.showAutoHideDialog(getContext(), null, getString(R.string.vemultitrack_double_prompt), Toast.LENGTH_SHORT);
            }
        } else {
            mSvMore.setVisibility(View.VISIBLE);
            mTvMusic.setVisibility(View.VISIBLE);
            mIvCancel.setVisibility(View.VISIBLE);
            mIvCamera.setVisibility(View.VISIBLE);
            mRlRecorder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回当前菜单的显示状态
     *
     * @return true 显示
     */
    public boolean isShow() {
        // Returns false before initView has bound mSvMore.
        return mSvMore != null && mSvMore.getVisibility() != View.GONE;
    }

    public static MenuMainFragment newInstance() {
        return new MenuMainFragment();
    }
}
