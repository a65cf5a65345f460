/*
 * Edits one caption's text and style on the preview for the host behind a VideoHandlerListener.
 * showCurrent is the hub: it runs from onCreateView, from onHiddenChanged when the page shows
 * again, and from setCurrentInfo. It takes the caption set by the host, or writes a new default
 * one into the host's params. It then hands the caption to the drag handler, fills the input, and
 * opens either the input or the lazily added style panel, whose callbacks StyleListener applies to
 * the caption's CaptionItem. onSure and back both clear the caption and tell the host to finish.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.caption.CaptionItem;
import com.pelvovik.R;
import com.pelvovik.demo.live.fragment.StickerAndSubtitleFragment;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.model.TtfInfo;
import com.pelvovik.model.WordInfoExt;

/**
 * Writes a caption on the preview: a new one (shown with the default text over the whole video)
 * or the one handed in, its text typed in the input and its look set in the style panel
 * ({@link SubtitleStyleFragment}); the drag handler frames it on the preview. "Done" hands the
 * edit back to the host.
 */
public class SubtitleNewFragment extends BaseFragment {

    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_SUB_URL = "param_subUrl";
    private static final String PARAM_FONT_URL = "param_fontUrl";
    private static final String MIN_VER = "param_min_ver";
    /**
     * Set on tablets; it only turns the menu group vertical.
     */
    private static final String PARAM_IS_PAD = "param_is_pad";

    private VideoHandlerListener mListener;
    private EditDragHandler mDragHandler;
    private LinearLayout mLlText;
    private WordInfoExt mInfo;
    private EditText mEtText;
    private RadioGroup mRgMenu;
    private SubtitleStyleFragment mStyleFragment;
    /**
     * Set once by setPadCover and never cleared.
     */
    private boolean mPadCover = false;
    /**
     * Set while the input is filled from the caption, so that is not taken as typing.
     */
    private boolean mFilling;

    /**
     * @param isPad the tablet's panel (its menu stands beside the input)
     */
    public static SubtitleNewFragment newInstance(String typeUrl, String subUrl, String fontUrl, int minVer, boolean isPad) {
        SubtitleNewFragment fragment = new SubtitleNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TYPE_URL, typeUrl);
        bundle.putString(PARAM_SUB_URL, subUrl);
        bundle.putString(PARAM_FONT_URL, fontUrl);
        bundle.putInt(MIN_VER, minVer);
        bundle.putBoolean(PARAM_IS_PAD, isPad);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(VideoHandlerListener listener) {
        mListener = listener;
    }

    /**
     * @param llText the host's panel this page shows in; it is shown with the input
     * @param llLock unused by this page (null)
     */
    public void setLlText(LinearLayout llText, LinearLayout llLock) {
        mLlText = llText;
    }

    public void setDragHandler(EditDragHandler dragHandler) {
        mDragHandler = dragHandler;
    }

    /**
     * On the tablet's cover page a new caption keeps to the cover: it starts at the video's start.
     */
    public void setPadCover() {
        mPadCover = true;
    }

    /**
     * Edits this caption.
     *
     * @param menu which page opens: {@link StickerAndSubtitleFragment.MenuType#STYLE} the style
     *             panel, else the input
     * @param show open that page now (else it opens when this page is next shown)
     */
    public void setCurrentInfo(WordInfoExt info, StickerAndSubtitleFragment.MenuType menu, boolean show) {
        mInfo = info;
        // Stored even when not shown now, so the next showCurrent, at creation or on unhiding,
        // opens this caption and page.
        mMenu = menu;
        // Before onCreateView there are no views, and onCreateView itself calls showCurrent.
        if (show && mRoot != null) {
            showCurrent();
        }
    }

    /**
     * Which page showCurrent opens; it defaults to the input and is reset to it for a new caption.
     */
    private StickerAndSubtitleFragment.MenuType mMenu = StickerAndSubtitleFragment.MenuType.KEYBOARD;

