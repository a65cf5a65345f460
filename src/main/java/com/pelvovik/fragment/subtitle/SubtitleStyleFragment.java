/*
 * Builds a caption style panel and reports every user edit to a StyleListener, which applies it to
 * the caption. onCreateView inflates the layout and creates the colour, outline, label, preset and
 * font chips. It wires the bars, check boxes and alignment group, then calls reset with the stored
 * caption. reset copies the caption's values into the controls while mResetting is set, and the
 * handlers check that flag (bars also require fromUser), so loading a caption is not echoed back
 * as an edit. The outline colour lives in mStrokeColor and the width in its bar, and onStroke
 * always reports both together.
 */
package com.pelvovik.fragment.subtitle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.models.caption.CaptionItem;
import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.TtfInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import java.util.List;

/**
 * The caption's look: preset looks, font, text colour and opacity, outline, label (background)
 * colour, letter and line spacing, bold / italic / underline / shadow and alignment. Each change
 * is handed to the {@link StyleListener}, which puts it on the caption.
 */
public class SubtitleStyleFragment extends BaseFragment {

    /**
     * Argument key for the catalogue address that loadFonts hands to SortModelEx.
     */
    private static final String PARAM_FONT_URL = "param_font_url";
    /**
     * Each of the colour, outline and label rows gets one chip per entry, so the three rows offer
     * the same palette in this order.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.BLUE, 0xFF9C27B0};
    /**
     * Shadow offset and blur (px) of the shadow switch.
     */
    private static final float SHADOW_OFFSET = 2f;
    private static final float SHADOW_RADIUS = 4f;
    /**
     * The widest outline the width bar gives (px).
     */
    private static final float MAX_STROKE = 10f;

    /**
     * Called without a null check, so it must be set before the user touches a control or before
     * reset runs with a view.
     */
    private StyleListener mListener;
    /**
     * The caption last given to reset, kept so onCreateView can apply it once the controls exist.
     */
    private WordInfoExt mInfo;
    /**
     * Set while the controls are set from the caption, so they report nothing back.
     */
    private boolean mResetting;
    /**
     * Outline colour picked in the outline row, 0 meaning none; it is combined with the width bar
     * whenever either one changes.
     */
    private int mStrokeColor;

    private SeekBar mSbAlpha, mSbStrokeWidth, mSbKerning, mSbSpacing;
    private CheckBox mCbBold, mCbItalic, mCbUnderline, mCbShadow;
    private RadioGroup mRgAlign;
    private LinearLayout mLlColors, mLlStrokes, mLlLabels;

    /**
     * Keeps the catalogue address in the arguments, so it is still there when the fragment is
     * recreated.
     */
    public static SubtitleStyleFragment newInstance(String fontUrl) {
        SubtitleStyleFragment fragment = new SubtitleStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_FONT_URL, fontUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(StyleListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_style, container, false);
        mLlColors = $(R.id.style_colors);
        mLlStrokes = $(R.id.style_strokes);
        mLlLabels = $(R.id.style_labels);
        // Each lambda captures its own colour. Text colour chips ignore clicks during reset, and
        // outline chips go through onStroke, which checks the same flag.
        for (int color : COLORS) {
            addChip(mLlColors, "", color, Color.BLACK, v -> {
                if (!mResetting) {
                    mListener.onColor(color);
                }
            });
            addChip(mLlStrokes, "", color, Color.BLACK, v -> {
                mStrokeColor = color;
                onStroke();
            });
            addChip(mLlLabels, "", color, Color.BLACK, v -> mListener.onLabel(color));
        }
        // The × chips end their rows: outline colour 0 reports no outline at the current width,
        // and the label gets Color.TRANSPARENT for none.
        addChip(mLlStrokes, "×", Color.TRANSPARENT, Color.GRAY, v -> {
            mStrokeColor = 0;
            onStroke();
        });
        addChip(mLlLabels, "×", Color.TRANSPARENT, Color.GRAY, v -> mListener.onLabel(Color.TRANSPARENT));
        initPresets();

        mSbAlpha = $(R.id.style_alpha);
        mSbStrokeWidth = $(R.id.style_stroke_width);
        mSbKerning = $(R.id.style_kerning);
        mSbSpacing = $(R.id.style_spacing);
        // Progress is read as hundredths, so 50 on the bar reports an alpha of 0.5.
        mSbAlpha.setOnSeekBarChangeListener(new SeekListener(() -> mListener.onAlpha(mSbAlpha.getProgress() / 100f)));
        mSbStrokeWidth.setOnSeekBarChangeListener(new SeekListener(this::onStroke));
        // Kerning and line spacing share one listener, so moving either bar reports both current
        // values, each as progress / 100.
        SeekListener spacing = new SeekListener(() -> mListener.onSpacing(mSbKerning.getProgress() / 100f,
                mSbSpacing.getProgress() / 100f));
        mSbKerning.setOnSeekBarChangeListener(spacing);
        mSbSpacing.setOnSeekBarChangeListener(spacing);

        mCbBold = $(R.id.style_bold);
        mCbItalic = $(R.id.style_italic);
        mCbUnderline = $(R.id.style_underline);
        mCbShadow = $(R.id.style_shadow);
        mCbBold.setOnCheckedChangeListener((v, checked) -> {
            if (!mResetting) {
                mListener.onBold(checked);
            }
        });
        mCbItalic.setOnCheckedChangeListener((v, checked) -> {
            if (!mResetting) {
                mListener.onItalic(checked);
            }
        });
        mCbUnderline.setOnCheckedChangeListener((v, checked) -> {
            if (!mResetting) {
                mListener.onUnderline(checked);
            }
        });
        mCbShadow.setOnCheckedChangeListener((v, checked) -> {
            if (!mResetting) {
                // Checked sends black with a 2 px offset on both axes, 4 px blur and full alpha.
                // Unchecked sends colour 0, which the listener reads as no shadow.
                mListener.onShadow(checked ? Color.BLACK : 0, SHADOW_OFFSET, SHADOW_OFFSET, SHADOW_RADIUS, 1f);
            }
        });
        mRgAlign = $(R.id.style_align);
        mRgAlign.setOnCheckedChangeListener((group, id) -> {
            if (!mResetting) {
                // The left button maps to 0, the right to 2, and any other id (including -1 from
                // clearCheck) to 1, centre. The vertical position is always 1.
                mListener.onAlign(id == R.id.style_align_left ? 0 : id == R.id.style_align_right ? 2 : 1, 1);
            }
        });
        loadFonts();
        // Applies a caption that was handed over before the view existed; at that time reset
        // returned early because mRoot was null.
        reset(mInfo);
        return mRoot;
    }

