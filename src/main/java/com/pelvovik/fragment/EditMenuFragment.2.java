package com.pelvovik.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.PreviewPositionListener;

/**
 * Each menu3* method sets the left margins of one horizontal row of buttons. The first button in a
 * row gets padding[1] and the buttons after it get padding[0], both from the same getPadding call.
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {
    /**
     * Changes the button count passed to getPadding in menu3PIP and menu3Sticker. It must match
     * the buttons that are actually visible, or the computed spacing will not fit the row.
     */
    private boolean isDeluxe = true;

    /**
     * Lays out the picture-in-picture row. The count passed to getPadding is 24 or 22 depending on
     * isDeluxe.
     */
    private void menu3PIP() {
        // If buttons are added to or removed from this row, update both counts to match.
        int len = isDeluxe ? 24 : 22;
        // Only indexes 0 and 1 are read, so getPadding must return at least two values.
        int[] padding = getPadding(len);
        LinearLayout.LayoutParams params;

        // This cast only works if the button's parent is a LinearLayout. A different parent in the
        // layout XML throws ClassCastException here.
        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_split).getLayoutParams();
        // setMargins replaces all four margins, so any top, right or bottom margin set in XML
        // becomes 0.
        params.setMargins(padding[1], 0, 0, 0);
        // setLayoutParams is called again, even though params is the same object, so the view
        // requests a new layout and the margin change takes effect.
        $(R.id.btn_pip_split).setLayoutParams(params);

        // With isDeluxe, the speed button follows split with the normal gap (padding[0]).
        // Otherwise it gets the leading gap (padding[1]), the same one used for the first item.
        if (isDeluxe) {
            params = (LinearLayout.LayoutParams) $(R.id.btn_pip_speed).getLayoutParams();
            params.setMargins(padding[0], 0, 0, 0);
            $(R.id.btn_pip_speed).setLayoutParams(params);
        }else {
            params = (LinearLayout.LayoutParams) $(R.id.btn_pip_speed).getLayoutParams();
            params.setMargins(padding[1], 0, 0, 0);
            $(R.id.btn_pip_speed).setLayoutParams(params);
        }
        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_keying).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_keying).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_mixed).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_mixed).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_volume).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_volume).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_picture_duration).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_picture_duration).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_cutout).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_cutout).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_morph).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_morph).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_morph).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_morph).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_mask).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_mask).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_equalizer).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_equalizer).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_delete).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_delete).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_anim).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_anim).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_level).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_level).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_edit).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_edit).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_switch).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_switch).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_replace).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_replace).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_audio_separate).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_audio_separate).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_filter).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_filter).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_adjust).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_adjust).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_alpha).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_alpha).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_beauty).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_beauty).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_copy).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_copy).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_upside_down).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_upside_down).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_noise).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_noise).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_freeze).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_pip_freeze).setLayoutParams(params);
    }

    /**
     * Lays out the two-button segment row.
     */
    private void menu3segment() {
        int[] padding = getPadding(2);
        LinearLayout.LayoutParams params;

        params = (LinearLayout.LayoutParams) $(R.id.btn_segment_person).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_segment_person).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_segment_reverse).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_segment_reverse).setLayoutParams(params);
    }

    /**
     * Lays out the audio row. The count of 4 passed to getPadding is less than the seven buttons
     * positioned here, so the spacing is based on 4, not 7.
     */
    private void menuAudio() {
        int[] padding = getPadding(4);
        LinearLayout.LayoutParams params;
        params = (LinearLayout.LayoutParams) $(R.id.btn_music_many).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_music_many).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_sound_effects).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_sound_effects).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_kadian).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_kadian).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_audio).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_voice_volume).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_voice_volume).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_extract_music).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_extract_music).setLayoutParams(params);


        params = (LinearLayout.LayoutParams) $(R.id.btn_sound_changer).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_sound_changer).setLayoutParams(params);
    }



    /**
     * Lays out a row with one button, so only the leading gap padding[1] is used.
     */
    private void menu3Particle() {
        int[] padding = getPadding(1);
        LinearLayout.LayoutParams params;

        params = (LinearLayout.LayoutParams) $(R.id.btn_particle_delete3).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_particle_delete3).setLayoutParams(params);

    }

    /**
     * Lays out the speed row, which has two buttons.
     */
    private void menu3Speed() {
        int[] padding = getPadding(2);
        LinearLayout.LayoutParams params;

        params = (LinearLayout.LayoutParams) $(R.id.btn_speed_conventional).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_speed_conventional).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_speed_curve).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_speed_curve).setLayoutParams(params);

    }

    /**
     * Lays out the filter row. Both filter3 and adjust3 get the leading gap padding[1], and the
     * remaining buttons get padding[0].
     */
    private void menu3Filter() {
        int[] padding = getPadding(4);
        LinearLayout.LayoutParams params;

        params = (LinearLayout.LayoutParams) $(R.id.btn_filter3).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_filter3).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_adjust3).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_adjust3).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_filter3_copy).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_filter3_copy).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_filter3_split).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_filter3_split).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_filter3_delete).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_filter3_delete).setLayoutParams(params);

    }

    /**
     * Lays out the sticker row. getPadding receives 6 when isDeluxe is set and 3 otherwise, but
     * all six buttons are positioned in both cases.
     */
    private void menu3Sticker() {
        int len = !isDeluxe ? 3 : 6;
        int[] padding = getPadding(len);
        LinearLayout.LayoutParams params;
        params = (LinearLayout.LayoutParams) $(R.id.btn_sticker_edit).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_sticker_edit).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_sticker_copy).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_sticker_copy).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_sticker_delete).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_sticker_delete).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_sticker_split).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_sticker_split).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_sticker_anim).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_sticker_anim).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_sticker_mirror).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_sticker_mirror).setLayoutParams(params);


    }

    /**
     * Lays out the text-template row. The count of 6 matches the six buttons positioned below.
     */
    private void menu3TextTemplate() {
        int[] padding = getPadding(6);
        LinearLayout.LayoutParams params;

        params = (LinearLayout.LayoutParams) $(R.id.btn_text_template_replace).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_text_template_replace).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_text_template_text_to_speech).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_text_template_text_to_speech).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_text_template_split).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_text_template_split).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_text_template_binding).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_text_template_binding).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_text_template_copy).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_text_template_copy).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_text_template_delete).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_text_template_delete).setLayoutParams(params);
    }

    /**
     * Lays out the volume row. rl_volume is first and gets the leading gap. Like the buttons, it
     * must sit in a LinearLayout for the cast to succeed.
     */
    private void menu3Volume() {
        int[] padding = getPadding(3);
        LinearLayout.LayoutParams params;

        params = (LinearLayout.LayoutParams) $(R.id.rl_volume).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.rl_volume).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_volume_mute).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_volume_mute).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_volume_voice).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_volume_voice).setLayoutParams(params);
    }

    /**
     * Lays out the watermark row. The count of 4 matches the four buttons positioned below.
     */
    private void menu3Watermark() {
        int[] padding = getPadding(4);
        LinearLayout.LayoutParams params;
        params = (LinearLayout.LayoutParams) $(R.id.btn_water).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_water).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_watermark_replace).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_watermark_replace).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_watermark_position).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_watermark_position).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_watermark_delete).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_watermark_delete).setLayoutParams(params);

    }
}
