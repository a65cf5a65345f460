/*
 * Lets the user tune twelve image-toning values through one shared seek bar and a row of radio
 * buttons, keeping each value in a float field where NaN means "not adjusted". The entry point
 * initView(View) binds the views, then init() loads the fields from a fresh IMediaParamImp and
 * selects brightness. After that, every change follows the same path: the seek bar or a button
 * writes a field, then onConfigChange copies all fields into mMediaParamImp, refreshes the
 * "changed" markers and hands the object to the OnToningListrner. mStatus records which item the
 * seek bar is editing, so the slider's meaning changes with it. Holding the compare button swaps
 * in a blank parameter set and restores a snapshot on release.
 */
package com.pelvovik.fragment.recorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.ToningHelper;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;

import java.text.DecimalFormat;

/**
 * Serves as the click listener for all twelve item buttons, so onClick tells them apart by view
 * id.
 */
public class RecorderToningFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key that newInstance uses for the filterAndToning flag.
     */
    private static final String FILTERANDTONING = "filter_toning";

    /**
     * Host callback obtained by casting the context in onAttach; onBackPressed reports
     * confirmation through it.
     */
    private OnRecorderFragmentListener mListener;
    /**
     * Optional consumer of the edited parameters, set through setOnClickSwitch; every use is
     * null-checked, so the fragment works without one.
     */
    private OnToningListrner mOnClickFASwitch;

    /**
     * 双击重置的判定间隔(毫秒)
     */
    private static final int TIMEOUT = 400;
    /**
     * Formats the raw slider fraction for the progress label, so progress 30 of 100 shows as
     * "0.30", whatever range the item maps that fraction to.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * One slider serves every item; its progress is read and written in the range of whichever
     * item mStatus selects.
     */
    private ExtFilterSeekBar mRange;
    /**
     * Markers that adjustUI shows for items whose value differs from neutral; menuEdit gives them
     * the same left margins as the buttons.
     */
    private ImageView mIvBrightness, mIvContrast, mIvSaturation, mIvSharpen, mIvTemperature, mIvVignette, mIvTint,
            mIvHighlight, mIvShadow, mIvGraininess, mIvLightSensation, mIvFade;
    /**
     * Item selectors; mBtnTone is the button for the tint value.
     */
    private RadioButton mBtnBrightness, mBtnContrast, mBtnSaturation, mBtnSharpen, mBtnTemperature, mBtnVignette, mBtnTone,
            mBtnHighlight, mBtnShadow, mBtnGraininess, mBtnLightSensation, mBtnFade;
    private TextView tv_adjust, tv_filter;
    /**
     * Shown while the slider is dragged or the compare button is held, and hidden again
     * afterwards.
     */
    private TextView mTvProgress;
    /**
     * NaN marks an item the user has not set; onConfigChange passes NaN through to the parameter
     * object unchanged.
     */
    private float mBrightness = Float.NaN;
    private float mContrast = Float.NaN;
    private float mSaturation = Float.NaN;
    private float mSharpen = Float.NaN;
    private float mTemperature = Float.NaN;
    private float mVignette = Float.NaN;
    private float mTint = Float.NaN;
    private float mHighlight = Float.NaN;
    private float mShadow = Float.NaN;
    private float mGraininess = Float.NaN;
    private float mLightSensation = Float.NaN;
    private float mFade = Float.NaN;
    /**
     * -1 means no vignette id; fixVignette and initValue set it, and vignetteValue reads it to
     * decide whether the slider counts as hand-changed.
     */
    private int vignetteId = -1;
    private TextView mTvRest;
    /**
     * Captured in initView(View) before initView() uses it to load the reset icon.
     */
    private Context mContext;

    /**
     * 当前选中的调节项
     */
    public enum MenuStatue {
        // 未选中任何调节项
        reset,
        brightness,
        contrast,
        saturation,
        sharpen,
        temperature,
        tint,
        vignette,
        highlight,//高光
        shadow, //阴影
        graininess,//颗粒
        lightSensation,//光感
        fade,//褪色程度
    }

    /**
     * Item the slider currently edits; the reset value makes onClick treat the next click as a
     * fresh selection instead of a repeat tap.
     */
    private MenuStatue mStatus = MenuStatue.reset;
    /**
     * Snapshot of the parameters taken when comparison starts and loaded back when it ends.
     */
    private IMediaParamImp mTemporary = null;
    /**
     * Time of the last tap on an item button, used to detect a second tap within TIMEOUT.
     */
    private long mLastTime = 0;
    /**
     * Stays null until init() runs; onSaveConfig and onReset skip their parameter writes while it
     * is null.
     */
    private IMediaParamImp mMediaParamImp = null;

    /**
     * Builds a new fragment; the flag is put into a local Bundle under FILTERANDTONING.
     */
    public static RecorderToningFragment newInstance(boolean filterAndToning) {
        Bundle args = new Bundle();
        args.putBoolean(FILTERANDTONING, filterAndToning);
        RecorderToningFragment fragment = new RecorderToningFragment();
        return fragment;
    }


    /**
     * Each marker is visible only when its value is set and not neutral: 1 for contrast and
     * saturation, 0 for the others. For example, mContrast 1 hides the contrast marker and 1.5
     * shows it; NaN always hides.
     */
    private void adjustUI() {
        if (!Float.isNaN(mBrightness) && mBrightness != 0) {
            mIvBrightness.setVisibility(View.VISIBLE);
        } else {
            mIvBrightness.setVisibility(View.INVISIBLE);
        }
        if (!Float.isNaN(mContrast) && mContrast != 1) {
            mIvContrast.setVisibility(View.VISIBLE);
        } else {
            mIvContrast.setVisibility(View.INVISIBLE);
        }
        if (!Float.isNaN(mSaturation) && mSaturation != 1) {
            mIvSaturation.setVisibility(View.VISIBLE);
        } else {
            mIvSaturation.setVisibility(View.INVISIBLE);
        }
        if (!Float.isNaN(mSharpen) && mSharpen != 0) {
            mIvSharpen.setVisibility(View.VISIBLE);
        } else {
            mIvSharpen.setVisibility(View.INVISIBLE);
        }
        if (!Float.isNaN(mTemperature) && mTemperature != 0) {
            mIvTemperature.setVisibility(View.VISIBLE);
        } else {
            mIvTemperature.setVisibility(View.INVISIBLE);
        }
        if (!Float.isNaN(mVignette) && mVignette != 0) {
            mIvVignette.setVisibility(View.VISIBLE);
        } else {
            mIvVignette.setVisibility(View.INVISIBLE);
        }
        if (!Float.isNaN(mTint) && mTint != 0) {
            mIvTint.setVisibility(View.VISIBLE);
        } else {
            mIvTint.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mHighlight) && mHighlight != 0) {
            mIvHighlight.setVisibility(View.VISIBLE);
        } else {
            mIvHighlight.setVisibility(View.INVISIBLE);
        }
        if (!Float.isNaN(mShadow) && mShadow != 0) {
            mIvShadow.setVisibility(View.VISIBLE);
        } else {
            mIvShadow.setVisibility(View.INVISIBLE);
        }
        if (!Float.isNaN(mGraininess) && mGraininess != 0) {
            mIvGraininess.setVisibility(View.VISIBLE);
        } else {
            mIvGraininess.setVisibility(View.INVISIBLE);
        }
        if (!Float.isNaN(mLightSensation) && mLightSensation != 0) {
            mIvLightSensation.setVisibility(View.VISIBLE);
        } else {
            mIvLightSensation.setVisibility(View.INVISIBLE);
        }
        if (!Float.isNaN(mFade) && mFade != 0) {
            mIvFade.setVisibility(View.VISIBLE);
        } else {
            mIvFade.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps brightness from -1..1 onto 0..max and passes 50 to setDefaultValue. For example, with
     * max 100 and mBrightness 0.5, progress is 100 * 1.5 / 2 = 75.
     */
    private void brightnessValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(50);
        // 将 -1~1 的值映射到进度条
        float temp = ((sbar.getMax() * (mBrightness - -1f)
                / 2f));
        // NaN carries through the arithmetic, so testing temp here also detects an unset
        // brightness.
        if (Float.isNaN(temp)) {
            // 默认值为50% 也就是0值
            temp = sbar.getMax() / 2f;
            // 表示没有调整过
            sbar.setChangedByHand(false);
        } else {
            // 表示调整过
            sbar.setChangedByHand(true);
        }
        // The int cast truncates, so 74.9 becomes 74.
        sbar.setProgress((int) (temp));
    }

    /**
     * Contrast spans 0..4 across the bar, so an unset value is shown as 1, a quarter of the way
     * along. With max 100, contrast 2 gives progress 50.
     */
    private void contrastValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(25);
        if (Float.isNaN(mContrast)) {
            // 默认为1，使滑动条处于25%的位置
            // 表示没有调整过
            sbar.setChangedByHand(false);
            sbar.setProgress((int) (sbar.getMax() * 1f
                    / 4f));
        } else {
            // 表示调整过
            sbar.setChangedByHand(true);
            sbar.setProgress((int) (sbar.getMax() * mContrast
                    / 4f));
        }
    }

    /**
     * Fade spans 0..1 directly. When it is unset, the product is NaN and Java's int cast turns it
     * into progress 0.
     */
    private void fadeValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(!Float.isNaN(mFade));
        sbar.setProgress((int) (sbar.getMax() * mFade));
    }

    /**
     * Stores the raw slider fraction. The fixed id is assigned only for values in (0, 1], so 0.3
     * gets the id and 0 gets -1.
     */
    private void fixVignette(float vignette) {
        this.mVignette = vignette;
        if (mVignette > 0 && mVignette <= 1.0f) {
            vignetteId = 65553;
        } else {
            vignetteId = -1;
        }
    }

    /**
     * Graininess spans 0..1 directly; NaN casts to progress 0 and marks the bar as unchanged.
     */
    private void graininessValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(!Float.isNaN(mGraininess));
        sbar.setProgress((int) (sbar.getMax() * mGraininess));

    }

    /**
     * Highlight spans 0..1 directly; NaN casts to progress 0 and marks the bar as unchanged.
     */
    private void highlightValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(!Float.isNaN(mHighlight));
        sbar.setProgress((int) (sbar.getMax() * mHighlight));
    }

    /**
     * Must run after initView() has bound the views. It loads the fields from a new parameter
     * object, then sets mStatus to brightness so that statueValue selects brightness and positions
     * the slider. The final onConfigChange pushes the starting parameters to the listener.
     */
    private void init() {
        mMediaParamImp = new IMediaParamImp();
        initValue(mMediaParamImp);
        adjustUI();
        mStatus = MenuStatue.brightness;
        statueValue();
        onConfigChange();
    }

    /**
     * Binds the slider, markers and buttons, then wires the slider so that user drags write into
     * the selected item's field.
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

        // The anonymous listener keeps textId and value between callbacks, so the label keeps
        // showing the last user value when progress is set from code.
        mRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public int textId = R.string.filter_config_brightness;
            public float value = 0f;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags write a field and propagate it. Progress set by the xxxValue methods
                // still rebuilds the label, but from the stored textId and value.
                if (fromUser) {
                    // Converts progress to a 0..1 fraction, for example 30 of 100 gives 0.3;
                    // setFeaturesValue then maps it into the item's own range.
                    value = 1.0f * progress / seekBar.getMax();
                    textId = setFeaturesValue(value);
                    onConfigChange();
                }
                mTvProgress.setText(String.format("%s",
                        getText(textId).toString()
                                + decimalFormat.format(value)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Writes the current position into the selected field as the touch begins, without
                // calling onConfigChange.
                mRange.setChangedByHand(true);
                textId = setFeaturesValue(1.0f * seekBar.getProgress() / seekBar.getMax());
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(String.format("%s", getText(textId).toString()
                        + decimalFormat.format(value)));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the final position into the field again and hides the label; no
                // onConfigChange is called here.
                value = 1.0f * seekBar.getProgress() / seekBar.getMax();
                textId = setFeaturesValue(value);
                mTvProgress.setVisibility(View.INVISIBLE);
                mTvProgress.setText(String.format("%s", getText(textId).toString()
                        + decimalFormat.format(value)));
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
     * Handles every branch the same way. A tap on a different item selects it and loads the
     * slider. A repeat tap on the selected item does nothing while its value is unset or neutral.
     * Otherwise, the first repeat tap only records the time, and a second tap within TIMEOUT
     * resets the item, shows a toast and reloads the slider. For example, taps at 1000 and 1300 ms
     * reset the item (gap 300 < 400), but taps at 1000 and 1500 ms do not.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_brightness) {
            if (mStatus == MenuStatue.brightness) {
                if (!Float.isNaN(mBrightness) && 0 != mBrightness) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mBrightness = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_brightness));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            // Restarts the double-tap window from this selection, so a tap right after switching
            // items can count as the second tap.
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.brightness;
            brightnessValue(mRange);
        } else if (v.getId() == R.id.btn_contrast) {
            if (mStatus == MenuStatue.contrast) {
                // Contrast is neutral at 1, so a value of exactly 1 is not reset by a double tap.
                if (!Float.isNaN(mContrast) && 1 != mContrast) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mContrast = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_contrast));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.contrast;
            contrastValue(mRange);

        } else if (v.getId() == R.id.btn_saturation) {
            if (mStatus == MenuStatue.saturation) {
                // Saturation is neutral at 1, like contrast.
                if (!Float.isNaN(mSaturation) && 1 != mSaturation) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mSaturation = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_saturation));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.saturation;
            saturationValue(mRange);

        } else if (v.getId() == R.id.btn_sharpen) {
            if (mStatus == MenuStatue.sharpen) {
                if (!Float.isNaN(mSharpen) && 0 != mSharpen) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mSharpen = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_sharpness));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.sharpen;
            sharpenValue(mRange);

        } else if (v.getId() == R.id.btn_temperature) {
            if (mStatus == MenuStatue.temperature) {
                if (!Float.isNaN(mTemperature) && 0 != mTemperature) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mTemperature = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_temperature));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.temperature;
            temperatureValue(mRange);

        } else if (v.getId() == R.id.btn_tint) {
            if (mStatus == MenuStatue.tint) {
                if (!Float.isNaN(mTint) && 0 != mTint) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mTint = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_tone));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.tint;
            tintValue(mRange);

        } else if (v.getId() == R.id.btn_vignette) {
            if (mStatus == MenuStatue.vignette) {
                if (!Float.isNaN(mVignette) && 0 != mVignette) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        // Clearing the id as well makes vignetteValue report the bar as unchanged
                        // after the reset.
                        vignetteId = -1;
                        mVignette = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_vignette));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.vignette;
            vignetteValue(mRange);

        } else if (v.getId() == R.id.btn_shadow) {
            if (mStatus == MenuStatue.shadow) {
                if (!Float.isNaN(mShadow) && 0 != mShadow) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mShadow = Float.NaN;
                        onConfigChange();
                        // Shadow reuses the text-style shadow label string.
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.text_style_shadow));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.shadow;
            shadowValue(mRange);

        } else if (v.getId() == R.id.btn_hightlight) {
            if (mStatus == MenuStatue.highlight) {
                if (!Float.isNaN(mHighlight) && 0 != mHighlight) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mHighlight = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_highlight));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.highlight;
            highlightValue(mRange);

        } else if (v.getId() == R.id.btn_graininess) {
            if (mStatus == MenuStatue.graininess) {
                if (!Float.isNaN(mGraininess) && 0 != mGraininess) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mGraininess = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_graininess));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.graininess;
            graininessValue(mRange);

        } else if (v.getId() == R.id.btn_light_sensation) {
            if (mStatus == MenuStatue.lightSensation) {
                if (!Float.isNaN(mLightSensation) && 0 != mLightSensation) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mLightSensation = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_light_sensation));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.lightSensation;
            lightSensationValue(mRange);

        } else if (v.getId() == R.id.btn_fade) {
            if (mStatus == MenuStatue.fade) {
                if (!Float.isNaN(mFade) && 0 != mFade) {
                    // 在间隔内再次点击当前项则重置该项
                    if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                        mFade = Float.NaN;
                        onConfigChange();
                        onToastMsg(getString(R.string.toning_reset)
                                + getString(R.string.filter_config_fade));
                    } else {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    return;
                }
            }
            mLastTime = System.currentTimeMillis();
            mStatus = MenuStatue.fade;
            fadeValue(mRange);

        }
    }

    /**
     * A null argument leaves every field as it was. Otherwise all twelve values and the vignette
     * id are copied from the parameter object.
     */
    private void initValue(IMediaParamImp param) {
        if (param != null) {
            mBrightness = param.getBrightness();
            mContrast = param.getContrast();
            mSaturation = param.getSaturation();
            mSharpen = param.getSharpen();
            mTemperature = param.getTemperature();
            mVignette = param.getVignette();
            mTint = param.getTintValue();
            mHighlight = param.getHighlightsValue();
            mShadow = param.getShadowsValue();
            mGraininess = param.getGraininess();
            mLightSensation = param.getLightSensation();
            mFade = param.getFade();
            vignetteId = param.getVignetteId();
        }
    }

    /**
     * Must run before init(), which calls onClick and needs the buttons and slider bound here.
     */
    private void initView() {
        // Holding this button shows the untoned preview and releasing it restores the edits.
        // Returning true claims the touch sequence so the release event reaches this listener.
        $(R.id.btnContrast).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onDiffBegin();
                if (mTvProgress != null) {
                    mTvProgress.setVisibility(View.VISIBLE);
                    mTvProgress.setText(getText(R.string.toning_diff_msg));
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                onDiffEnd();
                if (mTvProgress != null) {
                    mTvProgress.setVisibility(View.INVISIBLE);
                }
            }
            return true;
        });

        // Confirming goes through onBackPressed, which reports onSure to the host.
        $(R.id.btnSure).setOnClickListener(view -> onBackPressed());

        mTvRest = $(R.id.btnApplyAll);
        mTvRest.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mTvRest.setCompoundDrawables(drawable, null, null, null);
        mTvRest.setText(getResources().getString(R.string.reset));
        mTvRest.setOnClickListener(v -> onReset());

        tv_adjust = $(R.id.tv_adjust);
        tv_filter = $(R.id.tv_filter);

        // Switching to the filter panel is left entirely to the listener.
        tv_filter.setOnClickListener((view) -> {
            if (mOnClickFASwitch != null) {
                mOnClickFASwitch.onFilter();
            }
        });
        // The views must exist before menuEdit reads their layout params.
        initMobile();
        menuEdit();
    }


    private void lightSensationValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(50);
        float temp = ((sbar.getMax() * (mLightSensation - -1f)
                / 2f));
        if (Float.isNaN(temp)) {
            // 默认值为50% 也就是0值
            temp = sbar.getMax() / 2f;
            // 表示没有调整过
            sbar.setChangedByHand(false);
        } else {
            // 表示调整过
            sbar.setChangedByHand(true);
        }
        sbar.setProgress((int) (temp));
    }

    /**
     * Spaces the buttons and markers identically: the first item gets a left margin of twice 12dp.
     * Every later item gets the spacing returned by Utils.increaseDistance from the 12dp gap, the
     * 50dp item size and that first margin.
     */
    private void menuEdit() {
        // 首项左边距为两倍间距，其余项使用计算后的间距
        int mDistance = CoreUtils.dip2px(getContext(), 12);
        int mItemSize = CoreUtils.dip2px(getContext(), 50);
        int mFirstDistance = mDistance * 2;
        mDistance = Utils.increaseDistance(12, mItemSize, mFirstDistance, mDistance);
        // These casts require each view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_brightness).getLayoutParams();
        layoutParams.setMargins(mFirstDistance, 0, 0, 0);
        $(R.id.btn_brightness).setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) $(R.id.btn_contrast).getLayoutParams();
        layoutParams1.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_contrast).setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) $(R.id.btn_saturation).getLayoutParams();
        layoutParams2.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_saturation).setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) $(R.id.btn_sharpen).getLayoutParams();
        layoutParams3.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_sharpen).setLayoutParams(layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) $(R.id.btn_temperature).getLayoutParams();
        layoutParams4.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_temperature).setLayoutParams(layoutParams4);
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) $(R.id.btn_tint).getLayoutParams();
        layoutParams5.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_tint).setLayoutParams(layoutParams5);
        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) $(R.id.btn_vignette).getLayoutParams();
        layoutParams6.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_vignette).setLayoutParams(layoutParams6);
        LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) $(R.id.btn_hightlight).getLayoutParams();
        layoutParams7.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_hightlight).setLayoutParams(layoutParams7);
        LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) $(R.id.btn_shadow).getLayoutParams();
        layoutParams8.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_shadow).setLayoutParams(layoutParams8);
        LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) $(R.id.btn_graininess).getLayoutParams();
        layoutParams9.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_graininess).setLayoutParams(layoutParams9);
        LinearLayout.LayoutParams layoutParams10 = (LinearLayout.LayoutParams) $(R.id.btn_light_sensation).getLayoutParams();
        layoutParams10.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_light_sensation).setLayoutParams(layoutParams10);
        LinearLayout.LayoutParams layoutParams11 = (LinearLayout.LayoutParams) $(R.id.btn_fade).getLayoutParams();
        layoutParams11.setMargins(mDistance, 0, 0, 0);
        $(R.id.btn_fade).setLayoutParams(layoutParams11);

        LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams) $(R.id.iv_brightness).getLayoutParams();
        layoutparam.setMargins(mFirstDistance, 0, 0, 0);
        $(R.id.iv_brightness).setLayoutParams(layoutparam);
        LinearLayout.LayoutParams layoutparam1 = (LinearLayout.LayoutParams) $(R.id.iv_contrast).getLayoutParams();
        layoutparam1.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_contrast).setLayoutParams(layoutparam1);
        LinearLayout.LayoutParams layoutparam2 = (LinearLayout.LayoutParams) $(R.id.iv_saturation).getLayoutParams();
        layoutparam2.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_saturation).setLayoutParams(layoutparam2);
        LinearLayout.LayoutParams layoutparam3 = (LinearLayout.LayoutParams) $(R.id.iv_sharpen).getLayoutParams();
        layoutparam3.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_sharpen).setLayoutParams(layoutparam3);
        LinearLayout.LayoutParams layoutparam4 = (LinearLayout.LayoutParams) $(R.id.iv_temperature).getLayoutParams();
        layoutparam4.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_temperature).setLayoutParams(layoutparam4);
        LinearLayout.LayoutParams layoutparam5 = (LinearLayout.LayoutParams) $(R.id.iv_tint).getLayoutParams();
        layoutparam5.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_tint).setLayoutParams(layoutparam5);
        LinearLayout.LayoutParams layoutparam6 = (LinearLayout.LayoutParams) $(R.id.iv_vignette).getLayoutParams();
        layoutparam6.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_vignette).setLayoutParams(layoutparam6);
        LinearLayout.LayoutParams layoutparam7 = (LinearLayout.LayoutParams) $(R.id.iv_hightlight).getLayoutParams();
        layoutparam7.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_hightlight).setLayoutParams(layoutparam7);
        LinearLayout.LayoutParams layoutparam8 = (LinearLayout.LayoutParams) $(R.id.iv_shadow).getLayoutParams();
        layoutparam8.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_shadow).setLayoutParams(layoutparam8);
        LinearLayout.LayoutParams layoutparam9 = (LinearLayout.LayoutParams) $(R.id.iv_graininess).getLayoutParams();
        layoutparam9.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_graininess).setLayoutParams(layoutparam9);
        LinearLayout.LayoutParams layoutparam10 = (LinearLayout.LayoutParams) $(R.id.iv_light_sensation).getLayoutParams();
        layoutparam10.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_light_sensation).setLayoutParams(layoutparam10);
        LinearLayout.LayoutParams layoutparam11 = (LinearLayout.LayoutParams) $(R.id.iv_fade).getLayoutParams();
        layoutparam11.setMargins(mDistance, 0, 0, 0);
        $(R.id.iv_fade).setLayoutParams(layoutparam11);

    }


    /**
     * Saves first so that adjustUI and the listener both see the values just written into
     * mMediaParamImp.
     */
    private void onConfigChange() {
        onSaveConfig();
        adjustUI();
        if (mOnClickFASwitch != null) {
            mOnClickFASwitch.onData(mMediaParamImp);
        }
    }

    /**
     * 对比效果开始
     */
    private void onDiffBegin() {
        //对比

        if (mMediaParamImp != null) {
            // The snapshot must be taken before the reset below, otherwise there is nothing to
            // restore when comparison ends.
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
            // onConfigChange sends this reset state to the listener so that the preview shows the
            // untoned image.
            mMediaParamImp.reset();
            onConfigChange();
        }
    }

    /**
     * 对比效果结束，恢复效果
     */
    private void onDiffEnd() {
        // mStatus is not changed by onDiffBegin, so statueValue reloads the slider for the same
        // item. onConfigChange then writes the restored fields back into mMediaParamImp and
        // notifies the listener.
        initValue(mTemporary);
        statueValue();
        onConfigChange();
    }

    /**
     * 恢复默认
     */
    private void onReset() {
        // 所有调节项置为未设置(NaN)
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
        // Clears the vignette id too, so vignetteValue treats the bar as unchanged.
        vignetteId = -1;
        if (mMediaParamImp != null) {
            mMediaParamImp.reset();
        }
        // Reselects the current item so that the slider moves to that item's default position.
        statueValue();
        onConfigChange();
    }


    /**
     * 保存调节值
     */
    private void onSaveConfig() {
        // filter
        if (mMediaParamImp != null) {
            // Copies all twelve values and the vignette id in one pass, so the object always
            // mirrors the fields. Unset items are written as NaN.
            mMediaParamImp.setBrightness(mBrightness);//亮度
            mMediaParamImp.setContrast(mContrast);//对比度
            mMediaParamImp.setSaturation(mSaturation);//饱和度
            mMediaParamImp.setSharpen(mSharpen);//清晰度
            mMediaParamImp.setTemperature(mTemperature);//色温
            mMediaParamImp.setTintValue(mTint);//色调
            mMediaParamImp.setHighlightsValue(mHighlight);//高光
            mMediaParamImp.setShadowsValue(mShadow);   //阴影
            mMediaParamImp.setGraininess(mGraininess); //颗粒
            mMediaParamImp.setLightSensation(mLightSensation); //光感
            mMediaParamImp.setFade(mFade); //淡化
            mMediaParamImp.setVignette(mVignette); //暗角
            mMediaParamImp.setVignetteId(vignetteId); //暗角id
        }
    }

    /**
     * Saturation spans 0..2, so the neutral value 1 sits at the middle. With max 100, saturation
     * 1.5 gives progress 75.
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
     * Maps a 0..1 slider fraction into the selected item's range and returns that item's label.
     * Brightness, temperature, tint and light sensation use -1..1; contrast uses 0..4; saturation
     * uses 0..2; the rest use 0..1. For example, 0.25 gives brightness -0.5, contrast 1.0 and
     * saturation 0.5. With mStatus at reset, nothing is written and the brightness label is
     * returned.
     */
    private int setFeaturesValue(float value) {
        if (mStatus == MenuStatue.brightness) {
            mBrightness = value * 2f - 1f;
            return R.string.filter_config_brightness;
        } else if (mStatus == MenuStatue.contrast) {
            mContrast = value * 4f;
            return R.string.filter_config_contrast;
        } else if (mStatus == MenuStatue.saturation) {
            mSaturation = value * 2f;
            return R.string.filter_config_saturation;
        } else if (mStatus == MenuStatue.sharpen) {
            mSharpen = value;
            return R.string.filter_config_sharpness;
        } else if (mStatus == MenuStatue.temperature) {
            mTemperature = value * 2f - 1f;
            return R.string.filter_config_temperature;
        } else if (mStatus == MenuStatue.tint) {
            mTint = value * 2f - 1f;
            return R.string.filter_config_tone;
        } else if (mStatus == MenuStatue.vignette) {
            // Vignette also updates its id, so it goes through fixVignette rather than a plain
            // assignment.
            fixVignette(value);
            return R.string.filter_config_vignette;
        } else if (mStatus == MenuStatue.highlight) {
            mHighlight = value;
            return R.string.filter_config_highlight;
        } else if (mStatus == MenuStatue.shadow) {
            mShadow = value;
            return R.string.text_style_shadow;
        } else if (mStatus == MenuStatue.graininess) {
            mGraininess = value;
            return R.string.filter_config_graininess;
        } else if (mStatus == MenuStatue.lightSensation) {
            mLightSensation = value * 2f - 1f;
            return R.string.filter_config_light_sensation;
        } else if (mStatus == MenuStatue.fade) {
            mFade = value;
            return R.string.filter_config_fade;
        }
        return R.string.filter_config_brightness;
    }

    /**
     * Shadow spans 0..1 directly; NaN casts to progress 0 and marks the bar as unchanged.
     */
    private void shadowValue(ExtFilterSeekBar sbar) {

        sbar.setDefaultValue(0);
        sbar.setChangedByHand(!Float.isNaN(mShadow));
        sbar.setProgress((int) (sbar.getMax() * mShadow));

    }

    /**
     * Sharpen spans 0..1 directly; NaN casts to progress 0 and marks the bar as unchanged.
     */
    private void sharpenValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(!Float.isNaN(mSharpen));
        sbar.setProgress((int) (sbar.getMax() * mSharpen));
    }

    /**
     * Re-selects the current item by simulating a click. mStatus is set to reset first so that
     * onClick skips the repeat-tap path and loads the slider; the radio button is then checked
     * explicitly. If mStatus is already reset, nothing happens.
     */
    private void statueValue() {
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

    /**
     * Temperature uses the same -1..1 mapping as brightness, so 0 sits at the middle of the bar.
     */
    private void temperatureValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(50);
        float temp = ((sbar.getMax() * (mTemperature - -1f)
                / 2f));
        if (Float.isNaN(temp)) {
            // 默认值为50% 也就是0值
            temp = sbar.getMax() / 2f;
            // 表示没有调整过
            sbar.setChangedByHand(false);
        } else {
            // 表示调整过
            sbar.setChangedByHand(true);
        }
        sbar.setProgress((int) (temp));
    }

    /**
     * Tint uses the same -1..1 mapping as brightness, so 0 sits at the middle of the bar.
     */
    private void tintValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(50);
        float temp = ((sbar.getMax() * (mTint - -1f)
                / 2f));
        if (Float.isNaN(temp)) {
            // 默认值为50% 也就是0值
            temp = sbar.getMax() / 2f;
            // 表示没有调整过
            sbar.setChangedByHand(false);
        } else {
            // 表示调整过
            sbar.setChangedByHand(true);
        }
        sbar.setProgress((int) (temp));
    }

    /**
     * Unlike the other items, the hand-changed flag comes from vignetteId, so a vignette of 0 (id
     * -1) counts as unchanged. NaN casts to progress 0.
     */
    private void vignetteValue(ExtFilterSeekBar sbar) {
        sbar.setDefaultValue(0);
        sbar.setChangedByHand(-1 != vignetteId);
        sbar.setProgress((int) (sbar.getMax() * mVignette));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnRecorderFragmentListener, otherwise this cast throws
        // ClassCastException.
        mListener = (OnRecorderFragmentListener) context;
    }

    @Override
    public int onBackPressed() {
        // Without a host listener, confirming does nothing beyond returning -1.
        if (mListener != null) {
            mListener.onSure();
        }
        return -1;
    }

    /**
     * Order matters: the context is stored before initView() loads the reset icon, and views are
     * bound before init() selects an item.
     */
    @Override
    public void initView(View view) {
        mContext = getContext();
        $(R.id.tvTitle).setVisibility(View.GONE);
        initView();
        init();
    }

    private void changeFilter(MediaObject mediaObject) {
        // Applies the current toning parameters to the given media object through ToningHelper.
        ToningHelper.changeFilter(mediaObject, mMediaParamImp);
    }

    private void initFABtn() {

    }

    /**
     * Used to confirm the double-tap resets in onClick.
     */
    private void onToastMsg(String toast) {
        Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_toning;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Passing null detaches the listener, since every call site checks for null.
     */
    public void setOnClickSwitch(OnToningListrner l) {
        mOnClickFASwitch = l;
    }

    /**
     * onData always receives the fragment's own mMediaParamImp instance, refilled after each
     * change; onFilter is fired by the filter label.
     */
    public interface OnToningListrner {
        void onToning();

        void onFilter();

        void onData(IMediaParamImp mediaParamImp);
    }

}
