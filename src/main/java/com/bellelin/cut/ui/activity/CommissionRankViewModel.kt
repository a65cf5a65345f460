/*
 * Loads the commission ranking for the rank screen. requestDeliveryRanking runs inside
 * viewModelLaunch and asks DataRepository for the data. The repository's callback result is posted
 * to rankResult, and the activity converts it into submit.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.DeliveryMoneyRanking
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import com.bellelin.cut.ui.fragment.DistrDataStates

class CommissionRankViewModel : BaseViewModel() {


    /**
     * Ranking rows the layout shows; the activity writes them, not this class.
     */
    val submit = State<ArrayList<DistrDataStates>>()
    val rankResult = MutableResult< RequestResult<ArrayList<DeliveryMoneyRanking>>>()

    /**
     * 获取分提成排行榜
     */
    fun requestDeliveryRanking() {

        viewModelLaunch {

            DataRepository.instance.requestDistriDeliverNumber(RequestResult.ResultCallback {

                // postValue lets the callback arrive on any thread; observers receive the value on
                // the main thread.
                rankResult.postValue(it)
            })

        }
    }


}
