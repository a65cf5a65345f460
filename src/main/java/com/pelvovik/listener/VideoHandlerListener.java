package com.pelvovik.listener;

import android.widget.FrameLayout;

import com.pelvovik.model.CollageInfo;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿接口
 */
public interface VideoHandlerListener extends VideoListener{
    /**
     * 添加媒体
     *
     * @param path 媒体文件(视频或图片)
     */
    void addMedia(String path);

    /**
     * 刷新groups列表
     */
    void freshDataGroup();

    /**
     * 获取拼图数据集合
     */
    List<CollageInfo> getCollageList();

    /**
     * 获取播放视窗
     */
    FrameLayout getContainer();

    /**
     * 根据进度获取列表当前位置
     */
    int getCurrentIndex();

    /**
     * 获取当前段落
     */
    Scene getCurrentScene();

    /**
     * 获取自定义编辑SurfaceView
     */
    VirtualVideoView getEditor();

    /**
     * 获取the Editor instance.
     */
    VirtualVideo getEditorVideo();

    /**
     * 返回当前分割时间下标
     */
    int[] getIndexTime();

    /**
     * 获取数据集合
     */
    List<Scene> getSceneList();

    /**
     * 获取数据最大个数
     */
    int getSceneNum();

    /**
     * 是否绑定主轨
     */
    boolean isBind();

    /**
     * 是否可以继续添加
     */
    boolean isCanAdd(int type);

    /**
     * 是否有预览视图
     */
    boolean isNoPreview();

    /**
     * 调色滤镜变化处理
     */
    void onChangeEffectFilter();

    /**
     * 编辑选中数据监听处理
     * @param level 编辑菜单级别
     */
    void onEditSelectData(int level);

    /**
     * 编辑氛围特效相应
     *
     * @param info 数据源
     * @param path 保存路径
     * @param type 特效类型
     */
    void onEffect(EffectInfo info, String path, int type);

    /**
     * 定格片段
     *
     * @param info   当前数据
     * @param result 缩略图路径
     * @param isAll  是否全部段落
     * @return 是否执行定格
     */
    boolean onFreeze(EffectInfo info, String result, boolean isAll);

    /**
     * 轨道卡点处理
     */
    void onKadian();

    /**
     * 主轨原音淡入淡出
     */
    void onOriginalMixFactor();

    /**
     * 预览从开始时间到结束时间播放
     * @param index 未使用，调用方都传 -1
     * @param start 开始时间
     * @param end 结束时间
     */
    void onPreview(int index, int start, int end);

    /**
     * 更新view
     *
     * @param isTab 是否更新tab
     */
    void onRefresh(boolean isTab);

    /**
     * 列表选中数据监听处理
     * @param selected 选中处理类型(当前数据),0表示刷新全部数据,>0表示选中具体数据索引=数值
     */
    void onSelectData(int selected);

    /**
     * 变速处理
     */
    void onSpeed(boolean isAll, int[] time);

    /**
     * 片段编辑
     *
     * @param createPresets 是否全部添加
     */
    void onSure(boolean createPresets);

    /**
     * 添加转场
     * @param fileList 转场封面
     */
    void onTransition(ArrayList<Transition> fileList);

    /**
     * 开始视频播放
     */
    void onVideoStart();

    /**
     * 注册播放时间回调
     * @param listener 回调事件
     */
    void registerPositionListener(PreviewPositionListener listener);

    /**
     * 更新转场
     * @param asp 画面比例
     */
    void setAsp(float asp);

    /**
     * 取消注册播放时间回调
     * @param listener 回调事件
     */
    void unregisterPositionListener(PreviewPositionListener listener);

    /**
     * 更新片段名称
     *
     * @param position 主轨位置
     * @param name     修改后名称
     */
    void updateName(int position, String name);
}
