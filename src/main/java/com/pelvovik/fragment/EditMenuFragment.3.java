package com.pelvovik.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.ui.HorizontalEditMenuView;

/**
 * Fragment that lays out the buttons of each edit menu level and routes their clicks to mListener;
 * on pads it uses HorizontalEditMenuView back buttons instead of plain ImageViews, chosen by
 * isPad.
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {
    private OnEditMenuListener mListener;
    private ImageView mBtnCancel3;
    private ImageView mBtnCancel4;
    private int mSpecialMark = 0;
    private int mCurrentMenu=0;
    /**
     * Only levels 1 to 3 are named here, but onCancelFour sets it to 3 when leaving a fourth
     * level, so a fourth level is also in use.
     */
    private int mCurrentLevel = 1; // 1主菜单 2 一级子菜单 3 二级子菜单
    /**
     * Chooses between the two item counts passed to getPadding in menuEdit (25 or 21) and changes
     * the left margin of the speed button.
     */
    private boolean isDeluxe = true;
    /**
     * Chooses which pair of back buttons is shown; the ImageView pair and the
     * HorizontalEditMenuView pair are never toggled together.
     */
    private boolean isPad=false;
    private HorizontalEditMenuView mPadBtnCancel3;
    private HorizontalEditMenuView mPadBtnCancel4;

    //画布
    private void menuBackground() {
        // getPadding takes the number of buttons in the row; index 1 is the left margin of the
        // first button and index 0 is the gap before each later one. Every menu method below
        // follows this rule.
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
        // A one-button row only uses the leading margin padding[1].
        int[] padding = getPadding(1);
        LinearLayout.LayoutParams params = null;
        // 画笔
        params = (LinearLayout.LayoutParams) $(R.id.btn_doodle).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_doodle).setLayoutParams(params);

    }

    //美颜
    private void menuBeauty() {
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
        // The count of 8 matches the eight ratio buttons set below: original, 9:16, 3:4, 1:1, 4:3,
        // 16:9, 6:7 and 4:5.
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
        // The template button is made visible before the margins are measured, so it takes a place
        // in the four-button spacing.
        $(R.id.btn_subtitle_template).setVisibility(View.VISIBLE);
        // The count of 4 covers text, template, subtitle recognition and sticker.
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
        int[] padding = getPadding(1);
        LinearLayout.LayoutParams params = null;
        // 画中画
        params = (LinearLayout.LayoutParams) $(R.id.btn_new_pip).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_new_pip).setLayoutParams(params);
    }

    //粒子
    private void menuParticle() {
        int[] padding = getPadding(1);
        LinearLayout.LayoutParams params = null;
        //粒子
        params = (LinearLayout.LayoutParams) $(R.id.btn_particle).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_particle).setLayoutParams(params);
    }

    //特效
    private void menuEffect() {
        int[] padding = getPadding(1);
        LinearLayout.LayoutParams params = null;
        // 特效
        params = (LinearLayout.LayoutParams) $(R.id.btn_effects).getLayoutParams();
        params.setMargins(padding[1], 0, 0, 0);
        $(R.id.btn_effects).setLayoutParams(params);
    }


    //二级菜单 水印
    private void menuWatermark() {
        // The count of 3 covers add watermark, mosaic and watermark.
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
        // The item count passed here must match the buttons that are visible in this row; a wrong
        // count spreads the row out or crowds it. The count is 25 when isDeluxe is true and 21
        // otherwise.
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
        // When isDeluxe is false, speed gets the leading margin padding[1], so it is treated as
        // the first visible button; split and transition are then presumably hidden in that
        // layout.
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
        mCurrentLevel = 3;
        // On pads the menu row is shown again before the back buttons are swapped, and padHideMenu
        // runs afterwards to hide the pad menu parts that do not belong to the third level.
        if (isPad){
            showPadMenu();
            mPadBtnCancel3.setVisibility(View.VISIBLE);
            mPadBtnCancel4.setVisibility(View.GONE);
            padHideMenu();
        }else {
            mBtnCancel3.setVisibility(View.VISIBLE);
            mBtnCancel4.setVisibility(View.GONE);
        }
        // Sub-menus 51, 52, 53, 62 and 68 share one parent. When mSpecialMark is above 0 they
        // return to menu 1; otherwise they return to menu 60. Any other menu id is left unchanged.
        switch (mCurrentMenu) {
            case 51:
            case 52:
            case 53:
            case 62:
            case 68:
                if (mSpecialMark > 0) {
                    mCurrentMenu = 1;
                } else {
                    mCurrentMenu = 60;
                }
                break;
        }
        // Runs last, so it draws the menu for the mCurrentMenu value chosen by the switch above.
        showMenu();
    }

    //二级菜单
    private boolean onClickAnim(int id) {
        if (isPad){
            // On pads the no-argument overload runs first for every id, even one that is not an
            // animation button, and only then is the chosen button highlighted. Running it first
            // presumably clears the previous highlight, so just one button stays marked.
            onClickAnim();
        }
        if (id == R.id.btn_anim_in) {
            // On pads the listener is called before the button is highlighted, so the callback
            // sees the button before it is marked.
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
            // Nothing is dispatched for other ids; on pads the call to onClickAnim() above has
            // still run.
            return false;
        }
        return true;
    }
}
