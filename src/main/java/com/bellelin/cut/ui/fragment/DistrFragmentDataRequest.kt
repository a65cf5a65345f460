/*
 * Loads the three distribution rankings. Each request method launches in the view model scope and
 * posts the repository result to its own MutableResult. Observers can therefore react to each
 * ranking on its own. The calls are independent and can run in any order or concurrently.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.MutableLiveData

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.DeliveryMoneyRanking
import com.bellelin.cut.base.FriendsNumberRanking
import com.bellelin.cut.base.RechargeMoneyRanking
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class DistrFragmentDataRequest : BaseViewModel() {
    /**
     * Starts at 0; nothing in this class changes it.
     */
    val id = MutableLiveData(0)

    val delivery = MutableResult<RequestResult<ArrayList<DeliveryMoneyRanking>>>()
    val recharges = MutableResult<RequestResult<ArrayList<RechargeMoneyRanking>>>()
    val friends = MutableResult<RequestResult<ArrayList<FriendsNumberRanking>>>()

    /**
     * Holds rows in the shared DistrDataStates shape, the type the companion converters return.
     */
    val submit = MutableLiveData<ArrayList<DistrDataStates>>()



    /**
     * Delivery amount ranking. Its result is posted to delivery.
     */
    fun requestDeliveryRanking(){
        viewModelLaunch {
            DataRepository.getInstance().requestDistriDeliverNumber {
                delivery.postValue(it)
            }
        }
    }

    /**
     * Friend count ranking. Its result is posted to friends.
     */
    fun requestFriendsRanking(){
        viewModelLaunch {
            DataRepository.getInstance().requestDistriFriendsNumber {
                friends.postValue(it)
            }
        }
    }

    /**
     * Recharge ranking. Its result is posted to recharges.
     */
    fun requestRechargesRanking(){
        viewModelLaunch {
            DataRepository.getInstance().requestDistriRechargesNumber {
                recharges.postValue(it)
            }
        }
    }

}
