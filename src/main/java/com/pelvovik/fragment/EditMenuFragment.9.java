package com.pelvovik.fragment;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {

    private int mSpecialMark = 0;

    /**
     * 当前编辑菜单
     *
     */
    private int mCurrentMenu = 0;
    private int mCurrentLevel = 1;

    private EditMenuView mBtnVolumeMute;
    private HorizontalEditMenuView mHBtnVolumeMute;
    private ExtTextView mTvVolume;

    private boolean isPad = false;
    private HorizontalEditMenuView mHTvTextTemplateBind;
    private EditMenuView mTvTextTemplateBind;
    private HorizontalEditMenuView mHTvTextBind;
    private EditMenuView mTvTextBind;


    /**
     * 切换菜单：满足条件时进入级别3，否则进入级别2
     *
     */
    public void onClickMenu(int nResource) {
        // Entering level 3 needs resource 1 while a menu other than 0 or 1 is open; every other
        // case, including no open menu, goes to level 2.
        if (nResource == 1
                && mCurrentMenu != 0 && mCurrentMenu != 1) {
            // At level 4 the current menu is forced to 4 before it is remembered, so level 4
            // always returns to menu 4.
            if (mCurrentLevel == 4) {
                mCurrentMenu = 4;
            } else if (mCurrentLevel == 3) {
                // A level-3 menu already open is cancelled first, so only one third-level menu is
                // shown at a time.
                onCancelThree();
            }
            // Only the first menu that leads into level 3 is kept. Repeated entries do not
            // overwrite it, so resetOriginal returns to the outermost menu.
            if (mSpecialMark == 0) {
                mSpecialMark = mCurrentMenu;
            }
            onClickMenu(nResource, 3);
        } else {
            onClickMenu(nResource, 2);
        }
    }

    /**
     * Returns to the menu saved in mSpecialMark and gives back a resource code for the caller. It
     * returns 0 and resets to menu 0, level 1 when nothing was saved.
     */
    public int resetOriginal() {
        // The saved value is copied first because mSpecialMark is cleared below, before the menu
        // is reopened.
        int specialMark = mSpecialMark;
        int nRes = 0;
        if (specialMark > 0) {
            mCurrentMenu = specialMark;
            // Clearing the mark here keeps isSpecialMark false after the return, so the next call
            // falls to the reset branch unless onClickMenu saves a new mark.
            mSpecialMark = 0;
            // The level only goes back while above 2, so level 3 returns to 2 and level 2 stays at
            // 2.
            if (mCurrentLevel > 2) {
                mCurrentLevel--;
            }
            // Maps the saved menu to a resource code, for example mark 2 gives 4 and mark 8 gives
            // 2. Marks 3 and 11 both give 3. Any unlisted mark gives 0 but still reopens that
            // menu.
            if (specialMark == 2) {
                nRes = 4;
            } else if (specialMark == 3) {
                nRes = 3;
            } else if (specialMark == 4) {
                nRes = 5;
            } else if (specialMark == 5) {
                nRes = 6;
            } else if (specialMark == 6) {
                nRes = 7;
            } else if (specialMark == 7) {
                nRes = 8;
            } else if (specialMark == 8) {
                nRes = 2;
            } else if (specialMark == 9) {
                nRes = 9;
            } else if (specialMark == 10) {
                nRes = 12;
            } else if (specialMark == 11) {
                nRes = 3;
            }
            // The two-argument overload reopens the saved menu at the level just adjusted.
            onClickMenu(specialMark, mCurrentLevel);
        } else {
            mCurrentMenu = 0;
            mCurrentLevel = 1;
        }
        return nRes;
    }

    public void setAsp(float asp) {
        // Clears the previous selection so that only one ratio button ends up selected.
        setSelectProportion();
        // Exact float comparison works only if callers pass a value computed the same way, such as
        // 9F / 16. Any other ratio falls through and selects the original button.
        if (asp == 9F / 16) {
            $(R.id.btn_9_16).setSelected(true);
        } else if (asp == 3F / 4) {
            $(R.id.btn_3_4).setSelected(true);
        } else if (asp == 1F) {
            $(R.id.btn_1_1).setSelected(true);
        } else if (asp == 4F / 3) {
            $(R.id.btn_4_3).setSelected(true);
        } else if (asp == 16F / 9) {
            $(R.id.btn_16_9).setSelected(true);
        } else if (asp == 6F / 7) {
            $(R.id.btn_16_9).setSelected(true);
        } else if (asp == 4F / 5) {
            $(R.id.btn_16_9).setSelected(true);
        } else {
            $(R.id.btn_original).setSelected(true);
        }

    }

    public void setRotateEnabled(MediaObject mediaObject) {
        if (mediaObject.isShowByRectF())
            $(R.id.btn_edit_rotate).setEnabled(true);
        else
            $(R.id.btn_edit_rotate).setEnabled(false);
    }


    public void setTextBind(boolean bind) {
        // On a pad the horizontal view is the one in use, so only that view is updated. Otherwise
        // only the vertical view is.
        if (isPad) {
            if (bind)
                mHTvTextBind.setText(getString(R.string.edit_menu_binding_un));
            else
                mHTvTextBind.setText(getString(R.string.edit_menu_binding));
        } else {
            if (bind)
                mTvTextBind.setText(getString(R.string.edit_menu_binding_un));
            else
                mTvTextBind.setText(getString(R.string.edit_menu_binding));
        }
    }

    public void setTextTemplateBind(boolean bind) {
        if (isPad) {
            if (bind)
                mHTvTextTemplateBind.setText(getString(R.string.edit_menu_binding_un));
            else
                mHTvTextTemplateBind.setText(getString(R.string.edit_menu_binding));
        } else {
            if (bind)
                mTvTextTemplateBind.setText(getString(R.string.edit_menu_binding_un));
            else
                mTvTextTemplateBind.setText(getString(R.string.edit_menu_binding));
        }
    }


    public void setUnifiedSettingBtn() {
        if (isPad)
            ((HorizontalEditMenuView) $(R.id.btn_text_unified_setting)).setBackground(false);
    }

    /**
     * 设置菜单到音量状态
     */
    public void setVolume() {
        // Needs at least one mute button style, the volume text and the handler. Without them the
        // method returns and the display is left as it was.
        if ((mBtnVolumeMute == null && mHBtnVolumeMute == null) || mTvVolume == null || mHandleListener == null)
            return;
        // Shows 100 when the edit mode is neither 1 nor 5, or when mode 5 has no current collage.
        int value = 100;
        int editMode = mHandleListener.getParamHandler().getEditMode();
        if (editMode == 1) {
            // Mode 1 reads the first media of the current scene. An empty scene would throw here.
            value = (mHandleListener.getCurrentScene().getAllMedia().get(0)).getMixFactor();
        } else if (editMode == 5) {
            CollageInfo collageInfo = mListener.getCurrentCollage();
            if (collageInfo != null) {
                value = collageInfo.getMediaObject().getMixFactor();
            }
        }

        if (mBtnVolumeMute != null) {
            // Zero or a negative factor counts as muted for the icon, while the number is still
            // shown as is.
            if (value <= 0) {
                mBtnVolumeMute.setDrawables(R.drawable.ic_volume_mute);
            } else {
                mBtnVolumeMute.setDrawables(R.drawable.ic_volume_n);
            }
        }
        if (mHBtnVolumeMute != null) {
            if (value <= 0) {
                mHBtnVolumeMute.setDrawables(R.drawable.ic_volume_mute);
            } else {
                mHBtnVolumeMute.setDrawables(R.drawable.ic_volume_n);
            }
        }
        mTvVolume.setText(String.valueOf(value));
    }

    /**
     * Restores the pad sub-buttons for the menu that is open. Codes 54 and 55 share the sticker
     * handler, 56 reuses audio and 57 reuses effect. Unlisted codes, such as 8, change nothing.
     */
    public void showPadMenu() {
        if (mCurrentMenu == 1) {
            onClickEdit();
        } else if (mCurrentMenu == 2) {
            onClickAudio();
        } else if (mCurrentMenu == 3) {
            onClickText();
        } else if (mCurrentMenu == 4) {
            onClickPIP(false);
        } else if (mCurrentMenu == 5) {
            onClickEffect();
        } else if (mCurrentMenu == 6) {
            onClickFilter();
        } else if (mCurrentMenu == 7) {
            onClickBackground();
        } else if (mCurrentMenu == 9) {
            onClickWatermark();
        } else if (mCurrentMenu == 10) {
            onClickDoodle();
        } else if (mCurrentMenu == 51) {
            onClickSpeed();
        } else if (mCurrentMenu == 68) {
            onClickBeauty();
        } else if (mCurrentMenu == 52) {
            onClickAnim();
        } else if (mCurrentMenu == 54) {
            onClickStickerThree();
        } else if (mCurrentMenu == 55) {
            onClickStickerThree();
        } else if (mCurrentMenu == 56) {
            onClickAudio();
        } else if (mCurrentMenu == 57) {
            onClickEffect();
        } else if (mCurrentMenu == 60) {
            onClickPIPThree();
        } else if (mCurrentMenu == 61) {
            onFilterThree();
        } else if (mCurrentMenu == 62) {
            onClickVolume();
        } else if (mCurrentMenu == 65) {
            onClickTextTemplateThree();
        }
    }


    @Override
    public void switchScene() {
        super.switchScene();
        // Volume and edit state follow the scene only in edit mode 1. Other modes keep their
        // current menu state.
        if (mHandleListener.getParamHandler().getEditMode() == 1) {
            editEnabled();
            setVolume();
        }
    }


    private void onClickStickerThree() {
        // The text buttons are reset first, then the sticker-specific buttons on top of them.
        onClickText();
        ((HorizontalEditMenuView) $(R.id.btn_sticker_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sticker_anim)).setBackground(false);
    }

    private void onClickTextTemplateThree() {
        onClickText();
        ((HorizontalEditMenuView) $(R.id.btn_text_template_replace)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_template_text_to_speech)).setBackground(false);
    }

    /**
     * 水印
     *
     * @param isWater 有无水印
     */
    public void watermark(boolean isWater) {
        // Only the pad layout has these watermark buttons. On other layouts the call does nothing.
        if (isPad) {
            // The label switches to the add text when there is no watermark, and position, delete
            // and replace are disabled to match.
            if (isWater)
                ((HorizontalEditMenuView) $(R.id.btn_water)).setText(getString(R.string.edit_menu_watermark));
            else ((HorizontalEditMenuView) $(R.id.btn_water)).setText(getString(R.string.edit_menu_watermark_add));
            $(R.id.btn_watermark_position).setEnabled(isWater);
            $(R.id.btn_watermark_delete).setEnabled(isWater);
            $(R.id.btn_watermark_replace).setEnabled(isWater);
        }
    }

    public void onClickPIP(boolean isCI) {
        ((HorizontalEditMenuView) $(R.id.btn_new_pip)).setBackground(isCI);
    }

    public void onClickDoodle(boolean isDoodle) {
        ((HorizontalEditMenuView) $(R.id.btn_doodle)).setBackground(isDoodle);
    }

    private void onClickDoodle() {
        onClickDoodle(false);
    }

    public void onClickBeauty() {
        ((HorizontalEditMenuView) $(R.id.btn_new_senses)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_beauty)).setBackground(false);
    }

    public void onClickFilter() {
        ((HorizontalEditMenuView) $(R.id.btn_new_filter)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_adjust)).setBackground(false);
    }

    public void onClickSpeed() {
        ((HorizontalEditMenuView) $(R.id.btn_speed_conventional)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_speed_curve)).setBackground(false);
    }

    private void onClickDelAndCopy() {
        ((HorizontalEditMenuView) $(R.id.btn_edit3)).setBackground(false);
    }

    private void onClickAnim() {
        ((HorizontalEditMenuView) $(R.id.btn_anim_in)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_anim_out)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_anim_group)).setBackground(false);
    }

    public void onClickBackground() {
        ((HorizontalEditMenuView) $(R.id.btn_canvas_color)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_canvas_style)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_canvas_blurry)).setBackground(false);
    }

    public void onClickVolume() {
        $(R.id.tv_volume).setEnabled(true);
        $(R.id.btn_volume_volume).setEnabled(true);
        $(R.id.rl_volume).setBackgroundResource(R.drawable.pad_menu_btn);
        ((HorizontalEditMenuView) $(R.id.btn_volume_mute)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_volume_voice)).setBackground(false);
    }

    private void onFilterThree() {
        ((HorizontalEditMenuView) $(R.id.btn_filter3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_adjust3)).setBackground(false);
    }

    public void onClickText() {
        ((HorizontalEditMenuView) $(R.id.btn_subtitle_template)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sticker)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_to_speech)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_unified_setting)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_batch_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_text)).setBackground(false);
    }

    public void onClickEffect(boolean addEffect) {
        ((HorizontalEditMenuView) $(R.id.btn_effects)).setBackground(addEffect);
    }

    private void onClickEffect() {
        ((HorizontalEditMenuView) $(R.id.btn_effects)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_effect_edit)).setBackground(false);

        ((HorizontalEditMenuView) $(R.id.btn_effect_role)).setBackground(false);
    }

    public void onClickWatermark() {
        ((HorizontalEditMenuView) $(R.id.btn_watermark)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_mosaic)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_add_watermark)).setBackground(false);
    }

    public void onClickAudio() {
        ((HorizontalEditMenuView) $(R.id.btn_audio_copy)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_speed)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_noise)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_change)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_equalizer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_delete)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_split)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_planted_point)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_dilute)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio)).setBackground(false);

        ((HorizontalEditMenuView) $(R.id.btn_sound_changer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_extract_music)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_kadian)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_music_many)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_voice_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sound_effects)).setBackground(false);
    }

    /**
     * 画中画三级菜单状态
     */
    public void onClickPIPThree() {
        // Without a current collage, picture duration is disabled and morph is shown unselected.
        if (mCollageInfo != null) {
            // Picture duration only applies to images, so it is disabled for every other media
            // type.
            if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_picture_duration)).setBackground(false);
            } else {
                $(R.id.btn_pip_picture_duration).setEnabled(false);
            }
            // Morph is highlighted only when the media is not shown by its rect.
            if (mCollageInfo.getMediaObject().isShowByRectF()) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_morph)).setBackground(false);
            } else {
                ((HorizontalEditMenuView) $(R.id.btn_pip_morph)).setBackground(true);
            }
        } else {
            $(R.id.btn_pip_picture_duration).setEnabled(false);
            ((HorizontalEditMenuView) $(R.id.btn_pip_morph)).setBackground(false);
        }
        ((HorizontalEditMenuView) $(R.id.btn_pip_replace)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_mixed)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_mask)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_equalizer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_level)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_beauty)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_alpha)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_noise)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_filter)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_adjust)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_blurry)).setBackground(false);
    }


    /**
     * The morph state comes from the listener, so mListener must be set before this runs.
     */
    public void onClickEdit() {
        ((HorizontalEditMenuView) $(R.id.btn_morph)).setBackground(!mListener.isMorph());
        ((HorizontalEditMenuView) $(R.id.btn_freeze)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_upside_down)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_copy)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_voice_change)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_beauty)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_noise)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_alpha)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_cutout)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_mask)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_background)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_adjust)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_equalizer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_filter)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_replace)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_separate)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_switch_pip)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_picture_duration)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_blurry)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_keying)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_delete)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_anim)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_blurry)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_speed)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_transition)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_split)).setBackground(false);
        // Enablement is refreshed after all backgrounds are reset, so it is applied last.
        editEnabled();
    }

    private int increaseDistance(int orginal, int distance, int minpos, int maxpos) {
        return Utils.increaseDistance(orginal, distance, minpos, maxpos);
    }


    public void fresh() {
        showMenu();
    }

    /**
     * True while a menu is saved for resetOriginal to return to.
     */
    public boolean isSpecialMark() {
        return mSpecialMark > 0;
    }

    public void setCurrentLevel(int level) {
        mCurrentLevel = level;
    }

    /**
     * Only the id is stored here. The current level is set through setCurrentLevel.
     */
    public void setCurrentMenu(int id, int level) {
        mCurrentMenu = id;
    }

    private OnEditMenuListener mListener;
    private VideoHandlerListener mHandleListener;
    private CollageInfo mCollageInfo;

    public void setListener(OnEditMenuListener listener) {
        mListener = listener;
    }

    public void soundChanger(boolean isDisplay) {
        // GONE also removes the noise button from the layout, rather than leaving an empty slot.
        $(R.id.btn_audio_noise).setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }
}
