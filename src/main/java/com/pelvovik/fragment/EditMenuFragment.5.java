package com.pelvovik.fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.alvaza.models.MediaType;

/**
 * 编辑菜单
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {
    private OnEditMenuListener mListener;

    private HorizontalEditMenuView mBtnPadSegmentPerson;
    private EditMenuView mBtnSegmentPerson;

    private CollageInfo mCollageInfo;

    private LinearLayout mLlMenu3Anim;
    private LinearLayout mLlMenu3Audio;
    private LinearLayout mLlMenu3Beauty;
    private LinearLayout mLlMenu3DELAMDCOPY;
    private LinearLayout mLlMenu3Edit;
    private LinearLayout mLlMenu3Effect;
    private LinearLayout mLlMenu3Filter;
    private LinearLayout mLlMenu3PIP;
    private LinearLayout mLlMenu3Particle;
    private LinearLayout mLlMenu3Segment;
    private LinearLayout mLlMenu3Speed;
    private LinearLayout mLlMenu3Sticker;
    private LinearLayout mLlMenu3Text;
    private LinearLayout mLlMenu3TextTemplate;
    private LinearLayout mLlMenu3Volume;
    private LinearLayout mLlMenu3Watermark;

    /**
     * This holds the numeric id of the open third-level menu, for example 51 for speed, 62 for
     * volume or 67 for segment.
     */
    private int mCurrentMenu = 0;
    /**
     * Menu depth starts at 1, and each third-level open raises it through a pre-increment.
     */
    private int mCurrentLevel = 1;
    /**
     * This selects the pad layout, with HorizontalEditMenuView buttons and highlight backgrounds,
     * instead of the phone layout.
     */
    private boolean isPad = false;

    /**
     * This handles clicks in the picture-in-picture third-level menu. It returns true when the id
     * belongs here and false so the caller can try the next handler. mListener must be set, and
     * several branches also need mCollageInfo.
     */
    private boolean onClickPIPThree(int id) {
        // On pad, the helper is called first for every id, before the clicked button's own
        // background is set below.
        if (isPad) {
            onClickPIPThree();
        }
        if (id == R.id.btn_pip_keying) {
            if (mCollageInfo != null) {
                // Video clips call the listener directly and only relabel the keying button; the
                // label target depends on whether the pad or the phone layout is active.
                if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    mListener.onSegmentPerson();
                    if (isPad) {
                        mBtnPadSegmentPerson.setText(getString(R.string.edit_menu_keying));
                    } else {
                        mBtnSegmentPerson.setText(getString(R.string.edit_menu_keying));
                    }
                } else {
                    // Images take the segment path instead: the numeric menu id is stored first so
                    // that later level changes know which third-level panel is open, and the level
                    // is raised before the panel is shown.
                    mCurrentMenu = 67;
                    // The pre-increment matters: onClickMenu receives the new, deeper level, and
                    // mCurrentLevel keeps it so a back step can return one level up.
                    onClickMenu(67, ++mCurrentLevel);
                    // Segment state is read from the VideoOb stored as the media object's tag, so
                    // the panel is filled after it has been opened.
                    segment((VideoOb) mCollageInfo.getMediaObject().getTag());
                }
            }
        } else if (id == R.id.btn_pip_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_pip_speed) {
            mCurrentMenu = 51;
            onClickMenu(51, ++mCurrentLevel);
        } else if (id == R.id.btn_pip_volume) {
            mCurrentMenu = 62;
            onClickMenu(62, ++mCurrentLevel);
            // The volume panel is opened first and then filled with the current volume values.
            setVolume();
        } else if (id == R.id.btn_pip_picture_duration) {
            mListener.onPictureDuration();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_picture_duration)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_mixed) {
            mListener.onMixedMode();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_mixed)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_cutout) {
            mListener.onCutout();
        } else if (id == R.id.btn_pip_morph) {
            mListener.onMorph();
            if (isPad) {
                // The morph highlight follows the listener's state after the toggle: it is cleared
                // when morph is now active and set otherwise.
                if (mListener.isMorph()) {
                    ((HorizontalEditMenuView) $(R.id.btn_pip_morph)).setBackground(false);
                } else {
                    ((HorizontalEditMenuView) $(R.id.btn_pip_morph)).setBackground(true);
                }
            }
        } else if (id == R.id.btn_pip_blurry) {
            mListener.onBlurry();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_blurry)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_mask) {
            mListener.onMask();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_mask)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_equalizer) {
            mListener.onEqualizer();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_equalizer)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_pip_anim) {
            mCurrentMenu = 52;
            onClickMenu(52, ++mCurrentLevel);
        } else if (id == R.id.btn_pip_level) {
            mListener.onLevel();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_level)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_edit) {
            // Rotation availability is set from the current media before the edit panel opens, so
            // the panel appears with the right enabled state.
            setRotateEnabled(mCollageInfo.getMediaObject());
            mCurrentMenu = 53;
            onClickMenu(53, ++mCurrentLevel);
        } else if (id == R.id.btn_pip_switch) {
            mListener.onSwitchSpindle();
        } else if (id == R.id.btn_pip_replace) {
            mListener.onReplace();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_replace)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_audio_separate) {
            mListener.audioSeparate();
        } else if (id == R.id.btn_pip_filter) {
            mListener.onFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_filter)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_adjust) {
            mListener.onAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_adjust)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_alpha) {
            mListener.onAlpha();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_alpha)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_beauty) {
            // On pad, beauty opens directly through the listener; the phone layout opens a
            // third-level menu instead.
            if (isPad) {
                mListener.onBeauty(true);
                if (isPad) {
                    ((HorizontalEditMenuView) $(R.id.btn_pip_beauty)).setBackground(true);
                }
            } else {
                mCurrentMenu = 68;
                onClickMenu(68, ++mCurrentLevel);
            }
        } else if (id == R.id.btn_pip_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_pip_upside_down) {
            mListener.onUpsideDown();
        } else if (id == R.id.btn_pip_noise) {
            mListener.onNoise();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_noise)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_freeze) {
            mListener.onFreeze();
        } else {
            return false;
        }
        return true;
    }

    /**
     * This returns true only for the particle button and false for any other id, so the caller can
     * keep dispatching.
     */
    private boolean onClickParticle(int id) {
        if (id == R.id.btn_particle) {
            mListener.particle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_particle)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * This maps an aspect-ratio button to a width/height proportion and tells the listener about
     * it.
     */
    private boolean onClickProportion(int id) {
        final float proportion;
        // All ratio buttons are cleared first, so exactly one stays selected after a recognised
        // id; an unrecognised id still clears them and returns false.
        setSelectProportion();
        if (id == R.id.btn_original) {
            // Zero means the original ratio rather than a width/height value; every other branch
            // passes width divided by height, for example 9 / 16 = 0.5625 and 16 / 9 ≈ 1.778.
            proportion = 0F;
            $(R.id.btn_original).setSelected(true);
        } else if (id == R.id.btn_9_16) {
            proportion = 9.0F / 16;
            $(R.id.btn_9_16).setSelected(true);
        } else if (id == R.id.btn_3_4) {
            proportion = 3.0F / 4;
            $(R.id.btn_3_4).setSelected(true);
        } else if (id == R.id.btn_1_1) {
            proportion = 1F;
            $(R.id.btn_1_1).setSelected(true);
        } else if (id == R.id.btn_4_3) {
            proportion = 4.0F / 3;
            $(R.id.btn_4_3).setSelected(true);
        } else if (id == R.id.btn_16_9) {
            proportion = 16.0F / 9;
            $(R.id.btn_16_9).setSelected(true);
        } else if (id == R.id.btn_6_7) {
            proportion = 6.0F / 7;
            $(R.id.btn_6_7).setSelected(true);
        } else if (id == R.id.btn_4_5) {
            proportion = 4.0F / 5;
            $(R.id.btn_4_5).setSelected(true);
        } else {
            return false;
        }
        // The listener is reached only for recognised ids, because every other id returns before
        // this line.
        mListener.onProportion(proportion);
        return true;
    }

    /**
     * This handles the person-segment and reverse buttons of the segment panel and returns false
     * for any other id.
     */
    private boolean onClickSegment(int id) {
        if (id == R.id.btn_segment_person) {
            mListener.onSegmentPerson();
            // The segment buttons are refreshed right after the listener call so they reflect the
            // state it has just changed.
            refreshSegement();
        } else if (id == R.id.btn_segment_reverse) {
            // The reverse action takes a callback, so its result is handled asynchronously by the
            // lambda instead of here.
            mListener.onSegmentReverse(object -> _lambda$onClickSegment$0(object));
        } else {
            return false;
        }
        return true;
    }

    /**
     * This handles the speed panel; on pad it resets the panel and then highlights the chosen
     * mode.
     */
    private boolean onClickSpeed(int id) {
        if (isPad) {
            onClickSpeed();
        }
        if (id == R.id.btn_speed_conventional) {
            mListener.onSpeedConventional();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_speed_conventional)).setBackground(true);
            }
        } else if (id == R.id.btn_speed_curve) {
            mListener.onSpeedCurve();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_speed_curve)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * This handles sticker third-level actions; only edit and anim are highlighted on pad.
     */
    private boolean onClickStickerThree(int id) {
        if (isPad) {
            onClickStickerThree();
        }
        if (id == R.id.btn_sticker_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_sticker_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_sticker_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_sticker_edit) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sticker_edit)).setBackground(true);
            }
        } else if (id == R.id.btn_sticker_anim) {
            mListener.onAnim();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sticker_anim)).setBackground(true);
            }
        } else if (id == R.id.btn_sticker_mirror) {
            mListener.onMirrorH();
        } else {
            return false;
        }
        return true;
    }

    /**
     * This handles the second-level text menu; only buttons that open a panel get a pad highlight.
     */
    private boolean onClickText(int id) {
        if (isPad) {
            onClickText();
        }
        if (id == R.id.btn_new_text) {
            mListener.onNewText();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_new_text)).setBackground(true);
            }
        } else if (id == R.id.btn_identify_subtitles) {
            mListener.onIdentifySubtitles();
        } else if (id == R.id.btn_identify_lyrics) {
            mListener.onIdentifyLyrics();
        } else if (id == R.id.btn_sticker) {
            mListener.onNewSticker();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sticker)).setBackground(true);
            }
        } else if (id == R.id.btn_subtitle_template) {
            mListener.onSubtitleTemplate();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_subtitle_template)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * This handles text-template actions; replace goes through the same onEdit callback that
     * sticker editing uses.
     */
    private boolean onClickTextTemplateThree(int id) {
        if (isPad) {
            onClickTextTemplateThree();
        }
        if (id == R.id.btn_text_template_replace) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_template_replace)).setBackground(true);
            }
        } else if (id == R.id.btn_text_template_text_to_speech) {
            mListener.onTemplateTextToSpeech();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_template_text_to_speech)).setBackground(true);
            }
        } else if (id == R.id.btn_text_template_split)
            mListener.onSplit();
        else if (id == R.id.btn_text_template_binding) {
            mListener.onRole();
        } else if (id == R.id.btn_text_template_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_text_template_delete) {
            mListener.onDelete();
        } else {
            return false;
        }
        return true;
    }

    /**
     * This handles the third-level text actions and returns false when the id does not belong to
     * this panel.
     */
    private boolean onClickTextThree(int id) {
        if (isPad) {
            onClickText();
        }
        if (id == R.id.btn_text_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_text_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_text_batch_edit) {
            mListener.onBatchEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_batch_edit)).setBackground(true);
            }
        } else if (id == R.id.btn_text_unified_setting) {
            mListener.onUnifiedSetting();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_unified_setting)).setBackground(true);
            }
        } else if (id == R.id.btn_text_style) {
            mListener.onTextStyle();
        } else if (id == R.id.btn_text_to_speech) {
            mListener.onTextToSpeech();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_to_speech)).setBackground(true);
            }
        } else if (id == R.id.btn_text_color) {
            mListener.onTextColor();
        } else if (id == R.id.btn_text_flower) {
            mListener.onTextFlower();
        } else if (id == R.id.btn_text_binding) {
            mListener.onRole();
        } else if (id == R.id.btn_text_align) {
            mListener.onTextAlign();
        } else if (id == R.id.btn_text_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_text_anim) {
            mListener.onTextAnim(true);
        } else {
            return false;
        }
        return true;
    }

    /**
     * This handles the volume panel and returns false for ids outside it.
     */
    private boolean onClickVolume(int id) {
        if (isPad) {
            onClickVolume();
        }
        // Tapping the volume row on pad disables its label and icon and swaps in the pad
        // background before the listener opens the volume control.
        if (id == R.id.rl_volume) {
            if (isPad) {
                $(R.id.tv_volume).setEnabled(false);
                $(R.id.btn_volume_volume).setEnabled(false);
                $(R.id.rl_volume).setBackgroundResource(R.drawable.pad_menu_btn_bg);
            }
            mListener.onVolume();
        } else if (id == R.id.btn_volume_mute) {
            mListener.onMute();
            // The volume views are refreshed after mute so they show the new muted state.
            setVolume();
        } else if (id == R.id.btn_volume_voice) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_volume_voice)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * This handles the watermark panel; the add-watermark button calls onBlur on the listener.
     */
    private boolean onClickWatermark(int id) {
        if (isPad) {
            onClickWatermark();
        }
        if (id == R.id.btn_add_watermark) {
            mListener.onBlur();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_add_watermark)).setBackground(true);
            }
        } else if (id == R.id.btn_mosaic) {
            mListener.onMosaic();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_mosaic)).setBackground(true);
            }
        } else if (id == R.id.btn_watermark) {
            mListener.onDeleteWatermark();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_watermark)).setBackground(true);
            }
        } else if (id == R.id.btn_watermark_replace) {
            mListener.onWatermarkReplace();
        } else if (id == R.id.btn_water) {
            mListener.onWatermark();
        } else if (id == R.id.btn_watermark_position) {
            mListener.onWatermarkPosition();
        } else if (id == R.id.btn_watermark_delete) {
            mListener.onDelete();
        } else {
            return false;
        }
        return true;
    }

    /**
     * This handles the filter third-level panel. Unlike the other handlers it returns nothing, so
     * an unknown id is ignored silently.
     */
    private void onFilterThree(int id) {
        if (isPad) {
            onFilterThree();
        }
        if (id == R.id.btn_filter3) {
            mListener.onFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_filter3)).setBackground(true);
            }
        } else if (id == R.id.btn_adjust3) {
            mListener.onAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_adjust3)).setBackground(true);
            }
        } else if (id == R.id.btn_filter3_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_filter3_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_filter3_split) {
            mListener.onSplit();
        }
    }

    /**
     * This handles the particle delete button, highlighting it on pad before returning true.
     */
    private boolean onParticleThree(int id) {
        if (id == R.id.btn_particle_delete3) {
            mListener.onDelete();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_particle_delete3)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * On pad this plays a right-to-left slide on whichever third-level panel is visible, and
     * usually on the cancel row too. The speed panel is tested on its own, so it can animate
     * together with one of the panels in the chain. In the chain only the first visible panel
     * animates, and edit leaves the cancel row alone.
     */
    private void padHideMenu() {
        // One Animation instance is shared by every view animated in this call, so all of them run
        // in step.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_to_left);
        if (mLlMenu3Speed.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Speed.startAnimation(animation);
        }
        if (mLlMenu3Beauty.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Beauty.startAnimation(animation);
        } else if (mLlMenu3Anim.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Anim.startAnimation(animation);
        } else if (mLlMenu3Segment.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Segment.startAnimation(animation);
            // The segment buttons are refreshed as the segment panel slides out.
            refreshSegement();
        } else if (mLlMenu3Edit.getVisibility() == View.VISIBLE) {
            mLlMenu3Edit.startAnimation(animation);
        } else if (mLlMenu3Text.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Text.startAnimation(animation);
        } else if (mLlMenu3Sticker.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Sticker.startAnimation(animation);
        } else if (mLlMenu3Audio.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Audio.startAnimation(animation);
        } else if (mLlMenu3DELAMDCOPY.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3DELAMDCOPY.startAnimation(animation);
        } else if (mLlMenu3PIP.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3PIP.startAnimation(animation);
        } else if (mLlMenu3Filter.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Filter.startAnimation(animation);
        } else if (mLlMenu3Volume.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Volume.startAnimation(animation);
        } else if (mLlMenu3Watermark.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Watermark.startAnimation(animation);
        } else if (mLlMenu3Effect.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Effect.startAnimation(animation);
        } else if (mLlMenu3TextTemplate.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3TextTemplate.startAnimation(animation);
        } else if (mLlMenu3Particle.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Particle.startAnimation(animation);
        }
    }

}
