/*
 * Lets the user edit skin-beauty and facial-feature settings for one media item, either the
 * current scene's first media or a picture-in-picture item when the edit mode is 5, and applies
 * every change to it at once. initValue reads the item's filter list into six float fields and a
 * BeautyFaceInfo, keeps an "old" snapshot of them, and pushes them to the sliders. Each slider
 * move by the user updates those values and calls modifyParameter, which passes the whole set to
 * BeautyHelper.changeFilter. The phone layout has one shared slider, whose value is picked by
 * mStatus, and shows one feature bar at a time; the pad layout shows every slider in a scroll view
 * with value labels. mIsChange records whether a drag started since the last load, and the sure
 * and back handlers use it to drop the step that initValue saved or to roll values back.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.helper.BeautyHelper;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.ExtSeekBar3;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;

import java.util.List;

/**
 * 美颜
 */
public class BeautyFragment extends BaseFragment {
    /**
     * Reset control. The pad layout has its own reset button; the phone layout reuses btnApplyAll,
     * relabelled and given a reset icon in initFiveView.
     */
    private TextView mTvRest;
    private TextView mTvContrast, mTitle;
    private VideoHandlerListener mListener;
    /**
     * mBeautyFaceInfo holds the live feature values sent to the media. mOldBeautyFaceInfo is the
     * copy taken when values are loaded, put back by phone back handling. mDiffBeautyParam holds
     * the live values while the compare button is held down.
     */
    private BeautyFaceInfo mBeautyFaceInfo, mOldBeautyFaceInfo, mDiffBeautyParam;
    //美颜 美白 红润 大眼 瘦脸
    private float mBeauty, mWhitening, mRuddy, mBigEyes, mFaceLift;
    /**
     * Skin values saved by backupParam when compare is pressed, and written back when it is
     * released.
     */
    private float mTempBeauty, mTempWhitening, mTempRuddy, mTempBigEyes, mTempFaceLift, mTempDetail;
    /**
     * Snapshot of the skin values taken at the end of initValue; the phone back handler restores
     * them when a change was made.
     */
    private float mOldBeauty, mOldWhitening, mOldRuddy, mOldBigEyes, mOldFaceLift, mOldDetail;
    //美颜.滤镜的参数
    private float mDetail;
    /**
     * On the phone layout, picks whether the skin-beauty panel (true) or the facial-feature panel
     * (false) is shown; read by initView and setmIsBeauty.
     */
    private boolean mIsBeauty;
    /**
     * Which skin value the phone's shared slider edits: 1 beauty, 2 whitening, 3 ruddy, 4 detail,
     * 5 big eyes, 6 face lift, as set by the buttons in ivitPhoneUI.
     */
    private int mStatus = 1;
    /**
     * Cached target scene. modifyParameter fetches it again when it is null, and switchScene
     * clears it so the next edit uses the new scene.
     */
    private Scene mScene;
    private MediaObject mPIPObject;
    private CollageInfo mCollageInfo;
    /**
     * Set true when any slider drag starts; set false again by onHiddenChanged and switchScene
     * before values are reloaded.
     */
    private boolean mIsChange = false;
    /**
     * Fraction of a feature bar's max that counts as neutral, so progress below it gives negative
     * values and above it positive ones. It is also the offset between mDetail (about -0.5..0.5)
     * and the 0..1 value of the shared slider.
     */
    private static final float LEFT_VALUE = 0.5f;
    /**
     * The fourteen facial-feature bars, each centred on LEFT_VALUE and mapped to a value in -1..1
     * that is stored in mBeautyFaceInfo.
     */
    private ExtSeekBar3 mBarFaceShape, mBarChinW, mBarChinH, mBarForehead, mBarNoseWidth, mBarNoseHeight, mBarSmile, mBarEyeTilt, mBarEyeDistance, mBarEyeWidth, mBarEyeHeight, mBarMouthUpper, mBarMouthLower, mBarMouthWidth;
    /**
     * mSbDegree is the phone's shared skin slider; the others are the pad's per-value skin
     * sliders. mSbDegree and mSbDegreeBlue are both looked up by R.id.sb_degree, in different
     * layouts.
     */
    private ExtSeekBar3 mSbDegree, mSbDegreeBlue, mSbDegreeWhitening, mSbDegreeRuddy, mSbDegreeBigeye, mSbDegreeFacelift;
    /**
     * Set in onCreateView before any view is looked up; it chooses the layout and every pad/phone
     * branch below.
     */
    private boolean isPad = false;
    private ScrollView mScrollView;
    /**
     * Value labels that exist only in the pad layout, so every write to them sits behind an isPad
     * check.
     */
    private TextView tv_face_shape, tv_chin_w, tv_chin_h, tv_forehead, tv_nose_w, tv_nose_h, tv_smile, tv_tilt, tv_distance, tv_size_w, tv_size_h, tv_upper, tv_lower, tv_width, tv_degree, tv_whitening, tv_ruddy, tv_bigeye, tv_facelift;
    private RadioButton btn_face_shape, btn_chin, btn_forehead, btn_nose, btn_smile, btn_eye, btn_mouth, btn_other;
    /**
     * Top offsets of the pad layout's sections, measured once after layout by a posted runnable;
     * they stay 0 until it runs.
     */
    private int ll_face_shape, ll_chin_w, ll_forehead, ll_nose_w, ll_smile, ll_eye_tilt, ll_upper, ll_degree;

    /**
     * Saves the six skin values so the compare press can zero them and the release can bring them
     * back. The feature values are saved separately as a copy in mDiffBeautyParam.
     */
    private void backupParam() {
        mTempBeauty = mBeauty;
        mTempWhitening = mWhitening;
        mTempRuddy = mRuddy;
        mTempDetail = mDetail;
        mTempBigEyes = mBigEyes;
        mTempFaceLift = mFaceLift;
    }

