package com.pelvovik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * Bottom edit menu fragment that tracks a menu id and a nesting level (1 to 4) and swaps the phone
 * or pad layout chosen in onCreateView. The host context must implement VideoHandlerListener, or
 * onAttach throws ClassCastException.
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {

    private VideoHandlerListener mHandleListener;
    private OnEditMenuListener mListener;

    private LinearLayout mLlMenuEdit;
    private ImageView mBtnCancel2;
    private ImageView mBtnCancel3;
    private ImageView mBtnCancel4;

    private HorizontalEditMenuView mPadBtnCancel2;
    private HorizontalEditMenuView mPadBtnCancel3;
    private HorizontalEditMenuView mPadBtnCancel4;


    private int mPadding = 20;
    private int mWidthPixels;
    private int mHeightPixels;
    private int mRbWidth = 0;
    private int mRbHeight = 0;
    private int mRbTopPadding = 0;
    private int mTalHeight = 0;
    private int mSpecialMark = 0;
    private int mCurrentMenu = 0;
    private int mCurrentLevel = 1;//> menu level, 1 ~ 4
    private boolean isDeluxe = true;
    private boolean isPad = false;
    private int mClickId = 0;

    /**
     * Phone layout of the level-3 text menu: padding[1] goes to the first visible button, batch
     * edit or unified setting, and padding[0] to every other button.
     */
    public void menu3Text(boolean isBatch) {
        int[] padding;
        padding = getPadding(12);
        LinearLayout.LayoutParams layoutParams1;
        int batchId = R.id.btn_text_batch_edit;
        LayoutParams mLayoutParams = (LayoutParams) $(batchId).getLayoutParams();
        if (isBatch) {
            $(batchId).setVisibility(View.VISIBLE);
            mLayoutParams.setMargins(padding[1], 0, 0, 0);
            $(batchId).setLayoutParams(mLayoutParams);

            layoutParams1 = (LinearLayout.LayoutParams) $(R.id.btn_text_unified_setting).getLayoutParams();
            layoutParams1.setMargins(padding[0], 0, 0, 0);
        } else {
            $(batchId).setVisibility(View.GONE);
            layoutParams1 = (LinearLayout.LayoutParams) $(R.id.btn_text_unified_setting).getLayoutParams();
            layoutParams1.setMargins(padding[1], 0, 0, 0);
        }
        $(R.id.btn_text_unified_setting).setLayoutParams(layoutParams1);//统一设置

        int styleId = R.id.btn_text_style;
        LayoutParams mLayoutParams1 = (LayoutParams) $(styleId).getLayoutParams();//风格
        mLayoutParams1.setMargins(padding[0], 0, 0, 0);
        $(styleId).setLayoutParams(mLayoutParams1);

        int copyId = R.id.btn_text_copy;
        mLayoutParams1 = (LayoutParams) $(copyId).getLayoutParams();//复制
        mLayoutParams1.setMargins(padding[0], 0, 0, 0);
        $(copyId).setLayoutParams(mLayoutParams1);

        int splitId = R.id.btn_text_split;
        mLayoutParams1 = (LayoutParams) $(splitId).getLayoutParams();//分割
        mLayoutParams1.setMargins(padding[0], 0, 0, 0);
        $(splitId).setLayoutParams(mLayoutParams1);

        int colorId = R.id.btn_text_color;
        mLayoutParams1 = (LayoutParams) $(colorId).getLayoutParams();//颜色
        mLayoutParams1.setMargins(padding[0], 0, 0, 0);
        $(colorId).setLayoutParams(mLayoutParams1);

        int speechId = R.id.btn_text_to_speech;
        mLayoutParams1 = (LayoutParams) $(speechId).getLayoutParams();//文本转语音
        mLayoutParams1.setMargins(padding[0], 0, 0, 0);
        $(speechId).setLayoutParams(mLayoutParams1);

        int flowerId = R.id.btn_text_flower;
        mLayoutParams1 = (LayoutParams) $(flowerId).getLayoutParams();//花字
        mLayoutParams1.setMargins(padding[0], 0, 0, 0);
        $(flowerId).setLayoutParams(mLayoutParams1);

        int bindId = R.id.btn_text_binding;
        mLayoutParams1 = (LayoutParams) $(bindId).getLayoutParams();//绑定
        mLayoutParams1.setMargins(padding[0], 0, 0, 0);
        $(bindId).setLayoutParams(mLayoutParams1);

        int alignId = R.id.btn_text_align;
        mLayoutParams1 = (LayoutParams) $(alignId).getLayoutParams();//对齐方式
        mLayoutParams1.setMargins(padding[0], 0, 0, 0);
        $(alignId).setLayoutParams(mLayoutParams1);

        int deleteId = R.id.btn_text_delete;
        mLayoutParams1 = (LayoutParams) $(deleteId).getLayoutParams();//删除
        mLayoutParams1.setMargins(padding[0], 0, 0, 0);
        $(deleteId).setLayoutParams(mLayoutParams1);

        int animId = R.id.btn_text_anim;
        mLayoutParams1 = (LayoutParams) $(animId).getLayoutParams();//动画
        mLayoutParams1.setMargins(padding[0], 0, 0, 0);
        $(animId).setLayoutParams(mLayoutParams1);
    }

    /**
     * On phone the morph state is shown through the selected flag; on pad the view must be a
     * HorizontalEditMenuView, or the cast fails.
     */
    public void morph(boolean isHide) {
        if (!isPad) {
            $(R.id.btn_morph).setSelected(isHide);
        } else {
            ((HorizontalEditMenuView) $(R.id.btn_morph)).setBackground(isHide);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHandleListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {

        // Back steps one level up by simulating a click on the cancel button of the current level;
        // level 1 cancels the whole menu. Always returns -1.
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
        mCurrentLevel = 2;
        if (isPad) {
            // On pad the menu is shown again and then padHideMenu runs; this order is kept so that
            // the level-2 cancel button is set visible only after both.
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
            case 51:
            case 52:
            case 53:
            case 62:
            case 66:
            case 67:
            case 68:
                mCurrentMenu = 1;
                break;
            case 56:
                mCurrentMenu = 2;
                break;
            case 54:
            case 55:
            case 65:
                mCurrentMenu = 3;
                break;
            case 57:
                mCurrentMenu = 5;
                break;
            case 58:
            case 64:
                mCurrentMenu = 9;
                break;
            case 59:
                mCurrentMenu = 10;
                break;
            case 60:
                mCurrentMenu = 4;
                break;
            case 61:
                mCurrentMenu = 6;
                break;
            case 69:
                mCurrentMenu = 12;
                break;
            default:
                break;
        }
        showMenu();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set.
        if (mListener == null) {
            return;
        }
        int id = view.getId();
        // Cancelling from level 2 resets menu, special mark and level to their initial values
        // before notifying the listener.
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
            onCancelThree();
            mListener.onCancelThree();
        } else if (id == R.id.rb_cancel_4) {
            onCancelFour();
            mListener.onCancelFour();
        }
    }

    /**
     * mCurrentMenu and mCurrentLevel are stored before the view check so a call made before
     * onCreateView is replayed there through onClickMenu(mCurrentMenu, mCurrentLevel).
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
        // Exactly one cancel button is visible per level; level 1 and 2 both show the level-2
        // cancel.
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
     * Maps an edit mode to its level-2 menu id; modes 3, 30, 3001 and 3002 all share menu 3.
     * Unknown modes do nothing.
     */
    public void onClickModeLevel2(int mode) {
        switch (mode) {
            case 6:
                onClickMenu(5);
                break;
            case 12:
                onClickMenu(10);
                break;
            case 16:
                onClickMenu(12);
                break;
            case 9:
                onClickMenu(9);
                break;
            case 3:
            case 30:
            case 3001:
            case 3002:
                onClickMenu(3);
                break;
            case 31:
                onClickMenu(11);
                break;
            case 5:
                onClickMenu(4);
                break;
            case 4:
                onClickMenu(2);
                break;
            case 7:
                onClickMenu(6);
                break;
            default:
                break;
        }
    }

    /**
     * Mode checks come first, so modes 6, 12, 16 and 9 win over any submode; submodes 30, 3002,
     * 3001 and 31 are tested before modes 5, 4 and 7.
     */
    public void onClickModeLevel3(int mode, int submode) {
        if (mode == 6) {
            onClickMenu(57, 3);
        } else if (mode == 12) {
            onClickMenu(59, 3);
        } else if (mode == 16) {
            onClickMenu(69, 3);
        } else if (mode == 9) {
            onClickMenu(58, 3);
        } else if (submode == 30 || submode == 3002) {
            onClickMenu(54, 3);
        } else if (submode == 3001) {
            onClickMenu(65, 3);
        } else if (submode == 31) {
            onClickMenu(55, 3);
        } else if (mode == 5) {
            onClickMenu(60, 3);
        } else if (mode == 4) {
            onClickMenu(56, 3);
            soundChanger(submode == 34);
        } else if (mode == 7) {
            onClickMenu(61, 3);
            editFilterThree(submode == 7);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The deluxe and pad flags are read on every view creation, so the layout choice follows
        // the current UI config.
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_pad_menu_edit, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_menu_edit, container, false);
        }
        // Button size and spacing are fixed dp values converted to pixels for the current density;
        // mTalHeight is 0 dp, so it never reduces the centering math.
        mRbWidth = CoreUtils.dip2px(getContext(), 52);
        mRbHeight = CoreUtils.dip2px(getContext(), 36);
        mRbTopPadding = CoreUtils.dip2px(getContext(), 6);
        mTalHeight = CoreUtils.dip2px(getContext(), 0);
        mPadding = CoreUtils.dip2px(getContext(), 4);
        mWidthPixels = CoreUtils.getMetrics().widthPixels;
        mHeightPixels = CoreUtils.getMetrics().heightPixels;
        // Views must be found before the menus are laid out and the saved menu state is replayed.
        initVisibility();
        initView();
        if (!isPad) {
            initMenu();
        } else {
            initPadMenu();
        }
        onClickMenu(mCurrentMenu, mCurrentLevel);
        // Registered here and removed in onDestroy, so after the view is recreated more than once
        // a registration can outlive the view that made it.
        if (mHandleListener != null) {
            mHandleListener.registerPositionListener(this);
        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandleListener != null) {
            mHandleListener.unregisterPositionListener(this);
        }
    }

    public void onGetCurrentPosition(float position) {
        if (mListener != null) {
            mListener.onGetCurrentPosition(position);
        }
    }

    @Override
    public void onGetPosition(int position) {
        VideoListener listener = mHandleListener;
        if (listener == null) {
            return;
        }
        // Only edit mode 5 updates the pip level button; in every other mode its enabled state
        // stays as it was.
        if (listener.getParamHandler().getEditMode() == 5) {
            // mListener is dereferenced without a null check, unlike the other callbacks, so it
            // must be set before position updates arrive in mode 5.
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
        // On pad, clicking a different menu item than last time first hides the open child
        // fragment; clicking the same id again leaves it shown.
        if (isPad && mClickId != id) {
            mListener.onHideFragment();
        }
        mClickId = id;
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
     * isPl adds the planted point button to the stack, raising the count used for vertical
     * centering from 3 to 4.
     */
    public void padMenu3Audio(boolean isPl) {

        int count = 3;
        if (isPl) {
            count = 4;
            $(R.id.btn_audio_planted_point).setVisibility(View.VISIBLE);
        } else {
            $(R.id.btn_audio_planted_point).setVisibility(View.GONE);
        }
        // Centers the stacked audio buttons vertically: count buttons of mRbHeight each, minus
        // mTalHeight. For example, a 1600 px screen, mTalHeight 0 and four 36 dp buttons at 108 px
        // each give (1600 - 432) / 2 = 584 px top margin.
        int top = (mHeightPixels - mTalHeight - count * mRbHeight) / 2;
        int audioVolumeId = R.id.btn_audio_volume;
        LayoutParams layoutParams = (LayoutParams) $(audioVolumeId).getLayoutParams();//音量
        layoutParams.setMargins(0, top, 0, 0);
        $(audioVolumeId).setLayoutParams(layoutParams);//音量

        int audioDiluteId = R.id.btn_audio_dilute;
        layoutParams = (LayoutParams) $(audioDiluteId).getLayoutParams();//淡化
        // Every button after the first gets the same mRbTopPadding, here as a right margin rather
        // than a top one.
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

    public void padMenu3Text(boolean isBatch) {

        int batchId = R.id.btn_text_batch_edit;
        LayoutParams layoutParams = (LayoutParams) $(batchId).getLayoutParams(); //批量编辑
        if (isBatch) {
            // With batch edit shown, three buttons are stacked, so the top margin that centers
            // them is computed for 3 * mRbHeight and applied to the first one, batch edit.
            int top = (mHeightPixels - mTalHeight - 3 * mRbHeight) / 2;
            $(batchId).setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, top, 0, 0);
            $(batchId).setLayoutParams(layoutParams);//批量编辑

            batchId = R.id.btn_text_binding;
            layoutParams = (LayoutParams) $(batchId).getLayoutParams(); //绑定
            layoutParams.setMargins(0, mRbTopPadding, 0, 0);
            $(batchId).setLayoutParams(layoutParams);
        } else {
            // Without batch edit, binding becomes the first of two stacked buttons and takes the
            // centering top margin for 2 * mRbHeight.
            int top = (mHeightPixels - mTalHeight - 2 * mRbHeight) / 2;
            $(batchId).setVisibility(View.GONE);
            batchId = R.id.btn_text_binding;
            layoutParams = (LayoutParams) $(batchId).getLayoutParams(); //绑定
            // These params are not passed back through setLayoutParams here, so the new margin
            // only shows once the view is laid out again.
            layoutParams.setMargins(0, top, 0, 0);
        }

        int unifiedSettingId = R.id.btn_text_unified_setting;
        layoutParams = (LayoutParams) $(unifiedSettingId).getLayoutParams(); //统一设置
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(unifiedSettingId).setLayoutParams(layoutParams);
    }
}
