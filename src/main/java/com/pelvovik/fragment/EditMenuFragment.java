package com.pelvovik.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {

    //一级菜单

    public final static int MENU_EDIT = 1;

    public final static int MENU_AUDIO = 2;

    public final static int MENU_TEXT = 3;

    public final static int MENU_PIP = 4;

    public final static int MENU_EFFECT = 5;

    public final static int MENU_FILTER = 6;

    public final static int MENU_BACKGROUND = 7;

    public final static int MENU_PROPORTION = 8;

    public final static int MENU_WATERMARK = 9;

    public final static int MENU_DOODLE = 10;

    public final static int MENU_STICKER = 11;

    public final static int MENU_PARTICLE = 12;

    //调速
    public final static int MENU_SPEED_3 = 51;

    //动画
    public final static int MENU_ANIM_3 = 52;

    //编辑
    public final static int MENU_EDIT_3 = 53;

    //文本
    public final static int MENU_TEXT_3 = 54;

    //贴纸
    public final static int MENU_STICKER_3 = 55;

    //音频
    public final static int MENU_AUDIO_3 = 56;

    //叠加特效
    public final static int MENU_EFFECT_3 = 57;

    //抠像
    public final static int MENU_MASK_3 = 58;

    //涂鸦笔刷
    public final static int MENU_DOODLE_3 = 59;

    //画中画设置
    public final static int MENU_PIP_3 = 60;

    public final static int MENU_FILTER_3 = 61;

    //声音
    public final static int MENU_VOLUME_3 = 62;

    //水印素材
    public final static int MENU_WATERMARK_3 = 64;

    //字幕素材
    public final static int MENU_TEXT_TEMPLATE_3 = 65;

    public final static int MENU_BACKGROUND_3 = 66;

    //分割
    public final static int MENU_SEGMENT_3 = 67;

    //美容
    public final static int MENU_BEAUTY_3 = 68;

    //粒子
    public final static int MENU_PARTICLE_3 = 69;

    private LinearLayout mLlMenuEdit, mLlMenuAudio, mLlMenuText, mLlMenuPIP, mLlMenuEffect, mLlMenuFilter,
            mLlMenu3Beauty, mLlMenuBackground, mLlMenuProportion, mLlMenuWatermark, mLlMenuDoodle, mLlMenuParticle, mLlMenu3Speed,
            mLlMenu3Anim, mLlMenu3Segment, mLlMenu3Edit, mLlMenu3Text, mLlMenu3Sticker, mLlMenu3Audio, mLlMenu3PIP,
            mLlMenu3Volume, mLlMenu3DELAMDCOPY, mLlMenu3Filter, mLlMenu3Watermark, mLlMenu3Effect, mLlMenu3TextTemplate,
            mLlMenu3Particle;

    private ImageView mBtnCancel2, mBtnCancel3, mBtnCancel4;

    private HorizontalEditMenuView mPadBtnCancel2, mPadBtnCancel3, mPadBtnCancel4;

    private OnEditMenuListener mListener;

    private VideoHandlerListener mHandleListener;

    private CollageInfo mCollageInfo;

    /**
     * The minimum gap in px between menu items when a row holds more than three.
     */
    private int mPadding = 20;

    private int mRbWidth = 0;

    private int mRbHeight = 0;

    private int mRbTopPadding = 0;

    private int mWidthPixels;

    private int mHeightPixels;

    private int mTalHeight = 0;

    private ExtTextView mTvVolume;
    private EditMenuView mBtnVolumeMute;
    private EditMenuView mBtnSegmentPerson, mBtnSegmentReverse;
    private EditMenuView mTvTextTemplateBind;
    private EditMenuView mTvTextBind;

    private HorizontalEditMenuView mBtnPadSegmentPerson, mBtnPadSegmentReverse;
    private HorizontalEditMenuView mHBtnVolumeMute;
    private HorizontalEditMenuView mHTvTextBind, mHTvTextTemplateBind;

    /**
     * Starts at 0.
     */
    private int mSpecialMark = 0;

    /**
     * @see #MENU_EDIT
     * @see #MENU_AUDIO
     * @see #MENU_TEXT
     * @see #MENU_PIP
     * @see #MENU_EFFECT
     * @see #MENU_FILTER
     * @see #MENU_BACKGROUND
     * @see #MENU_PROPORTION
     * @see #MENU_WATERMARK
     * @see #MENU_DOODLE
     * @see #MENU_PARTICLE
     */
    private int mCurrentMenu = 0;

    /**
     * Current menu depth, starting at the top level, 1.
     */
    private int mCurrentLevel = 1;

    private boolean isDeluxe = true;

    private boolean isPad = false;

    private int mClickId = 0;

    /**
     * Lays out every phone menu row once. Each row passes its visible button count to getPadding.
     */
    private void initMenu() {
        menuEdit();
        menuAudio();
        menuText();
        menuPIP();
        menuWatermark();
        menuEffect();
        menuDoodle();
        menuParticle();
        menuFilter();
        menuBeauty();
        menuBackground();
        menuProportion();

        menu3Speed();
        menu3Anim();
        menu3segment();
        menu3Edit();
        menu3Text(true);
        menu3Sticker();
        menu3Audio(false);
        // Split only appears in this row when the current menu is the matting one, so its layout
        // depends on mCurrentMenu at init time.
        menu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3);
        menu3PIP();
        menu3Filter();
        menu3Particle();

        menu3Volume();
        menu3Watermark();
        menu3Effect();
        menu3TextTemplate();
    }

    /**
     * This is the tablet counterpart of initMenu and is used instead of it.
     */
    private void initPadMenu() {
        padMenuAudio();
        padMenuText();
        padMenuPIP();
        padMenuDoodle();
        padMenuParticle();
        padMenuWatermark();
        padMenuEffect();
        padMenuFilter();
        padMenuBeauty();
        padMenuBackground();

        padMenu3Anim();
        padMenu3Segment();
        padMenu3Edit();
        padMenu3Speed();
        padMenu3Volume();
        padMenu3Watermark();
        padMenu3Effect();
        padMenu3Filter();
        // Uses the same split rule as the phone layout.
        padMenu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3);
        padMenu3Text(true);
        padMenu3TextTemplate();
        padMenu3Sticker();
        padMenu3Audio(false);
    }

    /**
     * Lays out the three animation buttons: in gets the leading margin and out and group get the
     * gap.
     */
    private void menu3Anim() {
        int[] padding = getPadding(3);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) $(R.id.btn_anim_in).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_anim_in).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_anim_out).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_anim_out).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_anim_group).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_anim_group).setLayoutParams(params);
    }

    private void menu3DelAndCopy(boolean showEdit, boolean showSplit) {
        // The slot count must match the buttons actually visible: edit, copy, split and delete,
        // less edit when showEdit is false and less split when showSplit is false.
        int count = showEdit ? 4 : 3;
        int[] padding = getPadding(showSplit ? count : count - 1);
        LinearLayout.LayoutParams params;
        // Whichever button is first visible gets padding[1], the leading margin. Copy takes the
        // leading margin when edit is hidden.
        if (showEdit) {
            params = (LinearLayout.LayoutParams) $(R.id.btn_edit3).getLayoutParams();
            params.setMargins(padding[1], 0, 0, 0);
            $(R.id.btn_edit3).setLayoutParams(params);

            params = (LinearLayout.LayoutParams) $(R.id.btn_copy3).getLayoutParams();
            params.setMargins(padding[0], 0, 0, 0);
        } else {
            $(R.id.btn_edit3).setVisibility(View.GONE);
            params = (LinearLayout.LayoutParams) $(R.id.btn_copy3).getLayoutParams();
            params.setMargins(padding[1], 0, 0, 0);
        }
        $(R.id.btn_copy3).setLayoutParams(params);

        // Split is set back to VISIBLE explicitly because an earlier call may have hidden it.
        if (showSplit) {
            $(R.id.btn_split3).setVisibility(View.VISIBLE);
            params = (LinearLayout.LayoutParams) $(R.id.btn_split3).getLayoutParams();
            params.setMargins(padding[0], 0, 0, 0);
            $(R.id.btn_split3).setLayoutParams(params);
        } else {
            $(R.id.btn_split3).setVisibility(View.GONE);
        }

        params = (LinearLayout.LayoutParams) $(R.id.btn_delete3).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_delete3).setLayoutParams(params);
    }

    /**
     * Lays out four edit buttons: rotate is placed first and the mirrors and crop are spaced by
     * the gap.
     */
    private void menu3Edit() {
        int[] padding = getPadding(4);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) $(R.id.btn_edit_rotate).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_edit_rotate).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_edit_mirror_v).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_edit_mirror_v).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_edit_mirror_h).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_edit_mirror_h).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_edit_crop).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_edit_crop).setLayoutParams(params);
    }

    /**
     * Lays out five effect buttons. Five items take the path in getPadding for more than three
     * items, where the gap is clamped by mPadding.
     */
    private void menu3Effect() {
        int[] padding = getPadding(5);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) $(R.id.btn_effect_role).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_effect_role).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_effect_edit).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_effect_edit).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_effect_copy).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_effect_copy).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_effect_split).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_effect_split).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_effect_delete).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_effect_delete).setLayoutParams(params);
    }

    private void initView() {
        // The same ids resolve to different view classes in the tablet and phone layouts. Casting
        // to the wrong class throws ClassCastException, so every cast must follow isPad.
        if (isPad) {
            mPadBtnCancel2 = (HorizontalEditMenuView) $(R.id.rb_cancel_2);
            mPadBtnCancel2.setTextSize(12f);
            mPadBtnCancel3 = (HorizontalEditMenuView) $(R.id.rb_cancel_3);
            mPadBtnCancel3.setTextSize(12f);
            mPadBtnCancel4 = (HorizontalEditMenuView) $(R.id.rb_cancel_4);
            mPadBtnCancel4.setTextSize(12f);
            mPadBtnCancel2.setOnClickListener(this);
            mPadBtnCancel3.setOnClickListener(this);
            mPadBtnCancel4.setOnClickListener(this);
        } else {
            mBtnCancel2 = (ImageView) $(R.id.rb_cancel_2);
            mBtnCancel3 = (ImageView) $(R.id.rb_cancel_3);
            mBtnCancel4 = (ImageView) $(R.id.rb_cancel_4);
            mBtnCancel2.setOnClickListener(this);
            mBtnCancel3.setOnClickListener(this);
            mBtnCancel4.setOnClickListener(this);
        }

        mLlMenuEdit = (LinearLayout) $(R.id.ll_menu_edit);
        mLlMenuAudio = (LinearLayout) $(R.id.ll_menu_audio);
        mLlMenuText = (LinearLayout) $(R.id.ll_menu_text);
        mLlMenuPIP = (LinearLayout) $(R.id.ll_menu_pip);
        mLlMenuEffect = (LinearLayout) $(R.id.ll_menu_effect);
        mLlMenuFilter = (LinearLayout) $(R.id.ll_menu_filter);
        mLlMenu3Beauty = (LinearLayout) $(R.id.ll_menu_beauty);
        mLlMenuBackground = (LinearLayout) $(R.id.ll_menu_background);
        mLlMenuProportion = (LinearLayout) $(R.id.ll_menu_proportion);
        mLlMenuWatermark = (LinearLayout) $(R.id.ll_menu_watermark);
        mLlMenuDoodle = (LinearLayout) $(R.id.ll_menu_doodle);
        mLlMenuParticle = (LinearLayout) $(R.id.ll_menu_particle);
        mLlMenu3Speed = (LinearLayout) $(R.id.ll_menu3_speed);
        mLlMenu3Anim = (LinearLayout) $(R.id.ll_menu3_anim);
        mLlMenu3Segment = (LinearLayout) $(R.id.ll_menu3_segment);
        mLlMenu3Edit = (LinearLayout) $(R.id.ll_menu3_edit);
        mLlMenu3Text = (LinearLayout) $(R.id.ll_menu3_text);
        mLlMenu3Sticker = (LinearLayout) $(R.id.ll_menu3_sticker);
        mLlMenu3Audio = (LinearLayout) $(R.id.ll_menu3_audio);
        mLlMenu3DELAMDCOPY = (LinearLayout) $(R.id.ll_menu3_del_copy);
        mLlMenu3PIP = (LinearLayout) $(R.id.ll_menu3_pip);
        mLlMenu3Filter = (LinearLayout) $(R.id.ll_menu3_filter);
        mLlMenu3Volume = (LinearLayout) $(R.id.ll_menu3_volume);
        mLlMenu3Watermark = (LinearLayout) $(R.id.ll_menu3_watermark);
        mLlMenu3Effect = (LinearLayout) $(R.id.ll_menu3_effect);
        mLlMenu3TextTemplate = (LinearLayout) $(R.id.ll_menu3_text_template);
        mLlMenu3Particle = (LinearLayout) $(R.id.ll_menu3_particle);

        // These views are cast to HorizontalEditMenuView on tablets and to EditMenuView on phones,
        // following the same rule as above.
        if (isPad) {
            mHBtnVolumeMute = (HorizontalEditMenuView) $(R.id.btn_volume_mute);
            mHTvTextBind = (HorizontalEditMenuView) $(R.id.btn_text_binding);
            mHTvTextTemplateBind = (HorizontalEditMenuView) $(R.id.btn_text_template_binding);
            mBtnPadSegmentPerson = (HorizontalEditMenuView) $(R.id.btn_segment_person);
            mBtnPadSegmentReverse = (HorizontalEditMenuView) $(R.id.btn_segment_reverse);
        } else {
            mBtnVolumeMute = (EditMenuView) $(R.id.btn_volume_mute);
            mTvTextBind = (EditMenuView) $(R.id.btn_text_binding);
            mTvTextTemplateBind = (EditMenuView) $(R.id.btn_text_template_binding);
            mBtnSegmentPerson = (EditMenuView) $(R.id.btn_segment_person);
            mBtnSegmentReverse = (EditMenuView) $(R.id.btn_segment_reverse);
        }

        mTvVolume = (ExtTextView) $(R.id.tv_volume);
    }

    /**
     * In the non-deluxe mode, split, copy and delete are hidden across clip, audio, text, text
     * template, sticker and picture-in-picture menus.
     */
    private void initVisibility() {
        if (!isDeluxe) {
            setViewVisibility(R.id.btn_split, false);

            setViewVisibility(R.id.btn_delete, false);

            setViewVisibility(R.id.btn_copy, false);

            setViewVisibility(R.id.btn_audio_split, false);

            setViewVisibility(R.id.btn_audio_delete, false);

            setViewVisibility(R.id.btn_audio_copy, false);

            setViewVisibility(R.id.btn_text_delete, false);

            setViewVisibility(R.id.btn_text_copy, false);

            setViewVisibility(R.id.btn_text_split, false);

            setViewVisibility(R.id.btn_text_template_split, false);

            setViewVisibility(R.id.btn_text_template_copy, false);

            setViewVisibility(R.id.btn_text_template_delete, false);

            setViewVisibility(R.id.btn_sticker_split, false);

            setViewVisibility(R.id.btn_sticker_copy, false);

            setViewVisibility(R.id.btn_sticker_delete, false);

            setViewVisibility(R.id.btn_pip_split, false);

            setViewVisibility(R.id.btn_pip_delete, false);

            setViewVisibility(R.id.btn_pip_copy, false);
        }
    }

    /**
     * @return {spacing between items, left margin of the first item}
     */
    private int[] getPadding(int childcount) {
        int sp1;//当前fragment的左右边距
        int padding;//menuItem之间的距离
        int sp2;//第一个menuItem的起始位置
        // A single item, or zero, is centred: with width 1080, sp1 90px and button 150, padding =
        // (1080 - 90 - 150) / 2 = 420, so the button starts at 510.
        if (childcount <= 1) {
            sp1 = CoreUtils.dip2px(getContext(), 30);
            padding = (mWidthPixels - sp1 - mRbWidth) / 2;
            sp2 = sp1 + padding;
        } else if (childcount <= 2) {
            sp1 = CoreUtils.dip2px(getContext(), 30);
            sp2 = CoreUtils.dip2px(getContext(), 90);
            // The divisor is never zero here, since this branch only runs for exactly two items.
            padding = (mWidthPixels - sp1 - mRbWidth * childcount - 2 * sp2) / (childcount - 1);
            sp2 += sp1;
        } else if (childcount > 3) {
            sp1 = CoreUtils.dip2px(getContext(), 30);
            padding = (mWidthPixels - sp1 - mRbWidth * childcount) / (childcount + 1);
            // A crowded row can make the computed gap small or negative, so the gap never drops
            // below mPadding (20).
            int maxPadding = Math.max(mPadding, padding);

            sp2 = sp1 + maxPadding;
            // The first margin is fixed from the clamped gap before increaseDistance recomputes
            // the spacing between items.
            padding = increaseDistance(childcount, mRbWidth, sp2, maxPadding);
        } else {
            sp1 = CoreUtils.dip2px(getContext(), 30);
            sp2 = CoreUtils.dip2px(getContext(), 70);
            padding = (mWidthPixels - sp1 - mRbWidth * childcount - 2 * sp2) / (childcount - 1);
            sp2 += sp1;
        }
        return new int[]{padding, sp2};
    }

    /**
     * Enables or disables clip tools based only on the first media of the current scene. A scene
     * with no media throws here.
     */
    private void editEnabled() {
        MediaObject mediaObject = (MediaObject) mHandleListener.getCurrentScene().getAllMedia().get(0);
        // Still images have no timing or audio, so speed, volume, voice change, reverse, freeze,
        // noise, equalizer and audio separation are disabled. Picture duration is enabled instead.
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            $(R.id.btn_speed).setEnabled(false);
            $(R.id.btn_volume).setEnabled(false);
            $(R.id.btn_voice_change).setEnabled(false);
            $(R.id.btn_upside_down).setEnabled(false);
            $(R.id.btn_freeze).setEnabled(false);
            $(R.id.btn_noise).setEnabled(false);
            // Motion images additionally lose split and segment reverse.
            if (mediaObject.isMotionImage()) {
                $(R.id.btn_split).setEnabled(false);
                $(R.id.btn_segment_reverse).setEnabled(false);
            } else {
                $(R.id.btn_segment_reverse).setEnabled(true);
            }
            $(R.id.btn_picture_duration).setEnabled(true);
            $(R.id.btn_equalizer).setEnabled(false);
            $(R.id.btn_audio_separate).setEnabled(false);
        } else {
            $(R.id.btn_split).setEnabled(true);
            $(R.id.btn_speed).setEnabled(true);
            $(R.id.btn_volume).setEnabled(true);
            $(R.id.btn_voice_change).setEnabled(true);
            $(R.id.btn_upside_down).setEnabled(true);
            $(R.id.btn_freeze).setEnabled(true);
            $(R.id.btn_noise).setEnabled(true);
            $(R.id.btn_picture_duration).setEnabled(false);
            $(R.id.btn_equalizer).setEnabled(true);
            // Audio separation is offered only when the video actually carries audio.
            $(R.id.btn_audio_separate).setEnabled(mediaObject.isHasAudio());
        }

        // The tag may be absent. In that case text is disabled and the remaining buttons in this
        // block keep their previous state.
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        // Text is enabled only for items with isExtPic == 1, while replace, filter, adjust and
        // beauty are enabled only for items without it.
        $(R.id.btn_text).setEnabled(videoOb != null && videoOb.isExtPic == 1);
        if (videoOb != null) {
            $(R.id.btn_replace).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_filter).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_adjust).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_beauty).setEnabled(videoOb.isExtPic != 1);
            String hint;
            // Once audio has been separated, the button switches to restore and volume is
            // disabled. This runs after the media-type branch, so it overrides the volume button
            // enabled there.
            if (videoOb.isAudioSeparate()) {
                hint = getString(R.string.edit_menu_audio_restore);
                $(R.id.btn_volume).setEnabled(false);
            } else {
                hint = getString(R.string.edit_menu_audio_separate);
            }
            // The label has to be set through the view class that matches the layout variant.
            if (isPad)
                ((HorizontalEditMenuView) $(R.id.btn_audio_separate)).setText(hint);
            else
                ((EditMenuView) $(R.id.btn_audio_separate)).setText(hint);
        }
    }

}