    /**
     * Each preset chip shows its label colour as background, or its outline colour when the label
     * is 0, with the preset's text colour. A click hands the whole PresetStyle to the listener.
     */
    private void initPresets() {
        LinearLayout presets = $(R.id.style_presets);
        PresetStyle[] styles = {
                new PresetStyle(0, Color.WHITE, Color.BLACK, 10, 1),
                new PresetStyle(0, Color.YELLOW, Color.BLACK, 10, 2),
                new PresetStyle(0, Color.BLACK, Color.WHITE, 3),
                new PresetStyle(0, Color.WHITE, Color.RED, 4)};
        for (PresetStyle style : styles) {
            addChip(presets, getString(R.string.style_preset), style.getLabel() != 0 ? style.getLabel() : style.getStrokeColor(),
                    style.getTextColor(), v -> mListener.onPreset(style));
        }
    }

    /**
     * The catalogue's fonts, after the default one; a font is downloaded the first time it is
     * picked.
     */
    private void loadFonts() {
        LinearLayout fonts = $(R.id.style_fonts);
        addChip(fonts, getString(R.string.style_font_default), Color.DKGRAY, Color.WHITE,
                v -> mListener.onTtf(new TtfInfo(getString(R.string.style_font_default), null)));
        // The catalogue arrives through a callback, and its chips are appended after the default
        // chip in the order received.
        new SortModelEx(getContext(), null, requireArguments().getString(PARAM_FONT_URL), "font",
                new SortModel.DataCallBack() {
                    @Override
                    public void onData(List<?> list, String category) {
                        // Drops the result when isRunning is false, so no chips are added to a
                        // view that is no longer in use.
                        if (!isRunning) {
                            return;
                        }
                        for (Object item : list) {
                            // Every item is cast to TtfInfo, so the list must hold only fonts; the
                            // chip shows the font's code.
                            TtfInfo info = (TtfInfo) item;
                            addChip(fonts, info.code, Color.DKGRAY, Color.WHITE, v -> onFont(info));
                        }
                    }

                    // On failure only the default font chip remains.
                    @Override
                    public void onFailed(String msg) {
                    }
                }).getFontData();
    }

