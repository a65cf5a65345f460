package com.pelvovik.listener;

/**
 * ScrollView监听
 */
public interface ScrollViewListener {
    /**
     * 滚动变化监听
     *
     * @param scrollY  Y轴滚动位置
     * @param isScrollUp 是否向上滚动
     * @param isDataBottom 是否滚动到底部
     */
    void onScrollChanged(int scrollY, boolean isScrollUp, boolean isDataBottom);
}
