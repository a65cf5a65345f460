/*
 * Lets the user choose a recording size preset and a bitrate, and set up an optional watermark
 * (the configured image or rendered text) with its alignment and X/Y offsets. onCreate loads the
 * camera configuration, wires the views in initView, and then init fills them from the saved
 * recorder settings and from the watermark RecorderCore currently holds. Edits change only fields
 * and views. Nothing is stored until back is pressed: onBackPressed then saves the bitrate and
 * size mode, and turnWater builds and installs the watermark or clears it. The chosen alignment is
 * kept in mGravityH and mGravityV, which alignUI mirrors onto six icons.
 */
package com.pelvovik.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.CameraConfiguration;
import com.pelvovik.manager.TextWatermarkBuilder;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.ui.ExtSeekBar;
import com.pelvovik.ui.RenameDialog;
import com.pelvovik.ui.SwitchButton;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.api.RecorderCore;

import java.io.File;

/**
 *    description:录制配置界面
 */
public class RecorderConfigActivity extends BaseActivity {

    /**
     * Seek bar progress is the bitrate minus this value, so progress 0 means 400 and the saved
     * bitrate is MIN_BITRATE plus progress.
     */
    private final int MIN_BITRATE = 400;
    private final int MAX_BITRATE = 3000;
    /**
     * Seek bar range, equal to MAX_BITRATE minus MIN_BITRATE, so full progress of 2600 maps to
     * 3000.
     */
    private final int max = 2600;
    private RadioButton mRadioButton0, mRadioButton1, mRadioButton2, mRadioButton3;
    private ExtSeekBar mSeekBar;
    private RadioGroup radioGroup;
    /**
     * Size preset index saved by onBackPressed, 0 to 3 for rbSize_0 to rbSize_3; it keeps its
     * previous value if no button is checked.
     */
    private int mSizeMode = 0;
    private ImageView mIvLeft, mIvCenterH, mIvRight, mIvTop, mIvCenterV, mIvBottom;
    private TextView mTvWaterStatue, mTvWater;
    private String mWaterText;
    /**
     * Decides on exit whether turnWater installs a watermark or clears the one in RecorderCore.
     */
    private boolean mIsWater = false;
    private RenameDialog mRenameDialog;
    private ExtFilterSeekBar mSbX, mSbY;
    /**
     * Horizontal part (START, CENTER_HORIZONTAL, END) and vertical part (TOP, CENTER_VERTICAL,
     * BOTTOM) of the alignment; -1 means that axis is unset, and turnWater uses the configured
     * gravity only when both are -1.
     */
    private int mGravityH = -1, mGravityV = -1;
    private CameraConfiguration mConfiguration;
    private int mWaterModel = 0;// 0:默认水印 1:文字水印

    /**
     * Each row selects at most one icon; an axis at -1 leaves all three icons of its row
     * unselected.
     */
    private void alignUI() {
        mIvLeft.setSelected(mGravityH == Gravity.START);
        mIvCenterH.setSelected(mGravityH == Gravity.CENTER_HORIZONTAL);
        mIvRight.setSelected(mGravityH == Gravity.END);

        mIvTop.setSelected(mGravityV == Gravity.TOP);
        mIvCenterV.setSelected(mGravityV == Gravity.CENTER_VERTICAL);
        mIvBottom.setSelected(mGravityV == Gravity.BOTTOM);
    }

