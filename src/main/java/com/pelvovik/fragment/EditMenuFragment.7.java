package com.pelvovik.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.mvp.model.SubtitleFragmentModel;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {

    private LinearLayout mLlMenuAudio;
    private LinearLayout mLlMenuEdit;
    private LinearLayout mLlMenuFilter;
    private LinearLayout mLlMenuBackground;
    private LinearLayout mLlMenuEffect;
    private LinearLayout mLlMenuParticle;
    private LinearLayout mLlMenuText;
    private LinearLayout mLlMenuPIP;
    private LinearLayout mLlMenuProportion;
    private EditMenuView mBtnSegmentPerson;//人像抠图
    private EditMenuView mBtnSegmentReverse;//背景抠图
    private HorizontalEditMenuView mBtnPadSegmentPerson;//人像抠图
    private HorizontalEditMenuView mBtnPadSegmentReverse;//背景抠图

    private LinearLayout mLlMenuWatermark;
    private LinearLayout mLlMenuDoodle;

    private LinearLayout mLlMenu3Audio;//三级音频菜单
    private LinearLayout mLlMenu3Edit;//三级编辑菜单
    private LinearLayout mLlMenu3TextTemplate;//三级文字模板菜单
    private LinearLayout mLlMenu3Text;//三级文字菜单
    private LinearLayout mLlMenu3Speed;//三级变速
    private LinearLayout mLlMenu3Particle;//三级粒子
    private LinearLayout mLlMenu3Sticker;//三级贴纸
    private LinearLayout mLlMenu3PIP;//三级画中画菜单
    private LinearLayout mLlMenu3Filter;//三级滤镜菜单
    private LinearLayout mLlMenu3Effect;//三级特效菜单
    private LinearLayout mLlMenu3Volume;//三级声音
    private LinearLayout mLlMenu3Anim;//三级动画
    private LinearLayout mLlMenu3Beauty;//三级美颜
    private LinearLayout mLlMenu3DELAMDCOPY;//三级删除/复制
    private LinearLayout mLlMenu3Segment;//三级抠图菜单
    private LinearLayout mLlMenu3Watermark;

    private VideoHandlerListener mHandleListener;


    private int mRbHeight = 0;

    private int mRbTopPadding = 0;
    private int mTalHeight = 0;

    private int mHeightPixels;

    private OnEditMenuListener mListener;
    private HorizontalEditMenuView mPadBtnCancel2;
    private HorizontalEditMenuView mPadBtnCancel3;
    private HorizontalEditMenuView mPadBtnCancel4;

    private int mCurrentMenu = 0;//当前二级菜单

    private boolean isDeluxe = true;

    private boolean isPad = false;

    private CollageInfo mCollageInfo;


    private void padMenuWatermark() {
        // This vertically centres three rows under the tab area. For example, 1920 screen pixels
        // minus a 200 tab height minus 3 rows of 400 leaves 520, giving a top margin of 260. If
        // the rows and tab are taller than the screen, the margin is negative.
        int padding = (mHeightPixels - mTalHeight - mRbHeight * 3) / 2;


        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) $(R.id.btn_add_watermark)
                .getLayoutParams();
        lp.setMargins(0, padding, 0, 0);
        $(R.id.btn_add_watermark).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_mosaic)
                .getLayoutParams();
        // After the first button, each following one is spaced only by the fixed row padding, so
        // the top margin of the first button alone decides the centring.
        lp.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_mosaic).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_watermark)
                .getLayoutParams();
        lp.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_watermark).setLayoutParams(lp);
    }


    private void padShowMenu() {

        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_left_from_right);
        // Only the menu container slides in from the right; its content is left unchanged.
        mRoot.findViewById(R.id.rl_menu).startAnimation(animation);
    }


    /**
     * 刷新抠图
     */
    private void refreshSegement() {
        int editMode = mHandleListener.getParamHandler().getEditMode();
        if (editMode == 1) {
            // Mode 1 reads the tag of the first media in the current scene. It assumes the scene
            // has at least one media item whose tag is a VideoOb or null; an empty scene would
            // throw here.
            segment((VideoOb) mHandleListener.getCurrentScene().getAllMedia().get(0).getTag());
        } else if (editMode == 5) {
            // Mode 5 takes the clip from the current collage instead. With no collage selected,
            // the buttons keep whatever labels they had before.
            CollageInfo collageInfo = mListener.getCurrentCollage();
            if (collageInfo != null) {
                segment((VideoOb) collageInfo.getMediaObject().getTag());
            }
        }
    }

    /**
     * 设置抠图
     */
    private void segment(VideoOb videoOb) {
        String person = getString(R.string.edit_menu_segment_person);
        String reverse = getString(R.string.edit_menu_segment_reverse);
        if (videoOb != null) {//抠图
            // A value of 1 means the person was cut out last time, and 2 means the background was.
            // Only the matching button switches to its undo label; any other value keeps both
            // default labels.
            if (videoOb.getSegment() == 1) {//上次是抠人像
                person = getString(R.string.edit_menu_segment_person_un);
            } else if (videoOb.getSegment() == 2) {//上次是抠背景
                reverse = getString(R.string.edit_menu_segment_reverse_un);
            }
        }
        // Pad and phone layouts use different button view types, so only the set that matches the
        // layout is written.
        if (isPad) {
            mBtnPadSegmentPerson.setText(person);
            mBtnPadSegmentReverse.setText(reverse);
        } else {
            mBtnSegmentPerson.setText(person);
            mBtnSegmentReverse.setText(reverse);
        }
    }

    private void setSelectProportion() {
        // This clears the selection on every ratio button so that a caller can then select just
        // one.
        $(R.id.btn_original).setSelected(false);
        $(R.id.btn_9_16).setSelected(false);
        $(R.id.btn_3_4).setSelected(false);
        $(R.id.btn_1_1).setSelected(false);
        $(R.id.btn_4_3).setSelected(false);
        $(R.id.btn_16_9).setSelected(false);
        $(R.id.btn_6_7).setSelected(false);
        $(R.id.btn_4_5).setSelected(false);
    }

    private void showMenu() {
        mLlMenuEdit.setVisibility(View.GONE);
        mLlMenuAudio.setVisibility(View.GONE);
        mLlMenuText.setVisibility(View.GONE);
        mLlMenuPIP.setVisibility(View.GONE);
        mLlMenuEffect.setVisibility(View.GONE);
        mLlMenuFilter.setVisibility(View.GONE);
        mLlMenu3Beauty.setVisibility(View.GONE);
        mLlMenuBackground.setVisibility(View.GONE);
        mLlMenuProportion.setVisibility(View.GONE);
        mLlMenuWatermark.setVisibility(View.GONE);
        mLlMenuDoodle.setVisibility(View.GONE);
        mLlMenuParticle.setVisibility(View.GONE);
        mLlMenu3Speed.setVisibility(View.GONE);
        mLlMenu3Anim.setVisibility(View.GONE);
        mLlMenu3Segment.setVisibility(View.GONE);
        mLlMenu3Edit.setVisibility(View.GONE);
        mLlMenu3Text.setVisibility(View.GONE);
        mLlMenu3Sticker.setVisibility(View.GONE);
        mLlMenu3Audio.setVisibility(View.GONE);
        mLlMenu3DELAMDCOPY.setVisibility(View.GONE);
        mLlMenu3PIP.setVisibility(View.GONE);
        mLlMenu3Filter.setVisibility(View.GONE);
        mLlMenu3Volume.setVisibility(View.GONE);

        mLlMenu3Watermark.setVisibility(View.GONE);
        mLlMenu3Effect.setVisibility(View.GONE);
        mLlMenu3TextTemplate.setVisibility(View.GONE);
        mLlMenu3Particle.setVisibility(View.GONE);

        // Every menu panel is hidden first, so exactly one panel (or none, for an unknown code) is
        // visible afterwards. Codes 58 and 59 share one panel, and 66 reuses the canvas panel
        // shown for 7.
        if (mCurrentMenu == 1) {//编辑
            editEnabled();
            mLlMenuEdit.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == 2) {//音频
            mLlMenuAudio.setVisibility(View.VISIBLE);
        } else {
            // The handler is fetched only in the branch for menus other than 1 and 2, because the
            // text and delete/copy branches are the ones that need it.
            EditDataHandler handler = mHandleListener.getParamHandler();
            if (mCurrentMenu == 3) {//文字菜单
                // Both recognition buttons stay disabled when voice is off or AI recognition is
                // hidden. Only otherwise do the handler flags decide each button separately.
                if (!SubtitleFragmentModel.isVoiceEnable() || handler.isHideAIIdentify()) {
                    $(R.id.btn_identify_subtitles).setEnabled(false);
                    $(R.id.btn_identify_lyrics).setEnabled(false);
                } else {
                    $(R.id.btn_identify_subtitles).setEnabled(handler.isShowAISubtitle());
                    $(R.id.btn_identify_lyrics).setEnabled(handler.isShowAILyrics());
                }

                mLlMenuText.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 4) {//画中画
                mLlMenuPIP.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 5) {//特效
                mLlMenuEffect.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 6) {//滤镜
                mLlMenuFilter.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 68) {//美颜
                mLlMenu3Beauty.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 7) {//画布设置
                mLlMenuBackground.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 8) {//比例切换
                mLlMenuProportion.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 9) {//水印
                mLlMenuWatermark.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 10) {//涂鸦
                mLlMenuDoodle.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 12) {//粒子
                mLlMenuParticle.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 51) {//变速
                mLlMenu3Speed.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 52) {//动画
                mLlMenu3Anim.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 67) {//抠图
                mLlMenu3Segment.setVisibility(View.VISIBLE);
                // The labels are refreshed after the panel is made visible, so each button shows
                // the action to undo if the clip was already cut out that way.
                refreshSegement();
            } else if (mCurrentMenu == 53) {// 分离 基础编辑
                mLlMenu3Edit.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 54) {//文字
                mLlMenu3Text.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 65) {//文字模版
                mLlMenu3TextTemplate.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 69) {//粒子
                mLlMenu3Particle.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 55) {//贴纸
                mLlMenu3Sticker.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 56) {//音频
                mLlMenu3Audio.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 57) {// 特效菜单
                mLlMenu3Effect.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 58 || mCurrentMenu == 59) {//删除/复制
                mLlMenu3DELAMDCOPY.setVisibility(View.VISIBLE);
                if (isPad) {

                    // Edit mode 12 hides the third-level edit button and passes false as the first
                    // flag. On pad the second flag still follows the menu, where 58 gives true and
                    // 59 gives false.
                    if (handler.getEditMode() == 12) {
                        padMenu3DelAndCopy(false, mCurrentMenu == 58);
                        $(R.id.btn_edit3).setVisibility(View.GONE);
                    } else {
                        padMenu3DelAndCopy(true, mCurrentMenu == 58);
                        $(R.id.btn_edit3).setVisibility(View.VISIBLE);
                    }
                } else {
                    // On phone, edit mode 12 always passes true as the second flag whatever the
                    // menu is. Only the other modes separate 58 from 59.
                    if (handler.getEditMode() == 12) {
                        menu3DelAndCopy(false, true);
                        $(R.id.btn_edit3).setVisibility(View.GONE);
                    } else {
                        menu3DelAndCopy(true, mCurrentMenu == 58);
                        $(R.id.btn_edit3).setVisibility(View.VISIBLE);
                    }
                }
            } else if (mCurrentMenu == 60) {//画中画
                mLlMenu3PIP.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 61) {//滤镜
                mLlMenu3Filter.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 62) {//音量
                mLlMenu3Volume.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 64) {//水印
                mLlMenu3Watermark.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 66) {//背景
                mLlMenuBackground.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getCurrentMenu() {
        int currentMenu = 0;
        // This reads the level from which pad cancel button is visible, not from mCurrentMenu.
        // Level 2 is checked first, then 3, then 4; if none is visible the result is 0.
        if (mPadBtnCancel2.getVisibility() == View.VISIBLE) {
            currentMenu = 2;
        } else if (mPadBtnCancel3.getVisibility() == View.VISIBLE) {
            currentMenu = 3;
        } else if (mPadBtnCancel4.getVisibility() == View.VISIBLE) {
            currentMenu = 4;
        }
        return currentMenu;
    }


    //*****************************************public*****************************************//

    /**
     * 编辑是否禁用
     *
     * @param clicked 是否禁用
     */
    public void editEnding(boolean clicked) {
        $(R.id.btn_split).setEnabled(!clicked);
        $(R.id.btn_transition).setEnabled(!clicked);
        $(R.id.btn_speed).setEnabled(!clicked);
        $(R.id.btn_keying).setEnabled(!clicked);
        $(R.id.btn_volume).setEnabled(!clicked);
        $(R.id.btn_anim).setEnabled(!clicked);
        $(R.id.btn_morph).setEnabled(!clicked);
        $(R.id.btn_edit).setEnabled(!clicked);
        $(R.id.btn_switch_pip).setEnabled(!clicked);
        $(R.id.btn_replace).setEnabled(!clicked);
        $(R.id.btn_audio_separate).setEnabled(!clicked);
        $(R.id.btn_filter).setEnabled(!clicked);
        $(R.id.btn_adjust).setEnabled(!clicked);
        $(R.id.btn_background).setEnabled(!clicked);
        $(R.id.btn_mask).setEnabled(!clicked);
        $(R.id.btn_cutout).setEnabled(!clicked);
        $(R.id.btn_alpha).setEnabled(!clicked);
        $(R.id.btn_noise).setEnabled(!clicked);
        $(R.id.btn_beauty).setEnabled(!clicked);
        $(R.id.btn_voice_change).setEnabled(!clicked);
        $(R.id.btn_copy).setEnabled(!clicked);
        $(R.id.btn_upside_down).setEnabled(!clicked);
        $(R.id.btn_freeze).setEnabled(!clicked);
        $(R.id.btn_text).setEnabled(!clicked);
        $(R.id.btn_picture_duration).setEnabled(!clicked);
        $(R.id.btn_blurry).setEnabled(!clicked);
        $(R.id.btn_equalizer).setEnabled(!clicked);

        if (isPad && !clicked) {
            onClickEdit();
        }
    }

    public void editFilterThree(boolean isPip) {
        // A picture-in-picture clip shows the filter button, while any other clip shows the adjust
        // button, so exactly one of the two is visible.
        $(R.id.btn_filter3).setVisibility(isPip ? View.VISIBLE : View.GONE);
        $(R.id.btn_adjust3).setVisibility(isPip ? View.GONE : View.VISIBLE);
    }

    /**
     * 画中画编辑可见
     */
    public void editPIPEnabled(CollageInfo collageInfo) {
        // With a null collage nothing changes, and mCollageInfo keeps the previous collage.
        if (collageInfo == null) {
            return;
        }
        mCollageInfo = collageInfo;
        MediaObject mediaObject = collageInfo.getMediaObject();
        // Images have no timeline or audio, so speed, volume, freeze, reverse, noise, equalizer
        // and separation are disabled, and only picture duration is enabled. Video does the
        // opposite, and audio separation also needs an audio track.
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            $(R.id.btn_pip_speed).setEnabled(false);
            $(R.id.btn_pip_volume).setEnabled(false);
            $(R.id.btn_pip_freeze).setEnabled(false);
            $(R.id.btn_pip_upside_down).setEnabled(false);
            $(R.id.btn_pip_noise).setEnabled(false);
            $(R.id.btn_pip_picture_duration).setEnabled(true);
            $(R.id.btn_pip_equalizer).setEnabled(false);
            $(R.id.btn_pip_audio_separate).setEnabled(false);

        } else {
            $(R.id.btn_pip_speed).setEnabled(true);
            $(R.id.btn_pip_volume).setEnabled(true);
            $(R.id.btn_pip_freeze).setEnabled(true);
            $(R.id.btn_pip_upside_down).setEnabled(true);
            $(R.id.btn_pip_noise).setEnabled(true);
            $(R.id.btn_pip_picture_duration).setEnabled(false);
            $(R.id.btn_pip_equalizer).setEnabled(true);
            $(R.id.btn_pip_audio_separate).setEnabled(mediaObject.isHasAudio());
        }

        // The morph button is selected when the media is not placed by a RectF.
        $(R.id.btn_pip_morph).setSelected(!mediaObject.isShowByRectF());
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        if (videoOb != null) {
            // When isExtPic is 1, replacing, filtering, adjusting and beauty are all blocked for
            // the clip.
            $(R.id.btn_pip_replace).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_pip_filter).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_pip_adjust).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_pip_beauty).setEnabled(videoOb.isExtPic != 1);
            String audio = getString(R.string.edit_menu_audio_separate);
            // Once the audio is separated, the button offers to restore it, and volume is disabled
            // even for video, overriding the earlier enable.
            if (videoOb.isAudioSeparate()) {
                audio = getString(R.string.edit_menu_audio_restore);
                $(R.id.btn_pip_volume).setEnabled(false);
            }

            // The same id inflates a different view type on pad and on phone, so the cast has to
            // follow isPad.
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_audio_separate)).setText(audio);
            } else {
                ((EditMenuView) $(R.id.btn_pip_audio_separate)).setText(audio);
            }

        }
    }


    /**
     * 三级菜单：隐藏编辑按钮，删除/复制按钮按音乐状态显示
     */
    public void hideOsdEditBtn() {
        // This uses the same flags as the phone layout in edit mode 12.
        menu3DelAndCopy(false, true);
        $(R.id.btn_edit3).setVisibility(View.GONE);
    }

    public void menu3Audio(boolean isAudioPlant) {
        // The planted-point button is shown or hidden before the margins are computed, because its
        // visibility changes the button count used for spacing.
        if (isAudioPlant) {
            $(R.id.btn_audio_planted_point).setVisibility(View.VISIBLE);
        } else {
            $(R.id.btn_audio_planted_point).setVisibility(View.GONE);
        }
        // The count passed in is 3 for the non-deluxe layout. Otherwise it is 10 when the
        // planted-point button is shown and 9 when it is hidden, so the spacing accounts for one
        // more or one fewer visible button.
        int[] padding = getPadding(!isDeluxe ? 3 : isAudioPlant ? 10 : 9);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_volume)
                .getLayoutParams();
        // The volume button uses padding[1] as its left margin. Every later button uses
        // padding[0], so the first item can sit at a different offset from the gaps between the
        // rest.
        lp.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_audio_volume).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_dilute)
                .getLayoutParams();
        lp.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio_dilute).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_split)
                .getLayoutParams();
        lp.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio_split).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_planted_point)
                .getLayoutParams();
        lp.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio_planted_point).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_delete)
                .getLayoutParams();
        lp.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio_delete).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_equalizer)
                .getLayoutParams();
        lp.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio_equalizer).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_noise)
                .getLayoutParams();
        lp.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio_noise).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_change)
                .getLayoutParams();
        lp.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio_change).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_speed)
                .getLayoutParams();
        lp.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio_speed).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_copy)
                .getLayoutParams();
        lp.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio_copy).setLayoutParams(lp);
    }


}
