/*
 * Drives the menu bar of a video editing screen. It holds a fixed set of menu containers and shows
 * at most one of them at a time: mCurrentMenu picks the container and mCurrentLevel holds the
 * depth. Level-2 menus use ids 1 to 12 and level-3 menus use ids 51 to 69, and each depth has its
 * own back button. onCreateView reads the phone or pad configuration, measures the screen and lays
 * out every row: horizontal left margins from getPadding on phone, vertically centred columns on
 * pad. It then replays the stored menu state through onClickMenu. Clicks come in through onMenu,
 * which offers the id to a chain of onClick handlers until one claims it; each handler either
 * forwards an action to OnEditMenuListener or opens a deeper menu. The host activity, cast to
 * VideoHandlerListener in onAttach, supplies the scene, collage and edit mode that decide which
 * buttons are enabled and how they are labelled.
 */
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
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout.LayoutParams;
import androidx.annotation.Nullable;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.VideoListener;
import com.pelvovik.mvp.model.SubtitleFragmentModel;
import com.pelvovik.utils.Utils;

/**
 * Holds both the phone and the pad variant in one fragment. isPad, read once in onCreateView,
 * decides which layout is inflated, which view class the shared ids are cast to, and whether the
 * highlight-reset helpers near the end of the class run. The class implements
 * PreviewPositionListener so the host can push playback positions through onGetCurrentPosition and
 * onGetPosition once onCreateView has registered it.
 */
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

    /**
     * Opened by onClickModeLevel3 for mode 7. editFilterThree then shows either the filter button
     * or the adjust button of this row, never both.
     */
    public final static int MENU_FILTER_3 = 61;

    //声音
    public final static int MENU_VOLUME_3 = 62;

    //水印素材
    public final static int MENU_WATERMARK_3 = 64;

    //字幕素材
    public final static int MENU_TEXT_TEMPLATE_3 = 65;

    /**
     * Opened from btn_background in the edit row. showMenu shows the level-2 background container
     * mLlMenuBackground for this id, and onCancelThree maps it back to MENU_EDIT.
     */
    public final static int MENU_BACKGROUND_3 = 66;

    //分割
    public final static int MENU_SEGMENT_3 = 67;

    //美容
    public final static int MENU_BEAUTY_3 = 68;

    //粒子
    public final static int MENU_PARTICLE_3 = 69;

    /**
     * Containers for every menu row. showMenu sets each of them to GONE before showing the one
     * that matches mCurrentMenu. A new row therefore needs a field here, a binding in initView and
     * a branch in showMenu. mLlMenu3Beauty is bound to ll_menu_beauty and serves MENU_BEAUTY_3.
     */
    private LinearLayout mLlMenuEdit, mLlMenuAudio, mLlMenuText, mLlMenuPIP, mLlMenuEffect, mLlMenuFilter,
            mLlMenu3Beauty, mLlMenuBackground, mLlMenuProportion, mLlMenuWatermark, mLlMenuDoodle, mLlMenuParticle, mLlMenu3Speed,
            mLlMenu3Anim, mLlMenu3Segment, mLlMenu3Edit, mLlMenu3Text, mLlMenu3Sticker, mLlMenu3Audio, mLlMenu3PIP,
            mLlMenu3Volume, mLlMenu3DELAMDCOPY, mLlMenu3Filter, mLlMenu3Watermark, mLlMenu3Effect, mLlMenu3TextTemplate,
            mLlMenu3Particle;

    /**
     * Phone back buttons for levels 2, 3 and 4. They are assigned only when isPad is false, and
     * onClickMenu leaves exactly one of them visible, the one for the level it was given.
     */
    private ImageView mBtnCancel2, mBtnCancel3, mBtnCancel4;

    /**
     * Pad counterparts of the back buttons, assigned only when isPad is true. getCurrentMenu
     * derives the depth from which of them is visible.
     */
    private HorizontalEditMenuView mPadBtnCancel2, mPadBtnCancel3, mPadBtnCancel4;

    /**
     * Receives every menu action. onClick and onMenu return at once while this is null, so
     * setListener must run before clicks are handled. Several other methods call it without a
     * check, such as onClickEdit and setVolume in edit mode 5.
     */
    private OnEditMenuListener mListener;

    /**
     * Host activity, cast in onAttach. It supplies the current scene, the edit parameter handler
     * (edit mode, AI flags) and the position-listener registry.
     */
    private VideoHandlerListener mHandleListener;

    /**
     * Collage last passed to editPIPEnabled with a non-null value. onClickPIPThree(int) uses it
     * for keying and editing, and the pad reset onClickPIPThree() uses it for picture-duration and
     * morph state.
     */
    private CollageInfo mCollageInfo;

    /**
     * Minimum gap that getPadding uses for rows of more than three buttons. onCreateView replaces
     * the 20 here with a 4 dp value before any row is laid out.
     */
    private int mPadding = 20;

    /**
     * Button width in px, set in onCreateView from 52 dp. getPadding subtracts it once per button,
     * so any layout computed while it is still 0 treats every button as zero wide.
     */
    private int mRbWidth = 0;

    /**
     * Pad button height in px, set from 36 dp. The pad builders subtract n times this value when
     * they centre a column of n buttons vertically.
     */
    private int mRbHeight = 0;

    /**
     * Pad gap in px, set from 6 dp. Most pad builders place it above every button after the first
     * one in a column.
     */
    private int mRbTopPadding = 0;

    /**
     * Screen width in px, read from CoreUtils metrics only in onCreateView. The phone row margins
     * are computed from it once.
     */
    private int mWidthPixels;

    /**
     * Screen height in px, read only in onCreateView. It is the starting point of every pad
     * centring formula.
     */
    private int mHeightPixels;

    /**
     * Height in px subtracted from mHeightPixels before pad columns are centred. onCreateView sets
     * it from 0 dp.
     */
    private int mTalHeight = 0;

    /**
     * Number shown in the level-3 volume row. setVolume writes the current mix factor into it, and
     * setVolume also returns early while this is unbound.
     */
    private ExtTextView mTvVolume;
    /**
     * Phone mute button. setVolume switches its icon between ic_volume_mute and ic_volume_n
     * according to the mix factor.
     */
    private EditMenuView mBtnVolumeMute;
    /**
     * Phone segment buttons. segment() switches each label between its cut text and its undo text,
     * and the keying branches set the person label directly.
     */
    private EditMenuView mBtnSegmentPerson, mBtnSegmentReverse;
    /**
     * Phone text-template binding button, relabelled by setTextTemplateBind.
     */
    private EditMenuView mTvTextTemplateBind;
    /**
     * Phone text binding button, relabelled by setTextBind.
     */
    private EditMenuView mTvTextBind;

    /**
     * Pad segment buttons, relabelled the same way as the phone pair by segment() and by the
     * keying branches.
     */
    private HorizontalEditMenuView mBtnPadSegmentPerson, mBtnPadSegmentReverse;
    /**
     * Pad mute button. setVolume handles it next to the phone one, and only one of the two is
     * non-null, depending on isPad.
     */
    private HorizontalEditMenuView mHBtnVolumeMute;
    /**
     * Pad binding buttons, relabelled by setTextBind and setTextTemplateBind.
     */
    private HorizontalEditMenuView mHTvTextBind, mHTvTextTemplateBind;

    /**
     * Menu that was open when onClickMenu(int) was asked for MENU_EDIT from another menu. It is
     * kept while the edit row runs at level 3, read by onCancelFour and isSpecialMark, and
     * restored by resetOriginal. 0 means nothing is recorded, and the level-2 back button resets
     * it to 0.
     */
    private int mSpecialMark = 0;

    /**
     * 当前编辑菜单
     * This holds the numeric id of the open third-level menu, for example 51 for speed, 62 for
     * volume or 67 for segment.
     *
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
     * Only levels 1 to 3 are named here, but onCancelFour sets it to 3 when leaving a fourth
     * level, so a fourth level is also in use.
     * Menu depth starts at 1, and each third-level open raises it through a pre-increment.
     */
    private int mCurrentLevel = 1; // 1主菜单 2 一级子菜单 3 二级子菜单

    /**
     * Changes the button count passed to getPadding in menu3PIP and menu3Sticker. It must match
     * the buttons that are actually visible, or the computed spacing will not fit the row.
     * Chooses between the two item counts passed to getPadding in menuEdit (25 or 21) and changes
     * the left margin of the speed button.
     */
    private boolean isDeluxe = true;

    /**
     * Chooses which pair of back buttons is shown; the ImageView pair and the
     * HorizontalEditMenuView pair are never toggled together.
     * This selects the pad layout, with HorizontalEditMenuView buttons and highlight backgrounds,
     * instead of the phone layout.
     */
    private boolean isPad = false;

    /**
     * Id of the last click passed to onMenu. On pad, a click on a different id first asks the
     * listener to hide its fragment; a repeated click on the same id skips that step.
     */
    private int mClickId = 0;

    /**
     * Phone layout: computes the left margins of every row from getPadding. The margins depend on
     * mWidthPixels, mRbWidth and mPadding, so onCreateView calls this only after it has measured
     * them. Rows whose visible button count changes later are re-laid by menu3DelAndCopy (through
     * showMenu), menu3Audio and menu3Text.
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
        // Uses whatever menu was stored before the view existed, so a fragment created with
        // MENU_MASK_3 also lays out the split button. showMenu recomputes this row each time it
        // shows it.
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
     * Pad layout: the same rows arranged as columns. The first button of each column gets a top
     * margin that centres the column, and most later ones get mRbTopPadding. Like initMenu, this
     * needs the sizes measured in onCreateView.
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
        padMenu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3);
        padMenu3Text(true);
        padMenu3TextTemplate();
        padMenu3Sticker();
        padMenu3Audio(false);
    }

    /**
     * Three animation buttons placed with getPadding(3). As in every phone row builder, the first
     * item gets padding[1] as its left margin and the later items get padding[0]. Example with
     * width 1080, side margin 90, inner margin 210 and 156 px buttons: the first button starts at
     * 300 and the gap is 51.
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

    /**
     * Lays out the edit, copy, split and delete row. The count starts at 4 with the edit button or
     * 3 without it, and drops by one when split is hidden, so getPadding sees only visible
     * buttons. Example: showEdit false with showSplit true gives getPadding(3) for copy, split and
     * delete. This method hides btn_edit3 only in the showEdit false case; showMenu sets it
     * visible again for the other case.
     */
    private void menu3DelAndCopy(boolean showEdit, boolean showSplit) {
        int count = showEdit ? 4 : 3;
        int[] padding = getPadding(showSplit ? count : count - 1);
        LinearLayout.LayoutParams params;
        // The first visible button takes the start margin padding[1]: edit when it is shown,
        // otherwise copy.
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

        // Split is shown or hidden on every call, so the row always matches the count passed to
        // getPadding above.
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
     * Rotate, vertical mirror, horizontal mirror and crop. A count of 4 takes the branch for more
     * than three items in getPadding, so the gap comes from Utils.increaseDistance.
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
     * Five effect buttons with role first. Like menu3Edit, this uses the branch for more than
     * three items in getPadding.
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

    /**
     * Binds the cached views. The same ids are inflated as HorizontalEditMenuView in the pad
     * layout and as ImageView or EditMenuView in the phone layout, so each cast must follow isPad
     * or it throws ClassCastException. The fields of the other variant stay null.
     */
    private void initView() {
        if (isPad) {
            mPadBtnCancel2 = (HorizontalEditMenuView) $(R.id.rb_cancel_2);
            // Pad back buttons get a 12f text size here; the phone back buttons are cast to
            // ImageView and get no text settings.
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

        // The volume, binding and segment buttons also differ by variant. This is why setVolume
        // tests both mute fields and segment() and the setters branch on isPad.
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

        // tv_volume is cast to ExtTextView whichever layout was inflated.
        mTvVolume = (ExtTextView) $(R.id.tv_volume);
    }

    /**
     * For the non-deluxe configuration, hides the split, copy and delete buttons of the edit,
     * audio, text, text-template, sticker and PIP rows by passing false for each. onCreateView
     * calls it before initView and the row builders, which then lay out rows that already have
     * these buttons hidden.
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
        // Returns the left margins for a row of childcount equally spaced buttons, in one of four
        // cases picked by the count. Every case reserves a 30 dp side margin, and the 2-item and
        // 3-item cases also keep an inner band from the edges. Results can be negative when the
        // buttons are wider than the screen.
        int sideMargin;//当前fragment的左右边距
        int padding;//menuItem之间的距离
        int firstMargin;//第一个menuItem的起始位置
        // A single item, or zero, is centred: with width 1080, sideMargin 90px and button 150,
        // padding = (1080 - 90 - 150) / 2 = 420, so the button starts at 510.
        if (childcount <= 1) {
            sideMargin = CoreUtils.dip2px(getContext(), 30);
            padding = (mWidthPixels - sideMargin - mRbWidth) / 2;
            firstMargin = sideMargin + padding;
        } else if (childcount <= 2) {
            // Two items: both sit inside an inner band 90 dp from each edge, and the remaining
            // width becomes the single gap. Example with width 1080, side margin 90, inner margin
            // 270 and 156 px buttons: gap = 1080 - 90 - 312 - 540 = 138, and the first button
            // starts at 270 + 90 = 360.
            sideMargin = CoreUtils.dip2px(getContext(), 30);
            firstMargin = CoreUtils.dip2px(getContext(), 90);
            padding = (mWidthPixels - sideMargin - mRbWidth * childcount - 2 * firstMargin) / (childcount - 1);
            firstMargin += sideMargin;
        } else if (childcount > 3) {
            // More than three items: the width is split into childcount + 1 equal gaps. For 25
            // buttons of 156 px on 1080 px, (1080 - 90 - 3900) / 26 truncates to -111, so Math.max
            // falls back to mPadding. For four buttons the result is 73, which is kept.
            sideMargin = CoreUtils.dip2px(getContext(), 30);
            padding = (mWidthPixels - sideMargin - mRbWidth * childcount) / (childcount + 1);
            int maxPadding = Math.max(mPadding, padding);

            firstMargin = sideMargin + maxPadding;
            // The final gap comes from Utils.increaseDistance, given the count, the button width,
            // the start margin and the base gap. The start margin is fixed before that call and is
            // not changed by it.
            padding = increaseDistance(childcount, mRbWidth, firstMargin, maxPadding);
        } else {
            // Exactly three items: the inner band is 70 dp from each edge. Example with width
            // 1080, side margin 90, inner margin 210 and 156 px buttons: gap = (1080 - 90 - 468 -
            // 420) / 2 = 51, and the first button starts at 300.
            sideMargin = CoreUtils.dip2px(getContext(), 30);
            firstMargin = CoreUtils.dip2px(getContext(), 70);
            padding = (mWidthPixels - sideMargin - mRbWidth * childcount - 2 * firstMargin) / (childcount - 1);
            firstMargin += sideMargin;
        }
        // Index 0 is the gap before each later item and index 1 is the left margin of the first
        // item; every caller reads them in that order.
        return new int[]{padding, firstMargin};
    }

    /**
     * Enables the level-2 edit buttons for the first media of the current scene, so the scene must
     * hold at least one media or get(0) throws. Image media turns off speed, volume, voice change,
     * reverse playback, freeze, noise, equalizer and audio separation, and turns on picture
     * duration. Video media does the reverse.
     */
    private void editEnabled() {
        MediaObject mediaObject = mHandleListener.getCurrentScene().getAllMedia().get(0);
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            $(R.id.btn_speed).setEnabled(false);
            $(R.id.btn_volume).setEnabled(false);
            $(R.id.btn_voice_change).setEnabled(false);
            $(R.id.btn_upside_down).setEnabled(false);
            $(R.id.btn_freeze).setEnabled(false);
            $(R.id.btn_noise).setEnabled(false);
            // A motion image also loses split and segment reverse; other still images keep both.
            if (mediaObject.isMotionImage()) {
                $(R.id.btn_split).setEnabled(false);
                $(R.id.btn_segment_reverse).setEnabled(false);
            } else {
                $(R.id.btn_split).setEnabled(true);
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
            // Audio separation is offered only for a video that reports an audio track.
            $(R.id.btn_audio_separate).setEnabled(mediaObject.isHasAudio());
        }

        // The media tag is cast to VideoOb, so any other non-null tag type makes this throw. A
        // null tag leaves btn_text disabled and the remaining buttons as the type branch set them.
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        // For a non-null VideoOb, btn_text is enabled only when isExtPic is 1, while replace,
        // filter, adjust and beauty are enabled only when it is not. The two groups are therefore
        // never enabled together.
        $(R.id.btn_text).setEnabled(videoOb != null && videoOb.isExtPic == 1);
        if (videoOb != null) {
            $(R.id.btn_replace).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_filter).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_adjust).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_beauty).setEnabled(videoOb.isExtPic != 1);
            String hint;
            // A separated clip switches the button to the restore label and disables volume,
            // overriding the video branch above. This step must stay after that branch.
            if (videoOb.isAudioSeparate()) {
                hint = getString(R.string.edit_menu_audio_restore);
                $(R.id.btn_volume).setEnabled(false);
            } else {
                hint = getString(R.string.edit_menu_audio_separate);
            }
            // The same id is a different view class in each layout, so the cast used to set the
            // label follows isPad.
            if (isPad)
                ((HorizontalEditMenuView) $(R.id.btn_audio_separate)).setText(hint);
            else
                ((EditMenuView) $(R.id.btn_audio_separate)).setText(hint);
        }
    }


    /**
     * Lays out the level-3 PIP row with a count of 24 when deluxe and 22 otherwise. Both counts
     * are above three, so the gap comes from the branch for more than three items in getPadding.
     */
    private void menu3PIP() {
        int len = isDeluxe ? 24 : 22;
        int[] padding = getPadding(len);
        LinearLayout.LayoutParams params;

        params = (LinearLayout.LayoutParams) $(R.id.btn_pip_split).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_pip_split).setLayoutParams(params);

        // When not deluxe, initVisibility has hidden btn_pip_split, and btn_pip_speed takes the
        // first-item margin instead of the gap.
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
     * Person cut-out and reverse placed with the two-item branch: person gets the start margin and
     * reverse gets the single gap.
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
     * First-level audio row. btn_music_many gets the start margin, and the six buttons after it
     * get the gap computed by getPadding(4).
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
     * The single particle delete button is placed through the one-item branch of getPadding, which
     * centres it in the width left after the side margin.
     */
    private void menu3Particle() {
        int[] padding = getPadding(1);
        LinearLayout.LayoutParams params;

        params = (LinearLayout.LayoutParams) $(R.id.btn_particle_delete3).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_particle_delete3).setLayoutParams(params);

    }

    /**
     * Two speed buttons, conventional and curve, placed with the two-item branch, whose 90 dp
     * inner band keeps them toward the middle.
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
     * Both btn_filter3 and btn_adjust3 take the start margin, because editFilterThree keeps only
     * one of them visible. That button plus copy, split and delete make up the four counted here.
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
     * Six buttons when deluxe. Otherwise initVisibility hides split, copy and delete, which leaves
     * edit, anim and mirror, hence the count of 3.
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
     * Six text-template buttons with replace first, placed through the branch for more than three
     * items.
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
     * The first slot is the rl_volume container, followed by the mute and voice buttons, all
     * placed with getPadding(3).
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
     * Watermark level-3 row of four buttons with btn_water first. watermark(boolean) later
     * relabels btn_water and enables or disables the other three on pad.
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


    //画布
    private void menuBackground() {
        // Canvas row. It also serves MENU_BACKGROUND_3, because showMenu shows mLlMenuBackground
        // for both ids.
        int[] padding = getPadding(3);
        LinearLayout.LayoutParams params = null;
        //画布颜色边距
        params = (LinearLayout.LayoutParams) $(R.id.btn_canvas_color).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_canvas_color).setLayoutParams(params);

        //画布样式
        params = (LinearLayout.LayoutParams) $(R.id.btn_canvas_style).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_canvas_style).setLayoutParams(params);

        //模糊
        params = (LinearLayout.LayoutParams) $(R.id.btn_canvas_blurry).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_canvas_blurry).setLayoutParams(params);
    }

    //doodle
    private void menuDoodle() {
        // The single doodle button is centred through the one-item branch.
        int[] padding = getPadding(1);
        LinearLayout.LayoutParams params = null;
        // 画笔
        params = (LinearLayout.LayoutParams) $(R.id.btn_doodle).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_doodle).setLayoutParams(params);

    }

    //美颜
    private void menuBeauty() {
        // Beauty row of two buttons. showMenu shows its container for MENU_BEAUTY_3, which the
        // phone edit row opens from btn_beauty.
        int[] padding = getPadding(2);
        LinearLayout.LayoutParams params = null;
        params = (LinearLayout.LayoutParams) $(R.id.btn_new_senses).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_new_senses).setLayoutParams(params);
        //美颜
        params = (LinearLayout.LayoutParams) $(R.id.btn_new_beauty).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_new_beauty).setLayoutParams(params);
    }

    //滤镜
    private void menuFilter() {
        // Filter row of two buttons, new filter and new adjust, placed with the two-item branch.
        int[] padding = getPadding(2);
        LinearLayout.LayoutParams params = null;
        //新滤镜
        params = (LinearLayout.LayoutParams) $(R.id.btn_new_filter).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_new_filter).setLayoutParams(params);
        //调节
        params = (LinearLayout.LayoutParams) $(R.id.btn_new_adjust).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_new_adjust).setLayoutParams(params);
    }

    //比例
    private void menuProportion() {
        // Eight ratio buttons with original first. Their selected state is managed separately by
        // setSelectProportion, onClickProportion and setAsp.
        int[] padding = getPadding(8);
        LinearLayout.LayoutParams params = null;
        // 原始
        params = (LinearLayout.LayoutParams) $(R.id.btn_original).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_original).setLayoutParams(params);

        //9：16
        params = (LinearLayout.LayoutParams) $(R.id.btn_9_16).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_9_16).setLayoutParams(params);

        //3：4
        params = (LinearLayout.LayoutParams) $(R.id.btn_3_4).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_3_4).setLayoutParams(params);

        //1：1
        params = (LinearLayout.LayoutParams) $(R.id.btn_1_1).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_1_1).setLayoutParams(params);

        //4：3
        params = (LinearLayout.LayoutParams) $(R.id.btn_4_3).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_4_3).setLayoutParams(params);

        //16：9
        params = (LinearLayout.LayoutParams) $(R.id.btn_16_9).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_16_9).setLayoutParams(params);

        //6：7
        params = (LinearLayout.LayoutParams) $(R.id.btn_6_7).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_6_7).setLayoutParams(params);


        //4：5
        params = (LinearLayout.LayoutParams) $(R.id.btn_4_5).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_4_5).setLayoutParams(params);

    }

    //功能  字幕
    private void menuText() {
        // btn_subtitle_template is forced visible before its margins are set, so the four-button
        // count matches what is shown.
        $(R.id.btn_subtitle_template).setVisibility(View.VISIBLE);
        int[] padding = getPadding(4);
        LinearLayout.LayoutParams params = null;
        //文字
        params = (LinearLayout.LayoutParams) $(R.id.btn_new_text).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_new_text).setLayoutParams(params);

        // 模板
        params = (LinearLayout.LayoutParams) $(R.id.btn_subtitle_template).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_subtitle_template).setLayoutParams(params);

        // 识别字幕
        params = (LinearLayout.LayoutParams) $(R.id.btn_identify_subtitles).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_identify_subtitles).setLayoutParams(params);

        //贴纸
        params = (LinearLayout.LayoutParams) $(R.id.btn_sticker).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_sticker).setLayoutParams(params);
    }

    //画中画
    private void menuPIP() {
        // One PIP button, centred with the one-item branch.
        int[] padding = getPadding(1);
        LinearLayout.LayoutParams params = null;
        // 画中画
        params = (LinearLayout.LayoutParams) $(R.id.btn_new_pip).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_new_pip).setLayoutParams(params);
    }

    //粒子
    private void menuParticle() {
        // One particle button, centred with the one-item branch.
        int[] padding = getPadding(1);
        LinearLayout.LayoutParams params = null;
        //粒子
        params = (LinearLayout.LayoutParams) $(R.id.btn_particle).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_particle).setLayoutParams(params);
    }

    //特效
    private void menuEffect() {
        // One effect button, centred with the one-item branch.
        int[] padding = getPadding(1);
        LinearLayout.LayoutParams params = null;
        // 特效
        params = (LinearLayout.LayoutParams) $(R.id.btn_effects).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_effects).setLayoutParams(params);
    }


    //二级菜单 水印
    private void menuWatermark() {
        // Three watermark-area buttons: add, mosaic and watermark, placed with getPadding(3).
        int[] padding = getPadding(3);
        LinearLayout.LayoutParams params = null;
        //添加水印
        params = (LinearLayout.LayoutParams) $(R.id.btn_add_watermark).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_add_watermark).setLayoutParams(params);

        //马赛克
        params = (LinearLayout.LayoutParams) $(R.id.btn_mosaic).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_mosaic).setLayoutParams(params);

        // 加水印
        params = (LinearLayout.LayoutParams) $(R.id.btn_watermark).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_watermark).setLayoutParams(params);
    }

    //二级菜单 编辑
    private void menuEdit() {
        // Longest row: 25 items when deluxe and 21 otherwise. Both counts use the branch for more
        // than three items, so on common widths the base gap is mPadding, because the buttons
        // alone are wider than the screen.
        int[] padding = getPadding(isDeluxe ? 25 : 21);
        LinearLayout.LayoutParams params = null;

        // 分割
        params = (LinearLayout.LayoutParams) $(R.id.btn_split).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_split).setLayoutParams(params);
        // 转场
        params = (LinearLayout.LayoutParams) $(R.id.btn_transition).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_transition).setLayoutParams(params);
        //变速
        params = (LinearLayout.LayoutParams) $(R.id.btn_speed).getLayoutParams();
        // When not deluxe, initVisibility has hidden btn_split, and btn_speed takes the first-item
        // margin padding[1].
        if (isDeluxe) {
            params.setMargins(padding[0], 0, 0, 0);
        } else {
            params.setMargins(padding[1], 0, 0, 0);
        }
        $(R.id.btn_speed).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.btn_keying).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_keying).setLayoutParams(params);
        //音量
        params = (LinearLayout.LayoutParams) $(R.id.btn_volume).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_volume).setLayoutParams(params);
        //图片时长
        params = (LinearLayout.LayoutParams) $(R.id.btn_picture_duration).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_picture_duration).setLayoutParams(params);
        //模糊
        params = (LinearLayout.LayoutParams) $(R.id.btn_blurry).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_blurry).setLayoutParams(params);

        //动画
        params = (LinearLayout.LayoutParams) $(R.id.btn_anim).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_anim).setLayoutParams(params);
        // 动感
        params = (LinearLayout.LayoutParams) $(R.id.btn_morph).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_morph).setLayoutParams(params);

        // 删除
        params = (LinearLayout.LayoutParams) $(R.id.btn_delete).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_delete).setLayoutParams(params);
        //编辑
        params = (LinearLayout.LayoutParams) $(R.id.btn_edit).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_edit).setLayoutParams(params);

        // 画中画切换
        params = (LinearLayout.LayoutParams) $(R.id.btn_switch_pip).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_switch_pip).setLayoutParams(params);
        //替换
        params = (LinearLayout.LayoutParams) $(R.id.btn_replace).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_replace).setLayoutParams(params);

        //音频分离
        params = (LinearLayout.LayoutParams) $(R.id.btn_audio_separate).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_audio_separate).setLayoutParams(params);

        // 滤镜
        params = (LinearLayout.LayoutParams) $(R.id.btn_filter).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_filter).setLayoutParams(params);
        //调节
        params = (LinearLayout.LayoutParams) $(R.id.btn_adjust).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_adjust).setLayoutParams(params);
        // 均衡器
        params = (LinearLayout.LayoutParams) $(R.id.btn_equalizer).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_equalizer).setLayoutParams(params);

        //画布
        params = (LinearLayout.LayoutParams) $(R.id.btn_background).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_background).setLayoutParams(params);

        //透明度
        params = (LinearLayout.LayoutParams) $(R.id.btn_alpha).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_alpha).setLayoutParams(params);

        //画质增强
        params = (LinearLayout.LayoutParams) $(R.id.btn_noise).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_noise).setLayoutParams(params);

        //蒙版
        params = (LinearLayout.LayoutParams) $(R.id.btn_mask).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_mask).setLayoutParams(params);

        //抠像
        params = (LinearLayout.LayoutParams) $(R.id.btn_cutout).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_cutout).setLayoutParams(params);

        //美颜美体
        params = (LinearLayout.LayoutParams) $(R.id.btn_beauty).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_beauty).setLayoutParams(params);

        //人声美化
        params = (LinearLayout.LayoutParams) $(R.id.btn_voice_change).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_voice_change).setLayoutParams(params);

        //拷贝
        params = (LinearLayout.LayoutParams) $(R.id.btn_copy).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_copy).setLayoutParams(params);

        //倒放
        params = (LinearLayout.LayoutParams) $(R.id.btn_upside_down).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_upside_down).setLayoutParams(params);

        //定格
        params = (LinearLayout.LayoutParams) $(R.id.btn_freeze).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_freeze).setLayoutParams(params);
        //文字
        params = (LinearLayout.LayoutParams) $(R.id.btn_text).getLayoutParams();
        params.setMargins(padding[0], 0, 0, 0);
        $(R.id.btn_text).setLayoutParams(params);
    }

    //从四级菜单返回三级菜单
    private void onCancelFour() {
        // Back from level 4 to level 3. On pad, it first clears the highlights of the menu still
        // stored, swaps the back buttons, and slides the visible container out before showMenu
        // switches containers.
        mCurrentLevel = 3;
        if (isPad){
            showPadMenu();
            mPadBtnCancel3.setVisibility(View.VISIBLE);
            mPadBtnCancel4.setVisibility(View.GONE);
            padHideMenu();
        }else {
            mBtnCancel3.setVisibility(View.VISIBLE);
            mBtnCancel4.setVisibility(View.GONE);
        }
        // Rows reached from the edit buttons return to MENU_EDIT when the edit row was entered
        // from another menu (mSpecialMark set), and otherwise to the PIP level-3 row. Any other id
        // is left unchanged and shown again.
        switch (mCurrentMenu) {
            case MENU_SPEED_3:
            case MENU_ANIM_3:
            case MENU_EDIT_3:
            case MENU_VOLUME_3:
            case MENU_BEAUTY_3:
                if (mSpecialMark > 0) {
                    mCurrentMenu = MENU_EDIT;
                } else {
                    mCurrentMenu = MENU_PIP_3;
                }
                break;
        }
        showMenu();
    }

    //二级菜单
    private boolean onClickAnim(int id) {
        // On pad, clears all three animation highlights first, so that after a match only the
        // clicked button is highlighted.
        if (isPad){
            onClickAnim();
        }
        // Ids outside this row return false, so onMenu moves on to the next handler.
        if (id == R.id.btn_anim_in) {
            mListener.onInAnim();
            if (isPad){
                ((HorizontalEditMenuView)$(R.id.btn_anim_in)).setBackground(true);
            }
        } else if (id == R.id.btn_anim_out) {
            mListener.onOutAnim();
            if (isPad){
                ((HorizontalEditMenuView)$(R.id.btn_anim_out)).setBackground(true);
            }
        } else if (id == R.id.btn_anim_group) {
            mListener.onGroupAnim();
            if (isPad){
                ((HorizontalEditMenuView)$(R.id.btn_anim_group)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * on click audio
     * @param id view id
     * @return check true handle, false does't handle
     */
    private boolean onClickAudio(final int id) {

        // The pad reset runs before the id test. Any id that reaches this handler through onMenu
        // therefore clears the audio highlights, including ids that a later handler claims.
        if (isPad) onClickAudio();

        if (id == R.id.btn_sound_effects) {
            mListener.onSoundEffects();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_voice_volume) {
            // btn_voice_volume and btn_audio_volume both call onVolume, but only btn_audio_volume
            // gets a pad highlight.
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
            mListener.onVolume();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_dilute) {
            mListener.onAudioDilute();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_split) {
            // Split, delete and copy act at once and get no pad highlight; they return true like
            // the other matches.
            mListener.onSplit();
        } else if (id == R.id.btn_audio_planted_point) {
            mListener.onKadian();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_audio_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_audio_equalizer) {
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

        // Canvas color, style and blur each call their own listener method. On pad the row is
        // cleared first and then the clicked button is highlighted.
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

        // btn_new_senses passes false and btn_new_beauty passes true to the same onBeauty
        // callback.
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

        // Only the edit button of this row is highlighted on pad; copy, split and delete act
        // without highlight.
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
        // Returns true only for btn_doodle. The pad reset onClickDoodle() clears that same button
        // before it is highlighted again.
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

        // Level-2 edit row. Buttons that open a level-3 row set mCurrentMenu and raise the level
        // from 2 to 3, so the matching back button appears and onCancelThree can later map the id
        // back to MENU_EDIT. The other buttons call the listener directly.
        if (isPad) onClickEdit();

        if (id == R.id.btn_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_transition) {
            mListener.onTransition();
        } else if (id == R.id.btn_speed) {
            mCurrentMenu = MENU_SPEED_3;
            onClickMenu(mCurrentMenu, ++mCurrentLevel);
        } else if (id == R.id.btn_volume) {
            mCurrentMenu = MENU_VOLUME_3;
            onClickMenu(mCurrentMenu, ++mCurrentLevel);
            // setVolume runs after the row is opened, so the number and mute icon reflect the clip
            // just selected.
            setVolume();
        } else if (id == R.id.btn_anim) {
            mCurrentMenu = MENU_ANIM_3;
            onClickMenu(mCurrentMenu, ++mCurrentLevel);
        } else if (id == R.id.btn_morph) {
            mListener.onMorph();

            // Morph state is read after the toggle: the pad highlight is switched on when isMorph
            // returns false and off when it returns true.
            if (isPad) {
                if (mListener.isMorph())
                    ((HorizontalEditMenuView) $(id)).setBackground(false);
                else
                    ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.btn_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_keying) {
            // Keying depends on the first media of the scene. A video runs the person cut-out
            // directly and relabels the segment-person button; an image opens the segment row, and
            // segment() labels it from the clip's VideoOb.
            MediaObject object = mHandleListener.getCurrentScene().getAllMedia().get(0);
            if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                mListener.onSegmentPerson();
                if (isPad) {
                    mBtnPadSegmentPerson.setText(getString(R.string.edit_menu_keying));
                } else {
                    mBtnSegmentPerson.setText(getString(R.string.edit_menu_keying));
                }
            } else {
                mCurrentMenu = MENU_SEGMENT_3;
                onClickMenu(mCurrentMenu, ++mCurrentLevel);
                segment((VideoOb) object.getTag());
            }
        } else if (id == R.id.btn_picture_duration) {
            mListener.onPictureDuration();
            if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);

        } else if (id == R.id.btn_edit) {
            // Rotate availability is set from the first scene media before the edit row opens, so
            // the row is shown with the right state.
            setRotateEnabled(mHandleListener.getCurrentScene().
                    getAllMedia().get(0));
            mCurrentMenu = MENU_EDIT_3;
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
            mCurrentMenu = MENU_BACKGROUND_3;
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
            // On pad, beauty calls onBeauty(true) directly; on phone it opens the MENU_BEAUTY_3
            // row, one level deeper.
            if (isPad) {
                mListener.onBeauty(true);
                if (isPad) ((HorizontalEditMenuView) $(id)).setBackground(true);
            } else {
                mCurrentMenu = MENU_BEAUTY_3;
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

        // Rotate, the two mirrors and crop call the listener with no pad reset or highlight.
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
        // Effect row and effect level-3 row share this handler. New effect, edit and role are
        // highlighted on pad; copy, split and delete are not.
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

        // Two level-2 filter buttons, each highlighted on pad after the row is cleared.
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

        // Unlike most handlers, the pad highlight call runs only for the matched id, so other ids
        // pass through without side effects.
        if (id == R.id.btn_new_pip) {
            if (isPad) onClickPIP(true);
            mListener.onNewPIP();
        } else {
            return false;
        }

        return true;
    }

    /*
     * 编辑菜单
     */

    private boolean onClickPIPThree(int id) {
        // The pad reset also recomputes picture-duration and morph state from mCollageInfo, as
        // well as clearing the row's highlights.
        if (isPad) {
            onClickPIPThree();
        }
        if (id == R.id.btn_pip_keying) {
            // Keying needs the collage cached by editPIPEnabled. With none cached, the click is
            // still reported as handled but does nothing.
            if (mCollageInfo != null) {
                if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    mListener.onSegmentPerson();
                    if (isPad) {
                        mBtnPadSegmentPerson.setText(getString(R.string.edit_menu_keying));
                    } else {
                        mBtnSegmentPerson.setText(getString(R.string.edit_menu_keying));
                    }
                } else {
                    mCurrentMenu = MENU_SEGMENT_3;
                    onClickMenu(MENU_SEGMENT_3, ++mCurrentLevel);
                    segment((VideoOb) mCollageInfo.getMediaObject().getTag());
                }
            }
        } else if (id == R.id.btn_pip_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_pip_speed) {
            mCurrentMenu = MENU_SPEED_3;
            onClickMenu(MENU_SPEED_3, ++mCurrentLevel);
        } else if (id == R.id.btn_pip_volume) {
            mCurrentMenu = MENU_VOLUME_3;
            onClickMenu(MENU_VOLUME_3, ++mCurrentLevel);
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
            mCurrentMenu = MENU_ANIM_3;
            onClickMenu(MENU_ANIM_3, ++mCurrentLevel);
        } else if (id == R.id.btn_pip_level) {
            mListener.onLevel();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_level)).setBackground(true);
            }
        } else if (id == R.id.btn_pip_edit) {
            // Reads mCollageInfo without a null check, so editPIPEnabled must have run with a
            // collage before this button can be clicked.
            setRotateEnabled(mCollageInfo.getMediaObject());
            mCurrentMenu = MENU_EDIT_3;
            onClickMenu(MENU_EDIT_3, ++mCurrentLevel);
        } else if (id == R.id.btn_pip_switch) {
            // The PIP switch calls onSwitchSpindle, while the edit row's btn_switch_pip calls
            // onSwitchPIP.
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
            if (isPad) {
                mListener.onBeauty(true);
                if (isPad) {
                    ((HorizontalEditMenuView) $(R.id.btn_pip_beauty)).setBackground(true);
                }
            } else {
                mCurrentMenu = MENU_BEAUTY_3;
                onClickMenu(MENU_BEAUTY_3, ++mCurrentLevel);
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
     * Single particle button: calls particle() and highlights it on pad, with no prior reset.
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
     * Clears every ratio button before the id test, so after a match exactly one ends up selected.
     * The ratio made from the numbers in the button id goes to onProportion, with 0 for original.
     * Example: btn_4_5 sends 0.8.
     */
    private boolean onClickProportion(int id) {
        final float proportion;
        setSelectProportion();
        if (id == R.id.btn_original) {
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
        mListener.onProportion(proportion);
        return true;
    }

    /**
     * The person cut-out refreshes the segment labels at once; the reverse cut-out refreshes them
     * in its callback.
     */
    private boolean onClickSegment(int id) {
        if (id == R.id.btn_segment_person) {
            mListener.onSegmentPerson();
            refreshSegement();
        } else if (id == R.id.btn_segment_reverse) {
            // The reverse action takes a callback: once the reversed clip is made the segment
            // buttons are refreshed, as after the person cut-out.
            mListener.onSegmentReverse(media -> refreshSegement());
        } else {
            return false;
        }
        return true;
    }

    /**
     * Conventional and curve speed, highlighted on pad after both are cleared.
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
     * The sticker row clears the text highlights as well as its own. Mirror calls onMirrorH and
     * gets no highlight.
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
     * Level-2 text row. Identify subtitles and identify lyrics act without a pad highlight, and
     * their enabled state is set by showMenu.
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
     * Replace reuses onEdit and binding reuses onRole, the same callbacks the effect row uses for
     * edit and role.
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
     * On pad, this clears highlights through onClickText, which covers batch edit, unified setting
     * and text-to-speech from this row.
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
     * On pad, tapping rl_volume disables tv_volume and btn_volume_volume and switches the
     * background to pad_menu_btn_bg. onClickVolume() reverses all three, and it runs first on
     * every click that reaches this handler.
     */
    private boolean onClickVolume(int id) {
        if (isPad) {
            onClickVolume();
        }
        if (id == R.id.rl_volume) {
            if (isPad) {
                $(R.id.tv_volume).setEnabled(false);
                $(R.id.btn_volume_volume).setEnabled(false);
                $(R.id.rl_volume).setBackgroundResource(R.drawable.pad_menu_btn_bg);
            }
            mListener.onVolume();
        } else if (id == R.id.btn_volume_mute) {
            // setVolume re-reads the mix factor after onMute, so the icon and number follow the
            // new state.
            mListener.onMute();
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
     * btn_add_watermark calls onBlur and btn_watermark calls onDeleteWatermark; the pad highlight
     * follows the button, not the callback name.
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
     * Last handler in onMenu's chain. It returns nothing, so an id that matches no button ends
     * here without effect, apart from the pad reset.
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
     * Particle level-3 delete. It calls onDelete and, on pad, highlights the button.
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
     * Plays the slide-out on whichever level-3 container is still visible, together with
     * rl_cancel. Callers must run it before showMenu, which hides every container. Speed is tested
     * on its own and the rest form one else-if chain, so speed and one other container can both
     * animate.
     */
    private void padHideMenu() {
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
            // Leaving the segment row also refreshes its labels from the current clip.
            refreshSegement();
        } else if (mLlMenu3Edit.getVisibility() == View.VISIBLE) {
            // The edit row slides out without animating rl_cancel.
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

    /**
     * Pad columns are centred with top = (mHeightPixels - mTalHeight - n * mRbHeight) / 2.
     * Example: height 1600, bar 0 and 108 px buttons give 746 for n = 1, the value used here.
     * Every later button gets mRbTopPadding.
     */
    private void padMenu3Effect() {
        int padding = (mHeightPixels - mTalHeight - mRbHeight * 1) / 2;

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) $(R.id.btn_effect_role).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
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
     * Three animation buttons: n = 3 gives (1600 - 324) / 2 = 638 in the same example.
     */
    private void padMenu3Anim() {
        LinearLayout.LayoutParams layoutParams = null;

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
        // Two-button centring for the filter column. btn_filter3 and btn_adjust3 both receive the
        // centring top because editFilterThree keeps only one of them visible.
        LinearLayout.LayoutParams layoutParams = null;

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
     * Sticker column centred for two buttons, anim and mirror, with anim at the top.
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
     * Segment column: n = 2 gives (1600 - 216) / 2 = 692 in the example, then reverse follows
     * after the gap.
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
     * Speed column of two buttons, centred like the segment column.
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
     * Text-to-speech and binding both receive the one-button centring top.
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
     * btnCount starts at 3, rises by one for edit and falls by one when split is hidden. Example:
     * isEdit true with isSplit false gives 3. The first visible button gets the centring top and
     * the rest get mRbTopPadding.
     */
    private void padMenu3DelAndCopy(boolean isEdit, boolean isSplit) {
        LinearLayout.LayoutParams layoutParams = null;

        int btnCount = 3;

        if (isEdit) {
            btnCount++;
        }

        if (!isSplit) {
            btnCount--;
        }

        int padding = (mHeightPixels - mTalHeight - btnCount * mRbHeight) / 2;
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

        if (isSplit) {
            $(R.id.btn_split3).setVisibility(View.VISIBLE);

            layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_split3).getLayoutParams();
            layoutParams.setMargins(0, mRbTopPadding, 0, 0);
            $(R.id.btn_split3).setLayoutParams(layoutParams);
        } else {
            $(R.id.btn_split3).setVisibility(View.GONE);
        }

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_delete3).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_delete3).setLayoutParams(layoutParams);

    }

    /**
     * Volume column of three: the rl_volume container first, then mute and voice.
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
     * Edit column of four: rotate, the two mirrors and crop; n = 4 gives (1600 - 432) / 2 = 584 in
     * the example.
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
     * One-button effect column.
     */
    private void padMenuEffect() {
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 1) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_effects).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_effects).setLayoutParams(layoutParams);
    }

    /**
     * One-button particle column.
     */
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
        // Two-button filter column: new filter on top, new adjust below.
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
        // One-button PIP column.
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 1) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_new_pip).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_new_pip).setLayoutParams(layoutParams);
    }

    /**
     * Five-button text column: new text, template, identify subtitles, identify lyrics and
     * sticker. The template button is forced visible before the column is measured.
     */
    private void padMenuText() {
        final int maxCount = 5;
        int btnCount = maxCount;
        $(R.id.btn_subtitle_template).setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = null;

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
     * Watermark level-3 column of four buttons, with btn_water on top.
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
     * Level-2 audio column. The centring uses a count of 4; btn_music_many is on top and the six
     * buttons below it get mRbTopPadding.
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
     * Canvas column of three: color, style and blur.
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

    /**
     * One-button doodle column.
     */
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
        // Beauty column of two: senses on top, beauty below.
        LinearLayout.LayoutParams layoutParams = null;

        int padding = (mHeightPixels - mTalHeight - mRbHeight * 2) / 2;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_new_senses).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(R.id.btn_new_senses).setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_new_beauty).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_new_beauty).setLayoutParams(layoutParams);
    }


    /**
     * Watermark-area column of three: add, mosaic and watermark.
     */
    private void padMenuWatermark() {
        int padding = (mHeightPixels - mTalHeight - mRbHeight * 3) / 2;


        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) $(R.id.btn_add_watermark)
                .getLayoutParams();
        lp.setMargins(0, padding, 0, 0);
        $(R.id.btn_add_watermark).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_mosaic)
                .getLayoutParams();
        lp.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_mosaic).setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) $(R.id.btn_watermark)
                .getLayoutParams();
        lp.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.btn_watermark).setLayoutParams(lp);
    }


    /**
     * Slides rl_menu in from the right. onClickMenu calls this on pad before its own check for
     * bound views.
     */
    private void padShowMenu() {

        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_left_from_right);
        mRoot.findViewById(R.id.rl_menu).startAnimation(animation);
    }


    /**
     * 刷新抠图
     */
    private void refreshSegement() {
        // Only edit modes 1 and 5 have a clip to read; other modes leave the labels unchanged.
        // Mode 1 uses the first media of the current scene, and mode 5 uses the listener's current
        // collage, skipped when that is null.
        int editMode = mHandleListener.getParamHandler().getEditMode();
        if (editMode == 1) {
            segment((VideoOb) mHandleListener.getCurrentScene().getAllMedia().get(0).getTag());
        } else if (editMode == 5) {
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
        // Starts from both default labels and swaps in the undo label for whichever cut the
        // VideoOb records: 1 for person, 2 for reverse. A null VideoOb or any other value keeps
        // both defaults.
        String person = getString(R.string.edit_menu_segment_person);
        String reverse = getString(R.string.edit_menu_segment_reverse);
        if (videoOb != null) {//抠图
            if (videoOb.getSegment() == 1) {//上次是抠人像
                person = getString(R.string.edit_menu_segment_person_un);
            } else if (videoOb.getSegment() == 2) {//上次是抠背景
                reverse = getString(R.string.edit_menu_segment_reverse_un);
            }
        }
        if (isPad) {
            mBtnPadSegmentPerson.setText(person);
            mBtnPadSegmentReverse.setText(reverse);
        } else {
            mBtnSegmentPerson.setText(person);
            mBtnSegmentReverse.setText(reverse);
        }
    }

    /**
     * Clears all eight ratio buttons; onClickProportion and setAsp then select one.
     */
    private void setSelectProportion() {
        $(R.id.btn_original).setSelected(false);
        $(R.id.btn_9_16).setSelected(false);
        $(R.id.btn_3_4).setSelected(false);
        $(R.id.btn_1_1).setSelected(false);
        $(R.id.btn_4_3).setSelected(false);
        $(R.id.btn_16_9).setSelected(false);
        $(R.id.btn_6_7).setSelected(false);
        $(R.id.btn_4_5).setSelected(false);
    }

    /**
     * Switches containers by hiding every one and then showing the one for mCurrentMenu. An id
     * with no branch, including 0, leaves all containers hidden. For every id other than MENU_EDIT
     * and MENU_AUDIO, the param handler is fetched from the host before the id is tested, so
     * mHandleListener must be set.
     */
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

        if (mCurrentMenu == MENU_EDIT) {//编辑
            // editEnabled runs before the row appears, so its buttons are shown already enabled or
            // disabled for the current clip.
            editEnabled();
            mLlMenuEdit.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == MENU_AUDIO) {//音频
            mLlMenuAudio.setVisibility(View.VISIBLE);
        } else {
            EditDataHandler handler = mHandleListener.getParamHandler();
            if (mCurrentMenu == MENU_TEXT) {//文字菜单
                // The AI identification buttons are off when voice is disabled or the handler
                // hides AI identification; otherwise each follows its own handler flag.
                if (!SubtitleFragmentModel.isVoiceEnable() || handler.isHideAIIdentify()) {
                    $(R.id.btn_identify_subtitles).setEnabled(false);
                    $(R.id.btn_identify_lyrics).setEnabled(false);
                } else {
                    $(R.id.btn_identify_subtitles).setEnabled(handler.isShowAISubtitle());
                    $(R.id.btn_identify_lyrics).setEnabled(handler.isShowAILyrics());
                }

                mLlMenuText.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_PIP) {//画中画
                mLlMenuPIP.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_EFFECT) {//特效
                mLlMenuEffect.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_FILTER) {//滤镜
                mLlMenuFilter.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_BEAUTY_3) {//美颜
                mLlMenu3Beauty.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_BACKGROUND) {//画布设置
                mLlMenuBackground.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_PROPORTION) {//比例切换
                mLlMenuProportion.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_WATERMARK) {//水印
                mLlMenuWatermark.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_DOODLE) {//涂鸦
                mLlMenuDoodle.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_PARTICLE) {//粒子
                mLlMenuParticle.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_SPEED_3) {//变速
                mLlMenu3Speed.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_ANIM_3) {//动画
                mLlMenu3Anim.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_SEGMENT_3) {//抠图
                mLlMenu3Segment.setVisibility(View.VISIBLE);
                // Opening the segment row refreshes its labels from the clip for the current edit
                // mode.
                refreshSegement();
            } else if (mCurrentMenu == MENU_EDIT_3) {// 分离 基础编辑
                mLlMenu3Edit.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_TEXT_3) {//文字
                mLlMenu3Text.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_TEXT_TEMPLATE_3) {//文字模版
                mLlMenu3TextTemplate.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_PARTICLE_3) {//粒子
                mLlMenu3Particle.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_STICKER_3) {//贴纸
                mLlMenu3Sticker.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_AUDIO_3) {//音频
                mLlMenu3Audio.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_EFFECT_3) {// 特效菜单
                mLlMenu3Effect.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_MASK_3 || mCurrentMenu == MENU_DOODLE_3) {//删除/复制
                mLlMenu3DELAMDCOPY.setVisibility(View.VISIBLE);
                if (isPad) {

                    if (handler.getEditMode() == 12) {
                        padMenu3DelAndCopy(false, mCurrentMenu == MENU_MASK_3);
                        $(R.id.btn_edit3).setVisibility(View.GONE);
                    } else {
                        padMenu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3);
                        $(R.id.btn_edit3).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (handler.getEditMode() == 12) {
                        menu3DelAndCopy(false, true);
                        $(R.id.btn_edit3).setVisibility(View.GONE);
                    } else {
                        menu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3);
                        $(R.id.btn_edit3).setVisibility(View.VISIBLE);
                    }
                }
            } else if (mCurrentMenu == MENU_PIP_3) {//画中画
                mLlMenu3PIP.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_FILTER_3) {//滤镜
                mLlMenu3Filter.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_VOLUME_3) {//音量
                mLlMenu3Volume.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_WATERMARK_3) {//水印
                mLlMenu3Watermark.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_BACKGROUND_3) {//背景
                // The background level-3 id reuses the level-2 background container.
                mLlMenuBackground.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns a depth, not a menu id: 2, 3 or 4 for the first visible pad back button, checked in
     * that order, and 0 when none is visible. It reads only the pad back buttons, which initView
     * assigns in the pad layout.
     */
    public int getCurrentMenu() {
        int currentMenu = 0;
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
        // Enables or disables the whole level-2 edit row in one step; true disables. Re-enabling
        // sets every button on, ignoring the media rules, except on pad, where onClickEdit runs
        // editEnabled again afterwards.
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

    /**
     * The PIP case shows btn_filter3 and hides btn_adjust3; any other case does the reverse. Both
     * row builders give these two buttons the first position for this reason.
     */
    public void editFilterThree(boolean isPip) {
        $(R.id.btn_filter3).setVisibility(isPip ? View.VISIBLE : View.GONE);
        $(R.id.btn_adjust3).setVisibility(isPip ? View.GONE : View.VISIBLE);
    }

    /**
     * 画中画编辑可见
     */
    public void editPIPEnabled(CollageInfo collageInfo) {
        // A null collage leaves the cached mCollageInfo and every button state unchanged.
        if (collageInfo == null) {
            return;
        }
        mCollageInfo = collageInfo;
        MediaObject mediaObject = collageInfo.getMediaObject();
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

        // Morph is shown selected when the media is not drawn through a RectF, the opposite test
        // from setRotateEnabled, which allows rotate only when it is.
        $(R.id.btn_pip_morph).setSelected(!mediaObject.isShowByRectF());
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        if (videoOb != null) {
            $(R.id.btn_pip_replace).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_pip_filter).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_pip_adjust).setEnabled(videoOb.isExtPic != 1);
            $(R.id.btn_pip_beauty).setEnabled(videoOb.isExtPic != 1);
            String audio = getString(R.string.edit_menu_audio_separate);
            // A separated clip gets the restore label and PIP volume is disabled, overriding the
            // video branch above.
            if (videoOb.isAudioSeparate()) {
                audio = getString(R.string.edit_menu_audio_restore);
                $(R.id.btn_pip_volume).setEnabled(false);
            }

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
        // Lays out copy, split and delete with getPadding(3), copy first, and keeps the edit
        // button hidden.
        menu3DelAndCopy(false, true);
        $(R.id.btn_edit3).setVisibility(View.GONE);
    }

    /**
     * Shows btn_audio_planted_point only when isAudioPlant is true. The count is 3 when not
     * deluxe, otherwise 10 with planted point or 9 without. btn_audio_volume takes the start
     * margin and the other nine get the gap. initMenu calls it with false, and callers can run it
     * again to switch the planted point.
     */
    public void menu3Audio(boolean isAudioPlant) {
        if (isAudioPlant) {
            $(R.id.btn_audio_planted_point).setVisibility(View.VISIBLE);
        } else {
            $(R.id.btn_audio_planted_point).setVisibility(View.GONE);
        }
        int[] padding = getPadding(!isDeluxe ? 3 : isAudioPlant ? 10 : 9);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) $(R.id.btn_audio_volume)
                .getLayoutParams();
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


    /**
     * Measures for 12 buttons whatever the argument. isBatch decides whether btn_text_batch_edit
     * is shown as the first button; when it is hidden, btn_text_unified_setting becomes first.
     */
    public void menu3Text(boolean isBatch) {
        int[] padding;
        padding = getPadding(12);
        LinearLayout.LayoutParams layoutParams1;
        int batchId = R.id.btn_text_batch_edit;
        LayoutParams batchParams = (LayoutParams) $(batchId).getLayoutParams();
        if (isBatch) {
            $(batchId).setVisibility(View.VISIBLE);
            batchParams.setMargins(padding[1], 0, 0, 0);
            $(batchId).setLayoutParams(batchParams);

            layoutParams1 = (LinearLayout.LayoutParams) $(R.id.btn_text_unified_setting).getLayoutParams();
            layoutParams1.setMargins(padding[0], 0, 0, 0);
        } else {
            $(batchId).setVisibility(View.GONE);
            layoutParams1 = (LinearLayout.LayoutParams) $(R.id.btn_text_unified_setting).getLayoutParams();
            layoutParams1.setMargins(padding[1], 0, 0, 0);
        }
        $(R.id.btn_text_unified_setting).setLayoutParams(layoutParams1);//统一设置

        int styleId = R.id.btn_text_style;
        LayoutParams buttonParams = (LayoutParams) $(styleId).getLayoutParams();//风格
        buttonParams.setMargins(padding[0], 0, 0, 0);
        $(styleId).setLayoutParams(buttonParams);

        int copyId = R.id.btn_text_copy;
        buttonParams = (LayoutParams) $(copyId).getLayoutParams();//复制
        buttonParams.setMargins(padding[0], 0, 0, 0);
        $(copyId).setLayoutParams(buttonParams);

        int splitId = R.id.btn_text_split;
        buttonParams = (LayoutParams) $(splitId).getLayoutParams();//分割
        buttonParams.setMargins(padding[0], 0, 0, 0);
        $(splitId).setLayoutParams(buttonParams);

        int colorId = R.id.btn_text_color;
        buttonParams = (LayoutParams) $(colorId).getLayoutParams();//颜色
        buttonParams.setMargins(padding[0], 0, 0, 0);
        $(colorId).setLayoutParams(buttonParams);

        int speechId = R.id.btn_text_to_speech;
        buttonParams = (LayoutParams) $(speechId).getLayoutParams();//文本转语音
        buttonParams.setMargins(padding[0], 0, 0, 0);
        $(speechId).setLayoutParams(buttonParams);

        int flowerId = R.id.btn_text_flower;
        buttonParams = (LayoutParams) $(flowerId).getLayoutParams();//花字
        buttonParams.setMargins(padding[0], 0, 0, 0);
        $(flowerId).setLayoutParams(buttonParams);

        int bindId = R.id.btn_text_binding;
        buttonParams = (LayoutParams) $(bindId).getLayoutParams();//绑定
        buttonParams.setMargins(padding[0], 0, 0, 0);
        $(bindId).setLayoutParams(buttonParams);

        int alignId = R.id.btn_text_align;
        buttonParams = (LayoutParams) $(alignId).getLayoutParams();//对齐方式
        buttonParams.setMargins(padding[0], 0, 0, 0);
        $(alignId).setLayoutParams(buttonParams);

        int deleteId = R.id.btn_text_delete;
        buttonParams = (LayoutParams) $(deleteId).getLayoutParams();//删除
        buttonParams.setMargins(padding[0], 0, 0, 0);
        $(deleteId).setLayoutParams(buttonParams);

        int animId = R.id.btn_text_anim;
        buttonParams = (LayoutParams) $(animId).getLayoutParams();//动画
        buttonParams.setMargins(padding[0], 0, 0, 0);
        $(animId).setLayoutParams(buttonParams);
    }

    /**
     * On phone, true marks btn_morph selected; on pad, true turns on its highlight.
     */
    public void morph(boolean isHide) {
        if (!isPad) {
            $(R.id.btn_morph).setSelected(isHide);
        } else {
            ((HorizontalEditMenuView) $(R.id.btn_morph)).setBackground(isHide);
        }
    }

    /**
     * The host context must implement VideoHandlerListener, or this cast throws ClassCastException
     * before any view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHandleListener = (VideoHandlerListener) context;
    }

    /**
     * Handles back by depth. At level 1 the listener cancels directly; at 2, 3 or 4 the matching
     * back button is passed to onClick, using the pad or phone variant. Any other level does
     * nothing, and the return value is -1 in every case.
     */
    @Override
    public int onBackPressed() {

        if (mCurrentLevel == 1) {
            mListener.onCancel();
        } else if (mCurrentLevel == 2) {
            if (isPad) {
                onClick(mPadBtnCancel2);
            } else {
                onClick(mBtnCancel2);
            }
        } else if (mCurrentLevel == 3) {
            if (isPad) {
                onClick(mPadBtnCancel3);
            } else {
                onClick(mBtnCancel3);
            }
        } else if (mCurrentLevel == 4) {
            if (isPad) {
                onClick(mPadBtnCancel4);
            } else {
                onClick(mBtnCancel4);
            }
        }
        return -1;
    }

    public void onCancelThree() {
        // Back from level 3 to level 2, updating the back buttons for the variant in use.
        mCurrentLevel = 2;
        if (isPad) {
            // On pad, the highlight reset must run while mCurrentMenu still holds the level-3 id,
            // and padHideMenu must find the level-3 container still visible. Both therefore come
            // before the id mapping and showMenu.
            showPadMenu();
            padHideMenu();
            mPadBtnCancel2.setVisibility(View.VISIBLE);
            mPadBtnCancel3.setVisibility(View.GONE);
        } else {
            mBtnCancel2.setVisibility(View.VISIBLE);
            mBtnCancel3.setVisibility(View.GONE);
        }

        // map the level-3 menu back to its level-2 parent
        switch (mCurrentMenu) {
            case MENU_SPEED_3:
            case MENU_ANIM_3:
            case MENU_EDIT_3:
            case MENU_VOLUME_3:
            // Background, segment and beauty rows are opened from the edit row, so like speed,
            // anim, edit and volume they return to MENU_EDIT.
            case MENU_BACKGROUND_3:
            case MENU_SEGMENT_3:
            case MENU_BEAUTY_3:
                mCurrentMenu = MENU_EDIT;
                break;
            case MENU_AUDIO_3:
                mCurrentMenu = MENU_AUDIO;
                break;
            case MENU_TEXT_3:
            case MENU_STICKER_3:
            case MENU_TEXT_TEMPLATE_3:
                mCurrentMenu = MENU_TEXT;
                break;
            case MENU_EFFECT_3:
                mCurrentMenu = MENU_EFFECT;
                break;
            // The mask row shares its parent with the watermark level-3 row.
            case MENU_MASK_3:
            case MENU_WATERMARK_3:
                mCurrentMenu = MENU_WATERMARK;
                break;
            case MENU_DOODLE_3:
                mCurrentMenu = MENU_DOODLE;
                break;
            case MENU_PIP_3:
                mCurrentMenu = MENU_PIP;
                break;
            case MENU_FILTER_3:
                mCurrentMenu = MENU_FILTER;
                break;
            case MENU_PARTICLE_3:
                mCurrentMenu = MENU_PARTICLE;
                break;
            // Any other id, such as MENU_EDIT shown at level 3 after onClickMenu(int), stays as it
            // is and is shown again by showMenu.
            default:
                break;
        }
        showMenu();
    }

    @Override
    public void onClick(View view) {
        // Ignores all clicks, including the back buttons, until a listener has been set.
        if (mListener == null) {
            return;
        }
        int id = view.getId();
        // Level-2 back clears the menu, the special mark and the level together, so a later
        // resetOriginal finds nothing to restore and only resets.
        if (id == R.id.rb_cancel_2) {
            if (isPad) {
                showPadMenu();
                mPadBtnCancel2.setVisibility(View.GONE);
            } else {
                mBtnCancel2.setVisibility(View.GONE);
            }
            mCurrentMenu = 0;
            mSpecialMark = 0;
            mCurrentLevel = 1;
            mListener.onCancel();
        } else if (id == R.id.rb_cancel_3) {
            // The fragment's state is updated before the listener is told, so listener code sees
            // the parent menu already selected.
            onCancelThree();
            mListener.onCancelThree();
        } else if (id == R.id.rb_cancel_4) {
            onCancelFour();
            mListener.onCancelFour();
        }
    }

    /**
     * Stores the menu and level first and returns if the views are not bound yet. onCreateView
     * replays the stored pair, so a call made before the view exists takes effect when it is
     * created. Levels 3 and 4 show their own back button; any other level shows the level-2 one.
     */
    public void onClickMenu(int menu, int level) {
        mCurrentMenu = menu;
        if (isPad) {
            padShowMenu();
        }

        mCurrentLevel = level;
        if (mLlMenuEdit == null) {
            return;
        }

        showMenu();
        if (isPad) {
            if (level == 3) {
                mPadBtnCancel2.setVisibility(View.GONE);
                mPadBtnCancel3.setVisibility(View.VISIBLE);
                mPadBtnCancel4.setVisibility(View.GONE);
            } else if (level == 4) {
                mPadBtnCancel2.setVisibility(View.GONE);
                mPadBtnCancel3.setVisibility(View.GONE);
                mPadBtnCancel4.setVisibility(View.VISIBLE);
            } else {
                mPadBtnCancel2.setVisibility(View.VISIBLE);
                mPadBtnCancel3.setVisibility(View.GONE);
                mPadBtnCancel4.setVisibility(View.GONE);
            }
        } else {
            if (level == 3) {
                mBtnCancel2.setVisibility(View.GONE);
                mBtnCancel3.setVisibility(View.VISIBLE);
                mBtnCancel4.setVisibility(View.GONE);
            } else if (level == 4) {
                mBtnCancel2.setVisibility(View.GONE);
                mBtnCancel3.setVisibility(View.GONE);
                mBtnCancel4.setVisibility(View.VISIBLE);
            } else {
                mBtnCancel2.setVisibility(View.VISIBLE);
                mBtnCancel3.setVisibility(View.GONE);
                mBtnCancel4.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Maps a host mode code to a level-2 menu through onClickMenu(int). None of these targets is
     * MENU_EDIT, so each opens at level 2. Codes 3, 30, 3001 and 3002 all open MENU_TEXT, and
     * unknown codes change nothing.
     */
    public void onClickModeLevel2(int mode) {
        switch (mode) {
            case 6:
                onClickMenu(MENU_EFFECT);
                break;
            case 12:
                onClickMenu(MENU_DOODLE);
                break;
            case 16:
                onClickMenu(MENU_PARTICLE);
                break;
            case 9:
                onClickMenu(MENU_WATERMARK);
                break;
            case 3:
            case 30:
            case 3001:
            case 3002:
                onClickMenu(MENU_TEXT);
                break;
            case 31:
                onClickMenu(MENU_STICKER);
                break;
            case 5:
                onClickMenu(MENU_PIP);
                break;
            case 4:
                onClickMenu(MENU_AUDIO);
                break;
            case 7:
                onClickMenu(MENU_FILTER);
                break;
            default:
                break;
        }
    }

    /**
     * The mode tests for 6, 12, 16 and 9 come first, then the text submodes, then modes 5, 4 and
     * 7. So mode 9 with submode 30 still opens the mask row. Audio shows the noise button only for
     * submode 34, and filter shows btn_filter3 only for submode 7.
     */
    public void onClickModeLevel3(int mode, int submode) {
        if (mode == 6) {
            onClickMenu(MENU_EFFECT_3, 3);
        } else if (mode == 12) {
            onClickMenu(MENU_DOODLE_3, 3);
        } else if (mode == 16) {
            onClickMenu(MENU_PARTICLE_3, 3);
        } else if (mode == 9) {
            onClickMenu(MENU_MASK_3, 3);
        } else if (submode == 30 || submode == 3002) {
            onClickMenu(MENU_TEXT_3, 3);
        } else if (submode == 3001) {
            onClickMenu(MENU_TEXT_TEMPLATE_3, 3);
        } else if (submode == 31) {
            onClickMenu(MENU_STICKER_3, 3);
        } else if (mode == 5) {
            onClickMenu(MENU_PIP_3, 3);
        } else if (mode == 4) {
            onClickMenu(MENU_AUDIO_3, 3);
            soundChanger(submode == 34);
        } else if (mode == 7) {
            onClickMenu(MENU_FILTER_3, 3);
            editFilterThree(submode == 7);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Configuration is read before inflation, because both the layout and every later cast
        // depend on isPad.
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_pad_menu_edit, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_menu_edit, container, false);
        }
        // Sizes in px: 52 dp wide and 36 dp high per button, 6 dp between pad buttons and 4 dp
        // minimum phone gap. All of them must be set before initMenu or initPadMenu runs.
        mRbWidth = CoreUtils.dip2px(getContext(), 52);
        mRbHeight = CoreUtils.dip2px(getContext(), 36);
        mRbTopPadding = CoreUtils.dip2px(getContext(), 6);
        mTalHeight = CoreUtils.dip2px(getContext(), 0);
        mPadding = CoreUtils.dip2px(getContext(), 4);
        mWidthPixels = CoreUtils.getMetrics().widthPixels;
        mHeightPixels = CoreUtils.getMetrics().heightPixels;
        // Order: visibility first so the builders lay out the final rows, then view binding, then
        // the rows, then the stored menu.
        initVisibility();
        initView();
        if (!isPad) {
            initMenu();
        } else {
            initPadMenu();
        }
        // Replays a menu set earlier through setCurrentMenu, setCurrentLevel or an early
        // onClickMenu call.
        onClickMenu(mCurrentMenu, mCurrentLevel);
        // Registers for position updates only when a host was attached; onDestroy removes the
        // registration.
        if (mHandleListener != null) {
            mHandleListener.registerPositionListener(this);
        }
        return mRoot;
    }

    /**
     * Removes the position listener that onCreateView registered, if a host is set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandleListener != null) {
            mHandleListener.unregisterPositionListener(this);
        }
    }

    /**
     * Forwards the playback position to the listener when one is set; nothing happens otherwise.
     */
    public void onGetCurrentPosition(float position) {
        if (mListener != null) {
            mListener.onGetCurrentPosition(position);
        }
    }

    /**
     * Acts only in edit mode 5 with a current collage: pip level is enabled while the position
     * lies strictly inside that collage. Example: start 1000 and end 3000, position 2000 enables
     * it, 3000 disables it.
     */
    @Override
    public void onGetPosition(int position) {
        VideoListener listener = mHandleListener;
        if (listener == null) {
            return;
        }
        if (listener.getParamHandler().getEditMode() == 5) {
            CollageInfo currentCollage = mListener.getCurrentCollage();
            if (currentCollage != null) {
                // pip level is only available while the current collage is on screen
                if (currentCollage.getStart() < position && currentCollage.getEnd() > position) {
                    $(R.id.btn_pip_level).setEnabled(true);
                } else {
                    $(R.id.btn_pip_level).setEnabled(false);
                }
            }
        }
    }

    // hand the click to the first handler that consumes it
    public void onMenu(int id) {
        if (mListener == null) {
            return;
        }
        // On pad, a click on a new id hides the listener's current fragment first. A repeated
        // click on the same id skips this, because mClickId is updated right after.
        if (isPad && mClickId != id) {
            mListener.onHideFragment();
        }
        mClickId = id;
        // Order matters. Handlers earlier in the chain claim shared ids first, and on pad most
        // handlers that are tried clear their own row's highlights before testing the id.
        if (onClickVolume(id)) {
            return;
        }
        if (onClickEdit(id)) {
            return;
        }
        if (onClickAudio(id)) {
            return;
        }
        if (onClickText(id)) {
            return;
        }
        if (onClickPIP(id)) {
            return;
        }
        if (onClickWatermark(id)) {
            return;
        }
        if (onClickEffect(id)) {
            return;
        }
        if (onClickDelAndCopy(id)) {
            return;
        }
        if (onClickDoodle(id)) {
            return;
        }
        if (onClickParticle(id)) {
            return;
        }

        if (onClickFilter(id)) {
            return;
        }

        if (onClickBeauty(id)) {
            return;
        }

        if (onClickProportion(id)) {
            return;
        }
        if (onClickBackground(id)) {
            return;
        }
        if (onClickSpeed(id)) {
            return;
        }

        if (onClickSegment(id)) {
            return;
        }
        if (onClickAnim(id)) {
            return;
        }

        if (onClickEditThree(id)) {
            return;
        }

        if (onClickTextThree(id)) {
            return;
        }
        if (onClickStickerThree(id)) {
            return;
        }
        if (onClickPIPThree(id)) {
            return;
        }
        if (onClickTextTemplateThree(id)) {
            return;
        }
        if (onParticleThree(id)) {
            return;
        }
        onFilterThree(id);
    }

    /**
     * Pad audio column: the centring top of btn_audio_volume counts 4 buttons with planted point
     * and 3 without. Each later button gets mRbTopPadding as the right-margin argument of
     * setMargins.
     */
    public void padMenu3Audio(boolean isPl) {

        int count = 3;
        if (isPl) {
            count = 4;
            $(R.id.btn_audio_planted_point).setVisibility(View.VISIBLE);
        } else {
            $(R.id.btn_audio_planted_point).setVisibility(View.GONE);
        }
        int top = (mHeightPixels - mTalHeight - count * mRbHeight) / 2;
        int audioVolumeId = R.id.btn_audio_volume;
        LayoutParams layoutParams = (LayoutParams) $(audioVolumeId).getLayoutParams();//音量
        layoutParams.setMargins(0, top, 0, 0);
        $(audioVolumeId).setLayoutParams(layoutParams);//音量

        int audioDiluteId = R.id.btn_audio_dilute;
        layoutParams = (LayoutParams) $(audioDiluteId).getLayoutParams();//淡化
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);
        $(audioDiluteId).setLayoutParams(layoutParams);//淡化

        int audioSplitId = R.id.btn_audio_split;
        layoutParams = (LayoutParams) $(audioSplitId).getLayoutParams();//分割
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);
        $(audioSplitId).setLayoutParams(layoutParams);

        int audioPlId = R.id.btn_audio_planted_point;
        layoutParams = (LayoutParams) $(audioPlId).getLayoutParams();//踩点
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);
        $(audioPlId).setLayoutParams(layoutParams);

        int audioDelId = R.id.btn_audio_delete;
        layoutParams = (LayoutParams) $(audioDelId).getLayoutParams();//删除
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);
        $(audioDelId).setLayoutParams(layoutParams);

        int audioEqualizerId = R.id.btn_audio_equalizer;
        layoutParams = (LayoutParams) $(audioEqualizerId).getLayoutParams();//均衡器
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);
        $(audioEqualizerId).setLayoutParams(layoutParams);//均衡器

        int audioNoiseId = R.id.btn_audio_noise;
        layoutParams = (LayoutParams) $(audioNoiseId).getLayoutParams();//降噪
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);
        $(audioNoiseId).setLayoutParams(layoutParams);//降噪

        int audioChangerId = R.id.btn_audio_change;
        layoutParams = (LayoutParams) $(audioChangerId).getLayoutParams();//变声
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);
        $(audioChangerId).setLayoutParams(layoutParams);//变声

        int audioSpeedId = R.id.btn_audio_speed;
        layoutParams = (LayoutParams) $(audioSpeedId).getLayoutParams();//变速
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);
        $(audioSpeedId).setLayoutParams(layoutParams);//变速

        int audioCopyId = R.id.btn_audio_copy;
        layoutParams = (LayoutParams) $(audioCopyId).getLayoutParams();//复制
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);
        $(audioCopyId).setLayoutParams(layoutParams);
    }

    /**
     * With batch edit, a three-button centring top goes to btn_text_batch_edit and binding follows
     * after the gap. Without it, batch is hidden and a two-button centring top is computed for
     * binding. Unified setting gets the gap in both cases.
     */
    public void padMenu3Text(boolean isBatch) {

        int batchId = R.id.btn_text_batch_edit;
        LayoutParams layoutParams = (LayoutParams) $(batchId).getLayoutParams(); //批量编辑
        if (isBatch) {
            int top = (mHeightPixels - mTalHeight - 3 * mRbHeight) / 2;
            $(batchId).setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, top, 0, 0);
            $(batchId).setLayoutParams(layoutParams);//批量编辑

            batchId = R.id.btn_text_binding;
            layoutParams = (LayoutParams) $(batchId).getLayoutParams(); //绑定
            layoutParams.setMargins(0, mRbTopPadding, 0, 0);
            $(batchId).setLayoutParams(layoutParams);
        } else {
            int top = (mHeightPixels - mTalHeight - 2 * mRbHeight) / 2;
            $(batchId).setVisibility(View.GONE);
            batchId = R.id.btn_text_binding;
            layoutParams = (LayoutParams) $(batchId).getLayoutParams(); //绑定
            layoutParams.setMargins(0, top, 0, 0);
        }

        int unifiedSettingId = R.id.btn_text_unified_setting;
        layoutParams = (LayoutParams) $(unifiedSettingId).getLayoutParams(); //统一设置
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(unifiedSettingId).setLayoutParams(layoutParams);
    }


    /**
     * 切换菜单：满足条件时进入级别3，否则进入级别2
     *
     */
    public void onClickMenu(int nResource) {
        // Asked for MENU_EDIT while another menu is open, opens the edit row at level 3 on top of
        // that menu; any other request opens at level 2.
        if (nResource == 1
                && mCurrentMenu != 0 && mCurrentMenu != 1) {
            // At level 4 the stored menu becomes 4 (MENU_PIP). At level 3, onCancelThree first
            // maps the level-3 id to its level-2 parent and drops the level to 2.
            if (mCurrentLevel == 4) {
                mCurrentMenu = 4;
            } else if (mCurrentLevel == 3) {
                onCancelThree();
            }
            // Only the first such jump is recorded, so nested jumps return to the menu that
            // started them. Example: from MENU_PIP_3 at level 3, the mark becomes MENU_PIP, 4.
            if (mSpecialMark == 0) {
                mSpecialMark = mCurrentMenu;
            }
            onClickMenu(nResource, 3);
        } else {
            onClickMenu(nResource, 2);
        }
    }

    /**
     * Undoes the jump recorded by onClickMenu(int): the marked menu is restored one level up and a
     * host mode code is returned. With no mark, the menu resets to level 1 and 0 is returned. For
     * marks 2, 3, 4, 5, 6, 9 and 10, the code is the one onClickModeLevel2 maps back to the same
     * menu. Example: mark 4 at level 3 gives level 2, menu 4 and a return of 5.
     */
    public int resetOriginal() {
        int specialMark = mSpecialMark;
        int nRes = 0;
        if (specialMark > 0) {
            mCurrentMenu = specialMark;
            mSpecialMark = 0;
            // The level is decremented only when above 2, so it ends no lower than 2 here.
            if (mCurrentLevel > 2) {
                mCurrentLevel--;
            }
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
            onClickMenu(specialMark, mCurrentLevel);
        } else {
            mCurrentMenu = 0;
            mCurrentLevel = 1;
        }
        return nRes;
    }

    /**
     * Compares floats exactly against the same expressions onClickProportion sends, so only those
     * values match. Any other value, including 0, selects original. Example: 0.75f equals 3F / 4
     * and selects btn_3_4.
     */
    public void setAsp(float asp) {
        setSelectProportion();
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
            $(R.id.btn_6_7).setSelected(true);
        } else if (asp == 4F / 5) {
            $(R.id.btn_4_5).setSelected(true);
        } else {
            $(R.id.btn_original).setSelected(true);
        }

    }

    /**
     * Rotate is offered only when the media is drawn through a RectF; editPIPEnabled uses the same
     * flag for morph.
     */
    public void setRotateEnabled(MediaObject mediaObject) {
        if (mediaObject.isShowByRectF())
            $(R.id.btn_edit_rotate).setEnabled(true);
        else
            $(R.id.btn_edit_rotate).setEnabled(false);
    }


    /**
     * true shows the unbind label and false the bind label, on whichever button variant was bound.
     */
    public void setTextBind(boolean bind) {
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

    /**
     * Same labelling rule as setTextBind, applied to the text-template binding button.
     */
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


    /**
     * Pad only: clears the unified-setting highlight; on phone it does nothing.
     */
    public void setUnifiedSettingBtn() {
        if (isPad)
            ((HorizontalEditMenuView) $(R.id.btn_text_unified_setting)).setBackground(false);
    }

    /**
     * 设置菜单到音量状态
     */
    public void setVolume() {
        // Returns without change when neither mute button, the volume text or the host is bound.
        // The value starts at 100 and is replaced by the mix factor of the first scene media in
        // edit mode 1, or of the current collage in mode 5. A value of 0 or below shows the muted
        // icon; for example, a mix factor of 0 shows ic_volume_mute and 0.
        if ((mBtnVolumeMute == null && mHBtnVolumeMute == null) || mTvVolume == null || mHandleListener == null)
            return;
        int value = 100;
        int editMode = mHandleListener.getParamHandler().getEditMode();
        if (editMode == 1) {
            value = (mHandleListener.getCurrentScene().getAllMedia().get(0)).getMixFactor();
        } else if (editMode == 5) {
            CollageInfo collageInfo = mListener.getCurrentCollage();
            if (collageInfo != null) {
                value = collageInfo.getMediaObject().getMixFactor();
            }
        }

        if (mBtnVolumeMute != null) {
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
     * Clears the pad highlights of the row that mCurrentMenu names. MENU_TEXT_3 uses the sticker
     * reset, which also clears the text row, and ids without a branch do nothing. Pad only, since
     * the helpers cast to HorizontalEditMenuView.
     */
    public void showPadMenu() {
        if (mCurrentMenu == MENU_EDIT) {
            onClickEdit();
        } else if (mCurrentMenu == MENU_AUDIO) {
            onClickAudio();
        } else if (mCurrentMenu == MENU_TEXT) {
            onClickText();
        } else if (mCurrentMenu == MENU_PIP) {
            onClickPIP(false);
        } else if (mCurrentMenu == MENU_EFFECT) {
            onClickEffect();
        } else if (mCurrentMenu == MENU_FILTER) {
            onClickFilter();
        } else if (mCurrentMenu == MENU_BACKGROUND) {
            onClickBackground();
        } else if (mCurrentMenu == MENU_WATERMARK) {
            onClickWatermark();
        } else if (mCurrentMenu == MENU_DOODLE) {
            onClickDoodle();
        } else if (mCurrentMenu == MENU_SPEED_3) {
            onClickSpeed();
        } else if (mCurrentMenu == MENU_BEAUTY_3) {
            onClickBeauty();
        } else if (mCurrentMenu == MENU_ANIM_3) {
            onClickAnim();
        } else if (mCurrentMenu == MENU_TEXT_3) {
            onClickStickerThree();
        } else if (mCurrentMenu == MENU_STICKER_3) {
            onClickStickerThree();
        } else if (mCurrentMenu == MENU_AUDIO_3) {
            onClickAudio();
        } else if (mCurrentMenu == MENU_EFFECT_3) {
            onClickEffect();
        } else if (mCurrentMenu == MENU_PIP_3) {
            onClickPIPThree();
        } else if (mCurrentMenu == MENU_FILTER_3) {
            onFilterThree();
        } else if (mCurrentMenu == MENU_VOLUME_3) {
            onClickVolume();
        } else if (mCurrentMenu == MENU_TEXT_TEMPLATE_3) {
            onClickTextTemplateThree();
        }
    }


    /**
     * After a scene change in edit mode 1, the edit-button states and the volume display are
     * refreshed for the new first media.
     */
    @Override
    public void switchScene() {
        super.switchScene();
        if (mHandleListener.getParamHandler().getEditMode() == 1) {
            editEnabled();
            setVolume();
        }
    }


    /**
     * Clears the text-row highlights plus sticker edit and anim.
     */
    private void onClickStickerThree() {
        onClickText();
        ((HorizontalEditMenuView) $(R.id.btn_sticker_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sticker_anim)).setBackground(false);
    }

    /**
     * Clears the text-row highlights plus template replace and text-to-speech.
     */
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
        // Pad only: the btn_water label follows isWater, and position, delete and replace are
        // enabled only when a watermark exists.
        if (isPad) {
            if (isWater)
                ((HorizontalEditMenuView) $(R.id.btn_water)).setText(getString(R.string.edit_menu_watermark));
            else ((HorizontalEditMenuView) $(R.id.btn_water)).setText(getString(R.string.edit_menu_watermark_add));
            $(R.id.btn_watermark_position).setEnabled(isWater);
            $(R.id.btn_watermark_delete).setEnabled(isWater);
            $(R.id.btn_watermark_replace).setEnabled(isWater);
        }
    }

    /**
     * Sets the PIP button highlight directly; onClickPIP(int) passes true on a match and
     * showPadMenu passes false.
     */
    public void onClickPIP(boolean isCI) {
        ((HorizontalEditMenuView) $(R.id.btn_new_pip)).setBackground(isCI);
    }

    /**
     * Sets the doodle highlight directly; the private no-argument form passes false.
     */
    public void onClickDoodle(boolean isDoodle) {
        ((HorizontalEditMenuView) $(R.id.btn_doodle)).setBackground(isDoodle);
    }

    /**
     * Reset form used by onClickDoodle(int) before a match is highlighted.
     */
    private void onClickDoodle() {
        onClickDoodle(false);
    }

    /**
     * Clears both beauty highlights.
     */
    public void onClickBeauty() {
        ((HorizontalEditMenuView) $(R.id.btn_new_senses)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_beauty)).setBackground(false);
    }

    /**
     * Clears both level-2 filter highlights.
     */
    public void onClickFilter() {
        ((HorizontalEditMenuView) $(R.id.btn_new_filter)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_adjust)).setBackground(false);
    }

    /**
     * Clears both speed highlights.
     */
    public void onClickSpeed() {
        ((HorizontalEditMenuView) $(R.id.btn_speed_conventional)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_speed_curve)).setBackground(false);
    }

    /**
     * Only the edit button of the delete and copy row carries a highlight.
     */
    private void onClickDelAndCopy() {
        ((HorizontalEditMenuView) $(R.id.btn_edit3)).setBackground(false);
    }

    /**
     * Clears the three animation highlights.
     */
    private void onClickAnim() {
        ((HorizontalEditMenuView) $(R.id.btn_anim_in)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_anim_out)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_anim_group)).setBackground(false);
    }

    /**
     * Clears the three canvas highlights.
     */
    public void onClickBackground() {
        ((HorizontalEditMenuView) $(R.id.btn_canvas_color)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_canvas_style)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_canvas_blurry)).setBackground(false);
    }

    /**
     * Reverses the tapped state that onClickVolume(int) sets for rl_volume, and clears the mute
     * and voice highlights.
     */
    public void onClickVolume() {
        $(R.id.tv_volume).setEnabled(true);
        $(R.id.btn_volume_volume).setEnabled(true);
        $(R.id.rl_volume).setBackgroundResource(R.drawable.pad_menu_btn);
        ((HorizontalEditMenuView) $(R.id.btn_volume_mute)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_volume_voice)).setBackground(false);
    }

    /**
     * Clears the filter and adjust highlights of the level-3 filter row.
     */
    private void onFilterThree() {
        ((HorizontalEditMenuView) $(R.id.btn_filter3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_adjust3)).setBackground(false);
    }

    /**
     * Clears the highlights of both the level-2 text row and the level-3 text row, since both use
     * this reset.
     */
    public void onClickText() {
        ((HorizontalEditMenuView) $(R.id.btn_subtitle_template)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sticker)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_to_speech)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_unified_setting)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_batch_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_text)).setBackground(false);
    }

    /**
     * Sets the effect button highlight directly from the argument.
     */
    public void onClickEffect(boolean addEffect) {
        ((HorizontalEditMenuView) $(R.id.btn_effects)).setBackground(addEffect);
    }

    /**
     * Clears new effect, edit and role; copy, split and delete are never highlighted.
     */
    private void onClickEffect() {
        ((HorizontalEditMenuView) $(R.id.btn_effects)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_effect_edit)).setBackground(false);

        ((HorizontalEditMenuView) $(R.id.btn_effect_role)).setBackground(false);
    }

    /**
     * Clears the three watermark-area highlights.
     */
    public void onClickWatermark() {
        ((HorizontalEditMenuView) $(R.id.btn_watermark)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_mosaic)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_add_watermark)).setBackground(false);
    }

    /**
     * Clears every audio highlight in both the level-2 and level-3 audio rows, because
     * onClickAudio(int) serves both.
     */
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
        // For an image collage the picture-duration highlight is cleared; for a video collage, or
        // when none is cached, the button is disabled instead. Morph is highlighted when the media
        // is not drawn through a RectF.
        if (mCollageInfo != null) {
            if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_picture_duration)).setBackground(false);
            } else {
                $(R.id.btn_pip_picture_duration).setEnabled(false);
            }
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
     * Pad reset for the level-2 edit row: the morph highlight follows !isMorph, every other button
     * is cleared, and editEnabled then reapplies the media rules. It therefore needs a listener
     * and a scene holding media.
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
        editEnabled();
    }

    /**
     * Delegates to Utils.increaseDistance. getPadding passes the count, mRbWidth, the start margin
     * and the base gap.
     */
    private int increaseDistance(int count, int itemWidth, int startMargin, int minDistance) {
        return Utils.increaseDistance(count, itemWidth, startMargin, minDistance);
    }


    /**
     * Reruns showMenu, which also refreshes the edit, text and segment states that showMenu
     * derives.
     */
    public void fresh() {
        showMenu();
    }

    /**
     * true while a menu is recorded for resetOriginal to restore.
     */
    public boolean isSpecialMark() {
        return mSpecialMark > 0;
    }

    /**
     * Sets the depth without touching views; onBackPressed reads it and onCreateView replays it.
     */
    public void setCurrentLevel(int level) {
        mCurrentLevel = level;
    }

    /**
     * Stores only the menu id and ignores level. onCreateView replays it if called before the view
     * exists.
     */
    public void setCurrentMenu(int id, int level) {
        mCurrentMenu = id;
    }

    /**
     * Until this runs, onClick and onMenu ignore clicks.
     */
    public void setListener(OnEditMenuListener listener) {
        mListener = listener;
    }

    /**
     * Shows the audio noise button for true and hides it for false; onClickModeLevel3 passes true
     * only for submode 34.
     */
    public void soundChanger(boolean isDisplay) {
        $(R.id.btn_audio_noise).setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

}
