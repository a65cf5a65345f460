/*
 * Holds four result streams of account detail lists and one request method for each stream. Each
 * method passes its refresh flag to the inherited requestNewData. The value that requestNewData
 * gives its lambda goes to DataRepository.requestAccountDetailed along with a type code. The
 * repository callback then posts the result into that method's own MutableResult, so observers
 * choose the stream that matches the type they asked for.
 */
package com.bellelin.cut.ui.fragment

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BasePageViewModel
import com.bellelin.cut.base.DetailedStates
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

/**
 * 账户明细请求
 */
class MoneyDetailsRequest : BasePageViewModel<DetailedStates>() {
    val type = State(1)

    /**
     * Filled only by requestAll, with type 0 results.
     */
    val allMoneyDetailsData = MutableResult<RequestResult<PageBean<ArrayList<DetailedStates>>>>()

    val oneMoneyDetailsData = MutableResult<RequestResult<PageBean<ArrayList<DetailedStates>>>>()
    val twoMoneyDetailsData = MutableResult<RequestResult<PageBean<ArrayList<DetailedStates>>>>()
    val friendDetailsData = MutableResult<RequestResult<PageBean<ArrayList<DetailedStates>>>>()

    /**
     *  全部明细（类型 0）
     *
     */
    fun requestAll(isRefresh: Boolean = true) {
        requestNewData(isRefresh) {
            // The lambda's argument is passed straight through as the repository's first
            // parameter.
            DataRepository.getInstance()
                .requestAccountDetailed(it, 0) {
                    allMoneyDetailsData.postValue(it)
                }
        }
    }

    /**
     * 好友明细
     */
    fun requestFriendDetails(isRefresh: Boolean = true) {
        requestNewData(isRefresh) {
            DataRepository.getInstance()
                .requestAccountDetailed(it) {
                    friendDetailsData.postValue(it)
                }
        }
    }

    /**
     *  类型 3 的明细
     */
    fun requestOne(isRefresh: Boolean = true) {
        requestNewData(isRefresh) {
            DataRepository.getInstance()
                .requestAccountDetailed(it, 3) {
                    oneMoneyDetailsData.postValue(it)
                }
        }
    }

    /**
     *  类型 5 的明细
     */
    fun requestTwo(isRefresh: Boolean = true) {
        requestNewData(isRefresh) {
            DataRepository.getInstance()
                .requestAccountDetailed(it, 5) {
                    twoMoneyDetailsData.postValue(it)
                }
        }
    }
}