    private void init() {


        // Any value other than 0, 1 or 2 selects the last preset. Checking a button fires the
        // group listener, which overwrites the seek bar with that preset's bitrate.
        int recorderSizeMode = AppConfiguration.getRecorderSizeMode();
        if (recorderSizeMode == 0) {
            mRadioButton0.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.config_rb_p, 0);
            radioGroup.check(R.id.rbSize_0);
        } else if (recorderSizeMode == 1) {
            mRadioButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.config_rb_p, 0);
            radioGroup.check(R.id.rbSize_1);
        } else if (recorderSizeMode == 2) {
            mRadioButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.config_rb_p, 0);
            radioGroup.check(R.id.rbSize_2);
        } else {
            mRadioButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.config_rb_p, 0);
            radioGroup.check(R.id.rbSize_3);
        }
        // Restores the saved bitrate after check() above replaced it with the preset value; e.g. a
        // saved 1200 gives progress 800 even though preset 1 would show 450.
        mSeekBar.setProgress(AppConfiguration.getRecorderBitrate() - MIN_BITRATE);
        int gravity;
        int adjX;
        int adjY;
        Watermark watermark = RecorderCore.getWatermark();
        // With no active watermark the switch starts off and the position comes from the camera
        // configuration; mWaterModel keeps its current value, 0 on a fresh activity.
        if (watermark == null) {
            ((RadioButton) $(R.id.rb_default)).setChecked(true);
            ((RadioButton) $(R.id.rb_text)).setChecked(false);
            mWaterText = getString(R.string.app_name);
            mIsWater = false;
            gravity = mConfiguration.mWatermarkGravity;
            adjX = mConfiguration.xAdj;
            adjY = mConfiguration.yAdj;
        } else {
            // Empty text marks the default image mode, which matches turnWater storing null text
            // for mode 0.
            if (TextUtils.isEmpty(watermark.getText())) {
                ((RadioButton) $(R.id.rb_default)).setChecked(true);
                ((RadioButton) $(R.id.rb_text)).setChecked(false);
                mWaterText = getString(R.string.app_name);
                mWaterModel = 0;
            } else {
                ((RadioButton) $(R.id.rb_default)).setChecked(false);
                ((RadioButton) $(R.id.rb_text)).setChecked(true);
                mWaterText = watermark.getText();
                mWaterModel = 1;
            }
            mIsWater = true;
            gravity = watermark.getGravity();
            adjX = watermark.getXAdj();
            adjY = watermark.getYAdj();
        }
        // Splits the combined gravity into one horizontal and one vertical part; e.g. BOTTOM|END
        // sets mGravityH to END and mGravityV to BOTTOM. LEFT and RIGHT are mapped to START and
        // END so the icons match, and a value not listed leaves both fields at -1.
        switch (gravity) {
            case Gravity.CENTER_HORIZONTAL:
                mGravityH = Gravity.CENTER_HORIZONTAL;
                break;
            case Gravity.CENTER_VERTICAL:
                mGravityV = Gravity.CENTER_VERTICAL;
                break;
            case Gravity.CENTER:
                mGravityH = Gravity.CENTER_HORIZONTAL;
                mGravityV = Gravity.CENTER_VERTICAL;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                mGravityH = Gravity.END;
                break;
            case Gravity.LEFT:
            case Gravity.START:
                mGravityH = Gravity.START;
                break;
            case Gravity.BOTTOM:
                mGravityV = Gravity.BOTTOM;
                break;
            case Gravity.TOP:
                mGravityV = Gravity.TOP;
                break;
            case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
                mGravityH = Gravity.CENTER_HORIZONTAL;
                mGravityV = Gravity.BOTTOM;
                break;
            case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                mGravityH = Gravity.CENTER_HORIZONTAL;
                mGravityV = Gravity.TOP;
                break;
            case Gravity.START | Gravity.CENTER_VERTICAL:
            case Gravity.LEFT | Gravity.CENTER_VERTICAL:
                mGravityH = Gravity.START;
                mGravityV = Gravity.CENTER_VERTICAL;
                break;
            case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
            case Gravity.END | Gravity.CENTER_VERTICAL:
                mGravityH = Gravity.END;
                mGravityV = Gravity.CENTER_VERTICAL;
                break;
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.START | Gravity.TOP:
                mGravityV = Gravity.TOP;
                mGravityH = Gravity.START;
                break;
            case Gravity.RIGHT | Gravity.TOP:
            case Gravity.END | Gravity.TOP:
                mGravityV = Gravity.TOP;
                mGravityH = Gravity.END;
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.START | Gravity.BOTTOM:
                mGravityV = Gravity.BOTTOM;
                mGravityH = Gravity.START;
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
            case Gravity.END | Gravity.BOTTOM:
                mGravityV = Gravity.BOTTOM;
                mGravityH = Gravity.END;
                break;
        }
        alignUI();
        SwitchButton switchButton = $(R.id.sw_water);
        // Visibility and status text are set directly below rather than relying on the switch
        // listener.
        switchButton.setChecked(mIsWater);
        mTvWaterStatue.setText(getString(mIsWater ? R.string.water_turn_on : R.string.water_turn_off));
        // Inverse of the mapping in turnWater: an offset of -200..200 becomes a fraction 0..1 of
        // the bar's max; e.g. adjX 100 gives 100/200/2+0.5 = 0.75 of max.
        mSbX.setProgress((int) ((adjX * 1.0f / 200 / 2.0f + 0.5f) * mSbX.getMax()));
        mSbY.setProgress((int) ((adjY * 1.0f / 200 / 2.0f + 0.5f) * mSbY.getMax()));
        $(R.id.ll_water_menu).setVisibility(mIsWater ? View.VISIBLE : View.GONE);
        mTvWater.setVisibility(mIsWater ? View.VISIBLE : View.GONE);
        mTvWater.setText(mWaterText);

    }

    private void initView() {
        $(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(R.string.setting);
        mRadioButton0 = $(R.id.rbSize_0);
        mRadioButton1 = $(R.id.rbSize_1);
        mRadioButton2 = $(R.id.rbSize_2);
        mRadioButton3 = $(R.id.rbSize_3);
        radioGroup = $(R.id.recordSizeRG);
        // This listener uses mSeekBar, which is assigned below; it first runs from init's check()
        // call, after initView has finished.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clears all four check marks so that only the chosen button shows one.
                mRadioButton0.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRadioButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRadioButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRadioButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (R.id.rbSize_0 == checkedId) {
                    // Presets as progress values 0, 450, 1400 and 2600, which are bitrates 400,
                    // 850, 1800 and 3000.
                    mSeekBar.setProgress(0);
                    mRadioButton0.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.config_rb_p, 0);
                } else if (R.id.rbSize_1 == checkedId) {
                    mSeekBar.setProgress(450);
                    mRadioButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.config_rb_p, 0);
                } else if (R.id.rbSize_2 == checkedId) {
                    mSeekBar.setProgress(1400);
                    mRadioButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.config_rb_p, 0);
                } else if (R.id.rbSize_3 == checkedId) {
                    mRadioButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.config_rb_p, 0);
                    mSeekBar.setProgress(max);
                }
            }
        });
        mSeekBar = $(R.id.sbBitrateBar);
        mSeekBar.setMinValue(MIN_BITRATE);
        mSeekBar.setMax(max);
        // Set again in init after the preset radio button is checked.
        mSeekBar.setProgress(AppConfiguration.getRecorderBitrate() - MIN_BITRATE);

        mTvWaterStatue = $(R.id.water_statue);
        SwitchButton switchButton = $(R.id.sw_water);
        switchButton.toggle(true);
        switchButton.setShadowEffect(false);
        switchButton.setEnableEffect(true);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // Only shows or hides the menu; the watermark is applied or removed when leaving
                // through onBackPressed.
                mIsWater = isChecked;
                $(R.id.ll_water_menu).setVisibility(mIsWater ? View.VISIBLE : View.GONE);
                mTvWaterStatue.setText(getString(mIsWater ? R.string.water_turn_on : R.string.water_turn_off));
            }
        });
        // The switch's final state is set again in init from the active watermark.
        switchButton.setChecked(false);

        mIvLeft = $(R.id.align_left);
        mIvCenterH = $(R.id.align_center_h);
        mIvRight = $(R.id.align_right);
        mIvTop = $(R.id.align_top);
        mIvCenterV = $(R.id.align_center_v);
        mIvBottom = $(R.id.align_bottom);
        // Alignment clicks only change the field and refresh the icons; nothing reaches
        // RecorderCore until turnWater runs.
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityH = Gravity.START;
                alignUI();
            }
        });
        mIvCenterH.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mGravityH = Gravity.CENTER_HORIZONTAL;
                alignUI();
            }
        });
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityH = Gravity.END;
                alignUI();
            }
        });

        mIvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityV = Gravity.TOP;
                alignUI();
            }
        });
        mIvCenterV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityV = Gravity.CENTER_VERTICAL;
                alignUI();
            }
        });
        mIvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityV = Gravity.BOTTOM;
                alignUI();
            }
        });

        mSbX = $(R.id.sb_x);
        mSbY = $(R.id.sb_y);
        mSbX.setDefaultValue(50);
        mSbY.setDefaultValue(50);
        // Starting positions come from the camera configuration; init replaces them with the
        // active watermark's offsets when one exists.
        mSbX.setProgress((int) ((mConfiguration.xAdj * 1.0f / 200 / 2.0f + 0.5f) * mSbX.getMax()));
        mSbY.setProgress((int) ((mConfiguration.yAdj * 1.0f / 200 / 2.0f + 0.5f) * mSbY.getMax()));
        $(R.id.rb_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default mode hides the text preview but keeps mWaterText, so choosing text mode
                // again reopens the dialog with it.
                mWaterModel = 0;
                ((RadioButton) $(R.id.rb_default)).setChecked(true);
                ((RadioButton) $(R.id.rb_text)).setChecked(false);
                mTvWater.setVisibility(View.GONE);
            }
        });
        $(R.id.rb_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWaterModel = 1;
                ((RadioButton) $(R.id.rb_default)).setChecked(false);
                ((RadioButton) $(R.id.rb_text)).setChecked(true);
                mTvWater.setVisibility(View.VISIBLE);
                // Every selection of text mode opens the dialog; cancelling keeps the mode at 1
                // with the previous text.
                onChangeName();
            }
        });
        mTvWater = $(R.id.water_text);
        // mWaterText is still null at this point; init sets the real text afterwards.
        mTvWater.setText(mWaterText);
    }

    private void onChangeName() {
        // The dialog starts with the current text; a confirmed name only updates the field and the
        // preview, and turnWater renders it later.
        mRenameDialog = new RenameDialog.Builder(this)
                .setName(mWaterText)
                .setListener(new RenameDialog.OnClickRenameListener() {
                    @Override
                    public void changeName(String name) {
                        mWaterText = name;
                        mTvWater.setText(mWaterText);
                        mRenameDialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        mRenameDialog.dismiss();
                    }
                })
                .create();
        mRenameDialog.show();
    }

    private void turnWater(boolean on) {
        if (on) {
            String picPath = null;
            if (mWaterModel == 0) {
                // Default mode uses the image path from the camera configuration as it is.
                picPath = mConfiguration.mWatermarkPath;
            } else if (mWaterModel == 1) {
                // In text mode, empty text falls back to the app name. It is then drawn as white
                // size-10 text, saved as watermark.png in the temp folder, and that file's path
                // becomes the watermark image.
                if (TextUtils.isEmpty(mWaterText)) {
                    mWaterText = getString(R.string.app_name);
                }
                picPath = PathUtils.getFilePath(new File(PathUtils.getRdTempPath(),
                        "watermark.png"));
                TextWatermarkBuilder watermarkBuilder = new TextWatermarkBuilder(this, picPath);
                watermarkBuilder.setWatermarkContent(mWaterText);
                watermarkBuilder.setTextSize(10);
                watermarkBuilder.setTextColor(Color.WHITE);
                Utils.viewSaveToImage(watermarkBuilder.getView(), watermarkBuilder.getPath());
            }
            // If no image path results, e.g. mode 0 with an empty configured path, RecorderCore's
            // current watermark is left as it was.
            if (!TextUtils.isEmpty(picPath)) {
                Watermark watermark = new Watermark(picPath);
                // If both axes are unset, the configured default is used. If both are set, they
                // are combined with OR, e.g. START|TOP. If only one is set, that axis is used
                // alone.
                if (mGravityH == -1 && mGravityV == -1) {
                    watermark.setGravity(mConfiguration.mWatermarkGravity);
                } else if (mGravityV != -1 && mGravityH != -1) {
                    watermark.setGravity(mGravityH | mGravityV);
                } else if (mGravityV != -1) {
                    watermark.setGravity(mGravityV);
                } else {
                    watermark.setGravity(mGravityH);
                }

                // Null text in default mode is what init later reads as mode 0.
                if (mWaterModel == 0)
                    watermark.setText(null);
                else
                    watermark.setText(mWaterText);
                // Maps the bar fraction 0..1 to an offset of -200..200; e.g. progress at 0.75 of
                // max gives (0.75-0.5)*2*200 = 100. The int cast truncates toward zero, so a round
                // trip through init can shift by one.
                watermark.setXAdj((int) ((mSbX.getProgress() * 1.0f / mSbX.getMax() - 0.5f) * 2 * 200));
                watermark.setYAdj((int) ((mSbY.getProgress() * 1.0f / mSbY.getMax() - 0.5f) * 2 * 200));
                RecorderCore.setWatermark(watermark);
            }
        } else {
            RecorderCore.setWatermark(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Clamped to MAX_BITRATE; e.g. progress 2600 gives 400+2600 = 3000.
        int bit_rate = (Math.min(MAX_BITRATE, MIN_BITRATE + mSeekBar.getProgress()));
        int id = radioGroup.getCheckedRadioButtonId();
        if (R.id.rbSize_0 == id) {
            mSizeMode = 0;
        } else if (R.id.rbSize_1 == id) {
            mSizeMode = 1;
        } else if (R.id.rbSize_2 == id) {
            mSizeMode = 2;
        } else if (R.id.rbSize_3 == id) {
            mSizeMode = 3;
        }
        // The settings are saved before the watermark is rendered and installed, and RESULT_OK is
        // returned whenever back is pressed, whether or not anything changed.
        AppConfiguration.saveRecorderConfig(bit_rate, mSizeMode);
        turnWater(mIsWater);
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_config);
        // Must come before initView, which reads the configured offsets; initView must in turn
        // come before init, which fills the views it looks up.
        mConfiguration = SdkEntry.getSdkService().getCameraConfig();
        initView();
        init();
    }
}
