/*
 * Holds the task being shown and loads pages of GoodsVideoExamplesBean for it. requestGoodsVideos
 * goes through requestNewData from the paging base class, and each page result is posted to
 * commiditiesData, which the activity observes.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.MutableLiveData
import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BasePageViewModel
import com.bellelin.cut.base.GoodsVideoExamplesBean
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import java.util.ArrayList

class GoodsVideoExamplesViewModel : BasePageViewModel<GoodsVideoExamplesBean>() {

    val taskDetails = State<HomeTaskState>()                                                // 任务详情
    val videoDetails = MutableLiveData<HomeTaskState>()                                     // 同任务详情
    val cid = MutableLiveData<Int>(0)
    val commiditiesData = MutableResult<RequestResult<PageBean<ArrayList<GoodsVideoExamplesBean>>>>()

    fun requestGoodsVideos(isRefresh: Boolean = true) {
        viewModelLaunch {
            // The isRefresh flag is passed on, so requestNewData decides whether to start over or
            // load the next page.
            requestNewData(isRefresh) {
                DataRepository.instance.requestGoodsVideos(
                    taskDetails.notN.id,
                    it,
                    result = RequestResult.ResultCallback { commiditiesData.postValue(it) })
            }
        }
    }
}