    /**
     * Opens the input on the caption's text.
     */
    public void showInput() {
        if (mRoot == null) {
            return;
        }
        // The host panel is shown first; then the keyboard radio is checked, which hides the style
        // panel through the menu listener.
        if (mLlText != null) {
            mLlText.setVisibility(View.VISIBLE);
        }
        mRgMenu.check(R.id.subtitle_new_keyboard);
        mEtText.requestFocus();
        InputUtls.showInput(mEtText);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // An explicitly set listener wins; otherwise an attached context that implements
        // VideoHandlerListener is used. One of the two must supply it before a new caption is
        // written.
        if (mListener == null && context instanceof VideoHandlerListener) {
            mListener = (VideoHandlerListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_subtitle_new, container, false);
        mEtText = $(R.id.subtitle_new_text);
        mRgMenu = $(R.id.subtitle_new_menu);
        if (requireArguments().getBoolean(PARAM_IS_PAD)) {
            mRgMenu.setOrientation(LinearLayout.VERTICAL);
        }
        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every typed change is written into the caption and re-measured at once; changes
                // made while filling, or with no caption, are ignored.
                if (!mFilling && mInfo != null) {
                    mInfo.setText(s.toString());
                    mInfo.refreshMeasuring();
                }
            }
        });
        $(R.id.subtitle_new_sure).setOnClickListener(v -> onSure());
        mRgMenu.setOnCheckedChangeListener((group, id) -> {
            // Any other menu id hides the style panel; only the style choice drops the keyboard
            // and builds or resets the style page.
            boolean style = id == R.id.subtitle_new_style;
            $(R.id.subtitle_new_panel).setVisibility(style ? View.VISIBLE : View.GONE);
            if (style) {
                InputUtls.hideKeyboard(mEtText);
                showStyle();
            }
        });
        showCurrent();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view re-runs showCurrent, which writes a new caption if the last one
        // was finished with onSure.
        if (!hidden) {
            showCurrent();
        }
    }

    /**
     * Shows the caption being edited, or writes a new one when there is none.
     */
    private void showCurrent() {
        if (mInfo == null) {
            WordInfoExt info = new WordInfoExt();
            info.initDefault(getString(R.string.sub_hint));
            // Worked example: position 5000 and duration 3000 give a timeline of 5000 to 5000,
            // because the end is never before the start; on the pad cover it runs 0 to 3000.
            int start = mPadCover ? 0 : mListener.getCurrentPosition();
            info.setTimeline(start, Math.max(start, mListener.getDuration()));
            // The step is saved with the edit_menu_text string and the 3002 code before the
            // caption is added.
            mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_text), 3002);
            mListener.getParamHandler().addWordNewInfo(info, false);
            // The preview is refreshed with the new caption before the drag handler takes it
            // below.
            mListener.onRefresh(true);
            mInfo = info;
            // A new caption always opens on the input, whatever menu was asked for.
            mMenu = StickerAndSubtitleFragment.MenuType.KEYBOARD;
        }
        if (mDragHandler != null) {
            mDragHandler.editNewWord(mInfo);
        }
        // mFilling keeps this setText from running afterTextChanged's write-back and re-measure.
        mFilling = true;
        mEtText.setText(mInfo.getText());
        mFilling = false;
        if (mMenu == StickerAndSubtitleFragment.MenuType.STYLE) {
            // When style is already checked, RadioGroup.check with the same id would not fire the
            // change listener, so showStyle is called here. Otherwise, checking it runs the
            // listener, which shows the panel and calls showStyle.
            if (mRgMenu.getCheckedRadioButtonId() == R.id.subtitle_new_style) {
                showStyle();
            } else {
                mRgMenu.check(R.id.subtitle_new_style);
            }
        } else {
            showInput();
        }
    }

    private void showStyle() {
        if (mStyleFragment == null) {
            // Built once, with the font URL from the arguments; later calls only reset it on the
            // current caption.
            mStyleFragment = SubtitleStyleFragment.newInstance(requireArguments().getString(PARAM_FONT_URL));
            mStyleFragment.setListener(new StyleListener());
            // commitNow adds the page at once, before reset is called on it below.
            getChildFragmentManager().beginTransaction().add(R.id.subtitle_new_panel, mStyleFragment).commitNowAllowingStateLoss();
        }
        mStyleFragment.reset(mInfo);
    }

    /**
     * The edit is done: the host saves it and closes the page; the next page shown writes a new
     * caption.
     */
    private void onSure() {
        InputUtls.hideKeyboard(mEtText);
        // Clearing it also stops later typing from reaching this caption.
        mInfo = null;
        mListener.onSure(true);
    }

    @Override
    public int onBackPressed() {
        onSure();
        // Back ends the edit like Done and returns -1, not the base's 0, which lets the host go on
        // with its own back handling.
        return -1;
    }

    /**
     * Puts the style panel's changes on the caption being edited.
     */
    private class StyleListener implements SubtitleStyleFragment.StyleListener {

        /**
         * Reads mInfo on every call, so changes go to whichever caption is current; it needs mInfo
         * to be set, as it is from showCurrent until onSure.
         */
        private CaptionItem item() {
            return mInfo.getCaptionItem();
        }

        private void refresh() {
            // Most style changes redraw with refresh(false); spacing instead re-measures, like a
            // text change.
            mInfo.refresh(false);
        }

        @Override
        public void onLabel(int col) {
            item().setBackgroundColor(col);
            refresh();
        }

        @Override
        public void onAlign(int leftRightCenter, int center) {
            item().setAlignment(leftRightCenter, center);
            refresh();
        }

        @Override
        public void onColor(int col) {
            item().setTextColor(col);
            refresh();
        }

        @Override
        public void onAlpha(float alpha) {
            item().setAlpha(alpha);
            refresh();
        }

        @Override
        public void onStroke(int color, float value) {
            // A stroke colour of 0 turns the outline off and leaves its colour and width as they
            // were.
            item().setOutline(color != 0);
            if (color != 0) {
                item().setOutlineColor(color);
                item().setOutlineWidth(value);
            }
            refresh();
        }

        @Override
        public void onSpacing(float kerning, float space) {
            item().setLineSpacing(space);
            item().setWordKerning(kerning);
            mInfo.refreshMeasuring();
        }

        @Override
        public void onShadow(int color, float dx, float dy, float radius, float alpha) {
            // A shadow colour of 0 turns the shadow off, and the offsets, radius and alpha are
            // then ignored.
            if (color == 0) {
                item().setShadow(false);
            } else {
                item().setShadow(color, dx, dy, radius);
                item().setShadowAlpha(alpha);
            }
            refresh();
        }

        @Override
        public void onItalic(boolean check) {
            item().setItalic(check);
            refresh();
        }

        @Override
        public void onUnderline(boolean check) {
            item().setUnderline(check);
            refresh();
        }

        @Override
        public void onBold(boolean checked) {
            item().setBold(checked);
            refresh();
        }

        @Override
        public void onTtf(TtfInfo info) {
            item().setFontFile(info.local_path);
            refresh();
        }

        @Override
        public boolean isFlower() {
            return mInfo.getFlower() != null;
        }

        /**
         * Applies every preset field to the caption, replacing the current bold, italic, colour,
         * alpha, label and outline together.
         */
        @Override
        public void onPreset(PresetStyle presetStyle) {
            CaptionItem item = item();
            item.setBold(presetStyle.isBold());
            item.setItalic(presetStyle.isItalic());
            item.setTextColor(presetStyle.getTextColor());
            item.setAlpha(presetStyle.getAlpha());
            item.setBackgroundColor(presetStyle.getLabel());
            item.setOutline(presetStyle.getStrokeColor() != 0);
            if (presetStyle.getStrokeColor() != 0) {
                item.setOutlineColor(presetStyle.getStrokeColor());
                // The preset's stroke value is divided by 5, so a value of 10 gives an outline
                // width of 2.
                item.setOutlineWidth(presetStyle.getStrokeValue() / 5);
            }
            // refreshEffect runs on the item before the caption redraws.
            item.refreshEffect();
            refresh();
        }
    }
}
