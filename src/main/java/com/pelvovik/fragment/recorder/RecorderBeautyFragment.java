/*
 * Drives a recorder panel that lets the user tune skin beauty and face reshaping by turning seek
 * bar positions into float values and pushing them to an OnBeautyListener. One shared bar edits
 * the value chosen by mStatus. Beauty, whitening, ruddy and detail go out as a reused
 * VisualFilterConfig.SkinBeauty through onBeauty, while big eyes and face lift go out through
 * onFiveSense together with mBeautyFaceInfo. Fourteen more bars each map their progress to [-1,
 * 1], write one field of mBeautyFaceInfo and then call onFiveSense. setIsBeauty swaps between the
 * two panels only once onAttach has set mListener, and each bar pauses the video while touched and
 * restarts it on release.
 */
package com.pelvovik.fragment.recorder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.ui.ExtSeekBar3;
import com.alvaza.models.VisualFilterConfig;

public class RecorderBeautyFragment extends BaseFragment {
    /**
     * Bars of the five-senses panel. Each one writes a single field of mBeautyFaceInfo through its
     * own listener, and onClickFiveMenu hides all of them before showing at most one.
     */
    private ExtSeekBar3 mBarFaceShape;
    private ExtSeekBar3 mBarChinW;
    private ExtSeekBar3 mBarChinH;
    private ExtSeekBar3 mBarForehead;
    private ExtSeekBar3 mBarNoseWidth;
    private ExtSeekBar3 mBarNoseHeight;
    private ExtSeekBar3 mBarSmile;
    private ExtSeekBar3 mBarEyeTilt;
    private ExtSeekBar3 mBarEyeDistance;
    private ExtSeekBar3 mBarEyeWidth;
    private ExtSeekBar3 mBarEyeHeight;
    private ExtSeekBar3 mBarMouthUpper;
    private ExtSeekBar3 mBarMouthLower;
    private ExtSeekBar3 mBarMouthWidth;

    /**
     * Host activity, cast from the Context in onAttach. Only its onSure() is called here, and
     * while it is null setIsBeauty leaves every view unchanged.
     */
    private OnRecorderFragmentListener mListener;
    private TextView mName;
    private TextView mContrast;
    private TextView mBtnBeauty;
    private TextView mBtnFive;
    /**
     * Shared bar for the six values; its progress is read as a fraction of getMax(). setProgress
     * calls made from code report fromUser false, so they move the thumb without overwriting the
     * stored value.
     */
    private ExtSeekBar3 mSbDegree;

    // Which value the shared seek bar edits: 1 beauty, 2 whitening, 3 ruddy, 4 detail, 5 big eyes, 6 face lift
    private int mStatus = 1;

    /**
     * For progress between 0 and max these hold values in [0, 1], except mDetail, which is shifted
     * by LEFT_VALUE into [-0.5, 0.5].
     */
    private float mBeauty;
    private float mWhitening;
    private float mRuddy;
    private float mDetail;
    private float mBigEyes;
    private float mFaceLift;
    /**
     * Half of a bar's range. It is the centre point of the reshaping bars and also the offset
     * subtracted from, and added back to, the detail value.
     */
    private static final float LEFT_VALUE = 0.5F;
    /**
     * Set by setIsBeauty to the requested panel, even when mListener is null and the views are
     * left as they were.
     */
    private boolean mIsBeauty;

    /**
     * Created lazily by getNewConfig and then reused, so each onBeauty call receives this same
     * instance with updated fields.
     */
    private VisualFilterConfig.SkinBeauty mSkinBeauty;

    /**
     * A single instance filled by the reshaping bars and handed to onFiveSense on each change; the
     * reset button does not clear it.
     */
    private BeautyFaceInfo mBeautyFaceInfo = new BeautyFaceInfo();

    /**
     * Receives every value change and the pause/start calls around touches. Each use checks for
     * null, so without a listener the controls only change local state.
     */
    private OnBeautyListener mBeautyListener;

