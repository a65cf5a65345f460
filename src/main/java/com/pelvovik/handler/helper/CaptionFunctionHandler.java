/*
 * Runs a subtitle style panel. It wires tab radio buttons, a color strip, a "no color" button, a
 * percentage seek bar, bold and italic toggles, six alignment icons and a horizontal preset list,
 * and sends each user change to one OnSubtitleStyleListener. The field mStatue records the active
 * tab and decides which stored value a color pick or bar move overwrites. switchUI sets mStatue
 * and reloads the widgets from the stored fields. Stroke and shadow widths are kept as fractions
 * of MAX_STROKE_WIDTH and MAX_SHADOW_WIDTH and multiplied back when reported. The public setters
 * only change fields, so initSelect or reset must follow for the widgets to show them.
 */
package com.pelvovik.handler.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.PresetAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.model.WordInfo;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ColorPicker;
import com.pelvovik.ui.ExtSeekBar2;

import java.util.ArrayList;
import java.util.Locale;

public class CaptionFunctionHandler {
    /**
     * Upper bounds that turn the stored stroke and shadow fractions into widths for the listener;
     * a stroke fraction of 0.4 is reported as 0.4 * 5 = 2.
     */
    public static final int MAX_STROKE_WIDTH = 5;
    public static final int MAX_SHADOW_WIDTH = 10;

    /**
     * Tab codes kept in mStatue; the text tab uses plain 0 with no named constant. On ALIGN the
     * color, none-button and seek bar handlers match no branch and report nothing.
     */
    private static final int STROKE = 1;
    private static final int SHADOW = 2;
    private static final int LABEL  = 3;
    private static final int ALIGN  = 4;
    private int mStatue = 0;

    private ArrayList<PresetStyle> mPresetStyles;
    /**
     * Fraction of MAX_STROKE_WIDTH, written by the seek bar as progress / 100 and by
     * setStrokeValue as width / 5.
     */
    private float mStrokeValue;
    private int mStrokeColor;
    private float mShadowValue;
    private int mShadowColor;
    private int mLabelColor;
    private boolean mIsBold = false;
    private boolean mIsItalic = false;

    /**
     * The value sent through onAlpha, starting at 1; the text tab's bar displays (1 - this) * 100.
     */
    private float mAlphaValue = 1.0f;


    private HorizontalScrollView mHsvColor;
    private ColorDragView mColorView;
    private ImageView mBtnColorNone;
    private LinearLayout mLlColor;

    private RecyclerView mRvPreset;

    private RadioButton mRbText;
    private RadioButton mRbStroke;
    private RadioButton mRbShadow;
    private RadioButton mRbLabel;
    private RadioButton mRbAlign;


    private LinearLayout mLlBoldItalic;
    private TextView mBtnBold;
    private TextView mBtnItalic;

    private LinearLayout mLlSeekbar;
    private TextView mTvSeekBarValue;
    private ExtSeekBar2 mSeekBar;

    /**
     * Id of the tab whose widgets are loaded; 0 means none, which makes the next switchUI call
     * refresh whatever id it gets.
     */
    private int mCurrentId;
    /**
     * One indicator drawable, moved under whichever tab is checked; switchUI strips it from all
     * five buttons first.
     */
    private Drawable mDrawable;

    private int mTextColor;
    private final Context mContext;
    private OnSubtitleStyleListener mListener;


    /**
     * initView must run first because init and initPreset use the views it looks up.
     */
    public CaptionFunctionHandler(Context context, View containerView) {
        this.mContext = context;
        initView(containerView);
        init();
        initPreset();
    }

