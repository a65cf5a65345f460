/*
 * Declares the menu operations an editing screen exposes. These cover adding adjustments, canvas,
 * doodle, effects, filters, freeze, keyframes, picture-in-picture, stickers, text and watermarks,
 * forwarding activity results and back presses, switching menu levels, and releasing resources. It
 * holds no state, so the behaviour of each call rests with the implementer.
 */
package com.pelvovik.listener;

import android.content.Intent;

import com.pelvovik.fragment.EditMenuFragment;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

/**
 * 菜单接口
 */
public interface VideoMenuHandlerListener {
    void addAdjust();

    void addCanvasPath(String path);

    void addDoodle();

    void addEffect();

    void addFilter();

    void addFreeze();

    void addKeyframe();

    void addPIP();

    void addSticker();

    void addText();

    /**
     * Unlike the other add methods, the watermark is tied to a specific Scene passed in by the
     * caller.
     */
    void addWatermark(Scene scene);

    EditMenuFragment getMenuFragment();

    /**
     * 是否是新手引导提示
     */
    void loadMenu(boolean isHelp);

    /**
     * Takes the same arguments as Activity.onActivityResult, so a host activity can forward its
     * results here unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 获取当前布局高度
     */
    int onBack();

    void onBackPressed();

    void onDeletePIP();

    void onEditText(boolean showMenu);

    /**
     * 主界面 按照等级显示菜单
     *
     * @param level 菜单等级
     *              -1 隐藏 0~4 菜单等级，5 片段编辑 6，特效编辑 等
     */
    void onLevelMenu(int level);

    /**
     * 根据等级index所在菜单 按照页面显示
     *
     * @param level 透传 onLevelMenu高亮
     * @param index 菜单索引
     */
    void onLevelMenu(int level, int index);

    void onProportion();

    void onReset();

    /**
     * 画中画处理逻辑
     */
    void onSelectPIP(int index);

    /**
     * 暂停音乐播放
     */
    void pauseAudio();

    void release();

    void switchScene();

    /**
     * Applies a transition together with its duration, given as a float.
     */
    void transition(float duration, Transition transition);
}
