/*
 * Paging ViewModel: requestNewData sets pageIdx to 1 on refresh or one higher on load more, then
 * passes it to the caller's block inside viewModelLaunch. analysisData compares a returned
 * PageBean with pageIdx, replaces or appends to submit, and sets one outcome State; reset restores
 * the first-page values.
 */
package com.bellelin.cut.base

import android.annotation.SuppressLint
import android.util.Log
import com.bellelin.cut.reform.State

open class BasePageViewModel<T> : BaseViewModel() {
    /**
     * 列表数据，刷新时重置
     */
    val submit = State(arrayListOf<T>())

    /**
     * 当前请求的页码
     */
    internal val pageIdx = State(1)

    /**
     * 刷新成功
     */
    val successRefresh = State<Boolean>()

    /**
     * 分页刷新成功
     */
    val successLoadMore = State<Boolean>()

    /**
     * 分页刷新成功，且无更多数据
     */
    val succrssLoadMoreWithNoMoreData = State<Boolean>()

    /**
     * 没有数据
     */
    val noMoreData = State(false)

    /**
     * 是否有数据
     */
    val isHaveData = State(true)
    val notifyDataList = State(false)

    /**
     * 获取成功则分析数据
     */
    @SuppressLint("NullSafeMutableLiveData")
    open fun analysisData(pageBean: PageBean<ArrayList<T>>) {
        // Empty first page: successRefresh and isHaveData are set true and submit keeps its old
        // contents.
        if (pageIdx.notN == 1 && pageBean.data.isEmpty()) {
            //空内容页面
            successRefresh.set(true)
            isHaveData.set(true)
            return
        }
        isHaveData.set(false)
        // Empty later page, e.g. pageIdx 4: no-more-data state, list unchanged.
        if (pageBean.data.isEmpty() && pageIdx.notN > 1) {
            //请求数量过大已经没数据
            succrssLoadMoreWithNoMoreData.set(true)
            return
        }
        if (pageIdx.notN == 1 && pageBean.pageIdx == 1) {
            //第一页数据
            submit.set(pageBean.data)
            // E.g. dataCount 7 with pageSize 10 signals no more data instead of successRefresh.
            if (pageIdx.notN == 1 && pageBean.dataCount < pageBean.pageSize) {
                //数据不足一页，无更多数据
                succrssLoadMoreWithNoMoreData.set(true)
            } else {
                //加载完成
                successRefresh.set(true)
            }
        } else {
            // Also reached when pageIdx is 1 but the response reports another page. Items are
            // appended in place and the same list is set again; pageIdx 3 with pageCount 3 ends
            // with no more data.
            if (pageIdx.notN >= pageBean.pageCount) {
                //最后一页
                submit.notN.addAll(pageBean.data)
                submit.set(submit.notN)
                succrssLoadMoreWithNoMoreData.set(true)
            } else if (pageIdx.notN < pageBean.pageCount) {
                submit.notN.addAll(pageBean.data)
                submit.set(submit.notN)
                successLoadMore.set(true)
            }
        }
    }

    fun requestNewData(isRefresh: Boolean, block: suspend (Int) -> Unit) {
        Log.e(TAG, "refresh监听requestNewData  $isRefresh")
        if (isRefresh) {
            viewModelLaunch {
                //下拉刷新逻辑实现的地方，如果是刷新的话，pageIdx为1
                pageIdx.set(1)
                block(pageIdx.notN)
            }
        } else {
            viewModelLaunch {
                //加载更多逻辑实现的地方，如果不是刷新的话，加一
                pageIdx.set(pageIdx.notN + 1)
                block(pageIdx.notN)
            }
        }

    }

    fun reset() {
        isHaveData.set(true)
        submit.set(arrayListOf())
        pageIdx.set(1)
        // noMoreData becomes true here, while its initial value is false.
        noMoreData.set(true)
    }
}
