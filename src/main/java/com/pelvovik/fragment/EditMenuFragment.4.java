package com.pelvovik.fragment;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

/**
 * Routes clicks from the edit menus to OnEditMenuListener; each onClickX(id) helper returns false
 * for ids outside its group so callers can try the next group. In pad layout, menu entries are
 * HorizontalEditMenuView and the chosen entry is highlighted.
 */
public class EditMenuFragment extends BaseFragment
        implements View.OnClickListener, PreviewPositionListener {

    private HorizontalEditMenuView mBtnPadSegmentPerson;
    private EditMenuView mBtnSegmentPerson;
    private VideoHandlerListener mHandleListener;
    private OnEditMenuListener mListener;
    private int mCurrentMenu = 0;
    private int mCurrentLevel = 1;
    private boolean isPad = false;

    /**
     * on click audio
     * @param id view id
     * @return check true handle, false does't handle
     */
    private boolean onClickAudio(final int id) {

        // On pad, the no-argument overload runs before any handler, so the highlight set below
        // lands on a reset menu. Ids this method does not handle still pay for that reset.
        if (isPad) onClickAudio();

        if (id == R.id.btn_sound_effects) {
            mListener.onSoundEffects();
            // The cast assumes every id in this group is a HorizontalEditMenuView in the pad
            // layout; a different view type there would throw ClassCastException.
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_voice_volume) {
            mListener.onVolume();

        } else if (id == R.id.btn_music_many) {
            mListener.onMusicMany();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_kadian) {
            mListener.onKadian();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_extract_music) {
            mListener.onExtractMusic();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_sound_changer) {
            mListener.onVoiceChanger();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio) {
            mListener.onAudio();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_volume) {
            // Same listener call as btn_voice_volume, but this entry also gets the pad highlight.
            mListener.onVolume();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_dilute) {
            mListener.onAudioDilute();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_audio_planted_point) {
            // Shares onKadian with btn_kadian; only the button id differs.
            mListener.onKadian();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_audio_equalizer) {
            // Unlike the other entries here, the highlight is set before the listener call.
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);
            mListener.onEqualizer();

        } else if (id == R.id.btn_audio_change) {
            mListener.onVoiceChanger();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_noise) {
            mListener.onNoise();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_speed) {
            mListener.onSpeedConventional();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_copy) {
            mListener.onCopy();

        } else {
            return false;
        }

        return true;
    }

    /**
     * On click Background 点击背景菜单
     * @param id btn id
     * @return true处理  false未处理
     */
    private boolean onClickBackground(final int id) {

        // Pad reset for the background group; it runs even when the id is not one of the three
        // below.
        if (isPad) onClickBackground();

        if (id == R.id.btn_canvas_color) {
            mListener.onCanvasColor();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_canvas_style) {
            mListener.onCanvasStyle();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_canvas_blurry) {
            mListener.onCanvasBlurry();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else {
            return false;
        }

        return true;
    }

    /**
     * On click Beauty 点击美化
     * @param id btn id
     * @return true处理  false未处理
     */
    private boolean onClickBeauty(final int id) {

        // onBeauty(false) opens the senses entry and onBeauty(true) the beauty entry. btn_beauty
        // in onClickEdit also passes true on pad.
        if (isPad) onClickBeauty();

        if (id == R.id.btn_new_senses) {
            mListener.onBeauty(false);
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_new_beauty) {
            mListener.onBeauty(true);
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else {
            return false;
        }

        return true;
    }

    /**
     * on click delete and copy
     * @param id btn id
     * @return check true handle, false does't handle
     */
    private boolean onClickDelAndCopy(final int id) {

        // Copy, split and delete act at once with no highlight; only edit stays selected.
        if (isPad) onClickDelAndCopy();

        if (id == R.id.btn_copy3) {
            mListener.onCopy();

        } else if (id == R.id.btn_split3) {
            mListener.onSplit();
        } else if (id == R.id.btn_delete3) {
            mListener.onDelete();
        } else if (id == R.id.btn_edit3) {
            mListener.onEdit();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else {
            return false;
        }

        return true;
    }


    /**
     * on click doodle
     * @param id btn id
     * @return check true handle, false does't handle
     */
    private boolean onClickDoodle(final int id) {
        // Same reset-then-highlight order as the other groups. It returns early, so no
        // fall-through tail is needed.
        if (isPad) onClickDoodle();

        if (id == R.id.btn_doodle) {
            mListener.onNewDoodle();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

            return true;
        }

        return false;
    }

    /**
     * on click edit
     * @param id btn id
     * @return check true handle, false does't handle
     */
    private boolean onClickEdit(final int id) {

        // The pad reset runs for every id, including ones that open a submenu or return false.
        if (isPad) onClickEdit();

        if (id == R.id.btn_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_transition) {
            mListener.onTransition();
        } else if (id == R.id.btn_speed) {
            // Codes 51, 62, 52, 67, 53, 66 and 68 select submenus. Each call moves one level
            // deeper by pre-incrementing mCurrentLevel before onClickMenu, so with the initial 1
            // the submenu is shown at level 2.
            mCurrentMenu = 51;
            onClickMenu(mCurrentMenu, ++mCurrentLevel);
        } else if (id == R.id.btn_volume) {
            mCurrentMenu = 62;
            onClickMenu(mCurrentMenu, ++mCurrentLevel);
            // setVolume runs after the submenu is shown, so it fills controls already on screen.
            setVolume();
        } else if (id == R.id.btn_anim) {
            mCurrentMenu = 52;
            onClickMenu(mCurrentMenu, ++mCurrentLevel);
        } else if (id == R.id.btn_morph) {
            mListener.onMorph();

            // The highlight follows the state after onMorph: lit when isMorph() is false, cleared
            // when it is true.
            if (isPad) {
                if (mListener.isMorph())
                    ((HorizontalEditMenuView) $(id)).setBackground(false);
                else
                    ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.btn_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_keying) {
            // Assumes the current scene has at least one media item; an empty list throws
            // IndexOutOfBoundsException here, and a null scene a NullPointerException.
            MediaObject object = mHandleListener.getCurrentScene().getAllMedia().get(0);
            // Video media go straight to onSegmentPerson and relabel the keying button for the
            // active layout. Other media open submenu 67 and segment the VideoOb held in the media
            // tag.
            if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                mListener.onSegmentPerson();
                if (isPad) {
                    mBtnPadSegmentPerson.setText(getString(R.string.edit_menu_keying));
                } else {
                    mBtnSegmentPerson.setText(getString(R.string.edit_menu_keying));
                }
            } else {
                mCurrentMenu = 67;
                onClickMenu(mCurrentMenu, ++mCurrentLevel);
                // The tag is cast to VideoOb, so a media object with a tag of another type would
                // throw ClassCastException.
                segment((VideoOb) object.getTag());
            }
        } else if (id == R.id.btn_picture_duration) {
            mListener.onPictureDuration();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_edit) {
            // Rotation availability is set from the first media item before submenu 53 opens, so
            // the submenu starts in the right enabled state; it has the same non-empty list
            // assumption as btn_keying.
            setRotateEnabled(mHandleListener.getCurrentScene().
                    getAllMedia().get(0));
            mCurrentMenu = 53;
            onClickMenu(mCurrentMenu, ++mCurrentLevel);
        } else if (id == R.id.btn_switch_pip) {
            mListener.onSwitchPIP();
        } else if (id == R.id.btn_blurry) {
            mListener.onBlurry();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);
        } else if (id == R.id.btn_replace) {
            mListener.onReplace();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_separate) {
            mListener.audioSeparate();
        } else if (id == R.id.btn_filter) {
            mListener.onFilter();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_adjust) {
            mListener.onAdjust();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);
        } else if (id == R.id.btn_equalizer) {
            mListener.onEqualizer();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);
        } else if (id == R.id.btn_background) {
            mCurrentMenu = 66;
            onClickMenu(mCurrentMenu, ++mCurrentLevel);
        } else if (id == R.id.btn_mask) {
            mListener.onMask();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_cutout) {
            mListener.onCutout();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);
        } else if (id == R.id.btn_alpha) {
            mListener.onAlpha();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_noise) {
            mListener.onNoise();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_beauty) {
            // Pad opens beauty directly and highlights it; other layouts open submenu 68 instead.
            // The inner isPad check is always true here.
            if (isPad) {
                mListener.onBeauty(true);
                if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);
            } else {
                mCurrentMenu = 68;
                onClickMenu(mCurrentMenu, ++mCurrentLevel);
            }
        } else if (id == R.id.btn_voice_change) {
            mListener.onVoiceChanger();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_text) {
            mListener.onText();

        } else if (id == R.id.btn_upside_down) {
            mListener.onUpsideDown();
        } else if (id == R.id.btn_freeze) {
            mListener.onFreeze();
        } else {
            return false;
        }

        return true;
    }

    /**
     * on click edit (rotate, mirror, crop)
     * @param id btn id
     * @return check true handle, false does't handle
     */
    private boolean onClickEditThree(final int id) {

        // This group does no pad reset or highlight; rotate, mirror and crop are one-shot actions.
        if (id == R.id.btn_edit_rotate) { // 旋转
            mListener.onRotate();

        } else if (id == R.id.btn_edit_mirror_h) { // 水平镜像
            mListener.onMirrorH();

        } else if (id == R.id.btn_edit_mirror_v) {// 垂直镜像
            mListener.onMirrorV();

        } else if (id == R.id.btn_edit_crop) {// 裁剪
            mListener.onCrop();

        } else {
            return false;
        }

        return true;
    }

    /**
     * on click effect
     * @param id btn id
     * @return check true handle, false does't handle
     */
    private boolean onClickEffect(final int id) {
        // Copy, split and delete in this group act without a highlight; new, edit and role stay
        // selected.
        if (isPad) onClickEffect();

        if (id == R.id.btn_effects) {
            mListener.onNewEffect();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_effect_edit) {
            mListener.onEdit();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_effect_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_effect_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_effect_role) {
            mListener.onRole();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_effect_delete) {
            mListener.onDelete();
        } else {
            return false;
        }

        return true;
    }

    /**
     * on click filter
     * @param id btn id
     * @return check true handle, false does't handle
     */
    private boolean onClickFilter(final int id) {

        // Same pattern as the beauty group: two entries, each highlighted on pad after the reset.
        if (isPad) onClickFilter();

        if (id == R.id.btn_new_filter) {
            mListener.onNewFilter();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_new_adjust) {
            mListener.onNewAdjust();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else {
            return false;
        }

        return true;
    }

    /**
     * On click PIP 点击画中画
     * @param id btn id
     * @return true处理  false未处理
     */
    private boolean onClickPIP(final int id) {

        if (id == R.id.btn_new_pip) {
            // Unlike the other groups, the pad call is made only after the id matches, and it
            // takes true; ids outside this group leave the pad menu untouched.
            if (isPad) onClickPIP(true);
            mListener.onNewPIP();
        } else {
            return false;
        }

        return true;
    }
}
