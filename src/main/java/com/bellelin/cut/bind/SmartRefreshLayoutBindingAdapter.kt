package com.bellelin.cut.bind

import androidx.databinding.BindingAdapter

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlin.jvm.JvmStatic

import listener.LoadMoreListener
import listener.RefreshListener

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
            refresh: RefreshListener?,
            loadMore: LoadMoreListener?
        ) {
            // Runs before the listeners are set, on every binding call, even when both listeners
            // are null.
            smartRefreshLayout.A(false)
            // Each listener is set only when one is bound, so a null leaves any listener already
            // set in place.
            refresh?.let {

                smartRefreshLayout.D(it)
            }
            loadMore?.let {
                smartRefreshLayout.C(it)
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
            // False is ignored, so binding false never restarts or cancels loading.
            if (successLoadMore) {
                smartRefreshLayout.k()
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
            // Only true acts; to allow loading again, the state must be reset by other code.
            if (succrssLoadMoreWithNoMoreData) {
                smartRefreshLayout.o()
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
            // Only true ends the refresh; a false value leaves the current state untouched.
            if (successRefresh) {
                smartRefreshLayout.p()
            }
        }

        /**
         * @param nomoreData 数据是否加载完毕
         */
        @JvmStatic
        @BindingAdapter(value = ["noMoreData"])
        fun setSMLZnoMoreData(smartRefreshLayout: SmartRefreshLayout, nomoreData: Boolean) {
            // False does nothing here, so this attribute cannot switch the no-more-data state
            // back.
            if (nomoreData) {
                smartRefreshLayout.B(false)
            }
        }

    }


}
