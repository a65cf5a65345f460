/*
 * Binding adapters for a SwipeRefreshLayout. One sets the spinner colors, the pull distance and
 * the refresh listener; the other stops a running refresh when its bound flag turns false.
 */
package com.bellelin.cut.bind

import androidx.databinding.BindingAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bellelin.cut.R

import kotlin.jvm.JvmStatic

class SwipeRefreshLayoutBinding {

    companion object {

        /**
         * @param swipeRefreshLayoutListener swipeRefresh监听
         */
        @JvmStatic
        @BindingAdapter(value = ["swipeRefreshListener"], requireAll = true)
        fun setSwipeInit(
            swipeRefreshLayout: SwipeRefreshLayout,
            swipeRefreshLayoutListener: SwipeRefreshLayout.OnRefreshListener
        ) {
            //设置刷新时动画的颜色，可以设置4个
            swipeRefreshLayout.setColorSchemeResources(
                R.color.colorBlue,
                R.color.colorPrimary
            )
            //设置滑动距离
            swipeRefreshLayout.setProgressViewEndTarget(false, 500)

            // Replaces any refresh listener set before. The attribute is required, so this adapter
            // runs only when the layout supplies it.
            swipeRefreshLayout.setOnRefreshListener(swipeRefreshLayoutListener)


        }

        /**
         * @param hideSwipeRefreshLayout 为 false 时结束正在进行的刷新
         */
        @JvmStatic
        @BindingAdapter(value = ["hideSwipeRefreshListener"])
        fun sethideSwipeRefresh(
            swipeRefreshLayout: SwipeRefreshLayout,
            hideSwipeRefreshLayout: Boolean
        ) {
            // Only a false value acts, and only while a refresh is running, so true never starts
            // the spinner through this binding.
            if (!hideSwipeRefreshLayout && swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }

        }

    }
}
