/*
 * Each of the three request pairs works the same way: a get method starts a repository call inside
 * viewModelLaunch, and the callback posts the RequestResult to a matching MutableResult that
 * WxMoneyActivity observes. The calls do not depend on each other.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.AccountOverall
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.WxMoneySelectState
import com.bellelin.cut.base.WxSubmitMoneyState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class WxMoneyRequest : BaseViewModel() {

    val wxMoneySelect = MutableResult<RequestResult<java.util.ArrayList<WxMoneySelectState>>>()

    fun getWxMoneySelect() {
        viewModelLaunch {
            DataRepository.instance.requestWxMoneySelectMoney(RequestResult.ResultCallback {
                // postValue can be called from any thread, so it works wherever the repository
                // callback runs.
                wxMoneySelect.postValue(it)
            })
        }
    }

    val wxSubmitMoney = MutableResult<RequestResult<WxSubmitMoneyState>>()

    /**
     * The id is the id of the checked WxMoneySelectState from the activity.
     */
    fun getWxSubmit(id: Int) {
        viewModelLaunch {
            DataRepository.instance.requestSubmitWxMoney(id, RequestResult.ResultCallback {
                wxSubmitMoney.postValue(it)
            })
        }
    }

    val overview = MutableResult<RequestResult<AccountOverall>>()

    fun getOverview() {
        viewModelLaunch {
            DataRepository.instance.requestOverview(RequestResult.ResultCallback {
                overview.postValue(it)
            })
        }
    }
}
