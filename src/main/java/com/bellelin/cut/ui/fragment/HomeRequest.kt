/*
 * Holds the home screen's state: a top inset, the selected pager page and three observable request
 * results. Each request method starts work through viewModelLaunch, asks the DataRepository
 * singleton for data, and posts the callback's RequestResult into its matching field, where
 * observers pick it up.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.MutableLiveData
import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.base.DeliveryMoneyRanking
import com.bellelin.cut.base.RechargeMoneyRanking
import com.bellelin.cut.reform.getStatusBarHeight
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class HomeRequest :BaseViewModel(){

    /**
     * Read once from getStatusBarHeight() when the ViewModel is created.
     */
    val topHeight:State<Int> = State(getStatusBarHeight())
    /**
     * Starts on page 0.
     */
    val viewpagerIndex:MutableLiveData<Int> = MutableLiveData(0)

    val homeFragmentData:MutableResult<HomeFragmentData> = MutableResult()

    val classifition:MutableResult<RequestResult<ArrayList<ClassState>>> = MutableResult()

    val delivery:MutableResult<RequestResult<ArrayList<DeliveryMoneyRanking>>> = MutableResult()

    val recharges:MutableResult<RequestResult<ArrayList<RechargeMoneyRanking>>> = MutableResult()

   fun  requestClassifition(){
       viewModelLaunch {
           // The result reaches observers through postValue, not setValue.
           DataRepository.instance.requestHomeClassifications { classifition.postValue(it) }
       }
   }

    fun  requestDeliveryRanking(){
        viewModelLaunch {
            DataRepository.instance.requestDistriDeliverNumber { delivery.postValue(it) }
        }
    }
    fun  requestRechargesRanking(){
        viewModelLaunch {
            DataRepository.instance.requestDistriRechargesNumber { recharges.postValue(it) }
        }
    }


}