    /**
     * Builds the fragment with no arguments, so mBeautyListener must be supplied separately
     * through setBeautyListener.
     */
    public static RecorderBeautyFragment newInstance() {
        RecorderBeautyFragment fragment = new RecorderBeautyFragment();
        return fragment;
    }

    public void setBeautyListener(OnBeautyListener listener) {
        mBeautyListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recorder_beauty;
    }

    /**
     * Looks up the views and wires the header tabs, the shared bar, reset and the six value
     * buttons, then builds the reshaping panel and finally shows the beauty panel.
     */
    @Override
    public void initView(final View parent) {
        mName = (TextView) $(R.id.tvTitle);
        mContrast = (TextView) $(R.id.btnContrast);
        mBtnBeauty = (TextView) $(R.id.tv_beauty);
        mBtnFive = (TextView) $(R.id.tv_five);

        mBtnBeauty.setOnClickListener(v -> setIsBeauty(true));
        mBtnFive.setOnClickListener(v -> setIsBeauty(false));
        mContrast.setOnClickListener(v -> {

        });
        // The confirm icon reuses onBackPressed, so confirming and going back both end in
        // mListener.onSure().
        $(R.id.iv_sure).setOnClickListener(v -> {
            onBackPressed();
        });
        mSbDegree = (ExtSeekBar3) $(R.id.seekbar);
        mSbDegree.setVisibility(View.VISIBLE);
        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Adding 0.0f forces float division: with max 100 and progress 30 this gives
                    // 0.3, where integer division would give 0. If max were 0, progress 0 divided
                    // by 0.0f gives NaN rather than an exception.
                    float currentValue = progress / (seekBar.getMax() + 0.0f);
                    if (mStatus == 1) {
                        mBeauty = currentValue;
                    } else if (mStatus == 2) {
                        mWhitening = currentValue;
                    } else if (mStatus == 3) {
                        mRuddy = currentValue;
                    } else if (mStatus == 4) {
                        // Detail is centred: with max 100, progress 30 gives 0.3 - 0.5 = -0.2, and
                        // progress 50 gives 0.
                        mDetail = currentValue - LEFT_VALUE;
                    } else if (mStatus == 5) {
                        mBigEyes = currentValue;
                    }else if (mStatus == 6) {
                        mFaceLift = currentValue;
                    }

                    // Big eyes and face lift belong to the reshaping call and the other four to
                    // the skin config, so only the matching listener method fires for a given
                    // status.
                    if (mStatus == 5 || mStatus == 6) {
                        changeFive();
                    } else {
                        changeFilter();
                    }
                }
            }

            // Pausing while the thumb is held and resuming on release brackets each drag; every
            // bar in this class carries the same pair.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });
        // Zeroes the six shared-bar values but not the fields of mBeautyFaceInfo or the positions
        // of the fourteen reshaping bars. setProgress(0) is not from the user, so the bar's
        // listener ignores it, which is why changeFilter and changeFive are called directly to
        // push the zeroed values.
        $(R.id.iv_reset).setOnClickListener(v -> {
            mBeauty = 0;
            mWhitening = 0;
            mRuddy = 0;
            mDetail = 0;
            mBigEyes = 0;
            mFaceLift = 0;
            mSbDegree.setProgress(0);

            changeFilter();
            changeFive();
        });

        // Each value button selects what the shared bar edits and moves the thumb to the stored
        // value, truncated by the int cast. For example, 0.337 with max 100 becomes progress 33,
        // while the stored 0.337 is kept because this setProgress is not from the user.
        $(R.id.btn_beauty).setOnClickListener(v -> {
            mStatus = 1;
            mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax()));
        });
        $(R.id.btn_whitening).setOnClickListener(v -> {
            mStatus = 2;
            mSbDegree.setProgress((int) (mWhitening * mSbDegree.getMax()));
        });
        $(R.id.btn_ruddy).setOnClickListener(v -> {
            mStatus = 3;
            mSbDegree.setProgress((int) (mRuddy * mSbDegree.getMax()));
        });
        $(R.id.btn_detail).setOnClickListener(v -> {
            mStatus = 4;
            // Reverses the offset applied in the listener: a stored -0.2 with max 100 becomes
            // (-0.2 + 0.5) × 100 = progress 30.
            mSbDegree.setProgress((int) ((mDetail + LEFT_VALUE) * mSbDegree.getMax()));
        });
        $(R.id.btn_big_eye).setOnClickListener(v -> {
            mStatus = 5;
            mSbDegree.setProgress((int) (mBigEyes * mSbDegree.getMax()));
        });
        $(R.id.btn_face_lift).setOnClickListener(v -> {
            mStatus = 6;
            mSbDegree.setProgress((int) (mFaceLift * mSbDegree.getMax()));
        });

        // Starts on the beauty value. The check and the thumb move are posted, so they run later
        // on the UI thread, after initView has returned.
        mStatus = 1;
        RadioButton button = (RadioButton) $(R.id.btn_beauty);
        button.post(() -> button.setChecked(true));
        // The lambda reads mBeauty when it runs, not when it is posted.
        mSbDegree.post(() -> mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax())));

        ((RadioGroup) $(R.id.rg_menu)).setOnCheckedChangeListener((group, checkedId) -> onClickFiveMenu(checkedId));

        // Runs before setIsBeauty, whose five-senses branch uses mBarFaceShape, and before any
        // posted check can reach onClickFiveMenu, which touches all fourteen bars.
        initFiveView();

        // When mListener is set, this repeats the beauty-panel setup above, and also hides the
        // five-senses views and sets the header title and colours.
        setIsBeauty(true);
    }

    /**
     * Binds the fourteen reshaping bars and gives each the same centred mapping and pause/start
     * bracket; they differ only in which BeautyFaceInfo setter they call.
     */
    private void initFiveView() {
        mBarFaceShape = (ExtSeekBar3) $(R.id.bar_face_shape);
        mBarChinW = (ExtSeekBar3) $(R.id.bar_chin_w);
        mBarChinH = (ExtSeekBar3) $(R.id.bar_chin_h);
        mBarForehead = (ExtSeekBar3) $(R.id.bar_forehead);
        mBarNoseWidth = (ExtSeekBar3) $(R.id.bar_nose_w);
        mBarNoseHeight = (ExtSeekBar3) $(R.id.bar_nose_h);
        mBarSmile = (ExtSeekBar3) $(R.id.bar_smile);
        mBarEyeTilt = (ExtSeekBar3) $(R.id.eye_tilt);
        mBarEyeDistance = (ExtSeekBar3) $(R.id.eye_distance);
        mBarEyeWidth = (ExtSeekBar3) $(R.id.eye_size_w);
        mBarEyeHeight = (ExtSeekBar3) $(R.id.eye_size_h);
        mBarMouthUpper = (ExtSeekBar3) $(R.id.mouth_upper);
        mBarMouthLower = (ExtSeekBar3) $(R.id.mouth_lower);
        mBarMouthWidth = (ExtSeekBar3) $(R.id.mouth_width);


        // Each bar is given LEFT_VALUE, the same fraction the listeners below use as the centre of
        // the range.
        mBarFaceShape.setLeftValue(LEFT_VALUE);
        mBarChinW.setLeftValue(LEFT_VALUE);
        mBarChinH.setLeftValue(LEFT_VALUE);
        mBarForehead.setLeftValue(LEFT_VALUE);
        mBarNoseWidth.setLeftValue(LEFT_VALUE);
        mBarNoseHeight.setLeftValue(LEFT_VALUE);
        mBarSmile.setLeftValue(LEFT_VALUE);
        mBarEyeTilt.setLeftValue(LEFT_VALUE);
        mBarEyeDistance.setLeftValue(LEFT_VALUE);
        mBarEyeWidth.setLeftValue(LEFT_VALUE);
        mBarEyeHeight.setLeftValue(LEFT_VALUE);
        mBarMouthUpper.setLeftValue(LEFT_VALUE);
        mBarMouthLower.setLeftValue(LEFT_VALUE);
        mBarMouthWidth.setLeftValue(LEFT_VALUE);


        // Each bar maps its progress to [-1, 1] around the center of the bar
        mBarFaceShape.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Worked example with max 100, where the centre is 50: progress 75 gives (75 -
                    // 50) / (100 - 50) = 0.5, progress 20 gives (20 - 50) / 50 = -0.6, and
                    // progress 50 takes the else branch and gives 0. Because LEFT_VALUE is one
                    // half, both divisors equal max / 2.
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    // This bar writes the face-lift field of mBeautyFaceInfo, which onFiveSense
                    // receives alongside the separate mFaceLift set by the shared bar.
                    mBeautyFaceInfo.setFaceLift(currentValue);
                    // changeFive sends all of mBeautyFaceInfo, not only the field that just
                    // changed, so the receiver always sees the current value of every bar.
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        // Same mapping and touch bracket as the face-shape bar above; only the setter differs,
        // here chin width.
        mBarChinW.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setChinWidth(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        mBarChinH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setChinHeight(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        mBarForehead.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setForehead(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        mBarNoseWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setNoseWidth(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        mBarNoseHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setNoseHeight(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        // Like its neighbours, this listener acts only on user drags, so setProgress from code
        // never changes the smile value.
        mBarSmile.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setSmile(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        mBarEyeTilt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setEyeTilt(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        mBarEyeDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setEyeDistance(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        mBarEyeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setEyeWidth(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        mBarEyeHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setEyeHeight(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        mBarMouthUpper.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setMouthUpper(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        mBarMouthLower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setMouthLower(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        // The last of the fourteen bars. A new reshaping control needs its own field, binding,
        // setLeftValue call, listener and an entry in onClickFiveMenu.
        mBarMouthWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float centerValue = seekBar.getMax() * LEFT_VALUE;
                    float currentValue;
                    if (progress > centerValue) {
                        currentValue = (progress - centerValue) / (seekBar.getMax() - centerValue);
                    } else {
                        currentValue = (progress - centerValue) / centerValue;
                    }
                    mBeautyFaceInfo.setMouthWidth(currentValue);
                    changeFive();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });
    }

    /**
     * Hides every reshaping bar, then shows the one matched by the checked menu id. Each matched
     * id shows exactly one bar, and an unmatched id leaves all of them hidden.
     */
    private void onClickFiveMenu(int id) {
        mBarFaceShape.setVisibility(View.GONE);
        mBarChinW.setVisibility(View.GONE);
        mBarChinH.setVisibility(View.GONE);
        mBarForehead.setVisibility(View.GONE);
        mBarNoseWidth.setVisibility(View.GONE);
        mBarNoseHeight.setVisibility(View.GONE);
        mBarSmile.setVisibility(View.GONE);
        mBarEyeTilt.setVisibility(View.GONE);
        mBarEyeDistance.setVisibility(View.GONE);
        mBarEyeWidth.setVisibility(View.GONE);
        mBarEyeHeight.setVisibility(View.GONE);
        mBarMouthUpper.setVisibility(View.GONE);
        mBarMouthLower.setVisibility(View.GONE);
        mBarMouthWidth.setVisibility(View.GONE);

        if (id == R.id.btn_beauty_shape) {
            mBarFaceShape.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_chin_width) {
            mBarChinW.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_chin_height) {
            mBarChinH.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_nose_width) {
            mBarNoseWidth.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_nose_height) {
            mBarNoseHeight.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_smile) {
            mBarSmile.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_eye_tilt) {
            mBarEyeTilt.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_eye_distance) {
            mBarEyeDistance.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_eye_width) {
            mBarEyeWidth.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_eye_height) {
            mBarEyeHeight.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_mouth_upper) {
            mBarMouthUpper.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_mouth_lower) {
            mBarMouthLower.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_mouth_width) {
            mBarMouthWidth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows one panel and its menu, hides the other, and styles the header. All view changes sit
     * inside the mListener check, so before onAttach only mIsBeauty changes.
     */
    private void setIsBeauty(boolean isFaceBeauty) {
        mIsBeauty = isFaceBeauty;
        if (mListener != null) {
            if (isFaceBeauty) {
                $(R.id.hsv_beauty).setVisibility(View.VISIBLE);
                $(R.id.ll_beauty).setVisibility(View.VISIBLE);

                $(R.id.ll_five).setVisibility(View.GONE);
                $(R.id.hsv_senses).setVisibility(View.GONE);

                // Returns the shared bar to the beauty value and its button, as in initView, so
                // the bar does not keep showing the value of the status used last.
                mStatus = 1;
                RadioButton button = (RadioButton) $(R.id.btn_beauty);
                button.post(() -> button.setChecked(true));
                mSbDegree.post(() -> mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax())));

                // The title and the two tab colours mark the active panel: white for the chosen
                // tab, fu_menu_text_color for the other.
                mName.setText(R.string.edit_menu_beauty);
                mBtnBeauty.setTextColor(getResources().getColor(R.color.white));
                mBtnFive.setTextColor(getResources().getColor(R.color.fu_menu_text_color));
            } else {
                $(R.id.hsv_beauty).setVisibility(View.GONE);
                $(R.id.ll_beauty).setVisibility(View.GONE);

                $(R.id.hsv_senses).setVisibility(View.VISIBLE);
                $(R.id.ll_five).setVisibility(View.VISIBLE);

                // If the shape button is already checked, setChecked(true) changes nothing and
                // fires no check-change callback, so the face-shape bar is made visible here
                // directly.
                RadioButton button = (RadioButton) $(R.id.btn_beauty_shape);
                button.post(() -> button.setChecked(true));
                mBarFaceShape.setVisibility(View.VISIBLE);

                mName.setText(R.string.fu_five_senses);
                mBtnBeauty.setTextColor(getResources().getColor(R.color.fu_menu_text_color));
                mBtnFive.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (OnRecorderFragmentListener) context;
    }

    @Override
    public int onBackPressed() {
        // Tells the host only when it is attached; the same path is taken by the confirm icon.
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }

    /**
     * Sends the four skin values as one config, called for statuses 1 to 4 and on reset.
     */
    private void changeFilter() {
        if (mBeautyListener != null) {
            mBeautyListener.onBeauty(getNewConfig());
        }
    }

    /**
     * Sends big eyes and face lift from the shared bar together with the whole mBeautyFaceInfo. It
     * is called for statuses 5 and 6, by every reshaping bar, and on reset.
     */
    private void changeFive() {
        if (mBeautyListener != null) {
            mBeautyListener.onFiveSense(mBigEyes, mFaceLift, mBeautyFaceInfo);
        }
    }

    /**
     * Creates the config once, seeded with mBeauty, then overwrites all four fields on each call.
     * The returned object therefore holds the current values and is the same object every time.
     */
    private VisualFilterConfig.SkinBeauty getNewConfig() {
        if (null == mSkinBeauty) {
            mSkinBeauty = new VisualFilterConfig.SkinBeauty(mBeauty);
        }
        mSkinBeauty.setBeauty(mBeauty);
        mSkinBeauty.setWhitening(mWhitening);
        mSkinBeauty.setRuddy(mRuddy);
        mSkinBeauty.setBeautyDetail(mDetail);
        return mSkinBeauty;
    }

    /**
     * Callbacks to the owner of the preview. videoPause and videoStart bracket each drag on any
     * bar, onBeauty carries the skin values, and onFiveSense carries the reshaping values.
     */
    public interface OnBeautyListener {
        void videoPause();

        void videoStart();

        /**
         * Receives the cached instance from getNewConfig each time, with beauty, whitening and
         * ruddy in [0, 1] and detail in [-0.5, 0.5].
         */
        void onBeauty(VisualFilterConfig.SkinBeauty skinBeauty);

        /**
         * bigEyes and faceLift come from the shared bar in [0, 1]. beautyFaceInfo holds the
         * reshaping values in [-1, 1] and is the same instance on every call.
         */
        void onFiveSense(float bigEyes, float faceLift, BeautyFaceInfo beautyFaceInfo);
    }
}
