/*
 * Fetches withdrawal records for WithdrawalRecordActivity. getWxRecord runs inside viewModelLaunch
 * and requestNewData, with isRefresh choosing between reloading and loading more. The repository
 * result is posted unchanged to wxSubmitRecord for the activity to read.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BasePageViewModel
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.base.WxSubmitRecordState
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class WithdrawalRequest :BasePageViewModel<WxSubmitRecordState>() {

    val title = State("提现记录")
    val wxSubmitRecord = MutableResult<RequestResult<PageBean<ArrayList<WxSubmitRecordState>>>>()

    fun getWxRecord(isRefresh: Boolean = true){
        viewModelLaunch {
            requestNewData(isRefresh) {
                DataRepository.getInstance().requestWxRecord {
                    // postValue may be called from any thread, so it works whichever thread the
                    // repository callback runs on.
                    wxSubmitRecord.postValue(it)
                }
            }
        }

    }

}
