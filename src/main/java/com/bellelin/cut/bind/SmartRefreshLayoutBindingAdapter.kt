/*
 * Data binding adapters that attach a SmartRefreshLayout's refresh and load-more listeners and end
 * its refresh and load states from boolean layout attributes. Every finish and no-more-data
 * adapter acts only on true. A false value changes nothing, so nothing here reopens loading once
 * noMoreData has disabled it.
 */
package com.bellelin.cut.bind

import androidx.databinding.BindingAdapter

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlin.jvm.JvmStatic

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SmartRefreshLayoutBindingAdapter {


    companion object {

        /**
         * @param refresh smartRefresh监听
         * @param loadMore smartRefresh监听
         * 设置上，下拉刷新监听
         */
        @JvmStatic
        @BindingAdapter(value = ["smartReFreshListener", "smartLoadMoreListener"], requireAll = false)
        fun setSMLZListener(
            smartRefreshLayout: SmartRefreshLayout,
            refresh: OnRefreshListener?,
            loadMore: OnLoadMoreListener?
        ) {
            // Auto load-more is turned off on every binding. Loading more then starts only when
            // the user pulls up past the footer, not when the list merely scrolls to its end.
            smartRefreshLayout.setEnableAutoLoadMore(false)
            // A listener left out of the layout arrives as null and leaves any listener already
            // set on the layout in place.
            refresh?.let {

                smartRefreshLayout.setOnRefreshListener(it)
            }
            loadMore?.let {
                smartRefreshLayout.setOnLoadMoreListener(it)
            }
        }


        /**
         * @param successLoadMore 是否结束加载更多
         */
        @JvmStatic
        @BindingAdapter(value = ["finishLoadMore"])
        fun setSMLZfinishLoadMore(
            smartRefreshLayout: SmartRefreshLayout,
            successLoadMore: Boolean
        ) {
            if (successLoadMore) {
                // Ends the current load but keeps load-more available, unlike
                // finishLoadMoreWithNoMoreData, which also marks the data as exhausted.
                smartRefreshLayout.finishLoadMore()
            }
        }

        /**
         * @param succrssLoadMoreWithNoMoreData 数据是否加载完毕
         */
        @JvmStatic
        @BindingAdapter(value = ["finishLoadMoreWithNoMoreData"])
        fun setSMLZfinishLoadMoreWithNoMoreData(
            smartRefreshLayout: SmartRefreshLayout,
            succrssLoadMoreWithNoMoreData: Boolean
        ) {
            if (succrssLoadMoreWithNoMoreData) {
                // Ends the load and puts the footer into its no-more-data state.
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        /**
         * @param successRefresh 是否结束刷新
         */
        @JvmStatic
        @BindingAdapter(value = ["finishRefresh"])
        fun setSMLZfinishRefresh(
            smartRefreshLayout: SmartRefreshLayout,
            successRefresh: Boolean
        ) {
            if (successRefresh) {
                smartRefreshLayout.finishRefresh()
            }
        }

        /**
         * @param nomoreData 数据是否加载完毕
         */
        @JvmStatic
        @BindingAdapter(value = ["noMoreData"])
        fun setSMLZnoMoreData(smartRefreshLayout: SmartRefreshLayout, nomoreData: Boolean) {
            if (nomoreData) {
                // This disables load-more outright, and no adapter here enables it again when the
                // flag turns false.
                smartRefreshLayout.setEnableLoadMore(false)
            }
        }

    }


}