    private void init() {
        // Bounds are set because setCompoundDrawables draws a drawable at its own bounds, which
        // are empty until set.
        mDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.prompt_point_white, null);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());

        // mCurrentId is set without calling switchUI, so the first tap on the text tab returns
        // early; mStatue already holds 0, which matches this tab.
        mRbText.setChecked(true);
        mRbText.setCompoundDrawables(null, null, null, mDrawable);
        mCurrentId = R.id.rb_text;
    }

    private void initPreset() {
        // A one-span grid laid out horizontally gives a single scrolling row of presets.
        mRvPreset.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false));
        PresetAdapter adapter = new PresetAdapter(Glide.with(mContext));
        mRvPreset.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Object data) {
                preset(pos);
            }
        });

        mPresetStyles = new ArrayList<>();
        // List order is what preset(pos) indexes into, so reordering entries changes which style
        // each tile applies; two PresetStyle constructor forms are used, and what each argument
        // sets is defined in PresetStyle.
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_1, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 2f, 1));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_2, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 2f, 2));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_3, Color.parseColor("#f8dd4a"), Color.parseColor("#000000"), 2f, 3));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_4, Color.parseColor("#ffffff"), Color.parseColor("#ed7667"), 5f, 4));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_5, Color.parseColor("#c1dcf8"), Color.parseColor("#000000"), 5f, 5));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_6, Color.parseColor("#ac5125"), Color.parseColor("#ffffff"), 5f, 6));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_7, Color.parseColor("#efe1ac"), Color.parseColor("#4a4238"), 5f, 7));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_8, Color.parseColor("#ecc5bc"), Color.parseColor("#510b06"), 5f, 8));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_9, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 9));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_10, Color.parseColor("#000000"), Color.parseColor("#ffffff"),10));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_11, Color.parseColor("#000000"), Color.parseColor("#ffde00"), 11));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_12, Color.parseColor("#ffffff"), Color.parseColor("#a74f59"), 12));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_13, Color.parseColor("#69f0ae"), Color.parseColor("#000000"), 13));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_14, Color.parseColor("#ffd9e8"), Color.parseColor("#ff619d"), 5f, 14));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_15, Color.parseColor("#c0f1f5"), Color.parseColor("#037cff"), 5f, 15));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_16, Color.parseColor("#c3cf47"), Color.parseColor("#3c5c37"), 5f, 16));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_17, Color.parseColor("#90c2cd"), Color.parseColor("#465773"), 5f, 17));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_18, Color.parseColor("#fffff0"), Color.parseColor("#ff1837"), 5f, 18));
        adapter.addAll(mPresetStyles, -1);
    }


    private void initView(View containerView) {
        // Alignment keeps no state here: each icon only sends a fixed code to onAlign, 0 to 5 in
        // the order left, center, right, up, middle, down.
        ImageView ivLeft = containerView.findViewById(R.id.iv_align_left);
        ImageView ivCenter = containerView.findViewById(R.id.iv_align_center);
        ImageView ivRight = containerView.findViewById(R.id.iv_align_right);
        ImageView ivUp = containerView.findViewById(R.id.iv_align_up);
        ImageView ivMiddle = containerView.findViewById(R.id.iv_align_middle);
        ImageView ivDown = containerView.findViewById(R.id.iv_align_down);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onAlign(0);
            }
        });
        ivCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onAlign(1);
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onAlign(2);
            }
        });
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onAlign(3);
            }
        });
        ivMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onAlign(4);
            }
        });
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onAlign(5);
            }
        });


        // The tabs get click listeners rather than a checked-change listener, and switchUI sets
        // the checked state itself.
        mRbText = containerView.findViewById(R.id.rb_text);
        mRbStroke = containerView.findViewById(R.id.rb_stroke);
        mRbShadow = containerView.findViewById(R.id.rb_shadow);
        mRbLabel = containerView.findViewById(R.id.rb_label);
        mRbAlign = containerView.findViewById(R.id.rb_align);

        mRvPreset = containerView.findViewById(R.id.rv_preset);

        mRbText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUI(R.id.rb_text);
            }
        });

        mRbStroke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUI(R.id.rb_stroke);
            }
        });

        mRbShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUI(R.id.rb_shadow);
            }
        });

        mRbLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUI(R.id.rb_label);
            }
        });

        mRbAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUI(R.id.rb_align);
            }
        });


        mBtnColorNone = containerView.findViewById(R.id.btn_color_none);
        mLlColor = containerView.findViewById(R.id.ll_color);
        mBtnColorNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the color of the active tab to 0, which is a fully transparent color.
                // Stroke and shadow reports keep the current width, e.g. a stroke fraction of 0.6
                // goes out as onStroke(0, 3.0).
                if (mStatue == 0) {
                    mTextColor = 0;
                    if (mListener != null)
                        mListener.onColor(mTextColor);
                } else if (mStatue == STROKE) {
                    mStrokeColor = 0;
                    if (mListener != null)
                        mListener.onStroke(mStrokeColor, mStrokeValue * MAX_STROKE_WIDTH);
                } else if (mStatue == SHADOW) {
                    mShadowColor = 0;
                    if (mListener != null)
                        mListener.onShadow(mShadowColor, mShadowValue * MAX_SHADOW_WIDTH);
                } else if (mStatue == LABEL) {
                    mLabelColor = 0;
                    if (mListener != null)
                        mListener.onLabel(mLabelColor);
                }
                // Selecting 0 in the strip keeps its highlight in step with the color just
                // cleared.
                mColorView.setSelectColor(0);
            }
        });

        mLlBoldItalic = containerView.findViewById(R.id.ll_bold_italic);
        mBtnBold = containerView.findViewById(R.id.btn_bold);
        mBtnItalic = containerView.findViewById(R.id.btn_italic);

        mBtnBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks flip the flag and notify the listener; orange text marks the option as on
                // and white as off.
                mIsBold = !mIsBold;
                mBtnBold.setTextColor(ContextCompat.getColor(mContext, mIsBold ? R.color.main_orange : R.color.white));
                if (mListener != null)
                    mListener.onBold(mIsBold);
            }
        });

        mBtnItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsItalic = !mIsItalic;
                mBtnItalic.setTextColor(ContextCompat.getColor(mContext, mIsItalic ? R.color.main_orange : R.color.white));
                if (mListener != null)
                    mListener.onItalic(mIsItalic);
            }
        });


        mLlSeekbar = containerView.findViewById(R.id.ll_seekbar);
        mTvSeekBarValue = containerView.findViewById(R.id.tv_bar_value);
        mSeekBar = containerView.findViewById(R.id.seekbar);
        mSeekBar.setHidePrompt();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is refreshed on every change, including setProgress calls from
                // switchUI, so it matches a newly loaded tab; a fixed Locale keeps the digits
                // formatting the same on any device.
                mTvSeekBarValue.setText(String.format(Locale.CHINA, "%d%%", progress));
                // setProgress in switchUI triggers this callback with fromUser false; the guard
                // stops tab loading from rewriting the stored values or firing the listener.
                if (fromUser) {
                    // Progress is divided by 100, so progress 60 gives 0.6. On the stroke tab that
                    // sends onStroke(color, 0.6 * 5 = 3.0). On the shadow tab it sends
                    // onShadow(color, 0.6 * 10 = 6.0).
                    float newValue = progress / 100f;
                    if (mStatue == STROKE) {
                        mStrokeValue = newValue;
                        // A zero stroke fraction is stored as 0.0001, so the stroke listener gets
                        // 0.0005 instead of 0; shadow keeps a plain 0.
                        mStrokeValue = mStrokeValue == 0 ? 0.0001f : mStrokeValue;
                        if (mListener != null)
                            mListener.onStroke(mStrokeColor, mStrokeValue * CaptionFunctionHandler.MAX_STROKE_WIDTH);
                    } else if (mStatue == SHADOW) {
                        mShadowValue = newValue;
                        if (mListener != null)
                            mListener.onShadow(mShadowColor, mShadowValue * CaptionFunctionHandler.MAX_SHADOW_WIDTH);
                    } else if (mStatue == 0) {
                        // On the text tab the bar shows transparency, not opacity: progress 30
                        // stores 1 - 0.3 = 0.7 and the listener receives 0.7.
                        mAlphaValue = 1f - newValue;
                        if (mListener != null)
                            mListener.onAlpha(mAlphaValue);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        mHsvColor = containerView.findViewById(R.id.hsv_color);
        mColorView = containerView.findViewById(R.id.color);

        // The value setSelectColor returns is used as the x offset to scroll the strip to.
        // mTextColor is still 0 during construction.
        mColorView.setShowSelect(true);
        mHsvColor.smoothScrollTo(mColorView.setSelectColor(mTextColor), 0);
        mColorView.setColorChangedListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int color, int position) {
                if (mStatue == 0) {
                    mTextColor = color;
                    if (mListener != null)
                        mListener.onColor(mTextColor);
                } else if (mStatue == STROKE) {
                    mStrokeColor = color;
                    if (mListener != null)
                        mListener.onStroke(mStrokeColor, mStrokeValue * CaptionFunctionHandler.MAX_STROKE_WIDTH);
                } else if (mStatue == SHADOW) {
                    mShadowColor = color;
                    if (mListener != null)
                        mListener.onShadow(mShadowColor, mShadowValue * CaptionFunctionHandler.MAX_SHADOW_WIDTH);
                } else if (mStatue == LABEL) {
                    mLabelColor = color;
                    if (mListener != null)
                        mListener.onLabel(mLabelColor);
                }
            }
        });
    }


    /**
     * Out-of-range positions are ignored, and so is any click while no listener is set, which
     * leaves every field unchanged. onPreset fires first. The preset's values are then copied
     * through the setters, which turn widths into fractions: a stroke width of 5 becomes 5 / 5 =
     * 1.0, shown as 100%. The per-property callbacks are not fired. initSelect then reloads the
     * open tab.
     */
    private void preset(int position) {
        if (position >= 0 && position < mPresetStyles.size()) {
            if (mListener != null) {
                PresetStyle presetStyle = mPresetStyles.get(position);
                mListener.onPreset(presetStyle);
                setTextColor(presetStyle.getTextColor());
                setStrokeColor(presetStyle.getStrokeColor());
                setStrokeValue(presetStyle.getStrokeValue());
                setShadowColor(presetStyle.getShadowColor());
                setShadowValue(presetStyle.getShadowValue());
                setLabelColor(presetStyle.getLabel());
                setAlphaValue(presetStyle.getAlpha());
                setBold(presetStyle.isBold());
                setItalic(presetStyle.isItalic());
                initSelect();
            }
        }
    }

    /**
     * Returns early when the tab is already shown, which is why initSelect and reset clear
     * mCurrentId first. It then clears every indicator and applies the common layout: bar hidden,
     * none button and color strip shown, bold and italic hidden. Each branch then adjusts that
     * layout for its own tab.
     */
    private void switchUI(int id) {
        if (mCurrentId == id) return;
        mCurrentId = id;

        mRbText.setCompoundDrawables(null, null, null, null);
        mRbStroke.setCompoundDrawables(null, null, null, null);
        mRbShadow.setCompoundDrawables(null, null, null, null);
        mRbLabel.setCompoundDrawables(null, null, null, null);
        mRbAlign.setCompoundDrawables(null, null, null, null);

        mLlSeekbar.setVisibility(View.GONE);
        mBtnColorNone.setVisibility(View.VISIBLE);
        mLlBoldItalic.setVisibility(View.GONE);
        mLlColor.setVisibility(View.VISIBLE);
        if (id == R.id.rb_text) {
            mStatue = 0;
            mRbText.setChecked(true);
            mRbText.setCompoundDrawables(null, null, null, mDrawable);

            // The text tab hides the none button and shows the bar as transparency: alpha 0.75
            // loads as progress 25.
            mBtnColorNone.setVisibility(View.GONE);
            mHsvColor.smoothScrollTo(mColorView.setSelectColor(mTextColor), 0);
            mLlSeekbar.setVisibility(View.VISIBLE);
            mSeekBar.setProgress((int) ((1f - mAlphaValue) * 100));
        } else if (id == R.id.rb_stroke) {
            mStatue = STROKE;
            mRbStroke.setChecked(true);
            mRbStroke.setCompoundDrawables(null, null, null, mDrawable);
            mLlSeekbar.setVisibility(View.VISIBLE);
            // The stored fraction is scaled to a bar position, e.g. 0.4 becomes 40; the int cast
            // drops any fraction below one percent.
            mSeekBar.setProgress((int) (mStrokeValue * 100));
            mHsvColor.smoothScrollTo(mColorView.setSelectColor(mStrokeColor), 0);
        } else if (id == R.id.rb_shadow) {
            mStatue = SHADOW;
            mRbShadow.setChecked(true);
            mRbShadow.setCompoundDrawables(null, null, null, mDrawable);

            mLlSeekbar.setVisibility(View.VISIBLE);
            mSeekBar.setProgress((int) (mShadowValue * 100));
            mHsvColor.smoothScrollTo(mColorView.setSelectColor(mShadowColor), 0);
        } else if (id == R.id.rb_label) {
            // The label tab shows only the color strip and none button; the seek bar stays hidden.
            mStatue = LABEL;
            mRbLabel.setChecked(true);
            mRbLabel.setCompoundDrawables(null, null, null, mDrawable);
            mHsvColor.smoothScrollTo(mColorView.setSelectColor(mLabelColor), 0);
        } else if (id == R.id.rb_align) {
            mStatue = ALIGN;
            mRbAlign.setChecked(true);
            mRbAlign.setCompoundDrawables(null, null, null, mDrawable);
            // The align tab swaps the color strip for the bold and italic buttons; the alignment
            // icons' visibility is not changed here.
            mLlBoldItalic.setVisibility(View.VISIBLE);
            mLlColor.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the widgets of the open tab after its fields have been changed from outside, or
     * opens the text tab when no tab is recorded.
     */
    public void initSelect() {
        int currentId = mCurrentId;
        if (currentId == 0) {
            switchUI(R.id.rb_text);
        } else {
            // clear the current id so switchUI refreshes the same tab
            mCurrentId = 0;
            switchUI(currentId);
        }
    }

    /**
     * Loads the defaults of a freshly built WordInfo through the setters, so widths are converted
     * to fractions, and reopens the text tab. The listener is not notified. Clearing mCurrentId
     * forces switchUI to reload the widgets even when the text tab is already open.
     */
    public void reset() {
        WordInfo info = new WordInfo();
        setBold(info.isBold());
        setItalic(info.isItalic());
        setAlphaValue(info.getInputTextColorAlpha());
        setStrokeValue(info.getInputTextStrokeWidth());
        setShadowValue(info.getShadowWidth());
        setTextColor(info.getInputTextColor());
        setStrokeColor(info.getStrokeColor());
        setShadowColor(info.getShadowColor());
        setLabelColor(info.getBackground());

        mCurrentId = 0;
        mRbText.setChecked(true);
        switchUI(R.id.rb_text);
    }

    /**
     * Updates the flag and button color without calling onBold, unlike a tap on the button.
     */
    public void setBold(boolean bold) {
        mIsBold = bold;
        mBtnBold.setTextColor(ContextCompat.getColor(mContext, bold ? R.color.main_orange : R.color.white));
    }

    public void setItalic(boolean italic) {
        mIsItalic = italic;
        mBtnItalic.setTextColor(ContextCompat.getColor(mContext, italic ? R.color.main_orange : R.color.white));
    }

    /**
     * Returns the value on the onAlpha scale, not the seek bar's transparency percent.
     */
    public float getAlphaValue() {
        return mAlphaValue;
    }

    public int getLabelColor() {
        return mLabelColor;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * Returns the stored fraction, not a width: setShadowValue(5) followed by this gives 0.5.
     */
    public float getShadowValue() {
        return mShadowValue;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Returns the stored fraction, not a width: setStrokeValue(2.5) followed by this gives 0.5.
     */
    public float getStrokeValue() {
        return mStrokeValue;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public boolean isBold() {
        return mIsBold;
    }

    public boolean isItalic() {
        return mIsItalic;
    }

    /**
     * Stored with no conversion, on the same scale as onAlpha; the bar reads it only when the text
     * tab is next loaded.
     */
    public void setAlphaValue(float alpha) {
        this.mAlphaValue = alpha;
    }

    public void setLabelColor(int labelColor) {
        this.mLabelColor = labelColor;
    }

    /**
     * May be left null: each callback checks before calling, and while it is null preset clicks do
     * nothing at all.
     */
    public void setListener(OnSubtitleStyleListener listener) {
        this.mListener = listener;
    }

    public void setShadowColor(int shadowColor) {
        this.mShadowColor = shadowColor;
    }

    /**
     * Takes a width and stores it as a fraction of MAX_SHADOW_WIDTH: 5 becomes 0.5, which loads
     * the bar at 50% and is reported back as 5.
     */
    public void setShadowValue(float width) {
        this.mShadowValue = width / MAX_SHADOW_WIDTH;
    }

    public void setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
    }

    /**
     * Takes a width and stores it as a fraction of MAX_STROKE_WIDTH: 2.5 becomes 0.5. Unlike the
     * seek bar path, a 0 here is kept as 0.
     */
    public void setStrokeValue(float width) {
        this.mStrokeValue = width / MAX_STROKE_WIDTH;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /**
     * Receives the user's changes. onStroke and onShadow get widths (fraction times the maximum),
     * not fractions. onAlign gets the codes 0 to 5 sent by the alignment icons. onPreset fires
     * before the handler copies the preset into its own fields.
     */
    public interface OnSubtitleStyleListener {
        void onStroke(int strokeColor, float strokeValue);

        void onShadow(int shadowColor, float shadowValue);

        void onAlign(int align);

        void onColor(int color);

        void onLabel(int color);

        void onBold(boolean isBold);

        void onItalic(boolean isItalic);

        void onAlpha(float alpha);

        void onPreset(PresetStyle presetStyle);
    }
}