    /**
     * Binds the reset and compare controls and the fourteen feature bars, sets each bar's neutral
     * point, and wires each bar to its BeautyFaceInfo setter. It runs before the pad or phone
     * setup, and restore uses mBarChinH being non-null as its sign that these bars are bound.
     */
    private void initFiveView() {
        // The pad layout has dedicated reset and compare buttons; the phone layout turns the
        // apply-all button into the reset control.
        if (isPad) {
            mTvRest = $(R.id.btnRest);
            mTvContrast = $(R.id.btnContrast);
        } else {
            mTvRest = $(R.id.btnApplyAll);
            mTvRest.setVisibility(View.VISIBLE);
            // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to
            // the drawable's minimum size first; otherwise the icon would be drawn at zero size.
            Drawable drawableRest = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
            if (drawableRest != null)
                drawableRest.setBounds(0, 0, drawableRest.getMinimumWidth(), drawableRest.getMinimumHeight());
            mTvRest.setCompoundDrawables(drawableRest, null, null, null);
            mTvRest.setText(getResources().getString(R.string.reset));
            mTvContrast = $(R.id.btnContrast);
        }
        // Reset order matters: reset the feature info and zero the skin values, then restore moves
        // the bars to match, then modifyParameter applies the result. Nothing happens before
        // initValue has created mBeautyFaceInfo.
        mTvRest.setOnClickListener(v -> {
            if (mBeautyFaceInfo != null) {
                mBeautyFaceInfo.reset();
                resetValue();
                restore();
                modifyParameter();
            }
        });
        // Compare: while pressed, the media is shown with reset values; on release, the live
        // values come back. The sliders are not moved, so they keep showing the live values during
        // the press.
        mTvContrast.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mBeautyFaceInfo != null) {
                        // The backup must come before resetValue; in the other order the zeros
                        // would be saved instead of the live values.
                        backupParam();
                        resetValue();
                        // The copy is taken before reset so that the live feature values survive;
                        // on release this copy becomes mBeautyFaceInfo again.
                        mDiffBeautyParam = mBeautyFaceInfo.copy();
                        mBeautyFaceInfo.reset();
                        modifyParameter();
                    }
                    break;
                // Release or cancel swaps the saved feature copy back in, restores the six skin
                // values, and applies them.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mBeautyFaceInfo = mDiffBeautyParam;
                    mBeauty = mTempBeauty;
                    mWhitening = mTempWhitening;
                    mRuddy = mTempRuddy;
                    mDetail = mTempDetail;
                    mBigEyes = mTempBigEyes;
                    mFaceLift = mTempFaceLift;
                    modifyParameter();
                    // Returning false lets the view's own touch handling also see the release.
                    return false;
                default:
                    break;
            }
            // Returning true for the down event consumes it, so the rest of the gesture, including
            // the release, reaches this listener.
            return true;
        });
        mBarFaceShape = $(R.id.bar_face_shape);
        mBarChinW = $(R.id.bar_chin_w);
        mBarChinH = $(R.id.bar_chin_h);
        mBarForehead = $(R.id.bar_forehead);
        mBarNoseWidth = $(R.id.bar_nose_w);
        mBarNoseHeight = $(R.id.bar_nose_h);
        mBarSmile = $(R.id.bar_smile);
        mBarEyeTilt = $(R.id.eye_tilt);
        mBarEyeDistance = $(R.id.eye_distance);
        mBarEyeWidth = $(R.id.eye_size_w);
        mBarEyeHeight = $(R.id.eye_size_h);
        mBarMouthUpper = $(R.id.mouth_upper);
        mBarMouthLower = $(R.id.mouth_lower);
        mBarMouthWidth = $(R.id.mouth_width);

        // Puts each bar's neutral point at half its max, matching the middle used by the listeners
        // below.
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

        // Face-shape bar. Only user moves (b true) change values, so the programmatic setProgress
        // calls in restore do not re-apply the filter. With max 100, middle is 50: progress 75
        // gives (75-50)/(100-50) = 0.5, progress 20 gives (20-50)/50 = -0.6, and progress 50 gives
        // 0.
        mBarFaceShape.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    // Pad labels show the raw float here, while setPadValue shows values below
                    // 0.01 in magnitude as "0".
                    if (isPad)
                        tv_face_shape.setText(Float.toString(value));
                    // The face-shape value goes into BeautyFaceInfo's face lift. The skin field
                    // mFaceLift is a separate value, and changeFilter receives both as separate
                    // arguments.
                    mBeautyFaceInfo.setFaceLift(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Any drag start marks the session as changed, which decides later whether the
                // saved step is kept and whether back rolls values back.
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Chin-width bar, using the same centred mapping: progress 0 gives -1, the middle gives 0,
        // and max gives 1.
        mBarChinW.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_chin_w.setText(Float.toString(value));
                    // Stored as chin width and applied at once; restore reads it back with
                    // getChinWidth to place the bar.
                    mBeautyFaceInfo.setChinWidth(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Chin-height bar, same mapping; with max 100, progress 60 gives (60-50)/50 = 0.2.
        mBarChinH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_chin_h.setText(Float.toString(value));
                    // Stored as chin height; restore reads it back through getChinHeight.
                    mBeautyFaceInfo.setChinHeight(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Forehead bar, same centred mapping into -1..1.
        mBarForehead.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_forehead.setText(Float.toString(value));

                    // Stored through setForehead, which reset and compare also clear through
                    // BeautyFaceInfo.reset.
                    mBeautyFaceInfo.setForehead(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Nose-width bar; with max 100, progress 10 gives (10-50)/50 = -0.8.
        mBarNoseWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_nose_w.setText(Float.toString(value));
                    // Stored as nose width and applied to the target media right away.
                    mBeautyFaceInfo.setNoseWidth(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Nose-height bar, same centred mapping.
        mBarNoseHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_nose_h.setText(Float.toString(value));
                    // Stored as nose height; modifyParameter sends the whole feature set, not only
                    // this value.
                    mBeautyFaceInfo.setNoseHeight(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Smile bar, same centred mapping into -1..1.
        mBarSmile.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_smile.setText(Float.toString(value));
                    // Stored through setSmile; initValue loads this field from the extra face
                    // filter's smile value.
                    mBeautyFaceInfo.setSmile(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Eye-tilt bar, same centred mapping.
        mBarEyeTilt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_tilt.setText(Float.toString(value));
                    // Stored as eye tilt; initValue fills this field from the extra face filter's
                    // eye slant.
                    mBeautyFaceInfo.setEyeTilt(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Eye-distance bar; with max 100, progress 100 gives (100-50)/(100-50) = 1.
        mBarEyeDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_distance.setText(Float.toString(value));
                    // Stored as eye distance and applied through modifyParameter.
                    mBeautyFaceInfo.setEyeDistance(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Eye-width bar, same centred mapping.
        mBarEyeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_size_w.setText(Float.toString(value));
                    // Stored as eye width; restore reads it back through getEyeWidth.
                    mBeautyFaceInfo.setEyeWidth(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Eye-height bar, same centred mapping.
        mBarEyeHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_size_h.setText(Float.toString(value));
                    // Stored as eye height and applied at once.
                    mBeautyFaceInfo.setEyeHeight(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Upper-mouth bar, same centred mapping.
        mBarMouthUpper.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_upper.setText(Float.toString(value));
                    // Stored as mouth upper; initValue fills it from the extra face filter's
                    // upper-lip value.
                    mBeautyFaceInfo.setMouthUpper(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Lower-mouth bar, same centred mapping.
        mBarMouthLower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_lower.setText(Float.toString(value));
                    // Stored as mouth lower; initValue fills it from the extra face filter's
                    // lower-lip value.
                    mBeautyFaceInfo.setMouthLower(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Mouth-width bar, the last of the fourteen feature bars, same centred mapping.
        mBarMouthWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b && mBeautyFaceInfo != null) {
                    float middle = seekBar.getMax() * LEFT_VALUE;
                    float value;
                    if (i > middle)
                        value = (i - middle) / (seekBar.getMax() - middle);
                    else
                        value = (i - middle) / middle;
                    if (isPad)
                        tv_width.setText(Float.toString(value));
                    // Stored as mouth width and applied at once.
                    mBeautyFaceInfo.setMouthWidth(value);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Pad-only setup: binds the labels and scroll view, wires the five skin sliders, measures
     * section offsets after layout, and keeps the section tabs in step with scrolling.
     */
    private void initPadUI() {
        mScrollView = $(R.id.scrollView);
        tv_face_shape = $(R.id.tv_face_shape);
        tv_chin_w = $(R.id.tv_chin_w);
        tv_chin_h = $(R.id.tv_chin_h);
        tv_forehead = $(R.id.tv_forehead);
        tv_nose_w = $(R.id.tv_nose_w);
        tv_nose_h = $(R.id.tv_nose_h);
        tv_smile = $(R.id.tv_smile);
        tv_tilt = $(R.id.tv_tilt);
        tv_distance = $(R.id.tv_distance);
        tv_size_w = $(R.id.tv_size_w);
        tv_size_h = $(R.id.tv_size_h);
        tv_upper = $(R.id.tv_upper);
        tv_lower = $(R.id.tv_lower);
        tv_width = $(R.id.tv_width);
        tv_degree = $(R.id.tv_degree);
        tv_whitening = $(R.id.tv_whitening);
        tv_ruddy = $(R.id.tv_ruddy);
        tv_bigeye = $(R.id.tv_bigeye);
        tv_facelift = $(R.id.tv_facelift);

        // Checks the tab whose range, as written in this chain, contains scrollY; the first match
        // wins. The comparisons are strict, so a scrollY exactly on a boundary checks nothing. The
        // non-short-circuit & still gives the same result as && for these boolean tests.
        mScrollView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY < ll_degree)
                btn_other.setChecked(true);
            else if (ll_degree < scrollY & scrollY < ll_face_shape)
                btn_face_shape.setChecked(true);
            else if (ll_face_shape < scrollY & scrollY < ll_forehead)
                btn_chin.setChecked(true);
            else if (ll_forehead < scrollY & scrollY < ll_chin_w)
                btn_forehead.setChecked(true);
            else if (ll_nose_w < scrollY & scrollY < ll_smile)
                btn_nose.setChecked(true);
            else if (ll_smile < scrollY & scrollY < ll_eye_tilt)
                btn_smile.setChecked(true);
            else if (ll_eye_tilt < scrollY & scrollY < ll_eye_tilt + 100)
                btn_eye.setChecked(true);
            else if (ll_upper < scrollY)
                btn_mouth.setChecked(true);
        });

        // Pad beauty slider maps progress linearly into 0..1. Adding 0.0f forces float division;
        // integer division would give 0 for every progress below max. With max 100, progress 35
        // gives 0.35.
        mSbDegreeBlue = $(R.id.sb_degree);
        mSbDegreeBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    float value = i / (seekBar.getMax() + 0.0f);
                    mBeauty = value;
                    // Updates the label with the new beauty value before it is applied.
                    tv_degree.setText(Float.toString(mBeauty));
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Whitening slider, using the same 0..1 mapping as the beauty slider.
        mSbDegreeWhitening = $(R.id.sb_whitening);
        mSbDegreeWhitening.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    float value = i / (seekBar.getMax() + 0.0f);
                    mWhitening = value;
                    tv_whitening.setText(Float.toString(mWhitening));
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Ruddy slider, using the same 0..1 mapping.
        mSbDegreeRuddy = $(R.id.sb_ruddy);
        mSbDegreeRuddy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    float value = i / (seekBar.getMax() + 0.0f);
                    mRuddy = value;
                    tv_ruddy.setText(Float.toString(mRuddy));
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Big-eyes slider, using the same 0..1 mapping; it edits mBigEyes, not any field of
        // mBeautyFaceInfo.
        mSbDegreeBigeye = $(R.id.sb_bigeye);
        mSbDegreeBigeye.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    float value = i / (seekBar.getMax() + 0.0f);
                    mBigEyes = value;
                    tv_bigeye.setText(Float.toString(mBigEyes));
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Skin face-lift slider, 0..1, which edits mFaceLift. The pad layout has no slider for
        // mDetail, so there it changes only through loading, reset and compare.
        mSbDegreeFacelift = $(R.id.sb_facelift);
        mSbDegreeFacelift.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    float value = i / (seekBar.getMax() + 0.0f);
                    mFaceLift = value;
                    tv_facelift.setText(Float.toString(mFaceLift));
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Posted so it runs after the layout pass; only then does getTop return the laid-out
        // positions of each section within its parent. Until it runs, every offset is 0.
        $(R.id.ll_face_shape).post(() -> {
            ll_face_shape = $(R.id.ll_face_shape).getTop();
            ll_chin_w = $(R.id.ll_chin_w).getTop();
            ll_forehead = $(R.id.ll_forehead).getTop();
            ll_nose_w = $(R.id.ll_nose_w).getTop();
            ll_smile = $(R.id.ll_smile).getTop();
            ll_eye_tilt = $(R.id.ll_eye_tilt).getTop();
            ll_upper = $(R.id.ll_upper).getTop();
            ll_degree = $(R.id.ll_degree).getTop();
        });

        // Tab buttons are bound here, after the scroll listener is set; that listener runs only on
        // later scrolls, by which time these fields are bound.
        btn_face_shape = $(R.id.btn_face_shape);
        btn_chin = $(R.id.btn_chin);
        btn_forehead = $(R.id.btn_forehead);
        btn_nose = $(R.id.btn_nose);
        btn_smile = $(R.id.btn_smile);
        btn_eye = $(R.id.btn_eye);
        btn_mouth = $(R.id.btn_mouth);
        btn_other = $(R.id.btn_other);


    }

    /**
     * Loads values from mediaObject and shows them. A null media item returns at once, without
     * saving a step or touching any value. The last filter of each kind in the list wins, and a
     * missing filter leaves that group at zero or at a fresh BeautyFaceInfo.
     */
    private void initValue(MediaObject mediaObject) {
        if (mediaObject == null)
            return;
        // A step is saved only when no change is pending. Callers that show the fragment clear
        // mIsChange first, so each showing saves one step, which the sure button drops again if
        // nothing was dragged.
        if (!mIsChange) {
            // Edit mode 5 saves a step only when a picture-in-picture object is set and passes 5;
            // every other mode passes 1.
            if (mListener.getParamHandler().getEditMode() == 5) {
                if (mPIPObject != null)
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_beauty), 5);
            } else
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_beauty), 1);
        }
        VisualFilterConfig.SkinBeauty beauty = null;
        VisualFilterConfig.FaceAdjustment faceAdjust = null;
        VisualFilterConfig.FaceAdjustmentExtra faceAdjustExtra = null;//五官
        List<VisualFilterConfig> filterList = mediaObject.getFilterList();
        for (VisualFilterConfig visualFilterConfig : filterList) {
            if (visualFilterConfig instanceof VisualFilterConfig.SkinBeauty)
                beauty = (VisualFilterConfig.SkinBeauty) visualFilterConfig;
            else if (visualFilterConfig instanceof VisualFilterConfig.FaceAdjustment)
                faceAdjust = (VisualFilterConfig.FaceAdjustment) visualFilterConfig;
            else if (visualFilterConfig instanceof VisualFilterConfig.FaceAdjustmentExtra)
                faceAdjustExtra = (VisualFilterConfig.FaceAdjustmentExtra) visualFilterConfig;
        }
        // With no skin-beauty filter on the media, all four skin values start at 0.
        if (beauty == null) {
            mBeauty = 0;
            mWhitening = 0;
            mRuddy = 0;
            mDetail = 0;
        } else {
            mBeauty = beauty.getBeauty();
            mWhitening = beauty.getWhitening();
            mRuddy = beauty.getRuddy();
            mDetail = beauty.getBeautyDetail();
        }
        // Big eyes and face lift come from the plain face-adjustment filter, not from the extra
        // one.
        if (faceAdjust == null) {
            mBigEyes = 0;
            mFaceLift = 0;
        } else {
            mBigEyes = faceAdjust.getBigEyes();
            mFaceLift = faceAdjust.getFaceLift();
        }
        // A fresh object is created on each load, so feature edits not yet applied to the media
        // are dropped here.
        mBeautyFaceInfo = new BeautyFaceInfo();
        Log.e(TAG, "initValue: " + mBeautyFaceInfo);
        if (faceAdjustExtra != null) {
            // The extra filter's face width is loaded into the face-lift field, which the
            // face-shape bar edits.
            mBeautyFaceInfo.setFaceLift(faceAdjustExtra.getFaceWidth());
            mBeautyFaceInfo.setChinWidth(faceAdjustExtra.getChinWidth());
            mBeautyFaceInfo.setChinHeight(faceAdjustExtra.getChinHeight());

            mBeautyFaceInfo.setNoseWidth(faceAdjustExtra.getNoseWidth());
            mBeautyFaceInfo.setNoseHeight(faceAdjustExtra.getNoseHeight());

            mBeautyFaceInfo.setEyeTilt(faceAdjustExtra.getEyeSlant());
            mBeautyFaceInfo.setEyeDistance(faceAdjustExtra.getEyeDistance());
            mBeautyFaceInfo.setEyeWidth(faceAdjustExtra.getEyeWidth());
            mBeautyFaceInfo.setEyeHeight(faceAdjustExtra.getEyeHeight());

            mBeautyFaceInfo.setMouthUpper(faceAdjustExtra.getLipUpper());
            mBeautyFaceInfo.setMouthLower(faceAdjustExtra.getLipLower());
            mBeautyFaceInfo.setMouthWidth(faceAdjustExtra.getMouthWidth());
            mBeautyFaceInfo.setSmile(faceAdjustExtra.getSmile());
        }
        // Moves the feature bars to the loaded values. On phone it also sets the shared slider to
        // 0, which is why the slider is set again at the end of this method.
        restore();
        Log.e(TAG, "initValue: xxx" + mBeautyFaceInfo);
        // Snapshot of what was loaded, used by the phone back handler to roll back; the feature
        // info is kept as a separate copy() so later bar moves do not reach it.
        mOldBeauty = mBeauty;
        mOldWhitening = mWhitening;
        mOldRuddy = mRuddy;
        mOldDetail = mDetail;
        mOldBigEyes = mBigEyes;
        mOldFaceLift = mFaceLift;
        mOldBeautyFaceInfo = mBeautyFaceInfo.copy();
        // The phone's shared slider shows the value picked by mStatus; detail is shifted by 0.5
        // first, for example mDetail -0.2 with max 100 gives (-0.2+0.5)*100 = 30.
        if (isPad) {
            setPadValue();
        } else if (mStatus == 1)
            mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax()));
        else if (mStatus == 2)
            mSbDegree.setProgress((int) (mWhitening * mSbDegree.getMax()));
        else if (mStatus == 3)
            mSbDegree.setProgress((int) (mRuddy * mSbDegree.getMax()));
        else if (mStatus == 4)
            mSbDegree.setProgress((int) ((mDetail + LEFT_VALUE) * mSbDegree.getMax()));
        else if (mStatus == 5)
            mSbDegree.setProgress((int) (mBigEyes * mSbDegree.getMax()));
        else if (mStatus == 6)
            mSbDegree.setProgress((int) (mFaceLift * mSbDegree.getMax()));
    }

    /**
     * Builds the UI and loads values. initFiveView must run first because the reset and compare
     * listeners and restore depend on the feature bars it binds.
     */
    private void initView() {
        mTitle = $(R.id.tvTitle);
        mTitle.setText(R.string.edit_menu_beauty);
        initFiveView();

        if (isPad) {
            initPadUI();
        } else {
            ivitPhoneUI();

            // Beauty panel on phone: shows the skin controls, hides the feature controls, and
            // selects the beauty value for the shared slider.
            if (mIsBeauty) {
                $(R.id.hsv_beauty).setVisibility(View.VISIBLE);
                $(R.id.ll_beauty).setVisibility(View.VISIBLE);
                $(R.id.ll_five).setVisibility(View.GONE);
                $(R.id.hsv_senses).setVisibility(View.GONE);
                mStatus = 1;
                RadioButton btnBeauty = $(R.id.btn_beauty);
                // Checking the radio button is posted, so it happens after initView returns.
                btnBeauty.post(() -> btnBeauty.setChecked(true));

                // Posted, so it runs after the restore at the end of this method has set the
                // shared slider to 0. It reads mBeauty when it runs, so it uses the value
                // initValue loaded.
                mSbDegree.post(() -> mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax())));
                mTitle.setText(R.string.edit_menu_beauty);
            } else {
                // Feature panel on phone: hides the skin controls and shows the face-shape bar as
                // the first feature.
                $(R.id.hsv_beauty).setVisibility(View.GONE);
                $(R.id.ll_beauty).setVisibility(View.GONE);
                $(R.id.hsv_senses).setVisibility(View.VISIBLE);
                $(R.id.ll_five).setVisibility(View.VISIBLE);

                RadioButton btnBeautyShape = $(R.id.btn_beauty_shape);
                btnBeautyShape.post(() -> btnBeautyShape.setChecked(true));
                mBarFaceShape.setVisibility(View.VISIBLE);
                mTitle.setText(R.string.fu_five_senses);
            }
        }
        // One listener serves the feature tabs: on phone it switches which bar is visible, on pad
        // it scrolls to the chosen section.
        RadioGroup radioGroup = $(R.id.rg_menu);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onClickFiveMenu(checkedId));

        // Edit mode 5 loads from the picture-in-picture object, which may still be null; initValue
        // then returns without loading. Other modes use the scene's first media, so the scene
        // needs at least one media item.
        if (mListener.getParamHandler().getEditMode() == 5) {
            initValue(mPIPObject);
        } else {
            mScene = mListener.getCurrentScene();
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            initValue(mediaObject);
        }
        // Runs again after initValue; on phone this leaves the shared slider at 0 until the posted
        // setProgress above runs.
        restore();
    }


    /**
     * Phone-only setup. Each skin button sets mStatus and then moves the shared slider to that
     * value. The move is programmatic, so the slider listener does not change any value.
     */
    private void ivitPhoneUI() {
        mSbDegree = $(R.id.sb_degree);
        $(R.id.btn_beauty).setOnClickListener(view -> {
            mStatus = 1;
            onClickMenu(mBeauty);
        });
        $(R.id.btn_whitening).setOnClickListener(view -> {
            mStatus = 2;
            onClickMenu(mWhitening);
        });
        $(R.id.btn_ruddy).setOnClickListener(view -> {
            mStatus = 3;
            onClickMenu(mRuddy);
        });
        $(R.id.btn_detail).setOnClickListener(view -> {
            mStatus = 4;
            // the detail slider is centred: progress maps to mDetail + 0.5
            onClickMenu(mDetail + LEFT_VALUE);
        });
        $(R.id.btn_big_eye).setOnClickListener(view -> {
            mStatus = 5;
            onClickMenu(mBigEyes);
        });
        $(R.id.btn_face_lift).setOnClickListener(view -> {
            mStatus = 6;
            onClickMenu(mFaceLift);
        });
        // Shared slider writes the 0..1 progress fraction into the field mStatus picks; detail is
        // stored shifted down by 0.5. With max 100, progress 30 under mStatus 4 gives mDetail =
        // 0.3 - 0.5 = -0.2.
        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    float value = i / (seekBar.getMax() + 0.0f);
                    if (mStatus == 1)
                        mBeauty = value;
                    else if (mStatus == 2)
                        mWhitening = value;
                    else if (mStatus == 3)
                        mRuddy = value;
                    else if (mStatus == 4)
                        mDetail = value - LEFT_VALUE;
                    else if (mStatus == 5)
                        mBigEyes = value;
                    else if (mStatus == 6)
                        mFaceLift = value;
                    // Applies the full set of values after any of the six changes.
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Sends the current values to the target media. In edit mode 5 with no picture-in-picture
     * object it does nothing; otherwise it fetches the scene if needed and uses its first media.
     */
    private void modifyParameter() {
        if (mListener.getParamHandler().getEditMode() == 5) {
            if (mPIPObject != null)
                changeFilter(mPIPObject);
        } else {
            if (mScene == null)
                mScene = mListener.getCurrentScene();
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            changeFilter(mediaObject);
        }
    }

    /**
     * Phone: hides all fourteen feature bars and shows the one for checkId, so an unknown id
     * leaves every bar hidden. Pad: scrolls to the top of the chosen section, using the offsets
     * measured after layout.
     */
    private void onClickFiveMenu(int checkId) {
        if (!isPad) {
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
            if (checkId == R.id.btn_beauty_shape)
                mBarFaceShape.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_chin_width)
                mBarChinW.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_chin_height)
                mBarChinH.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_nose_width)
                mBarNoseWidth.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_nose_height)
                mBarNoseHeight.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_smile)
                mBarSmile.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_eye_tilt)
                mBarEyeTilt.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_eye_distance)
                mBarEyeDistance.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_eye_width)
                mBarEyeWidth.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_eye_height)
                mBarEyeHeight.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_mouth_upper)
                mBarMouthUpper.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_mouth_lower)
                mBarMouthLower.setVisibility(View.VISIBLE);
            else if (checkId == R.id.btn_beauty_mouth_width)
                mBarMouthWidth.setVisibility(View.VISIBLE);
        } else {
            if (checkId == R.id.btn_other)
                mScrollView.scrollTo(0, ll_degree);
            else if (checkId == R.id.btn_face_shape)
                mScrollView.scrollTo(0, ll_face_shape);
            else if (checkId == R.id.btn_chin)
                mScrollView.scrollTo(0, ll_chin_w);
            else if (checkId == R.id.btn_forehead)
                mScrollView.scrollTo(0, ll_forehead);
            else if (checkId == R.id.btn_nose)
                mScrollView.scrollTo(0, ll_nose_w);
            else if (checkId == R.id.btn_smile)
                mScrollView.scrollTo(0, ll_smile);
            else if (checkId == R.id.btn_eye)
                mScrollView.scrollTo(0, ll_eye_tilt);
            else if (checkId == R.id.btn_mouth)
                mScrollView.scrollTo(0, ll_upper);
        }
    }

    /**
     * Expects a value in 0..1, and the progress is truncated by the int cast: 0.337 with max 100
     * gives 33. The detail button adds 0.5 before calling this.
     */
    private void onClickMenu(float value) {
        mSbDegree.setProgress((int) (value * mSbDegree.getMax()));
        mSbDegree.setVisibility(View.VISIBLE);
    }

    /**
     * Zeros only the six skin fields; callers reset the feature info on its own.
     */
    private void resetValue() {
        mBeauty = 0;
        mDetail = 0;
        mWhitening = 0;
        mRuddy = 0;
        mBigEyes = 0;
        mFaceLift = 0;
    }

    /**
     * Moves the feature bars from mBeautyFaceInfo, the reverse of the listeners' mapping with a
     * fixed midpoint of 50. Values of 0 or more map to v*(max-50)+50 and negative values to
     * v*50+50; with max 100, 0.4 gives 70 and -0.6 gives 20. These are programmatic moves, so no
     * listener changes values. It returns early before the bars are bound or values are loaded.
     */
    private void restore() {
        if (mBarChinH == null || mBeautyFaceInfo == null)
            return;
        if (mBeautyFaceInfo.getFaceLift() >= 0)
            mBarFaceShape.setProgress((int) (mBeautyFaceInfo.getFaceLift() * (mBarFaceShape.getMax() - 50.0f) + 50.0f));
        else
            mBarFaceShape.setProgress((int) (mBeautyFaceInfo.getFaceLift() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getChinWidth() >= 0)
            mBarChinW.setProgress((int) (mBeautyFaceInfo.getChinWidth() * (mBarChinW.getMax() - 50.0f) + 50.0f));
        else
            mBarChinW.setProgress((int) (mBeautyFaceInfo.getChinWidth() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getChinHeight() >= 0)
            mBarChinH.setProgress((int) (mBeautyFaceInfo.getChinHeight() * (mBarChinH.getMax() - 50.0f) + 50.0f));
        else
            mBarChinH.setProgress((int) (mBeautyFaceInfo.getChinHeight() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getForehead() >= 0)
            mBarForehead.setProgress((int) (mBeautyFaceInfo.getForehead() * (mBarForehead.getMax() - 50.0f) + 50.0f));
        else
            mBarForehead.setProgress((int) (mBeautyFaceInfo.getForehead() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getNoseWidth() >= 0)
            mBarNoseWidth.setProgress((int) (mBeautyFaceInfo.getNoseWidth() * (mBarNoseWidth.getMax() - 50.0f) + 50.0f));
        else
            mBarNoseWidth.setProgress((int) (mBeautyFaceInfo.getNoseWidth() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getNoseHeight() >= 0)
            mBarNoseHeight.setProgress((int) (mBeautyFaceInfo.getNoseHeight() * (mBarNoseHeight.getMax() - 50.0f) + 50.0f));
        else
            mBarNoseHeight.setProgress((int) (mBeautyFaceInfo.getNoseHeight() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getSmile() >= 0)
            mBarSmile.setProgress((int) (mBeautyFaceInfo.getSmile() * (mBarSmile.getMax() - 50.0f) + 50.0f));
        else
            mBarSmile.setProgress((int) (mBeautyFaceInfo.getSmile() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getEyeTilt() >= 0)
            mBarEyeTilt.setProgress((int) (mBeautyFaceInfo.getEyeTilt() * (mBarEyeTilt.getMax() - 50.0f) + 50.0f));
        else
            mBarEyeTilt.setProgress((int) (mBeautyFaceInfo.getEyeTilt() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getEyeDistance() >= 0)
            mBarEyeDistance.setProgress((int) (mBeautyFaceInfo.getEyeDistance() * (mBarEyeDistance.getMax() - 50.0f) + 50.0f));
        else
            mBarEyeDistance.setProgress((int) (mBeautyFaceInfo.getEyeDistance() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getEyeWidth() >= 0)
            mBarEyeWidth.setProgress((int) (mBeautyFaceInfo.getEyeWidth() * (mBarEyeWidth.getMax() - 50.0f) + 50.0f));
        else
            mBarEyeWidth.setProgress((int) (mBeautyFaceInfo.getEyeWidth() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getEyeHeight() >= 0)
            mBarEyeHeight.setProgress((int) (mBeautyFaceInfo.getEyeHeight() * (mBarEyeHeight.getMax() - 50.0f) + 50.0f));
        else
            mBarEyeHeight.setProgress((int) (mBeautyFaceInfo.getEyeHeight() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getMouthUpper() >= 0)
            mBarMouthUpper.setProgress((int) (mBeautyFaceInfo.getMouthUpper() * (mBarMouthUpper.getMax() - 50.0f) + 50.0f));
        else
            mBarMouthUpper.setProgress((int) (mBeautyFaceInfo.getMouthUpper() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getMouthLower() >= 0)
            mBarMouthLower.setProgress((int) (mBeautyFaceInfo.getMouthLower() * (mBarMouthLower.getMax() - 50.0f) + 50.0f));
        else
            mBarMouthLower.setProgress((int) (mBeautyFaceInfo.getMouthLower() * 50.0f + 50.0f));

        if (mBeautyFaceInfo.getMouthWidth() >= 0)
            mBarMouthWidth.setProgress((int) (mBeautyFaceInfo.getMouthWidth() * (mBarMouthWidth.getMax() - 50.0f) + 50.0f));
        else
            mBarMouthWidth.setProgress((int) (mBeautyFaceInfo.getMouthWidth() * 50.0f + 50.0f));
        // Pad refreshes every label and skin slider; phone sets the shared slider to 0, and
        // callers that need another position set it afterwards.
        if (isPad) {
            setPadValue();
        } else {
            mSbDegree.setProgress(0);
        }
    }

    /**
     * Shows the feature values on the pad labels, and sets each pad skin slider to value times max
     * along with its label.
     */
    private void setPadValue() {
        tv_face_shape.setText(floatFormat(mBeautyFaceInfo.getFaceLift()));
        tv_chin_w.setText(floatFormat(mBeautyFaceInfo.getChinWidth()));
        tv_chin_h.setText(floatFormat(mBeautyFaceInfo.getChinHeight()));
        tv_forehead.setText(floatFormat(mBeautyFaceInfo.getForehead()));
        tv_nose_w.setText(floatFormat(mBeautyFaceInfo.getNoseWidth()));
        tv_nose_h.setText(floatFormat(mBeautyFaceInfo.getNoseHeight()));
        tv_smile.setText(floatFormat(mBeautyFaceInfo.getSmile()));
        tv_tilt.setText(floatFormat(mBeautyFaceInfo.getEyeTilt()));
        tv_distance.setText(floatFormat(mBeautyFaceInfo.getEyeDistance()));
        tv_size_w.setText(floatFormat(mBeautyFaceInfo.getEyeWidth()));
        tv_size_h.setText(floatFormat(mBeautyFaceInfo.getEyeHeight()));
        tv_upper.setText(floatFormat(mBeautyFaceInfo.getMouthUpper()));
        tv_lower.setText(floatFormat(mBeautyFaceInfo.getMouthLower()));
        tv_width.setText(floatFormat(mBeautyFaceInfo.getMouthWidth()));

        mSbDegreeBlue.setProgress((int) (mBeauty * mSbDegreeBlue.getMax()));
        tv_degree.setText(floatFormat(mBeauty));
        mSbDegreeWhitening.setProgress((int) (mWhitening * mSbDegreeWhitening.getMax()));
        tv_whitening.setText(floatFormat(mWhitening));
        mSbDegreeRuddy.setProgress((int) (mRuddy * mSbDegreeRuddy.getMax()));
        tv_ruddy.setText(floatFormat(mRuddy));
        mSbDegreeBigeye.setProgress((int) (mBigEyes * mSbDegreeBigeye.getMax()));
        tv_bigeye.setText(floatFormat(mBigEyes));
        mSbDegreeFacelift.setProgress((int) (mFaceLift * mSbDegreeFacelift.getMax()));
        tv_facelift.setText(floatFormat(mFaceLift));
    }

    /**
     * The host activity must implement VideoHandlerListener; any other context makes this cast
     * throw ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mListener = (VideoHandlerListener) context;
    }

    /**
     * Pad: drops the step saved at load when nothing was dragged, and otherwise keeps the edits.
     * Phone: after a drag, drops the step, puts back the loaded snapshot, and re-applies it before
     * closing through onSure(false).
     */
    @Override
    public int onBackPressed() {
        if (isPad) {
            if (!mIsChange)
                mListener.getParamHandler().onDeleteStep();
        } else {
            if (mIsChange) {
                mListener.getParamHandler().onDeleteStep();
                mBeauty = mOldBeauty;
                mWhitening = mOldWhitening;
                mRuddy = mOldRuddy;
                mDetail = mOldDetail;
                mBigEyes = mOldBigEyes;
                mFaceLift = mOldFaceLift;
                if (mOldBeautyFaceInfo != null)
                    mBeautyFaceInfo = mOldBeautyFaceInfo.copy();
                modifyParameter();
            }
            mListener.onSure(false);
        }
        return -1;
    }

    /**
     * isPad is read first because the layout choice and every init branch depend on it. The root
     * view is inflated before any view lookup, and initView then builds the UI and loads values.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_beauty, container, false);
        } else
            mRoot = inflater.inflate(R.layout.fragment_edit_beauty, container, false);

        // Sure keeps the edits; the step saved at load is dropped only when no slider was dragged.
        $(R.id.btnSure).setOnClickListener(view -> {
            if (!mIsChange) {
                mListener.getParamHandler().onDeleteStep();
            }
            mListener.onSure(false);
        });

        initView();
        return mRoot;
    }

    /**
     * Each time the fragment is shown again, the change flag is cleared before reloading, so
     * initValue saves a new step and the sliders show the media's current filters.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            if (mListener.getParamHandler().getEditMode() == 5) {
                initValue(mPIPObject);
            } else {
                mScene = mListener.getCurrentScene();
                MediaObject mediaObject = mScene.getAllMedia().get(0);
                initValue(mediaObject);
            }
        }
    }

    /**
     * Targets a picture-in-picture item. Values are loaded at once only when the views already
     * exist (a skin slider is set); otherwise initView() loads them later.
     */
    public void setPIPObject(CollageInfo collageInfo) {
        // collageInfo must be non-null, since its media object is read without a check.
        this.mPIPObject = collageInfo.getMediaObject();
        this.mCollageInfo = collageInfo;
        if (mSbDegree != null || mSbDegreeBlue != null) {
            initValue(mPIPObject);
        }
    }

    /**
     * Stores the panel choice for initView. If the fragment is attached on a phone, it also
     * switches the visible panel right away, using the same steps as initView.
     */
    public void setmIsBeauty(boolean mIsBeauty) {
        this.mIsBeauty = mIsBeauty;
        if (mListener != null && !isPad) {
            if (mIsBeauty) {
                $(R.id.hsv_beauty).setVisibility(View.VISIBLE);
                $(R.id.ll_beauty).setVisibility(View.VISIBLE);
                $(R.id.ll_five).setVisibility(View.GONE);
                $(R.id.hsv_senses).setVisibility(View.GONE);
                mStatus = 1;
                RadioButton btnBeauty = $(R.id.btn_beauty);
                btnBeauty.post(() -> btnBeauty.setChecked(true));
                mSbDegree.post(() -> mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax())));
                mTitle.setText(R.string.edit_menu_beauty);
            } else {
                $(R.id.hsv_beauty).setVisibility(View.GONE);
                $(R.id.ll_beauty).setVisibility(View.GONE);
                $(R.id.hsv_senses).setVisibility(View.VISIBLE);
                $(R.id.ll_five).setVisibility(View.VISIBLE);

                RadioButton btnBeautyShape = $(R.id.btn_beauty_shape);
                btnBeautyShape.post(() -> btnBeautyShape.setChecked(true));
                mBarFaceShape.setVisibility(View.VISIBLE);
                mTitle.setText(R.string.fu_five_senses);
            }
        }
    }

    /**
     * Drops the cached scene so the next edit looks it up again. Values are reloaded from the new
     * scene's first media only when attached and after a skin slider is bound.
     */
    @Override
    public void switchScene() {
        mScene = null;
        if (mListener != null && (mSbDegree != null || mSbDegreeBlue != null)) {
            mIsChange = false;
            mScene = mListener.getCurrentScene();
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            initValue(mediaObject);
        }
    }

    /**
     * Hands every skin value and the feature info to BeautyHelper for the given media, so each
     * call applies the whole current set.
     */
    private void changeFilter(MediaObject mediaObject) {
        BeautyHelper.changeFilter(mediaObject, mBigEyes, mFaceLift, mBeautyFaceInfo, mBeauty, mWhitening, mRuddy, mDetail);
    }

    /**
     * Shows magnitudes below 0.01 as "0": 0.004 and -0.009 both give "0", while 0.25 gives "0.25".
     */
    private String floatFormat(float value) {
        if (Math.abs(value) < 0.01) {
            return "0";
        }
        return Float.toString(value);
    }

    /**
     * Takes no arguments; the target media and panel are supplied later through setPIPObject,
     * setmIsBeauty and the host listener.
     */
    public static BeautyFragment newInstance() {
        return new BeautyFragment();
    }
}