    private void onFont(TtfInfo info) {
        // The cache name is the MD5 of the font's URL plus .ttf, so each URL maps to one file and
        // a font downloaded once is reused from then on.
        String path = PathUtils.getDownloadPath(MD5.getMD5(info.url) + ".ttf");
        if (PathUtils.fileExists(path)) {
            info.local_path = path;
            mListener.onTtf(info);
            return;
        }
        // Downloads to that same cache path, using the URL's hash code as the download id.
        new DownLoadUtils(getContext(), info.url.hashCode(), info.url, path).DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Finished(long id, String localPath) {
                // The path is stored even when the fragment has stopped, but the listener hears it
                // only while isRunning is true.
                info.local_path = localPath;
                if (isRunning) {
                    mListener.onTtf(info);
                }
            }

            @Override
            public void Canceled(long id) {
            }

            @Override
            public void onFailed(long id, int error) {
                if (isRunning) {
                    Utils.autoToastNormal(getContext(), R.string.please_check_network);
                }
            }
        });
    }

    private void onStroke() {
        if (!mResetting) {
            // Width is progress / 100 × MAX_STROKE, so progress 50 gives 5 px.
            mListener.onStroke(mStrokeColor, mSbStrokeWidth.getProgress() / 100f * MAX_STROKE);
        }
    }

    /**
     * Sets the controls from the caption (the caption being edited); colours of a word flower are
     * the flower's, so the colour rows are hidden while the caption has one.
     */
    public void reset(WordInfoExt info) {
        // Stored first, so a caption given before the view exists is applied later by
        // onCreateView.
        mInfo = info;
        if (mRoot == null || info == null) {
            return;
        }
        // Until the flag is cleared, the handlers stay silent, so the caption is not re-edited
        // with its own values.
        mResetting = true;
        CaptionItem item = info.getCaptionItem();
        mSbAlpha.setProgress(Math.round(item.getAlpha() * 100));
        // A caption without an outline shows colour 0, the same value the × chip sends.
        mStrokeColor = item.isOutline() ? item.getOutlineColor() : 0;
        // Inverse of onStroke: a 5 px outline sets the bar to 5 / 10 × 100 = 50.
        mSbStrokeWidth.setProgress(Math.round(item.getOutlineWidth() / MAX_STROKE * 100));
        mSbKerning.setProgress(Math.round(item.getWordKerning() * 100));
        mSbSpacing.setProgress(Math.round(item.getLineSpacing() * 100));
        mCbBold.setChecked(item.isBold());
        mCbItalic.setChecked(item.isItalic());
        mCbUnderline.setChecked(item.isUnderline());
        mCbShadow.setChecked(item.isShadow());
        // No alignment button is shown checked. clearCheck fires the group listener with -1, which
        // the flag swallows.
        mRgAlign.clearCheck();
        // The label row stays visible; only the text colour and outline rows hide for a word
        // flower.
        int visibility = mListener.isFlower() ? View.GONE : View.VISIBLE;
        mLlColors.setVisibility(visibility);
        mLlStrokes.setVisibility(visibility);
        mResetting = false;
    }

    /**
     * A chip is a plain TextView with a flat background, at least 80 by 80 px, added to the end of
     * the row.
     */
    private void addChip(LinearLayout parent, String text, int background, int textColor, View.OnClickListener listener) {
        TextView chip = new TextView(getContext());
        chip.setText(text);
        chip.setTextColor(textColor);
        chip.setBackgroundColor(background);
        chip.setMinWidth(80);
        chip.setMinHeight(80);
        chip.setPadding(12, 12, 12, 12);
        chip.setOnClickListener(listener);
        parent.addView(chip);
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    /**
     * Reports a bar's change made by the user.
     */
    private class SeekListener implements SeekBar.OnSeekBarChangeListener {
        private final Runnable mOnChange;

        SeekListener(Runnable onChange) {
            mOnChange = onChange;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser filters out the setProgress calls made in reset, and mResetting covers any
            // other programmatic change.
            if (fromUser && !mResetting) {
                mOnChange.run();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public interface StyleListener {
        /**
         * @param col the label (background) colour, transparent for none
         */
        void onLabel(int col);

        /**
         * @param leftRightCenter 0 left, 1 centre, 2 right
         * @param center          0 top, 1 centre, 2 bottom
         */
        void onAlign(int leftRightCenter, int center);

        void onColor(int col);

        /**
         * @param alpha 0..1
         */
        void onAlpha(float alpha);

        /**
         * @param color 0 for no outline
         * @param value the outline's width
         */
        void onStroke(int color, float value);

        void onSpacing(float kerning, float space);

        /**
         * @param color 0 for no shadow
         */
        void onShadow(int color, float dx, float dy, float radius, float alpha);

        void onItalic(boolean check);

        void onUnderline(boolean check);

        void onBold(boolean checked);

        void onTtf(TtfInfo info);

        /**
         * @return the caption is a word flower (its colours are the flower's)
         */
        boolean isFlower();

        void onPreset(PresetStyle presetStyle);
    }
}
