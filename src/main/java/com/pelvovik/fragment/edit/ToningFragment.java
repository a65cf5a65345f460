/*
 * Provides the colour-toning panel of the video editor. It holds twelve adjustments (brightness,
 * contrast, saturation, sharpness, temperature, tint, vignette, highlight, shadow, graininess,
 * light sensation, fade) as floats in which NaN means not set. On a phone, one shared slider edits
 * whichever adjustment mStatus names, and radio buttons choose it; on a pad each adjustment has
 * its own slider. Both paths go through setFeaturesValue, which turns a 0..1 slider fraction into
 * that adjustment's range. onConfigChange then copies the fields into mMediaParamImp through
 * onSaveConfig and applies them to the target the edit mode selects: the current scene's first
 * media, the effect filter, or the picture-in-picture object. The host context must implement
 * VideoHandlerListener, onCreateView builds the views before init runs, and onBackPressed ends a
 * session by clearing the shared state.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.ToningHelper;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements View.OnClickListener so the phone adjustment buttons route to onClick; statueValue
 * also calls onClick directly to select a tab from code.
 */
public class ToningFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores whether the panel opens together with a filter;
     * onAttach reads it back into mIsFilterAndToning.
     */
    private static final String FILTERANDTONING = "filter_toning";
    private VideoHandlerListener mListener;
    /**
     * Window in milliseconds, compared with System.currentTimeMillis, within which a second tap on
     * the already selected adjustment button resets that adjustment.
     */
    private static final int TIMEOUT = 400;
    private TextView tv_adjust, mTvProgress, tv_filter, tv_config_brightness, tv_config_contrast, tv_config_saturation,
            tv_config_sharpness, tv_config_temperature, tv_config_tone, tv_config_vignette, tv_config_highlight, tv_config_shadow
            , tv_config_graininess, tv_config_light_sensation, tv_config_fade;
    private ExtFilterSeekBar mRange, sbar_config_brightness, sbar_config_contrast, sbar_config_saturation,
            sbar_config_sharpness, sbar_config_temperature, sbar_config_tone, sbar_config_vignette, sbar_config_highlight, sbar_style_shadow,
            sbar_config_graininess, sbar_config_light_sensation, sbar_config_fade;
    private RadioButton mBtnBrightness, mBtnContrast, mBtnSaturation, mBtnSharpen, mBtnTemperature
            , mBtnVignette, mBtnTone, mBtnHighlight, mBtnShadow, mBtnGraininess, mBtnLightSensation, mBtnFade;
    private ImageView mIvBrightness, mIvContrast, mIvSaturation, mIvSharpen, mIvTemperature, mIvVignette
            , mIvTint, mIvHighlight, mIvShadow, mIvGraininess, mIvLightSensation, mIvFade;
    /**
     * Formats the shared slider's 0..1 fraction with two decimals, so 0.5 shows as 0.50.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Each adjustment starts as NaN, meaning not set. While a value is NaN, adjustUI hides its
     * indicator and the matching *Value method puts the slider at its default position.
     */
    private float mBrightness = Float.NaN;// 亮度
    private float mContrast = Float.NaN;// 对比度
    private float mSaturation = Float.NaN;// 饱和度
    private float mSharpen = Float.NaN;// 锐度
    private float mTemperature = Float.NaN;// 冷暖色
    private float mVignette = Float.NaN;// 暗角
    private float mTint = Float.NaN;// 色调
    private float mHighlight = Float.NaN;//高亮
    private float mShadow = Float.NaN; //阴影
    private float mGraininess = Float.NaN;//颗粒
    private float mLightSensation = Float.NaN;//光感
    private float mFade = Float.NaN; //褪色

    /**
     * Stays -1 while no vignette is applied; fixVignette sets a fixed id whenever mVignette lies
     * in (0, 1], and onReset, onDiffBegin and the vignette double tap set it back to -1.
     */
    private int vignetteId = -1; //暗角ID
    /**
     * Chooses which field setFeaturesValue writes. The reset state matches no button, so
     * statueValue can call onClick without entering the double-tap reset branch.
     */
    private MenuStatue mStatus = MenuStatue.reset;
    /**
     * Snapshot of the parameters taken when the compare view is pressed and loaded back into the
     * fields on release.
     */
    private IMediaParamImp mTemporary = null;
    /**
     * Time of the last tap on an adjustment button, used for the double-tap check in onClick.
     */
    private long mLastTime = 0;
    /**
     * Filter entry being edited in mode 7; onBackPressed and the filter tab clear it.
     */
    private FilterInfo mFilterInfo;
    private Scene mScene = null;
    /**
     * Live parameter object shared with the media's VideoOb tag or with mFilterInfo; onSaveConfig
     * writes every field into it.
     */
    private IMediaParamImp mMediaParamImp = null;
    private MediaObject mPIPObject;
    /**
     * Becomes true at the first slider touch of a session, so saveAdjustStep records at most one
     * undo step per init.
     */
    private boolean mIsChange = false;
    /**
     * Set when init builds a new FilterInfo, so that the next onSaveConfig adds the entry to the
     * handler once instead of updating it.
     */
    private boolean mIsAdd = false;
    /**
     * Makes onSaveConfig call updateFilter at most once until onBackPressed clears it.
     */
    private boolean isRevise = false;
    /**
     * When true, mode 7 takes its parameters from the FilterInfo that was already supplied instead
     * of creating an entry, so mFilterInfo must be set before init runs.
     */
    private boolean mIsFilterAndToning = false;
    /**
     * Chosen in onCreateView from the SDK UI config. It selects the layout and so which views
     * exist: phone-only fields stay null on a pad, and pad-only fields stay null on a phone.
     */
    private boolean isPad = false;
    /**
     * Reset control: btnRest on a pad, and on a phone the btnApplyAll view relabelled as reset.
     */
    private TextView mTvRest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host context implements
        // VideoHandlerListener, and every edit below goes through this listener.
        mListener = (VideoHandlerListener) context;
        // Reading the arguments here sets mIsFilterAndToning before onCreateView calls init for
        // the first time.
        if (getArguments() != null) {
            mIsFilterAndToning = getArguments().getBoolean(FILTERANDTONING);
        }
    }

    /**
     * Stores hasFilter in the fragment's arguments bundle rather than in a field, so onAttach can
     * read it back after the fragment is recreated.
     */
    public static ToningFragment newInstance(boolean hasFilter) {
        Bundle args = new Bundle();
        args.putBoolean(FILTERANDTONING, hasFilter);
        ToningFragment fragment = new ToningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires the compare view and the reset control, then builds either the pad or the phone
     * controls. It must run before init, because statueValue and the *Value methods read these
     * views.
     */
    private void initView() {
        // Holding this view shows the picture without toning: press snapshots and clears the
        // parameters, release loads them back. Returning true consumes the gesture, so the up
        // event reaches this listener.
        $(R.id.btnContrast).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onDiffBegin();
                if (null != mTvProgress) {
                    mTvProgress.setVisibility(View.VISIBLE);
                    mTvProgress.setText(getText(R.string.toning_diff_msg));
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                onDiffEnd();
                if (null != mTvProgress) {
                    mTvProgress.setVisibility(View.INVISIBLE);
                }
            }
            return true;
        });
        // A pad layout has a dedicated reset button; on a phone the apply-all text view is reused
        // as reset, with an icon and the reset label.
        if (isPad) {
            mTvRest = $(R.id.btnRest);
            initPad();
        } else {
            mTvRest = $(R.id.btnApplyAll);
            mTvRest.setVisibility(View.VISIBLE);
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
            if (drawable != null) {
                // Compound drawables are drawn only with explicit bounds; the minimum width and
                // height draw the icon at its intrinsic size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置图标大小
            }
            mTvRest.setCompoundDrawables(drawable, null, null, null); // 设置Drawable到左侧
            mTvRest.setText(getResources().getString(R.string.reset));
            initMobile();
            // Button margins are laid out only for the phone row.
            menuEdit();
        }
        // Both layouts reset through onReset.
        mTvRest.setOnClickListener(v -> onReset());
    }

    /**
     * Binds the phone views: one shared slider, twelve radio buttons choosing the adjustment, and
     * twelve indicator icons that adjustUI shows for changed values.
     */
    private void initMobile() {
        mTvProgress = $(R.id.tv_progress);
        mRange = $(R.id.sbar_range);
        mIvBrightness = $(R.id.iv_brightness);
        mIvContrast = $(R.id.iv_contrast);
        mIvSaturation = $(R.id.iv_saturation);
        mIvSharpen = $(R.id.iv_sharpen);
        mIvTemperature = $(R.id.iv_temperature);
        mIvVignette = $(R.id.iv_vignette);
        mIvTint = $(R.id.iv_tint);
        mIvHighlight = $(R.id.iv_hightlight);
        mIvShadow = $(R.id.iv_shadow);
        mIvGraininess = $(R.id.iv_graininess);
        mIvLightSensation = $(R.id.iv_light_sensation);
        mIvFade = $(R.id.iv_fade);
        mBtnBrightness = $(R.id.btn_brightness);
        mBtnContrast = $(R.id.btn_contrast);
        mBtnSaturation = $(R.id.btn_saturation);
        mBtnSharpen = $(R.id.btn_sharpen);
        mBtnTemperature = $(R.id.btn_temperature);
        mBtnVignette = $(R.id.btn_vignette);
        mBtnTone = $(R.id.btn_tint);
        mBtnHighlight = $(R.id.btn_hightlight);
        mBtnShadow = $(R.id.btn_shadow);
        mBtnGraininess = $(R.id.btn_graininess);
        mBtnLightSensation = $(R.id.btn_light_sensation);
        mBtnFade = $(R.id.btn_fade);
        // The shared slider writes through setFeaturesValue, so the field it changes depends on
        // mStatus at the moment of each event.
        mRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // textId and value persist between callbacks, so a progress change made from code
            // (fromUser false) redraws the label with the last name and fraction instead of
            // writing a value.
            public int textId = R.string.filter_config_brightness;
            public float value = 0f;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Normalises progress to 0..1; for example, progress 75 of max 100 gives 0.75.
                    // setFeaturesValue maps that into the parameter's range, and onConfigChange
                    // applies it at once.
                    value = progress * 1.0f / seekBar.getMax();
                    textId = setFeaturesValue(value);
                    onConfigChange();
                }
                // The label is the adjustment name followed by the two-decimal fraction, such as
                // the brightness name plus 0.75.
                mTvProgress.setText(String.format("%s", getText(textId).toString() + decimalFormat.format(value)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Records the undo step before anything changes, then marks the slider as moved by
                // hand.
                saveAdjustStep();
                mRange.setChangedByHand(true);
                // Writes the current position into mStatus's field at touch start, so the field is
                // set even if the finger never moves.
                textId = setFeaturesValue(seekBar.getProgress() * 1.0f / seekBar.getMax());
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(String.format("%s", getText(textId).toString() + decimalFormat.format(value)));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stores the final fraction and hides the label; unlike onProgressChanged, this
                // callback does not call onConfigChange.
                value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                textId = setFeaturesValue(value);
                mTvProgress.setVisibility(View.INVISIBLE);
            }
        });
        mBtnBrightness.setOnClickListener(this);
        mBtnContrast.setOnClickListener(this);
        mBtnSaturation.setOnClickListener(this);
        mBtnSharpen.setOnClickListener(this);
        mBtnTemperature.setOnClickListener(this);
        mBtnVignette.setOnClickListener(this);
        mBtnTone.setOnClickListener(this);
        mBtnHighlight.setOnClickListener(this);
        mBtnShadow.setOnClickListener(this);
        mBtnGraininess.setOnClickListener(this);
        mBtnLightSensation.setOnClickListener(this);
        mBtnFade.setOnClickListener(this);
    }

    /**
     * Builds the pad controls, one slider per adjustment. Each listener sets mStatus to its own
     * adjustment before calling the shared setFeaturesValue, so the twelve listeners differ only
     * in that state and in their label.
     */
    private void initPad() {
        sbar_config_brightness = $(R.id.sbar_config_brightness);
        sbar_config_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // mStatus must be set before setFeaturesValue, because that method picks the
                    // field to write from it.
                    mStatus = MenuStatue.brightness;
                    float brightness = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(brightness);
                    onConfigChange();
                }
                // Pad labels show the raw progress integer, not the mapped value; programmatic
                // changes update the label too.
                tv_config_brightness.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // As on the phone, the undo step is recorded before the first change.
                saveAdjustStep();
                sbar_config_brightness.setChangedByHand(true);
                mStatus = MenuStatue.brightness;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float brightness = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(brightness);
            }
        });

        // Contrast maps the fraction to 0..4 in setFeaturesValue, so the neutral 1.0 sits at a
        // quarter of the range; contrastValue declares progress 25 as the default.
        sbar_config_contrast = $(R.id.sbar_config_contrast);
        sbar_config_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.contrast;
                    float contrast = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(contrast);
                    onConfigChange();
                }
                tv_config_contrast.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_config_contrast.setChangedByHand(true);
                mStatus = MenuStatue.contrast;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float contrast = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(contrast);
            }
        });
        // Saturation maps to 0..2, putting the neutral 1.0 at the midpoint.
        sbar_config_saturation = $(R.id.sbar_config_saturation);
        sbar_config_saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.saturation;
                    float saturation = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(saturation);
                    onConfigChange();
                }
                tv_config_saturation.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_config_saturation.setChangedByHand(true);
                mStatus = MenuStatue.saturation;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float saturation = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(saturation);
            }
        });
        // Sharpness stores the fraction unchanged, from 0 to 1.
        sbar_config_sharpness = $(R.id.sbar_config_sharpness);
        sbar_config_sharpness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.sharpen;
                    float sharpen = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(sharpen);
                    onConfigChange();
                }
                tv_config_sharpness.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_config_sharpness.setChangedByHand(true);
                mStatus = MenuStatue.sharpen;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float sharpen = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(sharpen);
            }
        });
        // Temperature maps to -1..1, centred on 0 at the midpoint.
        sbar_config_temperature = $(R.id.sbar_config_temperature);
        sbar_config_temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.temperature;
                    float temperature = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(temperature);
                    onConfigChange();
                }
                tv_config_temperature.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_config_temperature.setChangedByHand(true);
                mStatus = MenuStatue.temperature;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float temperature = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(temperature);
            }
        });
        // The tone slider drives mTint through MenuStatue.tint.
        sbar_config_tone = $(R.id.sbar_config_tone);
        sbar_config_tone.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.tint;
                    float tint = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(tint);
                    onConfigChange();
                }
                tv_config_tone.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_config_tone.setChangedByHand(true);
                mStatus = MenuStatue.tint;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float tint = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(tint);
            }
        });
        // Vignette values go through fixVignette, which also decides the vignette id.
        sbar_config_vignette = $(R.id.sbar_config_vignette);
        sbar_config_vignette.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.vignette;
                    float vignette = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(vignette);
                    onConfigChange();
                }
                tv_config_vignette.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_config_vignette.setChangedByHand(true);
                mStatus = MenuStatue.vignette;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float vignette = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(vignette);
            }
        });
        // The local variable names carry no meaning here: setFeaturesValue writes mHighlight
        // because mStatus is highlight.
        sbar_config_highlight = $(R.id.sbar_config_highlight);
        sbar_config_highlight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.highlight;
                    float vignette = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(vignette);
                    onConfigChange();
                }
                tv_config_highlight.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_config_highlight.setChangedByHand(true);
                mStatus = MenuStatue.highlight;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float vignette = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(vignette);
            }
        });

        // Shadow uses the sbar_style_shadow and tv_style_shadow ids and writes mShadow as a plain
        // 0..1 fraction.
        sbar_style_shadow = $(R.id.sbar_style_shadow);
        sbar_style_shadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.shadow;
                    float vignette = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(vignette);
                    onConfigChange();
                }
                tv_config_shadow.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_style_shadow.setChangedByHand(true);
                mStatus = MenuStatue.shadow;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float vignette = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(vignette);
            }
        });

        // Graininess stores the fraction unchanged.
        sbar_config_graininess = $(R.id.sbar_config_graininess);
        sbar_config_graininess.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.graininess;
                    float vignette = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(vignette);
                    onConfigChange();
                }
                tv_config_graininess.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_config_graininess.setChangedByHand(true);
                mStatus = MenuStatue.graininess;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float vignette = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(vignette);
            }
        });

        // Light sensation maps to -1..1 like brightness.
        sbar_config_light_sensation = $(R.id.sbar_config_light_sensation);
        sbar_config_light_sensation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.lightSensation;
                    float vignette = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(vignette);
                    onConfigChange();
                }
                tv_config_light_sensation.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_config_light_sensation.setChangedByHand(true);
                mStatus = MenuStatue.lightSensation;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float vignette = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(vignette);
            }
        });
        // Fade stores the fraction unchanged.
        sbar_config_fade = $(R.id.sbar_config_fade);
        sbar_config_fade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mStatus = MenuStatue.fade;
                    float vignette = progress * 1.0f / seekBar.getMax();
                    setFeaturesValue(vignette);
                    onConfigChange();
                }
                tv_config_fade.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveAdjustStep();
                sbar_config_fade.setChangedByHand(true);
                mStatus = MenuStatue.fade;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float vignette = seekBar.getProgress() * 1.0f / seekBar.getMax();
                setFeaturesValue(vignette);
            }
        });
        // The labels are looked up after the listeners are attached; the listeners read them only
        // inside callbacks, which fire after this method has returned.
        tv_config_brightness = $(R.id.tv_config_brightness);
        tv_config_contrast = $(R.id.tv_config_contrast);
        tv_config_saturation = $(R.id.tv_config_saturation);
        tv_config_sharpness = $(R.id.tv_config_sharpness);
        tv_config_temperature = $(R.id.tv_config_temperature);
        tv_config_tone = $(R.id.tv_config_tone);
        tv_config_vignette = $(R.id.tv_config_vignette);
        tv_config_highlight = $(R.id.tv_config_highlight);
        tv_config_shadow = $(R.id.tv_style_shadow);
        tv_config_graininess = $(R.id.tv_config_graininess);
        tv_config_light_sensation = $(R.id.tv_config_light_sensation);
        tv_config_fade = $(R.id.tv_config_fade);
    }

    /**
     * Phone only: the filter tab hands the current FilterInfo to the switch callback and then
     * drops the reference, so this panel stops editing that entry.
     */
    private void initFABtn() {
        tv_adjust = $(R.id.tv_adjust);
        tv_filter = $(R.id.tv_filter);
        tv_filter.setOnClickListener(v -> {
            if (mOnClickFASwitch != null) {
                mOnClickFASwitch.onFilter(mFilterInfo);
            }
            // The reference is cleared even when no callback is registered.
            mFilterInfo = null;
        });
    }

    /**
     * Spaces the phone row. The first button and the first icon get twice the base margin; every
     * later button and icon gets the gap that Utils.increaseDistance returns for the arguments 12,
     * the 50dp button width, and the two margins. Icons receive the same offsets as their buttons.
     */
    private void menuEdit() {
        // Both sizes are converted from dp to pixels for the current screen density.
        int btn_w = CoreUtils.dip2px(getContext(), 50F);
        int initMarign = CoreUtils.dip2px(getContext(), 12f);
        int smallStartMargin = initMarign * 2;
        int marign = Utils.increaseDistance(12, btn_w, smallStartMargin, initMarign);
        LinearLayout.LayoutParams btn_brightness = (LinearLayout.LayoutParams) $(R.id.btn_brightness).getLayoutParams();
        btn_brightness.setMargins(smallStartMargin, 0, 0, 0);
        $(R.id.btn_brightness).setLayoutParams(btn_brightness);

        LinearLayout.LayoutParams btn_contrast = (LinearLayout.LayoutParams) $(R.id.btn_contrast).getLayoutParams();
        btn_contrast.setMargins(marign, 0, 0, 0);
        $(R.id.btn_contrast).setLayoutParams(btn_contrast);

        LinearLayout.LayoutParams btn_saturation = (LinearLayout.LayoutParams) $(R.id.btn_saturation).getLayoutParams();
        btn_saturation.setMargins(marign, 0, 0, 0);
        $(R.id.btn_saturation).setLayoutParams(btn_saturation);

        LinearLayout.LayoutParams btn_sharpen = (LinearLayout.LayoutParams) $(R.id.btn_sharpen).getLayoutParams();
        btn_sharpen.setMargins(marign, 0, 0, 0);
        $(R.id.btn_sharpen).setLayoutParams(btn_sharpen);

        LinearLayout.LayoutParams btn_temperature = (LinearLayout.LayoutParams) $(R.id.btn_temperature).getLayoutParams();
        btn_temperature.setMargins(marign, 0, 0, 0);
        $(R.id.btn_temperature).setLayoutParams(btn_temperature);

        LinearLayout.LayoutParams btn_tint = (LinearLayout.LayoutParams) $(R.id.btn_tint).getLayoutParams();
        btn_tint.setMargins(marign, 0, 0, 0);
        $(R.id.btn_tint).setLayoutParams(btn_tint);

        LinearLayout.LayoutParams btn_vignette = (LinearLayout.LayoutParams) $(R.id.btn_vignette).getLayoutParams();
        btn_vignette.setMargins(marign, 0, 0, 0);
        $(R.id.btn_vignette).setLayoutParams(btn_vignette);

        LinearLayout.LayoutParams btn_hightlight = (LinearLayout.LayoutParams) $(R.id.btn_hightlight).getLayoutParams();
        btn_hightlight.setMargins(marign, 0, 0, 0);
        $(R.id.btn_hightlight).setLayoutParams(btn_hightlight);


        LinearLayout.LayoutParams btn_shadow = (LinearLayout.LayoutParams) $(R.id.btn_shadow).getLayoutParams();
        btn_shadow.setMargins(marign, 0, 0, 0);
        $(R.id.btn_shadow).setLayoutParams(btn_shadow);

        LinearLayout.LayoutParams btn_graininess = (LinearLayout.LayoutParams) $(R.id.btn_graininess).getLayoutParams();
        btn_graininess.setMargins(marign, 0, 0, 0);
        $(R.id.btn_graininess).setLayoutParams(btn_graininess);

        LinearLayout.LayoutParams btn_light_sensation = (LinearLayout.LayoutParams) $(R.id.btn_light_sensation).getLayoutParams();
        btn_light_sensation.setMargins(marign, 0, 0, 0);
        $(R.id.btn_light_sensation).setLayoutParams(btn_light_sensation);

        LinearLayout.LayoutParams btn_fade = (LinearLayout.LayoutParams) $(R.id.btn_fade).getLayoutParams();
        btn_fade.setMargins(marign, 0, 0, 0);
        $(R.id.btn_fade).setLayoutParams(btn_fade);

        LinearLayout.LayoutParams iv_brightness = (LinearLayout.LayoutParams) $(R.id.iv_brightness).getLayoutParams();
        iv_brightness.setMargins(smallStartMargin, 0, 0, 0);
        $(R.id.iv_brightness).setLayoutParams(iv_brightness);

        LinearLayout.LayoutParams iv_contrast = (LinearLayout.LayoutParams) $(R.id.iv_contrast).getLayoutParams();
        iv_contrast.setMargins(marign, 0, 0, 0);
        $(R.id.iv_contrast).setLayoutParams(iv_contrast);

        LinearLayout.LayoutParams iv_saturation = (LinearLayout.LayoutParams) $(R.id.iv_saturation).getLayoutParams();
        iv_saturation.setMargins(marign, 0, 0, 0);
        $(R.id.iv_saturation).setLayoutParams(iv_saturation);

        LinearLayout.LayoutParams iv_sharpen = (LinearLayout.LayoutParams) $(R.id.iv_sharpen).getLayoutParams();
        iv_sharpen.setMargins(marign, 0, 0, 0);
        $(R.id.iv_sharpen).setLayoutParams(iv_sharpen);

        LinearLayout.LayoutParams iv_temperature = (LinearLayout.LayoutParams) $(R.id.iv_temperature).getLayoutParams();
        iv_temperature.setMargins(marign, 0, 0, 0);
        $(R.id.iv_temperature).setLayoutParams(iv_temperature);

        LinearLayout.LayoutParams iv_tint = (LinearLayout.LayoutParams) $(R.id.iv_tint).getLayoutParams();
        iv_tint.setMargins(marign, 0, 0, 0);
        $(R.id.iv_tint).setLayoutParams(iv_tint);

        LinearLayout.LayoutParams iv_vignette = (LinearLayout.LayoutParams) $(R.id.iv_vignette).getLayoutParams();
        iv_vignette.setMargins(marign, 0, 0, 0);
        $(R.id.iv_vignette).setLayoutParams(iv_vignette);

        LinearLayout.LayoutParams iv_hightlight = (LinearLayout.LayoutParams) $(R.id.iv_hightlight).getLayoutParams();
        iv_hightlight.setMargins(marign, 0, 0, 0);
        $(R.id.iv_hightlight).setLayoutParams(iv_hightlight);

        LinearLayout.LayoutParams iv_shadow = (LinearLayout.LayoutParams) $(R.id.iv_shadow).getLayoutParams();
        iv_shadow.setMargins(marign, 0, 0, 0);
        $(R.id.iv_shadow).setLayoutParams(iv_shadow);

        LinearLayout.LayoutParams iv_graininess = (LinearLayout.LayoutParams) $(R.id.iv_graininess).getLayoutParams();
        iv_graininess.setMargins(marign, 0, 0, 0);
        $(R.id.iv_graininess).setLayoutParams(iv_graininess);

        LinearLayout.LayoutParams iv_light_sensation = (LinearLayout.LayoutParams) $(R.id.iv_light_sensation).getLayoutParams();
        iv_light_sensation.setMargins(marign, 0, 0, 0);
        $(R.id.iv_light_sensation).setLayoutParams(iv_light_sensation);

        LinearLayout.LayoutParams iv_fade = (LinearLayout.LayoutParams) $(R.id.iv_fade).getLayoutParams();
        iv_fade.setMargins(marign, 0, 0, 0);
        $(R.id.iv_fade).setLayoutParams(iv_fade);
    }

    /**
     * Starts a session for the current edit mode. It resolves mMediaParamImp, copies it into the
     * fields, refreshes the indicators, selects the brightness tab and applies the values once.
     */
    private void init() {
        // Each session starts with no pending add and no recorded undo step.
        mIsAdd = false;
        mIsChange = false;
        // 编辑模式：1 场景，7 滤镜，5 画中画
        if (mListener.getParamHandler().getEditMode() == 1) {
            // Scene mode keeps the scene between sessions unless switchScene or onBackPressed has
            // cleared it.
            if (mScene == null)
                initScene();
            // The phone's apply-all checkbox is hidden in each of the three modes handled here;
            // onBackPressed copies to every scene only when the checkbox is still visible.
            if (!isPad)
                $(R.id.cbApplyAll).setVisibility(View.GONE);
        } else if (mListener.getParamHandler().getEditMode() == 7) {
            if (!isPad)
                $(R.id.cbApplyAll).setVisibility(View.GONE);
            if (!mIsFilterAndToning) {
                // No entry was supplied, so one is created covering 3000 units from the playhead,
                // clamped to the duration. For example, position 10000 with duration 12000 gives
                // the range 10000..12000.
                if (mFilterInfo == null) {
                    mMediaParamImp = new IMediaParamImp();
                    int startTime = mListener.getCurrentPosition();
                    int endTime = startTime + 3000;
                    if (endTime > mListener.getDuration()) {
                        endTime = mListener.getDuration();
                    }
                    mFilterInfo = new FilterInfo(mMediaParamImp, startTime, endTime);
                    // The onConfigChange call at the end of init reaches onSaveConfig, which adds
                    // this new entry to the handler.
                    mIsAdd = true;
                } else {
                    mMediaParamImp = mFilterInfo.getMediaParamImp();
                }
            } else {
                // The combined filter-and-toning path reads the parameters of the entry given
                // beforehand.
                mMediaParamImp = mFilterInfo.getMediaParamImp();
            }
        } else if (mListener.getParamHandler().getEditMode() == 5) {
            initPIP();
            if (!isPad)
                $(R.id.cbApplyAll).setVisibility(View.GONE);
        }
        // initValue ignores null, so when no parameter object was resolved, such as PIP mode with
        // no object, the fields keep their previous values.
        initValue(mMediaParamImp);
        adjustUI();
        // Brightness is always the tab selected on entry; statueValue then loads its value into
        // the shared slider.
        mStatus = MenuStatue.brightness;
        statueValue();
        // Applies the loaded values once, so the preview matches the panel from the start.
        onConfigChange();
    }

    /**
     * Binds mMediaParamImp to the first media of the current scene. It reuses the parameters in
     * that media's VideoOb tag, or creates new ones and attaches them, so later writes reach the
     * scene's media. The scene must contain at least one media object.
     */
    private void initScene() {
        mScene = mListener.getCurrentScene();
        Object tag = mScene.getAllMedia().get(0).getTag();
        if (tag instanceof VideoOb) {
            VideoOb videoOb = (VideoOb) tag;
            mMediaParamImp = videoOb.getMediaParamImp();
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                videoOb.setMediaParamImp(mMediaParamImp);
            }
        } else {
            mMediaParamImp = new IMediaParamImp();
            VideoOb videoOb = new VideoOb(mScene.getAllMedia().get(0));
            videoOb.setMediaParamImp(mMediaParamImp);
            mScene.getAllMedia().get(0).setTag(videoOb);
        }
    }

    /**
     * Does the same binding for the picture-in-picture object, and does nothing when none is set.
     */
    private void initPIP() {
        if (mPIPObject == null)
            return;
        Object tag = mPIPObject.getTag();
        if (tag instanceof VideoOb) {
            VideoOb videoOb = (VideoOb) tag;
            mMediaParamImp = videoOb.getMediaParamImp();
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                videoOb.setMediaParamImp(mMediaParamImp);
            }
        } else {
            mMediaParamImp = new IMediaParamImp();
            VideoOb videoOb = new VideoOb(mPIPObject);
            videoOb.setMediaParamImp(mMediaParamImp);
            mPIPObject.setTag(videoOb);
        }
    }

    /**
     * Shows an indicator icon for each adjustment that differs from neutral: NaN or 0 counts as
     * neutral for most values, NaN or 1.0 for contrast and saturation. It is skipped on a pad and
     * before the phone views exist.
     */
    private void adjustUI() {
        if (isPad || mIvBrightness == null) {
            return;
        }
        // 亮度
        if (Float.isNaN(mBrightness) || mBrightness == 0.0f) {
            mIvBrightness.setVisibility(View.INVISIBLE);
        } else {
            mIvBrightness.setVisibility(View.VISIBLE);
        }
        // 对比度
        if (Float.isNaN(mContrast) || mContrast == 1.0) {
            mIvContrast.setVisibility(View.INVISIBLE);
        } else {
            mIvContrast.setVisibility(View.VISIBLE);
        }
        // 饱和度
        if (Float.isNaN(mSaturation) || mSaturation == 1.0) {
            mIvSaturation.setVisibility(View.INVISIBLE);
        } else {
            mIvSaturation.setVisibility(View.VISIBLE);
        }
        // 锐度
        if (Float.isNaN(mSharpen) || mSharpen == 0.0f) {
            mIvSharpen.setVisibility(View.INVISIBLE);
        } else {
            mIvSharpen.setVisibility(View.VISIBLE);
        }
        // 冷暖色
        if (Float.isNaN(mTemperature) || mTemperature == 0.0f) {
            mIvTemperature.setVisibility(View.INVISIBLE);
        } else {
            mIvTemperature.setVisibility(View.VISIBLE);
        }
        // 暗角
        if (Float.isNaN(mVignette) || mVignette == 0.0f) {
            mIvVignette.setVisibility(View.INVISIBLE);
        } else {
            mIvVignette.setVisibility(View.VISIBLE);
        }
        // 色调
        if (Float.isNaN(mTint) || mTint == 0.0f) {
            mIvTint.setVisibility(View.INVISIBLE);
        } else {
            mIvTint.setVisibility(View.VISIBLE);
        }
        //高亮
        if (Float.isNaN(mHighlight) || mHighlight == 0.0f) {
            mIvHighlight.setVisibility(View.INVISIBLE);
        } else {
            mIvHighlight.setVisibility(View.VISIBLE);
        }
        //阴影
        if (Float.isNaN(mShadow) || mShadow == 0.0f) {
            mIvShadow.setVisibility(View.INVISIBLE);
        } else {
            mIvShadow.setVisibility(View.VISIBLE);
        }
        //颗粒
        if (Float.isNaN(mGraininess) || mGraininess == 0.0f) {
            mIvGraininess.setVisibility(View.INVISIBLE);
        } else {
            mIvGraininess.setVisibility(View.VISIBLE);
        }
        //光感
        if (Float.isNaN(mLightSensation) || mLightSensation == 0.0f) {
            mIvLightSensation.setVisibility(View.INVISIBLE);
        } else {
            mIvLightSensation.setVisibility(View.VISIBLE);
        }
        //褪色
        if (Float.isNaN(mFade) || mFade == 0.0f) {
            mIvFade.setVisibility(View.INVISIBLE);
        } else {
            mIvFade.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies a parameter object into the fields, including vignetteId, which vignetteValue uses
     * for its changed flag; null leaves the fields unchanged.
     */
    private void initValue(IMediaParamImp imp) {
        if (imp == null) {
            return;
        }
        mBrightness = imp.getBrightness();
        mContrast = imp.getContrast();
        mSaturation = imp.getSaturation();
        mSharpen = imp.getSharpen();
        mTemperature = imp.getTemperature();
        mVignette = imp.getVignette();
        mTint = imp.getTintValue();
        mHighlight = imp.getHighlightsValue();
        mShadow = imp.getShadowsValue();
        mGraininess = imp.getGraininess();
        mLightSensation = imp.getLightSensation();
        mFade = imp.getFade();
        vignetteId = imp.getVignetteId();
    }

    /**
     * Only scene mode reacts. Dropping mScene makes initScene rebind to the listener's new current
     * scene, and then the fields, indicators and phone slider are refreshed without applying
     * anything.
     */
    @Override
    public void switchScene() {
        if (mListener.getParamHandler().getEditMode() == 1) {
            mScene = null;
            if (mListener != null) {
                initScene();
                initValue(mMediaParamImp);
                adjustUI();
                statueValue();
            }
        }
    }

    /**
     * Applying the parameters to a media object is left to ToningHelper.
     */
    private void changeFilter(MediaObject object) {
        ToningHelper.changeFilter(object, mMediaParamImp);
    }

    /**
     * 设置滤镜和调色信息
     */
    public void setFilterInfo(FilterInfo info) {
        // Only stores the entry; init reads it in the next session.
        mFilterInfo = info;
    }

    /**
     * 设置滤镜和调色信息
     */
    public void setFilterAndToninginfo(FilterInfo info) {
        // Adopts the entry's parameters, or gives the entry a new parameter object when it has
        // none, so mMediaParamImp and the entry hold the same instance.
        mFilterInfo = info;
        if (mFilterInfo.getMediaParamImp() != null) {
            mMediaParamImp = mFilterInfo.getMediaParamImp();
            initValue(mMediaParamImp);
            adjustUI();
        } else {
            mMediaParamImp = new IMediaParamImp();
            mFilterInfo.setMediaParamImp(mMediaParamImp);
            // The UI is refreshed for new parameters only while mContext is set, and the shared
            // slider returns to 50, the brightness default position.
            if (mContext != null) {
                initValue(mMediaParamImp);
                adjustUI();
                if (mRange != null)
                    mRange.setProgress(50);
            }
        }
    }

    /**
     * 设置画中画
     *
     * @param mediaObject
     */
    public void setPIP(MediaObject mediaObject) {
        // Null clears the target; PIP mode then skips applying in onConfigChange and onDiffBegin.
        if (mediaObject == null) {
            mPIPObject = null;
            return;
        }
        mPIPObject = mediaObject;
        initPIP();
        // Loads the values but does not refresh the UI; init does that when the panel is shown.
        initValue(mMediaParamImp);
    }

    /**
     * Clears every adjustment to NaN, resets the parameter object, refreshes the sliders and
     * applies the neutral state.
     */
    private void onReset() {
        mBrightness = Float.NaN;
        mContrast = Float.NaN;
        mSaturation = Float.NaN;
        mSharpen = Float.NaN;
        mVignette = Float.NaN;
        mTemperature = Float.NaN;
        mTint = Float.NaN;
        mHighlight = Float.NaN;
        mShadow = Float.NaN;
        mGraininess = Float.NaN;
        mLightSensation = Float.NaN;
        mFade = Float.NaN;
        vignetteId = -1;
        if (mMediaParamImp != null)
            mMediaParamImp.reset();
        if (isPad) {
            resetPadParamUI();
        }
        // On a phone, statueValue reselects the current tab so the shared slider moves to its
        // default; onConfigChange then writes the NaN fields into the parameter object and
        // reapplies.
        statueValue();
        onConfigChange();
    }

    /**
     * 保存步骤
     */
    private void saveAdjustStep() {
        // Gives the entry a default name if it has none, then records one undo step per session in
        // scene and PIP modes; mode 7 records none here.
        setToningName();
        if (!mIsChange) {
            mIsChange = true;
            if (mListener.getParamHandler().getEditMode() == 1) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_toning), 1);
            } else if (mListener.getParamHandler().getEditMode() == 5) {
                // In PIP mode with no object, mIsChange is already true, so no step is recorded
                // for the rest of the session.
                if (mPIPObject == null) {
                    return;
                }
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_toning), 5);
            }
        }
    }

    /**
     * Persists the fields through onSaveConfig and applies them to the current mode's target, then
     * refreshes the indicators. Scene mode applies to the first media and runs
     * Utils.backgroundBlur on the scene; filter mode asks the listener to re-render the effect
     * filter; PIP mode applies to the PIP object and returns early without one.
     */
    private void onConfigChange() {
        if (mListener.getParamHandler().getEditMode() == 1) {
            if (mScene == null)
                initScene();
            onSaveConfig();
            changeFilter(mScene.getAllMedia().get(0));
            Utils.backgroundBlur(mScene);
        } else if (mListener.getParamHandler().getEditMode() == 7) {
            onSaveConfig();
            mListener.onChangeEffectFilter();
        } else if (mListener.getParamHandler().getEditMode() == 5) {
            if (mPIPObject == null) {
                return;
            }
            onSaveConfig();
            changeFilter(mPIPObject);
        }
        adjustUI();
    }

    /**
     * 保存基础工程更改
     */
    private void onSaveConfig() {
        // The first save of a newly created entry adds it to the handler; on a pad the new entry
        // is also selected by its id.
        if (mIsAdd) {
            mIsAdd = false;
            mListener.getParamHandler().addFilterInfo(mFilterInfo, true);
            if (isPad) {
                mListener.onEditSelectData(mFilterInfo.getId());
            }
        } else {
            // Otherwise the handler is told about the update once per session. The second argument
            // is true while no slider touch has yet recorded an undo step.
            if (!isRevise) {
                isRevise = true;
                mListener.getParamHandler().updateFilter(mFilterInfo, !mIsChange);
            }
        }
        // Every field is written, NaN included, so unset adjustments reach the parameter object as
        // NaN.
        if (mMediaParamImp != null) {
            mMediaParamImp.setBrightness(mBrightness);
            mMediaParamImp.setContrast(mContrast);
            mMediaParamImp.setSaturation(mSaturation);
            mMediaParamImp.setSharpen(mSharpen);
            mMediaParamImp.setTemperature(mTemperature);
            mMediaParamImp.setTintValue(mTint);
            mMediaParamImp.setHighlightsValue(mHighlight);
            mMediaParamImp.setShadowsValue(mShadow);
            mMediaParamImp.setGraininess(mGraininess);
            mMediaParamImp.setLightSensation(mLightSensation);
            mMediaParamImp.setFade(mFade);
            mMediaParamImp.setVignette(mVignette);
            mMediaParamImp.setVignetteId(vignetteId);
        }
    }

    /**
     * Compare press. It snapshots the parameters, clears the fields and the parameter object, and
     * applies the neutral state the way onConfigChange does. It does not call adjustUI, so the
     * indicators keep showing the edited values.
     */
    private void onDiffBegin() {
        if (mMediaParamImp != null) {
            // The snapshot is taken with copy() before reset() clears the live object.
            mTemporary = mMediaParamImp.copy();
            mBrightness = Float.NaN;
            mContrast = Float.NaN;
            mSaturation = Float.NaN;
            mSharpen = Float.NaN;
            mVignette = Float.NaN;
            mTemperature = Float.NaN;
            mTint = Float.NaN;
            mHighlight = Float.NaN;
            mShadow = Float.NaN;
            mGraininess = Float.NaN;
            mLightSensation = Float.NaN;
            mFade = Float.NaN;
            vignetteId = -1;
            mMediaParamImp.reset();
            if (mListener.getParamHandler().getEditMode() == 1) {
                if (mScene == null)
                    initScene();
                onSaveConfig();
                changeFilter(mScene.getAllMedia().get(0));
                Utils.backgroundBlur(mScene);
            } else if (mListener.getParamHandler().getEditMode() == 7) {
                onSaveConfig();
                mListener.onChangeEffectFilter();
            } else if (mListener.getParamHandler().getEditMode() == 5) {
                if (mPIPObject == null) {
                    return;
                }
                onSaveConfig();
                changeFilter(mPIPObject);
            }
        }
    }

    /**
     * Compare release. It loads the snapshot into the fields, and onConfigChange writes them back
     * into mMediaParamImp and reapplies; initValue ignores a null snapshot.
     */
    private void onDiffEnd() {
        initValue(mTemporary);
        if (isPad) {
            resetPadParamUI();
        }
        statueValue();
        onConfigChange();
    }

    /**
     * Maps brightness in -1..1 back to slider progress as (value + 1) / 2 of max; for example, 0.5
     * with max 100 gives 75. A NaN value makes mid NaN, which selects the midpoint and marks the
     * slider as untouched.
     */
    private void brightnessValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(50);
        float max = sbar.getMax();
        float mid = (max * (mBrightness - (-1.0f))) / 2;
        if (Float.isNaN(mid)) {
            mid = sbar.getMax() / 2.0f;
            sbar.setChangedByHand(false);
        } else {
            sbar.setChangedByHand(true);
        }
        // setProgress fires the listener with fromUser false, which only refreshes the label and
        // does not write the value back.
        sbar.setProgress((int) (mid));
    }

    /**
     * Contrast in 0..4 maps to progress value / 4 of max, so the neutral 1.0 with max 100 gives
     * 25, the declared default.
     */
    private void contrastValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(25);
        if (Float.isNaN(mContrast)) {
            sbar.setChangedByHand(false);
            sbar.setProgress((int) (sbar.getMax() * 1f / 4f));
        } else {
            sbar.setChangedByHand(true);
            sbar.setProgress((int) (sbar.getMax() * mContrast / 4f));
        }
    }

    /**
     * Saturation in 0..2 maps to value / 2 of max, so the neutral 1.0 lands at 50 of 100.
     */
    private void saturationValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(50);
        if (Float.isNaN(mSaturation)) {
            sbar.setChangedByHand(false);
            sbar.setProgress((int) (sbar.getMax() / 2f));
        } else {
            sbar.setChangedByHand(true);
            sbar.setProgress((int) (sbar.getMax() * mSaturation / 2f));
        }
    }

    /**
     * There is no explicit NaN branch because a NaN cast to int is 0 in Java, so an unset
     * sharpness lands on progress 0, its default.
     */
    private void sharpenValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(!Float.isNaN(mSharpen));
        sbar.setProgress((int) (sbar.getMax() * mSharpen));
    }

    /**
     * Temperature uses the same -1..1 mapping and NaN fallback as brightness.
     */
    private void temperatureValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(50);
        float max = sbar.getMax();
        float mid = (max * (mTemperature - (-1.0f))) / 2;
        if (Float.isNaN(mid)) {
            mid = sbar.getMax() / 2f;
            sbar.setChangedByHand(false);
        } else {
            sbar.setChangedByHand(true);
        }
        sbar.setProgress((int) (mid));
    }

    /**
     * The fallback computes max * (0 + 1) / 2, the centre, which is the same position a tint of 0
     * gives.
     */
    private void tintValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(50);
        float max = sbar.getMax();
        float mid = (max * (mTint - (-1.0f))) / 2;
        if (Float.isNaN(mid)) {
            mid = sbar.getMax() * (0 - (-1.0f)) / 2;
            sbar.setChangedByHand(false);
        } else {
            sbar.setChangedByHand(true);
        }
        sbar.setProgress((int) (mid));
    }

    /**
     * Light sensation uses the -1..1 mapping; for example, -0.5 with max 100 gives 25.
     */
    private void lightSensationValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(50);
        float max = sbar.getMax();
        float mid = (max * (mLightSensation - (-1.0f))) / 2;
        if (Float.isNaN(mid)) {
            mid = sbar.getMax() / 2f;
            sbar.setChangedByHand(false);
        } else {
            sbar.setChangedByHand(true);
        }
        sbar.setProgress((int) (mid));
    }

    /**
     * Highlight is stored as 0..1, so progress is value times max; NaN casts to 0.
     */
    private void highlightValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(!Float.isNaN(mHighlight));
        sbar.setProgress((int) (sbar.getMax() * mHighlight));
    }

    /**
     * Same as highlight: value times max, with NaN landing on 0.
     */
    private void shadowValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(!Float.isNaN(mShadow));
        sbar.setProgress((int) (sbar.getMax() * mShadow));
    }

    /**
     * Graininess follows the 0..1 pattern.
     */
    private void graininessValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(!Float.isNaN(mGraininess));
        sbar.setProgress((int) (sbar.getMax() * mGraininess));
    }

    /**
     * Fade follows the 0..1 pattern.
     */
    private void fadeValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(!Float.isNaN(mFade));
        sbar.setProgress((int) (sbar.getMax() * mFade));
    }

    /**
     * The changed flag follows vignetteId rather than mVignette, so a vignette of 0 counts as
     * unchanged; NaN progress becomes 0.
     */
    private void vignetteValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(-1 != vignetteId);
        sbar.setProgress((int) (sbar.getMax() * mVignette));
    }

    /**
     * A vignette gets an id only when its strength is above 0 and at most 1. For example, 0.3 sets
     * the id, while 0 or NaN gives -1.
     */
    private void fixVignette(float vignette) {
        mVignette = vignette;
        if (mVignette > 0 && mVignette <= 1) {
            vignetteId = 65553;
        } else {
            vignetteId = -1;
        }
    }

    /**
     * Central dispatcher that converts a 0..1 slider fraction into the current adjustment's range
     * and returns the label string id. Brightness, temperature, tint and light sensation use 2p -
     * 1 (0.75 gives 0.5); contrast uses 4p (0.25 gives 1.0); saturation uses 2p (0.5 gives 1.0);
     * the others store p unchanged. The reset state writes nothing and returns the brightness
     * label.
     */
    private int setFeaturesValue(float progress) {
        if (mStatus == MenuStatue.brightness) {
            mBrightness = progress * (2.0f) - 1.0f;
            return R.string.filter_config_brightness;
        } else if (mStatus == MenuStatue.contrast) {
            mContrast = progress * (4.0f);
            return R.string.filter_config_contrast;
        } else if (mStatus == MenuStatue.saturation) {
            mSaturation = progress * (2.0f);
            return R.string.filter_config_saturation;
        } else if (mStatus == MenuStatue.sharpen) {
            mSharpen = progress;
            return R.string.filter_config_sharpness;
        } else if (mStatus == MenuStatue.temperature) {
            mTemperature = progress * (2.0f) - 1.0f;
            return R.string.filter_config_temperature;
        } else if (mStatus == MenuStatue.tint) {
            mTint = progress * (2.0f) - 1.0f;
            return R.string.filter_config_tone;
        } else if (mStatus == MenuStatue.vignette) {
            fixVignette(progress);
            return R.string.filter_config_vignette;
        } else if (mStatus == MenuStatue.highlight) {
            mHighlight = progress;
            return R.string.filter_config_highlight;
        } else if (mStatus == MenuStatue.shadow) {
            mShadow = progress;
            return R.string.text_style_shadow;
        } else if (mStatus == MenuStatue.graininess) {
            mGraininess = progress;
            return R.string.filter_config_graininess;
        } else if (mStatus == MenuStatue.lightSensation) {
            mLightSensation = progress * (2.0f) - 1.0f;
            return R.string.filter_config_light_sensation;
        } else if (mStatus == MenuStatue.fade) {
            mFade = progress;
            return R.string.filter_config_fade;
        } else {
            return R.string.filter_config_brightness;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Decides the layout each time the view is created; every isPad check elsewhere depends on
        // this value.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_pad_edit_toning, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_toning, container, false);
        }
        // The confirm button runs the same path as back.
        $(R.id.btnSure).setOnClickListener(v -> {
            onBackPressed();
        });
        ((TextView) $(R.id.tvTitle)).setVisibility(View.GONE);
        // Order matters: the views must exist before init selects a tab and applies values.
        initView();
        init();
        // The filter tab exists only in the phone layout.
        if (!isPad)
            initFABtn();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the panel again starts a fresh session with the current mode's target.
        if (!hidden)
            init();
    }

    /**
     * Handles the phone adjustment buttons. Tapping a different button selects it and moves the
     * shared slider to its value. Tapping the selected button twice within TIMEOUT resets it to
     * NaN, applies the change and shows a toast; a first tap only starts the timer, and nothing
     * happens while the value is already neutral.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_brightness) {
            // The reset branch runs only when the button is already selected; statueValue sets the
            // reset state first to bypass it.
            if (mStatus == MenuStatue.brightness) {
                if (Float.isNaN(mBrightness) || mBrightness == 0.0f) {
                    return;
                }
                // First tap of a possible double tap: the time is stored, and a second tap must
                // follow within TIMEOUT.
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                // Second tap in time: brightness is cleared and the preview updated.
                mBrightness = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_brightness));
            }
            // Execution falls through after a reset as well, so the slider moves to the default
            // position.
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.brightness;
            brightnessValue(mRange);
        } else if (id == R.id.btn_contrast) {
            if (mStatus == MenuStatue.contrast) {
                // Contrast is neutral at 1.0 rather than 0, matching adjustUI.
                if (Float.isNaN(mContrast) || mContrast == 1.0) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mContrast = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_contrast));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.contrast;
            contrastValue(mRange);
        } else if (id == R.id.btn_saturation) {
            if (mStatus == MenuStatue.saturation) {
                // Saturation is neutral at 1.0 rather than 0, matching adjustUI.
                if (Float.isNaN(mSaturation) || mSaturation == 1.0) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mSaturation = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_saturation));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.saturation;
            saturationValue(mRange);
        } else if (id == R.id.btn_sharpen) {
            if (mStatus == MenuStatue.sharpen) {
                if (Float.isNaN(mSharpen) || mSharpen == 0.0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mSharpen = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_sharpness));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.sharpen;
            sharpenValue(mRange);
        } else if (id == R.id.btn_temperature) {
            if (mStatus == MenuStatue.temperature) {
                if (Float.isNaN(mTemperature) || mTemperature == 0.0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mTemperature = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_temperature));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.temperature;
            temperatureValue(mRange);
        } else if (id == R.id.btn_tint) {
            if (mStatus == MenuStatue.tint) {
                if (Float.isNaN(mTint) || mTint == 0.0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mTint = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_tone));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.tint;
            tintValue(mRange);
        } else if (id == R.id.btn_vignette) {
            if (mStatus == MenuStatue.vignette) {
                if (Float.isNaN(mVignette) || mVignette == 0.0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                // A vignette reset also clears its id, which vignetteValue uses for the changed
                // flag.
                vignetteId = -1;
                mVignette = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_vignette));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.vignette;
            vignetteValue(mRange);
        } else if (id == R.id.btn_shadow) {
            if (mStatus == MenuStatue.shadow) {
                if (Float.isNaN(mShadow) || mShadow == 0.0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mShadow = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.text_style_shadow));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.shadow;
            shadowValue(mRange);
        } else if (id == R.id.btn_hightlight) {
            if (mStatus == MenuStatue.highlight) {
                if (Float.isNaN(mHighlight) || mHighlight == 0.0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mHighlight = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_highlight));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.highlight;
            highlightValue(mRange);
        } else if (id == R.id.btn_graininess) {
            if (mStatus == MenuStatue.graininess) {
                if (Float.isNaN(mGraininess) || mGraininess == 0.0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mGraininess = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_graininess));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.graininess;
            graininessValue(mRange);
        } else if (id == R.id.btn_light_sensation) {
            if (mStatus == MenuStatue.lightSensation) {
                if (Float.isNaN(mLightSensation) || mLightSensation == 0.0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mLightSensation = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_light_sensation));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.lightSensation;
            lightSensationValue(mRange);
        } else if (id == R.id.btn_fade) {
            if (mStatus == MenuStatue.fade) {
                if (Float.isNaN(mFade) || mFade == 0.0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mFade = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset) + getString(R.string.filter_config_fade));
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.fade;
            fadeValue(mRange);
        }
    }

    /**
     * Syncs the sliders with a media object's stored parameters. When the media has no filters,
     * the phone returns the shared slider to the brightness tab and the pad puts each slider at
     * the default each *Value method declares, without touching the fields or the parameter
     * object.
     */
    public void recoverData(MediaObject mediaObject) {
        if (mediaObject.getFilterList().size() == 0) {
            if (!isPad) {
                // The 50 set here is replaced right away by brightnessValue, using the current
                // mBrightness.
                mRange.setProgress(50);
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.brightness;
                brightnessValue(mRange);
            } else {
                sbar_config_brightness.setProgress(50);
                sbar_config_contrast.setProgress(25);
                sbar_config_saturation.setProgress(50);
                sbar_config_sharpness.setProgress(0);
                sbar_config_temperature.setProgress(50);
                sbar_config_tone.setProgress(50);
                sbar_config_vignette.setProgress(0);
                sbar_config_highlight.setProgress(0);
                sbar_style_shadow.setProgress(0);
                sbar_config_graininess.setProgress(0);
                sbar_config_light_sensation.setProgress(50);
                sbar_config_fade.setProgress(0);
            }
            return;
        }
        Object tag = mediaObject.getTag();
        // Only a VideoOb tag carries parameters; with any other tag the current mMediaParamImp is
        // kept.
        if (tag instanceof VideoOb) {
            VideoOb videoOb = (VideoOb) tag;
            mMediaParamImp = videoOb.getMediaParamImp();
        }
        // Only the pad sliders are refreshed afterwards; the phone's shared slider is left as it
        // is.
        initValue(mMediaParamImp);
        if (isPad) {
            resetPadParamUI();
        }
    }

    /**
     * Rebinds the scene if needed and syncs the sliders to its first media; with no scene and no
     * listener it returns without changes.
     */
    public void setSceneFilter() {
        if (mScene == null && mListener != null) {
            initScene();
        }
        if (mScene == null)
            return;
        recoverData(mScene.getAllMedia().get(0));
    }

    /**
     * Ends the session. It can copy the parameters to every scene, confirms through the listener,
     * reselects the edited entry, then clears the session state so the next init starts fresh.
     */
    @Override
    public int onBackPressed() {
        // Apply-all is honoured only on a phone and only while the checkbox is visible, which init
        // leaves it only outside modes 1, 5 and 7.
        if (!isPad && $(R.id.cbApplyAll).getVisibility() == View.VISIBLE) {
            if (((CheckBox) $(R.id.cbApplyAll)).isChecked()) {
                List<Scene> sceneList = mListener.getSceneList();
                // Each scene's first media receives the result of copy() and is re-filtered at
                // once; a scene whose first media has no VideoOb tag gets a new one.
                for (int i = 0; i < sceneList.size(); i++) {
                    Scene scene = sceneList.get(i);
                    Object tag = scene.getAllMedia().get(0).getTag();
                    if (tag instanceof VideoOb) {
                        ((VideoOb) tag).setMediaParamImp(mMediaParamImp.copy());
                    } else {
                        VideoOb videoOb = new VideoOb(scene.getAllMedia().get(0));
                        videoOb.setMediaParamImp(mMediaParamImp.copy());
                        scene.getAllMedia().get(0).setTag(videoOb);
                    }
                    changeFilter(scene.getAllMedia().get(0));
                }
            }
        }
        // onSure(false) is called before the entry is reselected.
        mListener.onSure(false);
        // A phone reselects the edited entry by its id; a pad in filter mode clears the selection
        // with -1.
        if (mFilterInfo != null && !isPad)
            mListener.onSelectData(mFilterInfo.getId());
        else if (mListener.getParamHandler().getEditMode() == 7) {
            mListener.onEditSelectData(-1);
        }
        // Clearing these makes the next init create or rebind its parameters, and lets
        // onSaveConfig report an update again.
        mMediaParamImp = null;
        mFilterInfo = null;
        isRevise = false;
        mScene = null;
        return -1;
    }


    /**
     * Callback used by the phone filter tab to switch panels; the owner sets it.
     */
    private FilterFragment.OnClickFASwitch mOnClickFASwitch;

    public void setOnClickFASwitch(FilterFragment.OnClickFASwitch onClickFASwitch) {
        mOnClickFASwitch = onClickFASwitch;
    }

    /**
     * Gives the entry a default name only when it has none yet: the toning prompt followed by the
     * handler's toning filter count.
     */
    private void setToningName() {
        if (mFilterInfo != null) {
            if (TextUtils.isEmpty(mFilterInfo.getToningNmae())) {
                mFilterInfo.setToningNmae(getResources().getString(R.string.prompt_adjust_toning) + mListener.getParamHandler().getToningFilterSize());
            }
        }
    }

    /**
     * Adjustment selector; reset is a neutral value that no button maps to.
     */
    public enum MenuStatue {
        reset,
        brightness,
        contrast,
        saturation,
        sharpen,
        temperature,
        tint,
        vignette,
        highlight,
        shadow,
        graininess,
        lightSensation,
        fade

    }

    /**
     * Pad: moves every slider to its stored value and updates its label. The *Value methods set
     * progress from code, so the listeners see fromUser false and do not write the values back.
     */
    private void resetPadParamUI() {
        brightnessValue(sbar_config_brightness);
        tv_config_brightness.setText(Integer.toString(sbar_config_brightness.getProgress()));
        contrastValue(sbar_config_contrast);
        tv_config_contrast.setText(Integer.toString(sbar_config_contrast.getProgress()));
        saturationValue(sbar_config_saturation);
        tv_config_saturation.setText(Integer.toString(sbar_config_saturation.getProgress()));
        sharpenValue(sbar_config_sharpness);
        tv_config_sharpness.setText(Integer.toString(sbar_config_sharpness.getProgress()));
        temperatureValue(sbar_config_temperature);
        tv_config_temperature.setText(Integer.toString(sbar_config_temperature.getProgress()));
        tintValue(sbar_config_tone);
        tv_config_tone.setText(Integer.toString(sbar_config_tone.getProgress()));
        vignetteValue(sbar_config_vignette);
        tv_config_vignette.setText(Integer.toString(sbar_config_vignette.getProgress()));
        shadowValue(sbar_style_shadow);
        tv_config_shadow.setText(Integer.toString(sbar_style_shadow.getProgress()));
        highlightValue(sbar_config_highlight);
        tv_config_highlight.setText(Integer.toString(sbar_config_highlight.getProgress()));
        graininessValue(sbar_config_graininess);
        tv_config_graininess.setText(Integer.toString(sbar_config_graininess.getProgress()));
        lightSensationValue(sbar_config_light_sensation);
        tv_config_light_sensation.setText(Integer.toString(sbar_config_light_sensation.getProgress()));
        fadeValue(sbar_config_fade);
        tv_config_fade.setText(Integer.toString(sbar_config_fade.getProgress()));
    }

    /**
     * Phone: reselects the tab named by mStatus. Setting the reset state first makes onClick treat
     * the call as a new selection, which reloads the shared slider, and setChecked updates the
     * radio button.
     */
    private void statueValue() {
        if (isPad)
            return;
        if (mStatus == MenuStatue.brightness) {
            mStatus = MenuStatue.reset;
            onClick(mBtnBrightness);
            mBtnBrightness.setChecked(true);
        } else if (mStatus == MenuStatue.contrast) {
            mStatus = MenuStatue.reset;
            onClick(mBtnContrast);
            mBtnContrast.setChecked(true);
        } else if (mStatus == MenuStatue.saturation) {
            mStatus = MenuStatue.reset;
            onClick(mBtnSaturation);
            mBtnSaturation.setChecked(true);
        } else if (mStatus == MenuStatue.sharpen) {
            mStatus = MenuStatue.reset;
            onClick(mBtnSharpen);
            mBtnSharpen.setChecked(true);
        } else if (mStatus == MenuStatue.temperature) {
            mStatus = MenuStatue.reset;
            onClick(mBtnTemperature);
            mBtnTemperature.setChecked(true);
        } else if (mStatus == MenuStatue.tint) {
            mStatus = MenuStatue.reset;
            onClick(mBtnTone);
            mBtnTone.setChecked(true);
        } else if (mStatus == MenuStatue.vignette) {
            mStatus = MenuStatue.reset;
            onClick(mBtnVignette);
            mBtnVignette.setChecked(true);
        } else if (mStatus == MenuStatue.highlight) {
            mStatus = MenuStatue.reset;
            onClick(mBtnHighlight);
            mBtnHighlight.setChecked(true);
        } else if (mStatus == MenuStatue.shadow) {
            mStatus = MenuStatue.reset;
            onClick(mBtnShadow);
            mBtnShadow.setChecked(true);
        } else if (mStatus == MenuStatue.graininess) {
            mStatus = MenuStatue.reset;
            onClick(mBtnGraininess);
            mBtnGraininess.setChecked(true);
        } else if (mStatus == MenuStatue.lightSensation) {
            mStatus = MenuStatue.reset;
            onClick(mBtnLightSensation);
            mBtnLightSensation.setChecked(true);
        } else if (mStatus == MenuStatue.fade) {
            mStatus = MenuStatue.reset;
            onClick(mBtnFade);
            mBtnFade.setChecked(true);
        }
    }
}
