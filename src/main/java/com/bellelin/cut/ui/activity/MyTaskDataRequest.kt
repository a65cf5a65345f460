/*
 * Loads the current user's task list page by page for the category held in cid, and publishes each
 * repository result through commiditiesData. The base class's requestNewData runs the fetch
 * lambda. postValue lets the repository callback deliver from any thread, and observers receive
 * the value on the main thread.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.MutableLiveData
import com.bellelin.cut.base.BasePageViewModel
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class MyTaskDataRequest : BasePageViewModel<HomeTaskState>() {

    /**
     * A null cid also falls back to 0 when the request is built.
     */
    val cid = MutableLiveData<Int>(0)
    val commiditiesData = MutableLiveData<RequestResult<PageBean<ArrayList<HomeTaskState>>>>()

    /**
     * Refresh is the default; pass false to append the next page.
     */
    fun requestCommdities(isRefresh: Boolean = true) {
        viewModelLaunch {
            requestNewData(isRefresh) {
                DataRepository.instance.getMyTaskList(
                    cid.value ?: 0,
                    it,
                    result = RequestResult.ResultCallback { result ->
                        commiditiesData.postValue(result)
                    }
                )
            }
        }
    }
}
