package com.pelvovik.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.PreviewPositionListener;

/**
 * Places the buttons of each edit menu as a vertical column. The first button's top margin centres
 * the block in the space below the tab bar; the buttons after it are spaced by mRbTopPadding.
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {

    /**
     * Height, in pixels, of the area each menu is centred in.
     */
    private int mHeightPixels;
    /**
     * Height of one menu button. Every centring formula multiplies it by the menu's button count,
     * so it must be set before any padMenu method runs.
     */
    private int mRbHeight = 0;
    /**
     * Gap above each button after the first in a column.
     */
    private int mRbTopPadding = 0;
    /**
     * Height taken by the tab bar, subtracted before centring. While these fields stay 0, the
     * padding is just half of mHeightPixels.
     */
    private int mTalHeight = 0;
    /**
     * Centres a single button (count 1), then spaces the other effect buttons with the normal gap.
     */
    private void padMenu3Effect() {
        // Integer division drops an odd pixel: (1001 - 100 - 200) / 2 = 350. If the buttons are
        // taller than the space left, the result is negative and becomes a negative top margin.
        int padding = (mHeightPixels - mTalHeight - mRbHeight * 1) / 2;

        // The cast only holds while the button's parent is a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) $(R.id.btn_effect_role).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        // setMargins only changes the params object. Passing it back through setLayoutParams is
        // what asks the view to lay out again.
        $(R.id.btn_effect_role).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_effect_edit).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_effect_edit).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_effect_copy).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_effect_copy).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_effect_split).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_effect_split).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_effect_delete).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_effect_delete).setLayoutParams(layoutParams);
    }

    /**
     * Centres as if there were three buttons; the other two follow at the normal gap.
     */
    private void padMenu3Anim() {
        LinearLayout.LayoutParams layoutParams = null;

        // For example, (1000 - 100 - 3 * 150) / 2 = 225 px.
        int padding = (mHeightPixels - mTalHeight - mRbHeight * 3) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_anim_in).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_anim_in).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_anim_out).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_anim_out).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_anim_group).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_anim_group).setLayoutParams(layoutParams);
    }

    /**
     * 滤镜菜单
     */
    private void padMenu3Filter() {
        LinearLayout.LayoutParams layoutParams = null;

        // Both btn_filter3 and btn_adjust3 are given the same centring margin.
        int padding = (mHeightPixels - mTalHeight - mRbHeight * 2) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_filter3).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_adjust3).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_adjust3).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_filter3_delete).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_filter3_delete).setLayoutParams(layoutParams);
    }

    /**
     * Centring uses a count of two; btn_sticker_anim takes the top margin.
     */
    private void padMenu3Sticker() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 2) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_sticker_copy).getLayoutParams();

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_sticker_anim).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_sticker_anim).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_sticker_mirror).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_sticker_mirror).setLayoutParams(layoutParams);
    }

    /**
     * Two-button column: person first, reverse below it.
     */
    private void padMenu3Segment() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 2) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_segment_person).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_segment_person).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_segment_reverse).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_segment_reverse).setLayoutParams(layoutParams);
    }

    /**
     * Two-button column: conventional first, curve below it.
     */
    private void padMenu3Speed() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 2) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_speed_conventional).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_speed_conventional).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_speed_curve).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_speed_curve).setLayoutParams(layoutParams);
    }

    /**
     * Both buttons get the same centring margin, not the normal gap.
     */
    private void padMenu3TextTemplate() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 1) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_text_template_text_to_speech).getLayoutParams();
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_text_template_text_to_speech).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_text_template_text_to_speech).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_text_template_binding).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_text_template_binding).setLayoutParams(layoutParams);
    }

    /**
     * Lays out the copy/delete column, whose height depends on which optional buttons show. Only
     * the first visible button gets the centring margin; every later one gets mRbTopPadding.
     */
    private void padMenu3DelAndCopy(boolean isEdit, boolean isSplit) {
        LinearLayout.LayoutParams layoutParams = null;

        // Base of three counts copy, split and delete; edit adds one and a hidden split takes one
        // away. With isEdit true and isSplit false that gives 3 + 1 - 1 = 3.
        int btnCount = 3;

        if (isEdit) {
            btnCount++;
        }

        if (!isSplit) {
            btnCount--;
        }

        // With mHeightPixels 1000, mTalHeight 100, mRbHeight 150 and btnCount 4: (1000 - 100 -
        // 600) / 2 = 150 px.
        int padding = (mHeightPixels - mTalHeight - btnCount * mRbHeight) / 2;
        // Without edit, copy is the top button, so it takes the centring margin; with edit, copy
        // moves down and takes the normal spacing.
        if (!isEdit) {
            layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_copy3).getLayoutParams();
            layoutParams.setMargins(0, padding, 0, 0);
            $(R.id.btn_copy3).setLayoutParams(layoutParams);
        } else {
            layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_edit3).getLayoutParams();
            layoutParams.setMargins(0, padding, 0, 0);
            $(R.id.btn_edit3).setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_copy3).getLayoutParams();
            layoutParams.setMargins(0, mRbTopPadding, 0, 0);
            $(R.id.btn_copy3).setLayoutParams(layoutParams);

        }

        // Visibility must be set together with btnCount. GONE takes split out of the layout,
        // matching the decrement above; INVISIBLE would still take up space.
        if (isSplit) {
            $(R.id.btn_split3).setVisibility(View.VISIBLE);

            layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_split3).getLayoutParams();
            layoutParams.setMargins(0, mRbTopPadding, 0, 0);
            $(R.id.btn_split3).setLayoutParams(layoutParams);
        } else {
            // Split's margins are left as they are while it is GONE, since a GONE view takes no
            // space.
            $(R.id.btn_split3).setVisibility(View.GONE);
        }

        // Delete is always last, so it always gets the normal spacing.
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_delete3).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_delete3).setLayoutParams(layoutParams);

    }

    /**
     * The volume row is counted as one of three button heights, the same as the buttons under it.
     */
    private void padMenu3Volume() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 3) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.rl_volume).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.rl_volume).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_volume_mute).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_volume_mute).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_volume_voice).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_volume_voice).setLayoutParams(layoutParams);
    }

    /**
     * Four-button column: rotate, the two mirrors, then crop.
     */
    private void padMenu3Edit() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 4) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_edit_rotate).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_edit_rotate).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_edit_mirror_v).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_edit_mirror_v).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_edit_mirror_h).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_edit_mirror_h).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_edit_crop).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_edit_crop).setLayoutParams(layoutParams);
    }

    /**
     * A single button, centred: (H - tab - rb) / 2.
     */
    private void padMenuEffect() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 1) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_effects).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_effects).setLayoutParams(layoutParams);
    }

    private void padMenuParticle() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 1) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_particle).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_particle).setLayoutParams(layoutParams);
    }

    /**
     * 滤镜菜单
     */
    private void padMenuFilter() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 2) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_new_filter).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_new_filter).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_new_adjust).getLayoutParams();

        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_new_adjust).setLayoutParams(layoutParams);
    }

    /**
     * 画中画菜单
     */
    private void padMenuPIP() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 1) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_new_pip).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_new_pip).setLayoutParams(layoutParams);
    }

    /**
     * The template button is made visible before measuring, so that it is part of the counted
     * column.
     */
    private void padMenuText() {
        final int maxCount = 5;
        // The count is fixed at maxCount; it does not depend on which buttons are visible.
        int btnCount = maxCount;
        $(R.id.btn_subtitle_template).setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = null;

        // For example, with H 1400, tab 100 and rb 150: (1400 - 100 - 750) / 2 = 275 px.
        int padding = (mHeightPixels - mTalHeight - btnCount * mRbHeight) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_new_text).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_new_text).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_subtitle_template).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_subtitle_template).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_identify_subtitles).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_identify_subtitles).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_identify_lyrics).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_identify_lyrics).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_sticker).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_sticker).setLayoutParams(layoutParams);
    }

    /**
     * Four-button column topped by btn_water.
     */
    private void padMenu3Watermark() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 4) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_water).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_water).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_watermark_replace).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_watermark_replace).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_watermark_position).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_watermark_position).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_watermark_delete).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_watermark_delete).setLayoutParams(layoutParams);
    }

    /**
     * Centring uses a count of four; the buttons from btn_sound_effects on get the normal gap.
     */
    private void padMenuAudio() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 4) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_music_many).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_music_many).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_sound_effects).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_sound_effects).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_kadian).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_kadian).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_audio).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_audio).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_voice_volume).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_voice_volume).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_extract_music).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_extract_music).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_sound_changer).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_sound_changer).setLayoutParams(layoutParams);
    }

    /**
     * Three-button column: color, style, then blurry.
     */
    private void padMenuBackground() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 3) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_canvas_color).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_canvas_color).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_canvas_style).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_canvas_style).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_canvas_blurry).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_canvas_blurry).setLayoutParams(layoutParams);
    }

    private void padMenuDoodle() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 1) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_doodle).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_doodle).setLayoutParams(layoutParams);
    }

    /**
     * 美化与美型菜单
     */
    private void padMenuBeauty() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 2) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_new_senses).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_new_senses).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_new_beauty).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_new_beauty).setLayoutParams(layoutParams);
    }
}
