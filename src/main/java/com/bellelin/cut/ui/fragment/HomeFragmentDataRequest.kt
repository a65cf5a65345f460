/*
 * Loads home commodity lists page by page. requestCommdities runs inside viewModelLaunch and
 * passes isRefresh to requestNewData, which supplies the page number. That page is then fetched
 * for the given id from DataRepository, and the result is posted to commiditiesData for observers.
 */
package com.bellelin.cut.ui.fragment

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BasePageViewModel
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class HomeFragmentDataRequest : BasePageViewModel<HomeTaskState>() {
    val cid = State(0)

    val commiditiesData = MutableResult<RequestResult<PageBean<ArrayList<HomeTaskState>>>>()

    fun requestCommdities(isRefresh: Boolean = true, id: Int) {
        android.util.Log.e(TAG, "refresh监听  requestCommdities")
        viewModelLaunch {
            requestNewData(isRefresh) { pageNum ->
                DataRepository.getInstance().requestHomeCommoditiles(
                    id,
                    pageNum
                ) {
                    // postValue may be called from any thread, so this works whichever thread the
                    // repository callback runs on.
                    commiditiesData.postValue(it)
                }
            }
        }
    }

}
